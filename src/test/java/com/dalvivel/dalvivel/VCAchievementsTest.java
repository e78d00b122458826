/*
 * Tests the achievements screen by committing score strings to prefs_string (and streak data to
 * streak_prefs), opening the screen from the main screen's top bar, and reading the level indices,
 * titles and stat rows it computed. Each open() builds a new VCAchievements, so values must be
 * committed before it; a screen already built does not change. The tests cover paging one track,
 * the stats tab, which keys feed which track, the badge lock past index 14, and the streak.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import app.quiz.StudyStreak;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VCAchievementsTest {
    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE, so this opens the same file as MainMenu.prefs.
        return MainMenu.context().getSharedPreferences("prefs_string", 0);
    }

    private static VCAchievements open() {
        // Goes through the main screen's achievements button, which also sets the splash flag in
        // these preferences.
        return MainMenu.open(VCAchievements.class, R.id.iAchievements).get();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tracksPageThroughLevels_statsTabShowsPrizesAndTheGraph() {
        Context c = MainMenu.context();
        // Two easy-track percentages, plus a list of five scores for the graph, are committed
        // before the screen reads them.
        prefs().edit().putString("scores_easy", "100,90").putString(c.getString(R.string.sp_fivescores), "50,60,70,80,90").commit();
        VCAchievements achievements = open();
        String[] easyTitles = c.getResources().getStringArray(R.array.achievement_easy);

        // 190 percent points x 10 = 1900 points: level index 4 (1500) is the highest passed
        assertEquals(4, achievements.easyIndex);
        assertEquals(easyTitles[4], achievements.easyTitle.getText().toString());
        assertEquals(View.INVISIBLE, achievements.easyRequirement.getVisibility());
        // Next moves the shown level from the reached index 4 to 5, which is not yet passed, so
        // its requirement appears.
        achievements.easyNext.performClick();
        assertEquals(easyTitles[5], achievements.easyTitle.getText().toString());
        assertEquals(View.VISIBLE, achievements.easyRequirement.getVisibility());
        // Index 5 needs 2250 points against the 1900 earned.
        assertEquals("2250", achievements.easyRequirement.getText().toString());
        achievements.easyPrevious.performClick();
        assertEquals(easyTitles[4], achievements.easyTitle.getText().toString());

        // The stats button swaps which layouts are visible rather than starting another screen.
        achievements.findViewById(R.id.iStats).performClick();
        assertEquals(View.VISIBLE, achievements.sapphiresRow.getVisibility());
        assertEquals(View.VISIBLE, achievements.graphLayout.getVisibility());
        assertEquals(View.INVISIBLE, achievements.easyLayout.getVisibility());
        assertEquals("1", text(achievements.sapphiresRow, R.id.tTotal)); // the 100
        assertEquals("1", text(achievements.pinkGemsRow, R.id.tTotal));  // the 90
        assertEquals("0", text(achievements.silverCupsRow, R.id.tTotal));
        // tScore1 to tScore5 follow the five-scores list in order, first to last.
        assertEquals("50%", text(achievements.graphLayout, R.id.tScore1));
        assertEquals("90%", text(achievements.graphLayout, R.id.tScore5));

        achievements.findViewById(R.id.iAchievements).performClick();
        assertEquals(View.INVISIBLE, achievements.sapphiresRow.getVisibility());
        assertEquals(View.VISIBLE, achievements.easyLayout.getVisibility());

        // Back finishes the screen, so isFinishing is true right after the click.
        achievements.findViewById(R.id.iGoBack).performClick();
        assertTrue(achievements.isFinishing());
    }

    @Test
    public void eachTrackLevelComesFromItsScorePrefs() {
        Context c = MainMenu.context();
        prefs().edit()
                .putString("SCORES_COURSE_V3", "ani01:80,foo01:100")           // 1800 -> 1000, index 2
                .putString("SCORES_CI_V3", "ani01:100").putString("SCORES_SW_V3", "ani01:100") // 2000, index 3
                .putString("SCORES_TG_V3", "ani01:50").putString("scores_wq1", "50") // 1000, index 2
                .putString("scores_mg", "100").putString("scores_mge", "50")       // 1500, index 4
                .putInt(c.getString(R.string.sp_keypgw), 7).putInt(c.getString(R.string.sp_keypgw2), 9) // 900, index 9
                .commit();
        // A single open reads every track; easy has no scores here and stays at index 0.
        VCAchievements achievements = open();
        assertEquals(2, achievements.courseIndex);
        assertEquals(3, achievements.skywordsIndex);
        assertEquals(2, achievements.totalIndex);
        assertEquals(4, achievements.memoryIndex);
        assertEquals(9, achievements.wgIndex);
        assertEquals(0, achievements.easyIndex);
        // The points text is the raw sum 80 + 100, not the threshold the index reached.
        assertEquals("1800", achievements.coursePoints.getText().toString());
    }

    @Test
    public void badgesPastLevel15AreLockedUnlessFullAccess() {
        VCAchievements unpaid = open();
        // Fourteen clicks from index 0 reach index 14, which still has a badge drawn; one more
        // click reaches 15, whose background is null for an unpaid user.
        for (int i = 0; i < 14; i++) {
            unpaid.courseNext.performClick();
        }
        assertNotNull(unpaid.courseAchievement.getBackground()); // level index 14
        unpaid.courseNext.performClick();
        assertNull(unpaid.courseAchievement.getBackground());    // level index 15

        // DALVIVEL set to true before a fresh open is read as full access, and there index 15
        // keeps its badge.
        prefs().edit().putBoolean("DALVIVEL", true).commit();
        VCAchievements paid = open();
        for (int i = 0; i < 15; i++) {
            paid.courseNext.performClick();
        }
        assertNotNull(paid.courseAchievement.getBackground());
    }

    @Test
    public void theStudyStreakHoldsOverOneDayAndBreaksAfterAGap() {
        SharedPreferences streak = MainMenu.context().getSharedPreferences("streak_prefs", 0);
        // StudyStreak.today() gives a day number, so today minus 1 is yesterday; a streak of 4
        // last studied yesterday still shows 4.
        streak.edit().putLong("last_study_day", StudyStreak.today() - 1).putInt("current_streak", 4).commit();
        assertEquals("4", open().streakText.getText().toString());

        // Two days back leaves a missed day, and the shown streak drops to 0 even though only
        // last_study_day was rewritten.
        streak.edit().putLong("last_study_day", StudyStreak.today() - 2).commit();
        assertEquals("0", open().streakText.getText().toString());
    }
}
