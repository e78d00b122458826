/*
 * Click handler for XQuizPhrase dialog buttons, with the action fixed at construction. Action 0
 * closes the answer dialog and moves on, 1 closes the back dialog and leaves the quiz, and any
 * other value only closes the back dialog.
 */
package app.quiz;

import android.os.Build;
import android.view.View;

import com.dalvivel.dalvivel.XQuizPhrase;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class PhraseDialogClickListener implements View.OnClickListener {

    public final XQuizPhrase activity;
    public final int action;

    public PhraseDialogClickListener(XQuizPhrase activity, int type) {
        this.action = type;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                XQuizPhrase xQP = activity;
                xQP.answerDialog.dismiss();
                XQuizPhrase.nextOrFinish(xQP);
                break;
            }
            case 1: {
                XQuizPhrase xQP = activity;
                xQP.backDialog.dismiss();
                XQuizPhrase.exitQuiz(xQP);
                // Below API 34 the slide is set with overridePendingTransition; from 34 on,
                // ActivityTransitions2 applies it instead.
                if (Build.VERSION.SDK_INT < 34) {
                    xQP.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                } else {
                    ActivityTransitions2.slideInLeft(xQP);
                }
                break;
            }
            default:
                activity.backDialog.dismiss();
                break;
        }
    }
}
