/*
 * Hides one course view once an animation ends, with the mode picking which view becomes GONE.
 * Each instance is bound to a single VCCourseV1 and a single view slot. Attaching it as an
 * animator's listener turns a fade or slide into a full removal from layout when the animation
 * finishes.
 */
package app.quiz;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.dalvivel.dalvivel.VCCourseV1;

public final class CourseAnimatorEndListener extends AnimatorListenerAdapter
{
    public final VCCourseV1 course;
    public final int mode;
    public CourseAnimatorEndListener(VCCourseV1 course, int mode) {
        this.mode = mode;
        this.course = course;
    }

    /**
     * Animator calls onAnimationEnd after a cancel as well, so the view is hidden even if its
     * animation is cut short.
     */
    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.mode)
        {
            // Modes 0 to 3 map in order to answer views ans2A through ans2D.
            case 0:
                course.ans2A.setVisibility(View.GONE);
                break;
            case 1:
                course.ans2B.setVisibility(View.GONE);
                break;
            case 2:
                course.ans2C.setVisibility(View.GONE);
                break;
            case 3:
                course.ans2D.setVisibility(View.GONE);
                break;
            // Modes 4 to 7 map in order to picture views pic2A through pic2D.
            case 4:
                course.pic2A.setVisibility(View.GONE);
                break;
            case 5:
                course.pic2B.setVisibility(View.GONE);
                break;
            case 6:
                course.pic2C.setVisibility(View.GONE);
                break;
            case 7:
                course.pic2D.setVisibility(View.GONE);
                break;
            // Modes 8 and 9 cover the listen icon and question text of the same step.
            case 8:
                course.listen2Icon.setVisibility(View.GONE);
                break;
            case 9:
                course.questionText.setVisibility(View.GONE);
                break;
            // Modes 10 to 14 cover the pic3 and listen3Icon views and buttons 3A to 3C.
            case 10:
                course.pic3.setVisibility(View.GONE);
                break;
            case 11:
                course.listen3Icon.setVisibility(View.GONE);
                break;
            case 12:
                course.button3A.setVisibility(View.GONE);
                break;
            case 13:
                course.button3B.setVisibility(View.GONE);
                break;
            case 14:
                course.button3C.setVisibility(View.GONE);
                break;
            // Modes 15 to 17 cover the instruction layout, image and text.
            case 15:
                course.instLayout.setVisibility(View.GONE);
                break;
            case 16:
                course.instImage.setVisibility(View.GONE);
                break;
            case 17:
                course.instText.setVisibility(View.GONE);
                break;
            // Mode 18 and any other value not listed above hide dismissIcon.
            default:
                course.dismissIcon.setVisibility(View.GONE);
                break;
        }
    }
}
