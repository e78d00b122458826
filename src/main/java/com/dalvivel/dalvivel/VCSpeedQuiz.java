package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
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
 * Speed quiz activity: a word is shown and the player taps the matching picture among four. Up to
 * 200 pre-built questions are played, and the score is saved to preferences when the game ends.
 */
public class VCSpeedQuiz
extends Activity
implements View.OnClickListener {
    public static final int DEFAULT_VALUE = 0;
    public String appLanguage;
    public TextView backgroundText;
    public int correctIndex;
    public HashMap currentQuestion;
    public String englishLanguageKey;
    public String gamesPrefsName;
    public String imageKey;
    public String keyLanguage;
    public int levelNumber;
    public SharedPreferences prefs;
    public int questionCount;
    public ArrayList questions;
    public String romLanguageKey;
    public int scoreValue;
    public String setName;
    public ArrayList wordList;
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
    public boolean soundLoaded;
    public SoundPool soundPool;
    public int correctSoundId;
    public int wrongSoundId;
    public int winSoundId;
    public int defeatSoundId;
    public boolean finished = false;
    public RelativeLayout rootLayout;
    public boolean plusMinusShown = false;
    public ImageView goBackButton;
    public ImageView soundsButton;
    public ImageView textFormatButton;
    public boolean soundsOff;
    public boolean noTimeLimit = false;
    public int quarterWidth;
    public String correctImage;
    public int topMargin;
    public int smallMargin;
    public int picSize;
    public int timerSize;
    public int unitWidth;
    public int totalWidth;
    public int wordType;
    public int difficulty;
    public int spareValue;
    public int pointsGained;
    public boolean lgeLayout;
    public AlertDialog backMenuDialog;
    public boolean romanOff;
    public QuizCountDownTimer countDownTimer;
    public AlertDialog extraDialog;
    public AlertDialog toastDialog;
    public boolean darkMode;
    public long totalScore;
    public String baseLanguageKey;

    /**
     * Sets the height to n and the width to n2, both in raw pixels. The quiz argument is not used.
     */
    public static void setTextViewSize(VCSpeedQuiz quiz, TextView textView, int n, int n2) {
        textView.requestLayout();
        textView.getLayoutParams().height = n;
        textView.getLayoutParams().width = n2;
    }

    /**
     * Calls the framework's back handling directly, skipping the back-menu dialog and the finished
     * check in the overridden onBackPressed.
     */
    public static void goBack(VCSpeedQuiz quiz) {
        quiz.superOnBackPressed();
    }

    /**
     * Same as goBack: closes the activity without going through the overridden onBackPressed.
     */
    public static void leaveQuiz(VCSpeedQuiz quiz) {
        quiz.superOnBackPressed();
    }

    /**
     * Sets the height to n and the width to n2, in raw pixels, not dp.
     */
    public static void setImageViewSize(ImageView imageView, int n, int n2) {
        imageView.requestLayout();
        imageView.getLayoutParams().height = n;
        imageView.getLayoutParams().width = n2;
    }

    public static void setTextViewHeight(TextView textView, int n) {
        textView.requestLayout();
        textView.getLayoutParams().height = n;
    }

    /**
     * Builds the toast text as "label: " followed by the localized on/off word for the flag. The
     * string resource is looked up by name, so a missing name for keyLanguage yields id 0.
     */
    public final String buildToastMessage(String string2, boolean bl) {
        return new StringBuilder(string2 + ": ").append(this.getString(this.getResources().getIdentifier(AppUtilsKt.getOnOffFlagName(this.keyLanguage, bl), "string", this.getPackageName()))).toString();
    }

    /**
     * Saves the per-set best score and rolls the five-score history, then leaves through
     * onBackPressed with finished set. Only the per-set best is skipped when the score is 0.
     */
    public final void finishGame() {
        // The per-set best under SCORES_SQ_V3 is only rewritten when the new score beats it.
        // pointsGained is ten times the improvement, e.g. best 12 and score 15 give 30.
        if (this.scoreValue > 0) {
            String string2 = this.prefs.getString("SCORES_SQ_V3", "0");
            String[] stringArray = string2.split(",");
            int n = AppUtilsKt.parseKeyedInt(this.setName, stringArray);
            int n2 = this.scoreValue - n;
            if (n2 > 0) {
                this.pointsGained = n2 * 10;
                String string3 = AppUtilsKt.updateKeyedValue(this.setName, stringArray, this.scoreValue);
                SharedPreferences.Editor editor = this.prefs.edit();
                editor.putString("SCORES_SQ_V3", string3);
                editor.commit();
            }
        }
        // The history holds five comma-separated entries, oldest first. Indices 1 to 4 are read
        // below, so the stored string must have at least five parts.
        String string4 = this.getString(R.string.sp_fivescores);
        int[] nArray = new int[5];
        String string5 = this.prefs.getString(string4, "0,0,0,0,0");
        String[] stringArray = string5.split(",");
        int n = 0;
        // Entries that fail to parse count as 0. Only when entries 1 to 4 are all 0 is the history
        // treated as empty. Entry 0 is never checked, because it is dropped on the next roll
        // anyway.
        try {
            n = Integer.parseInt(stringArray[1]);
        }
        catch (NumberFormatException numberFormatException) {
            // empty catch block
        }
        if (n == 0) {
            n = 0;
            try {
                n = Integer.parseInt(stringArray[2]);
            }
            catch (NumberFormatException numberFormatException) {
                // empty catch block
            }
            if (n == 0) {
                n = 0;
                try {
                    n = Integer.parseInt(stringArray[3]);
                }
                catch (NumberFormatException numberFormatException) {
                    // empty catch block
                }
                if (n == 0) {
                    n = 0;
                    try {
                        n = Integer.parseInt(stringArray[4]);
                    }
                    catch (NumberFormatException numberFormatException) {
                        // empty catch block
                    }
                    if (n == 0) {
                        // No stored scores yet: seed the history with default values
                        nArray[0] = 10;
                        nArray[1] = 20;
                        nArray[2] = 30;
                        nArray[3] = 40;
                        nArray[4] = this.scoreValue;
                        // Seeded history, e.g. score 25 gives "10,20,30,40,25".
                        string5 = nArray[0] + "," + nArray[1] + "," + nArray[2] + "," + nArray[3] + "," + nArray[4];
                        SharedPreferences.Editor editor = this.prefs.edit();
                        editor.putString(string4, string5);
                        editor.commit();
                        // The total is the sum of the per-set bests, times ten. For example,
                        // "ani1:7,ani2:5" gives 120.
                        this.totalScore = AppUtilsKt.sumKeyedValues(this.prefs.getString("SCORES_SQ_V3", "0")) * 10;
                        // With finished set, onBackPressed closes the quiz after a delay instead
                        // of opening the back menu. The two buttons are disabled so neither can
                        // act during that delay.
                        this.finished = true;
                        this.goBackButton.setEnabled(false);
                        this.soundsButton.setEnabled(false);
                        this.onBackPressed();
                        return;
                    }
                }
            }
        }
        int n4 = 0;
        // Shifts entries 1 to 4 down into slots 0 to 3, dropping the oldest. The current score
        // becomes entry 4. For example, "10,20,30,40,55" with score 60 becomes "20,30,40,55,60".
        while (n4 < 4) {
            n = 0;
            try {
                n = Integer.parseInt(stringArray[n4 + 1]);
            }
            catch (NumberFormatException numberFormatException) {}
            nArray[n4] = n;
            ++n4;
        }
        nArray[4] = this.scoreValue;
        string5 = nArray[0] + "," + nArray[1] + "," + nArray[2] + "," + nArray[3] + "," + nArray[4];
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(string4, string5);
        editor.commit();
        this.totalScore = AppUtilsKt.sumKeyedValues(this.prefs.getString("SCORES_SQ_V3", "0")) * 10;
        this.finished = true;
        this.goBackButton.setEnabled(false);
        this.soundsButton.setEnabled(false);
        this.onBackPressed();
        return;
    }

    /**
     * Before the game ends, this opens a back-menu dialog instead of leaving. After the game ends,
     * it schedules the exit 600 ms later.
     */
    @Override
    public final void onBackPressed() {
        if (!this.finished) {
            // dialogShowing is shared with showToast. While either dialog is up, a second back
            // press or toast is ignored, so dialogs never stack.
            if (!this.dialogShowing) {
                this.dialogShowing = true;
                View view = this.getLayoutInflater().inflate(R.layout.d_back_menu, null);
                RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.rLayoutB);
                ImageView imageView = (ImageView)view.findViewById(R.id.bMenu);
                ImageView imageView2 = (ImageView)view.findViewById(R.id.bDismissB);
                if (this.darkMode) {
                    relativeLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
                }
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder((Context)this);
                this.backMenuDialog = dialogBuilder.create();
                // Not cancelable, so only the two menu buttons can close the menu. Both go through
                // QuizClickListener.
                this.backMenuDialog.setCancelable(false);
                this.backMenuDialog.setView(view);
                this.backMenuDialog.getWindow().setBackgroundDrawableResource(17170445);
                this.backMenuDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                this.backMenuDialog.show();
                imageView.setOnClickListener(new QuizClickListener(this, 1));
                imageView2.setOnClickListener(new QuizClickListener(this, 2));
            }
        } else {
            new Handler().postDelayed(new QuizRunnable(this, 2), 600L);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iGoBack: {
                this.onBackPressed();
                break;
            }
            case R.id.iSounds: {
                boolean bl;
                // The toggled value is stored under the sounds_off key so it persists across
                // launches.
                this.soundsOff = bl = !this.soundsOff;
                this.prefs = this.getSharedPreferences((String)"prefs_string", (int)0);
                QuizUtils.savePreferenceBoolean(this.prefs, this.getString(R.string.sounds_off), bl);
                this.soundsButton.setBackgroundResource(this.getResources().getIdentifier(AppUtilsKt.getSquareIconName(this.soundsOff), "drawable", this.getPackageName()));
                String string2 = this.getString(this.getResources().getIdentifier("is_gs_" + this.keyLanguage, "string", this.getPackageName()));
                boolean bl2 = this.soundsOff;
                this.showToast(this.buildToastMessage(string2, bl2));
                break;
            }
            case R.id.iTextFormat: {
                // The text-format button is hidden when the language has no phonetics, and this
                // guard ignores clicks that still reach it.
                if (this.usesPhonetics) {
                    boolean bl;
                    this.romanOff = bl = !this.romanOff;
                    this.prefs = this.getSharedPreferences((String)"prefs_string", (int)0);
                    QuizUtils.savePreferenceBoolean(this.prefs, this.getString(R.string.roman_off), bl);
                    this.textFormatButton.setBackgroundResource(this.getResources().getIdentifier(AppUtilsKt.getSquareIconName(this.romanOff), "drawable", this.getPackageName()));
                    String string3 = this.getString(this.getResources().getIdentifier("is_rom_" + this.keyLanguage, "string", this.getPackageName()));
                    boolean bl3 = this.romanOff;
                    this.showToast(this.buildToastMessage(string3, bl3));
                    // Redraws the current word with or without the romanized line. It then resizes
                    // it, because the text size depends on romanOff.
                    this.updateQuestionText();
                    this.wordText.setTextSize(1, CompatUtils.selectStyleFlagsAlt(this.lgeLayout, this.usesPhonetics, this.romanOff));
                    break;
                }
                break;
            }
            // Button numbers 1 to 4 match the correctIndex range chosen in nextQuestion.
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
    public final void onCreate(Bundle obj) {
        super.onCreate((Bundle)obj);
        // Removes the title bar. It must run before setContentView, or the framework throws.
        this.requestWindowFeature((int)1);
        this.appLanguage = this.getString(R.string.app_language);
        this.baseLanguageKey = this.getString(R.string.base_language_key);
        this.englishLanguageKey = this.getString(R.string.en_language_key);
        this.imageKey = this.getString(R.string.image_key);
        this.romLanguageKey = this.getString(R.string.rom_language_key);
        this.usesPhonetics = AppUtilsKt.isYes(this.getString(R.string.uses_phonetics));
        this.prefs = this.getSharedPreferences((String)"prefs_string", (int)0);
        this.lgeLayout = this.prefs.getBoolean(this.getString(R.string.sp_lgelayout), false);
        this.soundsOff = this.prefs.getBoolean(this.getString(R.string.sounds_off), true);
        this.keyLanguage = this.prefs.getString(this.getString(R.string.sp_keylang), this.englishLanguageKey);
        this.romanOff = this.prefs.getBoolean(this.getString(R.string.roman_off), false);
        this.darkMode = this.prefs.getBoolean(this.getString(R.string.dark_mode), false);
        this.prefs.getBoolean("DALVIVEL", false);
        this.difficulty = this.prefs.getInt("DIFFICULTY_SPEEDQUIZ", 0);
        this.prefs.getString(this.getString(R.string.key_ct), "SpeedQuiz");
        this.prefs.getString(this.getString(R.string.key_qt), "sq1");
        // The romanOff value read from preferences above is always replaced here. It is false only
        // at difficulty 0 in a language with phonetics.
        if (this.difficulty != 0 || !this.usesPhonetics) {
            this.romanOff = true;
        } else {
            this.romanOff = false;
        }
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, the game starts at level 1 with set "ani1" and wordType 0. The course
        // level code computed in that branch is discarded.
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
        this.gamesPrefsName = this.appLanguage.equals("ma") ? "z_games_v3b" : "z_games_v3";
        // wordType 4 reads the entries of the named set; any other type reads the lessons of the
        // level. Questions below read indices 0 to 3, so the list needs at least four words.
        this.wordList = XmlDataHelper.buildDetailedList((Context)this, this.wordType == 4 ? XmlDataHelper.readLessonEntries((Context)this, this.gamesPrefsName, this.setName) : XmlDataHelper.readLessonsByLevel((Context)this, this.gamesPrefsName, this.levelNumber), this.keyLanguage, this.usesPhonetics);
        this.questions = new ArrayList();
        // Each question: the first shuffled word is the answer, the next three give the wrong pictures
        for (int n2 = 0; n2 < 200; ++n2) {
            Collections.shuffle(this.wordList);
            HashMap hashMap = new HashMap();
            hashMap.put("q", (String)((HashMap)this.wordList.get(0)).get(this.baseLanguageKey));
            if (this.usesPhonetics) {
                hashMap.put("r", (String)((HashMap)this.wordList.get(0)).get(this.romLanguageKey));
            }
            hashMap.put(this.imageKey, (String)((HashMap)this.wordList.get(0)).get(this.imageKey));
            // For wordType 0 the wrong pictures are shuffled again. Otherwise they keep the order
            // of the shuffled list.
            if (this.wordType == 0) {
                ArrayList list = new ArrayList();
                list.add((String)((HashMap)this.wordList.get(1)).get(this.imageKey));
                list.add((String)((HashMap)this.wordList.get(2)).get(this.imageKey));
                list.add((String)((HashMap)this.wordList.get(3)).get(this.imageKey));
                Collections.shuffle(list);
                hashMap.put("w1", (String)list.get(0));
                hashMap.put("w2", (String)list.get(1));
                hashMap.put("w3", (String)list.get(2));
            } else {
                hashMap.put("w1", (String)((HashMap)this.wordList.get(1)).get(this.imageKey));
                hashMap.put("w2", (String)((HashMap)this.wordList.get(2)).get(this.imageKey));
                hashMap.put("w3", (String)((HashMap)this.wordList.get(3)).get(this.imageKey));
            }
            this.questions.add(hashMap);
        }
        // Sizes derive from the screen in pixels. For example, a 1920 x 1080 screen gives picSize
        // 384, topMargin 96, smallMargin 192, timerSize 288 and unitWidth 45.
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int n4 = displayMetrics.heightPixels;
        int n5 = displayMetrics.widthPixels;
        this.quarterWidth = n5 / 4;
        this.picSize = n4 / 5;
        this.topMargin = n4 * 5 / 100;
        this.smallMargin = n4 / 10;
        this.timerSize = n4 * 15 / 100;
        this.unitWidth = n5 / 3 / 8;
        int n = AppUtilsKt.getLayoutSizeForWidth(n5);
        // The score bar spans eight units plus a width-dependent extra. It is set 4 px wider on
        // line 438.
        this.totalWidth = this.unitWidth * 8 + n;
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
            // Arabic and Hindi use the "chs" icon. Every other language uses the icon named after
            // appLanguage.
            if (!this.appLanguage.equals("ar") && !this.appLanguage.equals("hi")) {
                this.textFormatButton.setImageResource(this.getResources().getIdentifier("mi_changelanguage_" + this.appLanguage, "drawable", this.getPackageName()));
            } else {
                this.textFormatButton.setImageResource(this.getResources().getIdentifier("mi_changelanguage_chs", "drawable", this.getPackageName()));
            }
            this.textFormatButton.setBackgroundResource(this.getResources().getIdentifier(AppUtilsKt.getSquareIconName(this.romanOff), "drawable", this.getPackageName()));
        } else {
            this.textFormatButton.setVisibility(4);
        }
        this.wordText.setTextSize(1, CompatUtils.selectStyleFlagsAlt(this.lgeLayout, this.usesPhonetics, this.romanOff));
        RelativeLayout relativeLayout = (RelativeLayout)this.findViewById(R.id.rScoreBar);
        this.scoreText = (TextView)relativeLayout.findViewById(R.id.tScoreText);
        this.totalText = (TextView)relativeLayout.findViewById(R.id.tTotal);
        this.backgroundText = (TextView)relativeLayout.findViewById(R.id.tBkgd);
        relativeLayout.getLayoutParams().width = this.totalWidth + 4;
        if (this.lgeLayout) {
            this.scoreText.setTextSize(32.0f);
        }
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
            // In the large layout the +1/-1 label is 80 dp tall, converted to pixels for the
            // current density.
            VCSpeedQuiz.setTextViewHeight(this.plusMinusText, Math.round(TypedValue.applyDimension((int)1, (float)80.0f, (DisplayMetrics)this.getResources().getDisplayMetrics())));
        }
        this.plusMinusText.setVisibility(4);
        // Height is in raw pixels, not dp.
        VCSpeedQuiz.setTextViewHeight(this.topText, 16);
        VCSpeedQuiz.setImageViewSize(this.timerIcon, this.timerSize, this.timerSize);
        this.timerText.requestLayout();
        this.timerText.getLayoutParams().height = this.timerSize;
        this.timerText.getLayoutParams().width = this.timerSize;
        // Initial countdown label. The timer itself is held in countDownTimer.
        this.timerText.setText((CharSequence)"45");
        VCSpeedQuiz.setTextViewHeight(this.wordText, this.picSize);
        VCSpeedQuiz.setImageViewSize(this.answerPicButton1, this.picSize, this.picSize);
        VCSpeedQuiz.setImageViewSize(this.answerPicButton2, this.picSize, this.picSize);
        VCSpeedQuiz.setImageViewSize(this.answerPicButton3, this.picSize, this.picSize);
        VCSpeedQuiz.setImageViewSize(this.answerPicButton4, this.picSize, this.picSize);
        this.wordText.setTextSize(1, CompatUtils.selectStyleFlagsAlt(this.lgeLayout, this.usesPhonetics, this.romanOff));
        int n6 = this.rootLayout.getPaddingLeft();
        int n7 = this.rootLayout.getPaddingTop();
        int n8 = this.rootLayout.getPaddingRight();
        int n9 = this.rootLayout.getPaddingBottom();
        // The root layout's own padding is captured before the insets listener is attached.
        PaddingInsetsListener paddingInsetsListener = new PaddingInsetsListener(n6, n7, n8, n9, 0);
        ViewCompat.setOnApplyWindowInsetsListener(this.rootLayout, paddingInsetsListener);
        // The first question is placed before the click listeners are attached and before the
        // instructions dialog opens over it.
        this.nextQuestion();
        this.goBackButton.setOnClickListener((View.OnClickListener)this);
        this.soundsButton.setOnClickListener((View.OnClickListener)this);
        this.textFormatButton.setOnClickListener((View.OnClickListener)this);
        this.answerPicButton1.setOnClickListener((View.OnClickListener)this);
        this.answerPicButton2.setOnClickListener((View.OnClickListener)this);
        this.answerPicButton3.setOnClickListener((View.OnClickListener)this);
        this.answerPicButton4.setOnClickListener((View.OnClickListener)this);
        String string7 = AppUtilsKt.getInstAssetName("SQ", this.appLanguage);
        String string8 = AppUtilsKt.getCourseFlagName("SQ", this.keyLanguage);
        View view = this.getLayoutInflater().inflate(R.layout.d_inst_image_text, null);
        RelativeLayout relativeLayout2 = (RelativeLayout)view.findViewById(R.id.rLayoutI);
        ImageView imageView = (ImageView)view.findViewById(R.id.iInst);
        TextView textView = (TextView)view.findViewById(R.id.tInst);
        ImageView imageView2 = (ImageView)view.findViewById(R.id.bDismissI);
        if (this.darkMode) {
            relativeLayout2.setBackgroundResource(R.drawable.a_rt_r16_g75);
            textView.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
            textView.setTextColor(this.getResources().getColor(R.color.grey_3));
        }
        if (this.lgeLayout) {
            textView.setTextSize(1, 24.0f);
        }
        imageView.setBackgroundResource(this.getResources().getIdentifier(string7, "drawable", this.getPackageName()));
        textView.setText((CharSequence)this.getString(this.getResources().getIdentifier(string8, "string", this.getPackageName())));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder((Context)this);
        this.instructionsDialog = dialogBuilder.create();
        // Not cancelable, so the quiz waits behind the instructions until their dismiss button is
        // tapped.
        this.instructionsDialog.setCancelable(false);
        this.instructionsDialog.setView(view);
        this.instructionsDialog.getWindow().setBackgroundDrawableResource(17170445);
        this.instructionsDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        this.instructionsDialog.show();
        imageView2.setOnClickListener(new QuizClickListener(this, 0));
    }

    /**
     * Dismisses every dialog still showing, so none outlives the activity's window. It also
     * cancels the timer so it stops ticking.
     */
    @Override
    public final void onDestroy() {
        AlertDialog quizDialog = this.extraDialog;
        if (quizDialog != null && quizDialog.isShowing()) {
            this.extraDialog.dismiss();
        }
        if ((quizDialog = this.instructionsDialog) != null && quizDialog.isShowing()) {
            this.instructionsDialog.dismiss();
        }
        if ((quizDialog = this.toastDialog) != null && quizDialog.isShowing()) {
            this.toastDialog.dismiss();
        }
        if ((quizDialog = this.backMenuDialog) != null && quizDialog.isShowing()) {
            this.backMenuDialog.dismiss();
        }
        CountDownTimer countDownTimer = this.countDownTimer;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * The sound pool is released on every pause and rebuilt in onResume. Code that plays sounds
     * must handle soundPool being null.
     */
    @Override
    public final void onPause() {
        SoundPool soundPool = this.soundPool;
        if (soundPool != null) {
            soundPool.release();
            this.soundPool = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        AudioAttributes audioAttributes = QuizUtils.createAudioAttributes(1, 1);
        // Every resume makes a new pool and loads all four sounds again, so the sound ids change
        // each time.
        this.soundPool = QuizUtils.createSoundPool(audioAttributes, 2);
        this.soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 15));
        this.correctSoundId = this.soundPool.load((Context)this, R.raw.a_correct, 1);
        this.wrongSoundId = this.soundPool.load((Context)this, R.raw.a_wrong, 1);
        this.winSoundId = this.soundPool.load((Context)this, R.raw.a_win, 1);
        this.defeatSoundId = this.soundPool.load((Context)this, R.raw.a_defeat, 1);
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions3.closeSpeedQuiz(this);
        }
    }

    /**
     * Shows questions[questionCount]. The caller must keep questionCount below 200.
     */
    public final void nextQuestion() {
        this.currentQuestion = (HashMap)this.questions.get(this.questionCount);
        String string2 = removeSpaces((String)this.currentQuestion.get(this.imageKey));
        this.correctImage = string2;
        String string3 = removeSpaces((String)this.currentQuestion.get("w1"));
        string2 = removeSpaces((String)this.currentQuestion.get("w2"));
        String string4 = removeSpaces((String)this.currentQuestion.get("w3"));
        Random random = new Random();
        // Places the correct picture in slot 1 to 4. The wrong ones fill the other slots in a
        // rotated order.
        int n = random.nextInt(4) + 1;
        this.correctIndex = n;
        if (n == 1) {
            this.setAnswerImages(this.correctImage, string3, string2, string4);
        } else if (n == 2) {
            this.setAnswerImages(string4, this.correctImage, string3, string2);
        } else if (n == 3) {
            this.setAnswerImages(string2, string4, this.correctImage, string3);
        } else {
            this.setAnswerImages(string3, string2, string4, this.correctImage);
        }
        this.updateQuestionText();
        this.setAnswersEnabled(true);
    }

    /**
     * When romanOff is false, the romanized text "r" goes on a second line. It is only stored when
     * usesPhonetics is set.
     */
    public final void updateQuestionText() {
        if (this.romanOff) {
            this.wordText.setText((CharSequence)((String)this.currentQuestion.get("q")));
        } else {
            TextView textView = this.wordText;
            StringBuilder builder = new StringBuilder().append((String)this.currentQuestion.get("q")).append("\n");
            textView.setText(builder.append((String)this.currentQuestion.get("r")).toString());
        }
    }

    /**
     * Buttons are disabled first so a second tap cannot score the same question twice.
     */
    public final void onAnswerSelected(int n) {
        this.answeredCorrectly = false;
        this.setAnswersEnabled(false);
        // questionCount counts answered questions and also indexes the next one. It is incremented
        // before the end-of-game check.
        ++this.questionCount;
        if (n == this.correctIndex) {
            ++this.scoreValue;
            this.showPlusMinus("+1");
            this.answeredCorrectly = true;
        } else if (this.scoreValue > 0) {
            --this.scoreValue;
            this.showPlusMinus("-1");
        }
        // Sound needs sounds enabled, loading finished and a live pool, since onPause can release
        // it. An id of 0 is skipped.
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
        // The game ends after 200 answers, or at once when noTimeLimit is set.
        if (this.questionCount < 200 && !this.noTimeLimit) {
            this.nextQuestion();
        } else {
            this.setAnswersEnabled(false);
            this.countDownTimer.cancel();
            this.finishGame();
        }
    }

    /**
     * Shows the +1/-1 label. While it is shown, later calls are ignored until plusMinusShown is
     * cleared, which the delayed runnable may do after one second.
     */
    public final void showPlusMinus(String string2) {
        if (!this.plusMinusShown) {
            this.plusMinusText.setText((CharSequence)string2);
            this.plusMinusText.setVisibility(0);
            this.plusMinusShown = true;
            new Handler().postDelayed(new QuizRunnable(this, 1), 1000L);
        }
    }

    public final void showToast(String object) {
        // Skipped entirely while another dialog has set dialogShowing.
        if (!this.dialogShowing) {
            this.dialogShowing = true;
            View view = this.getLayoutInflater().inflate(R.layout.d_toast, null);
            TextView textView = (TextView)view.findViewById(R.id.toast_text);
            textView.setText((CharSequence)object);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder((Context)this);
            this.toastDialog = dialogBuilder.create();
            this.toastDialog.setCancelable(false);
            this.toastDialog.setView(view);
            this.toastDialog.getWindow().setBackgroundDrawableResource(17170445);
            long l = 1000L;
            this.toastDialog.show();
            this.toastDialog.getWindow().getDecorView().postDelayed(new QuizRunnable(this, 0), l);
        }
    }

    /**
     * Arguments fill slots 1 to 4 in order. The names must match drawable resources, since lookup
     * is by name.
     */
    public final void setAnswerImages(String string2, String string3, String string4, String string5) {
        this.answerPicButton1.setBackgroundResource(this.getResources().getIdentifier(string2, "drawable", this.getPackageName()));
        this.answerPicButton2.setBackgroundResource(this.getResources().getIdentifier(string3, "drawable", this.getPackageName()));
        this.answerPicButton3.setBackgroundResource(this.getResources().getIdentifier(string4, "drawable", this.getPackageName()));
        this.answerPicButton4.setBackgroundResource(this.getResources().getIdentifier(string5, "drawable", this.getPackageName()));
    }

    public final void setAnswersEnabled(boolean bl) {
        this.answerPicButton1.setEnabled(bl);
        this.answerPicButton2.setEnabled(bl);
        this.answerPicButton3.setEnabled(bl);
        this.answerPicButton4.setEnabled(bl);
    }

    public final void updateScoreDisplay() {
        this.backgroundText.setWidth(this.totalWidth);
        this.totalText.setWidth(this.totalWidth);
        this.scoreText.setText((CharSequence)String.valueOf(this.scoreValue));
    }

    /**
     * Drops only ' ' characters, e.g. "red apple" becomes "redapple", so the name can be used as a
     * drawable resource name. Other whitespace is kept.
     */
    public static String removeSpaces(String string2) {
        String string3 = "";
        int n = 0;
        while (n < string2.length()) {
            int n2 = n + 1;
            if (!string2.substring(n, n2).equals(" ")) {
                string3 = new StringBuilder(string3).append(string2.substring(n, n2)).toString();
            }
            n = n2;
        }
        return string3;
    }

    /**
     * Bypasses this class's onBackPressed override; used by goBack and leaveQuiz.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
