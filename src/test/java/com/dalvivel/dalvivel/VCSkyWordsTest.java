/*
 * Robolectric tests play the SkyWords game reached through VCMenuGameV3Test.openLevel. The first
 * test dismisses the instructions and goes through sixteen questions, missing once on purpose.
 * Before each tap it checks that the matching picture is visible and tagged with correctImageKey.
 * It then follows the game to the VCAnswersV3 results intent. The second test runs the shared
 * toggle and back-menu helpers and checks that dark mode is saved.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VCSkyWordsTest {

    @Test
    public void tapTheFallingPictureThatMatchesUntilTheResults() {
        Intent level = VCMenuGameV3Test.openLevel("SkyWords", 1);
        VCSkyWords game = Robolectric.buildActivity(VCSkyWords.class, level).setup().get();
        assertTrue(game.instructionDialog.isShowing());
        game.instructionDialog.findViewById(R.id.bDismissI).performClick();
        // 1600 ms gives the first question time to appear after the dismissal.
        VCMenuGameV3Test.idle(1600);

        int questions = game.totalQuestions;
        assertEquals(16, questions);
        for (int q = 0; q < questions; q++) {
            assertEquals(View.VISIBLE, game.dropViews[game.correctIndex].getVisibility());
            assertEquals(game.correctImageKey, game.dropViews[game.correctIndex].getTag());
            // Question 0 taps the view listed first in optionOrder, and the final score of 15
            // shows that this tap counts as a miss; every other question taps correctIndex.
            int tap = q == 0 ? Integer.parseInt(game.optionOrder.get(0)) : game.correctIndex;
            game.dropViews[tap].performClick();
            VCMenuGameV3Test.idle(1300);
        }
        assertEquals(15, game.score);
        // After this run the difficulty has risen to 2.
        assertEquals(2, game.difficulty);
        // The results screen starts only after a further delay.
        VCMenuGameV3Test.idle(2500);

        Intent answers = shadowOf(game).getNextStartedActivity();
        assertEquals(VCAnswersV3.class.getName(), answers.getComponent().getClassName());
        assertEquals(15, answers.getIntExtra(game.getString(R.string.score), 0));
        // all_answers holds one xz-separated entry per question, sixteen in all.
        assertEquals(16, answers.getStringExtra(game.getString(R.string.all_answers)).split("xz").length);
        assertTrue(game.isFinishing());
    }

    @Test
    public void togglesDarkModeAndBackMenu() {
        VCSkyWords game = Robolectric.buildActivity(VCSkyWords.class, VCMenuGameV3Test.openLevel("SkyWords", 1)).setup().get();
        game.instructionDialog.findViewById(R.id.bDismissI).performClick();
        VCMenuGameV3Test.toggle(game, R.id.iSounds, R.string.sounds_off, true);
        VCMenuGameV3Test.toggle(game, R.id.iTextFormat, R.string.roman_off, false);
        game.findViewById(R.id.iDarkMode).performClick();
        // Dark mode is stored in the preferences as well as in the activity field.
        assertTrue(VCMenuGameV3Test.prefs().getBoolean(game.getString(R.string.dark_mode), false));
        assertTrue(game.darkMode);
        VCMenuGameV3Test.backMenu(game);
    }
}
