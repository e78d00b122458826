/*
 * Takes the verb-tense quiz through a set of four form choices and four word-order sentences, with
 * the first choice wrong, and checks the answers screen intent and the saved score. It then checks
 * the answer dialog that follows a choice when answers are not switched off, and the back menu's
 * dismiss and menu buttons. The helpers read the right button from correctButtonIndex and the
 * words to tap from currentQuestion.
 */
package com.dalvivel.dalvivel;

import static com.dalvivel.dalvivel.GrammarFixture.*;
import static com.dalvivel.dalvivel.MainMenu.idle;
import static com.dalvivel.dalvivel.MainMenu.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The verb-tense quiz of an en app's grammar menu (groups 2 to 4). */
@RunWith(RobolectricTestRunner.class)
public class XQuizGrammarVerbsTest {

    static XQuizGrammarVerbs open(int verb, String type) {
        Intent intent = new Intent(app(), XQuizGrammarVerbs.class)
                .putExtra(str(R.string.set_no), verb).putExtra("GRAMMAR_TYPE", type);
        return start(XQuizGrammarVerbs.class, intent);
    }

    static Button choice(XQuizGrammarVerbs quiz, boolean right) {
        // correctButtonIndex runs 1 to 3; the wrong pick is the next button round, for example 3 %
        // 3 + 1 = 1.
        int index = right ? quiz.correctButtonIndex : quiz.correctButtonIndex % 3 + 1;
        return index == 1 ? quiz.choiceA : index == 2 ? quiz.choiceB : quiz.choiceC;
    }

    static void tap(XQuizGrammarVerbs quiz, String word) {
        for (Button b : quiz.choiceButtons) {
            if (b.getVisibility() == View.VISIBLE && b.isEnabled() && b.getText().toString().equals(word)) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no button reads " + word);
    }

    @Test
    public void formsThenSentencesThenTheAnswersScreenWithThePercent() {
        prefs().edit().putBoolean(str(R.string.answers_off), true).putString(str(R.string.sp_keyvq2), "0,0").commit();
        XQuizGrammarVerbs quiz = open(1, "simp_past");
        // The title pairs the base form with the tense's form, joined by a double arrow.
        assertEquals("eat \u21D2 ate", quiz.titleView.getText().toString());
        quiz.nextButton.performClick();
        for (int i = 0; i < 4; i++) {
            choice(quiz, i != 0).performClick();
            idle(1300);
        }
        // One more wait after the last choice, before currentQuestion is read for the first
        // sentence.
        idle(1300);
        for (int i = 0; i < 4; i++) {
            for (String word : quiz.currentQuestion.split(",")) tap(quiz, word);
            // Tapping the words in currentQuestion order builds exactly the sentence held in
            // correctAnswer.
            assertEquals(quiz.correctAnswer, quiz.sentenceText.getText().toString());
            quiz.okButton.performClick();
            idle(1300);
        }
        idle(1300);

        Intent answers = next(quiz);
        assertEquals(VCAnswersGrammar.class.getName(), answers.getComponent().getClassName());
        // Seven of eight right, the first choice being the wrong one: 87.5, kept as 87.
        assertEquals(87, answers.getIntExtra(str(R.string.score), -1));
        assertEquals("simp_past", answers.getStringExtra("GRAMMAR_TYPE"));
        assertEquals(1, answers.getIntExtra(str(R.string.set_no), -1));
        // The right answers are joined with ,, so eight entries come back, one per question.
        assertEquals(8, answers.getStringExtra(str(R.string.all_corrects)).split(",,").length);
        assertEquals("0,87", prefs().getString(str(R.string.sp_keyvq2), ""));
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void answerDialogAndBackMenu() {
        XQuizGrammarVerbs quiz = open(0, "pres_cont");
        assertEquals("walk \u21D2 walking", quiz.titleView.getText().toString());
        quiz.nextButton.performClick();
        choice(quiz, true).performClick();
        idle(1300);
        // answers_off is not set in this test, and the info dialog appears after the answer.
        assertTrue(quiz.infoDialog.isShowing());
        quiz.infoDialog.findViewById(R.id.bDismissD).performClick();
        assertEquals(1, quiz.questionIndex);
        // Dismissing moves to question 1 and resets answered for it.
        assertFalse(quiz.answered);

        quiz.goBackButton.performClick();
        quiz.backDialog.findViewById(R.id.bDismissB).performClick();
        // bDismissB only closes the back menu; the back key then opens it again.
        assertFalse(quiz.isFinishing());
        quiz.onBackPressed();
        quiz.backDialog.findViewById(R.id.bMenu).performClick();
        assertTrue(quiz.isFinishing());
        assertNull(next(quiz));
    }
}
