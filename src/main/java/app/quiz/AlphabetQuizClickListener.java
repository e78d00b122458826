/*
 * Handles clicks from the alphabet quiz's dialogs, with the mode fixed at construction choosing
 * the action. The actions are: leave the quiz, close the back menu and stay, close the
 * instructions and start the entrance animation, or close the answer dialog and move on.
 */
package app.quiz;

import android.os.Build;
import android.view.View;

import com.dalvivel.dalvivel.VCAlphabetQuiz;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class AlphabetQuizClickListener implements View.OnClickListener {
    public final VCAlphabetQuiz quiz;
    public final int mode;
    public AlphabetQuizClickListener(VCAlphabetQuiz quiz, int mode) {
        this.mode = mode;
        this.quiz = quiz;
    }

    @Override
    public final void onClick(View v) {
        // Modes 0 and 1 both clear feedbackShowing after dismissing the back menu, so later
        // feedback can show again whether or not the user leaves.
        switch (mode){
            case 0:
                quiz.backMenuDialog.dismiss();
                quiz.feedbackShowing = false;
                VCAlphabetQuiz.callSuperBackPressed(quiz);
                // On API 34 and up the exit animation goes through ActivityTransitions. Older
                // versions call overridePendingTransition right after the back press, pairing
                // slide-in-left with slide-out-right.
                if (Build.VERSION.SDK_INT >= 34) {
                    ActivityTransitions.backTransition(quiz);
                } else {
                    quiz.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                }
                break;
            case 1:
                quiz.backMenuDialog.dismiss();
                quiz.feedbackShowing = false;
                break;
            case 2:
                quiz.instructionDialog.dismiss();
                quiz.animateIn();
                break;
            // Any mode outside 0 to 2 lands here, so 3 or a negative value both advance.
            default:
                quiz.answerDialog.dismiss();
                VCAlphabetQuiz.goToNextQuestion(quiz);
                break;
        }
    }
}
