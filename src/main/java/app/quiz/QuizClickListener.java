/*
 * Handles clicks in a VCSpeedQuiz's dialogs by mode. Mode 0 closes the instructions and starts a
 * countdown. Mode 1 closes the back-menu dialog, clears dialogShowing, navigates back and plays a
 * left slide. Other modes only close the back menu and clear dialogShowing.
 */
package app.quiz;

import android.os.Build;
import android.view.View;

import com.dalvivel.dalvivel.VCSpeedQuiz;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class QuizClickListener implements View.OnClickListener {
    public final int mode;
    public final VCSpeedQuiz quiz;

    public QuizClickListener(final VCSpeedQuiz quiz, final int mode) {
        this.mode = mode;
        this.quiz = quiz;
    }

    @Override
    public void onClick(final View view) {
        switch (mode) {
            case 0: {
                quiz.instructionsDialog.dismiss();
                // Each click in this mode creates a new timer and replaces the reference held in
                // countDownTimer.
                quiz.countDownTimer = new QuizCountDownTimer(quiz);
                quiz.countDownTimer.start();
                break;
            }
            case 1: {
                quiz.backMenuDialog.dismiss();
                quiz.dialogShowing = false;
                VCSpeedQuiz.goBack(quiz);
                // From API 34 the slide is set through ActivityTransitions2; older versions call
                // overridePendingTransition directly.
                if (Build.VERSION.SDK_INT >= 34) {
                    ActivityTransitions2.slideInLeft(quiz);
                } else {
                    quiz.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                }
                break;
            }
            default: {
                quiz.backMenuDialog.dismiss();
                quiz.dialogShowing = false;
                break;
            }
        }
    }
}
