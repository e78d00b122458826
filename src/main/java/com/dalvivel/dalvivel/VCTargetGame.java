/*
 * Runs a drag-and-drop picture quiz screen. onCreate reads preferences and intent extras, builds
 * the word and question lists, sizes the views from the screen metrics, shows the first question
 * through loadQuestion and opens an instruction dialog. The player drags one of two option images
 * onto the target. onDrag scores the drop, advances questionIndex, records history strings and
 * posts runnables that lead through nextQuestion back to loadQuestion, or to the end of the game
 * once questionsTotal questions are answered. onResume builds the SoundPool and the soundIds array
 * that playAnswerSound indexes, and onPause releases it again.
 */
package com.dalvivel.dalvivel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.quiz.TargetGameDialogRunnable;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;

import app.resources.AppUtilsKt;

import app.quiz.ActivityTransitions2;
import app.quiz.PaddingInsetsListener;
import app.quiz.QuizUtils;
import app.quiz.SoundLoadCounter;
import app.quiz.TargetDialogClickListener;
import app.quiz.TargetGameRunnable;

import app.util.CompatUtils;
import app.util.XmlDataHelper;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;

/**
 * Activity that is also the touch, drag and click listener for its own views, so one set of fields
 * carries the question state between the three callbacks.
 */
public class VCTargetGame extends Activity implements View.OnTouchListener, View.OnDragListener, View.OnClickListener {
    public String appLanguage;
    /**
     * correctOption is the slot, 1 or 2, that holds the correct image; score counts correct drops
     * only, while correctCount counts every drop and drives the progress bar in units of
     * itemWidth.
     */
    public int barMargin, barWidth, correctCount, correctOption, correctSoundId, difficulty, extraCount, grandTotal, itemWidth, levelNo, listenSize, score, targetSize, topSize, wordType, wrongSoundId;
    public static final int ZERO_VALUE = 0;
    /**
     * Delay in milliseconds before the feedback dialog or the follow-up runnable runs after a
     * drop, and before the end-of-game runnable in onBackPressed.
     */
    public final long feedbackDelay = 1200L;
    /**
     * dialogShowing is shared by showToast and onBackPressed; while it is true, neither builds a
     * second dialog.
     */
    public boolean answerCorrect, answersOff, darkMode, dialogShowing, dragging, gameOver, largeLayout, listenEnabled, showRoman, soundsOn, usePhonetics;
    /**
     * Each history string grows by one entry per drop, with the literal "xz" appended after every
     * entry as a separator.
     */
    public String answerHistory = "", targetHistory = "", phoneticHistory = "", phoneticText = "";
    public ImageView answerImage, answersButton, goBackButton, listenButton, option1Image, option2Image, soundsButton, targetImage, textFormatButton;
    public AlertDialog answerDialog, backMenuDialog, instructionDialog, toastDialog;
    public RelativeLayout rootLayout;
    public SharedPreferences prefs;
    public SoundPool soundPool;
    public TextView centerText, scoreBackground, scoreText, topText, totalText, wordText;
    /**
     * Raw lists of HashMap entries; imageKeys holds the "i" value of each questionList entry in
     * the same order, so an index into one matches the other and soundIds.
     */
    public ArrayList imageKeys, questionList, wordList;
    /**
     * Parallel to questionList; a slot stays 0 when that entry's audio resource is not found, and
     * playAnswerSound skips 0.
     */
    public int[] soundIds;

    public String gameSheet, keyLanguage, displayLanguage, englishLanguageKey, imageKey, romLanguageKey,
            audioKey = "",correctImage = "", currentImageKey,distractorImage, displayWord = "", resultBunny, romanWord = "", setName;

    /**
     * questionsTotal starts at 4 but onCreate always overwrites it with grandTotal.
     */
    public int questionIndex, questionsTotal = 4, wordHeight;

    // Leaves the game through the default back handling
    public static void goBack(VCTargetGame game) {
        // Goes through the private helper rather than onBackPressed, because that override shows
        // the back menu instead of leaving.
        game.superOnBackPressed();
    }

