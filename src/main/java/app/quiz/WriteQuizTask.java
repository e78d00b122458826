/*
 * Runnable for posted steps of the write quiz, with kind choosing the step: 0 dismisses a showing
 * toast dialog and clears dialogShowing, 1 plays the correct or wrong sound according to
 * q.correct, 2 advances, 3 shows the answer dialog, and any other value opens VCAnswers with the
 * collected results and finishes the quiz. No branch checks isFinishing, so a task that runs while
 * the activity is closing still acts on it.
 */
package app.quiz;

import android.content.Intent;
import android.os.Build;

import com.dalvivel.dalvivel.VCAnswers;
import com.dalvivel.dalvivel.VCWriteQuiz;
import com.silvermoonapps.learnchineselanguageguide.R;

/**
 * Shared runnable for the write quiz: toast, sound, answer dialog, and review.
 */
public final class WriteQuizTask implements Runnable {

    public final int kind;
    public final VCWriteQuiz quiz;

    public WriteQuizTask(VCWriteQuiz quiz, int kind) {
        this.kind = kind;
        this.quiz = quiz;
    }

    @Override
    public final void run() {
        VCWriteQuiz q = quiz;
        switch (kind) {
            case 0:
                // The dismiss runs only when the toast exists and is showing, so a repeated run
                // changes nothing.
                if (q.toastDialog != null && q.toastDialog.isShowing()) {
                    q.toastDialog.dismiss();
                    q.dialogShowing = false;
                }
                return;
            case 1:
                // Sound plays only while listenEnabled is set and the pool exists; an id of 0 is
                // skipped as not loaded.
                if (q.listenEnabled && q.soundPool != null) {
                    if (q.correct) {
                        if (q.soundCorrect != 0) {
                            q.soundPool.play(q.soundCorrect, 1f, 1f, 0, 0, 1f);
                        }
                    } else {
                        if (q.soundWrong != 0) {
                            q.soundPool.play(q.soundWrong, 1f, 1f, 0, 0, 1f);
                        }
                    }
                }
                return;
            case 2:
                VCWriteQuiz.advance(q);
                return;
            case 3:
                q.answerDialog.show();
                return;
            default:
                Intent intent = new Intent(q, VCAnswers.class);
                intent.putExtra(q.getString(R.string.all_questions), q.imageKeys);
                intent.putExtra(q.getString(R.string.all_corrects), q.correctAnswers);
                intent.putExtra(q.getString(R.string.all_answers), q.userAnswers);
                // The score and set-number extras use keys held on the quiz rather than resource
                // strings, so the answers screen must read them with the same key values.
                intent.putExtra(q.scoreLabel, q.score);
                intent.putExtra(q.getString(R.string.setname), q.setName);
                intent.putExtra(q.setNoKey, q.setNo);
                q.startActivity(intent);
                // Below API 34 the slide transition is set here; on newer versions no transition
                // is set in this method.
                if (Build.VERSION.SDK_INT < 34) {
                    q.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                }
                // Finishing removes the quiz from the back stack, so going back from the answers
                // screen does not return to it.
                q.finish();
        }
    }
}
