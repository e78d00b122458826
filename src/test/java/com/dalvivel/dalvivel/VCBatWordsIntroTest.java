/*
 * Tests the BatWords intro screen opened from the main menu. The arrow (normal) button steps
 * through four instruction texts and then shows the level buttons. Level starts are gated by the
 * installer package and a paid flag in the "prefs_string" preferences, and the intro reports a
 * finished game's result that was written to those preferences. The GAME_TYPE extra of the started
 * game tells the levels apart: 1 for easy, 3 for hard.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VCBatWordsIntroTest {

    /**
     * The preferences file these tests seed and read: the paid flag, the last game's score, words
     * and stars, the finished flag, the play count and the high score.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
    }

    /** Main menu past its first-run splash: taps the BatWords item, builds what it started. */
    static VCBatWordsIntro openFromMainMenu() {
        VCBatWordsIntro intro = MainMenu.openItem("BatWords", VCBatWordsIntro.class).get();
        MainMenu.idle(100);
        return intro;
    }

    /**
     * Taps the button and returns the next activity Robolectric recorded as started, or null if
     * the tap started none.
     */
    private static Intent startedBy(VCBatWordsIntro intro, int buttonId) {
        intro.findViewById(buttonId).performClick();
        return shadowOf(intro).getNextStartedActivity();
    }

    @Test
    public void mainMenuBatWordsStepsThroughTheInstructionsAndStartsAGame() {
        VCBatWordsIntro intro = openFromMainMenu();
        // At the first stage the easy button is hidden. Each arrow tap moves on one instruction,
        // and the level buttons appear with the fourth.
        assertEquals(intro.getString(R.string.game_instruction1), intro.instructionsText.getText().toString());
        assertEquals(View.INVISIBLE, intro.easyButton.getVisibility());
        intro.normalButton.performClick();
        assertEquals(intro.getString(R.string.game_instruction2), intro.instructionsText.getText().toString());
        intro.normalButton.performClick();
        assertEquals(intro.getString(R.string.game_instruction3), intro.instructionsText.getText().toString());
        intro.normalButton.performClick();
        assertEquals(intro.getString(R.string.game_instruction4), intro.instructionsText.getText().toString());
        assertEquals(View.VISIBLE, intro.easyButton.getVisibility());
        assertEquals(View.VISIBLE, intro.hardButton.getVisibility());

        Intent game = startedBy(intro, R.id.bEasy);
        assertEquals(VCBatWordsX.class.getName(), game.getComponent().getClassName());
        assertEquals(1, game.getIntExtra("GAME_TYPE", 0));

        intro.onBackPressed();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void normalAndHardLevelsNeedAStoreInstallAndThePurchase() {
        // Not installed from the store: every level button starts the easy game.
        VCBatWordsIntro intro = openFromMainMenu();
        // Setting the stage to 3 jumps straight to the level choice, where the normal button
        // starts a game instead of turning a page.
        intro.stage = 3;
        assertEquals(1, startedBy(intro, R.id.bNormal).getIntExtra("GAME_TYPE", 0));
        intro.easyButton.setEnabled(true);
        assertEquals(1, startedBy(intro, R.id.bHard).getIntExtra("GAME_TYPE", 0));

        // From the store but unpaid: the purchase check answers unpaid and opens the upgrade screen.
        Application app = RuntimeEnvironment.getApplication();
        // Records the app as installed by the Play Store installer. Without the paid flag, the
        // hard button now opens VCUpgrade instead of a game.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        Intent upgrade = startedBy(intro, R.id.bHard);
        assertNotNull(upgrade);
        assertEquals(VCUpgrade.class.getName(), upgrade.getComponent().getClassName());

        // Paid: the hard game starts.
        prefs().edit().putBoolean("DALVIVEL", true).commit();
        // Reloads the preferences so the intro sees the newly stored paid flag without being
        // rebuilt.
        intro.loadPreferences();
        assertEquals(3, startedBy(intro, R.id.bHard).getIntExtra("GAME_TYPE", 0));
    }

    @Test
    public void aFinishedGameShowsItsResultAndKeepsTheHighScore() {
        Application app = RuntimeEnvironment.getApplication();
        // Seeds a finished game with a high score of 100 and a last game of 250 points, 3 words
        // and 1 star. Opening the intro must show the congratulations text, raise the high score
        // to 250, count one play and clear FINISHED so the result shows only once.
        prefs().edit().putInt(app.getString(R.string.sp_keybq), 100).putInt("GAME_SCORE", 250)
                .putInt("GAME_WORDS", 3).putInt("GAME_STARS", 1).putBoolean("FINISHED", true).commit();
        VCBatWordsIntro intro = openFromMainMenu();
        String text = intro.instructionsText.getText().toString();
        assertTrue(text, text.startsWith("Congratulations!"));
        assertTrue(text, text.contains("SCORE:     250") && text.contains("WORDS:") && text.contains("STARS:"));
        assertEquals(250, prefs().getInt(app.getString(R.string.sp_keybq), 0));
        assertEquals(1, prefs().getInt("PLAY_COUNT", 0));
        assertEquals(false, prefs().getBoolean("FINISHED", true));

        // The next tap on the arrow goes back to the instructions.
        intro.normalButton.performClick();
        assertEquals(intro.getString(R.string.game_instruction1), intro.instructionsText.getText().toString());
    }
}
