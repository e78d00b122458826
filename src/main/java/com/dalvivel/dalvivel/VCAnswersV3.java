/*
 * Shows the results screen after a quiz. It reads saved preferences and the intent extras, builds
 * one map per question for AnswerRowAdapter, and turns the raw score into a percentage. It then
 * updates the per-set personal best and a rolling five-score history, totals the level points, and
 * opens an achievement dialog with level, points, prize and a bar graph. Sounds are loaded in
 * onResume and released in onPause, and any open dialog is dismissed in onDestroy. The activity
 * passes itself to AnswersClickListener, AnswersFeedbackTask and AnswerRowAdapter, which puts its
 * public fields within their reach.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.quiz.StudyStreak;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.HashMap;

import app.resources.AppUtilsKt;
import app.util.CompatUtils;
import app.util.XmlDataHelper;

import app.quiz.AnswersClickListener;
import app.quiz.AnswersFeedbackTask;
import app.quiz.ActivityTransitions;
import app.quiz.AnswerRowAdapter;
import app.quiz.InsetsPaddingListener;
import app.quiz.LevelInfo;
import app.quiz.QuizUtils;

public class VCAnswersV3 extends Activity {
    public static final int BASE_VALUE = 0;

    /**
     * score first holds the raw count of correct answers from the extras, and onCreate overwrites
     * it with a whole percentage.
     */
    public int score, setNo, grandTotal, levelNo, wordType;
    public int winSoundId, defeatSoundId;
    /**
     * Bars of the results graph: slots 0 to 3 take the previous history shifted left, and slot 4
     * takes this quiz's percentage.
     */
    public final int[] scores = new int[5];
    public String allAnswers, allCorrects, allQuestions;
    public String courseType, setName, quizType, appLng;
    public String languageKey, fiveScoresKey, scoresKey, appRatedKey;
    public String fiveScores;
    public StudyStreak studyStreak;
    public boolean streakDialogPending = false;
    public int rateState = 2;
    public boolean soundsOff, darkMode, rated, lgeLayout;
    public SharedPreferences prefs;
    public SoundPool soundPool;
    public RelativeLayout rootLayout;
    /**
     * Filled in onCreate by looking up scoreIconIds and scoreTextIds inside the graph layout, so
     * index i of each array is the same bar.
     */
    public final ImageView[] scoreIcons = new ImageView[5];
    public final TextView[] scoreTexts = new TextView[5];
    public ArrayList answerList;
    public AlertDialog dialog, achievementDialog, rateDialog;
    public LevelInfo levelInfo;
    /**
     * The sizes are pixel values derived from the screen metrics in onCreate. bonusPoints is ten
     * times the gain over the personal best and stays 0 when there is no gain.
     */
    public int menuIconSize, bigIconSize, smallIconSize, textWidth, columnWidth, buttonSize, graphGap, bonusPoints;
    public final int[] scoreIconIds = {R.id.iScore1, R.id.iScore2, R.id.iScore3, R.id.iScore4, R.id.iScore5};
    public final int[] scoreTextIds = {R.id.tScore1, R.id.tScore2, R.id.tScore3, R.id.tScore4, R.id.tScore5};

    /**
     * Argument order is height then width. The layout params are changed in place after
     * requestLayout, so the pending layout pass uses the new size. The view must already have
     * layout params, as views placed inside an inflated layout do.
     */
    public static void setSize(ImageView view, int height, int width) {
        view.requestLayout();
        view.getLayoutParams().height = height;
        view.getLayoutParams().width = width;
    }

    /// Rate Dialog
    public final void showRateDialog() {
        // The text is looked up by name with the saved language key as suffix. If no such string
        // exists, getIdentifier returns 0 and getString throws Resources.NotFoundException.
        String rateText = getString(getResources().getIdentifier("d_rateapp_" + languageKey, "string", getPackageName()));
        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
        // Inflated without a parent because the dialog takes the view through setView.
        View view = layoutInflaterAndroid.inflate(R.layout.d_rateapp, null);

        // Display screen
        RelativeLayout rLayout = view.findViewById(R.id.rLayoutR);
        ImageView iDisplay = view.findViewById(R.id.iDisplayR);
        TextView tText = view.findViewById(R.id.tTextR);
        ImageView bMenu = view.findViewById(R.id.bMenuR);
        ImageView bRate = view.findViewById(R.id.bRateApp);
        if (darkMode) {
            rLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
            tText.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
            tText.setTextColor(getResources().getColor(R.color.grey_3));
        }
        if (lgeLayout) {
            tText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        }
        iDisplay.setVisibility(View.INVISIBLE);
        tText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        bMenu.setImageResource(R.drawable.a_m_exit);
        // Uses buttonSize computed in onCreate, so this dialog can only be shown after onCreate
        // has run.
        setSize(bMenu, (int) buttonSize, (int) buttonSize);
        setSize(bRate, (int) buttonSize, (int) buttonSize);
        tText.setText(rateText);
        rateDialog = new AlertDialog.Builder(this).create();
        // Not cancelable, so back or an outside tap won't close it; only the two buttons wired
        // below can.
        rateDialog.setCancelable(false);
        rateDialog.setView(view);
        // A transparent window background lets the rounded drawable of the inflated layout show
        // instead of the default dialog frame.
        rateDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rateDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        rateDialog.show();

        // Button Listeners
        bMenu.setOnClickListener(new AnswersClickListener(this, 4));
        bRate.setOnClickListener(new AnswersClickListener(this, 5));
        // Stored as rated as soon as the dialog is shown, whichever button is pressed later.
        // commit writes synchronously.
        rated = true;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(appRatedKey, rated);
        editor.commit();
    }

    @Override
    public final void onBackPressed() {
        // super finishes the activity first, and then the exit animation is chosen for the
        // platform level.
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= 34) {
            // Predictive back transition on Android 14 and later
            ActivityTransitions.backTransitionAnswersV3(VCAnswersV3.this);
        } else {
            overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView further down, because window features can't be requested
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Get the app language ("en" or other languages coded in res)
        appLng = getString(R.string.app_language);

        getString(R.string.setname);
        getString(R.string.set_no);
        AppUtilsKt.isSupportedLanguage(appLng);

        prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
        // With no saved value, sounds count as off, so the feedback sound only plays once the
        // preference has been stored as false.
        soundsOff = prefs.getBoolean(getString(R.string.sounds_off), true);
        languageKey = prefs.getString(getString(R.string.sp_keylang), "en");
        lgeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
        courseType = prefs.getString(getString(R.string.key_ct), "SkyWords");
        darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
        quizType = prefs.getString(getString(R.string.key_qt), "0");
        fiveScoresKey = getString(R.string.sp_fivescores);
        appRatedKey = getString(R.string.sp_apprated);
        // Five comma-separated percentages, oldest first. The graph code below reads fields 1 to
        // 4, so the string needs at least five fields.
        fiveScores = prefs.getString(fiveScoresKey, "0,0,0,0,0");
        rated = prefs.getBoolean(appRatedKey, false);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            allAnswers = extras.getString(getString(R.string.all_answers), "");
            allCorrects = extras.getString(getString(R.string.all_corrects), "");
            allQuestions = extras.getString(getString(R.string.all_questions), "");
            score = extras.getInt(getString(R.string.score), 0);
            setName = extras.getString(getString(R.string.setname), "pla1");
            setNo = extras.getInt(getString(R.string.set_no), 0);
            grandTotal = extras.getInt(getString(R.string.grand_total), 0);
            levelNo = extras.getInt(getString(R.string.levelno), 1); // Pass the level number
            wordType = extras.getInt(getString(R.string.wordtype), 0);
        } else {//Default values
            allAnswers = "";
            allCorrects = "";
            allQuestions = "";
            score = 0;
            setName = "pla1";
            setNo = 0;
            grandTotal = 10;
            levelNo = 1;
            wordType = 0;
        }
        // Questions, correct answers and given answers each arrive as one string joined by "xz".
        // For example, "axzbxzc" splits into a, b, c. split drops trailing empty pieces, so
        // "axzbxz" gives only a, b. Each array must still hold at least grandTotal entries,
        // because every loop below reads index 0 to grandTotal - 1 of all three.
        String[] items1 = allQuestions.split("xz");
        String[] corrects = allCorrects.split("xz");
        String[] answers = allAnswers.split("xz");

        // Each entry is a HashMap with the keys correct, answer, question and, in most cases,
        // atype.
        answerList = new ArrayList();
        // With wordType 2, SkyWords and TargetGame rows are all type 1. Other course types give
        // rows 0 to 11 type 1 and the rest type 2. The non-short-circuit | evaluates both equals
        // calls but gives the same result as ||.
        if (wordType == 2) {
            for (int i = 0; i < grandTotal; i++) {
                HashMap<String, String> hm = new HashMap<>();
                hm.put("correct", corrects[i]);
                hm.put("answer", answers[i]);
                hm.put("question", items1[i]);
                if (courseType.equals("SkyWords") | courseType.equals("TargetGame")) {
                    hm.put("atype", "1");
                } else {
                    if (i < 12) {
                        hm.put("atype", "1");
                    } else {
                        hm.put("atype", "2");
                    }
                }
                answerList.add(hm);
            }
        } else if (wordType == 3) {
            // With wordType 3, every row is type 3 whatever the course type.
            for (int i = 0; i < grandTotal; i++) {
                HashMap<String, String> hm = new HashMap<>();
                hm.put("correct", corrects[i]);
                hm.put("answer", answers[i]);
                hm.put("question", items1[i]);
                hm.put("atype", "3");
                answerList.add(hm);
            }
        } else {
            for (int i = 0; i < grandTotal; i++) {
                HashMap<String, String> hm = new HashMap<>();
                hm.put("correct", corrects[i]);
                hm.put("answer", answers[i]);
                hm.put("question", items1[i]);
                // For CourseV3, rows 0-5 are type 1, rows 6-8 are type 2, and rows 9 onward are
                // type 3. A course type matching none of the branches below leaves the map without
                // an atype key.
                if (courseType.equals("CourseV3")) {
                    if (i < 6) {
                        hm.put("atype", "1");
                    } else if (i < 9) {
                        hm.put("atype", "2");
                    } else {
                        hm.put("atype", "3");
                    }
                    // 'atype' selects the answer row layout in the adapter
                } else if (courseType.equals("ChooseImage")) {
                    if (i < 7) { // questions 0,1,2,3,4,5,6
                        hm.put("atype", "1");
                    } else {
                        hm.put("atype", "2");
                    }
                } else if (courseType.equals("SkyWords") | courseType.equals("TargetGame")) {
                    hm.put("atype", "1");
                }
                answerList.add(hm);
            }
        }
        // Picks the preference key that holds this course type's per-set best scores. Any other
        // course type leaves scoresKey null.
        if (courseType.equals("CourseV3")) {
            scoresKey = "SCORES_COURSE_V3";
        } else if (courseType.equals("SkyWords")) {
            scoresKey = "SCORES_SW_V3";
        } else if (courseType.equals("ChooseImage")) {
            scoresKey = "SCORES_CI_V3";
        } else if (courseType.equals("TargetGame")) {
            scoresKey = "SCORES_TG_V3";
        }
        // Calculate the score and check for a personal best
        score = (int) (score * 100 / grandTotal);
        // A zero score never changes the stored best. The stored value is a comma list, and
        // parseKeyedInt gets this set's best from the split fields.
        if (score > 0) {
            String temp2 = prefs.getString(scoresKey, "0");
            String[] items2 = temp2.split(",");
            int pb = AppUtilsKt.parseKeyedInt(setName, items2); // Personal Best
            int pointsScored = score - pb;
            // Example: a best of 60 and a score of 80 give pointsScored 20 and bonusPoints 200,
            // and 80 replaces 60 for this set. When the score is equal or lower, nothing is
            // written and bonusPoints stays 0.
            if (pointsScored > 0) { // When score greater than the PB
                bonusPoints = pointsScored * 10;
                String temp3 = AppUtilsKt.updateKeyedValue(setName, items2, score);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(scoresKey, temp3);
                // Saved before the level totals below read the same SCORES_ keys, so those totals
                // already include the new best.
                editor.commit();
            }
        }

        // Scores for  the graph
        String[] fiveScoresArray = fiveScores.split(",");
        String colValue2 = fiveScoresArray[1];
        int tempValue2 = 0;
        try {
            tempValue2 = Integer.parseInt(colValue2);
        } catch (NumberFormatException e) {
            // not a valid int
        }
        if (tempValue2 == 0) { // Values not filled up yet
            String colValue3 = fiveScoresArray[2];
            int tempValue3 = 0;
            try {
                tempValue3 = Integer.parseInt(colValue3);
            } catch (NumberFormatException e) {
                // not a valid int
            }
            if (tempValue3 == 0) { // Values not filled up yet
                String colValue4 = fiveScoresArray[3];
                int tempValue4 = 0;
                try {
                    tempValue4 = Integer.parseInt(colValue4);
                } catch (NumberFormatException e) {
                    // not a valid int
                }
                if (tempValue4 == 0) { // Values not filled up yet
                    String colValue5 = fiveScoresArray[4];
                    int tempValue5 = 0;
                    try {
                        tempValue5 = Integer.parseInt(colValue5);
                    } catch (NumberFormatException e) {
                        // not a valid int
                    }
                    if (tempValue5 == 0) { // Values not filled up yet
                        // Trace: the stored "0,0,0,0,0" with a score of 70 saves "10,20,30,40,70".
                        // On the next quiz, field 1 is 20, so the shift gives 20,30,40,70 plus the
                        // new score.
                        scores[0] = 10;
                        scores[1] = 20;
                        scores[2] = 30;
                        scores[3] = 40;
                    } else {
                        // Shifts fields 1..4 into slots 0..3 and drops field 0, the oldest value.
                        for (int i = 0; i < 4; i++) {
                            String colValue0 = fiveScoresArray[i + 1];
                            int tempValue0 = 0;
                            try {
                                tempValue0 = Integer.parseInt(colValue0);
                            } catch (NumberFormatException e) {
                                // not a valid int
                            }
                            scores[i] = tempValue0;
                        }
                    }
                } else {
                    for (int i = 0; i < 4; i++) {
                        String colValue0 = fiveScoresArray[i + 1];
                        int tempValue0 = 0;
                        try {
                            tempValue0 = Integer.parseInt(colValue0);
                        } catch (NumberFormatException e) {
                            // not a valid int
                        }
                        scores[i] = tempValue0;
                    }
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    String colValue0 = fiveScoresArray[i + 1];
                    int tempValue0 = 0;
                    try {
                        tempValue0 = Integer.parseInt(colValue0);
                    } catch (NumberFormatException e) {
                        // not a valid int
                    }
                    scores[i] = tempValue0;
                }
            }
        } else {
            for (int i = 0; i < 4; i++) {
                String colValue0 = fiveScoresArray[i + 1];
                int tempValue0 = 0;
                try {
                    tempValue0 = Integer.parseInt(colValue0);
                } catch (NumberFormatException e) {
                    // not a valid int
                }
                scores[i] = tempValue0;
            }
        }
        // Example: stored "50,60,70,80,90" with score 75 becomes 60,70,80,90,75, which is both
        // drawn and saved.
        scores[4] = score;
        String newFiveScores = String.valueOf(scores[0]) + "," + scores[1] + "," + scores[2] + "," + scores[3] + "," + scores[4];
        // Save the scores in stats
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(fiveScoresKey, newFiveScores);
        editor.commit();

        // Calculate the level for all the quizzes
        int levels = 0;
        String achType;
        if (quizType.equals("course")) {
            achType = "course";
            // For these app languages, the course total comes from the key "scores_course" read by
            // parseIntSum, instead of the keyed SCORES_COURSE_V3 list.
            if (appLng.equals("cs") | appLng.equals("fa") | appLng.equals("pt") | appLng.equals("sv") | appLng.equals("th") | appLng.equals("vi")) {
                String temp2 = prefs.getString("scores_course", "0");
                levels = AppUtilsKt.parseIntSum(temp2);
            } else {
                String temp2 = prefs.getString("SCORES_COURSE_V3", "0");
                levels = AppUtilsKt.sumKeyedValues(temp2);
            }
        } else if (quizType.equals("SW") | quizType.equals("CI")) {
            // SW and CI share one achievement track, so the keyed sums of both the ChooseImage and
            // SkyWords lists are added together.
            achType = "SW";
            String temp3 = prefs.getString("SCORES_CI_V3", "0");
            String temp4 = prefs.getString("SCORES_SW_V3", "0");
            levels = AppUtilsKt.sumKeyedValues(temp3) + AppUtilsKt.sumKeyedValues(temp4);
        } else if (quizType.equals("TG") | quizType.equals("wq1")) {
            // TargetGame's keyed list and the plain "scores_wq1" list are added into the "total"
            // track.
            achType = "total";
            String temp2 = prefs.getString("SCORES_TG_V3", "0");
            levels = AppUtilsKt.sumKeyedValues(temp2);
            String temp3 = prefs.getString("scores_wq1", "0");
            levels = levels + AppUtilsKt.parseIntSum(temp3);
        } else {
            achType = "course";
        }

        // The titles, images and point thresholds are picked by the achType suffix, and all three
        // arrays must exist for every suffix used above. A missing name gives identifier 0, and
        // getStringArray then throws Resources.NotFoundException.
        String[] topicList = getResources().getStringArray(getResources().getIdentifier("achievement_" + achType, "array", getPackageName()));
        String[] imageList = getResources().getStringArray(getResources().getIdentifier("achievement_images_" + achType, "array", getPackageName()));
        int[] achievementScores = getResources().getIntArray(getResources().getIdentifier("achievement_pt_req_" + achType, "array", getPackageName()));
        // Every stored percentage point is worth ten level points. For example, sets summing to
        // 250 give 2500 points, and the same value is passed as both of LevelInfo's first two
        // arguments.
        levels = levels * 10;
        levelInfo = new LevelInfo(levels, levels, bonusPoints, topicList, imageList, achievementScores, false, 0);

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        // Example on a 1080 x 2400 screen: bigIconSize 480, menuIconSize 240, smallIconSize 120,
        // columnWidth 135, graphGap 67, textWidth 270. buttonSize is 216 with the large layout and
        // 270 otherwise.
        bigIconSize = screenHeight / 5;
        menuIconSize = screenHeight / 10;
        smallIconSize = screenHeight * 5 / 100;
        columnWidth = screenWidth / 8;
        graphGap = screenWidth / 16;
        textWidth = screenWidth / 4;
        if (lgeLayout) {
            buttonSize = screenWidth / 5;
        } else {
            buttonSize = screenWidth / 4;
        }

        // Every findViewById below depends on this layout being set first.
        setContentView(R.layout.vc_answers);

        rootLayout = findViewById(R.id.rLayout);
        ImageView bMenu = findViewById(R.id.bMenu);
        ImageView bReplay = findViewById(R.id.bReplay);
        ListView listView = findViewById(R.id.listView);
        setSize(bMenu, (int) menuIconSize, (int) menuIconSize);
        setSize(bReplay, (int) menuIconSize, (int) menuIconSize);

        // Removing the divider and its height lets the answer rows sit flush against each other.
        listView.setDivider(null);
        listView.setDividerHeight(0);

        // Ver 3 Adapter - Answer the question rows
        listView.setAdapter(new AnswerRowAdapter(VCAnswersV3.this, this, answerList));

        // Change background depending on the mode
        if (darkMode) {
            // Dark mode paints the status bar, navigation bar and root background the same grey.
            // Light mode uses one grey for both bars and a lighter one for the root.
            getWindow().setNavigationBarColor(this.getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.grey_75));
            rootLayout.setBackgroundColor(this.getResources().getColor(R.color.grey_75));
        } else {
            getWindow().setNavigationBarColor(this.getResources().getColor(R.color.grey_20));
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.grey_20));
            rootLayout.setBackgroundColor(this.getResources().getColor(R.color.grey_7));
        }


        // Button Listeners
        bMenu.setOnClickListener(new AnswersClickListener(this, 0));
        bReplay.setOnClickListener(new AnswersClickListener(this, 1));

        // The padding from the layout is read once, before any insets arrive, and handed to
        // InsetsPaddingListener as its fixed base together with the value 7.
        int initialLeftPadding = rootLayout.getPaddingLeft();
        int initialTopPadding = rootLayout.getPaddingTop();
        int initialRightPadding = rootLayout.getPaddingRight();
        int initialBottomPadding = rootLayout.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new InsetsPaddingListener(initialLeftPadding, initialTopPadding, initialRightPadding, initialBottomPadding, 7));

        studyStreak = new StudyStreak(this);
        if (!soundsOff) {
            // Posted on the main thread with a 400 ms delay and skipped when sounds are off.
            // onResume, which follows onCreate, creates soundPool and starts loading the win and
            // defeat sounds before the task runs.
            new Handler().postDelayed(new AnswersFeedbackTask(this, 1), 400);
        }
        // recordSession's boolean result is kept in a public field for code that gets the
        // activity.
        streakDialogPending = studyStreak.recordSession();
        rateState = 2;

        // Achievement screen
        LayoutInflater layoutInflaterAndroid = getLayoutInflater();
        // Inflated without a parent because the view is handed to the achievement dialog below.
        View view = layoutInflaterAndroid.inflate(R.layout.d_achievement, null);

        // Achievement screen
        RelativeLayout rAchievement = view.findViewById(R.id.rAchievement);
        ImageView bExit = view.findViewById(R.id.bExit);
        TextView tAchievementText = view.findViewById(R.id.tAchievementText);
        ImageView iAchievement = view.findViewById(R.id.iAchievement);
        TextView tAchievemenLabel = view.findViewById(R.id.tAchievementLabel);
        TextView tLevel = view.findViewById(R.id.tLevel);
        ImageView iLevelIcon = view.findViewById(R.id.iLevelIcon);
        ImageView iLevelInc = view.findViewById(R.id.iLevelInc);
        TextView tPoints = view.findViewById(R.id.tPoints);
        ImageView iPointsIcon = view.findViewById(R.id.iPointsIcon);
        TextView tPtsInc = view.findViewById(R.id.tPointsInc);
        TextView tScore = view.findViewById(R.id.tScore);
        ImageView iScoreIcon = view.findViewById(R.id.iScoreIcon);
        ImageView iScorePrize = view.findViewById(R.id.iScorePrize);
        RelativeLayout rGraph = view.findViewById(R.id.rGraph);
        ImageView iGraphY = rGraph.findViewById(R.id.iGraphY);
        ImageView iGraphX = rGraph.findViewById(R.id.iGraphX);
        // Dark mode uses a dark background with grey_3 text. Light mode uses a light background
        // with light_grey text on every label.
        if (darkMode) {
            rAchievement.setBackgroundResource(R.drawable.a_rt_r16_g75);
            tAchievementText.setTextColor(this.getResources().getColor(R.color.grey_3));
            tAchievemenLabel.setTextColor(this.getResources().getColor(R.color.grey_3));
            tLevel.setTextColor(this.getResources().getColor(R.color.grey_3));
            tPoints.setTextColor(this.getResources().getColor(R.color.grey_3));
            tPtsInc.setTextColor(this.getResources().getColor(R.color.grey_3));
            tScore.setTextColor(this.getResources().getColor(R.color.grey_3));
        } else {
            rAchievement.setBackgroundResource(R.drawable.a_rt_r16_g8);
            tAchievementText.setTextColor(this.getResources().getColor(R.color.light_grey));
            tAchievemenLabel.setTextColor(this.getResources().getColor(R.color.light_grey));
            tLevel.setTextColor(this.getResources().getColor(R.color.light_grey));
            tPoints.setTextColor(this.getResources().getColor(R.color.light_grey));
            tPtsInc.setTextColor(this.getResources().getColor(R.color.light_grey));
            tScore.setTextColor(this.getResources().getColor(R.color.light_grey));
        }

        // The achievement image is a square of bigIconSize, and each label row is smallIconSize
        // tall. The level, points and score texts share textWidth, so their columns line up.
        setSize(iAchievement, (int) bigIconSize, (int) bigIconSize);
        tAchievemenLabel.requestLayout();
        tAchievemenLabel.getLayoutParams().height = smallIconSize;
        tLevel.requestLayout();
        tLevel.getLayoutParams().height = smallIconSize;
        tLevel.getLayoutParams().width = textWidth;
        setSize(iLevelIcon, (int) smallIconSize, (int) smallIconSize);
        setSize(iLevelInc, (int) smallIconSize, (int) smallIconSize);
        tPoints.requestLayout();
        tPoints.getLayoutParams().height = smallIconSize;
        tPoints.getLayoutParams().width = textWidth;
        setSize(iPointsIcon, (int) smallIconSize, (int) smallIconSize);
        tPtsInc.requestLayout();
        tPtsInc.getLayoutParams().height = smallIconSize;
        tScore.requestLayout();
        tScore.getLayoutParams().height = smallIconSize;
        tScore.getLayoutParams().width = textWidth;
        setSize(iScoreIcon, (int) smallIconSize, (int) smallIconSize);
        setSize(iScorePrize, (int) smallIconSize, (int) smallIconSize);
        // With no new achievement, the message view shrinks to 16 pixels, since layout params are
        // in pixels. Otherwise it shows a localised congratulation line and a "new achievement"
        // line.
        if (!levelInfo.reached) {
            tAchievementText.requestLayout();
            tAchievementText.getLayoutParams().height = 16;
        } else {
            String congratTopic = getString(getResources().getIdentifier("is_cg_" + languageKey, "string", getPackageName()));
            String newAchievement = getString(getResources().getIdentifier("is_na_" + languageKey, "string", getPackageName()));
            tAchievementText.setText(congratTopic + "\n" + newAchievement);
        }
        // The badge is a layered drawable built from the subtitle that LevelInfo picked from the
        // image list.
        iAchievement.setBackground(CompatUtils.buildLayerDrawable(VCAnswersV3.this, levelInfo.subtitle));
        tAchievemenLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        tAchievemenLabel.setText(levelInfo.title);
        tLevel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        tLevel.setText(String.valueOf(levelInfo.level));
        // The increase arrow appears only when the new points move the player to another level.
        if (levelInfo.levelChanged) {
            iLevelInc.setBackgroundResource(getResources().getIdentifier("a_increase", "drawable", getPackageName()));
        }
        tPoints.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        tPoints.setText(String.valueOf(levelInfo.score));
        tPtsInc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        // Left empty when there was no new personal best.
        if (bonusPoints > 0) {
            tPtsInc.setText("+" + bonusPoints);
        }
        tScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        tScore.setText(score + "%");
        // The prize image is found by the drawable name that getPrizeResourceName returns for the
        // percentage.
        String line = XmlDataHelper.getPrizeResourceName(score);
        iScorePrize.setBackgroundResource(getResources().getIdentifier(line, "drawable", getPackageName()));

        // Graph values
        setSize(iGraphY, (int) bigIconSize + graphGap, 8);
        setSize(iGraphX, 8, (int) columnWidth * 5 + 8);
        for (int i = 0; i < scoreIconIds.length; i++) {
            ImageView tempImageView = rGraph.findViewById(scoreIconIds[i]);
            scoreIcons[i] = tempImageView;
            TextView tempTextView = rGraph.findViewById(scoreTextIds[i]);
            scoreTexts[i] = tempTextView;
            scoreIcons[i].requestLayout();
            // A bar's height scales its percentage to bigIconSize. For example, 75% with
            // bigIconSize 480 gives 75 * 480 / 100 = 360 pixels, and multiplying first avoids
            // truncating to 0.
            scoreIcons[i].getLayoutParams().height = scores[i] * (int) bigIconSize / 100;
            scoreIcons[i].getLayoutParams().width = (int) columnWidth;
            scoreTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            scoreTexts[i].setText(scores[i] + "%");
        }

        achievementDialog = new AlertDialog.Builder(this).create();
        // Unlike the rate dialog, this one can be closed by back or an outside tap as well as by
        // the exit button.
        achievementDialog.setCancelable(true);
        achievementDialog.setView(view);
        // Remove system background image from the dialog window
        achievementDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Set the dialog transition animation
        achievementDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        achievementDialog.show();

        // Achievement: button listeners
        bExit.setOnClickListener(new AnswersClickListener(this, 2));
    }

    @Override
    public final void onDestroy() {
        // Dismissing any open dialog before super.onDestroy stops the activity from finishing with
        // a window still attached, which Android would report as a leaked window.
        if (achievementDialog != null && achievementDialog.isShowing()) {
            achievementDialog.dismiss();
        }
        if (rateDialog != null && rateDialog.isShowing()) {
            rateDialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }


    @Override
    public final void onPause() {
        // The released pool isn't reused. onResume always creates a fresh one, so each visible
        // period has its own pool.
        if (soundPool != null) {
            soundPool.release();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Load the sounds
        soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), 2);
        winSoundId = soundPool.load(this, R.raw.a_win, 1);
        defeatSoundId = soundPool.load(this, R.raw.a_defeat, 1);
        // On Android 14 and later, the forward transition runs on every resume, not only the
        // first.
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions.forwardTransitionAnswersV3(VCAnswersV3.this);
        }
    }
}
