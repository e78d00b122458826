/*
 * Runs one step of the grammar verbs quiz, chosen by the fixed mode. Mode 0 hands the logs and
 * score to the answers screen and finishes the quiz, and mode 1 closes the toast dialog. Modes 2
 * and 3 show the next question, and mode 4 fades the question controls back in and loads a
 * sentence question. Any other mode shows the info dialog.
 */
package app.quiz;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import com.dalvivel.dalvivel.VCAnswersGrammar;
import com.dalvivel.dalvivel.XQuizGrammarVerbs;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class QuizActionTask implements Runnable {

    public final XQuizGrammarVerbs activity;
    public final int mode;

    public QuizActionTask(XQuizGrammarVerbs activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                final XQuizGrammarVerbs activity = this.activity;

                Intent i = new Intent(activity, VCAnswersGrammar.class);
                // Extras are keyed by string resources, so the answers screen must read them with
                // the same keys; the quiz type, file and set name values are fixed.
                i.putExtra(activity.getString(R.string.all_questions), activity.sentenceLog);
                i.putExtra(activity.getString(R.string.all_corrects), activity.scoreLog);
                i.putExtra(activity.getString(R.string.all_answers), activity.wrongLog);
                i.putExtra(activity.noValue, activity.verbIndex);
                i.putExtra("GRAMMAR_TYPE", activity.grammarType);
                i.putExtra(activity.getString(R.string.score), activity.percentScore);
                i.putExtra(activity.getString(R.string.key_qt), "quiz1");
                i.putExtra(activity.getString(R.string.filename), "no_file");
                i.putExtra(activity.getString(R.string.setname), "no_setname");
                activity.startActivity(i);
                // On API 34 and above, no transition override is applied here.
                if (Build.VERSION.SDK_INT < 34) {
                    activity.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                }
                // Finishing removes the quiz from the back stack, so going back from the answers
                // screen doesn't return to it.
                activity.finish();
                break;
            }
            case 1:
                // The null and isShowing checks make a late or repeated run harmless.
                if (activity.toastDialog != null && activity.toastDialog.isShowing()) activity.toastDialog.dismiss();
                break;
            case 2:
            case 3:
                XQuizGrammarVerbs.showNextQuestion(activity);
                break;
            case 4:
                final XQuizGrammarVerbs a = activity;
                Button[] button3 = a.choiceButtons;
                a.okButton.setAlpha(0);
                a.cancelButton.setAlpha(0);
                a.sentenceText.setAlpha(0);
                a.okButton.setVisibility(View.VISIBLE);
                a.cancelButton.setVisibility(View.VISIBLE);
                a.sentenceText.setVisibility(View.VISIBLE);
                a.okButton.animate().alpha(1).setDuration(a.nextFadeDuration).setListener(null);
                a.cancelButton.animate().alpha(1.0F).setDuration(a.nextFadeDuration).setListener(null);
                a.sentenceText.animate().alpha(1.0F).setDuration(a.nextFadeDuration).setListener(null);
                // The loop is bounded by buttonIds.length, so choiceButtons must hold at least
                // that many buttons.
                for (int i2 = 0; i2 < a.buttonIds.length; i2++) {
                    button3[i2].setAlpha(0);
                    button3[i2].setVisibility(View.VISIBLE);
                    button3[i2].animate().alpha(1).setDuration(a.nextFadeDuration).setListener(null);
                }
                // The question is loaded while the controls are still fading in.
                a.loadSentenceQuestion();
                break;
            default:
                activity.infoDialog.show();
                break;
        }
    }
}
