/*
 * Runs one XQuizPhrase step chosen by the action number fixed at construction. Action 0 advances
 * or ends the quiz, 1 shows the answer dialog, 2 opens the answers screen, and other values close
 * the toast dialog. The class owns no state and works only through the activity's fields and
 * static methods.
 */
package app.quiz;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;

import com.dalvivel.dalvivel.VCAnswersGrammar;
import com.dalvivel.dalvivel.XQuizPhrase;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class PhraseQuizRunnable implements Runnable {

    public final XQuizPhrase phrase;
    public final int action;

    public PhraseQuizRunnable(XQuizPhrase activity, int type) {
        this.action = type;
        this.phrase = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            // Unlike action 0 of the dialog button listener, this step does not dismiss the answer
            // dialog before calling nextOrFinish.
            case 0: {
                XQuizPhrase.nextOrFinish(phrase);
                break;
            }
            case 1: {
                phrase.answerDialog.show();
                break;
            }
            case 2: {
                XQuizPhrase quiz = phrase;
                Intent intent = new Intent(quiz, VCAnswersGrammar.class);
                intent.putExtra(quiz.getString(R.string.all_questions), quiz.phraseHistory);
                intent.putExtra(quiz.getString(R.string.all_corrects), quiz.phraseHistoryCopy);
                intent.putExtra(quiz.getString(R.string.all_answers), quiz.answerHistory);
                // The set index goes under the activity's own setKey rather than a string
                // resource, and the last three extras are fixed literals instead of values from
                // the quiz.
                intent.putExtra(quiz.setKey, quiz.setIndex);
                intent.putExtra("GRAMMAR_TYPE", quiz.grammarType);
                intent.putExtra(quiz.getString(R.string.score), quiz.lastScore);
                intent.putExtra(quiz.getString(R.string.key_qt), "quiz1");
                intent.putExtra(quiz.getString(R.string.filename), "no_file");
                intent.putExtra(quiz.getString(R.string.setname), "no_setname");
                quiz.startActivity(intent);
                if (Build.VERSION.SDK_INT < 34) {
                    quiz.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                }
                // finish follows startActivity so that the finished quiz leaves the back stack.
                quiz.finish();
                break;
            }
            default: {
                Dialog dialog;
                XQuizPhrase activity = phrase;
                dialog = activity.toastDialog;
                if (dialog != null) {
                    if (dialog.isShowing()) activity.toastDialog.dismiss();
                }
                break;
            }
        }
    }
}
