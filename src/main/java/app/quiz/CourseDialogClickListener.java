package app.quiz;

import android.os.Build;
import android.view.View;

import com.dalvivel.dalvivel.VCEasyCourse;
import com.silvermoonapps.learnchineselanguageguide.R;

/**
 * The action codes are: 0 closes the answer feedback and advances, 1 closes the instruction
 * dialog and starts the current mode, 2 closes the streak dialog and shows the stars, 3 confirms
 * leaving from the back menu, and any other value closes the back menu.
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
                this.activity.loadingDialog.dismiss();
                VCEasyCourse.advance(this.activity);
                return;
            case 1:
                this.activity.instructionDialogShown.dismiss();
                // Mode 1 starts the target round. Any other value starts the alike round.
                if (this.activity.mode == 1) {
                    this.activity.startModeOne();
                    return;
                } else {
                    this.activity.startModeTwo();
                    return;
                }
            case 2:
                // A null or already dismissed streak dialog makes the tap a no-op, so chooseStarsImage
                // runs once per shown dialog.
                if (this.activity.feedbackDialog != null && this.activity.feedbackDialog.isShowing()) {
                    this.activity.feedbackDialog.dismiss();
                    this.activity.chooseStarsImage();
                    return;
                }
                return;
            case 3:
                this.activity.backMenuDialog.dismiss();
                // dialogShowing is cleared on both the confirm and cancel paths.
                this.activity.dialogShowing = false;
                VCEasyCourse.goBack(this.activity);
                // On API 34 and later the close transition goes through the helper. Older versions
                // use overridePendingTransition, which API 34 deprecates.
                if (Build.VERSION.SDK_INT >= 34) {
                    ActivityTransitions.backTransitionEasyCourse(this.activity);
                    return;
                } else {
                    this.activity.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                    return;
                }
            default:
                this.activity.backMenuDialog.dismiss();
                this.activity.dialogShowing = false;
                return;
        }
    }
}
