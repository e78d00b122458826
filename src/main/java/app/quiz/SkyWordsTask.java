/*
 * Deferred step of the sky words game, chosen by mode: 0 starts the drops, 1 allows answers, 2
 * goes back, and 3 resets the drop views and loads the next question. Mode 4 closes a showing
 * toast dialog, and any other value opens the VCAnswersV3 results screen with the round's data and
 * closes the game. Fields of words are read when run executes, not when the task is built.
 */
package app.quiz;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.dalvivel.dalvivel.VCAnswersV3;
import com.dalvivel.dalvivel.VCSkyWords;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class SkyWordsTask implements Runnable {

    public final int mode;
    public final VCSkyWords words;

    public SkyWordsTask(VCSkyWords words, int mode) {
        this.mode = mode;
        this.words = words;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                VCSkyWords.startDropAnimations(words);
                break;

            case 1:
                words.canAnswer = true;
                break;

            case 2:
                words.onBackPressed();
                break;

            case 3:

                final ImageView[] steps = words.dropViews;

                // Only indexes 0 to 3 are reset, so dropViews needs at least four entries.
                for (int i = 0; i < 4; i++) {
                    steps[i].setBackgroundResource(R.drawable.a_temp);
                    steps[i].setVisibility(View.INVISIBLE);
                }

                // set difficulty
                if (words.wordType == 4) {
                    // Difficulty rises only at exact answer counts, and before loadQuestion runs.
                    // For wordType 4 it becomes 1 when answeredCount is 2 and 2 when it is 5; for
                    // wordType 2 it becomes 1 at 2 and 2 at 8. Other counts keep the level, and
                    // other word types never change it here.
                    if (words.answeredCount == 2) {
                        words.difficulty = 1;
                    } else if (words.answeredCount == 5) {
                        words.difficulty = 2;
                    }
                } else if (words.wordType == 2) {
                    if (words.answeredCount == 2) {
                        words.difficulty = 1;
                    } else if (words.answeredCount == 8) {
                        words.difficulty = 2;
                    }
                }
                words.loadQuestion();
                VCSkyWords.startDropAnimations(words);
                break;

            case 4:
                // dialogShowing is cleared only when a showing toast dialog was dismissed.
                if (words.toastDialog != null) {
                    if (words.toastDialog.isShowing()) {
                        words.toastDialog.dismiss();
                        words.dialogShowing = false;
                    }
                }
                break;

            default:
                Intent intent = new Intent(words, VCAnswersV3.class);
                // Extras are keyed by string resources, so VCAnswersV3 finds them only under the
                // same resource names.
                intent.putExtra(words.getString(R.string.all_answers), words.allAnswers);
                intent.putExtra(words.getString(R.string.all_corrects), words.allCorrects);
                intent.putExtra(words.getString(R.string.all_questions), words.allQuestions);
                intent.putExtra(words.getString(R.string.grand_total), words.grandTotal);
                intent.putExtra(words.getString(R.string.levelno), words.levelNo);
                intent.putExtra(words.getString(R.string.score), words.score);
                intent.putExtra(words.getString(R.string.setname), words.setName);
                intent.putExtra(words.getString(R.string.wordtype), words.wordType);
                words.startActivity(intent);
                if (android.os.Build.VERSION.SDK_INT < 34) {
                    words.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                }
                // Finishing after startActivity removes the game from the back stack, so Back from
                // the results does not return to it.
                words.finish();
                break;

        }
    }
}
