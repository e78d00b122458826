/*
 * Robolectric tests drive the multiple-choice quiz from the phrase menu through to the results
 * screen. The helper open reaches the quiz through VCMenuPhrasesTest.openSet, so every test
 * depends on that class's navigation and stored preferences. The helper answer reads the current
 * QuizItem, taps either the right button or a different one, and waits 1300 ms for the quiz to
 * move on. The tests check the dialogs, the toggles, the sound pool, the score arithmetic and the
 * results intent. They also check that the answer buttons stay locked when the install check fails
 * after many opens.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.quiz.QuizItem;

@RunWith(RobolectricTestRunner.class)
public class VCMultiQuizTest {

    /** Main-menu item → phrase menu → set row → the quiz, built and resumed. */
    static VCMultiQuiz open(String ct, int row) {
        Intent intent = VCMenuPhrasesTest.openSet(ct, row);
        // Fails early if the set row leads to some other screen, so later assertions never run
        // against the wrong activity.
        assertEquals(VCMultiQuiz.class.getName(), intent.getComponent().getClassName());
        VCMultiQuiz quiz = Robolectric.buildActivity(VCMultiQuiz.class, intent).setup().get();
        VCMenuPhrasesTest.idle(100);
        return quiz;
    }

    static Button button(VCMultiQuiz quiz, int index) {
        // Maps answer numbers 1 to 4 onto the four buttons; any other value, including 0, falls
        // through to answerD.
        return index == 1 ? quiz.answerA : index == 2 ? quiz.answerB : index == 3 ? quiz.answerC : quiz.answerD;
    }

    static QuizItem current(VCMultiQuiz quiz) {
        // Returns the item at the activity's own questionIndex, so it always reflects the question
        // the quiz is on at that moment.
        return (QuizItem) quiz.questions.get(quiz.questionIndex);
    }

    /** Taps the right answer, or a wrong one, and waits for the next step. */
    static void answer(VCMultiQuiz quiz, boolean right) {
        int correct = current(quiz).answerIndex;
        // correct % 4 + 1 always names another button from 1 to 4: answer 4 gives 1 and answer 1
        // gives 2, so a wrong tap can never land on the right button.
        button(quiz, right ? correct : correct % 4 + 1).performClick();
        VCMenuPhrasesTest.idle(1300);
    }

    static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void multiQuizRunsSixteenQuestionsToTheResults() {
        VCMultiQuiz quiz = open("MultiQuiz", 0);
        // Every set yields sixteen questions, and sixteen is the divisor behind each score checked
        // below.
        assertEquals(16, quiz.questions.size());

        // Instruction dialog for the first sets.
        assertTrue(quiz.instructionDialog.isShowing());
        assertEquals(quiz.getString(R.string.is_c3_en), text(quiz.instructionDialog, R.id.tInst));
        quiz.instructionDialog.findViewById(R.id.bDismissI).performClick();
        assertFalse(quiz.instructionDialog.isShowing());

        // First half: the translation is asked, the Chinese answers carry pinyin; hint = first letter.
        QuizItem first = current(quiz);
        assertEquals(first.question, quiz.questionText.getText().toString());
        assertTrue(quiz.answerA.getText().toString().contains("\n"));
        quiz.hintButton.performClick();
        assertEquals(first.question.substring(0, 1), quiz.hintButton.getText().toString());

        // Listen plays once the sounds are loaded.
        shadowOf(quiz.soundPool).notifyResourceLoaded(R.raw.a_correct, true);
        shadowOf(quiz.soundPool).notifyResourceLoaded(R.raw.a_word, true);
        assertTrue(quiz.listenEnabled);
        quiz.listenButton.performClick();
        assertTrue(shadowOf(quiz.soundPool).wasResourcePlayed(R.raw.a_word));

        // Toggles, each confirmed by a toast dialog that closes after a second.
        quiz.soundsButton.performClick();
        // soundsOff starts true here, so the first tap turns sounds on, as the toast text
        // confirms.
        assertFalse(quiz.soundsOff);
        assertEquals("Sounds: On", text(quiz.toastDialog, R.id.toast_text));
        // 1100 ms is just past the one-second life of the toast dialog.
        VCMenuPhrasesTest.idle(1100);
        assertFalse(quiz.toastDialog.isShowing());
        quiz.romanButton.performClick();
        assertTrue(quiz.romanOff);
        // With romanization off, the answers lose their second line, the pinyin after the newline.
        assertFalse(quiz.answerA.getText().toString().contains("\n"));
        VCMenuPhrasesTest.idle(1100);
        // A second tap turns pinyin back on, so the second-half checks on questionWithPhonetic and
        // pinyinA see it shown.
        quiz.romanButton.performClick();
        VCMenuPhrasesTest.idle(1100);

        // Back mid-quiz asks first; dismissing keeps the quiz.
        quiz.onBackPressed();
        assertTrue(quiz.backDialog.isShowing());
        quiz.backDialog.findViewById(R.id.bDismissB).performClick();
        assertFalse(quiz.backDialog.isShowing());
        assertFalse(quiz.isFinishing());

        // Each answer shows the answer dialog; its button moves on.
        for (int i = 0; i < 16; i++) {
            // Index 8 is the first question of the second half of sixteen, where the question and
            // answer languages swap.
            if (i == 8) {
                // Second half: the Chinese with pinyin is asked, translations are the answers.
                QuizItem q = current(quiz);
                assertEquals(q.questionWithPhonetic, quiz.questionText.getText().toString());
                assertEquals(q.pinyinA, quiz.answerA.getText().toString());
            }
            // Only i == 3 is answered wrong, which leaves 15 right answers out of 16.
            answer(quiz, i != 3);
            assertTrue(quiz.answerDialog.isShowing());
            quiz.answerDialog.findViewById(R.id.bDismissD).performClick();
        }
        // The extra wait after the last dismissal lets the delayed hand-off to the results screen
        // run.
        VCMenuPhrasesTest.idle(1300);

        Intent results = shadowOf(quiz).getNextStartedActivity();
        assertEquals(VCAnswers.class.getName(), results.getComponent().getClassName());
        // 15 * 100 / 16 is 93.75, and the intent carries 93, so the fraction is dropped rather
        // than rounded.
        assertEquals(93, results.getIntExtra("score", -1)); // 15 of 16
        assertEquals("gre1", results.getStringExtra("setname"));
        // all_answers joins one entry per question with xz, so splitting it gives sixteen parts.
        assertEquals(16, results.getStringExtra("all_answers").split("xz").length);
        assertTrue(quiz.isFinishing());
    }

    @Test
    public void listenQuizUsesTheListenLayout() {
        VCMultiQuiz quiz = open("ListenQuiz", 1);
        // Listen mode uses a layout with no question text view, so questionText is null and the
        // question is only heard.
        assertTrue(quiz.listenMode);
        assertNull(quiz.questionText);
        assertEquals(quiz.getString(R.string.is_lq_en), text(quiz.instructionDialog, R.id.tInst));
        quiz.instructionDialog.findViewById(R.id.bDismissI).performClick();
        shadowOf(quiz.soundPool).notifyResourceLoaded(R.raw.a_correct, true);
        shadowOf(quiz.soundPool).notifyResourceLoaded(R.raw.a_word, true);
        quiz.listenButton.performClick();
        assertTrue(shadowOf(quiz.soundPool).wasResourcePlayed(R.raw.a_word));
        answer(quiz, true);
        // score counts right answers while the quiz runs; it becomes a percent only in the results
        // intent.
        assertEquals(1, quiz.score);
    }

    @Test
    public void scoreIsAPercentOfSixteenAndTheResultsScreenKeepsIt() {
        // Setting answers_off before opening suppresses the answer dialog, so each tap moves on
        // without a dismissal.
        VCMenuPhrasesTest.prefs().edit().putBoolean("answers_off", true).commit();
        VCMultiQuiz quiz = open("MultiQuiz", 2);
        // No instruction dialog from set 2 on; with answers off there is no answer dialog either.
        assertNull(quiz.instructionDialog);
        for (int i = 0; i < 15; i++) {
            // i % 4 == 0 is wrong at 0, 4, 8 and 12, which gives four misses and eleven hits over
            // fifteen questions.
            answer(quiz, i % 4 != 0);
            assertNull(quiz.answerDialog);
        }
        // The sixteenth answer is right, making 12 of 16: 12 * 100 / 16 = 75.
        button(quiz, current(quiz).answerIndex).performClick();
        quiz.backButton.performClick(); // the back menu is up as the quiz ends
        assertTrue(quiz.backDialog.isShowing());
        VCMenuPhrasesTest.idle(1300);
        quiz.onBackPressed(); // a second back while the results are on their way
        VCMenuPhrasesTest.idle(1300);
        Intent results = shadowOf(quiz).getNextStartedActivity();
        assertEquals(75, results.getIntExtra("score", -1)); // 12 of 16
        // A second getNextStartedActivity returning null shows that the back press during the
        // hand-off started no second results screen.
        assertNull(shadowOf(quiz).getNextStartedActivity());
        assertEquals("sho1", results.getStringExtra("setname"));

        // Building the results screen is the step that stores the score under SCORES_MQ as
        // setname:score.
        Robolectric.buildActivity(VCAnswers.class, results).setup();
        assertTrue(VCMenuPhrasesTest.prefs().getString("SCORES_MQ", "").contains("sho1:75"));
    }

    @Test
    public void romanizationWhileAnAnswerIsPendingKeepsTheAnswersLocked() {
        VCMenuPhrasesTest.prefs().edit().putBoolean("answers_off", true).commit();
        VCMultiQuiz quiz = open("MultiQuiz", 2);
        // With answers_off, this right tap scores and moves questionIndex to 1.
        button(quiz, current(quiz).answerIndex).performClick();
        quiz.romanButton.performClick();
        // This tap after the toggle must be ignored; score and questionIndex both staying at 1
        // show that the toggle did not unlock the buttons.
        button(quiz, current(quiz).answerIndex).performClick();
        assertEquals(1, quiz.score);
        assertEquals(1, quiz.questionIndex);
    }

    @Test
    public void leavingThroughTheBackMenu() {
        VCMultiQuiz quiz = open("MultiQuiz", 3);
        quiz.backButton.performClick();
        quiz.backDialog.findViewById(R.id.bMenu).performClick();
        assertTrue(quiz.isFinishing());
        // The menu choice finishes the quiz without starting any screen, unlike the path to the
        // results.
        assertNull(shadowOf(quiz).getNextStartedActivity());
    }

    @Test
    public void manyOpensOfANonStoreInstallLeaveTheAnswersDead() {
        // Seeding CHECK_COUNT_M at 5 pushes this open past the count at which the answer buttons
        // stop responding, so a tap leaves questionIndex at 0.
        VCMenuPhrasesTest.prefs().edit().putInt("CHECK_COUNT_M", 5).commit();
        VCMultiQuiz quiz = open("MultiQuiz", 2);
        quiz.answerA.performClick();
        assertEquals(0, quiz.questionIndex);

        // Once installFromStore has run, the same counter no longer blocks the buttons.
        VCMenuPhrasesTest.installFromStore();
        quiz = open("MultiQuiz", 2);
        quiz.answerA.performClick();
        assertEquals(1, quiz.questionIndex);
    }
}
