/*
 * Robolectric tests for the VCMenuGameV3 level grid. Each test seeds the shared "prefs_string"
 * preferences, opens the screen through MainMenu.openItem, runs the main looper, then taps rows
 * and checks the intent each tap started. The static helpers chain these steps, so a test reads as
 * menu item, then row, then next activity. Tests that reach locked rows call installFromStore
 * first, because without a store installer name a locked tap opens a random free row instead of
 * the premium path. The preferences file and the installer name are the only state the tests set
 * up.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.quiz.GrammarResult;

@RunWith(RobolectricTestRunner.class)
public class VCMenuGameV3Test {

    /**
     * Uses the same preference file the screen reads and writes; values are committed
     * synchronously so the screen sees them when it is created.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
    }

    /** Main-menu item → VCMenuGameV3, built and laid out. */
    static VCMenuGameV3 openMenu(String ct) {
        VCMenuGameV3 menu = MainMenu.openItem(ct, VCMenuGameV3.class).get();
        // Runs posted layout and adapter work so view holders exist before any assertion reads
        // them.
        idle();
        return menu;
    }

    static void idle() {
        // 100 ms is the default settle time after building a screen or tapping.
        idle(100);
    }

    static void idle(long ms) {
        // Advances the paused main looper's clock by ms and runs every task posted or delayed
        // within that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps an in-game toggle: its setting flips and is saved, and a toast shows for a second. */
    static void toggle(Activity game, int viewId, int key, boolean byDefault) {
        String name = game.getString(key);
        // Reads with the caller's default so a setting that was never saved still compares right:
        // with byDefault true and no stored key, before is true, and the click must store false.
        boolean before = prefs().getBoolean(name, byDefault);
        game.findViewById(viewId).performClick();
        assertEquals(!before, prefs().getBoolean(name, byDefault));
        Dialog toast = ShadowDialog.getLatestDialog();
        assertTrue(toast.isShowing());
        // Waits past the one-second display time so the dialog-based toast has closed before the
        // last check.
        idle(1100);
        assertTrue(!toast.isShowing());
    }

    /** Back opens the game's back menu: dismiss keeps playing, Menu leaves the game. */
    static void backMenu(Activity game) {
        game.findViewById(R.id.iGoBack).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        menu.findViewById(R.id.bDismissB).performClick();
        assertTrue(!menu.isShowing() && !game.isFinishing());
        // Reopens the dialog through onBackPressed rather than the button, so both routes into the
        // back menu are covered; the latest dialog is fetched again because the first one was
        // dismissed.
        game.onBackPressed();
        menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.bMenu).performClick();
        assertTrue(game.isFinishing());
    }

    /** Scrolls the level grid to the row and taps it; returns what the tap started. */
    static Intent tapRow(VCMenuGameV3 menu, int row) {
        // RecyclerView binds only rows near the screen, so the row is scrolled into view first;
        // otherwise findViewHolderForAdapterPosition returns null and the assertNotNull fails.
        menu.recyclerView.scrollToPosition(row);
        idle();
        RecyclerView.ViewHolder holder = menu.recyclerView.findViewHolderForAdapterPosition(row);
        assertNotNull("row " + row + " is laid out", holder);
        holder.itemView.performClick();
        idle();
        // Null when the tap started nothing, which the placeholder and offline tests rely on;
        // reading it also consumes the recorded intent.
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Lets the anti-tamper gate pass as a store install would. */
    static void installFromStore() {
        Application app = RuntimeEnvironment.getApplication();
        // com.android.vending is the Play Store installer name, and it is set for the app's own
        // package.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
    }

    /** Main-menu item → level, following the started intents; returns the game's intent. */
    static Intent openLevel(String ct, int row) {
        return tapRow(openMenu(ct), row);
    }

    @Test
    public void levelGridShowsRowsWithMergedScoresAndWritesThemBack() {
        // Seeds one set that exists (ani1) and one that does not (gone1). Opening the screen
        // rebuilds the list in set order: known scores are kept, missing sets get 0, and unknown
        // names are dropped.
        prefs().edit().putString("SCORES_CI_V3", "ani1:80,gone1:50").commit();
        VCMenuGameV3 menu = openMenu("ChooseImage");

        // One adapter item per entry in sets.
        assertEquals(menu.sets.size(), menu.recyclerView.getAdapter().getItemCount());
        String merged = prefs().getString("SCORES_CI_V3", "");
        // Worked case: "ani1:80,gone1:50" is written back starting "ani0:0,ani1:80,foo1:0", with
        // gone1 gone.
        assertTrue(merged, merged.startsWith("ani0:0,ani1:80,foo1:0"));
        assertTrue(merged, !merged.contains("gone1"));
        RecyclerView.ViewHolder row1 = menu.recyclerView.findViewHolderForAdapterPosition(1);
        // Row 1 is ani1, so it shows the seeded 80 as a percentage and its display name rather
        // than the key.
        assertEquals("80%", ((TextView) row1.itemView.findViewById(R.id.tScore)).getText().toString());
        assertEquals("Animals 1", ((TextView) row1.itemView.findViewById(R.id.tSetName)).getText().toString());
        assertTrue(menu.titleView.getText().length() > 0);
        // Full-width first row, two columns after it.
        assertEquals(2, menu.layoutManager.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, menu.layoutManager.getSpanSizeLookup().getSpanSize(1));
    }

    @Test
    public void scoreFormsFollowTheGame() {
        prefs().edit().putString("SCORES_WP", "ani1:125").commit();
        VCMenuGameV3 puzzle = openMenu("WordPuzzle");
        // WordPuzzle stores a time in seconds: 125 is shown as "2:05", 2 minutes and 5 seconds; a
        // set with no time shows "~".
        assertEquals("2:05", ((GrammarResult) puzzle.items.get(0)).percentText);
        assertEquals("~", ((GrammarResult) puzzle.items.get(1)).percentText);

        prefs().edit().putString("SCORES_SQ_V3", "ani1:7").commit();
        // SpeedQuiz shows the stored count as a bare number, without a percent sign, and picks the
        // prize icon from it.
        VCMenuGameV3 speed = openMenu("SpeedQuiz");
        assertEquals("7", ((GrammarResult) speed.items.get(1)).percentText);
        assertEquals("a_prize_strawberry", ((GrammarResult) speed.items.get(1)).iconName);
    }

    @Test
    public void lockedRowsShowTheCrownUntilUnlocked() {
        prefs().edit().putString("SCORES_SW_V3", "num3:50").commit();
        VCMenuGameV3 menu = openMenu("SkyWords");
        // Row 45 is num3, a crowned row; while unpaid its stored 50 is hidden and 0% is shown.
        assertEquals("num3", ((GrammarResult) menu.items.get(45)).label);
        menu.recyclerView.scrollToPosition(45);
        idle();
        TextView score = menu.recyclerView.findViewHolderForAdapterPosition(45).itemView.findViewById(R.id.tScore);
        assertEquals("0%", score.getText().toString());

        // A new screen is opened to see the paid flag, after which the same row shows the real
        // score.
        prefs().edit().putBoolean("DALVIVEL", true).commit();
        VCMenuGameV3 unlocked = openMenu("SkyWords");
        unlocked.recyclerView.scrollToPosition(45);
        idle();
        score = unlocked.recyclerView.findViewHolderForAdapterPosition(45).itemView.findViewById(R.id.tScore);
        assertEquals("50%", score.getText().toString());
    }

    @Test
    public void scrollPositionIsKeptAndSettingsAndBackWork() {
        VCMenuGameV3 menu = openMenu("TargetGame");
        // Tapping row 30 saves the grid's first visible position under MENU_POS_TG. The value only
        // has to be above 20, because scrolling to 30 leaves a nearby row at the top.
        tapRow(menu, 30);
        int saved = prefs().getInt("MENU_POS_TG", -1);
        assertTrue("saved " + saved, saved > 20);

        VCMenuGameV3 again = openMenu("TargetGame");
        // A fresh screen scrolls back to the saved position.
        assertEquals(saved, again.layoutManager.findFirstVisibleItemPosition());

        again.settingsButton.performClick();
        assertEquals(VCSettings.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        again.goBackButton.performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void freeRowOpensTheGameWithItsExtras() {
        Intent game = openLevel("SkyWords", 2);
        assertEquals(VCSkyWords.class.getName(), game.getComponent().getClassName());
        // Extra keys are string resources, so the test looks them up by id. Row 2 is foo1 and
        // carries grand_total 16, with levelno, wordtype and set_no all 2.
        assertEquals(16, game.getIntExtra(RuntimeEnvironment.getApplication().getString(R.string.grand_total), 0));
        assertEquals("foo1", game.getStringExtra(RuntimeEnvironment.getApplication().getString(R.string.setname)));
        assertEquals(2, game.getIntExtra(RuntimeEnvironment.getApplication().getString(R.string.levelno), 0));
        assertEquals(2, game.getIntExtra(RuntimeEnvironment.getApplication().getString(R.string.wordtype), 0));
        assertEquals(2, game.getIntExtra(RuntimeEnvironment.getApplication().getString(R.string.set_no), 0));
    }

    // ---- rules of opening a level: the premium gate and its branches ----

    @Test
    public void lockedRowUnpaidOpensUpgrade() {
        installFromStore();
        Intent next = openLevel("ChooseImage", 45);
        assertEquals(VCUpgrade.class.getName(), next.getComponent().getClassName());
        // Opening the upgrade screen does not set the paid flag.
        assertTrue(!prefs().getBoolean("DALVIVEL", false));
    }

    @Test
    public void lockedRowOfflineShowsToast() {
        installFromStore();
        VCMenuGameV3 menu = openMenu("ChooseImage");
        ConnectivityManager cm = (ConnectivityManager) menu.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network counts as offline, so the gate shows a toast and starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertNull(tapRow(menu, 45));
        assertEquals(menu.getString(R.string.is_con_int_en), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lockedRowOpensWhenUnlocked() {
        installFromStore();
        prefs().edit().putBoolean("DALVIVEL", true).commit();
        Intent next = openLevel("ChooseImage", 45);
        assertEquals(VCChooseImage.class.getName(), next.getComponent().getClassName());
        assertEquals(45, next.getIntExtra(RuntimeEnvironment.getApplication().getString(R.string.set_no), 0));
    }

    @Test
    public void outsideTheStoreALockedRowOpensARandomFreeRow() {
        // With no installer set, locked row 45 is sent to a free row below 20. The default of 99
        // makes a missing extra fail the check.
        Intent next = openLevel("ChooseImage", 45);
        int row = next.getIntExtra(RuntimeEnvironment.getApplication().getString(R.string.set_no), 99);
        assertTrue(row < 20);
        // The free row opens its own screen: the game, or the card preview for a demo row.
        assertEquals(openLevel("ChooseImage", row).getComponent(), next.getComponent());
    }

    @Test
    public void placeholderOpensNothingAndDemoRowsOpenVCDemo() {
        installFromStore();
        prefs().edit().putBoolean("DALVIVEL", true).commit();
        VCMenuGameV3 menu = openMenu("ChooseImage");
        // The last item is a placeholder, so tapping it starts nothing even for a paid store
        // install.
        assertNull(tapRow(menu, menu.items.size() - 1));
        Intent demo = tapRow(menu, 0);
        assertEquals(VCDemo.class.getName(), demo.getComponent().getClassName());
        // ChooseImage's demo row 0 opens VCDemo with wordtype 4.
        assertEquals(4, demo.getIntExtra(menu.getString(R.string.wordtype), 0));

        VCMenuGameV3 puzzle = openMenu("WordPuzzle");
        assertEquals(VCDemo.class.getName(), tapRow(puzzle, 0).getComponent().getClassName());
        // In WordPuzzle row 0 is also a demo, while row 2 opens the puzzle itself with grand_total
        // 8.
        Intent review = tapRow(puzzle, 2);
        assertEquals(VCWordPuzzle.class.getName(), review.getComponent().getClassName());
        assertEquals(8, review.getIntExtra(menu.getString(R.string.grand_total), 0));
    }
}
