/*
 * Robolectric tests for VCWordGuess, reached from the main menu and its chooser for game 1 or 2.
 * The helpers tap letter buttons by their text: tap picks the first enabled match, solve spells
 * the answer without spaces, and wrongLetter finds an enabled letter outside the answer. Progress
 * lives in shared preferences under string-resource keys, which key reads back. The tests cover
 * solving, misses, hint and show, game 2's separate keys, the unpaid level cap and the paid wrap
 * to level 0. The controller field keeps the activity so that tearDown can pause, stop and destroy
 * it after each test.
 */
package com.dalvivel.dalvivel;

import static com.dalvivel.dalvivel.MainMenu.idle;
import static com.dalvivel.dalvivel.MainMenu.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VCWordGuessTest {
    private ActivityController<VCWordGuess> controller;

    @After
    public void tearDown() {
        // controller stays null when a test fails before opening the game, and then teardown has
        // nothing to close.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    static int key(int id) {
        // Returns -1 when the key was never written, which lets a test prove that a key stayed
        // untouched.
        return prefs().getInt(RuntimeEnvironment.getApplication().getString(id), -1);
    }

    /** Main menu past its first-run splash: taps the WordGuess item, builds what it started. */
    private VCWordGuess openFromMainMenu() {
        controller = MainMenu.openItem("WordGuess", VCWordGuess.class);
        // Lets the main looper run the work the new activity posted while starting.
        idle(100);
        return controller.get();
    }

    /** Picks game 1 or 2 in the chooser the chs app shows first, and closes the instructions. */
    private VCWordGuess openGame(int game) {
        VCWordGuess activity = openFromMainMenu();
        assertTrue(activity.instructionDialog.isShowing());
        Button choice = activity.instructionDialog.findViewById(game == 1 ? R.id.bQuiz1 : R.id.bQuiz2);
        // Each chooser button label ends with its game number, followed by a space and a marker
        // character.
        assertTrue(choice.getText().toString().endsWith(game + " \u2023"));
        choice.performClick();
        idle(100);
        // A second instruction dialog is expected only at level index 0; with saved progress, the
        // test does not look for one.
        if (activity.levelIndex == 0) {
            assertTrue(activity.instructionDialog.isShowing());
            activity.instructionDialog.findViewById(R.id.bDismissI).performClick();
            assertFalse(activity.instructionDialog.isShowing());
        }
        return activity;
    }

    /** Taps the enabled letter button c1..c18 that shows the letter. */
    private static void tap(VCWordGuess activity, String letter) {
        for (int id : activity.letterButtonIds) {
            Button button = activity.findViewById(id);
            // Disabled buttons are skipped, so a letter already used is not tapped twice and a
            // repeated letter reaches its next button.
            if (button.isEnabled() && button.getText().toString().equals(letter)) {
                button.performClick();
                return;
            }
        }
        // Fails the test instead of silently tapping nothing.
        throw new AssertionError("no button " + letter);
    }

    /** Taps each letter of the answer (spaces are left out, as a player would). */
    private static void solve(VCWordGuess activity) {
        for (char c : activity.answerWord.replace(" ", "").toCharArray()) {
            String letter = String.valueOf(c);
            boolean open = false;
            for (Button b : activity.letterButtons) {
                // First checks whether any enabled button still shows the letter; a letter with no
                // open button is skipped instead of failing inside tap.
                open |= b.isEnabled() && b.getText().toString().equals(letter);
            }
            if (open) {
                tap(activity, letter);
            }
        }
    }

    /** A letter button the answer does not use. */
    private static String wrongLetter(VCWordGuess activity) {
        for (Button b : activity.letterButtons) {
            String text = b.getText().toString();
            // Blank buttons are skipped, and any text contained in the answer is rejected, so the
            // tap is sure to be a miss.
            if (b.isEnabled() && !text.trim().isEmpty() && !activity.answerWord.contains(text)) {
                return text;
            }
        }
        throw new AssertionError("no wrong letter");
    }

    @Test
    public void mainMenuWordGuessSolvesALevelAndGoesOnToTheNext() {
        VCWordGuess activity = openGame(1);
        assertEquals("wg", activity.gameId);
        // The first level of game 1 has a one-character answer, so only the first slot is visible.
        assertEquals("\u732b", activity.answerWord);
        assertEquals("p_w2", activity.picName);
        assertEquals(View.VISIBLE, activity.slotViews[0].getVisibility());
        assertEquals(View.INVISIBLE, activity.slotViews[1].getVisibility());
        // The decoys are characters too, so the answer's button does not stand out.
        for (Button b : activity.letterButtons) {
            assertTrue(b.getText().toString(), b.getText().toString().matches("\\p{IsHan}"));
        }

        tap(activity, "\u732b");
        Toast toast = ShadowToast.getLatestToast();
        assertNotNull(toast);
        assertEquals("\u732b", activity.slotViews[0].getText().toString());
        // After 600 ms the level counts as solved: the index is 1, and sp_keypgw, sp_keypgh and
        // sp_keypg hold 1, 5 and 3.
        idle(600);
        assertTrue("the toast is cut after 600 ms (PostedTask case 20)", shadowOf(toast).isCancelled());
        assertEquals(1, activity.levelIndex);
        assertEquals(1, key(R.string.sp_keypgw));
        assertEquals(5, key(R.string.sp_keypgh));
        assertEquals(3, key(R.string.sp_keypg));

        // The next-level dialog appears 1.5 s later and shows level 2 for index 1, with 100 points
        // and the 100 just earned.
        idle(1500);
        assertTrue(activity.pendingDialog.isShowing());
        assertEquals("2", ((TextView) activity.pendingDialog.findViewById(R.id.tLevel)).getText().toString());
        assertEquals("100", ((TextView) activity.pendingDialog.findViewById(R.id.tPoints)).getText().toString());
        assertEquals("+100", ((TextView) activity.pendingDialog.findViewById(R.id.tPointsInc)).getText().toString());

        // bAnswers closes the dialog and loads the next answer, and the level text follows the new
        // index.
        activity.pendingDialog.findViewById(R.id.bAnswers).performClick();
        assertFalse(activity.pendingDialog.isShowing());
        assertEquals("\u72d7", activity.answerWord);
        assertEquals("2", activity.levelText.getText().toString());
    }

    @Test
    public void missesCostChancesAndTheLastOneEndsTheRound() {
        // Seeding sp_keypgw with 8 starts game 1 at level index 8, whose answer has two
        // characters.
        prefs().edit().putInt(RuntimeEnvironment.getApplication().getString(R.string.sp_keypgw), 8).commit();
        VCWordGuess activity = openGame(1);
        assertEquals("\u8001\u864e", activity.answerWord);
        // A correct character costs nothing, so three chances remain.
        tap(activity, "\u8001");
        assertEquals(3, activity.chanceCount);
        tap(activity, wrongLetter(activity));
        assertEquals(2, activity.chanceCount);
        assertEquals("2", activity.chancesText.getText().toString());
        // Two more misses use up the last chances. sp_keypgw drops back to 0, the other two keys
        // hold 3, and input stays locked until the round is closed.
        tap(activity, wrongLetter(activity));
        tap(activity, wrongLetter(activity));
        assertEquals(0, key(R.string.sp_keypgw));
        assertEquals(3, key(R.string.sp_keypgh));
        assertEquals(3, key(R.string.sp_keypg));
        assertTrue(activity.inputLocked);

        // 700 ms later, the game-over dialog shows the answer, the game-over string and three
        // exclamation marks.
        idle(700);
        assertTrue(activity.levelDialog.isShowing());
        assertEquals("\u8001\u864e\n" + activity.getString(R.string.is_go_en) + "!!!",
                ((TextView) activity.levelDialog.findViewById(R.id.tTextGO)).getText().toString());
        // Replay restarts at level 0 with input unlocked and the first slot reset to two spaces.
        activity.levelDialog.findViewById(R.id.bReplayGO).performClick();
        assertFalse(activity.levelDialog.isShowing());
        assertEquals("\u732b", activity.answerWord);
        assertFalse(activity.inputLocked);
        assertEquals("  ", activity.slotViews[0].getText().toString());
    }

    @Test
    public void hintShowsTheFirstLetterOnceAndShowLiftsACoverForAPoint() {
        VCWordGuess activity = openGame(1);
        // Hint puts the answer's first character on the button and leaves urgeLevel at 2; a repeat
        // tap in the same round spends nothing.
        activity.hintButton.performClick();
        assertEquals("\u732b", activity.hintButton.getText().toString());
        assertEquals(2, activity.urgeLevel);
        activity.hintButton.performClick();
        assertEquals("once per round", 2, activity.urgeLevel);

        // Each show tap spends one urge point and advances coverStage. At 0 points the button
        // disables, and further taps have no effect.
        activity.showButton.performClick();
        assertEquals(1, activity.urgeLevel);
        assertEquals(1, activity.coverStage);
        activity.showButton.performClick();
        assertEquals(0, activity.urgeLevel);
        assertFalse("no points left", activity.showButton.isEnabled());
        activity.showButton.performClick();
        assertEquals(0, activity.urgeLevel);
    }

    @Test
    public void gameTwoKeepsItsProgressAndPointsUnderTheSecondKeys() {
        Application app = RuntimeEnvironment.getApplication();
        // Game 2 starts from its own keys: sp_keypgw2 set to 4 picks level index 4, and sp_keypgh2
        // set to 7 becomes urgeLevel.
        prefs().edit().putInt(app.getString(R.string.sp_keypgw2), 4).putInt(app.getString(R.string.sp_keypgh2), 7).commit();
        VCWordGuess activity = openGame(2);
        assertEquals("wg2", activity.gameId);
        assertEquals("\u9a6c", activity.answerWord);
        assertEquals(7, activity.urgeLevel);
        // Solving raises sp_keypgw2 to 5 and sp_keypgh2 from 7 to 9. Game 1's sp_keypgw is never
        // written, so key returns -1 for it.
        solve(activity);
        assertEquals(5, key(R.string.sp_keypgw2));
        assertEquals(9, key(R.string.sp_keypgh2));
        assertEquals(-1, key(R.string.sp_keypgw));
        idle(1500);
        assertEquals("500", ((TextView) activity.pendingDialog.findViewById(R.id.tPoints)).getText().toString());
    }

    @Test
    public void unpaidPlayStopsAfterLevel31AndOpensTheUpgradeScreen() {
        // An unpaid player with sp_keypgw at 35 is held to a levelCount of 30, so levelIndex is
        // clamped to 30.
        prefs().edit().putInt(RuntimeEnvironment.getApplication().getString(R.string.sp_keypgw), 35).commit();
        VCWordGuess activity = openGame(1);
        assertEquals(30, activity.levelCount);
        assertEquals("clamped to the cap", 30, activity.levelIndex);
        // Solving moves the index to 31, past the cap. The saved value stays 35, the letters and
        // hint disable, and 1.5 s later VCUpgrade starts instead of the next-level dialog.
        solve(activity);
        assertEquals(31, activity.levelIndex);
        assertEquals("past the cap nothing is saved", 35, key(R.string.sp_keypgw));
        assertFalse(activity.letterButtons[0].isEnabled());
        assertFalse(activity.hintButton.isEnabled());
        idle(1500);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VCUpgrade.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.pendingDialog == null || !activity.pendingDialog.isShowing());
    }

    @Test
    public void paidPlayOpensEveryLevelAndStartsOverAfterTheLast() {
        Application app = RuntimeEnvironment.getApplication();
        // Paid play needs both a Play-store installer and DALVIVEL set. Then all 40 levels open,
        // and saved progress of 39 points at the last one.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        prefs().edit().putBoolean("DALVIVEL", true).putInt(app.getString(R.string.sp_keypgw), 39).commit();
        VCWordGuess activity = openGame(1);
        assertEquals(40, activity.levelCount);
        assertEquals(39, activity.levelIndex);
        // Solving the last level saves 40, and bAnswers wraps the index back to 0 and the first
        // answer.
        solve(activity);
        assertEquals(40, key(R.string.sp_keypgw));
        idle(1500);
        assertTrue(activity.pendingDialog.isShowing());
        activity.pendingDialog.findViewById(R.id.bAnswers).performClick();
        assertEquals(0, activity.levelIndex);
        assertEquals("\u732b", activity.answerWord);
    }
}
