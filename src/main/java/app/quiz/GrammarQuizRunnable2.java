/*
 * Carries out one step of the XQuizGrammarPVerbs quiz as a Runnable, with the step picked by the
 * mode given at construction. The answers step copies the quiz's results into an Intent for
 * VCAnswersGrammar and then closes the quiz.
 */
package app.quiz;

import android.content.Intent;
import android.os.Build;

import com.dalvivel.dalvivel.VCAnswersGrammar;
import com.dalvivel.dalvivel.XQuizGrammarPVerbs;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class GrammarQuizRunnable2 implements Runnable {
    // Selects which action run() performs
    public final int mode;
    public final XQuizGrammarPVerbs quizActivity;

    public GrammarQuizRunnable2(XQuizGrammarPVerbs activity, int seed) {
        mode = seed;
        quizActivity = activity;
    }

    @Override
    public final void run() {
        // Mode 0 ends the round and mode 1 shows the feedback dialog. Mode 2 opens the grammar
        // answers screen and closes this one. Any other value only closes the toast dialog.
        switch (mode) {
            case 0 -> XQuizGrammarPVerbs.nextQuestionOrFinish(quizActivity);
            case 1 -> quizActivity.feedbackDialog.show();
            case 2 -> {
                XQuizGrammarPVerbs s = quizActivity;
                Intent intent = new Intent(s, VCAnswersGrammar.class);
                // Result keys come from string resources, so VCAnswersGrammar must read them
                // through the same resources. The set index is the exception: it is keyed by the
                // quiz's setNoLabel field.
                intent.putExtra(s.getString(R.string.all_questions), s.answeredQuestionsValue);
                intent.putExtra(s.getString(R.string.all_corrects), s.answeredTextValue);
                intent.putExtra(s.getString(R.string.all_answers), s.wrongAnswersValue);
                intent.putExtra(s.setNoLabel, s.setIndex);
                intent.putExtra(s.getString(R.string.score), s.percentScore);
                intent.putExtra("GRAMMAR_TYPE", s.grammarType);
                // The quiz type, file name and set name are fixed strings here rather than quiz
                // fields.
                intent.putExtra(s.getString(R.string.key_qt), "quiz1");
                intent.putExtra(s.getString(R.string.filename), "no_file_ex");
                intent.putExtra(s.getString(R.string.setname), "no_setname");
                s.startActivity(intent);
                // Below API level 34 the forward slide is set right after startActivity; on newer
                // devices no animation is overridden here.
                if (Build.VERSION.SDK_INT < 34) {
                    s.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                }
                s.finish();
            }
            default -> {
                final XQuizGrammarPVerbs s = quizActivity;
                // These checks let the step run when the toast dialog was never created or is
                // already closed.
                if (s.toastDialog != null && s.toastDialog.isShowing()) {
                    s.toastDialog.dismiss();
                }
            }
        }
    }
}
