/*
 * Tests the BatWords game screen by driving its game loop one frame at a time. Robolectric cannot
 * draw to the surface, so the tests give the game view a bitmap canvas and call step() themselves.
 * They then set fields on the activity (sprite boxes, lives, words solved, star and gap indices)
 * to force catches and thresholds. The controller field keeps the built activity so that tearDown
 * can take it through pause, stop and destroy and check that the loop has stopped.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.quiz.BitmapTile;
import app.quiz.GameView;

@RunWith(RobolectricTestRunner.class)
public class VCBatWordsXTest {
    /**
     * Set only by openEasyGame; it stays null for a test that never opened a game, and tearDown
     * then does nothing.
     */
    private ActivityController<VCBatWordsX> controller;

    @After
    public void tearDown() {
        if (controller != null) {
            // onPause stops the game loop (and finishes the screen).
            controller.pause().stop().destroy();
            assertFalse(controller.get().gameView.running);
        }
    }

    /** Main menu → intro → the easy level: builds the game screen the intro started. */
    private VCBatWordsX openEasyGame() {
        // Jumps the intro to the level choice and taps easy, then builds the VCBatWordsX activity
        // from the intent the intro started.
        VCBatWordsIntro intro = VCBatWordsIntroTest.openFromMainMenu();
        intro.stage = 3;
        intro.findViewById(R.id.bEasy).performClick();
        Intent intent = shadowOf(intro).getNextStartedActivity();
        assertEquals(VCBatWordsX.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(VCBatWordsX.class, intent).setup();
        return controller.get();
    }

    /**
     * The surface cannot draw here: the loop is left unstarted and the first frame is drawn on a
     * bitmap canvas; the clock is set back so that every later frame also takes a physics step.
     */
    private VCBatWordsX openAndDrawFirstFrame() {
        VCBatWordsX game = openEasyGame();
        game.gameView.canvas = new Canvas(Bitmap.createBitmap(game.screenWidth, game.screenHeight, Bitmap.Config.ARGB_8888));
        game.gameView.step();
        game.startTime = -1_000_000_000L;
        return game;
    }

    /** Puts sprite 0, carrying the letter, on the bat. */
    private static void spriteOnBat(VCBatWordsX game, String letter) {
        BitmapTile tile = game.sprites.get(0);
        tile.label = letter;
        // Clears the caught mark so that the next step treats the sprite as a fresh letter to
        // collide with.
        tile.checked = false;
        tile.left = game.batLeft;
        tile.top = game.batLeft + game.tileSize;
        tile.width = game.batTop;
        tile.height = game.batTop + game.tileSize;
    }

    /**
     * Returns the first letter from a to z that the word does not contain, and throws only if the
     * word uses all twenty-six.
     */
    private static String letterNotIn(String word) {
        for (char c = 'a'; c <= 'z'; c++) {
            if (word.indexOf(c) < 0) {
                return String.valueOf(c);
            }
        }
        throw new AssertionError();
    }

    @Test
    public void theEasyGameStartsItsLoopAndSetsUpAWord() {
        VCBatWordsX game = openEasyGame();
        assertEquals(1, game.levelType);
        assertFalse(game.gameView.running);
        // The loop starts from a task posted with a delay, so 600 ms of idling is needed; it is
        // then stopped again so the test can step frames by hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue("PostedTask case 17 starts the loop", game.gameView.running);
        game.gameView.running = false;

        game.gameView.canvas = new Canvas(Bitmap.createBitmap(game.screenWidth, game.screenHeight, Bitmap.Config.ARGB_8888));
        game.gameView.step();
        assertFalse(game.backgroundChanged);
        assertNotNull(game.blankBitmap);
        assertNotNull(game.currentWord);
        // The first word comes from the "w" entry of wordList item 0. It is shown as one
        // underscore for each of its characters.
        assertEquals(game.wordList.get(0).get("w"), game.currentWord);
        assertEquals(game.currentWord.replaceAll(".", "_"), game.displayWord);
        assertNotNull("the word's picture", game.wordImageBitmap);
        // Each of the first four sprites carries either a letter of the word or one of the
        // wordAnswers alternatives.
        for (int i = 0; i < 4; i++) {
            String label = game.sprites.get(i).label;
            assertTrue(label, game.currentWord.contains(label) || java.util.Arrays.asList(game.wordAnswers).contains(label));
        }
    }

    @Test
    public void wordsFlyAndATapLiftsTheBat() {
        VCBatWordsX game = openAndDrawFirstFrame();
        int spriteLeft = game.sprites.get(0).left;
        int batTop = game.batTop;
        game.gameView.step();
        // One frame moves a sprite left by exactly scrollSpeed.
        assertEquals(spriteLeft - game.scrollSpeed, game.sprites.get(0).left);
        assertEquals("the bat waits for the first tap", batTop, game.batTop);

        long now = SystemClock.uptimeMillis();
        game.gameView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        game.gameView.step();
        // After the tap the bat jumps up by restartOffset and then moves by velocity each frame.
        // For example, with the bat at 300, an offset of 20 and a velocity of 3, it is at 283
        // after one step and 286 after the next.
        assertEquals(batTop - game.restartOffset + game.velocity, game.batTop);
        game.gameView.step();
        assertEquals("then it falls", batTop - game.restartOffset + 2 * game.velocity, game.batTop);
    }

    @Test
    public void catchingTheWordsLettersScoresAndAWrongLetterCostsALife() {
        VCBatWordsX game = openAndDrawFirstFrame();
        String word = game.currentWord;
        String first = word.substring(0, 1);

        spriteOnBat(game, letterNotIn(word));
        game.gameView.step();
        assertEquals(3, game.livesLeft);
        assertEquals(0, game.score);

        // A caught letter scores 8 times its 1-based position for every place the word holds it.
        // For "dad", catching "d" scores 8 * 1 + 8 * 3 = 32, and every such place is filled in at
        // once.
        int expected = 0;
        for (int i = 0; i < word.length(); i++) {
            if (word.substring(i, i + 1).equals(first)) {
                expected += 8 * (i + 1);
            }
        }
        spriteOnBat(game, first);
        game.gameView.step();
        assertTrue(game.sprites.get(0).checked);
        assertEquals(expected, game.score);
        assertTrue(game.displayWord.startsWith(first));

        // Every letter caught: the word bonus, the next word.
        for (char c : word.toCharArray()) {
            // Stops once the word is complete, so that a later letter cannot trigger a step after
            // the word has already changed.
            if (!game.displayWord.equals(word)) {
                spriteOnBat(game, String.valueOf(c));
                game.gameView.step();
            }
        }
        assertEquals(1, game.wordsSolved);
        assertEquals(1, game.wordIndex);
        // Completing the word adds a bonus of at least 36 per letter, so a three-letter word adds
        // at least 108.
        assertTrue(game.score >= expected + 36 * word.length());
        // The following frame loads item 1 of wordList as the new word.
        game.gameView.step();
        assertEquals(game.wordList.get(1).get("w"), game.currentWord);
    }

    @Test
    public void aStarComesAfterTwoWordsAndCatchingItCounts() {
        VCBatWordsX game = openAndDrawFirstFrame();
        // Two solved words make the next frame show a star and move the gap index to 1. The star
        // starts 10 px past the right edge and moves by one and a half times the scroll speed with
        // integer division, so a speed of 5 moves it 7.
        game.wordsSolved = 2;
        game.gameView.step();
        assertTrue(game.starVisible);
        assertEquals(1, game.gapIndex);
        assertEquals(game.screenWidth + 10 - game.scrollSpeed * 3 / 2, game.starLeft);

        // Places the star's box over the bat so that the next frame catches it, counts it and
        // hides it.
        game.starLeft = game.batLeft;
        game.starRight = game.batLeft + game.tileSize;
        game.starTop = game.batTop;
        game.starBottom = game.batTop + game.tileSize;
        game.gameView.step();
        assertEquals(1, game.starCount);
        assertFalse(game.starVisible);
    }

    @Test
    public void losingTheLastLifeEndsTheGameAndSavesTheResult() {
        VCBatWordsX game = openAndDrawFirstFrame();
        game.score = 120;
        // One life left and a wrong letter end the game. The next 21 frames let the game-over
        // sequence save the score of 120, the 0 words and the finished flag, and then finish the
        // screen.
        game.livesLeft = 1;
        spriteOnBat(game, letterNotIn(game.currentWord));
        game.gameView.step();
        assertTrue(game.gameOver);
        for (int i = 0; i < 21; i++) {
            game.gameView.step();
        }
        assertEquals("no more lift", 0, game.restartOffset);
        assertEquals(120, VCBatWordsIntroTest.prefs().getInt("GAME_SCORE", -1));
        assertEquals(0, VCBatWordsIntroTest.prefs().getInt("GAME_WORDS", -1));
        assertTrue(VCBatWordsIntroTest.prefs().getBoolean("FINISHED", false));
        assertTrue(game.isFinishing());
    }

    @Test
    public void theGameGoesOnPastTheLastStarThreshold() {
        VCBatWordsX game = openAndDrawFirstFrame();
        // Puts the game at gap index 20 with 102 words solved; the next frame must still show a
        // star.
        game.wordsSolved = 102;
        game.gapIndex = game.prevGapIndex = 20;
        game.gameView.step();
        assertTrue(game.starVisible);
        game.starVisible = false;
        // 103 words: the next word change moves prevGapIndex past the table's end.
        game.wordsSolved = 103;
        game.wordChanged = true;
        game.gameView.step();
        game.gameView.step();
        assertEquals(21, game.prevGapIndex);
        assertFalse(game.starVisible);
        // The game keeps scrolling without a star once the index has moved past the last entry.
        assertNotEquals(0, game.scrollSpeed);
    }
}
