/*
 * Handles clicks on an achievements screen, with the action fixed by the mode each listener is
 * built with. Paired modes step one of six page indices down or up by one, clamped to 0..29, and
 * then redraw that index's view: 0/1 wg, 2/3 total, 4/5 easy, 9/10 course, 11/12 skywords, and 13
 * with the default for memory. Mode 6 goes back, and modes 7 and 8 switch between the achievements
 * and stats tabs. The indices live on the VCAchievements instance, so every listener on the screen
 * reads and writes the same state.
 */
package app.quiz;

import android.view.View;

import com.dalvivel.dalvivel.VCAchievements;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class AchievementsClickListener implements View.OnClickListener {

    /**
     * Chosen at construction and never changed; any value not matched by a case, including 14,
     * lands in the default case.
     */
    public final int mode;

    public final VCAchievements achievements;

    public AchievementsClickListener(VCAchievements achievements, int mode) {
        this.mode = mode;
        this.achievements = achievements;
    }

    @Override
    public void onClick(View v) {
        // Each case writes the index before calling its update method, so the view always redraws
        // from the new value.
        VCAchievements activity = achievements;
        switch (mode) {
            case 0:
                // The decrement stops at 0: with wgIndex 0 a click leaves it at 0 but still
                // redraws, and with 5 it becomes 4.
                activity.wgIndex = (activity.wgIndex > 0) ? activity.wgIndex - 1 : activity.wgIndex;
                activity.updateWgView();
                break;
            case 1:
                // The increment stops at 29, so an index that starts in 0..29 stays there; with 29
                // a click leaves it at 29.
                activity.wgIndex = (activity.wgIndex < 29) ? activity.wgIndex + 1 : activity.wgIndex;
                activity.updateWgView();
                break;
            case 2:
                activity.totalIndex = (activity.totalIndex > 0) ? activity.totalIndex - 1 : activity.totalIndex;
                activity.updateTotalView();
                break;
            case 3:
                activity.totalIndex = (activity.totalIndex < 29) ? activity.totalIndex + 1 : activity.totalIndex;
                activity.updateTotalView();
                break;
            case 4:
                activity.easyIndex = (activity.easyIndex > 0) ? activity.easyIndex - 1 : activity.easyIndex;
                activity.updateEasyView();
                break;
            case 5:
                activity.easyIndex = (activity.easyIndex < 29) ? activity.easyIndex + 1 : activity.easyIndex;
                activity.updateEasyView();
                break;
            case 6:
                // Runs the activity's back handling, as the back key would.
                activity.onBackPressed();
                break;
            // Mode 7 shows the achievements tab.
            case 7:
                activity.showAchievementsTab();
                break;
            // Mode 8 shows the stats tab: the prize rows and the graph, hides the achievement rows
            // and swaps the two tab backgrounds. INVISIBLE keeps the hidden views' layout space, so
            // nothing shifts when they return.
            case 8:
                activity.sapphiresRow.setVisibility(View.VISIBLE);
                activity.pinkGemsRow.setVisibility(View.VISIBLE);
                activity.emeraldsRow.setVisibility(View.VISIBLE);
                activity.rubiesRow.setVisibility(View.VISIBLE);
                activity.goldCupsRow.setVisibility(View.VISIBLE);
                activity.silverCupsRow.setVisibility(View.VISIBLE);
                activity.graphLayout.setVisibility(View.VISIBLE);
                activity.courseLayout.setVisibility(View.INVISIBLE);
                activity.dragLayout.setVisibility(View.INVISIBLE);
                activity.memoryLayout.setVisibility(View.INVISIBLE);
                activity.wgLayout.setVisibility(View.INVISIBLE);
                activity.totalLayout.setVisibility(View.INVISIBLE);
                activity.easyLayout.setVisibility(View.INVISIBLE);
                activity.statsButton.setBackgroundResource(R.drawable.a_square_p);
                activity.achievementsButton.setBackgroundResource(R.drawable.a_square_o);
                break;
            case 9:
                // Course, skywords and memory follow the same clamped step as the first three
                // pairs; skywords redraws through updateDragView.
                activity.courseIndex = (activity.courseIndex > 0) ? activity.courseIndex - 1 : activity.courseIndex;
                activity.updateCourseView();
                break;
            case 10:
                activity.courseIndex = (activity.courseIndex < 29) ? activity.courseIndex + 1 : activity.courseIndex;
                activity.updateCourseView();
                break;
            case 11:
                activity.skywordsIndex = (activity.skywordsIndex > 0) ? activity.skywordsIndex - 1 : activity.skywordsIndex;
                activity.updateDragView();
                break;
            case 12:
                activity.skywordsIndex = (activity.skywordsIndex < 29) ? activity.skywordsIndex + 1 : activity.skywordsIndex;
                activity.updateDragView();
                break;
            case 13:
                activity.memoryIndex = (activity.memoryIndex > 0) ? activity.memoryIndex - 1 : activity.memoryIndex;
                activity.updateMemoryView();
                break;
            // Any unmatched mode, including negatives and values from 14 up, steps memoryIndex up.
            default:
                activity.memoryIndex = (activity.memoryIndex < 29) ? activity.memoryIndex + 1 : activity.memoryIndex;
                activity.updateMemoryView();
                break;
        }
    }
}
