/*
 * Click listener for the course screen whose action code chooses the step. The steps are: advance
 * and close the feedback dialog, swap the second instruction bubble for a third, close that bubble
 * and schedule the next step, or close the back dialog with or without leaving the screen.
 */
package app.quiz;

import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCCourseV1;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class CourseClickListener implements View.OnClickListener {


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                VCCourseV1.advance(course);
                course.feedbackDialog.dismiss();
                break;
            case 1:
                course.instLayout2.setVisibility(View.GONE);
                Resources res = course.getResources();
                // Resource names are built from keyLanguage, so strings named is_sa_, is_on_ and
                // is_off_ plus that value must exist. getString throws Resources.NotFoundException
                // when getIdentifier returns 0.
                String saName = "is_sa_" + course.keyLanguage;
                int saId = res.getIdentifier(saName, "string", course.getPackageName());

                // The bubble text is the is_sa_ string, a line break, then the on and off strings
                // joined by a slash.
                String instructionText = course.getString(saId) + "\n" +
                        course.getString(course.getResources().getIdentifier("is_on_" + course.keyLanguage, "string", course.getPackageName())) +
                        "/" + course.getString(course.getResources().getIdentifier("is_off_" + course.keyLanguage, "string", course.getPackageName()));

                // Alpha goes to 0 before the layout is shown, so the animate() call below fades it
                // in.
                course.instLayout3.setAlpha(0f);
                course.instLayout3.setVisibility(View.VISIBLE);
                course.instLayout3.setBackgroundResource(R.drawable.a_bkgd_bubble_r);
                ((TextView) course.instLayout3.findViewById(R.id.tInst)).setText(instructionText);
                ImageView exitButton = (ImageView) course.instLayout3.findViewById(R.id.bExit);
                course.instLayout3.bringToFront();
                course.instLayout3.animate().alpha(1f).setDuration(course.fadeDuration).setListener(null);
                // Action 2 hides this bubble and calls scheduleNextStep.
                exitButton.setOnClickListener(new CourseClickListener(course, 2));
                break;
            case 2:
                course.instLayout3.setVisibility(View.GONE);
                course.scheduleNextStep();
                break;
            case 3:
                // Action 3 leaves the screen. The dialog is closed and the flag cleared before the
                // back press runs, and then a back transition is chosen by API level.
                course.backDialog.dismiss();
                course.dialogShowing = false;
                VCCourseV1.superBackPressed(course);
                if (Build.VERSION.SDK_INT >= 34) {
                    ActivityTransitions.backTransitionCourseV1(course);
                } else {
                    course.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                }
                break;
            // Any other action only closes the back dialog.
            default:
                course.backDialog.dismiss();
                course.dialogShowing = false;
                break;
        }
    }

    public final int action;
    public final VCCourseV1 course;

    public CourseClickListener(VCCourseV1 c, int x) {
        action = x;
        course = c;
    }
}
