/*
 * Tests the V3 answers screen two ways. In the first it plays a real choose-image level with one
 * wrong answer and checks the rows, the best score saved under "SCORES_CI_V3" as "set:score" and
 * the five-score history. It then walks the dialog chain: achievement, then the streak popup, then
 * the rate prompt raised by the first replay tap, ending with the replay intent. In the second it
 * builds the screen from a hand-made intent for a ten-question round and asks Robolectric's
 * SoundPool shadow which result sound was played.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.widget.ListView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VCAnswersV3Test {

    @Test
    public void resultsShowRowsSaveBestAndHistoryThenAchievementStreakRateAndReplay() {
        // Level 1 played with one wrong answer gives 19 of 20, the 95 % expected in the saved
        // scores.
        Intent level = VCMenuGameV3Test.openLevel("ChooseImage", 1);
        VCChooseImage game = Robolectric.buildActivity(VCChooseImage.class, level).setup().get();
        Intent results = VCChooseImageTest.play(game, 1);
        VCAnswersV3 answers = Robolectric.buildActivity(VCAnswersV3.class, results).setup().get();
        // Lets the delayed work after the results appear, such as the achievement dialog, run on
        // the main looper.
        VCMenuGameV3Test.idle(500);

        assertEquals(20, ((ListView) answers.findViewById(R.id.listView)).getAdapter().getCount());
        assertTrue(VCMenuGameV3Test.prefs().getString("SCORES_CI_V3", "").contains("ani1:95"));
        assertEquals("10,20,30,40,95", VCMenuGameV3Test.prefs().getString(answers.getString(R.string.sp_fivescores), ""));

        assertTrue(answers.achievementDialog.isShowing());
        answers.achievementDialog.findViewById(R.id.bExit).performClick();
        VCMenuGameV3Test.idle(500);
        assertTrue("streak popup", answers.dialog.isShowing());
        answers.dialog.findViewById(R.id.bDismissD).performClick();

        answers.findViewById(R.id.bReplay).performClick();
        // The first replay tap shows the rate prompt instead of replaying. Only after it is
        // dismissed does the second tap restart the same level and finish this screen.
        assertTrue("rate prompt first", answers.rateDialog.isShowing());
        answers.rateDialog.findViewById(R.id.bMenuR).performClick();
        answers.findViewById(R.id.bReplay).performClick();
        Intent replay = shadowOf(answers).getNextStartedActivity();
        assertEquals(VCChooseImage.class.getName(), replay.getComponent().getClassName());
        assertEquals("ani1", replay.getStringExtra(answers.getString(R.string.setname)));
        assertTrue(answers.isFinishing());
    }

    /** The results of a ten-question sky-words round with the given score, sounds on. */
    static VCAnswersV3 resultsOf(int score) {
        VCMenuGameV3Test.prefs().edit()
                .putString(RuntimeEnvironment.getApplication().getString(R.string.key_ct), "SkyWords")
                .putBoolean(RuntimeEnvironment.getApplication().getString(R.string.sounds_off), false).commit();
        StringBuilder log = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            // Each entry is closed by "xz", giving "p_w1xzp_w2xz…p_w10xz".
            log.append("p_w").append(i + 1).append("xz");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VCAnswersV3.class);
        intent.putExtra("all_answers", log.toString()).putExtra("all_corrects", log.toString())
                .putExtra("all_questions", log.toString()).putExtra("grand_total", 10)
                .putExtra("score", score).putExtra("setname", "ani1").putExtra("wordtype", 0);
        VCAnswersV3 answers = Robolectric.buildActivity(VCAnswersV3.class, intent).setup().get();
        VCMenuGameV3Test.idle(500);
        return answers;
    }

    /**
     * Robolectric's SoundPool shadow records every raw resource played, so this answers whether
     * that sound ever played on the pool.
     */
    static boolean played(SoundPool pool, int rawId) {
        return shadowOf(pool).wasResourcePlayed(rawId);
    }

    @Test
    public void lowScorePlaysDefeatAndHighScorePlaysWin() {
        // 3 of 10 must play only the defeat sound and 9 of 10 only the win sound; scores in
        // between are not checked here.
        VCAnswersV3 low = resultsOf(3);
        assertTrue(played(low.soundPool, R.raw.a_defeat));
        assertFalse(played(low.soundPool, R.raw.a_win));

        VCAnswersV3 high = resultsOf(9);
        assertTrue(played(high.soundPool, R.raw.a_win));
        assertFalse(played(high.soundPool, R.raw.a_defeat));
    }
}
