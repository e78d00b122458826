/*
 * Builds an achievements screen from scores kept in SharedPreferences. onCreate turns each of six
 * categories into a point total and wraps it in 30 LevelInfo entries; the last passed position
 * becomes that category's current index. addScores tallies individual scores into six prize tiers,
 * and five saved values become the heights of a small bar graph. After the layout is inflated,
 * screen-size fields computed earlier size every row, and the update*View methods paint the entry
 * at each index. setupBarGraph, setClickListeners, showAchievementsTab and loadStreak then finish
 * the screen in that order, and each AchievementsClickListener receives this activity.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.quiz.StudyStreak;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.CompatUtils;
import app.resources.AppUtilsKt;

import app.quiz.ActivityTransitions;
import app.quiz.InsetsPaddingListener;
import app.quiz.AchievementsClickListener;
import app.quiz.LevelInfo;

/**
 * Deprecation warnings are suppressed for the whole class, which calls older platform methods such
 * as Resources.getColor(int), overridePendingTransition and onBackPressed.
 */
@SuppressWarnings("deprecation")
public class VCAchievements extends Activity {
    /**
     * Constant set once to 0 by the static initializer block below rather than at the declaration.
     */
    public static final int defaultScore;
    /**
     * Both flags are read from app preferences in onCreate; largeLayout enlarges the top buttons
     * and prize text, darkMode picks the bar and background colours.
     */
    public boolean largeLayout, darkMode;
    /**
     * Opened in onCreate on the "prefs_string" file; every update*View method rereads the
     * "DALVIVEL" flag from it, so it must be set before any of them runs.
     */
    public SharedPreferences appPreferences;
    /**
     * savedFiveScores must hold at least five comma-separated entries, because onCreate reads
     * positions 0 to 4 without checking the length; the default "0,0,0,0,0" meets this.
     * languageKey selects the "level_" string resource.
     */
    public String appLanguage, languageKey, savedFiveScores;
    /**
     * streakDays is filled by loadStreak. The six counters are only increased by addScores, one
     * per individual score, and are shown as prize-row totals: 100 goes to perfectCount, 87 to 99
     * and anything above 100 to tier87Count, then 75-86, 62-74, 50-61 and 37-49; scores of 36 or
     * less add nothing.
     */
    public int streakDays, perfectCount, tier87Count, tier75Count, tier62Count, tier50Count, tier37Count;
    /**
     * Pixel sizes derived from the screen width and height in onCreate; they are plain ints, so
     * they must be computed before the sizing code and setupBarGraph read them, or those see 0.
     */
    public int tileWidth, rowWidth, rowWidthSmall, achievementSize, iconSize, graphHeight, graphOffset;
    /**
     * Current position in each category's 30-entry list, so the valid range is 0 to 29. onCreate
     * sets it to the last level whose LevelInfo reports passed and leaves it 0 when none does;
     * skywordsIndex drives the drag row and memoryIndex the "mg" category.
     */
    public int courseIndex, skywordsIndex, totalIndex, memoryIndex, wgIndex, easyIndex;
    /**
     * Raw lists holding LevelInfo objects; every read casts the element back to LevelInfo, so
     * anything else added here would throw ClassCastException in the update*View methods. onCreate
     * gives each exactly 30 entries.
     */
    public ArrayList courseAchievements, skywordsAchievements, totalAchievements, memoryAchievements, wgAchievements, easyAchievements;
    /**
     * Each achievement row has Previous and Next controls, a badge image and two small icons, all
     * found inside that row's own RelativeLayout by ids shared across rows.
     */
    public ImageView easyAchievement, courseNext, courseAchievement, coursePrevious, dragNext, dragAchievement, dragPrevious, memoryNext,
            memoryAchievement, memoryPrevious, totalNext, totalAchievement, totalPrevious, wgNext, wgAchievement, wgPrevious,
            courseLevelIcon, coursePointsIcon, dragLevelIcon, dragPointsIcon, memoryLevelIcon, memoryPointsIcon, easyNext,
            totalLevelIcon, totalPointsIcon, wgLevelIcon, wgPointsIcon, easyPrevious, easyLevelIcon, easyPointsIcon, streakIcon;
    /**
     * Six achievement rows, six prize rows and the graph container; showAchievementsTab switches
     * between the two groups by visibility.
     */
    public RelativeLayout easyLayout, courseLayout, dragLayout, memoryLayout, wgLayout, totalLayout, graphLayout, sapphiresRow, pinkGemsRow,
            emeraldsRow, rubiesRow, goldCupsRow, silverCupsRow;
    /**
     * Per-row texts: the requirement shows an unmet level's threshold, and title, level and points
     * show the current LevelInfo fields; streakText shows the count set by loadStreak.
     */
    public TextView easyRequirement, courseRequirement, dragRequirement, memoryRequirement, wgRequirement, totalRequirement, totalTitle, wgTitle,
            totalLevel, wgLevel, totalPoints, wgPoints, easyLevel, easyPoints, easyTitle, courseTitle, courseLevel, coursePoints,
            dragTitle, dragLevel, dragPoints, memoryTitle, memoryLevel, memoryPoints, streakText;
    /**
     * Top-bar buttons; settingsButton is made invisible in onCreate and gets no click listener.
     */
    public ImageView goBackButton, settingsButton, achievementsButton, statsButton;
    /**
     * Filled by setupBarGraph, where index i pairs scoreBars[i] and scoreLabels[i] with
     * scoreImageIdsArr[i], scoreTextIdsArr[i] and scoreThresholdsArr[i]; all five arrays must keep
     * the same length because that loop runs over scoreImageIdsArr.length.
     */
    public final ImageView[] scoreBars=new ImageView[5];
    public final TextView[] scoreLabels=new TextView[5];
    public final int[] scoreImageIdsArr = new int[]
            {R.id.iScore1, R.id.iScore2, R.id.iScore3, R.id.iScore4, R.id.iScore5};
    public final int[] scoreTextIdsArr = new int[]
            {R.id.tScore1, R.id.tScore2, R.id.tScore3, R.id.tScore4, R.id.tScore5};
    /**
     * Bar heights as percentages of graphHeight, filled in onCreate either from the saved five
     * scores or from the 10 to 50 defaults.
     */
    public final int[] scoreThresholdsArr = new int[5];
    public ScrollView achievementsScroll;

    static {
        defaultScore = 0;
    }

    /**
     * Adds up a comma-separated list of integers, counting any entry that fails to parse as 0.
     * Example: "40,x,25" gives 40 + 0 + 25 = 65. A string without a comma is parsed as one number,
     * so "70" gives 70 and an empty string gives 0; a null argument throws NullPointerException at
     * the contains call.
     */
    public static int sumScores(String scores){
        int points=0;
        // split(",") drops trailing empty entries, so "30,20," sums to 50, while an empty middle
        // entry in "30,,20" parses as 0.
        if(scores.contains(",")) { //NORMAL
            String[] scoresArray = scores.split(",");
            for (int j = 0; j < scoresArray.length; j++) {
                int s = 0;
                try {
                    s = Integer.parseInt(scoresArray[j]);
                } catch (NumberFormatException nfe) {
                }
                points += s;
            }
        }
        else{
            int s=0;
            try {
                s = Integer.parseInt(scores);
            }
            catch (NumberFormatException nfe) {
            }
            points=s;
        }
        return points;
    }

