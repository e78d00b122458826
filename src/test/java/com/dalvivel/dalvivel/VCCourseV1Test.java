/*
 * Drives the CourseV1 lesson under Robolectric, from the menu through the card preview into the
 * lesson. It taps views directly and advances the main looper's clock so the lesson's delayed
 * steps run without real waiting. openCourse reaches the lesson, answer picks a right or wrong
 * view for the current stage, and playOut alternates between dismissing instructions and answering
 * until the activity finishes. The tests then check the 20-question run, its score and the
 * hand-off to VCAnswers, along with the sound, romanisation and back-menu controls.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VCCourseV1Test {

    static void idle(long ms) {
        // idleFor runs every task posted to the main looper within the given span, so feedback
        // dialogs, toasts and next-question steps scheduled with a delay take place.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Menu → set → card preview → Next → the lesson. */
    static VCCourseV1 openCourse(int set) {
        VCDemo demo = VCMenuGameTest.openSet(VCMenuGameTest.openMenu("CourseV1"), set);
        demo.nextButton.performClick();
        return VCMenuGameTest.next(demo, VCCourseV1.class);
    }

    /** Taps the right answer of the question on screen, or a wrong one. */
    static void answer(VCCourseV1 c, boolean right) {
        // The wrong choice is correctIndex % 3 + 1, which maps 1→2, 2→3, 3→1 and 4→2. It always
        // lands in 1..3, so it fits both the four-picture and three-button stages, and it never
        // equals the 1-based correct index.
        int i = right ? c.correctIndex : c.correctIndex % 3 + 1;
        View[] v;
        // Stage 2 offers four pictures, and stage 3 offers three buttons. Any other stage falls
        // through to the button4 set.
        if (c.stage == 2) v = new View[] {c.pic2A, c.pic2B, c.pic2C, c.pic2D};
        else if (c.stage == 3) v = new View[] {c.button3A, c.button3B, c.button3C};
        else v = new View[] {c.button4A, c.button4B, c.button4C};
        // A disabled view takes no tap.
        if (v[i - 1].isEnabled()) v[i - 1].performClick();
    }

    /**
     * Answers every question left (all right except the 5th of the lesson), dismissing
     * instructions as they come, until the lesson leaves. Returns the answers given; seen[0]
     * counts the stage 3 instructions met.
     */
    static int playOut(VCCourseV1 c, int done, int[] seen) {
        int answered = 0;
        // The 60-pass guard stops the loop if the lesson stalls, so the count assertions fail
        // instead of the test hanging.
        for (int guard = 0; guard < 60 && !c.isFinishing(); guard++) {
            if (c.instLayout.getVisibility() == View.VISIBLE) {
                // seen[0] counts only the instructions whose text is the stage 3 string, since
                // other instruction screens are just dismissed.
                if (c.instText.getText().toString().equals(c.getString(R.string.is_c3_en))) seen[0]++;
                c.dismissIcon.performClick();
                idle(600);
            } else if (!c.finishing) {
                // An answer counts only if answerLog grew, because a disabled view ignores the tap
                // and that question is tried again on the next pass.
                int before = c.answerLog.length();
                // done + answered is the number of answers given so far, so only the fifth answer
                // of the lesson is wrong. With done 1, that happens when answered reaches 3.
                answer(c, done + answered != 4);
                if (c.answerLog.length() > before) answered++;
                idle(1500);
            } else {
                idle(1500);
            }
        }
        return answered;
    }

    @Test
    public void lessonRunsTwentyQuestionsThroughFourStagesToTheAnswers() {
        VCCourseV1 c = openCourse(0);
        // Set 0 starts with the stage 2 instructions.
        assertEquals(View.VISIBLE, c.instLayout.getVisibility());
        assertEquals(c.getString(R.string.is_c2_en), c.instText.getText().toString());
        c.dismissIcon.performClick();
        idle(600);
        assertEquals(View.GONE, c.instLayout.getVisibility());
        assertEquals(2, c.stage);
        // The first starts show the sounds hint bubble, whose exit leads to the answers hint.
        assertEquals(View.VISIBLE, c.instLayout2.getVisibility());
        assertTrue(((TextView) c.instLayout2.findViewById(R.id.tInst)).getText().toString().startsWith(c.getString(R.string.is_gs_en)));
        c.instLayout2.findViewById(R.id.bExit).performClick();
        assertEquals(View.VISIBLE, c.instLayout3.getVisibility());
        c.instLayout3.findViewById(R.id.bExit).performClick();
        assertEquals(View.GONE, c.instLayout3.getVisibility());
        // Stage 2 asks for the Chinese word, with its pinyin below.
        assertTrue(c.currentTarget, c.currentTarget.matches("\\p{IsHan}+"));
        assertTrue(((TextView) c.questionText).getText().toString().startsWith(c.currentTarget + "\n"));

        // The first answer shows the feedback dialog; its button moves on.
        answer(c, true);
        // The feedback dialog appears after a delay, so 1300 ms must pass before checking it.
        idle(1300);
        assertTrue(c.feedbackDialog.isShowing());
        c.feedbackDialog.findViewById(R.id.bDismissD).performClick();
        assertFalse(c.feedbackDialog.isShowing());
        // Answers hidden: the next questions follow on their own.
        c.answersIcon.performClick();
        assertTrue(c.toastDialog.isShowing());
        idle(1100);
        assertFalse(c.dialogShowing);

        int[] seen = new int[1];
        // The first answer was given by hand, so playOut starts with done = 1.
        int answered = 1 + playOut(c, 1, seen);
        assertEquals(1, seen[0]);
        assertEquals(20, answered);
        // Nineteen of the 20 answers were right and one was wrong, and 190 points are expected.
        assertEquals(190, c.scorePoints);
        Intent i = Shadows.shadowOf(c).getNextStartedActivity();
        assertEquals(VCAnswers.class.getName(), i.getComponent().getClassName());
        assertEquals(190, i.getIntExtra(c.getString(R.string.score), 0));
        assertEquals("ani1", i.getStringExtra(c.getString(R.string.setname)));
        // The answers extra joins all 20 answers with "xz".
        assertEquals(20, i.getStringExtra(c.getString(R.string.all_answers)).split("xz").length);
    }

    @Test
    public void soundsTogglesAndBackMenu() {
        SharedPreferences prefs = VCMenuGameTest.prefs();
        VCCourseV1 c = openCourse(2);
        // Later sets skip the instructions.
        assertEquals(View.GONE, c.instLayout.getVisibility());
        assertEquals(View.VISIBLE, c.pic2A.getVisibility());

        // Sounds on: once loaded, the word plays and the answer sound follows.
        c.soundsIcon.performClick();
        assertFalse(prefs.getBoolean(c.getString(R.string.sounds_off), true));
        idle(1100);
        // getIdentifier looks the raw sound up by name at run time, because the test refers to it
        // by name rather than through an R field.
        int word = c.getResources().getIdentifier("a_word", "raw", c.getPackageName());
        // ShadowSoundPool marks a sound as loaded only when told to, and listenEnabled becomes
        // true once the answer sounds and the word have been loaded.
        Shadows.shadowOf(c.soundPool).notifyResourceLoaded(R.raw.a_correct, true);
        Shadows.shadowOf(c.soundPool).notifyResourceLoaded(R.raw.a_wrong, true);
        Shadows.shadowOf(c.soundPool).notifyResourceLoaded(word, true);
        assertTrue(c.listenEnabled);
        answer(c, true);
        idle(300);
        assertTrue(Shadows.shadowOf(c.soundPool).wasResourcePlayed(R.raw.a_correct));
        idle(1300);
        c.feedbackDialog.findViewById(R.id.bDismissD).performClick();
        // The next question plays its word, and its listen button plays it again.
        idle(1100);
        assertTrue(Shadows.shadowOf(c.soundPool).wasResourcePlayed(word));
        // clearPlayed empties the record, so the next check proves the listen button itself played
        // the word again.
        Shadows.shadowOf(c.soundPool).clearPlayed();
        assertTrue(c.listen2Icon.isEnabled());
        c.listen2Icon.performClick();
        assertTrue(Shadows.shadowOf(c.soundPool).wasResourcePlayed(word));

        // The romanisation toggle redraws the question without its pinyin line.
        c.textFormatIcon.performClick();
        assertTrue(prefs.getBoolean(c.getString(R.string.roman_off), false));
        idle(1100);
        c.questionText.performClick();
        assertFalse(((TextView) c.questionText).getText().toString().contains("\n"));

        // Back opens the menu; its menu button leaves the lesson.
        c.goBackIcon.performClick();
        assertTrue(c.backDialog.isShowing());
        // The menu button is checked for null first, so a layout without it fails here rather than
        // with a NullPointerException on the click.
        View menu = c.backDialog.findViewById(R.id.bMenu);
        assertNotNull(menu);
        menu.performClick();
        assertTrue(c.isFinishing());
    }
}