    // Shows the next question, or ends the game once all questions are answered
    public static void nextQuestion(VCTargetGame game) {
        // questionIndex was already incremented by the drop, so with questionsTotal 8 the eighth
        // drop leaves it at 8 and the game ends here instead of reading past the last question.
        if (game.questionIndex < game.questionsTotal) {
            game.loadQuestion();
            // Posts TargetGameRunnable with code 2 half a second after the new question is shown.
            new Handler().postDelayed(new TargetGameRunnable(game, 2), 500L);
            return;
        }
        // gameOver must be set before onBackPressed below, so that the call takes its end-of-game
        // branch rather than showing the back menu.
        game.gameOver = true;
        // The toolbar buttons are disabled so no preference toggle or second back press can start
        // while the game is closing.
        game.answersButton.setEnabled(false);
        game.goBackButton.setEnabled(false);
        game.soundsButton.setEnabled(false);
        game.textFormatButton.setEnabled(false);
        game.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, which runs further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        appLanguage = getString(R.string.app_language);
        displayLanguage = getString(R.string.display_language);

        englishLanguageKey = getString(R.string.en_language_key);
        imageKey = getString(R.string.image_key);
        romLanguageKey = getString(R.string.rom_language_key);

        usePhonetics = AppUtilsKt.isYes(getString(R.string.uses_phonetics));

        String sharedPreferenceString = getString(R.string.answers_off);
        prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
        // The pref lookups below use names from string resources, so the stored keys are the same
        // ones onClick writes through savePreference.
        answersOff = prefs.getBoolean(sharedPreferenceString, false);
        largeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);

        sharedPreferenceString = getString(R.string.sounds_off);
        // The value stored under the sounds_off key is read as soundsOn with default true, and
        // onClick writes soundsOn back under that same key, so the key holds the on-state.
        soundsOn = prefs.getBoolean(sharedPreferenceString, true);
        keyLanguage = prefs.getString(getString(R.string.sp_keylang), englishLanguageKey);
        sharedPreferenceString = getString(R.string.roman_off);
        showRoman = prefs.getBoolean(sharedPreferenceString, false);
        sharedPreferenceString = getString(R.string.dark_mode);
        darkMode = prefs.getBoolean(sharedPreferenceString, false);

        sharedPreferenceString = "DALVIVEL";
        boolean dalvivel = prefs.getBoolean(sharedPreferenceString, false);

        sharedPreferenceString = "DIFFICULTY_TARGETGAME";
        difficulty = prefs.getInt(sharedPreferenceString, 0);
        sharedPreferenceString = getString(R.string.key_ct);
        prefs.getString(sharedPreferenceString, "TargetGame");

