/*
 * Plays VCMemoryGame end to end, reaching it from the main menu through VCMenuGameTest's helpers
 * (set menu, card preview, Next). partner() finds a card's match by its equal "pos" value in
 * boardCards, and flip() taps two cells, then closes the dialog that follows every pair. The easy
 * test wins all six pairs and follows the score, streak, end and rating dialogs. The hard test
 * loses by running out of chances, then replays and leaves.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.GridView;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class VCMemoryGameTest {

    static void idle(long ms) {
        VCCourseV1Test.idle(ms);
    }

    /** Main menu → MemoryGame → easy or hard → set → card preview → Next → the game. */
    static VCMemoryGame openGame(boolean easy, int set) {
        // ct "MemoryGame" opens VCMenuGame, where the mode button chosen decides easy or hard
        // before a set is picked.
        VCMenuGame menu = VCMenuGameTest.openMenu("MemoryGame");
        (easy ? menu.easyButton : menu.hardButton).performClick();
        VCDemo demo = VCMenuGameTest.openSet(menu, set);
        demo.nextButton.performClick();
        VCMemoryGame game = VCMenuGameTest.next(demo, VCMemoryGame.class);
        // The instructions show on the first openings.
        assertTrue(game.instDialog.isShowing());
        // Dismissing the instruction dialog clears the screen before the first card is tapped.
        game.instDialog.findViewById(R.id.bDismissI).performClick();
        return game;
    }

    static GridView grid(VCMemoryGame g) {
        // mgeMode picks gridViewS, the easy mode's grid, and gridView otherwise.
        return g.findViewById(g.mgeMode ? R.id.gridViewS : R.id.gridView);
    }

    static int partner(VCMemoryGame g, int i) {
        // A pair is two cards with equal "pos"; the first other card with the same value is
        // returned, and the method fails if there is none.
        Object pos = ((HashMap) g.boardCards.get(i)).get("pos");
        for (int j = 0; j < g.boardCards.size(); j++) {
            if (j != i && pos.equals(((HashMap) g.boardCards.get(j)).get("pos"))) return j;
        }
        throw new AssertionError("no partner for card " + i);
    }

    /** Flips two cards and closes the match dialog. */
    static void flip(VCMemoryGame g, int a, int b) {
        grid(g).performItemClick(null, a, 0);
        grid(g).performItemClick(null, b, 0);
        // The 1100 ms wait lets the delayed match dialog appear, and the second wait lets the
        // cards turn back or stay open.
        idle(1100);
        assertTrue(g.matchDialog.isShowing());
        g.matchDialog.findViewById(R.id.iDismissM).performClick();
        idle(1100);
    }

    @Test
    public void easyGameMatchesSixPairsSavesScoreThenStreakEndDialogAndRatePrompt() {
        SharedPreferences prefs = VCMenuGameTest.prefs();
        VCMemoryGame g = openGame(true, 2);
        assertEquals("mge", g.gameType);
        assertEquals(12, g.boardCards.size());

        // A wrong pair costs a chance and turns the cards back.
        int first = 0, wrong = partner(g, 0) == 1 ? 2 : 1;
        flip(g, first, wrong);
        assertEquals(7, g.chances);
        // A "bkd" of "0" marks a matched card, so a wrong pair leaves card 0 unmarked.
        assertFalse("0".equals(((HashMap) g.displayCards.get(first)).get("bkd")));

        for (int i = 0; i < 12; i++) {
            // Matched cards are skipped, so each of the six pairs is flipped once and the first
            // card of a pair finds its partner.
            if (!"0".equals(((HashMap) g.displayCards.get(i)).get("bkd"))) flip(g, i, partner(g, i));
        }
        assertTrue(g.gameOver);
        assertEquals(100, g.gameScore);
        // Scores are comma-separated per set, so set 2's 100 is the third field.
        assertEquals("100", prefs.getString("scores_mge", "").split(",")[2]);

        // First game of the day: the streak dialog, then the end dialog.
        idle(400);
        assertTrue(g.answerDialog.isShowing());
        g.answerDialog.findViewById(R.id.bDismissD).performClick();
        idle(700);
        assertTrue(g.extraDialog.isShowing());
        assertEquals("100%", ((TextView) g.extraDialog.findViewById(R.id.tScore)).getText().toString());
        // Menu on set 2 asks for a rating once, then leaves.
        g.extraDialog.findViewById(R.id.bMenu).performClick();
        assertTrue(g.spareDialog.isShowing());
        // The rating flag is stored as soon as the prompt opens.
        assertTrue(prefs.getBoolean(g.getString(R.string.sp_apprated), false));
        g.spareDialog.findViewById(R.id.bMenuR).performClick();
        assertTrue(g.isFinishing());
    }

    @Test
    public void hardGameLostOnChancesThenReplayAndToggles() {
        SharedPreferences prefs = VCMenuGameTest.prefs();
        VCMemoryGame g = openGame(false, 0);
        assertEquals("mg", g.gameType);
        assertEquals(20, g.boardCards.size());

        g.textFormatButton.performClick();
        // The text-format toggle stores roman_off and briefly shows a toast dialog that closes on
        // its own within 1100 ms.
        assertTrue(prefs.getBoolean(g.getString(R.string.roman_off), false));
        assertTrue(g.toastDialog.isShowing());
        idle(1100);
        assertFalse(g.dialogShowing);

        int wrong = partner(g, 0) == 1 ? 2 : 1;
        // The same wrong pair is flipped 12 times, which uses up the hard game's chances; replay
        // restores 12.
        for (int i = 0; i < 12; i++) flip(g, 0, wrong);
        assertTrue(g.gameOver);
        assertEquals(0, g.gameScore);
        idle(400);
        assertTrue(g.answerDialog.isShowing());
        g.answerDialog.findViewById(R.id.bDismissD).performClick();
        idle(700);
        assertTrue(g.extraDialog.isShowing());
        // Replay restarts on the same activity instead of finishing it.
        g.extraDialog.findViewById(R.id.bReplay).performClick();
        assertFalse(g.gameOver);
        assertEquals(12, g.chances);
        assertFalse(g.isFinishing());

        // Back opens the leave menu.
        g.goBackButton.performClick();
        assertTrue(g.backDialog.isShowing());
        g.backDialog.findViewById(R.id.bMenu).performClick();
        assertTrue(g.isFinishing());
    }
}