    /**
     * Sorts each score in the string into one of the six tier counters. With appendNumber true and
     * a string longer than two characters, the string is first read as comma-separated "key:value"
     * pairs and rebuilt from the values alone: "a:80,b:100" becomes "80,100", which adds one to
     * tier75Count and one to perfectCount. In that mode every entry must contain a colon,
     * otherwise rating[1] throws ArrayIndexOutOfBoundsException.
     */
    public final void addScores(String scores, boolean appendNumber) {
        // The length test lets the "0" default and other one- or two-character strings skip key
        // stripping, since they are too short to hold a key, a colon and a value.
        if (appendNumber
                && scores.length() > 2) {//Keyed scores ("key:value,...") are reduced to their values
            String[] sa = scores.split(",");
            String s = "";
            for (int i = 0; i < sa.length; i++) {
                // Only the part after the first colon is kept; in "a:b:c" the value is "b".
                String[] rating = sa[i].split(":");
                // Commas go between values but not after the last, so a single pair such as "k:90"
                // becomes the bare "90" and is handled by the single-value branch below.
                s = s + rating[1];
                if (i < sa.length - 1)
                    s = s+',';
            }
            scores = s;
        }
        // Same list-or-single split as sumScores; an unparsable entry becomes 0 and so falls below
        // every tier.
        if(scores.contains(",")) { //NORMAL
            String[] scoresArray = scores.split(",");
            for (int j = 0; j < scoresArray.length; j++) {
                int s = 0;
                try {
                    s = Integer.parseInt(scoresArray[j]);
                } catch (NumberFormatException nfe) {
                }
                // The ladder is checked from the top, so each score raises at most one counter;
                // 100 is tested first because it also satisfies s > 86. Example: 86 fails s > 86
                // but passes s > 74 and lands in tier75Count.
                if (s == 100) {
                    perfectCount++;
                } else if (s > 86) {
                    tier87Count++;
                } else if (s > 74) {
                    tier75Count++;
                } else if (s > 61) {
                    tier62Count++;
                } else if (s > 49) {
                    tier50Count++;
                } else if (s > 36) {
                    tier37Count++;
                }
            }
        }else{
            // A single value goes through the same ladder, so the default "0" counts nothing.
            int s=0;
            try {
                s = Integer.parseInt(scores);
            }
            catch (NumberFormatException nfe) {
            }
            if (s == 100) {
                perfectCount++;
            } else if (s > 86) {
                tier87Count++;
            } else if (s > 74) {
                tier75Count++;
            } else if (s > 61) {
                tier62Count++;
            } else if (s > 49) {
                tier50Count++;
            } else if (s > 36) {
                tier37Count++;
            }
        }
    }
    /**
     * Repaints the course row from courseAchievements.get(courseIndex); courseIndex must be within
     * 0 to 29 or get throws IndexOutOfBoundsException. The Previous control's drawable depends on
     * whether the index is 0 and the Next control's on whether it is 29.
     */
    public final void updateCourseView(){
        //Get the right background image using drawable 'getIdentifier'
        coursePrevious.setBackgroundResource(
                getResources().getIdentifier(getBackgroundName(courseIndex), "drawable", this.getPackageName()));
        // getIdentifier returns 0 for an unknown name and setBackgroundResource(0) removes the
        // background, so a drawable renamed without updating getBackgroundName or getOverlayName
        // shows nothing instead of failing.
        courseNext.setBackgroundResource(
                getResources().getIdentifier(getOverlayName(courseIndex), "drawable", this.getPackageName()));
        // The badge image is drawn only for the first 15 levels, unless the DALVIVEL preference
        // is set. Otherwise the background is cleared.
        if (appPreferences.getBoolean("DALVIVEL", false) || courseIndex < 15 ) {
            // The badge is built by CompatUtils.buildLayerDrawable from the entry's subtitle
            // rather than looked up by a drawable name.
            courseAchievement.setBackground(CompatUtils.buildLayerDrawable(this, ((LevelInfo) courseAchievements.get(courseIndex)).subtitle));
        }
        else{
            // Clearing here removes the badge left by an earlier index, so stepping from level 14
            // to 15 without the flag does not keep the old image.
            courseAchievement.setBackgroundResource(0);
        }
        // A passed level shows the badge alone: the overlay image is cleared and the requirement
        // is hidden with INVISIBLE, which keeps its space so the row does not shift. An unpassed
        // level overlays a_notachieved and shows the entry's threshold as text.
        if(((LevelInfo) courseAchievements.get(courseIndex)).passed){
            courseAchievement.setImageResource(0);
            courseRequirement.setVisibility(View.INVISIBLE);
        }else{
            courseAchievement.setImageResource(R.drawable.a_notachieved);
            courseRequirement.setVisibility(View.VISIBLE);
            courseRequirement.setText(String.valueOf(((LevelInfo) courseAchievements.get(courseIndex)).threshold));
        }
        // Title, level and score are rewritten on every call, so after an index change all three
        // match the new entry.
        courseTitle.setText(((LevelInfo) courseAchievements.get(courseIndex)).title);
        courseLevel.setText(String.valueOf(((LevelInfo) courseAchievements.get(courseIndex)).level));
        coursePoints.setText(String.valueOf(((LevelInfo) courseAchievements.get(courseIndex)).score));
    }
    /**
     * Same steps as updateCourseView, reading easyAchievements at easyIndex, the list built from
     * the "easy" category; a change to one update method usually belongs in all six.
     */
    public final void updateEasyView(){
        easyPrevious.setBackgroundResource(
                getResources().getIdentifier(getBackgroundName(easyIndex), "drawable", this.getPackageName()));
        easyNext.setBackgroundResource(
                getResources().getIdentifier(getOverlayName(easyIndex), "drawable", this.getPackageName()));
        if (appPreferences.getBoolean("DALVIVEL", false) || easyIndex < 15 ) {
            easyAchievement.setBackground(CompatUtils.buildLayerDrawable(this, ((LevelInfo) easyAchievements.get(easyIndex)).subtitle));
        }
        else{
            easyAchievement.setBackgroundResource(0);
        }
        if(((LevelInfo) easyAchievements.get(easyIndex)).passed){
            easyAchievement.setImageResource(0);
            easyRequirement.setVisibility(View.INVISIBLE);
        }else{
            easyAchievement.setImageResource(R.drawable.a_notachieved);
            easyRequirement.setVisibility(View.VISIBLE);
            easyRequirement.setText(String.valueOf(((LevelInfo) easyAchievements.get(easyIndex)).threshold));
        }
        easyTitle.setText(((LevelInfo) easyAchievements.get(easyIndex)).title);
        easyLevel.setText(String.valueOf(((LevelInfo) easyAchievements.get(easyIndex)).level));
        easyPoints.setText(String.valueOf(((LevelInfo) easyAchievements.get(easyIndex)).score));
    }
    /**
     * Same steps as updateCourseView, reading memoryAchievements at memoryIndex, built from the
     * "mg" category whose points sum the "scores_mge" and "scores_mg" strings.
     */
    public final void updateMemoryView(){
        memoryPrevious.setBackgroundResource(
                getResources().getIdentifier(getBackgroundName(memoryIndex), "drawable", this.getPackageName()));
        memoryNext.setBackgroundResource(
                getResources().getIdentifier(getOverlayName(memoryIndex), "drawable", this.getPackageName()));
        if (appPreferences.getBoolean("DALVIVEL", false) || memoryIndex < 15 ) {
            memoryAchievement.setBackground(CompatUtils.buildLayerDrawable(this, ((LevelInfo) memoryAchievements.get(memoryIndex)).subtitle));
        }
        else{
            memoryAchievement.setBackgroundResource(0);
        }
        if(((LevelInfo) memoryAchievements.get(memoryIndex)).passed){
            memoryAchievement.setImageResource(0);
            memoryRequirement.setVisibility(View.INVISIBLE);
        }else{
            memoryAchievement.setImageResource(R.drawable.a_notachieved);
            memoryRequirement.setVisibility(View.VISIBLE);
            memoryRequirement.setText(String.valueOf(((LevelInfo) memoryAchievements.get(memoryIndex)).threshold));
        }
        memoryTitle.setText(((LevelInfo) memoryAchievements.get(memoryIndex)).title);
        memoryLevel.setText(String.valueOf(((LevelInfo) memoryAchievements.get(memoryIndex)).level));
        memoryPoints.setText(String.valueOf(((LevelInfo) memoryAchievements.get(memoryIndex)).score));
    }
    /**
     * Same steps as updateCourseView, reading skywordsAchievements at skywordsIndex, built from
     * the "SW" category; the views use the drag prefix while the data uses skywords.
     */
    public final void updateDragView(){
        dragPrevious.setBackgroundResource(
                getResources().getIdentifier(getBackgroundName(skywordsIndex), "drawable", this.getPackageName()));
        dragNext.setBackgroundResource(
                getResources().getIdentifier(getOverlayName(skywordsIndex), "drawable", this.getPackageName()));
        if (appPreferences.getBoolean("DALVIVEL", false) || skywordsIndex < 15 ) {
            dragAchievement.setBackground(CompatUtils.buildLayerDrawable(this, ((LevelInfo) skywordsAchievements.get(skywordsIndex)).subtitle));
        }
        else{
            dragAchievement.setBackgroundResource(0);
        }
        if(((LevelInfo) skywordsAchievements.get(skywordsIndex)).passed){
            dragAchievement.setImageResource(0);
            dragRequirement.setVisibility(View.INVISIBLE);
        }else{
            dragAchievement.setImageResource(R.drawable.a_notachieved);
            dragRequirement.setVisibility(View.VISIBLE);
            dragRequirement.setText(String.valueOf(((LevelInfo) skywordsAchievements.get(skywordsIndex)).threshold));
        }
        dragTitle.setText(((LevelInfo) skywordsAchievements.get(skywordsIndex)).title);
        dragLevel.setText(String.valueOf(((LevelInfo) skywordsAchievements.get(skywordsIndex)).level));
        dragPoints.setText(String.valueOf(((LevelInfo) skywordsAchievements.get(skywordsIndex)).score));
    }
    /**
     * Same steps as updateCourseView, reading totalAchievements at totalIndex, built from
     * SCORES_TG_V3 plus scores_wq1.
     */
    public final void updateTotalView(){
        totalPrevious.setBackgroundResource(
                getResources().getIdentifier(getBackgroundName(totalIndex), "drawable", this.getPackageName()));
        totalNext.setBackgroundResource(
                getResources().getIdentifier(getOverlayName(totalIndex), "drawable", this.getPackageName()));
        if (appPreferences.getBoolean("DALVIVEL", false) || totalIndex < 15 ) {
            totalAchievement.setBackground(CompatUtils.buildLayerDrawable(this, ((LevelInfo) totalAchievements.get(totalIndex)).subtitle));
        }
        else{
            totalAchievement.setBackgroundResource(0);
        }
        if(((LevelInfo) totalAchievements.get(totalIndex)).passed){
            totalAchievement.setImageResource(0);
            totalRequirement.setVisibility(View.INVISIBLE);
        }else{
            totalAchievement.setImageResource(R.drawable.a_notachieved);
            totalRequirement.setVisibility(View.VISIBLE);
            totalRequirement.setText(String.valueOf(((LevelInfo) totalAchievements.get(totalIndex)).threshold));
        }
        totalTitle.setText(((LevelInfo) totalAchievements.get(totalIndex)).title);
        totalLevel.setText(String.valueOf(((LevelInfo) totalAchievements.get(totalIndex)).level));
        totalPoints.setText(String.valueOf(((LevelInfo) totalAchievements.get(totalIndex)).score));
    }
    /**
     * Same steps as updateCourseView, reading wgAchievements at wgIndex, whose points come from
     * integer preferences rather than score strings.
     */
    public final void updateWgView(){
        wgPrevious.setBackgroundResource(
                getResources().getIdentifier(getBackgroundName(wgIndex), "drawable", this.getPackageName()));
        wgNext.setBackgroundResource(
                getResources().getIdentifier(getOverlayName(wgIndex), "drawable", this.getPackageName()));
        if (appPreferences.getBoolean("DALVIVEL", false) || wgIndex < 15 ) {
            wgAchievement.setBackground(CompatUtils.buildLayerDrawable(this, ((LevelInfo) wgAchievements.get(wgIndex)).subtitle));
        }
        else{
            wgAchievement.setBackgroundResource(0);
        }
        if(((LevelInfo) wgAchievements.get(wgIndex)).passed){
            wgAchievement.setImageResource(0);
            wgRequirement.setVisibility(View.INVISIBLE);
        }else{
            wgAchievement.setImageResource(R.drawable.a_notachieved);
            wgRequirement.setVisibility(View.VISIBLE);
            wgRequirement.setText(String.valueOf(((LevelInfo) wgAchievements.get(wgIndex)).threshold));
        }
        wgTitle.setText(((LevelInfo) wgAchievements.get(wgIndex)).title);
        wgLevel.setText(String.valueOf(((LevelInfo) wgAchievements.get(wgIndex)).level));
        wgPoints.setText(String.valueOf(((LevelInfo) wgAchievements.get(wgIndex)).score));
    }
    /**
     * Sizes the graph's two axes and five bars from graphHeight, graphOffset and tileWidth, and
     * labels each bar with its percentage. It also assigns graphLayout, which showAchievementsTab
     * hides, so it must run before that method. Example for a 1080 x 2340 screen: tileWidth 135,
     * graphHeight 468 and graphOffset 67 give a Y axis 535 high and an X axis 8 + 675 = 683 wide,
     * one tile per bar.
     */
    public final void setupBarGraph() {
        //SET UP A MINI BAR GRAPH IN RELATIVE LAYOUT SHOWING THE FIVE SAVED SCORES
        graphLayout = (RelativeLayout) findViewById(R.id.rGraph);
        final ImageView iGraphY = (ImageView) graphLayout.findViewById(R.id.iGraphY);
        final ImageView iGraphX = (ImageView) graphLayout.findViewById(R.id.iGraphX);
        // requestLayout schedules a layout pass, and the height and width written into the
        // existing LayoutParams right after it are applied in that pass.
        iGraphY.requestLayout();
        iGraphY.getLayoutParams().height = graphHeight+graphOffset;
        // Axis thickness is a fixed 8 pixels rather than a fraction of the screen.
        iGraphY.getLayoutParams().width = 8*1;
        iGraphX.requestLayout();
        iGraphX.getLayoutParams().height = 8*1;
        iGraphX.getLayoutParams().width = 8*1+tileWidth*5;
        for (int i=0; i< scoreImageIdsArr.length; i++){
            scoreBars[i] = (ImageView) graphLayout.findViewById(scoreImageIdsArr[i]);
            scoreLabels[i] = (TextView) graphLayout.findViewById(scoreTextIdsArr[i]);
            //SCALE THE BARS AS N% OF GRAPH HEIGHT
            scoreBars[i].requestLayout();
            // Multiplying before dividing keeps precision under integer division: with graphHeight
            // 468 and a value of 80, 468 * 80 / 100 = 374, whereas 80 / 100 alone truncates to 0.
            // A value above 100 makes a bar taller than graphHeight.
            scoreBars[i].getLayoutParams().height = (graphHeight * scoreThresholdsArr[i] / 100);
            scoreBars[i].getLayoutParams().width = tileWidth*1;
            scoreLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            // The label uses the same number as the bar height followed by a percent sign, for
            // example "80%".
            scoreLabels[i].setText(scoreThresholdsArr[i] +"%");
        }
    }

