/*
 * An animation-end listener that hides one VCEasyCourse view with View.GONE; the step given at
 * construction picks the view. Steps 0 to 8 each name a view, and any other value hides text2.
 * EasyCourseRunnable action 5 attaches steps 0 to 5 to fade-outs, so each of those views leaves
 * the layout only after its alpha has reached 0.
 */
package app.quiz;

import android.view.View;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.dalvivel.dalvivel.VCEasyCourse;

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
                this.course.targetImage.setVisibility(View.GONE);
                return;
            case 1:
                this.course.answerImage.setVisibility(View.GONE);
                return;
            case 2:
                this.course.option1Image.setVisibility(View.GONE);
                return;
            case 3:
                this.course.option2Image.setVisibility(View.GONE);
                return;
            case 4:
                this.course.listenButton1.setVisibility(View.GONE);
                return;
            case 5:
                this.course.text1.setVisibility(View.GONE);
                return;
            case 6:
                this.course.picA.setVisibility(View.GONE);
                return;
            case 7:
                this.course.picB.setVisibility(View.GONE);
                return;
            case 8:
                this.course.listenButton2.setVisibility(View.GONE);
                return;
            default:
                this.course.text2.setVisibility(View.GONE);
                return;
        }
    }
}
