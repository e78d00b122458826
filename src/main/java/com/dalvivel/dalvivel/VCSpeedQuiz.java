/*
 * Runs a timed picture quiz. onCreate reads settings from the "prefs_string" preferences and the
 * intent extras, builds 200 questions from a word list (each a word, its picture and three other
 * pictures), sizes the views from the screen and shows an instruction dialog. Each tap on one of
 * four picture buttons goes from onClick to onAnswerSelected, which changes the score, may play a
 * sound, and then shows the next prebuilt question or calls finishGame. finishGame stores a
 * per-set best and a rolling list of five scores, sets finished and calls onBackPressed, which
 * then leaves after a delay instead of opening the back menu. The sound pool is created in
 * onResume and released in onPause, so it exists only while the activity is in the foreground.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import app.resources.AppUtilsKt;

import app.util.CompatUtils;
import app.util.XmlDataHelper;

import app.quiz.ActivityTransitions3;
import app.quiz.PaddingInsetsListener;
import app.quiz.QuizClickListener;
import app.quiz.QuizCountDownTimer;
import app.quiz.QuizRunnable;
import app.quiz.QuizUtils;
import app.quiz.SoundLoadCounter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * Handles its own clicks: onClick dispatches on view id, so each button wired to this listener in
 * onCreate needs a case there.
 */
