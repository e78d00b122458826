/*
 * Performs one delayed step of the multiple-choice quiz, with the mode picking the step. The steps
 * are: play the correct or wrong sound, hide the toast dialog, move to the next question or end
 * the quiz, show the answer dialog, or open the answers screen with the results.
 */
package app.quiz;

import android.content.Intent;
import android.os.Build;

import com.dalvivel.dalvivel.VCAnswers;
import com.dalvivel.dalvivel.VCMultiQuiz;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class MultiQuizRunnable implements Runnable {
    public final VCMultiQuiz quiz;
    public final int mode;
    public MultiQuizRunnable(VCMultiQuiz quiz, int mode) {
        this.mode = mode;
        this.quiz = quiz;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:
                // Sound depends on listenEnabled and on a SoundPool being present. The
                // answeredCorrectly flag must already be set for the current answer when this
                // runs.
                if (quiz.listenEnabled && quiz.soundPool != null){
                    if (quiz.answeredCorrectly){
                        if (quiz.correctSoundId != 0) quiz.soundPool.play(quiz.correctSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                    } else {
                        if (quiz.wrongSoundId != 0) quiz.soundPool.play(quiz.wrongSoundId,1.0f, 1.0f, 0, 0, 1.0f);
                    }
                }
                break;
            case 1:
                if (quiz.toastDialog != null && quiz.toastDialog.isShowing()) {
                    quiz.toastDialog.dismiss();
                    quiz.dialogShowing = false;
                }
                break;
            case 2:
                // questionIndex is compared to the list size. For example, with 10 questions an
                // index of 9 still advances, while 10 ends the quiz.
                if (quiz.questionIndex < quiz.questions.size()) {
                    quiz.advanceQuestion();
                } else {
                    // When the quiz ends, listening is disabled and quizOver is set before
                    // onBackPressed, so the back handling can tell the quiz has finished.
                    quiz.listenButton.setEnabled(false);
                    quiz.quizOver = true;
                    quiz.onBackPressed();
                }
                break;
            case 3:
                quiz.answerDialog.show();
                break;
            default:
                // The intent extra keys come from string resources and quiz fields. VCAnswers must
                // read the extras with the same keys.
                Intent intent = new Intent(quiz, VCAnswers.class);
                intent.putExtra(quiz.getString(R.string.all_questions), quiz.secondHalfText);
                intent.putExtra(quiz.getString(R.string.all_corrects), quiz.firstHalfText);
                intent.putExtra(quiz.getString(R.string.all_answers), quiz.answerLog);
                intent.putExtra(quiz.scoreLabel, quiz.score);
                intent.putExtra(quiz.setNameKey, quiz.setName);
                intent.putExtra(quiz.setNoKey, quiz.setNumber);
                quiz.startActivity(intent);
                // On API 34 and up no transition call is made here. Below that, the slide pair is
                // applied right after startActivity.
                if (Build.VERSION.SDK_INT < 34) {
                    quiz.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                }
                // The quiz finishes after starting the answers screen, so back from VCAnswers does
                // not return to it.
                quiz.finish();
                break;
        }
    }
}