    /**
     * Attaches an AchievementsClickListener, built with this activity and an integer code, to
     * fifteen controls. The codes do not follow screen order: the word-game, total and easy
     * Previous/Next pairs take 0 to 5, and back, achievements, stats and the course, drag and
     * memory pairs take 6 to 14. All these views must already be found, so onCreate calls this
     * after both lookups.
     */
    public final void setClickListeners(){
        goBackButton.setOnClickListener(new AchievementsClickListener(this, 6));
        achievementsButton.setOnClickListener(new AchievementsClickListener(this, 7));
        statsButton.setOnClickListener(new AchievementsClickListener(this, 8));
        coursePrevious.setOnClickListener(new AchievementsClickListener(this, 9));
        courseNext.setOnClickListener(new AchievementsClickListener(this, 10));
        dragPrevious.setOnClickListener(new AchievementsClickListener(this, 11));
        dragNext.setOnClickListener(new AchievementsClickListener(this, 12));
        memoryPrevious.setOnClickListener(new AchievementsClickListener(this, 13));
        memoryNext.setOnClickListener(new AchievementsClickListener(this, 14));
        wgPrevious.setOnClickListener(new AchievementsClickListener(this, 0));
        wgNext.setOnClickListener(new AchievementsClickListener(this, 1));
        totalPrevious.setOnClickListener(new AchievementsClickListener(this, 2));
        totalNext.setOnClickListener(new AchievementsClickListener(this, 3));
        easyPrevious.setOnClickListener(new AchievementsClickListener(this, 4));
        easyNext.setOnClickListener(new AchievementsClickListener(this, 5));
    }

