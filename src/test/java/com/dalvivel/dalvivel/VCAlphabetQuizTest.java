/*
 * Tests the alphabet quiz screen, opened through the quiz-set list with VCAlphabetQuizMenuTest's
 * helpers so it gets the extras a real row tap sends. Each test dismisses the instruction dialog
 * and answers through answer(). answer() presses the right or a wrong button, runs the looper 1200
 * ms so the answer dialog shows, reads its feedback and closes it. Scores are checked in the
 * comma-separated scores_alpq list in prefs_string, which holds one entry per set. The end dialog,
 * replay, the sound and answer toggles, and the back dialog are driven through their buttons.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The alphabet quiz, opened from a row of the quiz-set list. */
@RunWith(RobolectricTestRunner.class)
public class VCAlphabetQuizTest {

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static VCAlphabetQuiz openSet(int row) {
        VCAlphabetQuizMenu menu = VCAlphabetQuizMenuTest.open();
        Intent intent = VCAlphabetQuizMenuTest.tap(menu, row);
        return Robolectric.buildActivity(VCAlphabetQuiz.class, intent).setup().get();
    }

    static Button button(VCAlphabetQuiz quiz, int index) {
        Button[] all = {quiz.answerButtonA, quiz.answerButtonB, quiz.answerButtonC, quiz.answerButtonD};
        // index is 1-based like correctIndex: 1 selects answerButtonA and 4 selects answerButtonD.
        return all[index - 1];
    }

    /** Answers the current question (rightly or not) and closes the answer dialog that follows. */
    static String answer(VCAlphabetQuiz quiz, boolean right) {
        // A wrong pick is the next button round: correctIndex % 4 + 1 maps 1 to 2, 2 to 3, 3 to 4
        // and 4 to 1, so it never equals the right one.
        int pick = right ? quiz.correctIndex : quiz.correctIndex % 4 + 1;
        button(quiz, pick).performClick();
        // Gives the answer dialog 1200 ms of looper time to show before it is asserted.
        idle(1200);
        assertTrue(quiz.answerDialog.isShowing());
        String feedback = ((TextView) quiz.answerDialog.findViewById(R.id.tTextD)).getText().toString();
        quiz.answerDialog.findViewById(R.id.bDismissD).performClick();
        return feedback;
    }

    static void dismissInstructions(VCAlphabetQuiz quiz) {
        assertTrue(quiz.instructionDialog.isShowing());
        quiz.instructionDialog.findViewById(R.id.bDismissI).performClick();
    }

