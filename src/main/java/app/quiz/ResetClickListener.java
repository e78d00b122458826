/*
 * Click handler for an alphabet-quiz dialog reached through the owning AlphabetQuizRunnable: kind
 * 0 closes the dialog and leaves through onBackPressed, and any other kind closes it and restarts
 * the quiz in place. A restart zeroes questionIndex, score and barProgress, redraws the score bar,
 * then reshuffles and shows again the question set that matches layoutType: 0 the alphabet items
 * with four answer buttons, 1 quizItems with reloaded sounds, 2 the kanji questions.
 */
package app.quiz;

import android.view.View;

import com.dalvivel.dalvivel.VCAlphabetQuiz;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.Collections;

/**
 * Unified listener for the leave and restart buttons in alphabet quiz dialogs.
 */
public final class ResetClickListener implements View.OnClickListener {

    public final int kind;
    public final AlphabetQuizRunnable owner;

    public ResetClickListener(AlphabetQuizRunnable owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // The dialog is dismissed before onBackPressed so it is closed when the screen
                // starts leaving.
                owner.quiz.extraDialog.dismiss();
                owner.quiz.onBackPressed();
                break;
            default:
                VCAlphabetQuiz quiz = owner.quiz;
                quiz.extraDialog.dismiss();
                quiz.dialogShowing = false;
                // Progress, score and the bar progress return to zero before the score bar is
                // redrawn.
                quiz.questionIndex = 0;
                quiz.score = 0;
                quiz.barProgress = 0;
                quiz.updateScoreBar();

                // A layoutType other than 0, 1 or 2 resets the score but shows no new question.
                if (quiz.layoutType == 0) {
                    quiz.phaseCount = 0;
                    // A fresh shuffle before showAlphabetQuestion gives a new order on each
                    // restart, with phaseCount starting again at 0.
                    Collections.shuffle(quiz.alphabetItems);
                    quiz.showAlphabetQuestion();

                    // Only variant 3 re-enables the listen button and restores its selector
                    // background.
                    if (quiz.quizVariant == 3) {
                        quiz.listenButton.setBackgroundResource(R.drawable.a_circle_o_sel);
                        quiz.listenButton.setEnabled(true);
                    }

                    // All four buttons are re-enabled and reset to the neutral background and
                    // answered is cleared, so the first question of the new round accepts a tap.
                    quiz.answerButtonA.setEnabled(true);
                    quiz.answerButtonB.setEnabled(true);
                    quiz.answerButtonC.setEnabled(true);
                    quiz.answerButtonD.setEnabled(true);
                    quiz.answerButtonA.setBackgroundResource(R.drawable.a_square_bx);
                    quiz.answerButtonB.setBackgroundResource(R.drawable.a_square_bx);
                    quiz.answerButtonC.setBackgroundResource(R.drawable.a_square_bx);
                    quiz.answerButtonD.setBackgroundResource(R.drawable.a_square_bx);
                    quiz.answered = false;
                } else if (quiz.layoutType == 1) {
                    Collections.shuffle(quiz.quizItems);
                    quiz.answeredCount = 0;
                    // Sounds are reloaded before the first question is shown; hangul content has
                    // its own question view, all other content uses the word view.
                    quiz.loadSounds();
                    if (quiz.contentType.equals("hangul")) {
                        quiz.showHangulQuestion();
                    } else {
                        quiz.showWordQuestion();
                    }
                    quiz.listenButton.setEnabled(true);
                } else if (quiz.layoutType == 2) {
                    Collections.shuffle(quiz.kanjiQuestions);
                    quiz.answeredCount = 0;
                    quiz.showKanjiItem();
                }
                break;
        }
    }
}