    /**
     * Puts the screen in its achievements state: the six prize rows and the graph become
     * INVISIBLE, the six achievement rows VISIBLE, and the two tab buttons swap to the a_square_o
     * and a_square_p backgrounds. graphLayout is only assigned inside setupBarGraph, so that
     * method has to run first.
     */
    public final void showAchievementsTab(){
        sapphiresRow.setVisibility(View.INVISIBLE);
        pinkGemsRow.setVisibility(View.INVISIBLE);
        emeraldsRow.setVisibility(View.INVISIBLE);
        rubiesRow.setVisibility(View.INVISIBLE);
        goldCupsRow.setVisibility(View.INVISIBLE);
        silverCupsRow.setVisibility(View.INVISIBLE);
        graphLayout.setVisibility(View.INVISIBLE);
        courseLayout.setVisibility(View.VISIBLE);
        dragLayout.setVisibility(View.VISIBLE);
        memoryLayout.setVisibility(View.VISIBLE);
        wgLayout.setVisibility(View.VISIBLE);
        totalLayout.setVisibility(View.VISIBLE);
        easyLayout.setVisibility(View.VISIBLE);
        statsButton.setBackgroundResource(R.drawable.a_square_o);
        achievementsButton.setBackgroundResource(R.drawable.a_square_p);
    }

