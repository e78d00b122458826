package app.quiz;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dalvivel.dalvivel.VCEasyCourse;

/**
 * Hides one view of the easy course once its fade-out ends. Steps 0 to 8 each name a view; any
 * other step hides text2.
 */
public final class EasyCourseHideListener extends AnimatorListenerAdapter {
    public final int step;
    public final VCEasyCourse course;

    public EasyCourseHideListener(VCEasyCourse vCEasyCourse, int i) {
        super();
        this.step = i;
        this.course = vCEasyCourse;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        switch (this.step) {
            case 0:
                // 8 is View.GONE. It is set only at the end so the fade stays visible, and the
                // view then gives up its space.
                this.course.targetImage.setVisibility(8);
                return;
            case 1:
                this.course.answerImage.setVisibility(8);
                return;
            case 2:
                this.course.option1Image.setVisibility(8);
                return;
            case 3:
                this.course.option2Image.setVisibility(8);
                return;
            case 4:
                this.course.listenButton1.setVisibility(8);
                return;
            case 5:
                this.course.text1.setVisibility(8);
                return;
            case 6:
                this.course.picA.setVisibility(8);
                return;
            case 7:
                this.course.picB.setVisibility(8);
                return;
            case 8:
                this.course.listenButton2.setVisibility(8);
                return;
            default:
                this.course.text2.setVisibility(8);
                return;
        }
    }
}
