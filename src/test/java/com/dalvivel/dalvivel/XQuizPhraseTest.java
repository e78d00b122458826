/*
 * Takes the phrase quiz through ten phrases, building each from word buttons with one left
 * incomplete, and checks the answers screen intent and the saved score. It then checks that cancel
 * clears a half-built phrase, that the answer dialog follows a right phrase when answers are not
 * switched off, and the back menu. Buttons are found by text from currentPhrase, so no phrase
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
import android.view.View;
import android.widget.Button;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The phrase-building quiz of an en app's grammar menu (group 6). */
@RunWith(RobolectricTestRunner.class)
public class XQuizPhraseTest {

    /** As the grammar menu starts it: prefs first, then set number and type. */
    static XQuizPhrase open(int set) {
        // key_ct holds the quiz class name and key_qt the score key, and that score key starts at
        // 0,0, one slot per set.
        prefs().edit().putString(str(R.string.key_ct), "XQuizPhrase").putString(str(R.string.key_qt), str(R.string.sp_keyphq))
                .putString(str(R.string.sp_keyphq), "0,0").commit();
        Intent intent = new Intent(app(), XQuizPhrase.class)
                .putExtra(str(R.string.set_no), set).putExtra("GRAMMAR_TYPE", "phrase_quiz");
        return start(XQuizPhrase.class, intent);
    }

    static void tap(XQuizPhrase quiz, String word) {
        for (Button b : quiz.answerButtons) {
            if (b.getVisibility() == View.VISIBLE && b.isEnabled() && b.getText().toString().equals(word)) {
                b.performClick();
                return;
            }
        }
        throw new AssertionError("no button reads " + word);
    }

    @Test
    public void tenPhrasesThenTheAnswersScreenWithTheScore() {
        prefs().edit().putBoolean(str(R.string.answers_off), true).commit();
        XQuizPhrase quiz = open(1);
        for (int i = 0; i < 10; i++) {
            String[] words = quiz.currentPhrase.split(" ");
            if (i == 3) {
                // Phrase 4 gets only its last word, so it counts wrong: nine of ten right gives
                // 90.
                tap(quiz, words[words.length - 1]);
            } else {
                for (String word : words) tap(quiz, word);
                // Each tapped word is followed by a space, so the built text ends with one.
                assertEquals(quiz.currentPhrase + " ", quiz.sentenceView.getText().toString());
            }
            quiz.okButton.performClick();
            idle(1300);
        }
        idle(1300);

        Intent answers = next(quiz);
        assertEquals(VCAnswersGrammar.class.getName(), answers.getComponent().getClassName());
        assertEquals(90, answers.getIntExtra(str(R.string.score), -1));
        assertEquals("phrase_quiz", answers.getStringExtra("GRAMMAR_TYPE"));
        assertEquals(10, answers.getStringExtra(str(R.string.all_answers)).split(",,").length);
        // Set 1 writes the second slot.
        assertEquals("0,90", prefs().getString(str(R.string.sp_keyphq), ""));
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void cancelAnswerDialogAndBackMenu() {
        XQuizPhrase quiz = open(0);
        String[] words = quiz.currentPhrase.split(" ");
        tap(quiz, words[0]);
        quiz.cancelButton.performClick();
        // Cancel clears the words tapped so far, so the phrase can be built again from its first
        // word.
        assertEquals("", quiz.sentenceView.getText().toString());
        for (String word : words) tap(quiz, word);
        quiz.okButton.performClick();
        idle(1300);
        assertTrue(quiz.answerDialog.isShowing());
        quiz.answerDialog.findViewById(R.id.bDismissD).performClick();
        assertFalse(quiz.answerDialog.isShowing());
        // One right phrase gives 10, the same ten points each that make nine right phrases 90.
        assertEquals(10, quiz.score);

        quiz.goBackButton.performClick();
        quiz.backDialog.findViewById(R.id.bMenu).performClick();
        assertTrue(quiz.isFinishing());
        assertNull(next(quiz));
    }
}
