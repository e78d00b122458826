/*
 * Robolectric tests for VCWordPuzzle on a board of ten by ten cells. start opens level 2 through
 * the menu helper, waits in waitForBoard until the builder thread has handed its word placements
 * to the main thread, and dismisses the instructions. path turns a placed DirectionEntry into
 * row-major cell numbers, and swipe drags from its first cell to its last. The tests check that
 * every word lies along its path, that found words and the grid survive a parcelled configuration
 * change, and that the time left is saved in SCORES_WP. They also cover time-out, the toggles and
 * the first set.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashSet;

import app.quiz.DirectionEntry;

@RunWith(RobolectricTestRunner.class)
public class VCWordPuzzleTest {

    /** Waits for the builder thread and the placement it hands to the main thread. */
    static VCWordPuzzle waitForBoard(VCWordPuzzle puzzle) {
        // Polls for at most 10 s of wall-clock time; on timeout the puzzle comes back with no
        // solutions, and the callers' assertions fail.
        long end = System.currentTimeMillis() + 10000;
        while (puzzle.solutions.isEmpty() && System.currentTimeMillis() < end) {
            // yield gives the builder thread a turn, and idling the main looper runs the placement
            // it posted there.
            Thread.yield();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return puzzle;
    }

    static ActivityController<VCWordPuzzle> start() {
        Intent level = VCMenuGameV3Test.openLevel("WordPuzzle", 2);
        assertEquals(VCWordPuzzle.class.getName(), level.getComponent().getClassName());
        ActivityController<VCWordPuzzle> controller = Robolectric.buildActivity(VCWordPuzzle.class, level).setup();
        waitForBoard(controller.get());
        assertNotNull(controller.get().instructionDialog.findViewById(R.id.iInst).getBackground());
        controller.get().instructionDialog.findViewById(R.id.bDismissI).performClick();
        return controller;
    }

    /** Row-major cells of a placed word, following its direction. */
    static ArrayList<Integer> path(DirectionEntry entry) {
        ArrayList<Integer> cells = new ArrayList<>();
        int r = entry.row, c = entry.column;
        for (int i = 0; i < entry.name.length(); i++) {
            // r * 10 + c numbers the cells row by row on a ten-column board, so row 3, column 7 is
            // cell 37.
            cells.add(r * 10 + c);
            // Each direction moves the row and the column by -1, 0 or 1. A word starting at row 2,
            // column 5 and going down and left covers cells 25, 34, 43 and so on.
            r += DirectionEntry.movesUp(entry.direction) ? -1 : DirectionEntry.movesDown(entry.direction) ? 1 : 0;
            c += DirectionEntry.movesLeft(entry.direction) ? -1 : DirectionEntry.movesRight(entry.direction) ? 1 : 0;
        }
        return cells;
    }

    /** Drags a finger over the board from the word's first cell to its last. */
    static void swipe(VCWordPuzzle puzzle, DirectionEntry entry) {
        ArrayList<Integer> cells = path(entry);
        Rect from = WPLayout.getCellBounds(puzzle.gameBoard.getCell(cells.get(0)));
        Rect to = WPLayout.getCellBounds(puzzle.gameBoard.getCell(cells.get(cells.size() - 1)));
        puzzle.gameBoard.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from.centerX(), from.centerY(), 0));
        // The move jumps straight to the last cell, so the board has to work out the line from its
        // two end points.
        puzzle.gameBoard.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, to.centerX(), to.centerY(), 0));
        puzzle.gameBoard.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to.centerX(), to.centerY(), 0));
    }

    @Test
    public void newBoardHoldsEveryWordInBoundsAlongItsPath() {
        VCWordPuzzle puzzle = start().get();
        // Level 2 places 12 words, and each one must have a solution entry.
        assertEquals(12, puzzle.words.length);
        assertEquals(12, puzzle.solutions.size());
        for (Object o : puzzle.solutions) {
            DirectionEntry entry = (DirectionEntry) o;
            StringBuilder letters = new StringBuilder();
            for (int cell : path(entry)) {
                assertTrue(entry.name + " in bounds", cell >= 0 && cell < 100 && entry.row >= 0 && entry.column >= 0);
                // The letters read from each cell along the path must spell the word.
                letters.append(((TextView) puzzle.gameBoard.getCell(cell).findViewById(R.id.letter)).getText());
            }
            assertEquals(entry.name, letters.toString());
        }
        assertEquals(View.VISIBLE, puzzle.gameBoard.getVisibility());
    }

    @Test
    public void findWordsByTouchKeepThemAcrossAConfigurationChangeAndSaveTheTimeLeft() {
        // a finger on a phone-sized board: touch mode, cells narrower than the drag dead zone
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<VCWordPuzzle> controller = start();
        VCWordPuzzle puzzle = controller.get();
        assertTrue(puzzle.gameBoard.isInTouchMode() && puzzle.gameBoard.cellSize < puzzle.gameBoard.touchRadius);
        puzzle.answersButton.performClick();   // answers off: no answer dialog per word
        assertTrue(puzzle.answersOff);
        // Lets 10 s of the countdown pass before the first word is found.
        VCMenuGameV3Test.idle(10000);

        ArrayList<DirectionEntry> entries = new ArrayList<>();
        for (Object o : puzzle.solutions) {
            entries.add((DirectionEntry) o);
        }
        for (int i = 0; i < 3; i++) {
            swipe(puzzle, entries.get(i));
        }
        assertEquals(3, puzzle.foundWords.size());

        // configuration change, with the state parcelled as the system does
        Bundle saved = new Bundle();
        // Writing the bundle to a parcel and reading it back forces every saved value through real
        // parcelling. The class loader lets the puzzle's own classes inside the bundle be
        // recreated.
        controller.saveInstanceState(saved);
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = Bundle.CREATOR.createFromParcel(parcel);
        restored.setClassLoader(VCWordPuzzle.class.getClassLoader());
        controller.pause().stop().destroy();
        // A new activity with the same intent is created from the restored bundle after the first
        // one is destroyed.
        ActivityController<VCWordPuzzle> again = Robolectric.buildActivity(VCWordPuzzle.class, puzzle.getIntent())
                .create(restored).start().restoreInstanceState(restored).resume().visible();
        VCWordPuzzle second = again.get();
        assertEquals(3, second.foundWords.size());
        // The solutions are compared as sets, so a different order after restoring still passes.
        assertEquals(new HashSet<>(puzzle.solutions), new HashSet<>(second.solutions));
        assertEquals(3, second.gameBoard.puzzleState.selectedItems.size());
        for (DirectionEntry entry : entries) {
            ArrayList<Integer> cells = path(entry);
            // Each word's first letter is still at its start cell, so the restored board keeps the
            // old letter grid.
            assertEquals(entry.name.substring(0, 1), ((TextView) second.gameBoard.getCell(cells.get(0)).findViewById(R.id.letter)).getText().toString());
        }

        // the countdown goes on; the rest of the words solve the puzzle and save the time left
        VCMenuGameV3Test.idle(5000);
        for (int i = 3; i < entries.size(); i++) {
            swipe(second, entries.get(i));
        }
        assertTrue(second.solved);
        // Pulls the digits after ani3: out of SCORES_WP. Without that entry the whole string is
        // left unchanged, and parseInt throws.
        int seconds = Integer.parseInt(VCMenuGameV3Test.prefs().getString("SCORES_WP", "").replaceAll(".*ani3:(\\d+).*", "$1"));
        // With at least 15 s of idling before the last word, the saved seconds must fall between
        // 200 and 230.
        assertTrue("saved " + seconds, seconds > 200 && seconds < 230);
        VCMenuGameV3Test.idle(500);
        // A hint dialog may be up after the final word; it is dismissed so that the end dialog can
        // be checked.
        if (second.hintDialog != null && second.hintDialog.isShowing()) {
            second.hintDialog.findViewById(R.id.bDismissD).performClick();
        }
        VCMenuGameV3Test.idle(1000);
        assertNotNull(second.extraDialog);
        assertTrue(second.extraDialog.isShowing());
        // bMenu on the end dialog finishes the activity.
        second.extraDialog.findViewById(R.id.bMenu).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void timeOverShowsTheEndDialogWithNoScore() {
        VCWordPuzzle puzzle = start().get();
        // Idling 241 s runs the countdown out, which marks the puzzle solved without any word
        // found.
        VCMenuGameV3Test.idle(241000);
        assertTrue(puzzle.solved);
        VCMenuGameV3Test.idle(1000);
        assertTrue(puzzle.extraDialog.isShowing());
        // Time over shows 0:00, and no ani3:1 entry is saved.
        assertEquals("0:00", ((TextView) puzzle.extraDialog.findViewById(R.id.tScore)).getText().toString());
        assertFalse(VCMenuGameV3Test.prefs().getString("SCORES_WP", "").contains("ani3:1"));
    }

    @Test
    public void togglesAndBackMenuAlsoAfterAPause() {
        ActivityController<VCWordPuzzle> controller = start();
        VCWordPuzzle puzzle = controller.get();
        VCMenuGameV3Test.toggle(puzzle, R.id.iSounds, R.string.sounds_off, true);
        VCMenuGameV3Test.toggle(puzzle, R.id.iAnswers, R.string.answers_off, false);
        puzzle.onBackPressed();
        controller.pause().resume();   // the open back menu is closed by the pause
        assertFalse(puzzle.backMenuDialog.isShowing());
        VCMenuGameV3Test.backMenu(puzzle);
    }

    @Test
    public void firstSetGoesThroughVCDemoThenEightWords() {
        // Level 0 opens VCDemo first; its next button starts the puzzle, whose first set holds 8
        // words.
        Intent demoIntent = VCMenuGameV3Test.openLevel("WordPuzzle", 0);
        VCDemo demo = Robolectric.buildActivity(VCDemo.class, demoIntent).setup().get();
        demo.nextButton.performClick();
        Intent level = shadowOf(demo).getNextStartedActivity();
        assertEquals(VCWordPuzzle.class.getName(), level.getComponent().getClassName());
        VCWordPuzzle puzzle = waitForBoard(Robolectric.buildActivity(VCWordPuzzle.class, level).setup().get());
        assertEquals(8, puzzle.solutions.size());
    }
}
