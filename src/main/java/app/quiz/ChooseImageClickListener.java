/*
 * Handles clicks on the choose-image screen's dialogs and instruction bubbles, with the action
 * fixed by the listener's mode. Mode 1 leaves the screen after closing the back dialog, mode 2
 * only closes it, mode 3 closes the answer dialog and moves on, and mode 4 closes the instruction
 * dialog and shows the button hint. The default mode swaps the first instruction bubble for a
 * third one built from localized strings. It also wires that bubble's exit icon to a new mode 0
 * listener, which hides the bubble again.
 */
package app.quiz;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCChooseImage;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class ChooseImageClickListener implements View.OnClickListener {

    public final int mode;

    public final VCChooseImage image;

    public ChooseImageClickListener(VCChooseImage image, int mode) {
        this.mode = mode;
        this.image = image;
    }

    @Override
    public void onClick(View v) {
        VCChooseImage activity = image;
        switch (mode) {
            case 0:
                activity.instLayout3.setVisibility(View.GONE);
                break;
            case 1:
                activity.backDialog.dismiss();
                // The flag is cleared in both the quit and the stay branches, so it matches the
                // dismissed dialog either way.
                activity.dialogShowing = false;
                // Quitting runs the platform back handling before the close transition; API 34 and
                // above use ActivityTransitions instead of overridePendingTransition.
                VCChooseImage.callSuperBackPressed(activity);
                if (Build.VERSION.SDK_INT >= 34) {
                    ActivityTransitions.backTransitionChooseImage(activity);
                } else {
                    activity.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                }
                break;
            case 2:
                activity.backDialog.dismiss();
                activity.dialogShowing = false;
                break;
            case 3:
                activity.answerDialog.dismiss();
                // The answer dialog is dismissed before advance runs, so the next step starts with
                // it closed.
                VCChooseImage.advance(activity);
                break;
            case 4:
                activity.instDialog.dismiss();
                activity.showButtonHint();
                break;
            default:
                activity.instLayout1.setVisibility(View.GONE);
                // All three strings must exist for keyLang: getIdentifier returns 0 for a
                // missing name, and getString(0) throws Resources.NotFoundException.
                String s1 = activity.getString(activity.getResources().getIdentifier("is_sa_" + activity.keyLang, "string", activity.getPackageName()));
                String s2 = activity.getString(activity.getResources().getIdentifier("is_on_" + activity.keyLang, "string", activity.getPackageName()));
                String s3 = activity.getString(activity.getResources().getIdentifier("is_off_" + activity.keyLang, "string", activity.getPackageName()));
                // Joins the texts as two lines: with s1 "A", s2 "B" and s3 "C" the bubble reads
                // "A", then "B/C".
                String s4txt = s1 + "\n" + s2 + "/" + s3;
                // Alpha is set to 0 before the view is shown, so it fades in from fully
                // transparent instead of appearing at once.
                activity.instLayout3.setAlpha(0);
                activity.instLayout3.setVisibility(View.VISIBLE);
                activity.instLayout3.setBackgroundResource(R.drawable.a_bkgd_bubble_r);
                ((TextView) activity.instLayout3.findViewById(R.id.tInst)).setText(s4txt);

                ImageView e = activity.instLayout3.findViewById(R.id.bExit);
                activity.instLayout3.bringToFront();
                // Clearing the listener stops one left on this view's animator from an earlier
                // animation firing when this fade ends.
                activity.instLayout3.animate().alpha(1).setDuration(activity.bubbleDurationMs).setListener(null);
                e.setOnClickListener(new ChooseImageClickListener(activity, 0));
                break;
        }
    }
}
