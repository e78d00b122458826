/*
 * Click handler for the grammar quiz's dialogs, where mode, fixed at construction, says which
 * button was pressed: 0 closes the answer dialog and finishes the quiz, 1 closes the back dialog
 * and leaves the screen with a slide back, and any other value only closes the back dialog.
 */
package app.quiz;

import android.view.View;

import com.dalvivel.dalvivel.VCGrammarQuiz;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class GrammarQuizClickListener2 implements View.OnClickListener {

    public final int mode;
    public final VCGrammarQuiz quiz;

    public GrammarQuizClickListener2(final VCGrammarQuiz quiz, final int mode) {
        this.mode = mode;
        this.quiz = quiz;
    }

    @Override
    public void onClick(View v) {


        switch (mode) {

            // answerDialog
            case 0:
                quiz.answerDialog.dismiss();
                VCGrammarQuiz.finishQuiz(quiz);
                break;

            // backDialog
            case 1:
                quiz.backDialog.dismiss();
                VCGrammarQuiz.callBackPressed(quiz);

                // The slide is set after callBackPressed because overridePendingTransition acts on
                // the transition started by the finish or startActivity call just before it.
                if (android.os.Build.VERSION.SDK_INT >= 34) {
                    ActivityTransitions.backTransitionGrammarQuiz(quiz);
                } else {
                    quiz.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                }

                break;

            default:
                quiz.backDialog.dismiss();
                break;
        }
    }
}
