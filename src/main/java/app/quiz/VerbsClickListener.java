/*
 * Handles clicks in the verb quiz by action code: closing the menu dialog, closing the feedback
 * dialog and moving on, or closing the menu and leaving.
 */
package app.quiz;

import android.os.Build;
import android.view.View;

import com.dalvivel.dalvivel.XQuizGrammarPVerbs;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class VerbsClickListener implements View.OnClickListener {

    public final int action;
    public final XQuizGrammarPVerbs verbs;

    public VerbsClickListener(XQuizGrammarPVerbs verbs, int action) {
        this.action = action;
        this.verbs = verbs;
    }

    @Override
    public void onClick(View v) {
        final XQuizGrammarPVerbs activity = verbs;
        switch (action) {
            case 0:
                activity.menuDialog.dismiss();
                break;
            case 1:
                // Feedback closes before nextQuestionOrFinish runs.
                activity.feedbackDialog.dismiss();
                XQuizGrammarPVerbs.nextQuestionOrFinish(activity);
                break;
            default: {
                // The menu is dismissed before the back step, and the left slide is chosen by API
                // level.
                activity.menuDialog.dismiss();
                XQuizGrammarPVerbs.performSuperBackPressed(activity);
                if (Build.VERSION.SDK_INT >= 34) {
                    ActivityTransitions2.slideInLeft(activity);
                } else {
                    activity.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                }
            }
        }
    }
}
