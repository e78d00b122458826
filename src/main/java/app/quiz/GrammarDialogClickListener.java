/*
 * Handles button clicks in the XQuizGrammarVerbs dialogs, with the mode fixed at construction.
 * Mode 0 closes the info dialog and moves to the next question. Mode 1 closes the back dialog and
 * leaves the screen. Any other mode only closes the back dialog and stays in the quiz.
 */
package app.quiz;

import android.os.Build;
import android.view.View;

import com.dalvivel.dalvivel.XQuizGrammarVerbs;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class GrammarDialogClickListener implements View.OnClickListener {
    public final int mode;
    public final XQuizGrammarVerbs verbsActivity;

    public GrammarDialogClickListener(XQuizGrammarVerbs activity, int seed) {
        mode = seed;
        verbsActivity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0 -> {
                XQuizGrammarVerbs v = verbsActivity;
                v.infoDialog.dismiss();
                XQuizGrammarVerbs.showNextQuestion(v);
            }
            case 1 -> {
                XQuizGrammarVerbs v = verbsActivity;
                v.backDialog.dismiss();
                XQuizGrammarVerbs.callSuperBackPressed(v);
                // From API level 34 the animation is left to ActivityTransitions2.slideInLeft.
                // Below that level, overridePendingTransition sets the left slide right after the
                // back press.
                if (Build.VERSION.SDK_INT >= 34) {
                    ActivityTransitions2.slideInLeft(v);
                } else {
                    v.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                }
            }
            default -> {
                XQuizGrammarVerbs v = verbsActivity;
                v.backDialog.dismiss();
            }
        }
    }
}
