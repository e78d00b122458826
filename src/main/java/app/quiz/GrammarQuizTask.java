/*
 * Deferred action for the grammar quiz screen, chosen by mode: 0 finishes the quiz, 1 shows the
 * answer dialog, 2 opens the VCAnswersGrammar results screen with the score and logs and closes
 * the quiz, and any other value dismisses the toast dialog if one is showing. The quiz's fields
 * are read when run executes, not when the task is built, so they hold whatever values the quiz
 * has at that moment.
 */
package app.quiz;

import android.content.Intent;

import com.dalvivel.dalvivel.VCAnswersGrammar;
import com.dalvivel.dalvivel.VCGrammarQuiz;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class GrammarQuizTask implements Runnable {

    public final int mode;
    public final VCGrammarQuiz quiz;

    public GrammarQuizTask(VCGrammarQuiz quiz, final int mode) {
        this.mode = mode;
        this.quiz = quiz;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0:
                // finishQuiz
                VCGrammarQuiz.finishQuiz(quiz);
                break;

            case 1:
                quiz.answerDialog.show();
                break;

            case 2:
                // nextQuiz

                Intent iIndex1 = new Intent(quiz, VCAnswersGrammar.class);
                // Extra keys come from string resources, so the results screen finds them only
                // under the same resource names; GRAMMAR_TYPE is the one literal key.
                iIndex1.putExtra(quiz.getString(R.string.score), quiz.newScore);
                iIndex1.putExtra(quiz.getString(R.string.all_questions), quiz.askedQuestions);
                iIndex1.putExtra(quiz.getString(R.string.all_corrects), quiz.answerLog);
                iIndex1.putExtra(quiz.getString(R.string.all_answers), quiz.resultLog);
                iIndex1.putExtra(quiz.setNoExtraKey, quiz.setIndex);
                iIndex1.putExtra("GRAMMAR_TYPE", "course_phrases");
                iIndex1.putExtra(quiz.getString(R.string.key_qt), "quiz1");
                iIndex1.putExtra(quiz.getString(R.string.filename), "no_file");
                iIndex1.putExtra(quiz.getString(R.string.setname), "no_setname");

                quiz.startActivity(iIndex1);
                if (android.os.Build.VERSION.SDK_INT < 34) {
                    quiz.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                }
                // Calling finish after startActivity takes the quiz off the back stack, so Back
                // from the results screen does not land on it.
                quiz.finish();
                break;

            default:
                if (quiz.toastDialog != null) {
                    if (quiz.toastDialog.isShowing()) {
                        quiz.toastDialog.dismiss();
                    }
                }
                break;
        }
    }
}
