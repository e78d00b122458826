/*
 * Drives the adjective quiz through a full set and through its dialogs. The helpers find a choice
 * button by its text and read the raw question map at questionIndex, whose keys give the right
 * word a1, the wrong word a2, the full sentence s and the comma-joined words p. The first test
 * answers four blanks and four word-order sentences, one blank wrong, then checks the answers
 * screen intent and the stored score. The second checks that the answer dialog survives pause and
 * resume and that the back menu leaves without a next screen.
 */
package com.dalvivel.dalvivel;

import static com.dalvivel.dalvivel.GrammarFixture.*;
import static com.dalvivel.dalvivel.MainMenu.idle;
import static com.dalvivel.dalvivel.MainMenu.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

/** The adjective quiz of an en app's grammar menu (group 1). */
@RunWith(RobolectricTestRunner.class)
public class XQuizGrammarAdjTest {

    static Intent intent(int set) {
        return new Intent(app(), XQuizGrammarAdj.class)
                .putExtra(str(R.string.set_no), set).putExtra("GRAMMAR_TYPE", "adjectives");
    }

    static XQuizGrammarAdj open(int set) {
        return start(XQuizGrammarAdj.class, intent(set));
    }

    /**
     * Taps the first visible, enabled button whose text is the word; hidden or disabled ones are
     * skipped, and no match fails the test at once rather than letting the quiz stall.
     */
    static void tap(XQuizGrammarAdj quiz, String word) {
        for (Button b : quiz.choiceButtons) {
            if (b.getVisibility() == View.VISIBLE && b.isEnabled() && b.getText().toString().equals(word)) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no button reads " + word);
    }

    static HashMap current(XQuizGrammarAdj quiz) {
        return (HashMap) quiz.questions.get(quiz.questionIndex);
    }

    @Test
    public void choicesThenSentencesThenTheAnswersScreenWithThePercent() {
        // The grammar menu has written one score per set.
        prefs().edit().putBoolean(str(R.string.answers_off), true).putString(str(R.string.sp_keyadj), "0,0").commit();
        XQuizGrammarAdj quiz = open(0);
        assertEquals("Comparatives\n(Comparatives)", quiz.titleText.getText().toString());
        quiz.nextButton.performClick();

        // Four blanks to fill: three right, one wrong.
        for (int i = 0; i < 4; i++) {
            HashMap q = current(quiz);
            // Index 2 taps the wrong word a2, so exactly one of the eight answers is wrong.
            tap(quiz, (String) q.get(i == 2 ? "a2" : "a1"));
            // After a right choice the sentence view shows the completed sentence s; the wrong one
            // is not checked.
            if (i != 2) assertEquals(q.get("s"), quiz.sentenceText.getText().toString());
            quiz.okButton.performClick();
            idle(1300);
        }
        // Four sentences to build from their words.
        for (int i = 0; i < 4; i++) {
            for (String word : ((String) current(quiz).get("p")).split(",")) tap(quiz, word);
            quiz.okButton.performClick();
            idle(1300);
        }
        idle(1300);

        Intent answers = next(quiz);
        assertNotNull(answers);
        assertEquals(VCAnswersGrammar.class.getName(), answers.getComponent().getClassName());
        // Seven of eight right: 7 * 100 / 8 is 87.5, kept as 87 with the fraction dropped.
        assertEquals(87, answers.getIntExtra(str(R.string.score), -1));
        assertEquals("adjectives", answers.getStringExtra("GRAMMAR_TYPE"));
        assertEquals(8, answers.getStringExtra(str(R.string.all_questions)).split(",,").length);
        assertEquals(8, answers.getStringExtra(str(R.string.all_answers)).split(",,").length);
        assertTrue(quiz.isFinishing());
        // Set 0 takes the first of the two comma-separated slots; the second keeps its 0.
        assertEquals("87,0", prefs().getString(str(R.string.sp_keyadj), ""));
    }

    @Test
    public void answerDialogOverAPauseAndBackMenu() {
        // Sounds are switched on so the answer tries to play its sound, the case the pause below
        // exercises.
        prefs().edit().putBoolean(str(R.string.sounds_off), false).commit();
        ActivityController<XQuizGrammarAdj> controller = Robolectric.buildActivity(XQuizGrammarAdj.class, intent(1)).setup();
        XQuizGrammarAdj quiz = controller.get();
        quiz.nextButton.performClick();
        HashMap q = current(quiz);
        tap(quiz, (String) q.get("a2"));
        quiz.okButton.performClick();
        // Paused before the answer's sound and dialog are due, and again once the dialog is up:
        // the sound finds no pool, and the dialog, the only way on, stays open.
        controller.pause();
        idle(1300);
        controller.resume().pause().resume();
        assertTrue(quiz.answerDialog.isShowing());
        quiz.answerDialog.findViewById(R.id.bDismissD).performClick();
        // Dismissing the dialog moves on from question 0 to question 1.
        assertEquals(1, quiz.questionIndex);

        quiz.goBackIcon.performClick();
        quiz.backDialog.findViewById(R.id.bMenu).performClick();
        assertTrue(quiz.isFinishing());
        assertNull(next(quiz));
    }
}