        // Without extras the game falls back to set "ani1" at level 1 with wordType 4, and it
        // takes the question count from the course level code instead.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            sharedPreferenceString = getString(R.string.grand_total);
            grandTotal = extras.getInt(sharedPreferenceString, 8);
            sharedPreferenceString = getString(R.string.levelno);
            levelNo = extras.getInt(sharedPreferenceString, 1);
            sharedPreferenceString = getString(R.string.score);
            score = extras.getInt(sharedPreferenceString, 0);
            sharedPreferenceString = getString(R.string.setname);
            setName = extras.getString(sharedPreferenceString, "ani1");
            sharedPreferenceString = getString(R.string.wordtype);
            wordType = extras.getInt(sharedPreferenceString, 0);
            sharedPreferenceString = getString(R.string.set_no);
            int setNo = extras.getInt(sharedPreferenceString, 0);
        } else {
            grandTotal = AppUtilsKt.getCourseLevelCode(wordType, "TG", difficulty);
            levelNo = 1;
            setName = "ani1";
            wordType = 4;
        }

        // The question count and the number of progress-bar units are the same value from here on.
        questionsTotal = grandTotal;

        gameSheet = appLanguage.equals("ma") ? "z_games_v3b" : "z_games_v3";

        // wordType 4 reads the entries of one named set; any other type reads all lessons for
        // levelNo, both from the sheet chosen above.
        wordList = XmlDataHelper.buildDetailedList(this, wordType == 4 ? XmlDataHelper.readLessonEntries(this, gameSheet, setName) : XmlDataHelper.readLessonsByLevel(this, gameSheet, levelNo), keyLanguage, usePhonetics);

        // questionList starts as a copy of wordList. For wordType 4 every word is added once more
        // and the first two a third time, so 5 words give 5 + 5 + 2 = 12 entries; wordList needs
        // at least two entries for get(1).
        questionList = new ArrayList(wordList);
        if (wordType == 4) {
            for (int i = 0; i < wordList.size(); i++) questionList.add((HashMap) wordList.get(i));
            for (int i = 0; i < 2; i++) questionList.add((HashMap) wordList.get(i));
        }

        Collections.shuffle(questionList);

        imageKeys = new ArrayList();
        // Built after the shuffle so that each index still matches the shuffled questionList.
        for (int i = 0; i < questionList.size(); i++) imageKeys.add((String) ((HashMap) questionList.get(i)).get("i"));

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        int h = metrics.heightPixels, w = metrics.widthPixels;
        // Sizes are fractions of the screen height; for example, a height of 2000 px gives
        // wordHeight 440, targetSize 400, topSize 120 and listenSize 280.
        wordHeight = h * 22 / 100;
        targetSize = h / 5;
        topSize = h * 6 / 100;
        listenSize = h * 14 / 100;
        // The bar takes a third of the width split into grandTotal units, so grandTotal must be
        // positive; with a width of 1080 and grandTotal 8, itemWidth is 360 / 8 = 45 and barWidth
        // is 360 plus barMargin.
        itemWidth = (w / 3) / grandTotal;
        barMargin = AppUtilsKt.getLayoutSizeForWidth(w);
        barWidth = itemWidth * grandTotal + barMargin;

        setContentView(R.layout.vc_targetgame);

        rootLayout = findViewById(R.id.rLayout);

        goBackButton = findViewById(R.id.iGoBack);
        soundsButton = findViewById(R.id.iSounds);
        textFormatButton = findViewById(R.id.iTextFormat);
        answersButton = findViewById(R.id.iAnswers);
        topText = findViewById(R.id.tTop);
        targetImage = findViewById(R.id.iTarget);
        answerImage = findViewById(R.id.iAnswer);
        centerText = findViewById(R.id.tCenter);
        option1Image = findViewById(R.id.iOption1);
        option2Image = findViewById(R.id.iOption2);
        wordText = findViewById(R.id.tWord);
        listenButton = findViewById(R.id.iListen);

        // Icons are looked up by name from the drawable resources, so every name built here must
        // exist in the package.
        answersButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(answersOff), "drawable", getPackageName()));
        soundsButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOn), "drawable", getPackageName()));
       if (usePhonetics) {
            // Arabic and Hindi share the "chs" language icon; every other language uses an icon
            // named after appLanguage.
            if (appLanguage.equals("ar") || appLanguage.equals("hi")) {
                textFormatButton.setImageResource(getResources().getIdentifier("mi_changelanguage_chs", "drawable", getPackageName()));
            } else {
                textFormatButton.setImageResource(getResources().getIdentifier("mi_changelanguage_" + appLanguage, "drawable", getPackageName()));
            }
            textFormatButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(showRoman), "drawable", getPackageName()));
            // Called before loadQuestion, so it sets the text size and shows the still empty word
            // fields.
            updateWordText();
        } else {
            textFormatButton.setVisibility(View.INVISIBLE);
        }

        RelativeLayout qBar;
        qBar = findViewById(R.id.rScoreBar);
        scoreText = qBar.findViewById(R.id.tScoreText);
        totalText = qBar.findViewById(R.id.tTotal);
        scoreBackground = qBar.findViewById(R.id.tBkgd);

        // The bar container is 4 px wider than barWidth.
        qBar.getLayoutParams().width = barWidth + 4;
        // scoreText stays hidden, and progress is shown only through the width of totalText.
        scoreText.setVisibility(View.INVISIBLE);
        updateScoreBar();

        if (darkMode) {
            getWindow().setNavigationBarColor(this.getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.grey_75));
            rootLayout.setBackgroundColor(this.getResources().getColor(R.color.grey_75));
            wordText.setBackgroundResource(R.drawable.a_rt_r8p8_g60);
            wordText.setTextColor(this.getResources().getColor(R.color.grey_3));
        } else {
            getWindow().setNavigationBarColor(this.getResources().getColor(R.color.blue_x));
            getWindow().setStatusBarColor(this.getResources().getColor(R.color.blue_x));
            rootLayout.setBackgroundColor(this.getResources().getColor(R.color.light_blue_300));
            wordText.setBackgroundResource(R.drawable.a_text_wbx);
            wordText.setTextColor(this.getResources().getColor(R.color.grey_60));
        }

        topText.requestLayout();
        topText.getLayoutParams().height = topSize;
        topText.getLayoutParams().width = topSize;
        if (!largeLayout) {
            centerText.requestLayout();
            // These layout params are raw pixels, so the center marker is 32 px, or 48 px on the
            // large layout, whatever the screen density.
            centerText.getLayoutParams().height = 32;
            centerText.getLayoutParams().width = 32;
        } else {
            centerText.requestLayout();
            centerText.getLayoutParams().height = 48;
            centerText.getLayoutParams().width = 48;
        }

        topText.setVisibility(View.INVISIBLE);
        centerText.setVisibility(View.INVISIBLE);

        wordText.requestLayout();
        wordText.getLayoutParams().height = wordHeight;
        setViewSize(targetImage, targetSize, targetSize);
        setViewSize(answerImage, targetSize, targetSize);
        setViewSize(listenButton, listenSize, listenSize);
        setViewSize(option1Image, targetSize, targetSize);
        setViewSize(option2Image, targetSize, targetSize);

        wordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CompatUtils.selectStyleFlagsAlt(largeLayout, usePhonetics, showRoman));

        final int paddingLeft = rootLayout.getPaddingLeft();
        final int paddingTop = rootLayout.getPaddingTop();
        final int paddingRight = rootLayout.getPaddingRight();
        final int paddingBottom = rootLayout.getPaddingBottom();
        // The padding is read before any insets arrive and handed to the listener, so it always
        // starts from the layout's own padding values.
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new PaddingInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom, 1));

        // Shows the first question before the listeners are attached, so no touch can reach an
        // empty question.
        loadQuestion();

        goBackButton.setOnClickListener(this);
        soundsButton.setOnClickListener(this);
        answersButton.setOnClickListener(this);
        textFormatButton.setOnClickListener(this);
        listenButton.setOnClickListener(this);
        // Only the two options start drags and only the target accepts drops.
        option1Image.setOnTouchListener(this);
        option2Image.setOnTouchListener(this);
        targetImage.setOnDragListener(this);

        String  instructionImage, instructionString;
        instructionImage = AppUtilsKt.getInstAssetName("TG", appLanguage);
        instructionString = AppUtilsKt.getCourseFlagName("TG", keyLanguage);

        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View instLayout = inflater.inflate(R.layout.d_inst_image_text, null);

        RelativeLayout dBox = instLayout.findViewById(R.id.rLayoutI);
        ImageView insImage = instLayout.findViewById(R.id.iInst);
        TextView insText = instLayout.findViewById(R.id.tInst);
        ImageView dismissButton = instLayout.findViewById(R.id.bDismissI);

        if (darkMode) {
            dBox.setBackgroundResource(R.drawable.a_rt_r16_g75);
            insText.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
            insText.setTextColor(this.getResources().getColor(R.color.grey_3));
        }

        if (largeLayout) {
            insText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        }
        insImage.setBackgroundResource(getResources().getIdentifier(instructionImage, "drawable", getPackageName()));
        // getIdentifier returns 0 for an unknown name and getString(0) throws, so the instruction
        // string resource must exist for the current key language.
        insText.setText(getString(getResources().getIdentifier(instructionString, "string", getPackageName())));

        instructionDialog = new AlertDialog.Builder(this).create();
        // Not cancelable: the instruction dialog closes only through the dismiss button listener
        // with code 1.
        instructionDialog.setCancelable(false);
        instructionDialog.setView(instLayout);
        instructionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Objects.requireNonNull(instructionDialog.getWindow().getAttributes()).windowAnimations = R.style.dialog_animation;

        instructionDialog.show();

        dismissButton.setOnClickListener(new TargetDialogClickListener(this, 1));

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        ClipData clipData;

        View.DragShadowBuilder dragShadow;

        // Both options package their view tag as the ClipData label and item; onDrag parses that
        // label as the slot number, so the tags must be the numeric strings 1 and 2.
        switch (v.getId()) {
            case R.id.iOption1: {
                dragShadow = new View.DragShadowBuilder(option1Image);
                clipData = new ClipData(option1Image.getTag().toString(), new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, new ClipData.Item(option1Image.getTag().toString()));
                // startDragAndDrop exists from API 24 on; older devices use the older startDrag
                // with the same arguments.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    v.startDragAndDrop(clipData, dragShadow, null, 0);
                } else {
                    v.startDrag(clipData, dragShadow, null, 0);
                }
                break;
            }
            case R.id.iOption2: {
                dragShadow = new View.DragShadowBuilder(option2Image);
                clipData = new ClipData(option2Image.getTag().toString(), new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, new ClipData.Item(option2Image.getTag().toString()));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    v.startDragAndDrop(clipData, dragShadow, null, 0);
                } else {
                    v.startDrag(clipData, dragShadow, null, 0);
                }
                break;
            }
        }

        // Returning false leaves the touch unconsumed.
        return false;

    }

    @Override
    public boolean onDrag(View v, DragEvent de) {

        int dragEventValue, userSelect;

        // STARTED must return true, or the target gets no further events for this drag.
        switch (de.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                v.invalidate();
                return true;
            case DragEvent.ACTION_DRAG_ENTERED:
                // dragging is set only while the shadow is over the target, so a drop counts only
                // after ENTERED and before EXITED.
                dragging = true;
                v.invalidate();
                return true;
            case DragEvent.ACTION_DRAG_LOCATION:
            case DragEvent.ACTION_DRAG_ENDED:
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                dragging = false;
                v.invalidate();
                return true;
            case DragEvent.ACTION_DROP:
                if (dragging) {
                    dragEventValue = Integer.parseInt(de.getClipDescription().getLabel().toString());
                    // Clearing the foreground image lets the background show the image that was
                    // dropped.
                    targetImage.setImageResource(0);
                    // Both options and the listen button stay disabled until loadQuestion
                    // re-enables them, so a question can be answered only once.
                    option1Image.setEnabled(false);
                    option2Image.setEnabled(false);
                    listenButton.setEnabled(false);
                    answerCorrect = false;
                    // The target shows the image held by the dropped slot. With correctOption 2,
                    // slot 1 holds the distractor and slot 2 the correct image, so dropping label
                    // 2 is correct and dropping label 1 shows the distractor.
                    if (dragEventValue == 1) {
                        userSelect = 1;
                        if (correctOption == userSelect) {
                            targetImage.setBackgroundResource(getResources().getIdentifier(correctImage, "drawable", getPackageName()));
                            answerCorrect = true;
                        } else if (correctOption == 2) {
                            targetImage.setBackgroundResource(getResources().getIdentifier(distractorImage, "drawable", getPackageName()));
                        }
                    } else if (dragEventValue == 2) {
                        userSelect = 2;
                        if (correctOption == 1) {
                            targetImage.setBackgroundResource(getResources().getIdentifier(distractorImage, "drawable", getPackageName()));
                        } else if (correctOption == userSelect) {
                            targetImage.setBackgroundResource(getResources().getIdentifier(correctImage, "drawable", getPackageName()));
                            answerCorrect = true;
                        }
                    }
                    if (answerCorrect) {
                        resultBunny = "a_bunnysml";
                        score += 1;
                    } else {
                        resultBunny = "a_bunnysad";
                    }
                    // The target and answer histories record every question, while the phonetic
                    // history records the image the player actually chose.
                    targetHistory = new StringBuilder().append(targetHistory).append(phoneticText).append("xz").toString();
                    answerHistory = new StringBuilder().append(answerHistory).append(correctImage).append("xz").toString();
                    if (answerCorrect) {
                        phoneticHistory = new StringBuilder().append(phoneticHistory).append(correctImage).append("xz").toString();
                    } else {
                        phoneticHistory = new StringBuilder().append(phoneticHistory).append(distractorImage).append("xz").toString();
                    }
                    updateScoreBar();
                    // correctCount goes up on every drop, right or wrong, so the bar shows
                    // answered questions; with itemWidth 45, three drops pass 135 as the progress
                    // value.
                    correctCount++;
                    questionIndex++;
                    updateScoreBar();
                    // Posts TargetGameRunnable with code 0 after half a second, whether or not
                    // feedback is shown.
                    new Handler().postDelayed(new TargetGameRunnable(this, 0), 500);
                    long delayTime;
                    // With answers shown, the feedback dialog is built now, but only the runnable
                    // posted after feedbackDelay deals with it; this code never calls show.
                    if (!answersOff) { //  answersOff == false
                        delayTime = feedbackDelay;
                        LayoutInflater inflater = getLayoutInflater();
                        @SuppressLint("InflateParams") View answerLayout = inflater.inflate(R.layout.d_answer_image_text, null);
                        RelativeLayout qBox = answerLayout.findViewById(R.id.rLayoutD);
                        ImageView resultImage1 = answerLayout.findViewById(R.id.iDisplayD);
                        ImageView resultImage2 = answerLayout.findViewById(R.id.iImageD);
                        TextView answerText = answerLayout.findViewById(R.id.tTextD);
                        ImageView dismissButton = answerLayout.findViewById(R.id.bDismissD);
                        if (darkMode) {
                            qBox.setBackgroundResource(R.drawable.a_rt_r16_g75);
                            resultImage1.setBackgroundResource(R.drawable.a_rt_r16p16_g60);
                            answerText.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                            answerText.setTextColor(this.getResources().getColor(R.color.grey_3));
                        }
                        if (largeLayout) {
                            answerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                        }
                        // The correct image is always shown in the dialog, even after a wrong
                        // drop, with the happy or sad bunny chosen above.
                        setViewSize(resultImage2, targetSize, targetSize);
                        resultImage1.setImageResource(getResources().getIdentifier(resultBunny, "drawable", getPackageName()));
                        resultImage2.setBackgroundResource(getResources().getIdentifier(correctImage, "drawable", getPackageName()));
                        answerText.setText(phoneticText);
                        answerDialog = new AlertDialog.Builder(this).create();
                        answerDialog.setCancelable(false);
                        answerDialog.setView(answerLayout);
                        answerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                        new Handler().postDelayed(new TargetGameDialogRunnable(18, this), delayTime);
                        dismissButton.setOnClickListener(new TargetDialogClickListener(this, 2));
                    } else {
                        // With answers hidden, no dialog is built, and TargetGameRunnable code 1
                        // runs after the same delay.
                        delayTime = feedbackDelay;
                        new Handler().postDelayed(new TargetGameRunnable(this, 1), delayTime);
                    }
                }
                // Reset after every drop, whether scored or ignored, so the next drag must enter
                // the target again.
                dragging = false;
                v.invalidate();
                break;
            default:
                // Returning false for an unknown action tells the framework the event was not
                // handled.
                return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iGoBack: {
                onBackPressed();
                break;
            }
            case R.id.iSounds: {
                soundsOn = !soundsOn;
                // Each toggle is saved at once and confirmed by a toast built from a string
                // resource named by prefix plus keyLanguage, which must exist.
                savePreference(getString(R.string.sounds_off), soundsOn);
                soundsButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOn), "drawable", getPackageName()));
                String soundsString = "is_gs_" + keyLanguage;
                showToast(buildLabel(getString(getResources().getIdentifier(soundsString, "string", getPackageName())), soundsOn));
                break;
            }
            case R.id.iAnswers: {
                answersOff = !answersOff;
                savePreference(getString(R.string.answers_off), answersOff);
                answersButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(answersOff), "drawable", getPackageName()));
                String answersString = "is_sa_" + keyLanguage;
                showToast(buildLabel(getString(getResources().getIdentifier(answersString, "string", getPackageName())), answersOff));
                break;
            }
            case R.id.iTextFormat: {
                showRoman = !showRoman;
                savePreference(getString(R.string.roman_off), showRoman);
                textFormatButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(showRoman), "drawable", getPackageName()));
                String textFormatString = "is_rom_" + keyLanguage;
                showToast(buildLabel(getString(getResources().getIdentifier(textFormatString, "string", getPackageName())), showRoman));
                // The word text is rebuilt at once, because the text format flag changes both its
                // content and its size.
                updateWordText();
                break;
            }
            case R.id.iListen: {
                playAnswerSound();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Before the end of the game a back press only opens the menu dialog; once gameOver is set
        // it posts TargetGameRunnable code 4 after feedbackDelay.
        if (!gameOver) {
            // The shared flag stops a second menu, or a menu on top of a toast, from opening.
            if (!dialogShowing) {
                dialogShowing = true;
                LayoutInflater inflater = getLayoutInflater();
                @SuppressLint("InflateParams") View instLayout = inflater.inflate(R.layout.d_back_menu, null);
                RelativeLayout dBox = instLayout.findViewById(R.id.rLayoutB);
                ImageView menuButton = instLayout.findViewById(R.id.bMenu);
                ImageView dismissButton = instLayout.findViewById(R.id.bDismissB);
                if (darkMode) dBox.setBackgroundResource(R.drawable.a_rt_r16_g75);
                backMenuDialog = new AlertDialog.Builder(this).create();
                backMenuDialog.setCancelable(false);
                backMenuDialog.setView(instLayout);
                backMenuDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                Objects.requireNonNull(backMenuDialog.getWindow().getAttributes()).windowAnimations = R.style.dialog_animation;
                backMenuDialog.show();
                // The menu button uses listener code 3 and the dismiss button code 0.
                menuButton.setOnClickListener(new TargetDialogClickListener(this, 3));
                dismissButton.setOnClickListener(new TargetDialogClickListener(this, 0));
            }
        } else {
            new Handler().postDelayed(new TargetGameRunnable(this, 4), feedbackDelay);
        }
    }

    public final void playAnswerSound() {
        // Plays nothing after onPause has released the pool or while listenEnabled is false.
        if (this.listenEnabled && soundPool != null) {
            int audioPosition, sound;
            // currentImageKey comes from a questionList entry, so indexOf finds it. Duplicate
            // entries share the same key and so play the sound loaded for the first copy.
            audioPosition = imageKeys.indexOf(currentImageKey);
            sound = soundIds[audioPosition];
            if (sound != ZERO_VALUE) {
                // Full volume on both channels, priority 0, no loop, normal rate.
                soundPool.play(sound, 1, 1, 0, 0, 1);
            }
        }
    }

    /**
     * Returns "<str1>: " followed by the localized on or off word for flag, looked up by the name
     * getOnOffFlagName builds for keyLanguage.
     */
    public final String buildLabel(String str1, boolean flag) {
        String str2 = AppUtilsKt.getOnOffFlagName(keyLanguage, flag);
        String str3 = getString(getResources().getIdentifier(str2, "string", getPackageName()));
        String label = str1 + ": ";
        return new StringBuilder(label).append(str3).toString();
    }

    public final void loadQuestion() {

        // Resets the answer and target views left over from the last drop before reading the next
        // entry.
        answerImage.setBackgroundResource(R.drawable.a_temp);
        answerImage.setVisibility(View.INVISIBLE);
        targetImage.setBackgroundResource(R.drawable.a_square_g3);
        targetImage.setImageResource(R.drawable.a_m_target);

        HashMap elementMap;
        // questionIndex must be below questionList.size(); nextQuestion keeps it below
        // questionsTotal.
        elementMap = ((HashMap) questionList.get(questionIndex));
        displayWord = (String) elementMap.get(displayLanguage);
        audioKey = (String) elementMap.get("u");
        romanWord = (String) elementMap.get(romLanguageKey);
        phoneticText = CompatUtils.buildMessage(usePhonetics, showRoman, displayWord, audioKey, romanWord);
        correctImage = (String) elementMap.get(imageKey);
        currentImageKey = (String) elementMap.get("i");

        ArrayList imageNames = new ArrayList();
        for (int i = 0; i < wordList.size(); i++) {
            elementMap = ((HashMap) wordList.get(i));
            imageNames.add((String) elementMap.get(imageKey));
        }
        // remove(Object) drops one copy of the correct name, and after the shuffle the first
        // remaining name is the distractor; this needs at least two entries in wordList.
        imageNames.remove(correctImage);
        Collections.shuffle(imageNames);
        distractorImage = (String) imageNames.get(0);

        // Gives 1 or 2 with equal chance; the correct image goes into that slot and the distractor
        // into the other.
        int randOptionNo = new Random().nextInt(2) + 1;
        if (randOptionNo == 1) {
            setOptionImages(correctImage, distractorImage);
        } else if (randOptionNo == 2) {
            setOptionImages(distractorImage, correctImage);
        }
        // onDrag compares the dropped slot's label against this value to decide whether the answer
        // is right.
        correctOption = randOptionNo;
        wordText.setText(CompatUtils.buildShortMessage(usePhonetics, showRoman, displayWord, romanWord));

        // The drop disabled the listen button, and it comes back only when listenEnabled is set.
        if (listenEnabled) listenButton.setEnabled(true);
        option1Image.setEnabled(true);
        option2Image.setEnabled(true);

    }

    public final void savePreference(String key, boolean val) {
        // Reopens the same "prefs_string" file that onCreate reads from.
        prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
        QuizUtils.savePreferenceBoolean(prefs, key, val);
    }

    public final void setOptionImages(String choice1, String choice2) {
        // Slot 1 gets choice1 and slot 2 gets choice2, matching the labels the drag puts on each
        // option.
        option1Image.setBackgroundResource(getResources().getIdentifier(choice1, "drawable", getPackageName()));
        option2Image.setBackgroundResource(getResources().getIdentifier(choice2, "drawable", getPackageName()));
    }

    public static void setViewSize(ImageView view, int height, int width) {
        // The new size takes effect on the layout pass that requestLayout schedules, which runs
        // after these params are set.
        view.requestLayout();
        view.getLayoutParams().height = height;
        view.getLayoutParams().width = width;
    }

    public final void showToast(String toastText) {
        // Ignored while any guarded dialog is up, so a quick second toggle changes the setting
        // without a second toast.
        if (!dialogShowing) {
            dialogShowing = true;
            LayoutInflater inflater = getLayoutInflater();
            @SuppressLint("InflateParams") View toastLayout = inflater.inflate(R.layout.d_toast, null);
            TextView toastTextView = toastLayout.findViewById(R.id.toast_text);
            toastTextView.setText(toastText);
            toastDialog = new AlertDialog.Builder(this).create();
            toastDialog.setCancelable(false);
            toastDialog.setView(toastLayout);
            toastDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            toastDialog.show();
            // Posted on the dialog's decor view, so TargetGameRunnable code 3 runs about a second
            // after the toast appears.
            toastDialog.getWindow().getDecorView().postDelayed(new TargetGameRunnable(this, 3), 1000);
        }
    }

    public final void updateScoreBar() {
        scoreBackground.setWidth(barWidth);
        // Progress comes from correctCount times itemWidth against the full bar width and margin;
        // the background always spans the full barWidth.
        totalText.setWidth(AppUtilsKt.computeProgressValue(correctCount * itemWidth, barWidth, barMargin));
    }

    public final void updateWordText() {
        // Size and text are both derived from the same flags, so changing showRoman needs both
        // calls.
        wordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CompatUtils.selectStyleFlagsAlt(largeLayout, usePhonetics, showRoman));
        wordText.setText(CompatUtils.buildShortMessage(usePhonetics, showRoman, displayWord, romanWord));
    }

    @Override
    public void onPause() {
        if (soundPool != null) {
            // The pool is released and set to null, so playAnswerSound stops playing and onResume
            // must build a new one.
            soundPool.release();
            soundPool = null;
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), 1);
        // The load listener with code 16 receives a callback for each sound as it finishes
        // loading.
        soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 16));
        correctSoundId = soundPool.load(this, R.raw.a_correct, 1);
        wrongSoundId = soundPool.load(this, R.raw.a_wrong, 1);

        int audioLength;
        audioLength = questionList.size();
        // Rebuilt on every resume, since the IDs from the released pool are no longer valid.
        soundIds = new int[audioLength];

        for (int i = 0; i < questionList.size(); i++) {
            if (questionList.size() > 0) {
                String audioPath = (String) ((HashMap) questionList.get(i)).get("a");
                int audioID = getResources().getIdentifier(audioPath, "raw", getPackageName());
                // A missing raw resource leaves that slot at 0, which playAnswerSound treats as no
                // sound.
                if (audioID != 0) soundIds[i] = soundPool.load(this, audioID, 1);
            }
        }

        // The slide transition runs only on API level 34 and above.
        if ((Build.VERSION.SDK_INT) >= 34) ActivityTransitions2.slideInRight(this);

    }

    @Override
    public void onDestroy() {
        // Dismissing every dialog that is still showing before the activity is destroyed keeps
        // their windows from outliving it.
        if (answerDialog != null && answerDialog.isShowing()) {
            answerDialog.dismiss();
        }
        if (instructionDialog != null && instructionDialog.isShowing()) {
            instructionDialog.dismiss();
        }
        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
        }
        if (backMenuDialog != null && backMenuDialog.isShowing()) {
            backMenuDialog.dismiss();
        }
        super.onDestroy();
    }

    // Gives the static helper access to the default back handling
    private void superOnBackPressed() {
        // Reaches Activity's own back handling, which the override above does not call.
        super.onBackPressed();
    }

}
