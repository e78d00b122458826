/*
 * Handles clicks on the speed quiz end dialog, reaching the quiz through the QuizRunnable that
 * created this listener. Action 0 dismisses the dialog, leaves the quiz and sets a slide-left
 * transition. Any other action dismisses it and starts a fresh round.
 */
package app.quiz;

import android.os.Build;
import android.view.View;

import com.dalvivel.dalvivel.VCSpeedQuiz;
import com.silvermoonapps.learnchineselanguageguide.R;

/**
 * Click listener for the speed quiz end dialog buttons:
 * exit the quiz, or (any other action) play again.
 */
public final class SpeedQuizClickListener implements View.OnClickListener {
    static final int EXIT_GAME = 0;

    public final int action;
    public final QuizRunnable owner;

    public SpeedQuizClickListener(QuizRunnable owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case EXIT_GAME:
                owner.quiz.extraDialog.dismiss();
                VCSpeedQuiz.goBack(owner.quiz);
                // API 34 and newer route the transition through ActivityTransitions2; older
                // versions use overridePendingTransition.
                if (Build.VERSION.SDK_INT >= 34) {
                    ActivityTransitions2.slideInLeft(owner.quiz);
                } else {
                    owner.quiz.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                }
                break;

            default: {
                VCSpeedQuiz act = owner.quiz;
                act.extraDialog.dismiss();
                // Score and question count are reset before nextQuestion, so the new round starts
                // from zero.
                act.scoreValue = 0;
                act.updateScoreDisplay();
                act.questionCount = 0;
                act.nextQuestion();
                act.finished = false;
                act.goBackButton.setEnabled(true);
                act.soundsButton.setEnabled(true);
                // noTimeLimit, set by the timer's onFinish, is cleared before the answers are
                // enabled again.
                act.noTimeLimit = false;
                act.setAnswersEnabled(true);
                // A new QuizCountDownTimer replaces the old reference and counts the full 45
                // seconds again.
                act.countDownTimer = new QuizCountDownTimer(act);
                act.countDownTimer.start();
                break;
            }
        }
    }
}
