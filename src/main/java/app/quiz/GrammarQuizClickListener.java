package app.quiz;

import android.os.Build;
import android.view.View;

import com.dalvivel.dalvivel.XQuizGrammarJA;
import com.silvermoonapps.learnchineselanguageguide.R;

/**
 * Click listener for grammar quiz dialog buttons: continue the quiz,
 * exit it, or (any other action) dismiss the back dialog.
 * Each instance is tagged with an action type to select its behavior.
 */
public final class GrammarQuizClickListener implements View.OnClickListener {
    static final int DIALOG_BUTTON = 0;
    static final int EXIT = 1;

    public final int action;
    public final XQuizGrammarJA quiz;

    public GrammarQuizClickListener(XQuizGrammarJA quiz, int action) {
        this.action = action;
        this.quiz = quiz;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case DIALOG_BUTTON: {
                XQuizGrammarJA q = quiz;
                // The answer dialog is dismissed before advancing, which is the same advance step
                // GrammarQuizRunnable's NEXT_PHASE performs.
                q.answerDialog.dismiss();
                XQuizGrammarJA.advanceQuiz(q);
                break;
            }

            case EXIT: {
                XQuizGrammarJA q = quiz;
                q.backDialog.dismiss();
                XQuizGrammarJA.callSuperBackPressed(q);
                // From API 34 the exit transition goes through ActivityTransitions2. Below that,
                // it uses overridePendingTransition with the same left and right slide animations.
                if (Build.VERSION.SDK_INT >= 34) {
                    ActivityTransitions2.slideInLeft(q);
                } else {
                    q.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                }
                break;
            }

            default:
                quiz.backDialog.dismiss();
                break;
        }
    }
}
