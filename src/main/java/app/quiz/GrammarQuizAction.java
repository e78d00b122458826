/*
 * Runs one deferred step of a grammar quiz, chosen by mode when the task executes. Mode 0 hands
 * control to XQuizGrammarAdj.runPendingStep and 1 shows the quiz's pending dialog. Mode 2 packs
 * the results into an Intent for VCAnswersGrammar and finishes the quiz. Any other value dismisses
 * activeDialog if it exists and is showing.
 */
package app.quiz;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;

import com.dalvivel.dalvivel.VCAnswersGrammar;
import com.dalvivel.dalvivel.XQuizGrammarAdj;
import com.silvermoonapps.learnchineselanguageguide.R;

/** Runs one of several quiz actions; mode 2 opens the answers activity with the results. */
public final class GrammarQuizAction implements Runnable {
    public final int mode;
    public final XQuizGrammarAdj quiz;

    public GrammarQuizAction(final XQuizGrammarAdj quiz, final int mode) {
        this.mode = mode;
        this.quiz = quiz;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                XQuizGrammarAdj.runPendingStep(quiz);
                break;
            }
            case 1: {
                quiz.pendingDialog.show();
                break;
            }
            case 2: {
                final Intent intent = new Intent(quiz, VCAnswersGrammar.class);
                // Most extra keys come from string resources, so the receiving activity must read
                // them through the same resources. GRAMMAR_TYPE and extraKey are the exceptions.
                // The last three extras are fixed strings, not quiz state.
                intent.putExtra(quiz.getString(R.string.all_questions), quiz.allQuestions);
                intent.putExtra(quiz.getString(R.string.all_corrects), quiz.allCorrects);
                intent.putExtra(quiz.getString(R.string.all_answers), quiz.allAnswers);
                intent.putExtra(quiz.extraKey, quiz.extraValue);
                intent.putExtra("GRAMMAR_TYPE", quiz.grammarType);
                intent.putExtra(quiz.getString(R.string.score), quiz.score);
                intent.putExtra(quiz.getString(R.string.key_qt), "quiz1");
                intent.putExtra(quiz.getString(R.string.filename), "no_file");
                intent.putExtra(quiz.getString(R.string.setname), "no_setname");
                quiz.startActivity(intent);

                // Below API 34 the slide is set with overridePendingTransition right after
                // startActivity. From API 34 this code sets no animation.
                if (Build.VERSION.SDK_INT < 34) {
                    quiz.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                }

                // Finishing after starting the answers screen takes the quiz off the back stack.
                quiz.finish();
                break;
            }
            default: {
                final Dialog dialog = quiz.activeDialog;
                // The null check comes before isShowing so that a quiz with no active dialog is
                // skipped.
                if (dialog != null) {
                    if (dialog.isShowing()) {
                        quiz.activeDialog.dismiss();
                    }
                }
                break;
            }
        }
    }
}
