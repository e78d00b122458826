/*
 * Tests the course answers screen reached by playing a real lesson through, using helpers from the
 * course and menu test classes to drive each screen and build the next one. They check the twenty
 * answer rows, the percent score and the best score kept per set in the comma-separated
 * "scores_course" preference, the achievement dialog with its points and five-score history, the
 * streak dialog, the one-time rating prompt, and the intent that redo starts.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class VCAnswersTest {

    /** Main menu → CourseV1 → set → preview → the lesson played through → the answers screen. */
    static VCAnswers finishLesson(int set) {
        VCCourseV1 c = VCCourseV1Test.openCourse(set);
        c.answersIcon.performClick();
        VCCourseV1Test.idle(1100);
        assertEquals(20, VCCourseV1Test.playOut(c, 0, new int[1]));
        return VCMenuGameTest.next(c, VCAnswers.class);
    }

    static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsScoreAchievementGraphStreakAndMenuWithRatePrompt() {
        SharedPreferences prefs = VCMenuGameTest.prefs();
        VCAnswers a = finishLesson(2);
        assertEquals(20, a.answerList.size());
        assertEquals(20, ((android.widget.ListView) a.findViewById(R.id.listView)).getAdapter().getCount());
        // 190 of 200 points is 95 %, kept for set 2 of the course.
        assertEquals(95, a.scorePercent);
        // The list index is the set number, so entry 2 holds set 2's best score.
        assertEquals("95", prefs.getString("scores_course", "").split(",")[2]);

        assertTrue(a.dAchievement.isShowing());
        assertEquals("95%", text(a.dAchievement, R.id.tScore));
        // Ten points for each percent gained on the set's best.
        assertEquals("+950", text(a.dAchievement, R.id.tPointsInc));
        assertEquals("10%", text(a.dAchievement, R.id.tScore1));
        assertEquals("95%", text(a.dAchievement, R.id.tScore5));
        // The new 95 % is appended as the newest of the five history entries.
        assertEquals("10,20,30,40,95", prefs.getString(a.getString(R.string.sp_fivescores), ""));

        // Closing it shows the day's streak.
        a.dAchievement.findViewById(R.id.bExit).performClick();
        VCCourseV1Test.idle(400);
        assertTrue(a.diag.isShowing());
        a.diag.findViewById(R.id.bDismissD).performClick();
        assertFalse(a.diag.isShowing());

        // Menu on set 2 asks for a rating once, then goes back.
        a.findViewById(R.id.bMenu).performClick();
        assertTrue(a.dRateApp.isShowing());
        // The rating prompt's menu button dismisses it, so the next tap on the screen's menu
        // button finishes the screen.
        a.dRateApp.findViewById(R.id.bMenuR).performClick();
        a.findViewById(R.id.bMenu).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void redoStartsTheSameLessonAgain() {
        VCAnswers a = finishLesson(0);
        a.findViewById(R.id.bReplay).performClick();
        Intent again = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(VCCourseV1.class.getName(), again.getComponent().getClassName());
        // Set 0 is named "ani1"; redo restarts VCCourseV1 with that set name.
        assertEquals("ani1", again.getStringExtra(a.getString(R.string.setname)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void aLowerScoreKeepsTheSetsBestAndEarnsNoPoints() {
        SharedPreferences prefs = VCMenuGameTest.prefs();
        // Seeds a best of 98 for set 1. The 95 % result stays below it, so the stored best stays
        // 98 and no points are earned (aux_threePoints stays 0), since points come only from the
        // percent gained on the best.
        prefs.edit().putString("scores_course", "0,98").commit();
        VCAnswers a = finishLesson(1);
        assertEquals(95, a.scorePercent);
        assertEquals(0, a.aux_threePoints);
        assertEquals("98", prefs.getString("scores_course", "").split(",")[1]);
    }
}
