/*
 * Click listener for the multi quiz dialogs. Depending on the action code, it closes the back
 * dialog, the instruction dialog or the answer dialog, or closes the back dialog and leaves the
 * screen.
 */
package app.quiz;

import android.os.Build;
import android.view.View;

import com.dalvivel.dalvivel.VCMultiQuiz;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class QuizDialogClickListener implements View.OnClickListener {


    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                quiz.backDialog.dismiss();
                quiz.dialogShowing = false;
                break;
            case 1:
                quiz.instructionDialog.dismiss();
                break;
            case 2:
                quiz.answerDialog.dismiss();
                // After an answer, the next question is shown while questionIndex is below the
                // question count. Otherwise the listen button is disabled and quizOver is set
                // before onBackPressed is called.
                if (quiz.questionIndex < quiz.questions.size()) {
                    quiz.advanceQuestion();
                } else {
                    quiz.listenButton.setEnabled(false);
                    quiz.quizOver = true;
                    quiz.onBackPressed();
                }
                break;
            default:
                quiz.backDialog.dismiss();
                quiz.dialogShowing = false;
                VCMultiQuiz.callSuperOnBackPressed(quiz);
                // API 34 and above use ActivityTransitions3. Older versions slide in from the left.
                if (Build.VERSION.SDK_INT >= 34) {
                    ActivityTransitions3.openMultiQuiz(quiz);
                } else {
                    quiz.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                }
                break;
        }
    }


    public final int action;
    public final VCMultiQuiz quiz;

    public QuizDialogClickListener(VCMultiQuiz q, int c) {
        action = c;
        quiz = q;
    }
}
