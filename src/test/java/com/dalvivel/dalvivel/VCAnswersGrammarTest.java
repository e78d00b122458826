/*
 * Robolectric tests for the grammar answers screen, each started with an intent shaped like the
 * one a sentence quiz hands on. The fixture carries two questions, two correct sentences and two
 * given answers as strings whose entries are separated by a double comma, plus a 50 % score, set
 * 3, a grammar type and a quiz key. The tests then read the list rows, find the score and streak
 * dialogs among Robolectric's shown dialogs, check the saved five-score history and inspect the
 * intent that the redo and menu buttons start.
 */
package com.dalvivel.dalvivel;

import static com.dalvivel.dalvivel.GrammarFixture.*;
import static com.dalvivel.dalvivel.MainMenu.idle;
import static com.dalvivel.dalvivel.MainMenu.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VCAnswersGrammarTest {

    /** The intent VCGrammarQuiz hands on after lesson 0 with one of two sentences right. */
    static Intent fromSentenceQuiz(String type) {
        Intent intent = new Intent(app(), VCAnswersGrammar.class);
        intent.putExtra(str(R.string.score), 50);
        intent.putExtra(str(R.string.all_questions), "我,是,学生,,他,是,老师,,");
        intent.putExtra(str(R.string.all_corrects), "我是学生,,他是老师,,");
        intent.putExtra(str(R.string.all_answers), "我是学生,,是他老师 ,,");
        intent.putExtra(str(R.string.set_no), 3);
        intent.putExtra("GRAMMAR_TYPE", type);
        intent.putExtra(str(R.string.key_qt), "quiz1");
        return intent;
    }

    /**
     * Picks the score dialog out of every dialog shown so far by looking for its graph view. It
     * returns null when none has shown, so a caller that uses the result then fails with a
     * NullPointerException rather than an assertion message.
     */
    static Dialog scoreDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.rGraph) != null) return d;
        }
        return null;
    }

    /**
     * Finds the streak popup the same way, by its text view, and returns null when it has not
     * shown, which the second half of the streak test relies on.
     */
    static Dialog streakDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.tTextD) != null) return d;
        }
        return null;
    }

    /**
     * Compares pictures by the drawable resource id the background was created from, which
     * Robolectric's drawable shadow records, rather than by pixels.
     */
    static int resOf(ImageView v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    @Test
    public void answerRowsScoreHistoryAndScoreDialog() {
        // Seeds five earlier scores. Saving this result drops the oldest entry (5) and appends 50,
        // giving the history checked further down.
        prefs().edit().putString(str(R.string.sp_fivescores), "5,60,70,80,90").commit();
        VCAnswersGrammar answers = start(VCAnswersGrammar.class, fromSentenceQuiz("course_phrases"));

        ListView list = answers.findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        View right = list.getAdapter().getView(0, null, list);
        assertEquals("我,是,学生", ((TextView) right.findViewById(R.id.tQuestion)).getText().toString());
        assertEquals("我是学生", ((TextView) right.findViewById(R.id.tUAnswer)).getText().toString());
        // A correct answer hides the correct-answer line; only the wrong row below shows it, next
        // to the wrong icon.
        assertEquals(View.GONE, right.findViewById(R.id.tCAnswer).getVisibility());
        View wrong = list.getAdapter().getView(1, null, list);
        // The trailing space is shown exactly as it was typed.
        assertEquals("是他老师 ", ((TextView) wrong.findViewById(R.id.tUAnswer)).getText().toString());
        assertEquals("他是老师", ((TextView) wrong.findViewById(R.id.tCAnswer)).getText().toString());
        assertEquals(R.drawable.a_icon_wrong, resOf(wrong.findViewById(R.id.iUAnswer)));

        assertEquals("60,70,80,90,50", prefs().getString(str(R.string.sp_fivescores), ""));

        Dialog score = scoreDialog();
        assertTrue(score.isShowing());
        assertEquals("50%", ((TextView) score.findViewById(R.id.tScore)).getText().toString());
        assertEquals(R.drawable.a_prize_goldcup, resOf(score.findViewById(R.id.iPrize)));
        assertEquals(R.drawable.a_bunnysml, resOf(score.findViewById(R.id.iDisplayR)));
        int[] bars = {R.id.tScore1, R.id.tScore2, R.id.tScore3, R.id.tScore4, R.id.tScore5};
        String[] expected = {"60%", "70%", "80%", "90%", "50%"};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], ((TextView) score.findViewById(bars[i])).getText().toString());
        }
        // Each bar's height is the graph height scaled by its percent with integer division; for
        // the fourth bar (90 %) and a graph height of 200 that is 200 * 90 / 100 = 180.
        assertEquals(answers.graphHeight * 90 / 100, score.findViewById(R.id.iScore4).getLayoutParams().height);
        score.findViewById(R.id.bExit).performClick();
        assertFalse(score.isShowing());
    }

    @Test
    public void aBlankLastAnswerKeepsItsRow() {
        // The answers become "我是学生,,,,", which leaves the second answer empty. The list must still
        // show two rows, with a blank user answer next to the correct sentence.
        Intent intent = fromSentenceQuiz("course_phrases").putExtra(str(R.string.all_answers), "我是学生,,,,");
        ListView list = start(VCAnswersGrammar.class, intent).findViewById(R.id.listView);
        assertEquals(2, list.getAdapter().getCount());
        View blank = list.getAdapter().getView(1, null, list);
        assertEquals("", ((TextView) blank.findViewById(R.id.tUAnswer)).getText().toString());
        assertEquals("他是老师", ((TextView) blank.findViewById(R.id.tCAnswer)).getText().toString());
    }

    @Test
    public void firstResultOfTheDayShowsTheStreakOnce() {
        VCAnswersGrammar answers = start(VCAnswersGrammar.class, fromSentenceQuiz("course_phrases"));
        // Lets the main looper run 400 ms so a streak popup posted with a delay has time to show.
        idle(400);
        Dialog streak = streakDialog();
        assertTrue(streak.isShowing());
        // The expected text is the streak string formatted with 1, the count for a first result of
        // the day.
        assertEquals(answers.getString(R.string.is_streak_done_en, 1),
                ((TextView) streak.findViewById(R.id.tTextD)).getText().toString());
        streak.findViewById(R.id.bDismissD).performClick();
        assertFalse(streak.isShowing());

        // Clears the shown-dialog list so that the lookup below sees only what the second start
        // shows. A second result on the same day must not bring the streak back.
        ShadowDialog.reset();
        start(VCAnswersGrammar.class, fromSentenceQuiz("course_phrases"));
        idle(400);
        assertNull(streakDialog());
    }

    @Test
    public void menuLeavesAndRedoRestartsTheQuiz() {
        VCAnswersGrammar answers = start(VCAnswersGrammar.class, fromSentenceQuiz("course_phrases"));
        // Redo starts VCGrammarQuiz for the course_phrases type, carries set number 3 over and
        // finishes this screen.
        answers.findViewById(R.id.bReplay).performClick();
        Intent redo = next(answers);
        assertEquals(VCGrammarQuiz.class.getName(), redo.getComponent().getClassName());
        assertEquals(3, redo.getIntExtra(str(R.string.set_no), -1));
        assertTrue(answers.isFinishing());

        VCAnswersGrammar again = start(VCAnswersGrammar.class, fromSentenceQuiz("course_phrases"));
        // The menu button only finishes the screen; the fixture's next returns null for it because
        // no further activity was started.
        again.findViewById(R.id.bMenu).performClick();
        assertTrue(again.isFinishing());
        assertNull(next(again));
    }

    @Test
    public void redoOpensTheQuizOfEachGrammarType() {
        // Pairs of a grammar type and the quiz class that redo must open for it; the redo intent
        // must also carry the type on.
        String[][] routes = {{"adjectives", XQuizGrammarAdj.class.getName()},
                {"simp_past", XQuizGrammarVerbs.class.getName()},
                {"phrasal_verbs", XQuizGrammarPVerbs.class.getName()},
                {"phrase_quiz", XQuizPhrase.class.getName()},
                {"ja_grammar", XQuizGrammarJA.class.getName()}};
        for (String[] route : routes) {
            VCAnswersGrammar answers = start(VCAnswersGrammar.class, fromSentenceQuiz(route[0]));
            answers.findViewById(R.id.bReplay).performClick();
            Intent redo = next(answers);
            assertEquals(route[1], redo.getComponent().getClassName());
            assertEquals(route[0], redo.getStringExtra("GRAMMAR_TYPE"));
        }
    }
}
