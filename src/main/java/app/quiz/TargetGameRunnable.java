/*
 * Runs one step of the target game, chosen by the action code given at construction. The step
 * either shows the correct or wrong image with its sound, advances to the next question, replays
 * the answer sound, closes the toast dialog, or hands the collected histories and totals to the
 * answers screen and finishes the game. All work reads and writes fields of the VCTargetGame
 * instance it holds.
 */
package app.quiz;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.dalvivel.dalvivel.VCAnswersV3;
import com.dalvivel.dalvivel.VCTargetGame;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class TargetGameRunnable implements Runnable {

    public final int action;
    public final VCTargetGame game;

    public TargetGameRunnable(VCTargetGame game, int action) {
        this.action = action;
        this.game = game;
    }

    @Override
    public void run() {
        switch (action) {
            case 0: {
                VCTargetGame game = this.game;
                // answerCorrect picks which result image is set.
                if (game.answerCorrect) {
                    game.answerImage.setBackgroundResource(R.drawable.a_quiz_correct);
                } else {
                    game.answerImage.setBackgroundResource(R.drawable.a_quiz_wrong);
                }
                // Feedback sounds play only while soundsOn is false and listenEnabled is true. An
                // id of 0 means that sound was never loaded, so it is skipped.
                if (!game.soundsOn && game.listenEnabled && game.soundPool != null) {
                    if (game.answerCorrect && game.correctSoundId != 0) {
                        game.soundPool.play(game.correctSoundId, 1f, 1f, 0, 0, 1f);
                    } else if (!game.answerCorrect && game.wrongSoundId != 0) {
                        game.soundPool.play(game.wrongSoundId, 1f, 1f, 0, 0, 1f);
                    }
                }
                game.answerImage.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                VCTargetGame.nextQuestion(this.game);
                return;
            }
            case 2: {
                if (!game.soundsOn) {
                    game.playAnswerSound();
                }
                return;
            }
            case 3: {
                VCTargetGame game = this.game;
                // dialogShowing is cleared only when a dialog was actually open, so a null or
                // already hidden dialog leaves the flag as it was.
                if (game.toastDialog != null && game.toastDialog.isShowing()) {
                    game.toastDialog.dismiss();
                    game.dialogShowing = false;
                }
                return;
            }
            default: {
                VCTargetGame game = this.game;
                // Results go under keys read from string resources, so a reader of this intent
                // needs the same resource strings to find them.
                Intent intent = new Intent(game, VCAnswersV3.class);
                intent.putExtra(game.getString(R.string.all_answers), game.phoneticHistory);
                intent.putExtra(game.getString(R.string.all_corrects), game.answerHistory);
                intent.putExtra(game.getString(R.string.all_questions), game.targetHistory);
                intent.putExtra(game.getString(R.string.current_total), game.correctCount);
                intent.putExtra(game.getString(R.string.grand_total), game.grandTotal);
                intent.putExtra(game.getString(R.string.levelno), game.levelNo);
                intent.putExtra(game.getString(R.string.score), game.score);
                intent.putExtra(game.getString(R.string.setname), game.setName);
                intent.putExtra(game.getString(R.string.wordtype), game.wordType);
                game.startActivity(intent);
                // Below API 34 the slide is set with overridePendingTransition. finish then
                // removes the game screen so that going back does not return to it.
                if (Build.VERSION.SDK_INT < 34) {
                    game.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                }
                game.finish();
            }
        }
    }
}
