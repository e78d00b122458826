package app.quiz;

import android.os.Build;
import android.view.View;

import com.dalvivel.dalvivel.VCEasyCourse;
import com.silvermoonapps.learnchineselanguageguide.R;

/**
 * The action codes are: 0 confirms leaving, 1 closes the choice dialog, 2 resumes from pause, 3
 * confirms quitting, and any other value cancels the quit dialog.
 */
public final class CourseDialogClickListener implements View.OnClickListener {

    public final VCEasyCourse activity;
    public final int action;

    public CourseDialogClickListener(VCEasyCourse course, int i) {
        this.action = i;
        this.activity = course;
    }

    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                this.activity.backDialog.dismiss();
                VCEasyCourse.backPressed(this.activity);
                return;
            case 1:
                this.activity.choiceDialog.dismiss();
                // A choice of 1 restarts the lesson. Any other value continues it.
                if (this.activity.choice == 1) {
                    this.activity.restartLesson();
                    return;
                } else {
                    this.activity.continueLesson();
                    return;
                }
            case 2:
                // A null or already dismissed pause dialog makes the tap a no-op, so resumeLesson
                // runs once per shown dialog.
                if (this.activity.pauseDialog != null && this.activity.pauseDialog.isShowing()) {
                    this.activity.pauseDialog.dismiss();
                    this.activity.resumeLesson();
                    return;
                }
                return;
            case 3:
                this.activity.quitDialog.dismiss();
                // quitDialogShown is cleared on both the confirm and cancel paths.
                this.activity.quitDialogShown = false;
                VCEasyCourse.finishCourse(this.activity);
                // On API 34 and later the close transition goes through the helper. Older versions
                // use overridePendingTransition, which API 34 deprecates.
                if (Build.VERSION.SDK_INT >= 34) {
                    ActivityTransitionLegacy.applyCloseTransition(this.activity);
                    return;
                } else {
                    this.activity.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                    return;
                }
            default:
                this.activity.quitDialog.dismiss();
                this.activity.quitDialogShown = false;
                return;
        }
    }
}
