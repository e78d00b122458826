/*
 * Tests the Easy course: a drag round, where the right picture is dropped on a target, followed by
 * a picture round of taps. openCourse checks that the menu's grid cell shows the set's name, then
 * goes through the four-card preview into the lesson. dropOnTarget fakes the drag events, and
 * tapPicture taps the left or right picture. The tests follow the score, percentage, saved scores,
 * streak and star dialogs and Replay, then check the toggles and the second pass, where the word
 * is hidden.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipDescription;
import android.content.SharedPreferences;
import android.view.DragEvent;
import android.view.View;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VCEasyCourseTest {

    static void idle(long ms) {
        VCCourseV1Test.idle(ms);
    }

    static VCEasyCourse openCourse(int set) {
        VCMenuGame menu = VCMenuGameTest.openMenu("Easy");
        // Easy lists its sets through the star-prize cells.
        View cell = menu.gridView.getAdapter().getView(set, null, menu.gridView);
        assertEquals(((app.quiz.GrammarResult) menu.gameItems.get(set)).detail,
                ((android.widget.TextView) cell.findViewById(R.id.tSetName)).getText().toString());
        VCDemo demo = VCMenuGameTest.openSet(menu, set);
        assertEquals(4, demo.cards.size());
        demo.nextButton.performClick();
        return VCMenuGameTest.next(demo, VCEasyCourse.class);
    }

    static DragEvent drag(int action, String label) {
        // DragEvent has no public constructor, so reflection builds one and sets its private
        // action and clip description fields. This lets a drop be dispatched without a real drag.
        DragEvent e = ReflectionHelpers.callConstructor(DragEvent.class);
        ReflectionHelpers.setField(e, "mAction", action);
        if (label != null) {
            // The label of the clip description carries the dragged option's tag, and the drop
            // reads it to identify the option.
            ReflectionHelpers.setField(e, "mClipDescription", new ClipDescription(label, new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN}));
        }
        return e;
    }

    /** Drags the option (right or wrong) onto the target, using the option's own tag. */
    static void dropOnTarget(VCEasyCourse c, boolean right) {
        // 3 - correctSide swaps side 1 and side 2, so a wrong answer always picks the other
        // option.
        int side = right ? c.correctSide : 3 - c.correctSide;
        String tag = String.valueOf((side == 1 ? c.option1Image : c.option2Image).getTag());
        // Started, entered and drop are sent in the order a real drag produces them.
        c.targetImage.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_STARTED, null));
        c.targetImage.dispatchDragEvent(drag(DragEvent.ACTION_DRAG_ENTERED, null));
        c.targetImage.dispatchDragEvent(drag(DragEvent.ACTION_DROP, tag));
    }

    static void tapPicture(VCEasyCourse c, boolean right) {
        int side = right ? c.correctSide : 3 - c.correctSide;
        (side == 1 ? c.picA : c.picB).performClick();
    }

    @Test
    public void dragRoundThenPictureRoundsScoreStarsStreakAndEndDialog() {
        SharedPreferences prefs = VCMenuGameTest.prefs();
        VCEasyCourse c = openCourse(0);
        assertEquals(1, c.mode);
        assertEquals(View.VISIBLE, c.targetImage.getVisibility());

        // Drag the right picture onto the target: it is marked right, the feedback follows.
        dropOnTarget(c, true);
        idle(600);
        // After one right answer, correctCount already reads 10.
        assertEquals(10, c.correctCount);
        assertEquals(View.VISIBLE, c.answerImage.getVisibility());
        idle(1300);
        assertTrue(c.loadingDialog.isShowing());
        c.loadingDialog.findViewById(R.id.bDismissD).performClick();
        assertEquals(1, c.round);

        // Answers hidden: the rest follows on its own.
        c.answersButton.performClick();
        idle(1100);
        assertFalse(c.dialogShowing);
        // Three more drags finish the drag round of four cards.
        for (int i = 1; i < 4; i++) {
            dropOnTarget(c, true);
            idle(2000);
        }
        // The picture round starts with its instructions.
        idle(1000);
        assertEquals(2, c.mode);
        assertTrue(c.instructionDialogShown.isShowing());
        c.instructionDialogShown.findViewById(R.id.bDismissI).performClick();
        for (int i = 0; i < 8; i++) {
            // Only the fourth picture tap is wrong, so 11 of the 12 answers across both rounds are
            // right.
            tapPicture(c, i != 3);
            idle(2000);
        }
        assertTrue(c.finished);
        // 11 of 12 right: 110 of 120 points, 91 %.
        assertEquals(91, c.percentScore);
        // The saved scores are a comma-separated list, and its first entry is this session's
        // percentage.
        assertEquals("91", prefs.getString("scores_easy", "").split(",")[0]);

        // First session of the day: the streak dialog, then the stars and the end dialog.
        idle(400);
        assertTrue(c.feedbackDialog.isShowing());
        c.feedbackDialog.findViewById(R.id.bDismissD).performClick();
        // A score of 91 shows the two-star image.
        assertEquals("a_easy_stars2", c.starsImage);
        idle(700);
        assertTrue(c.instructionDialog.isShowing());
        // Replay restarts at the drag round and clears the finished flag.
        c.instructionDialog.findViewById(R.id.bReplay).performClick();
        assertEquals(1, c.mode);
        assertFalse(c.finished);
        idle(1000);

        // Back during play opens the menu; its menu button leaves.
        c.goBackButton.performClick();
        assertTrue(c.backMenuDialog.isShowing());
        c.backMenuDialog.findViewById(R.id.bMenu).performClick();
        assertTrue(c.isFinishing());
    }

    @Test
    public void togglesAndSecondPassHidesTheWordUntilTapped() {
        SharedPreferences prefs = VCMenuGameTest.prefs();
        VCEasyCourse c = openCourse(1);
        c.textFormatButton.performClick();
        assertTrue(prefs.getBoolean(c.getString(R.string.roman_off), false));
        // With romanisation off, the first text loses its pinyin line.
        assertFalse(c.text1.getText().toString().contains("\n"));
        idle(1100);
        c.soundsButton.performClick();
        assertFalse(prefs.getBoolean(c.getString(R.string.sounds_off), true));
        idle(1100);
        c.answersButton.performClick();
        idle(1100);
        for (int i = 0; i < 4; i++) {
            dropOnTarget(c, true);
            idle(2000);
        }
        idle(1000);
        c.instructionDialogShown.findViewById(R.id.bDismissI).performClick();
        // Set 1 ends its picture round after four taps, after which the second pass begins.
        for (int i = 0; i < 4; i++) {
            tapPicture(c, true);
            idle(2000);
        }
        // Second pass with sounds on: the word shows as "?" until the text is tapped.
        assertEquals(1, c.phase);
        assertEquals("?", c.text2.getText().toString());
        c.text2.performClick();
        // Tapping the hidden word restores its base text.
        assertEquals(c.baseText, c.text2.getText().toString());
    }
}