    /**
     * Reads the streak from the separate "streak_prefs" file, clears stale state first, then shows
     * the count and a matching icon. A last_study_day of -1, the default when none is stored,
     * skips the reset step.
     */
    public final void loadStreak(){
        HashMap<String,Object> streakData = new HashMap<>();
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("streak_prefs", MODE_PRIVATE);
        long lastStudyDay = prefs.getLong("last_study_day", -1);
        if (lastStudyDay != -1) {
            long today = StudyStreak.today();
            // Example: last study day 100 and today 101 give 1, which only clears today_goal_done;
            // today 103 gives 3, which also sets current_streak to 0; a difference of 0 or less
            // changes nothing.
            long daysSinceLastStudy = today - lastStudyDay;
            SharedPreferences.Editor editor = prefs.edit();
            if (daysSinceLastStudy >= 1) {
                // NEW DAY, RESET TODAY'S GOAL
                editor.putBoolean("today_goal_done", false);
            }
            if (daysSinceLastStudy > 1) {
                //A DAY WAS MISSED, THE STREAK IS BROKEN
                editor.putInt("current_streak", 0);
            }
            // apply writes to disk in the background but updates the in-memory preferences at
            // once, so the getInt below already sees a reset streak of 0.
            editor.apply();
        }
        // With no current_streak stored yet, the streak shows as 0.
        streakDays = prefs.getInt("current_streak", 0);

        streakIcon = (ImageView) findViewById(R.id.iStreak);
        streakText = (TextView) findViewById(R.id.tStreak);
        // The icon name comes from StudyStreak.imageName for this count and is resolved to a
        // drawable id by getIdentifier.
        streakIcon.setImageResource(getResources().getIdentifier(
                StudyStreak.imageName(streakDays, 1), "drawable", this.getPackageName()));
        streakText.setText(String.valueOf(streakDays));
    }
    /**
     * Runs the default back handling first, then picks the exit transition by platform level: 34
     * and above use ActivityTransitions.backTransitionAchievements, older levels override the
     * pending transition with slide-in-left and slide-out-right animations.
     */
    @Override
    public final void onBackPressed(){
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions.backTransitionAchievements(this);
        } else {
            overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
        }
    }

    /**
     * Builds all category data before setContentView and finds or sizes views only after it, since
     * findViewById returns null before a layout is set. Later calls are ordered by what they read:
     * the update*View methods need both lists and row views, setupBarGraph needs the sizes and
     * assigns graphLayout, and showAchievementsTab needs graphLayout and the prize rows.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, so the title bar is removed here
        // at the top.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //Access the app level SharedPreferences
        appPreferences=this.getSharedPreferences("prefs_string", MODE_PRIVATE);
        appLanguage = this.getString(R.string.app_language);
        this.getString(R.string.uses_phonetics);

        //Get the five scores
        savedFiveScores = appPreferences.getString(this.getString(R.string.sp_fivescores), "0,0,0,0,0");
        // languageKey defaults to "en", so without a stored value the "level_en" string is looked
        // up.
        languageKey = appPreferences.getString(this.getString(R.string.sp_keylang), "en");
        largeLayout = appPreferences.getBoolean(this.getString(R.string.sp_lgelayout), false);
        // getIdentifier returns 0 when no string named "level_" plus the key exists, and
        // getString(0) then throws Resources.NotFoundException, so every stored language key needs
        // a matching string resource.
        int levelNameId=this.getResources().getIdentifier("level_"+languageKey, "string", this.getPackageName());
        String levelName=this.getString(levelNameId).replace(":", "");
        darkMode=appPreferences.getBoolean(this.getString(R.string.dark_mode), false);

        // Each key selects three arrays by name, "achievement_", "achievement_images_" and
        // "achievement_pt_req_" plus the key, and one branch below that computes its points. A new
        // key needs all three arrays, a points branch and a list branch; otherwise the lookup
        // fails or its levels go nowhere.
        String[] achievements={"course","SW","total","easy","wg","mg"};
        courseAchievements = new ArrayList<>();
        skywordsAchievements = new ArrayList<>();
        totalAchievements = new ArrayList<>();
        memoryAchievements = new ArrayList<>();
        wgAchievements = new ArrayList<>();
        easyAchievements = new ArrayList<>();

        for(int i=0; i<achievements.length; i++){
            String[] title=this.getResources().getStringArray(this.getResources()
                    .getIdentifier("achievement_"+achievements[i], "array", this.getPackageName()));
            String[] img=this.getResources().getStringArray(this.getResources()
                    .getIdentifier("achievement_images_"+achievements[i], "array", this.getPackageName()));
            int[] score_requirement=this.getResources().getIntArray(this.getResources()
                    .getIdentifier("achievement_pt_req_"+achievements[i], "array", this.getPackageName()));
            // baseScore is reset for each category and built only from that category's stored
            // scores.
            int baseScore=0;
                if(achievements[i].equals("course")){
                    // For these six app languages the course points come from the plain
                    // "scores_course" string; every other language reads the keyed
                    // "SCORES_COURSE_V3" string.
                    if(appLanguage.equals("cs") || appLanguage.equals("fa") || appLanguage.equals("pt")
                            || appLanguage.equals("sv") || appLanguage.equals("th") || appLanguage.equals("vi") ){
                        baseScore+=AppUtilsKt.parseIntSum(appPreferences.getString("scores_course", "0"));
                    }else{
                        baseScore+=AppUtilsKt.sumKeyedValues(appPreferences.getString("SCORES_COURSE_V3", "0"));
                    }
                }else if(achievements[i].equals("SW")){
                    // The SW category counts two stored games together, SCORES_CI_V3 plus
                    // SCORES_SW_V3.
                    int courseScore=AppUtilsKt.sumKeyedValues(appPreferences.getString("SCORES_CI_V3", "0"));
                    int swScore=AppUtilsKt.sumKeyedValues(appPreferences.getString("SCORES_SW_V3", "0"));
                    baseScore+=courseScore+swScore;
                }else if(achievements[i].equals("total")){
                    int testScore = AppUtilsKt.sumKeyedValues(appPreferences.getString("SCORES_TG_V3", "0"));
                    int testScore2 = AppUtilsKt.parseIntSum(appPreferences.getString("scores_wq1", "0"));
                    baseScore += testScore + testScore2;
                }else if(achievements[i].equals("easy")){
                    baseScore+=AppUtilsKt.parseIntSum(appPreferences.getString("scores_easy", "0"));
                }else if(achievements[i].equals("wg")){
                    // The preference key is not written literally; it is the value of the
                    // sp_keypgw string resource.
                    String KEY_PGW=this.getString(this.getResources().getIdentifier("sp_keypgw", "string", this.getPackageName()));
                    int pgw = appPreferences.getInt(KEY_PGW, 0);
                    // For chs, ja and ko a second counter under sp_keypgw2 is read and the larger
                    // one kept. Example: pgw 3 and pgw2 5 keep 5, which becomes 50 here and 500
                    // after the scaling below.
                    if (appLanguage.equals("chs") || appLanguage.equals("ja")|| appLanguage.equals("ko")) {
                        KEY_PGW=this.getString(this.getResources().getIdentifier("sp_keypgw2", "string", this.getPackageName()));
                        int pgw2 = appPreferences.getInt(KEY_PGW, 0);
                        pgw= pgw2>pgw ?pgw2 :pgw;
                    }
                    baseScore+=pgw*10;
                }else if(achievements[i].equals("mg")){
                    // Both memory-game strings go through this class's sumScores, so unparsable
                    // entries count as 0.
                    baseScore+=sumScores(appPreferences.getString("scores_mge", "0"));
                    baseScore+=sumScores(appPreferences.getString("scores_mg", "0"));
                }
            // Every category total is scaled by 10 before levels are built, so a stored sum of 65
            // becomes 650; the wg counter is scaled twice, by 10 above and by 10 here.
            baseScore*=10;
            // Each category gets exactly 30 entries, j from 0 to 29, matching the 29 that
            // getOverlayName tests as the last index.
            for(int j=0; j<30;j++){
                boolean achieved = true;
                // The same base score is passed three times together with the arrays, a constant
                // true and the position j; whether the entry counts as passed is decided inside
                // LevelInfo.
                LevelInfo lvl = new LevelInfo(baseScore, baseScore, baseScore, title, img, score_requirement, achieved, j);
                if(achievements[i].equals("course")){
                    // Each passed level overwrites the index, so it ends at the highest passed
                    // position; if none passes it stays at its default 0.
                    if(lvl.passed){courseIndex=j;}
                    courseAchievements.add(lvl);
                }else if(achievements[i].equals("SW")){
                    if(lvl.passed){skywordsIndex=j;}
                    skywordsAchievements.add(lvl);
                }else if(achievements[i].equals("total")){
                    if(lvl.passed){totalIndex=j;}
                    totalAchievements.add(lvl);
                }else if(achievements[i].equals("easy")){
                    if(lvl.passed){easyIndex=j;}
                    easyAchievements.add(lvl);
                }else if(achievements[i].equals("wg")){
                    if(lvl.passed){wgIndex=j;}
                    wgAchievements.add(lvl);
                }else if(achievements[i].equals("mg")){
                    if(lvl.passed){memoryIndex=j;}
                    memoryAchievements.add(lvl);
                }
            }
        }
        //Language-specific quiz scores
        String KEY_PGW2=this.getString(R.string.sp_keypgw2);
        // Language-specific quiz strings only feed the prize tiers, through addScores with
        // appendNumber false, so they are read as plain comma lists, not key:value pairs.
        if (appLanguage.equals("ko")) {
            String scores_ko=appPreferences.getString("scores_koq", "0");
            String scores_ko2=appPreferences.getString(this.getString(R.string.sp_keygqx), "0");
            addScores(scores_ko, false);
            addScores(scores_ko2, false);
            int pgw2 = appPreferences.getInt(KEY_PGW2, 0);
        } else if (appLanguage.equals("th")) {
            String scores_thq = appPreferences.getString("scores_thq", "0");
            addScores(scores_thq, false);
        } else if (appLanguage.equals("ja")) {
            String scores_kanji = appPreferences.getString("scores_kanji", "0");
            String scores_hiragana = appPreferences.getString("scores_hiragana", "0");
            String scores_katakana = appPreferences.getString("scores_katakana", "0");
            String scores_ja = appPreferences.getString(this.getString(R.string.sp_keygq), "0");
            int pgw2 = appPreferences.getInt(KEY_PGW2, 0);
            addScores(scores_kanji, false);
            addScores(scores_hiragana, false);
            addScores(scores_katakana, false);
            addScores(scores_ja, false);
        } else if (appLanguage.equals("en")) {
            String scores_en = appPreferences.getString(this.getString(R.string.sp_keygqx), "0");
            String scores_en2 = appPreferences.getString(this.getString(R.string.sp_keyadj), "0");
            String scores_en3 = appPreferences.getString(this.getString(R.string.sp_keyvq1), "0");
            String scores_en4 = appPreferences.getString(this.getString(R.string.sp_keyvq2), "0");
            String scores_en5 = appPreferences.getString(this.getString(R.string.sp_keyvq3), "0");
            String scores_en6 = appPreferences.getString(this.getString(R.string.sp_keypvq), "0");
            String scores_en7 = appPreferences.getString(this.getString(R.string.sp_keyphq), "0");
            addScores(scores_en, false);
            addScores(scores_en2, false);
            addScores(scores_en3, false);
            addScores(scores_en4, false);
            addScores(scores_en5, false);
            addScores(scores_en6, false);
            addScores(scores_en7, false);
        } else if (appLanguage.equals("chs")) {
            String scores_chs = appPreferences.getString(this.getString(R.string.sp_keygqx), "0");
            int pgw2 = appPreferences.getInt(KEY_PGW2, 0);
            addScores(scores_chs, false);
        } else if (appLanguage.equals("de") || appLanguage.equals("es") || appLanguage.equals("fr") || appLanguage.equals("it")) {
            String scores_keypgw = appPreferences.getString(this.getString(R.string.sp_keygqx), "0");
            addScores(scores_keypgw, false);
        }

        String KEY_PGW=this.getString(R.string.sp_keypgw);
        int pgw = appPreferences.getInt(KEY_PGW, 0);
        // The 26 preference names pair by position with the 26 flags in append: the first ten are
        // keyed "key:value" strings that addScores strips, the other sixteen plain lists. A name
        // added without a flag makes append[i] throw ArrayIndexOutOfBoundsException.
        String[] sp = {"SCORES_COURSE_V3","SCORES_CI_V3",
                "SCORES_SW_V3", "SCORES_TG_V3","SCORES_COURSE_0",
                "SCORES_COURSE_1","SCORES_COURSE_2","SCORES_SKYWORDS_0", "SCORES_SKYWORDS_1", "SCORES_TARGETGAME_0",
                "scores_course","scores_easy","scores_pb", "scores_fc", "scores_mg","scores_mge","scores_wq1",
                "scores_pq1","scores_pq2","scores_pq3","scores_pq4","scores_lq1","scores_lq2","scores_mq1","scores_mq2","scores_wq2"};
        //Keyed entries first, plain entries after
        boolean[] append={true,true,true,true,true,true,true,true,true,true,
                false,false,false,false,false,false,false,false,false,false,false,false,false,false,false,false};

        // Every string defaults to "0", so a missing preference adds nothing to any tier.
        for (int i = 0; i< sp.length; i++){
            String scores = appPreferences.getString(sp[i], "0");
            addScores(scores, append[i]);
        }

        // No length check follows: fewer than five entries make ss[i] throw
        // ArrayIndexOutOfBoundsException in the loops below.
        String[] ss=savedFiveScores.split(",");
        //Use the saved five scores, or default bar heights when all of them are zero
        boolean allZero=true;
        // The && allZero condition stops the scan at the first nonzero entry. Example: "0,0,0,0,0"
        // keeps allZero true and yields bars of 10, 20, 30, 40 and 50 percent, while "60,0,0,0,0"
        // yields 60, 0, 0, 0, 0; unparsable entries read as 0 in both loops.
        for (int i=0; i<5 && allZero; i++){
            int score=0;
            try {
                score = Integer.parseInt(ss[i]);
            }
            catch (NumberFormatException nfe)
            {
            }
            if(score!=0){
                allZero=false;
            }
        }
        if(!allZero){
            for (int i=0; i<5; i++){
                int s=0;
                try {
                    s = Integer.parseInt(ss[i]);
                }
                catch (NumberFormatException nfe)
                {
                }
                scoreThresholdsArr[i]=s;
            }
        }else {
            scoreThresholdsArr[0] = 10;
            scoreThresholdsArr[1] = 20;
            scoreThresholdsArr[2] = 30;
            scoreThresholdsArr[3] = 40;
            scoreThresholdsArr[4] = 50;
        }

        //----------------DISPLAY THE MENU
        DisplayMetrics metrics = getResources().getDisplayMetrics();//Get dimensions (height and width)
        // Example for a 1080 x 2340 screen: rowWidthSmall 334, tileWidth 135, graphOffset 67,
        // rowWidth 972, achievementSize 432, iconSize 86 and graphHeight 468. Multiplying before
        // dividing keeps fractions such as 31/100 from truncating to 0.
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        rowWidthSmall = w*31/100;
        tileWidth = w/8;
        graphOffset = w/16;
        rowWidth=w*9/10;
        achievementSize = w*4/10;
        iconSize = w * 8/100;
        graphHeight = h/5;

        // Every view lookup below depends on this layout; before this call findViewById would
        // return null.
        setContentView(R.layout.vc_achievements); //set the view

        //Course Achievements
        courseLayout = (RelativeLayout) findViewById(R.id.rAchievementCourse);
        // The six rows reuse the same child ids, so each lookup goes through its own row layout;
        // an activity-wide findViewById(R.id.iAchievement) would return only the first match.
        courseAchievement = (ImageView) courseLayout.findViewById(R.id.iAchievement);
        courseRequirement = (TextView) courseLayout.findViewById(R.id.tRequirement);
        coursePrevious = (ImageView) courseLayout.findViewById(R.id.iPrevious);
        courseNext = (ImageView) courseLayout.findViewById(R.id.iNext);
        courseTitle = (TextView) courseLayout.findViewById(R.id.tAchievement);
        courseLevelIcon = (ImageView) courseLayout.findViewById(R.id.iLevelIcon);
        coursePointsIcon = (ImageView) courseLayout.findViewById(R.id.iPointsIcon);
        courseLevel = (TextView) courseLayout.findViewById(R.id.tLevel);
        coursePoints = (TextView) courseLayout.findViewById(R.id.tPoints);

        //Drag (SkyWords) Achievements
        dragLayout = (RelativeLayout) findViewById(R.id.rAchievementDrag);
        dragAchievement = (ImageView) dragLayout.findViewById(R.id.iAchievement);
        dragRequirement = (TextView) dragLayout.findViewById(R.id.tRequirement);
        dragPrevious = (ImageView) dragLayout.findViewById(R.id.iPrevious);
        dragNext = (ImageView) dragLayout.findViewById(R.id.iNext);
        dragTitle = (TextView) dragLayout.findViewById(R.id.tAchievement);
        dragLevelIcon = (ImageView) dragLayout.findViewById(R.id.iLevelIcon);
        dragPointsIcon = (ImageView) dragLayout.findViewById(R.id.iPointsIcon);
        dragLevel = (TextView) dragLayout.findViewById(R.id.tLevel);
        dragPoints = (TextView) dragLayout.findViewById(R.id.tPoints);

        //Memory Achievements
        memoryLayout = (RelativeLayout) findViewById(R.id.rAchievementMemory);
        memoryAchievement = (ImageView) memoryLayout.findViewById(R.id.iAchievement);
        memoryRequirement = (TextView) memoryLayout.findViewById(R.id.tRequirement);
        memoryPrevious = (ImageView) memoryLayout.findViewById(R.id.iPrevious);
        memoryNext = (ImageView) memoryLayout.findViewById(R.id.iNext);
        memoryTitle = (TextView) memoryLayout.findViewById(R.id.tAchievement);
        memoryLevelIcon = (ImageView) memoryLayout.findViewById(R.id.iLevelIcon);
        memoryPointsIcon = (ImageView) memoryLayout.findViewById(R.id.iPointsIcon);
        memoryLevel = (TextView) memoryLayout.findViewById(R.id.tLevel);
        memoryPoints = (TextView) memoryLayout.findViewById(R.id.tPoints);

        //Word Game Achievements
        wgLayout = (RelativeLayout) findViewById(R.id.rAchievementWG);
        wgAchievement = (ImageView) wgLayout.findViewById(R.id.iAchievement);
        wgRequirement = (TextView) wgLayout.findViewById(R.id.tRequirement);
        wgPrevious = (ImageView) wgLayout.findViewById(R.id.iPrevious);
        wgNext = (ImageView) wgLayout.findViewById(R.id.iNext);
        wgTitle = (TextView) wgLayout.findViewById(R.id.tAchievement);
        wgLevelIcon = (ImageView) wgLayout.findViewById(R.id.iLevelIcon);
        wgPointsIcon = (ImageView) wgLayout.findViewById(R.id.iPointsIcon);
        wgLevel = (TextView) wgLayout.findViewById(R.id.tLevel);
        wgPoints = (TextView) wgLayout.findViewById(R.id.tPoints);

        //Total Achievements
        totalLayout = (RelativeLayout) findViewById(R.id.rAchievementTotal);
        totalAchievement = (ImageView) totalLayout.findViewById(R.id.iAchievement);
        totalRequirement = (TextView) totalLayout.findViewById(R.id.tRequirement);
        totalPrevious = (ImageView) totalLayout.findViewById(R.id.iPrevious);
        totalNext = (ImageView) totalLayout.findViewById(R.id.iNext);
        totalTitle = (TextView) totalLayout.findViewById(R.id.tAchievement);
        totalLevelIcon = (ImageView) totalLayout.findViewById(R.id.iLevelIcon);
        totalPointsIcon = (ImageView) totalLayout.findViewById(R.id.iPointsIcon);
        totalLevel = (TextView) totalLayout.findViewById(R.id.tLevel);
        totalPoints = (TextView) totalLayout.findViewById(R.id.tPoints);

        //Easy Memory Achievements
        easyLayout = (RelativeLayout) findViewById(R.id.rAchievementEasy);
        easyAchievement = (ImageView) easyLayout.findViewById(R.id.iAchievement);
        easyRequirement = (TextView) easyLayout.findViewById(R.id.tRequirement);
        easyPrevious = (ImageView) easyLayout.findViewById(R.id.iPrevious);
        easyNext = (ImageView) easyLayout.findViewById(R.id.iNext);
        easyTitle = (TextView) easyLayout.findViewById(R.id.tAchievement);
        easyLevelIcon = (ImageView) easyLayout.findViewById(R.id.iLevelIcon);
        easyPointsIcon = (ImageView) easyLayout.findViewById(R.id.iPointsIcon);
        easyLevel = (TextView) easyLayout.findViewById(R.id.tLevel);
        easyPoints = (TextView) easyLayout.findViewById(R.id.tPoints);

        //SET THE LAYOUT WIDTH AND HEIGHT (as fractions of the screen width)
        //Course Achievements
        courseLayout.requestLayout();
        // Rows take rowWidth, each badge and its requirement text share one achievementSize
        // square, and icons are iconSize squares with the level and points texts given the same
        // height.
        courseLayout.getLayoutParams().width= rowWidth;
        courseAchievement.requestLayout();
        courseAchievement.getLayoutParams().height= achievementSize;
        courseAchievement.getLayoutParams().width= achievementSize;
        courseRequirement.requestLayout();
        courseRequirement.getLayoutParams().height= achievementSize;
        courseRequirement.getLayoutParams().width= achievementSize;
        courseLevelIcon.requestLayout();
        courseLevelIcon.getLayoutParams().height=iconSize;
        courseLevelIcon.getLayoutParams().width=iconSize;
        coursePointsIcon.requestLayout();
        coursePointsIcon.getLayoutParams().height=iconSize;
        coursePointsIcon.getLayoutParams().width=iconSize;
        courseLevel.requestLayout();
        courseLevel.getLayoutParams().height=iconSize;
        coursePoints.requestLayout();
        coursePoints.getLayoutParams().height=iconSize;

        //Drag (SkyWords) Achievements
        dragLayout.requestLayout();
        dragLayout.getLayoutParams().width= rowWidth;
        dragAchievement.requestLayout();
        dragAchievement.getLayoutParams().height= achievementSize;
        dragAchievement.getLayoutParams().width= achievementSize;
        dragRequirement.requestLayout();
        dragRequirement.getLayoutParams().height= achievementSize;
        dragRequirement.getLayoutParams().width= achievementSize;
        dragLevelIcon.requestLayout();
        dragLevelIcon.getLayoutParams().height=iconSize;
        dragLevelIcon.getLayoutParams().width=iconSize;
        dragPointsIcon.requestLayout();
        dragPointsIcon.getLayoutParams().height=iconSize;
        dragPointsIcon.getLayoutParams().width=iconSize;
        dragLevel.requestLayout();
        dragLevel.getLayoutParams().height=iconSize;
        dragPoints.requestLayout();
        dragPoints.getLayoutParams().height=iconSize;

        //Memory Achievements
        memoryLayout.requestLayout();
        memoryLayout.getLayoutParams().width= rowWidth;
        memoryAchievement.requestLayout();
        memoryAchievement.getLayoutParams().height= achievementSize;
        memoryAchievement.getLayoutParams().width= achievementSize;
        memoryRequirement.requestLayout();
        memoryRequirement.getLayoutParams().height= achievementSize;
        memoryRequirement.getLayoutParams().width= achievementSize;
        memoryLevelIcon.requestLayout();
        memoryLevelIcon.getLayoutParams().height=iconSize;
        memoryLevelIcon.getLayoutParams().width=iconSize;
        memoryPointsIcon.requestLayout();
        memoryPointsIcon.getLayoutParams().height=iconSize;
        memoryPointsIcon.getLayoutParams().width=iconSize;
        memoryLevel.requestLayout();
        memoryLevel.getLayoutParams().height=iconSize;
        memoryPoints.requestLayout();
        memoryPoints.getLayoutParams().height=iconSize;

        //Word Game Achievements
        wgLayout.requestLayout();
        wgLayout.getLayoutParams().width= rowWidth;
        wgAchievement.requestLayout();
        wgAchievement.getLayoutParams().height= achievementSize;
        wgAchievement.getLayoutParams().width= achievementSize;
        wgRequirement.requestLayout();
        wgRequirement.getLayoutParams().height= achievementSize;
        wgRequirement.getLayoutParams().width= achievementSize;
        wgLevelIcon.requestLayout();
        wgLevelIcon.getLayoutParams().height=iconSize;
        wgLevelIcon.getLayoutParams().width=iconSize;
        wgPointsIcon.requestLayout();
        wgPointsIcon.getLayoutParams().height=iconSize;
        wgPointsIcon.getLayoutParams().width=iconSize;
        wgLevel.requestLayout();
        wgLevel.getLayoutParams().height=iconSize;
        wgPoints.requestLayout();
        wgPoints.getLayoutParams().height=iconSize;

        //Total Achievements
        totalLayout.requestLayout();
        totalLayout.getLayoutParams().width= rowWidth;
        totalAchievement.requestLayout();
        totalAchievement.getLayoutParams().height= achievementSize;
        totalAchievement.getLayoutParams().width= achievementSize;
        totalRequirement.requestLayout();
        totalRequirement.getLayoutParams().height= achievementSize;
        totalRequirement.getLayoutParams().width= achievementSize;
        totalLevelIcon.requestLayout();
        totalLevelIcon.getLayoutParams().height=iconSize;
        totalLevelIcon.getLayoutParams().width=iconSize;
        totalPointsIcon.requestLayout();
        totalPointsIcon.getLayoutParams().height=iconSize;
        totalPointsIcon.getLayoutParams().width=iconSize;
        totalLevel.requestLayout();
        totalLevel.getLayoutParams().height=iconSize;
        totalPoints.requestLayout();
        totalPoints.getLayoutParams().height=iconSize;

        //Easy Achievements
        easyLayout.requestLayout();
        easyLayout.getLayoutParams().width= rowWidth;
        easyAchievement.requestLayout();
        easyAchievement.getLayoutParams().height= achievementSize;
        easyAchievement.getLayoutParams().width= achievementSize;
        easyRequirement.requestLayout();
        easyRequirement.getLayoutParams().height= achievementSize;
        easyRequirement.getLayoutParams().width= achievementSize;
        easyLevelIcon.requestLayout();
        easyLevelIcon.getLayoutParams().height=iconSize;
        easyLevelIcon.getLayoutParams().width=iconSize;
        easyPointsIcon.requestLayout();
        easyPointsIcon.getLayoutParams().height=iconSize;
        easyPointsIcon.getLayoutParams().width=iconSize;
        easyLevel.requestLayout();
        easyLevel.getLayoutParams().height=iconSize;
        easyPoints.requestLayout();
        easyPoints.getLayoutParams().height=iconSize;

        // Runs once both the lists and the row views exist, painting every row at the index found
        // while building the lists.
        updateCourseView();
        updateDragView();
        updateMemoryView();
        updateWgView();
        updateTotalView();
        updateEasyView();

        achievementsScroll= (ScrollView) findViewById(R.id.scrollView);

        //Top bar buttons
        goBackButton = (ImageView) findViewById(R.id.iGoBack);
        settingsButton = (ImageView) findViewById(R.id.iSettings);
        achievementsButton = (ImageView) findViewById(R.id.iAchievements);
        statsButton = (ImageView) findViewById(R.id.iStats);

        //Bar and background colours for dark or light mode
        if(darkMode) {
            // Dark mode uses grey_75 for the navigation bar, status bar and scroll background;
            // light mode uses grey_20 for both bars and grey_6 for the background.
            getWindow().setNavigationBarColor(VCAchievements.this.getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(VCAchievements.this.getResources().getColor(R.color.grey_75));
            achievementsScroll.setBackgroundColor(VCAchievements.this.getResources().getColor(R.color.grey_75));
        }else{
            getWindow().setNavigationBarColor(VCAchievements.this.getResources().getColor(R.color.grey_20));
            getWindow().setStatusBarColor(VCAchievements.this.getResources().getColor(R.color.grey_20));
            achievementsScroll.setBackgroundColor(VCAchievements.this.getResources().getColor(R.color.grey_6));
        }
        // In the large layout the top buttons get heights too: one tile square for back and
        // settings, and one tile high by two wide for achievements and stats. Otherwise only the
        // two tab buttons get a two-tile width and keep their heights from the layout file.
        if(largeLayout) {
            goBackButton.requestLayout();
            goBackButton.getLayoutParams().height = tileWidth * 1;
            goBackButton.getLayoutParams().width = tileWidth * 1;
            settingsButton.requestLayout();
            settingsButton.getLayoutParams().height = tileWidth * 1;
            settingsButton.getLayoutParams().width = tileWidth * 1;
            achievementsButton.requestLayout();
            achievementsButton.getLayoutParams().height = tileWidth * 1;
            achievementsButton.getLayoutParams().width = tileWidth * 2;
            statsButton.requestLayout();
            statsButton.getLayoutParams().height = tileWidth * 1;
            statsButton.getLayoutParams().width = tileWidth * 2;
        }else{
            achievementsButton.requestLayout();
            achievementsButton.getLayoutParams().width= tileWidth*2;
            statsButton.requestLayout();
            statsButton.getLayoutParams().width=tileWidth*2;
        }
        //Hide settings button
        settingsButton.setVisibility(View.INVISIBLE);

        //Set up the prize rows
        sapphiresRow = (RelativeLayout) findViewById(R.id.tSapphires);
        // The prize rows also share child ids, so tTotal and iPrize are looked up inside each row.
        pinkGemsRow = (RelativeLayout) findViewById(R.id.tPinkGems);
        emeraldsRow = (RelativeLayout) findViewById(R.id.tEmeralds);
        rubiesRow = (RelativeLayout) findViewById(R.id.tRubies);
        goldCupsRow = (RelativeLayout) findViewById(R.id.tGoldCups);
        silverCupsRow = (RelativeLayout) findViewById(R.id.tSilverCups);
        // The local names do not match their rows: browseGold10 belongs to the sapphires row and
        // browseSilver1 to the silver cups row.
        final TextView browseGold10 = (TextView) sapphiresRow.findViewById(R.id.tTotal);
        final ImageView browseGoldImg10 = (ImageView) sapphiresRow.findViewById(R.id.iPrize);
        final TextView browseGold = (TextView) pinkGemsRow.findViewById(R.id.tTotal);
        final ImageView browseGoldImg = (ImageView) pinkGemsRow.findViewById(R.id.iPrize);
        final TextView browseSilver = (TextView) emeraldsRow.findViewById(R.id.tTotal);
        final ImageView browseSilverImg = (ImageView) emeraldsRow.findViewById(R.id.iPrize);
        final TextView browseSilver5 = (TextView) rubiesRow.findViewById(R.id.tTotal);
        final ImageView browseSilverImg5 = (ImageView) rubiesRow.findViewById(R.id.iPrize);
        final TextView browseGold5 = (TextView) goldCupsRow.findViewById(R.id.tTotal);
        final ImageView browseGoldImg5 = (ImageView) goldCupsRow.findViewById(R.id.iPrize);
        final TextView browseSilver1 = (TextView) silverCupsRow.findViewById(R.id.tTotal);
        final ImageView browseSilverImg1 = (ImageView) silverCupsRow.findViewById(R.id.iPrize);

        // These widths are set before the first measure pass, so that pass already uses them
        // without a requestLayout call.
        sapphiresRow.getLayoutParams().width=rowWidthSmall;
        pinkGemsRow.getLayoutParams().width=rowWidthSmall;
        emeraldsRow.getLayoutParams().width=rowWidthSmall;
        rubiesRow.getLayoutParams().width=rowWidthSmall;
        goldCupsRow.getLayoutParams().width=rowWidthSmall;
        silverCupsRow.getLayoutParams().width=rowWidthSmall;
        // Prize counts use 30 dip text normally and 40 dip in the large layout.
        if(!largeLayout) {
            browseGold10.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            browseGold.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            browseSilver.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            browseSilver5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            browseGold5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            browseSilver1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        }else{
            browseGold10.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            browseGold.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            browseSilver.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            browseSilver5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            browseGold5.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            browseSilver1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
        }
        //Prize counts per score tier
        browseGold10.setText(String.valueOf(perfectCount));
        // Tier to row: perfectCount to sapphires, tier87Count to pink gems, tier75Count to
        // emeralds, tier62Count to rubies, tier50Count to gold cups and tier37Count to silver
        // cups. The rows are filled here even though showAchievementsTab hides them further down.
        browseGold.setText(String.valueOf(tier87Count));
        browseSilver.setText(String.valueOf(tier75Count));
        browseSilver5.setText(String.valueOf(tier62Count));
        browseGold5.setText(String.valueOf(tier50Count));
        browseSilver1.setText(String.valueOf(tier37Count));

        browseGoldImg10.setBackgroundResource(R.drawable.a_prize_gemturq);
        browseGoldImg.setBackgroundResource(R.drawable.a_prize_gempink);
        browseSilverImg.setBackgroundResource(R.drawable.a_prize_gemgreen);
        browseSilverImg5.setBackgroundResource(R.drawable.a_prize_gemred);
        browseGoldImg5.setBackgroundResource(R.drawable.a_prize_goldcup);
        browseSilverImg1.setBackgroundResource(R.drawable.a_prize_silvercup);

        // Must follow the size and threshold setup above, and must precede showAchievementsTab,
        // which reads the graphLayout assigned here.
        setupBarGraph();//Scale the graph!

        //Keep the scroll view's initial padding when window insets are applied
        final int initialLeft = achievementsScroll.getPaddingLeft();
        // The padding is read before the listener is installed, so InsetsPaddingListener receives
        // the values from the layout file.
        final int initialTop = achievementsScroll.getPaddingTop();
        final int initialRight = achievementsScroll.getPaddingRight();
        final int initialBottom = achievementsScroll.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(achievementsScroll, new InsetsPaddingListener(initialLeft, initialTop, initialRight, initialBottom, 0));

        // Listeners need the buttons and row controls found above, showAchievementsTab needs
        // graphLayout from setupBarGraph, and loadStreak finds its own views.
        setClickListeners();//EVENT LISTENERS FOR MENU BUTTONs
        showAchievementsTab();
        loadStreak();

        // On level 34 and above the opening transition comes from ActivityTransitions; on older
        // levels no transition is set here.
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions.forwardTransitionAchievements(this);
        }
    }
    /**
     * Picks the Previous control's drawable name: "a_square_g" only at index 0, the first level,
     * and "a_square_o_sel" for every other index.
     */
    public static String getBackgroundName(int x){
        if (x == 0) {
            return "a_square_g";
        }
        return "a_square_o_sel";
    }

    /**
     * Picks the Next control's drawable name: "a_square_g" only at index 29, the last of the 30
     * levels built in onCreate, and "a_square_o_sel" otherwise; the 29 is tied to that loop's
     * count.
     */
    public static String getOverlayName(int x){
        if (x == 29) {
            return "a_square_g";
        }
        return "a_square_o_sel";
    }
}
