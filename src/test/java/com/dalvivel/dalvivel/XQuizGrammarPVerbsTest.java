/*
 * Plays two rounds of four-way phrasal-verb choices with one wrong pick and checks the answers
 * screen intent and the saved score. It then checks the answers toggle with its self-closing toast
 * and both ways into the back menu. The right button is read from correctPosition, so no answer
 * needs to be known ahead.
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
import android.widget.Button;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phrasal verb quiz of an en app's grammar menu (group 5). */
@RunWith(RobolectricTestRunner.class)
public class XQuizGrammarPVerbsTest {

    static XQuizGrammarPVerbs open(int set) {
        Intent intent = new Intent(app(), XQuizGrammarPVerbs.class)
                .putExtra(str(R.string.set_no), set).putExtra("GRAMMAR_TYPE", "phrasal_verbs");
        return start(XQuizGrammarPVerbs.class, intent);
    }

    static Button choice(XQuizGrammarPVerbs quiz, boolean right) {
        // correctPosition runs 1 to 4; the wrong pick is the next button round, for example 4 % 4
        // + 1 = 1.
        int index = right ? quiz.correctPosition : quiz.correctPosition % 4 + 1;
        return new Button[] {quiz.buttonA, quiz.buttonB, quiz.buttonC, quiz.buttonD}[index - 1];
    }

    @Test
    public void twoRoundsOfChoicesThenTheAnswersScreenWithThePercent() {
        prefs().edit().putBoolean(str(R.string.answers_off), true).putString(str(R.string.sp_keypvq), "0,0").commit();
        XQuizGrammarPVerbs quiz = open(1);
        assertEquals("get up\nget on\nget off\nget back", quiz.titleView.getText().toString());
        quiz.nextIcon.performClick();
        quiz.hintView.performClick();
        // The hint tap shows g, the first letter of every verb in set 1's title.
        assertEquals("g", quiz.hintView.getText().toString());
        for (int i = 0; i < 8; i++) {
            // Only i == 5 picks wrong, leaving seven of eight right: 700 / 8 is 87.5, kept as 87.
            choice(quiz, i != 5).performClick();
            idle(1300);
        }
        idle(1300);

        Intent answers = next(quiz);
        assertEquals(VCAnswersGrammar.class.getName(), answers.getComponent().getClassName());
        assertEquals(87, answers.getIntExtra(str(R.string.score), -1));
        assertEquals("phrasal_verbs", answers.getStringExtra("GRAMMAR_TYPE"));
        assertEquals(8, answers.getStringExtra(str(R.string.all_questions)).split(",,").length);
        // Set 1 writes the second slot of two.
        assertEquals("0,87", prefs().getString(str(R.string.sp_keypvq), ""));
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void toggleToastClosesItselfAndBackMenu() {
        XQuizGrammarPVerbs quiz = open(0);
        quiz.nextIcon.performClick();
        quiz.answersIcon.performClick();
        // Tapping the answers icon turns answers_off on, from false when unset, and the toast
        // reports it as off.
        assertTrue(prefs().getBoolean(str(R.string.answers_off), false));
        assertEquals(quiz.getString(R.string.is_sa_en) + ": " + quiz.getString(R.string.is_off_en),
                ((TextView) quiz.toastDialog.findViewById(R.id.toast_text)).getText().toString());
        // After 1100 ms of idling, the toast has closed by itself.
        idle(1100);
        assertFalse(quiz.toastDialog.isShowing());

        quiz.goBackIcon.performClick();
        // bDismissB closes the menu and leaves the quiz open; the back key then opens the same
        // menu again.
        quiz.menuDialog.findViewById(R.id.bDismissB).performClick();
        assertFalse(quiz.menuDialog.isShowing());
        quiz.onBackPressed();
        quiz.menuDialog.findViewById(R.id.bMenu).performClick();
        assertTrue(quiz.isFinishing());
        assertNull(next(quiz));
    }
}
