/*
 * Starts a real VCWordPuzzle with the extras and preferences it is launched with, marks the puzzle
 * solved, and opens the end dialog through TaskRunnable kind 17. It then clicks the dialog's menu
 * button and expects both the dialog to close and the activity to finish.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalvivel.dalvivel.VCWordPuzzle;
import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.actions.TaskRunnable;

/** Case 5: the menu button of the word puzzle's end dialog (cases 6 to 8 are the grammar screens' back buttons). */
@RunWith(RobolectricTestRunner.class)
public class ClickDispatcherTest {

    @Test
    public void wordPuzzleEndDialogMenuClosesTheDialogAndThePuzzle() {
        Application app = RuntimeEnvironment.getApplication();
        // Written before buildActivity so that the value is already in place while the puzzle runs
        // its setup.
        app.getSharedPreferences("prefs_string", Context.MODE_PRIVATE).edit()
                .putString(app.getString(R.string.key_ct), "WordPuzzle").commit();
        Intent intent = new Intent(app, VCWordPuzzle.class)
                .putExtra(app.getString(R.string.grand_total), 8)
                .putExtra(app.getString(R.string.levelno), 2)
                .putExtra(app.getString(R.string.setname), "ani1")
                .putExtra(app.getString(R.string.set_no), 2);
        // setup takes the activity through create, start and resume, so its views and dialogs are
        // built before the test continues.
        VCWordPuzzle puzzle = Robolectric.buildActivity(VCWordPuzzle.class, intent).setup().get();
        // Advancing the main looper by 100 ms lets messages posted during setup run before the
        // test changes the puzzle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // The end dialog comes once the puzzle is solved.
        puzzle.solved = true;
        // run is called directly instead of being posted, so the dialog is already showing when
        // the next assertion runs.
        new TaskRunnable(puzzle, 17, "a_prize_goldcup").run();
        assertTrue(puzzle.extraDialog.isShowing());
        puzzle.extraDialog.findViewById(R.id.bMenu).performClick();
        assertFalse(puzzle.extraDialog.isShowing());
        // isFinishing becomes true once finish has been called, so this shows that the menu button
        // ends the activity.
        assertTrue(puzzle.isFinishing());
    }
}