    @Test
    public void letterToSoundTwoRoundsScoreSavedEndDialogReplayAndMenu() {
        VCAlphabetQuiz quiz = openSet(0);
        dismissInstructions(quiz);
        // Letter shown, its reading asked among four.
        String letter = quiz.questionText.getText().toString();
        // Set 0 asks about the letters b, p, m, f and d, so the question must be one of them.
        assertTrue("bpmfd".contains(letter));
        String reading = button(quiz, quiz.correctIndex).getText().toString();
        // Feedback for a right answer is the letter and its reading on two lines.
        assertEquals(letter + "\n" + reading, answer(quiz, true));
        for (int i = 1; i < 9; i++) answer(quiz, true);
        answer(quiz, false);
        // Lets the end of the round run, which saves the score and shows the end dialog.
        idle(600);

        // Nine of ten right: 90 for set 0 under the key the achievements read.
        assertEquals("90,0,0", prefs().getString("scores_alpq", "").substring(0, 6));
        // The end dialog is taken as the newest dialog created, since the test holds no field for
        // it.
        Dialog end = ShadowDialog.getLatestDialog();
        assertEquals("90%", ((TextView) end.findViewById(R.id.tScoreAQE)).getText().toString());

        // Replay starts over in place.
        end.findViewById(R.id.bReplayAQE).performClick();
        assertFalse(end.isShowing());
        assertEquals(0, quiz.score);
        assertEquals(0, quiz.questionIndex);
        for (int i = 0; i < 10; i++) answer(quiz, true);
        idle(600);
        // A full second round replaces set 0's entry with 100.
        assertTrue(prefs().getString("scores_alpq", "").startsWith("100,"));
        end = ShadowDialog.getLatestDialog();
        end.findViewById(R.id.bMenuAQE).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void soundToLetterPlaysTheLetterAndAsksForIt() {
        VCAlphabetQuiz quiz = openSet(2);
        dismissInstructions(quiz);
        // In the sound-to-letter set, the written question is hidden and the listen button plays
        // the sound.
        assertEquals(View.INVISIBLE, quiz.questionText.getVisibility());
        // notifyResourceLoaded reports a_word as loaded to the pool before the listen button is
        // pressed.
        shadowOf(quiz.soundPool).notifyResourceLoaded(R.raw.a_word, true);
        quiz.listenButton.performClick();
        assertTrue(shadowOf(quiz.soundPool).wasResourcePlayed(R.raw.a_word));
        assertTrue("bpmfd".contains(button(quiz, quiz.correctIndex).getText().toString()));
    }

    @Test
    public void readingToLetter() {
        VCAlphabetQuiz quiz = openSet(1);
        dismissInstructions(quiz);
        String shown = quiz.questionText.getText().toString();
        String letter = button(quiz, quiz.correctIndex).getText().toString();
        // The shown reading is the letter plus o, except for d, which reads de; for example, b
        // shows bo.
        assertEquals(letter.equals("d") ? "de" : letter + "o", shown);
    }

    @Test
    public void wordQuizStudyPagesThenFifteenQuestions() {
        VCAlphabetQuiz quiz = openSet(3);
        // Five study pages, letter and reading with the example word.
        assertTrue(quiz.alphabetText1.getText().toString().startsWith("b"));
        assertEquals("八\nbā", quiz.alphabetText2.getText().toString());
        // Four presses move from b to the fifth page, d; one more press leaves the pages and shows
        // the instructions.
        for (int i = 0; i < 4; i++) quiz.nextButton.performClick();
        assertTrue(quiz.alphabetText1.getText().toString().startsWith("d"));
        quiz.nextButton.performClick();
        dismissInstructions(quiz);
        assertEquals(View.VISIBLE, quiz.answerButtonA.getVisibility());

        String feedback = answer(quiz, true);
        // Word-quiz feedback begins with one of the five letters.
        assertNotEquals(-1, "bpmfd".indexOf(feedback.charAt(0)));
        for (int i = 1; i < 14; i++) answer(quiz, true);
        answer(quiz, false);
        idle(600);
        // 14 of 15 right: 140 points scaled to 93, stored at set 3.
        assertEquals("93", prefs().getString("scores_alpq", "").split(",")[3]);
    }

    @Test
    public void soundsAndAnswersTogglesAndTheBackMenu() {
        VCAlphabetQuiz quiz = openSet(0);
        dismissInstructions(quiz);
        // All four effect sounds are reported loaded up front so each later play can be checked.
        for (int raw : new int[] {R.raw.a_win, R.raw.a_defeat, R.raw.a_correct, R.raw.a_wrong}) {
            shadowOf(quiz.soundPool).notifyResourceLoaded(raw, true);
        }
        // Sounds start off; the toggle saves the choice and says so in a short toast.
        quiz.soundsToggle.performClick();
        // The read defaults to true, so false proves the toggle wrote sounds_off.
        assertFalse(prefs().getBoolean("sounds_off", true));
        assertEquals("Sounds: On", ((TextView) quiz.toastDialog.findViewById(R.id.toast_text)).getText().toString());
        // Posted on the toast's window, so the second counts from its first frame.
        idle(1100);
        assertFalse(quiz.toastDialog.isShowing());
        // With sounds on, a right answer plays a_correct and a wrong one plays a_wrong.
        answer(quiz, true);
        assertTrue(shadowOf(quiz.soundPool).wasResourcePlayed(R.raw.a_correct));
        answer(quiz, false);
        assertTrue(shadowOf(quiz.soundPool).wasResourcePlayed(R.raw.a_wrong));

        // Answers off: no dialog, the next question follows by itself.
        quiz.answersToggle.performClick();
        assertTrue(prefs().getBoolean("answers_off", false));
        idle(1100);
        // Questions 0 to 2 were already answered, so this tap makes questionIndex 3; answered
        // stays true until the 1200 ms delay has run.
        button(quiz, quiz.correctIndex).performClick();
        assertEquals(3, quiz.questionIndex);
        assertTrue(quiz.answered);
        idle(1200);
        assertFalse(quiz.answered);

        // Back asks first: dismiss stays, menu leaves.
        quiz.goBackButton.performClick();
        // bDismissB closes the back dialog and keeps the quiz open, while bMenu finishes it.
        quiz.backMenuDialog.findViewById(R.id.bDismissB).performClick();
        assertFalse(quiz.isFinishing());
        quiz.goBackButton.performClick();
        quiz.backMenuDialog.findViewById(R.id.bMenu).performClick();
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void scoreKeyIsTheOneTheAchievementsAndSettingsRead() {
        // scoresKey gives scores_ plus the script name for hiragana, katakana and kanji, and
        // scores_ plus the set code for hangul and thai.
        assertEquals("scores_hiragana", VCAlphabetQuiz.scoresKey("hiragana", "hgq"));
        assertEquals("scores_katakana", VCAlphabetQuiz.scoresKey("katakana", "kkq"));
        assertEquals("scores_kanji", VCAlphabetQuiz.scoresKey("kanji", "kjq"));
        assertEquals("scores_koq", VCAlphabetQuiz.scoresKey("hangul", "koq"));
        assertEquals("scores_thq", VCAlphabetQuiz.scoresKey("thai", "thq"));
    }
}
