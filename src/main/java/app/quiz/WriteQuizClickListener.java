/*
 * Click handler for the write quiz dialogs, with kind choosing the action: 0 dismisses backDialog
 * and clears dialogShowing, 1 dismisses the instruction dialog, 2 dismisses the answer dialog and
 * advances to the next item, and any other value dismisses backDialog and leaves the screen
 * through callSuperBackPressed with a slide transition.
 */
package app.quiz;

import android.os.Build;
import android.view.View;

import com.dalvivel.dalvivel.VCWriteQuiz;
import com.silvermoonapps.learnchineselanguageguide.R;

/**
 * Handles dismiss buttons for write quiz dialogs.
 */
public final class WriteQuizClickListener implements View.OnClickListener {

    public final int kind;
    public final VCWriteQuiz quiz;

    public WriteQuizClickListener(VCWriteQuiz quiz, int kind) {
        this.kind = kind;
        this.quiz = quiz;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                quiz.backDialog.dismiss();
                quiz.dialogShowing = false;
                return;
            case 1:
                // Kind 1 only dismisses; unlike kind 0 and the default it leaves dialogShowing as
                // it was.
                quiz.instructionDialog.dismiss();
                return;
            case 2:
                quiz.answerDialog.dismiss();
                VCWriteQuiz.advance(quiz);
                return;
            default:
                // The exit path clears dialogShowing before callSuperBackPressed.
                quiz.backDialog.dismiss();
                quiz.dialogShowing = false;
                VCWriteQuiz.callSuperBackPressed(quiz);
                // API 34 and later set the transition through ActivityTransitions2.slideInLeft;
                // older versions call overridePendingTransition directly.
                if (Build.VERSION.SDK_INT >= 34) {
                    ActivityTransitions2.slideInLeft(quiz);
                } else {
                    quiz.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                }
        }
    }
}
