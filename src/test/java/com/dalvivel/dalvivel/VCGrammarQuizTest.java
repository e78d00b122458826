/*
 * Tests the grammar quiz, which opens on a rule page and then has the learner build each sentence
 * by tapping word buttons and pressing OK. tapWords finds each word among the visible, enabled
 * buttons. check presses OK, waits for the feedback and returns the answer dialog, or null when
 * answers are off. The tests cover scoring and the answers-screen extras, the partial-sentence and
 * Cancel rules, the saved sound and answer toggles, the word list hidden for Chinese learners, and
 * the back menu.
 */
package com.dalvivel.dalvivel;

import static com.dalvivel.dalvivel.GrammarFixture.*;
import static com.dalvivel.dalvivel.MainMenu.idle;
import static com.dalvivel.dalvivel.MainMenu.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class VCGrammarQuizTest {

    /** Main menu → Grammar → lesson row → the quiz, on its first (rule) page. */
    static VCGrammarQuiz openLesson(int lesson) {
        VCMenuGrammar menu = VCMenuGrammarTest.openMenu();
        return start(VCGrammarQuiz.class, VCMenuGrammarTest.tapLesson(menu, lesson));
    }

    static void tapWords(VCGrammarQuiz quiz, String... words) {
        for (String word : words) {
            Button found = null;
            // Only visible, enabled buttons match, and tapping a button disables it until Cancel.
            // A word used twice therefore needs two buttons that show it.
            for (Button b : quiz.answerButtons) {
                if (b.getVisibility() == View.VISIBLE && b.isEnabled() && b.getText().toString().equals(word)) {
                    found = b;
                    break;
                }
            }
            // The message names the missing word, so a failed lookup shows which tap could not be
            // made.
            assertNotNull("a button reads " + word, found);
            found.performClick();
        }
    }

    /** Taps OK and waits for the feedback; returns the answer dialog (null when answers are off). */
    static Dialog check(VCGrammarQuiz quiz) {
        quiz.okButton.performClick();
        // The feedback appears after a delay, so 1300 ms pass before the dialog is read.
        idle(1300);
        return quiz.answersOff ? null : quiz.answerDialog;
    }

    @Test
    public void buildTheSentencesCheckThemThenTheAnswersScreen() {
        VCGrammarQuiz quiz = openLesson(0);
        String[] titles = quiz.getResources().getStringArray(R.array.g_titles_en);
        assertEquals(titles[0], quiz.titleView.getText().toString());
        assertEquals(View.VISIBLE, quiz.wordView.getVisibility());
        // OK stays hidden while the rule page shows.
        assertEquals(View.INVISIBLE, quiz.okButton.getVisibility());

        quiz.nextButton.performClick();
        // The first sentence has three words, so only three answer buttons show.
        assertEquals(View.VISIBLE, quiz.answerButtons[2].getVisibility());
        assertEquals(View.INVISIBLE, quiz.answerButtons[3].getVisibility());
        tapWords(quiz, "我", "是", "学生");
        assertEquals("我是学生", quiz.sentenceView.getText().toString());
        Dialog right = check(quiz);
        assertTrue(right.isShowing());
        assertEquals("我是学生", ((TextView) right.findViewById(R.id.tTextD)).getText().toString());
        assertEquals(R.drawable.a_bunnysml,
                shadowOf(((ImageView) right.findViewById(R.id.iDisplayD)).getDrawable()).getCreatedFromResId());
        right.findViewById(R.id.bDismissD).performClick();
        assertFalse(right.isShowing());

        // Second sentence, words in the wrong order.
        tapWords(quiz, "是", "他", "老师");
        Dialog wrong = check(quiz);
        assertEquals("他是老师", ((TextView) wrong.findViewById(R.id.tTextD)).getText().toString());
        assertEquals(R.drawable.a_bunnysad,
                shadowOf(((ImageView) wrong.findViewById(R.id.iDisplayD)).getDrawable()).getCreatedFromResId());
        wrong.findViewById(R.id.bDismissD).performClick();
        idle(1300);

        Intent answers = next(quiz);
        assertEquals(VCAnswersGrammar.class.getName(), answers.getComponent().getClassName());
        // With one sentence of two right, the score extra is 50.
        assertEquals(50, answers.getIntExtra(str(R.string.score), -1));
        // Each sentence's words are joined by commas, and each sentence ends with ",,". The
        // answers list gives the built sentences in the same form, with a trailing space after the
        // wrong one.
        assertEquals("我,是,学生,,他,是,老师,,", answers.getStringExtra(str(R.string.all_questions)));
        assertEquals("我是学生,,他是老师,,", answers.getStringExtra(str(R.string.all_corrects)));
        assertEquals("我是学生,,是他老师 ,,", answers.getStringExtra(str(R.string.all_answers)));
        assertEquals("course_phrases", answers.getStringExtra("GRAMMAR_TYPE"));
        assertEquals(0, answers.getIntExtra(str(R.string.set_no), -1));
        assertTrue(quiz.isFinishing());
        // The per-lesson record begins with the score and then the lesson number.
        assertTrue(prefs().getString("sp_keygqx", "").startsWith("50,0,"));

        // The results graph holds this quiz once.
        start(VCAnswersGrammar.class, answers);
        // The five-scores list ends with this quiz's 50, and it appears only once.
        assertEquals("10,20,30,40,50", prefs().getString(str(R.string.sp_fivescores), ""));
    }

    @Test
    public void sentenceCheckRules() {
        VCGrammarQuiz quiz = openLesson(7);
        quiz.nextButton.performClick();
        // A partial sentence is wrong, even with the right words so far.
        tapWords(quiz, "我", "有", "三");
        check(quiz).findViewById(R.id.bDismissD).performClick();
        assertEquals(0, quiz.score);
        // Cancel puts the words back; all in order is right.
        tapWords(quiz, "桌子", "上");
        quiz.cancelButton.performClick();
        assertEquals("", quiz.sentenceView.getText().toString());
        // Cancel re-enables all six word buttons.
        for (int i = 0; i < 6; i++) assertTrue(quiz.answerButtons[i].isEnabled());
        tapWords(quiz, "桌子", "上", "有", "两", "个", "苹果");
        check(quiz).findViewById(R.id.bDismissD).performClick();
        assertEquals(10, quiz.score);
        idle(1300);
        // With one of the lesson's two sentences right, the final score is again 50.
        assertEquals(50, next(quiz).getIntExtra(str(R.string.score), -1));
    }

    @Test
    public void togglesAreSavedSoundsPlayAndAnswersOffMovesOnWithoutTheDialog() {
        VCGrammarQuiz quiz = openLesson(1);
        quiz.nextButton.performClick();
        quiz.soundsToggle.performClick();
        // The sounds preference defaults to true here, so false proves the toggle stored sounds
        // on.
        assertFalse(prefs().getBoolean(str(R.string.sounds_off), true));
        assertTrue(quiz.toastDialog.isShowing());
        assertEquals(quiz.getString(R.string.is_gs_en) + ": " + quiz.getString(R.string.is_on_en),
                ((TextView) quiz.toastDialog.findViewById(R.id.toast_text)).getText().toString());
        idle(1100);
        // The toast closes itself after about a second.
        assertFalse(quiz.toastDialog.isShowing());

        quiz.answersToggle.performClick();
        assertTrue(prefs().getBoolean(str(R.string.answers_off), false));
        assertEquals(quiz.getString(R.string.is_sa_en) + ": " + quiz.getString(R.string.is_off_en),
                ((TextView) quiz.toastDialog.findViewById(R.id.toast_text)).getText().toString());
        idle(1100);
        ShadowSoundPool pool = shadowOf(quiz.soundPool);
        // All four effect sounds are marked loaded so the quiz can play them.
        for (int raw : new int[] {R.raw.a_win, R.raw.a_defeat, R.raw.a_correct, R.raw.a_wrong}) {
            pool.notifyResourceLoaded(raw, true);
        }
        tapWords(quiz, "我", "不", "是", "老师");
        // With answers off, OK plays the result sound and moves on without a dialog.
        assertNull(check(quiz));
        assertTrue(pool.wasResourcePlayed(R.raw.a_correct));
        assertEquals(1, quiz.questionIndex);
        // The new question re-enables its buttons.
        assertTrue(quiz.answerButtons[3].isEnabled());
    }

    @Test
    public void learnersWhoseLanguageIsTheAppsSeeNoWordList() {
        // The stored learner language "chs" hides the word list and switches the title to the
        // Chinese titles array.
        prefs().edit().putString(str(R.string.sp_keylang), "chs").commit();
        VCGrammarQuiz quiz = openLesson(4);
        assertEquals(View.GONE, quiz.wordView.getVisibility());
        assertEquals(quiz.getResources().getStringArray(R.array.g_titles_chs)[4], quiz.titleView.getText().toString());
        assertEquals(quiz.getResources().getStringArray(R.array.g_examples)[4], quiz.exampleView.getText().toString());
    }

    @Test
    public void backMenuStaysOrLeaves() {
        VCGrammarQuiz quiz = openLesson(2);
        quiz.goBackButton.performClick();
        assertTrue(quiz.backDialog.isShowing());
        // The dismiss button closes the dialog and keeps the quiz running.
        quiz.backDialog.findViewById(R.id.bDismissB).performClick();
        assertFalse(quiz.backDialog.isShowing());
        assertFalse(quiz.isFinishing());

        // The system back key opens the same dialog as the back button.
        quiz.onBackPressed();
        quiz.backDialog.findViewById(R.id.bMenu).performClick();
        assertTrue(quiz.isFinishing());
        // Leaving through the menu is expected to start no following screen.
        assertNull(next(quiz));
    }
}
