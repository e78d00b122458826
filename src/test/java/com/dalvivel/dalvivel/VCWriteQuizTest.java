/*
 * Robolectric test for VCWriteQuiz, reached through the write-quiz menu and VCDemo for set 0.
 * spell taps, letter by letter, the first enabled and visible button that shows each letter. The
 * test plays through listen, clear, and check with its answer dialog, then turns answers off for
 * the remaining words. It finally checks the score and the saved percentage on VCAnswers.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class VCWriteQuizTest {

    static void idle(long ms) {
        // Delegates to the course test's idle, so both tests advance the clock the same way.
        VCCourseV1Test.idle(ms);
    }

    /** Taps the letter buttons that spell the word, in order. */
    static void spell(VCWriteQuiz q, String word) {
        for (int i = 0; i < word.length(); i++) {
            String letter = word.substring(i, i + 1);
            Button hit = null;
            for (Button b : q.letterButtons) {
                // Taking the first enabled, visible match means a repeated letter uses a fresh
                // button. With no match, hit stays null and the click throws.
                if (hit == null && b.isEnabled() && b.getVisibility() == View.VISIBLE && b.getText().toString().equals(letter)) hit = b;
            }
            hit.performClick();
        }
    }

    @Test
    public void spellEightWordsWithClearCheckListenThenScoreAndAnswers() {
        SharedPreferences prefs = VCMenuGameTest.prefs();
        VCDemo demo = VCMenuGameTest.openSet(VCMenuGameTest.openMenu("WriteQuiz"), 0);
        demo.nextButton.performClick();
        VCWriteQuiz q = VCMenuGameTest.next(demo, VCWriteQuiz.class);
        assertTrue(q.instructionDialog.isShowing());
        q.instructionDialog.findViewById(R.id.bDismissI).performClick();

        // The word is the picture's pinyin in capitals, spread over shuffled letter buttons.
        String pinyin = (String) ((java.util.HashMap) q.questions.get(0)).get("r");
        assertEquals(pinyin.toUpperCase(), q.answer);
        assertEquals(q.answer.length(), q.wordLength);
        // The first button past the word's length is hidden, so no extra letter can be placed.
        assertEquals(View.INVISIBLE, q.letterButtons[q.wordLength].getVisibility());

        // Listen plays the word once its sounds have loaded.
        int word = q.getResources().getIdentifier("a_word", "raw", q.getPackageName());
        // The word's sound is marked as loaded in the shadow pool, after which listen must be
        // enabled.
        Shadows.shadowOf(q.soundPool).notifyResourceLoaded(word, true);
        assertTrue(q.listenEnabled);
        q.listenButton.performClick();
        assertTrue(Shadows.shadowOf(q.soundPool).wasResourcePlayed(word));

        // A letter, then clear.
        String first = q.answer.substring(0, 1);
        spell(q, first);
        assertEquals(first, q.answerSlots[0].getText().toString());
        // Clear empties the typed text and enables the used button again.
        q.clearButton.performClick();
        assertEquals("", q.typedText);
        assertTrue(q.letterButtons[0].isEnabled());

        // Check: the answer dialog, whose button moves on.
        spell(q, q.answer);
        // With the word filled in, the skip button acts as check, and the answer dialog follows
        // 1.3 s later.
        q.skipButton.performClick();
        idle(1300);
        assertTrue(q.answerDialog.isShowing());
        q.answerDialog.findViewById(R.id.bDismissD).performClick();
        assertEquals(1, q.questionIndex);
        // One correct word is worth 10 points.
        assertEquals(10, q.score);

        // Answers off: the rest follows on its own; the last word is left wrong.
        q.answersButton.performClick();
        idle(1100);
        for (int i = 1; i < 8; i++) {
            // Words 1 to 6 are spelled, and the eighth (index 7) is checked empty, so the total is
            // 7 × 10 = 70.
            if (i < 7) spell(q, q.answer);
            q.skipButton.performClick();
            idle(1300);
        }
        assertTrue(q.quizFinished);
        assertEquals(70, q.score);
        idle(1300);
        VCAnswers a = VCMenuGameTest.next(q, VCAnswers.class);
        assertEquals(8, a.answerList.size());
        // 70 of 80 points is 87 %, kept for set 0 of the write quiz.
        assertEquals(87, a.scorePercent);
        // The percentage is stored as the first comma-separated entry of scores_wq1.
        assertEquals("87", prefs.getString("scores_wq1", "").split(",")[0]);
        // The answers screen stays open for review.
        assertFalse(a.isFinishing());
    }
}
