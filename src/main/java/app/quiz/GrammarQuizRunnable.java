/*
 * Runs a delayed step of the grammar quiz, chosen by the action number set at construction.
 * Actions 0 and 1 advance the quiz, 2 shows its answer dialog, and 3 and 4 reload the sentence
 * words. Action 5 packs the quiz results into an Intent, opens the grammar answers screen and
 * finishes the quiz. Any other action dismisses the toast dialog when it is showing.
 */
package app.quiz;

import android.content.Intent;
import android.os.Build;

import com.dalvivel.dalvivel.VCAnswersGrammar;
import com.dalvivel.dalvivel.XQuizGrammarJA;
import com.silvermoonapps.learnchineselanguageguide.R;

/**
 * Runnable for grammar quiz handler callbacks.
 * Each instance is tagged with an action type to select its behavior;
 * any other action dismisses the toast dialog.
 */
public final class GrammarQuizRunnable implements Runnable {
    /**
     * Action codes compared in run; callers pass one of these to the constructor, and any other
     * number selects the toast-dismiss branch.
     */
    static final int NEXT_PHASE = 0;
    static final int SECOND_SEQ_PHASE = 1;
    static final int SHOW_ANSWER = 2;
    static final int RELOAD_WORD_BANK = 3;
    static final int ANOTHER_WAY = 4;
    static final int NAVIGATE_TO_ANSWERS = 5;

    public final int action;
    public final XQuizGrammarJA quiz;

    public GrammarQuizRunnable(XQuizGrammarJA quiz, int action) {
        this.action = action;
        this.quiz = quiz;
    }

    @Override
    public final void run() {
        switch (action) {
            case NEXT_PHASE:
                XQuizGrammarJA.advanceQuiz(quiz);
                break;
            case SECOND_SEQ_PHASE:
                XQuizGrammarJA.advanceQuiz(quiz);
                break;
            case SHOW_ANSWER:
                quiz.answerDialog.show();
                break;
            case RELOAD_WORD_BANK:
                // Reload the word bank
                int i = XQuizGrammarJA.DEFAULT_FLAG;
                quiz.loadSentenceWords();
                break;
            case ANOTHER_WAY:
                // Reload the word bank
                int j = XQuizGrammarJA.DEFAULT_FLAG;
                quiz.loadSentenceWords();
                break;
            case NAVIGATE_TO_ANSWERS: {
                Intent intentAnswers = new Intent(quiz, VCAnswersGrammar.class);
                // Keys for prompts, correct sentences, wrong sentences, score, quiz type, file
                // name and set name are read from string resources, so the answers screen must
                // look them up through the same resources; the lesson index uses lessonExtraKey
                // and the grammar type a literal key.
                intentAnswers.putExtra(quiz.getString(R.string.all_questions), quiz.allPrompts);
                intentAnswers.putExtra(quiz.getString(R.string.all_corrects), quiz.correctSentences);
                intentAnswers.putExtra(quiz.getString(R.string.all_answers), quiz.wrongSentences);
                intentAnswers.putExtra(quiz.lessonExtraKey, quiz.lessonIndex);
                intentAnswers.putExtra("GRAMMAR_TYPE", quiz.grammarType);
                intentAnswers.putExtra(quiz.getString(R.string.score), quiz.scorePercent);
                // Fixed values mark the result as quiz1 and state that no file or set name stands
                // behind it.
                intentAnswers.putExtra(quiz.getString(R.string.key_qt), "quiz1");
                intentAnswers.putExtra(quiz.getString(R.string.filename), "no_file");
                intentAnswers.putExtra(quiz.getString(R.string.setname), "no_setname");

                quiz.startActivity(intentAnswers);
                if (Build.VERSION.SDK_INT < 34)
                    quiz.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                // Finishing after startActivity removes the quiz from the stack, so back from the
                // answers screen does not return to a finished quiz.
                quiz.finish();
                break;
            }
            default: {
                // Dismiss runs only for an existing, visible toast dialog, so this branch does
                // nothing when the dialog was never built or is already gone.
                if (quiz.toastDialog != null && quiz.toastDialog.isShowing()) {
                    quiz.toastDialog.dismiss();
                }
                break;
            }
        }
    }
}