public class VCSpeedQuiz
extends Activity
implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public String appLanguage;
    public TextView backgroundText;
    /**
     * Slot of the correct picture, from 1 to 4, set in nextQuestion and compared with the button
     * number passed to onAnswerSelected.
     */
    public int correctIndex;
    /**
     * Holds "q" (base-language word), "r" (romanized form, only when phonetics are used), the
     * picture under imageKey, and wrong pictures "w1" to "w3".
     */
    public HashMap currentQuestion;
    public String englishLanguageKey;
    public String gamesPrefsName;
    public String imageKey;
    public String keyLanguage;
    public int levelNumber;
    public SharedPreferences prefs;
    /**
     * Index into questions of the question being shown; onAnswerSelected raises it before loading
     * the next one, so it also counts the answers given.
     */
    public int questionCount;
    /**
     * Filled once in onCreate with exactly 200 question maps.
     */
    public ArrayList questions;
    public String romLanguageKey;
    /**
     * Starts from the intent extra, or 0 without extras; onAnswerSelected never lowers it below
     * zero.
     */
    public int scoreValue;
    public String setName;
    public ArrayList wordList;
    /**
     * Set before the back menu or a toast is built, so a second request while it is true is
     * ignored.
     */
    public boolean dialogShowing = false;
    public AlertDialog instructionsDialog;
    public boolean usesPhonetics;
    public TextView topText;
    public TextView scoreText;
    public TextView totalText;
    public ImageView timerIcon;
    public TextView timerText;
    public TextView plusMinusText;
    public TextView wordText;
    public ImageView answerPicButton1;
    public ImageView answerPicButton2;
    public ImageView answerPicButton3;
    public ImageView answerPicButton4;
    public boolean answeredCorrectly;
    /**
     * Sounds play in onAnswerSelected only while this is true.
     */
    public boolean soundLoaded;
    public SoundPool soundPool;
    public int correctSoundId;
    public int wrongSoundId;
    public int winSoundId;
    public int defeatSoundId;
    /**
     * Once true, onBackPressed schedules leaving instead of opening the back menu.
     */
    public boolean finished = false;
    public RelativeLayout rootLayout;
    /**
     * Set when the +1/-1 label is shown; while true, showPlusMinus ignores new labels.
     */
    public boolean plusMinusShown = false;
    public ImageView goBackButton;
    public ImageView soundsButton;
    public ImageView textFormatButton;
    public boolean soundsOff;
    public boolean noTimeLimit = false;
    public int quarterWidth;
    public String correctImage;
    /**
     * Pixel sizes below are derived from the display size in onCreate.
     */
    public int topMargin;
    public int smallMargin;
    public int picSize;
    public int timerSize;
    public int unitWidth;
    public int totalWidth;
    public int wordType;
    public int difficulty;
    public int spareValue;
    /**
     * Ten points for each point by which the score beats the stored best for this set.
     */
    public int pointsGained;
    public boolean lgeLayout;
    public AlertDialog backMenuDialog;
    public boolean romanOff;
    public QuizCountDownTimer countDownTimer;
    public AlertDialog extraDialog;
    public AlertDialog toastDialog;
    public boolean darkMode;
    /**
     * Sum of all stored per-set bests, times ten, set in finishGame.
     */
    public long totalScore;
    public String baseLanguageKey;

    /**
     * Sets the height and the width, both in raw pixels. The quiz argument is not used.
     */
    public static void setTextViewSize(VCSpeedQuiz quiz, TextView textView, int height, int width) {
        // The view must already have layout params, as views from an inflated layout do, or
        // getLayoutParams returns null; the params are changed in place and the pending layout
        // pass picks up the new size.
        textView.requestLayout();
        textView.getLayoutParams().height = height;
        textView.getLayoutParams().width = width;
    }

    /**
     * goBack and leaveQuiz both skip this class's onBackPressed override and go straight to
     * Activity.onBackPressed, so no back menu opens.
     */
    public static void goBack(VCSpeedQuiz quiz) {
        quiz.superOnBackPressed();
    }

    public static void leaveQuiz(VCSpeedQuiz quiz) {
        quiz.superOnBackPressed();
    }

    /**
     * Sets the height and the width, in raw pixels, not dp.
     */
    public static void setImageViewSize(ImageView imageView, int height, int width) {
        imageView.requestLayout();
        imageView.getLayoutParams().height = height;
        imageView.getLayoutParams().width = width;
    }

    /**
     * Takes raw pixels; callers that want dp convert first, as onCreate does for plusMinusText.
     */
    public static void setTextViewHeight(TextView textView, int height) {
        textView.requestLayout();
        textView.getLayoutParams().height = height;
    }

    /**
     * Returns "label: " plus a string resource looked up by name at run time; if no resource has
     * that name, getIdentifier returns 0 and getString throws Resources.NotFoundException.
     */
    public final String buildToastMessage(String label, boolean off) {
        return new StringBuilder(label + ": ").append(this.getString(this.getResources().getIdentifier(AppUtilsKt.getOnOffFlagName(this.keyLanguage, off), "string", this.getPackageName()))).toString();
    }

    public final void finishGame() {
        // Only a positive score can raise the stored best for the set.
        if (this.scoreValue > 0) {
            // With the default "0" the split gives a single entry.
            String[] bests = this.prefs.getString("SCORES_SQ_V3", "0").split(",");
            // Compares the current score with the value stored for setName among the keyed
            // entries.
            int improvement = this.scoreValue - AppUtilsKt.parseKeyedInt(this.setName, bests);
            if (improvement > 0) {
                // For example, a score of 12 against a stored best of 9 gives 30.
                this.pointsGained = improvement * 10;
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putString("SCORES_SQ_V3", AppUtilsKt.updateKeyedValue(this.setName, bests, this.scoreValue));
                // commit writes synchronously, so the new best is stored before totalScore is
                // summed further down.
                editor.commit();
            }
        }
        // The history is five comma-separated integers under a key named by a string resource.
        String fiveScoresKey = this.getString(R.string.sp_fivescores);
        int[] fiveScores = new int[5];
        String fiveScoresText = this.prefs.getString(fiveScoresKey, "0,0,0,0,0");
        String[] storedScores = fiveScoresText.split(",");
        // Entries 1 to 4 are checked in order, stopping at the first that parses to a nonzero
        // value; entry 0 is never read, since the shift below drops it. An entry that fails to
        // parse counts as 0.
        int entry = 0;
        try {
            entry = Integer.parseInt(storedScores[1]);
        }
        catch (NumberFormatException ignored) {
        }
        if (entry == 0) {
            entry = 0;
            try {
                entry = Integer.parseInt(storedScores[2]);
            }
            catch (NumberFormatException ignored) {
            }
            if (entry == 0) {
                entry = 0;
                try {
                    entry = Integer.parseInt(storedScores[3]);
                }
                catch (NumberFormatException ignored) {
                }
                if (entry == 0) {
                    entry = 0;
                    try {
                        entry = Integer.parseInt(storedScores[4]);
                    }
                    catch (NumberFormatException ignored) {
                    }
                    // This branch runs only when all four of entries 1 to 4 are zero or
                    // unparseable.
                    if (entry == 0) {
                        // No stored scores yet: seed the history with default values
                        fiveScores[0] = 10;
                        fiveScores[1] = 20;
                        fiveScores[2] = 30;
                        fiveScores[3] = 40;
                        fiveScores[4] = this.scoreValue;
                        fiveScoresText = fiveScores[0] + "," + fiveScores[1] + "," + fiveScores[2] + "," + fiveScores[3] + "," + fiveScores[4];
                        SharedPreferences.Editor editor = this.prefs.edit();
                        editor.putString(fiveScoresKey, fiveScoresText);
                        editor.commit();
                        // The total is the sum of the per-set bests, times ten. For example,
                        // "ani1:7,ani2:5" gives 120.
                        this.totalScore = AppUtilsKt.sumKeyedValues(this.prefs.getString("SCORES_SQ_V3", "0")) * 10;
                        this.finished = true;
                        this.goBackButton.setEnabled(false);
                        this.soundsButton.setEnabled(false);
                        this.onBackPressed();
                        return;
                    }
                }
            }
        }
        // Shifts entries 1 to 4 into slots 0 to 3 and appends the new score. For example,
        // "5,8,0,3,6" with a score of 9 becomes "8,0,3,6,9".
        int i = 0;
        while (i < 4) {
            entry = 0;
            try {
                entry = Integer.parseInt(storedScores[i + 1]);
            }
            catch (NumberFormatException ignored) {}
            fiveScores[i] = entry;
            ++i;
        }
        fiveScores[4] = this.scoreValue;
        fiveScoresText = fiveScores[0] + "," + fiveScores[1] + "," + fiveScores[2] + "," + fiveScores[3] + "," + fiveScores[4];
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(fiveScoresKey, fiveScoresText);
        editor.commit();
        // Ends the same way as the seeding branch: total, finished flag, buttons disabled, then
        // onBackPressed, which now takes its finished path.
        this.totalScore = AppUtilsKt.sumKeyedValues(this.prefs.getString("SCORES_SQ_V3", "0")) * 10;
        this.finished = true;
        this.goBackButton.setEnabled(false);
        this.soundsButton.setEnabled(false);
        this.onBackPressed();
        return;
    }

    @Override
    public final void onBackPressed() {
        // Before the game ends, back opens the back menu. Afterwards it posts QuizRunnable code 2
        // to run after 600 ms.
        if (!this.finished) {
            // The dialog cannot be cancelled, so it closes only through its two buttons, which are
            // wired to QuizClickListener codes 1 and 2.
            if (!this.dialogShowing) {
                this.dialogShowing = true;
                View view = this.getLayoutInflater().inflate(R.layout.d_back_menu, null);
                RelativeLayout backLayout = (RelativeLayout)view.findViewById(R.id.rLayoutB);
                ImageView menuButton = (ImageView)view.findViewById(R.id.bMenu);
                ImageView dismissButton = (ImageView)view.findViewById(R.id.bDismissB);
                if (this.darkMode) {
                    backLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
                }
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                this.backMenuDialog = dialogBuilder.create();
                this.backMenuDialog.setCancelable(false);
                this.backMenuDialog.setView(view);
                // A transparent window background means only the inflated layout's own background
                // shows.
                this.backMenuDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                this.backMenuDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                this.backMenuDialog.show();
                menuButton.setOnClickListener(new QuizClickListener(this, 1));
                dismissButton.setOnClickListener(new QuizClickListener(this, 2));
            }
        } else {
            new Handler().postDelayed(new QuizRunnable(this, 2), 600L);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case matches a view id wired to this listener in onCreate.
        switch (view.getId()) {
            case R.id.iGoBack: {
                this.onBackPressed();
                break;
            }
            case R.id.iSounds: {
                // The new state is saved at once, the icon is swapped, and a toast names the
                // setting using a string found by the name "is_gs_" plus keyLanguage.
                this.soundsOff = !this.soundsOff;
                this.prefs = this.getSharedPreferences("prefs_string", MODE_PRIVATE);
                QuizUtils.savePreferenceBoolean(this.prefs, this.getString(R.string.sounds_off), this.soundsOff);
                this.soundsButton.setBackgroundResource(this.getResources().getIdentifier(AppUtilsKt.getSquareIconName(this.soundsOff), "drawable", this.getPackageName()));
                String soundsLabel = this.getString(this.getResources().getIdentifier("is_gs_" + this.keyLanguage, "string", this.getPackageName()));
                this.showToast(this.buildToastMessage(soundsLabel, this.soundsOff));
                break;
            }
            case R.id.iTextFormat: {
                // Without phonetics the button is invisible, and a click does nothing beyond
                // reaching break.
                if (this.usesPhonetics) {
                    this.romanOff = !this.romanOff;
                    this.prefs = this.getSharedPreferences("prefs_string", MODE_PRIVATE);
                    QuizUtils.savePreferenceBoolean(this.prefs, this.getString(R.string.roman_off), this.romanOff);
                    this.textFormatButton.setBackgroundResource(this.getResources().getIdentifier(AppUtilsKt.getSquareIconName(this.romanOff), "drawable", this.getPackageName()));
                    String romanLabel = this.getString(this.getResources().getIdentifier("is_rom_" + this.keyLanguage, "string", this.getPackageName()));
                    this.showToast(this.buildToastMessage(romanLabel, this.romanOff));
                    // The word is redrawn with or without its romanized line, and the text size is
                    // recomputed because selectStyleFlagsAlt takes romanOff.
                    this.updateQuestionText();
                    this.wordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CompatUtils.selectStyleFlagsAlt(this.lgeLayout, this.usesPhonetics, this.romanOff));
                    break;
                }
                break;
            }
            // Buttons map to 1 to 4, matching the slot numbers used for correctIndex.
            case R.id.bPic1: {
                this.onAnswerSelected(1);
                break;
            }
            case R.id.bPic2: {
                this.onAnswerSelected(2);
                break;
            }
            case R.id.bPic3: {
                this.onAnswerSelected(3);
                break;
            }
            case R.id.bPic4: {
                this.onAnswerSelected(4);
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.appLanguage = this.getString(R.string.app_language);
        this.baseLanguageKey = this.getString(R.string.base_language_key);
        this.englishLanguageKey = this.getString(R.string.en_language_key);
        this.imageKey = this.getString(R.string.image_key);
        this.romLanguageKey = this.getString(R.string.rom_language_key);
        this.usesPhonetics = AppUtilsKt.isYes(this.getString(R.string.uses_phonetics));
        this.prefs = this.getSharedPreferences("prefs_string", MODE_PRIVATE);
        this.lgeLayout = this.prefs.getBoolean(this.getString(R.string.sp_lgelayout), false);
        this.soundsOff = this.prefs.getBoolean(this.getString(R.string.sounds_off), true);
        this.keyLanguage = this.prefs.getString(this.getString(R.string.sp_keylang), this.englishLanguageKey);
        this.romanOff = this.prefs.getBoolean(this.getString(R.string.roman_off), false);
        this.darkMode = this.prefs.getBoolean(this.getString(R.string.dark_mode), false);
        this.prefs.getBoolean("DALVIVEL", false);
        this.difficulty = this.prefs.getInt("DIFFICULTY_SPEEDQUIZ", 0);
        this.prefs.getString(this.getString(R.string.key_ct), "SpeedQuiz");
        this.prefs.getString(this.getString(R.string.key_qt), "sq1");
        // Overrides the stored value: the romanized line is shown only when difficulty is 0 and
        // the language uses phonetics, so any other difficulty always hides it.
        if (this.difficulty != 0 || !this.usesPhonetics) {
            this.romanOff = true;
        } else {
            this.romanOff = false;
        }
        // Extras set the level, starting score, set name and word type. Without extras the quiz
        // uses level 1, set "ani1", type 0, and the score stays 0.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            bundle.getInt(this.getString(R.string.grand_total), 0);
            this.levelNumber = bundle.getInt(this.getString(R.string.levelno), 1);
            this.scoreValue = bundle.getInt(this.getString(R.string.score), 0);
            this.setName = bundle.getString(this.getString(R.string.setname), "ani1");
            this.wordType = bundle.getInt(this.getString(R.string.wordtype), 0);
            bundle.getInt(this.getString(R.string.set_no), 0);
        } else {
            AppUtilsKt.getCourseLevelCode(this.wordType, "SQ", this.difficulty);
            this.levelNumber = 1;
            this.setName = "ani1";
            this.wordType = 0;
        }
        // The app language "ma" reads a different games preference name.
        this.gamesPrefsName = this.appLanguage.equals("ma") ? "z_games_v3b" : "z_games_v3";
        // Word type 4 reads the entries of the one named set; any other type reads lessons by
        // level number.
        this.wordList = XmlDataHelper.buildDetailedList(this, this.wordType == 4 ? XmlDataHelper.readLessonEntries(this, this.gamesPrefsName, this.setName) : XmlDataHelper.readLessonsByLevel(this, this.gamesPrefsName, this.levelNumber), this.keyLanguage, this.usesPhonetics);
        this.questions = new ArrayList();
        // Each question: the first shuffled word is the answer, the next three give the wrong pictures
        for (int i = 0; i < 200; ++i) {
            // The list must hold at least four words, or get(3) throws. Each question is drawn
            // separately, so words can repeat across questions.
            Collections.shuffle(this.wordList);
            HashMap question = new HashMap();
            question.put("q", (String)((HashMap)this.wordList.get(0)).get(this.baseLanguageKey));
            // "r" is stored only with phonetics; updateQuestionText reads it only when romanOff is
            // false, which the check above allows only with phonetics.
            if (this.usesPhonetics) {
                question.put("r", (String)((HashMap)this.wordList.get(0)).get(this.romLanguageKey));
            }
            question.put(this.imageKey, (String)((HashMap)this.wordList.get(0)).get(this.imageKey));
            // For word type 0 the three wrong pictures are shuffled again among themselves; for
            // other types they keep list order.
            if (this.wordType == 0) {
                ArrayList wrongImages = new ArrayList();
                wrongImages.add((String)((HashMap)this.wordList.get(1)).get(this.imageKey));
                wrongImages.add((String)((HashMap)this.wordList.get(2)).get(this.imageKey));
                wrongImages.add((String)((HashMap)this.wordList.get(3)).get(this.imageKey));
                Collections.shuffle(wrongImages);
                question.put("w1", (String)wrongImages.get(0));
                question.put("w2", (String)wrongImages.get(1));
                question.put("w3", (String)wrongImages.get(2));
            } else {
                question.put("w1", (String)((HashMap)this.wordList.get(1)).get(this.imageKey));
                question.put("w2", (String)((HashMap)this.wordList.get(2)).get(this.imageKey));
                question.put("w3", (String)((HashMap)this.wordList.get(3)).get(this.imageKey));
            }
            this.questions.add(question);
        }
        // Integer maths on raw pixels. For example, a 1920 by 1080 display gives picSize 384,
        // topMargin 96, smallMargin 192, timerSize 288, quarterWidth 270 and unitWidth 45.
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        this.quarterWidth = width / 4;
        this.picSize = height / 5;
        this.topMargin = height * 5 / 100;
        this.smallMargin = height / 10;
        this.timerSize = height * 15 / 100;
        this.unitWidth = width / 3 / 8;
        int extraWidth = AppUtilsKt.getLayoutSizeForWidth(width);
        // The score bar spans eight units plus a width-dependent extra. It is set 4 px wider
        // below.
        this.totalWidth = this.unitWidth * 8 + extraWidth;
        this.setContentView(R.layout.vc_speedquiz);
        this.rootLayout = (RelativeLayout)this.findViewById(R.id.rLayout);
        this.goBackButton = (ImageView)this.findViewById(R.id.iGoBack);
        this.soundsButton = (ImageView)this.findViewById(R.id.iSounds);
        this.textFormatButton = (ImageView)this.findViewById(R.id.iTextFormat);
        this.plusMinusText = (TextView)this.findViewById(R.id.tPlusMinus);
        this.topText = (TextView)this.findViewById(R.id.tTop);
        this.timerIcon = (ImageView)this.findViewById(R.id.iTimer);
        this.timerText = (TextView)this.findViewById(R.id.tTimer);
        this.wordText = (TextView)this.findViewById(R.id.tWord);
        this.answerPicButton1 = (ImageView)this.findViewById(R.id.bPic1);
        this.answerPicButton2 = (ImageView)this.findViewById(R.id.bPic2);
        this.answerPicButton3 = (ImageView)this.findViewById(R.id.bPic3);
        this.answerPicButton4 = (ImageView)this.findViewById(R.id.bPic4);
        this.answerPicButton4 = (ImageView)this.findViewById(R.id.bPic4);
        this.soundsButton.setBackgroundResource(this.getResources().getIdentifier(AppUtilsKt.getSquareIconName(this.soundsOff), "drawable", this.getPackageName()));
        if (this.usesPhonetics) {
            // Languages "ar" and "hi" use the "mi_changelanguage_chs" icon; others use an icon
            // named after the app language.
            if (!this.appLanguage.equals("ar") && !this.appLanguage.equals("hi")) {
                this.textFormatButton.setImageResource(this.getResources().getIdentifier("mi_changelanguage_" + this.appLanguage, "drawable", this.getPackageName()));
            } else {
                this.textFormatButton.setImageResource(this.getResources().getIdentifier("mi_changelanguage_chs", "drawable", this.getPackageName()));
            }
            this.textFormatButton.setBackgroundResource(this.getResources().getIdentifier(AppUtilsKt.getSquareIconName(this.romanOff), "drawable", this.getPackageName()));
        } else {
            // INVISIBLE rather than GONE, so the button keeps its place in the layout.
            this.textFormatButton.setVisibility(View.INVISIBLE);
        }
        this.wordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CompatUtils.selectStyleFlagsAlt(this.lgeLayout, this.usesPhonetics, this.romanOff));
        RelativeLayout scoreBar = (RelativeLayout)this.findViewById(R.id.rScoreBar);
        this.scoreText = (TextView)scoreBar.findViewById(R.id.tScoreText);
        this.totalText = (TextView)scoreBar.findViewById(R.id.tTotal);
        this.backgroundText = (TextView)scoreBar.findViewById(R.id.tBkgd);
        scoreBar.getLayoutParams().width = this.totalWidth + 4;
        if (this.lgeLayout) {
            this.scoreText.setTextSize(32.0f);
        }
        // Needs backgroundText, totalText and scoreText, which are found just above.
        this.updateScoreDisplay();
        if (this.darkMode) {
            this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.grey_75));
            this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.grey_75));
            this.rootLayout.setBackgroundColor(this.getResources().getColor(R.color.grey_75));
            this.wordText.setBackgroundResource(R.drawable.a_rt_r8p8_g60);
            this.wordText.setTextColor(this.getResources().getColor(R.color.grey_3));
        } else {
            this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.blue_x));
            this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.blue_x));
            this.rootLayout.setBackgroundColor(this.getResources().getColor(R.color.light_blue_300));
            this.wordText.setBackgroundResource(R.drawable.a_text_wbx);
            this.wordText.setTextColor(this.getResources().getColor(R.color.grey_60));
        }
        if (this.lgeLayout) {
            // 80 dp is converted to pixels because setTextViewHeight takes raw pixels.
            VCSpeedQuiz.setTextViewHeight(this.plusMinusText, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0f, this.getResources().getDisplayMetrics())));
        }
        this.plusMinusText.setVisibility(View.INVISIBLE);
        // 16 here is raw pixels, not dp.
        VCSpeedQuiz.setTextViewHeight(this.topText, 16);
        VCSpeedQuiz.setImageViewSize(this.timerIcon, this.timerSize, this.timerSize);
        // The timer text is a square the same size as the timer icon, and it shows "45" at first.
        this.timerText.requestLayout();
        this.timerText.getLayoutParams().height = this.timerSize;
        this.timerText.getLayoutParams().width = this.timerSize;
        this.timerText.setText("45");
        VCSpeedQuiz.setTextViewHeight(this.wordText, this.picSize);
        VCSpeedQuiz.setImageViewSize(this.answerPicButton1, this.picSize, this.picSize);
        VCSpeedQuiz.setImageViewSize(this.answerPicButton2, this.picSize, this.picSize);
        VCSpeedQuiz.setImageViewSize(this.answerPicButton3, this.picSize, this.picSize);
        VCSpeedQuiz.setImageViewSize(this.answerPicButton4, this.picSize, this.picSize);
        this.wordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CompatUtils.selectStyleFlagsAlt(this.lgeLayout, this.usesPhonetics, this.romanOff));
        // The layout's current padding is captured and passed to the insets listener registered on
        // the root.
        int paddingLeft = this.rootLayout.getPaddingLeft();
        int paddingTop = this.rootLayout.getPaddingTop();
        int paddingRight = this.rootLayout.getPaddingRight();
        int paddingBottom = this.rootLayout.getPaddingBottom();
        PaddingInsetsListener paddingInsetsListener = new PaddingInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom, 0);
        ViewCompat.setOnApplyWindowInsetsListener(this.rootLayout, paddingInsetsListener);
        // Shows the first question, at index 0, before the click listeners are set, so
        // currentQuestion exists before any button or text toggle can use it.
        this.nextQuestion();
        this.goBackButton.setOnClickListener(this);
        this.soundsButton.setOnClickListener(this);
        this.textFormatButton.setOnClickListener(this);
        this.answerPicButton1.setOnClickListener(this);
        this.answerPicButton2.setOnClickListener(this);
        this.answerPicButton3.setOnClickListener(this);
        this.answerPicButton4.setOnClickListener(this);
        // Asset and string names are built from the quiz code "SQ" and the languages, then
        // resolved by name.
        String instImageName = AppUtilsKt.getInstAssetName("SQ", this.appLanguage);
        String instTextName = AppUtilsKt.getCourseFlagName("SQ", this.keyLanguage);
        View view = this.getLayoutInflater().inflate(R.layout.d_inst_image_text, null);
        RelativeLayout instLayout = (RelativeLayout)view.findViewById(R.id.rLayoutI);
        ImageView instImage = (ImageView)view.findViewById(R.id.iInst);
        TextView instText = (TextView)view.findViewById(R.id.tInst);
        ImageView instDismissButton = (ImageView)view.findViewById(R.id.bDismissI);
        if (this.darkMode) {
            instLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
            instText.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
            instText.setTextColor(this.getResources().getColor(R.color.grey_3));
        }
        if (this.lgeLayout) {
            instText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
        }
        instImage.setBackgroundResource(this.getResources().getIdentifier(instImageName, "drawable", this.getPackageName()));
        instText.setText(this.getString(this.getResources().getIdentifier(instTextName, "string", this.getPackageName())));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        this.instructionsDialog = dialogBuilder.create();
        // The instructions cannot be cancelled; the dismiss button, wired to QuizClickListener
        // code 0, is the only way to close them.
        this.instructionsDialog.setCancelable(false);
        this.instructionsDialog.setView(view);
        this.instructionsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.instructionsDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        this.instructionsDialog.show();
        instDismissButton.setOnClickListener(new QuizClickListener(this, 0));
    }

    @Override
    public final void onDestroy() {
        // Dialogs still on screen are dismissed so their windows do not outlive the activity, and
        // the timer is cancelled so it does not tick after destroy.
        if (this.extraDialog != null && this.extraDialog.isShowing()) {
            this.extraDialog.dismiss();
        }
        if (this.instructionsDialog != null && this.instructionsDialog.isShowing()) {
            this.instructionsDialog.dismiss();
        }
        if (this.toastDialog != null && this.toastDialog.isShowing()) {
            this.toastDialog.dismiss();
        }
        if (this.backMenuDialog != null && this.backMenuDialog.isShowing()) {
            this.backMenuDialog.dismiss();
        }
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // The pool is released and set to null; the null check in onAnswerSelected then skips
        // playback, and onResume builds a new pool.
        if (this.soundPool != null) {
            this.soundPool.release();
            this.soundPool = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A fresh pool is built on every resume, with a stream limit of 2.
        AudioAttributes audioAttributes = QuizUtils.createAudioAttributes(1, 1);
        this.soundPool = QuizUtils.createSoundPool(audioAttributes, 2);
        this.soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 15));
        // load returns a nonzero id for each clip; onAnswerSelected plays a clip only if its id is
        // not 0.
        this.correctSoundId = this.soundPool.load(this, R.raw.a_correct, 1);
        this.wrongSoundId = this.soundPool.load(this, R.raw.a_wrong, 1);
        this.winSoundId = this.soundPool.load(this, R.raw.a_win, 1);
        this.defeatSoundId = this.soundPool.load(this, R.raw.a_defeat, 1);
        // Runs only on API level 34 or higher.
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions3.closeSpeedQuiz(this);
        }
    }

    public final void nextQuestion() {
        // questionCount must be below 200; onAnswerSelected calls this only when it is.
        this.currentQuestion = (HashMap)this.questions.get(this.questionCount);
        // Spaces are stripped so the stored picture names can be looked up as drawable names.
        this.correctImage = removeSpaces((String)this.currentQuestion.get(this.imageKey));
        String wrong1 = removeSpaces((String)this.currentQuestion.get("w1"));
        String wrong2 = removeSpaces((String)this.currentQuestion.get("w2"));
        String wrong3 = removeSpaces((String)this.currentQuestion.get("w3"));
        Random random = new Random();
        // Puts the correct picture in one of four slots and rotates the wrong ones around it. For
        // example, slot 3 gives w2, w3, correct, w1.
        int slot = random.nextInt(4) + 1;
        this.correctIndex = slot;
        if (slot == 1) {
            this.setAnswerImages(this.correctImage, wrong1, wrong2, wrong3);
        } else if (slot == 2) {
            this.setAnswerImages(wrong3, this.correctImage, wrong1, wrong2);
        } else if (slot == 3) {
            this.setAnswerImages(wrong2, wrong3, this.correctImage, wrong1);
        } else {
            this.setAnswerImages(wrong1, wrong2, wrong3, this.correctImage);
        }
        this.updateQuestionText();
        // Re-enables the buttons that onAnswerSelected disabled.
        this.setAnswersEnabled(true);
    }

    public final void updateQuestionText() {
        // With romanized text shown, the word and its romanized form go on two lines.
        if (this.romanOff) {
            this.wordText.setText((String)this.currentQuestion.get("q"));
        } else {
            TextView textView = this.wordText;
            StringBuilder builder = new StringBuilder().append((String)this.currentQuestion.get("q")).append("\n");
            textView.setText(builder.append((String)this.currentQuestion.get("r")).toString());
        }
    }

    public final void onAnswerSelected(int choice) {
        // Buttons are disabled first, so a second tap cannot be counted for the same question.
        this.answeredCorrectly = false;
        this.setAnswersEnabled(false);
        ++this.questionCount;
        if (choice == this.correctIndex) {
            ++this.scoreValue;
            this.showPlusMinus("+1");
            this.answeredCorrectly = true;
        } else if (this.scoreValue > 0) {
            --this.scoreValue;
            this.showPlusMinus("-1");
        }
        if (!this.soundsOff && this.soundLoaded && this.soundPool != null) {
            if (this.answeredCorrectly) {
                if (this.correctSoundId != 0) {
                    this.soundPool.play(this.correctSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
                }
            } else if (this.wrongSoundId != 0) {
                this.soundPool.play(this.wrongSoundId, 1.0f, 1.0f, 0, 0, 1.0f);
            }
        }
        this.updateScoreDisplay();
        // After the 200th answer questionCount is 200, so the game ends instead of reading past
        // the list.
        if (this.questionCount < 200 && !this.noTimeLimit) {
            this.nextQuestion();
        } else {
            this.setAnswersEnabled(false);
            this.countDownTimer.cancel();
            this.finishGame();
        }
    }

    public final void showPlusMinus(String label) {
        // The label stays until QuizRunnable code 1 runs, posted for 1000 ms later; labels
        // requested in the meantime are dropped.
        if (!this.plusMinusShown) {
            this.plusMinusText.setText(label);
            this.plusMinusText.setVisibility(View.VISIBLE);
            this.plusMinusShown = true;
            new Handler().postDelayed(new QuizRunnable(this, 1), 1000L);
        }
    }

    public final void showToast(String message) {
        // Shares dialogShowing with the back menu, so no toast opens while the menu is up, and the
        // reverse.
        if (!this.dialogShowing) {
            this.dialogShowing = true;
            View view = this.getLayoutInflater().inflate(R.layout.d_toast, null);
            TextView textView = (TextView)view.findViewById(R.id.toast_text);
            textView.setText(message);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            this.toastDialog = dialogBuilder.create();
            this.toastDialog.setCancelable(false);
            this.toastDialog.setView(view);
            this.toastDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.toastDialog.show();
            // The dismissal is posted on the dialog's decor view and runs after 1000 ms through
            // QuizRunnable code 0.
            this.toastDialog.getWindow().getDecorView().postDelayed(new QuizRunnable(this, 0), 1000L);
        }
    }

    public final void setAnswerImages(String image1, String image2, String image3, String image4) {
        // Names are resolved at run time; an unknown name gives id 0, and setBackgroundResource(0)
        // clears the background.
        this.answerPicButton1.setBackgroundResource(this.getResources().getIdentifier(image1, "drawable", this.getPackageName()));
        this.answerPicButton2.setBackgroundResource(this.getResources().getIdentifier(image2, "drawable", this.getPackageName()));
        this.answerPicButton3.setBackgroundResource(this.getResources().getIdentifier(image3, "drawable", this.getPackageName()));
        this.answerPicButton4.setBackgroundResource(this.getResources().getIdentifier(image4, "drawable", this.getPackageName()));
    }

    public final void setAnswersEnabled(boolean enabled) {
        this.answerPicButton1.setEnabled(enabled);
        this.answerPicButton2.setEnabled(enabled);
        this.answerPicButton3.setEnabled(enabled);
        this.answerPicButton4.setEnabled(enabled);
    }

    public final void updateScoreDisplay() {
        // Both widths are set back to totalWidth on every update, along with the score text.
        this.backgroundText.setWidth(this.totalWidth);
        this.totalText.setWidth(this.totalWidth);
        this.scoreText.setText(String.valueOf(this.scoreValue));
    }

    /**
     * Copies the input one character at a time, leaving out only the plain space, so tabs are
     * kept. "red apple" gives "redapple", an empty string gives an empty string, and null throws
     * NullPointerException.
     */
    public static String removeSpaces(String text) {
        String result = "";
        int i = 0;
        while (i < text.length()) {
            int next = i + 1;
            if (!text.substring(i, next).equals(" ")) {
                result = new StringBuilder(result).append(text.substring(i, next)).toString();
            }
            i = next;
        }
        return result;
    }

    /**
     * Lets the static goBack and leaveQuiz reach Activity.onBackPressed, bypassing this class's
     * override.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
