/*
 * Click handler for the sky words screen's dialogs, chosen by mode: 0 just closes the back dialog,
 * 1 closes the instruction dialog and schedules the start of play, and any other value closes the
 * back dialog and leaves the screen with a slide back.
 */
package app.quiz;

import android.os.Build;
import android.os.Handler;
import android.view.View;

import com.dalvivel.dalvivel.VCSkyWords;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class SkyWordsClickListener implements View.OnClickListener {

    public final int mode;
    public final VCSkyWords activity;

    public SkyWordsClickListener(final VCSkyWords activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {


        switch (mode) {

            case 0:
                activity.backDialog.dismiss();
                activity.dialogShowing = false;
                break;

            // Java matches cases regardless of their order, so this default branch, though written
            // before case 1, runs only for modes other than 0 and 1.
            default:
                activity.backDialog.dismiss();
                activity.dialogShowing = false;

                VCSkyWords.callSuperBackPressed(activity);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                    ActivityTransitions3.openSkyWords(activity);
                } else {
                    activity.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                }
                break;

            // instructionDialog
            case 1:

                activity.instructionDialog.dismiss();
                // A Handler made with no arguments posts to the calling thread's looper, which for
                // a click is the UI thread, so both tasks run there.
                Handler t1 = new Handler();
                // Drops start after delayMs. Answers are accepted 300 ms after that, when mode
                // 1 sets canAnswer.
                t1.postDelayed(new SkyWordsTask(activity, 0), activity.delayMs);
                final Handler t2 = new Handler();
                t2.postDelayed(new SkyWordsTask(activity, 1), activity.delayMs + 300);
                break;
        }

    }
}
