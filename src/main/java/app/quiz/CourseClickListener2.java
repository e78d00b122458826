package app.quiz;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCCourseV3;
import com.silvermoonapps.learnchineselanguageguide.R;

/**
 * Handles VCCourseV3 overlays and dialogs by mode; every mode from 5 up closes the answer dialog
 * and advances the stage.
 */
public final class CourseClickListener2 implements View.OnClickListener {
    public final VCCourseV3 course;
    public final int mode;
    public CourseClickListener2(VCCourseV3 course, int mode) {
        this.mode = mode;
        this.course = course;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode)
        {
            case 0:
                // Each dismissing mode checks that the dialog exists and is showing, so a tap
                // after it has closed does nothing.
                if (course.instructionDialog != null && course.instructionDialog.isShowing())
                {
                    course.instructionDialog.dismiss();
                    course.showButtonInstructions();
                }
                break;
            case 1:
                course.inst1Layout.setVisibility(View.GONE);
                // Strings are looked up by prefix plus keyLanguage, e.g. "fr" reads is_sa_fr,
                // is_on_fr and is_off_fr. A missing name gives id 0, and getString then throws.
                String text = course.getString(course.getResources().getIdentifier("is_sa_"+course.keyLanguage, "string", course.getPackageName()))
                + "\n" + course.getString(course.getResources().getIdentifier("is_on_"+course.keyLanguage, "string", course.getPackageName()))
                + "/"+course.getString(course.getResources().getIdentifier("is_off_"+course.keyLanguage, "string", course.getPackageName()));
                // Alpha is set to 0 before the view becomes visible, so it fades in without a
                // flash.
                course.inst3Layout.setAlpha(0.0f);
                course.inst3Layout.setVisibility(View.VISIBLE);
                course.inst3Layout.setBackgroundResource(R.drawable.a_bkgd_bubble_r);
                ((TextView)course.inst3Layout.findViewById(R.id.tInst)).setText(text);
                ImageView instBubble = course.inst3Layout.findViewById(R.id.bExit);
                // Raised above its siblings so the bubble is not covered.
                course.inst3Layout.bringToFront();
                // setListener(null) clears any listener left on this view's animator by an earlier
                // animation.
                course.inst3Layout.animate().alpha(1.0f).setDuration(course.animDuration).setListener(null);
                // The close button reuses this class with mode 2, which hides the bubble.
                instBubble.setOnClickListener(new CourseClickListener2(this.course, 2));
                break;
            case 2:
                course.inst3Layout.setVisibility(View.GONE);
                course.getClass();
                break;
            case 3:
                if (course.backMenuDialog != null && course.backMenuDialog.isShowing()){
                    course.backMenuDialog.dismiss();
                    course.dialogShowing = false;
                    VCCourseV3.finishFromDialog(course);
                    // From API 34 the exit animation goes through ActivityTransitions; below that,
                    // overridePendingTransition is used.
                    if (Build.VERSION.SDK_INT >= 34) {
                        ActivityTransitions.exitTransition(this.course);
                    } else {
                        course.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                    }
                }
                break;
            case 4:
                if (course.backMenuDialog != null && course.backMenuDialog.isShowing()){
                    course.backMenuDialog.dismiss();
                    course.dialogShowing = false;
                }
                break;
            case 5:
                if (course.answerDialog != null && course.answerDialog.isShowing())
                {
                    course.answerDialog.dismiss();
                    VCCourseV3.advanceStage(course);
                }
                break;
            default:
                if (course.answerDialog != null && course.answerDialog.isShowing())
                {
                    course.answerDialog.dismiss();
                    VCCourseV3.advanceStage(course);
                }
                break;
        }
    }
}
