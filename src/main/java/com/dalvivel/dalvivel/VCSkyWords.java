/*
 * Runs a timed word quiz in which up to four image tiles fall down the screen and the player taps
 * the one that matches the shown word. onCreate reads preferences and intent extras, builds and
 * shuffles the word list from XML data, sizes the tiles and score bar, loads the first question
 * and shows an instruction dialog. onResume loads the sounds into a SoundPool, and onPause
 * releases it. For each question, loadQuestion assigns images to tile slots, startDropAnimations
 * animates the visible tiles, and onAnswerChosen records the tap, pauses every animator and posts
 * a SkyWordsTask: one code while questions remain, another after the last. Flags such as
 * answerLocked, dialogShowing and gameOver are shared by the click handler, the dialogs and those
 * posted tasks.
 */
package com.dalvivel.dalvivel;

import android.content.Context;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;



import androidx.core.view.ViewCompat;

import app.quiz.ActivityTransitions3;
import app.quiz.InsetsPaddingListener;
import app.quiz.QuizUtils;
import app.quiz.SkyWordsClickListener;
import app.quiz.SkyWordsTask;
import app.quiz.SoundLoadCounter;

import app.resources.AppUtilsKt;


import app.util.CompatUtils;
import app.util.XmlDataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.WeakHashMap;

/**
 * Most state lives in public fields, so the static helper startDropAnimations, which receives the
 * activity as a parameter, can read and write it.
 */
public class VCSkyWords extends Activity implements View.OnClickListener {
    /**
     * Entries read from the XML data for the chosen set or level; loadQuestion draws its decoy
     * image names from this list.
     */
    public ArrayList<HashMap<String, String>> questionList;
    /**
     * Question order: a shuffled copy of questionList, possibly extended so a word appears more
     * than once; loadQuestion indexes it by answeredCount.
     */
    public ArrayList<HashMap<String, String>> wordList;
    /**
     * Ids of the wordList entries in the same order, so playWordSound can turn currentWordId into
     * an index into wordSoundIds.
     */
    public ArrayList<String> wordIds;
    /**
     * Slot numbers other than correctIndex, as strings in shuffled order; loadQuestion fills it
     * and startDropAnimations uses its first one or three entries as the decoy slots.
     */
    public ArrayList<String> optionOrder;
    /**
     * Animators of the current question, rebuilt by startDropAnimations and paused by
     * onAnswerChosen.
     */
    public ArrayList<ObjectAnimator> animators;

    public TextView scoreText;
    public TextView totalText;
    public TextView scoreBackground;
    public TextView wordText;

    public ImageView backgroundImage;
    public ImageView soundsButton;
    public ImageView darkModeButton;
    public ImageView goBackButton;
    public ImageView answersButton;
    public ImageView textFormatButton;
    public RelativeLayout rootLayout;

    public String dataFileName;
    public String appLanguage;
    public String keyLanguage;
    /**
     * allCorrects, allQuestions and allAnswers are histories seeded from the intent extras;
     * onAnswerChosen appends one entry per answer to each, every entry followed by "xz".
     */
    public String allCorrects;
    public String allQuestions;
    public String allAnswers;
    public String imageKey;
    public String courseType;
    public String currentWord;
    public String phoneticText;
    public String questionText;

    /**
     * Image key of the current word; it names the correct tile's drawable and is also written to
     * the answer record.
     */
    public String correctImageKey;

    public String setName;

    public SoundPool soundPool;
    public SharedPreferences prefs;
    public AlertDialog instructionDialog;

    public AlertDialog backDialog;
    public AlertDialog toastDialog;
    /**
     * The four tiles in slot order 0 to 3, matching iDropView1 to iDropView4.
     */
    public final ImageView[] dropViews = new ImageView[4];

    public static final int NONE = 0;


    /**
     * Pause in milliseconds before moving to the next question, and before acting on back once the
     * game is over.
     */
    public final long delayMs = 1200;
    /**
     * Slot 0 to 3 that holds the correct image, chosen at random in loadQuestion.
     */
    public int correctIndex;
    public int correctSoundId;
    public int wrongSoundId;
    /**
     * Sound ids in wordList order; 0 marks a word whose raw resource was not found.
     */
    public int[] wordSoundIds;

    /**
     * Pixel y positions between which each tile animates, computed in onCreate.
     */
    public int dropStartY;
    public int dropEndY;
    public int dropWidth;
    public int dropHeight;
    public int levelNo;
    public int barWidth;
    public int grandTotal;
    /**
     * Questions answered across the whole run, seeded from the extras, and used for the progress
     * bar; answeredCount counts only the answers given in this activity and indexes wordList.
     */
    public int currentTotal;
    public int answeredCount;
    /**
     * Overwritten with grandTotal in onCreate; once answeredCount reaches it, the game ends.
     */
    public int totalQuestions = 4;
    /**
     * Progress-bar width per question: a third of the screen width divided by grandTotal.
     */
    public int pointWidth;
    public int wordType;
    public int barMargin;
    public int streakCount;
    /**
     * 0 shows one decoy, 1 shows three decoys on slow timings, and any other value shows three
     * decoys on fast timings.
     */
    public int difficulty;
    public int score;
    public boolean soundsOff;
    public boolean romanized;
    public boolean darkMode;
    public boolean soundReady;
    /**
     * Blocks a second popup from opening; this class sets it but never clears it.
     */
    public boolean dialogShowing;
    /**
     * Set while an answer is being handled so onClick ignores further taps; startDropAnimations
     * clears it.
     */
    public boolean answerLocked;
    public boolean answeredCorrectly;
    /**
     * Must also be true for a tile tap to count; it is not set anywhere in this class.
     */
    public boolean canAnswer;
    /**
     * Set after the last answer; back then schedules a task instead of opening the exit menu.
     */
    public boolean gameOver;
    public boolean usesPhonetics;
    public boolean largeLayout;
    public String currentWordId;

/**
 * Makes the correct tile and the decoys for the current difficulty visible, and animates their y
 * from dropStartY to dropEndY. Each tile gets its own duration, so the tiles fall at different
 * speeds. It relies on loadQuestion having set correctIndex and optionOrder first. Example:
 * difficulty 1 with slotA 3 gives the correct tile 6500 ms and the decoys 4800, 6000 and 7200 ms.
 * After starting every animator, it unlocks answering and plays the word unless sounds are off.
 */
public static void startDropAnimations(VCSkyWords words) {
    words.animators = new ArrayList<>();
    final ImageView[] dropViews = words.dropViews;

    //always show the correct answer drop
    dropViews[words.correctIndex].setVisibility(View.VISIBLE);

    // At difficulties 1 and 2 the decoys use fixed indexes 0, 2 and 4 of these tables, so only the
    // correct tile's duration varies between questions at those levels.
    long[] slowDurations = {4800, 5500, 6000, 6500, 7200};//ms
    long[] fastDurations = {1800, 1400, 1600, 1200, 2000};//ms

    // The two slots are drawn independently, so on easy the decoy can share the correct tile's
    // duration and fall level with it.
    int slotA = new Random().nextInt(5);
    int slotB = new Random().nextInt(5);//decoy timing gets its own slot

    //correct drop
    ObjectAnimator anim0 = ObjectAnimator.ofFloat(dropViews[words.correctIndex], "y", words.dropStartY, words.dropEndY);
    // Only difficulty 2 takes the correct tile's duration from the fast table; every other value
    // uses the slow one.
    if (words.difficulty == 2) {
        anim0.setDuration(fastDurations[slotA]);
    } else {
        anim0.setDuration(slowDurations[slotA]);
    }
    words.animators.add(anim0);

    //show decoys depending on difficulty, with different timings
    if (words.difficulty == 0) {
        // Easy: only the first shuffled decoy slot is shown, timed from the second random slot.
        dropViews[Integer.parseInt(words.optionOrder.get(0))].setVisibility(View.VISIBLE);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(dropViews[Integer.parseInt(words.optionOrder.get(0))], "y", words.dropStartY, words.dropEndY);
        anim1.setDuration(slowDurations[slotB]);
        words.animators.add(anim1);
    } else if (words.difficulty == 1) {
        // Normal: all three decoy slots are shown, at fixed slow timings of 4800, 6000 and 7200
        // ms.
        dropViews[Integer.parseInt(words.optionOrder.get(0))].setVisibility(View.VISIBLE);
        dropViews[Integer.parseInt(words.optionOrder.get(1))].setVisibility(View.VISIBLE);
        dropViews[Integer.parseInt(words.optionOrder.get(2))].setVisibility(View.VISIBLE);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(dropViews[Integer.parseInt(words.optionOrder.get(0))], "y", words.dropStartY, words.dropEndY);
        anim1.setDuration(slowDurations[0]);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(dropViews[Integer.parseInt(words.optionOrder.get(1))], "y", words.dropStartY, words.dropEndY);
        anim2.setDuration(slowDurations[2]);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(dropViews[Integer.parseInt(words.optionOrder.get(2))], "y", words.dropStartY, words.dropEndY);
        anim3.setDuration(slowDurations[4]);
        words.animators.add(anim1);
        words.animators.add(anim2);
        words.animators.add(anim3);
    } else {//difficulty == 2
        // Any other difficulty: three decoys at fixed fast timings of 1800, 1600 and 2000 ms,
        // while the correct tile takes 1200 to 2000 ms, so it may fall before or after each decoy.
        dropViews[Integer.parseInt(words.optionOrder.get(0))].setVisibility(View.VISIBLE);
        dropViews[Integer.parseInt(words.optionOrder.get(1))].setVisibility(View.VISIBLE);
        dropViews[Integer.parseInt(words.optionOrder.get(2))].setVisibility(View.VISIBLE);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(dropViews[Integer.parseInt(words.optionOrder.get(0))], "y", words.dropStartY, words.dropEndY);
        anim1.setDuration(fastDurations[0]);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(dropViews[Integer.parseInt(words.optionOrder.get(1))], "y", words.dropStartY, words.dropEndY);
        anim2.setDuration(fastDurations[2]);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(dropViews[Integer.parseInt(words.optionOrder.get(2))], "y", words.dropStartY, words.dropEndY);
        anim3.setDuration(fastDurations[4]);
        words.animators.add(anim1);
        words.animators.add(anim2);
        words.animators.add(anim3);
    }

    //start everything
    for (ObjectAnimator animator : words.animators) {
        animator.start();
    }
    // Answering is unlocked only once the animators are running, so onClick ignores any earlier
    // tap.
    words.answerLocked = false;
    if (!words.soundsOff) {
        words.playWordSound();
    }
}

    /**
     * Lets outside code run the platform back behaviour through the private superOnBackPressed,
     * bypassing this class's onBackPressed override.
     */
    public static void callSuperBackPressed(VCSkyWords words) {
        words.superOnBackPressed();
    }


    /**
     * Scores one tap. It compares the chosen slot with correctIndex, colours that tile, appends
     * the question, the correct key and the chosen key to the histories, pauses all animators and
     * plays the result sound. Then it advances both counters and redraws the progress bar. Example
     * with grandTotal 10: answers 1 to 9 post SkyWordsTask code 3 after 1200 ms, while the tenth
     * sets gameOver, disables the toolbar buttons and posts code 2 after 800 ms.
     */
    public final void onAnswerChosen(int chosenIndex) {
    //mark the chosen state and freeze everything
    answerLocked = true;
    answeredCorrectly = false;

    if (correctIndex == chosenIndex) {
        //correct answer
        answeredCorrectly = true;
        dropViews[chosenIndex].setBackgroundResource(R.drawable.a_quiz_correct_sw);
        score++;
    } else {
        //wrong answer
        dropViews[chosenIndex].setBackgroundResource(R.drawable.a_quiz_wrong_sw);
    }

    //track this question and stop all animations on screen
    allQuestions = new StringBuilder().append(allQuestions).append(questionText).append("xz").toString();
    allCorrects = new StringBuilder().append(allCorrects).append(correctImageKey).append("xz").toString();

    // The tile's tag holds the image key loadQuestion gave it; an untagged tile is recorded with
    // the correct key instead.
    if (dropViews[chosenIndex].getTag() != null) {
        allAnswers = new StringBuilder().append(allAnswers).append(dropViews[chosenIndex].getTag().toString()).append("xz").toString();
    } else {
        allAnswers = new StringBuilder().append(allAnswers).append(correctImageKey).append("xz").toString();
    }

    // Pausing freezes every tile at its current position while the result is shown.
    for (ObjectAnimator animator : animators) {
        animator.pause();
    }

    //play the result sound
    if (!soundsOff) {
        // soundPool is null between onPause and onResume, and a sound id of 0 means the load
        // failed, so nothing plays in either case.
        if (soundReady && soundPool != null) {
            if (answeredCorrectly) {
                if (correctSoundId != 0) {
                    soundPool.play(correctSoundId, 1, 1, 0, 0, 1);
                }
            } else {
                if (wrongSoundId != 0) {
                    soundPool.play(wrongSoundId, 1, 1, 0, 0, 1);
                }
            }
        }
    }

    //update scores and advance to next question
    currentTotal++;
    answeredCount++;
    // The fill width comes from currentTotal, which may already include answers carried in through
    // the intent extras.
    scoreBackground.setWidth(barWidth);
    totalText.setWidth(AppUtilsKt.computeProgressValue(currentTotal * pointWidth, barWidth, barMargin));

    if (answeredCount < totalQuestions) {
        // Handler() binds to the calling thread's looper, here the UI thread, so the task runs
        // there.
        new Handler().postDelayed(new SkyWordsTask(this, 3), delayMs);
    } else {
        // The toolbar buttons are disabled so no toggle or dialog can open while the final task is
        // pending.
        gameOver = true;
        answersButton.setEnabled(false);
        darkModeButton.setEnabled(false);
        goBackButton.setEnabled(false);
        soundsButton.setEnabled(false);
        textFormatButton.setEnabled(false);
        new Handler().postDelayed(new SkyWordsTask(this, 2), 800);
    }
}

    /**
     * Returns "label: word", where the word is the string resource named by
     * AppUtilsKt.getOnOffFlagName for the key language and state; getString throws
     * Resources.NotFoundException if no resource has that name.
     */
    public final String buildToggleMessage(String flagLabel, boolean state) {
    //build toast message from label and on/off value
    final String flagKey = AppUtilsKt.getOnOffFlagName(keyLanguage, state);

    final StringBuilder sb = new StringBuilder(flagLabel + ": ");
    sb.append(getString(getResources().getIdentifier(flagKey, "string", getPackageName())));
    return sb.toString();
}

    /**
     * Shows the message in a transparent, non-cancelable dialog and posts SkyWordsTask code 4 on
     * its decor view one second later. Nothing happens while dialogShowing is true, and this
     * method sets that flag, so a second toggle before the flag is cleared shows no popup.
     */
    public final void showToastDialog(String message) {
    //show a quick toast popup
    if (!dialogShowing) {
        dialogShowing = true;
        final LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") final View dialogLayout = inflater.inflate(R.layout.d_toast, null);
        final TextView instructionText = dialogLayout.findViewById(R.id.toast_text);
        instructionText.setText(message);
        toastDialog = new AlertDialog.Builder(this).create();
        toastDialog.setCancelable(false);
        toastDialog.setView(dialogLayout);
        toastDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        toastDialog.show();
        View decor = toastDialog.getWindow().getDecorView();
        decor.postDelayed(new SkyWordsTask(this, 4), 1000);
    }
}

    /**
     * Finds the current word's first position in wordIds and plays the wordSoundIds entry at that
     * position. Repeated wordList entries are the same maps, so they share one sound file, and the
     * first match is enough. A zero id, meaning the raw file was not found, shows a toast instead.
     * Nothing plays until soundReady is set, or while the pool is released.
     */
    public final void playWordSound() {
    //play audio for the current word
    if (soundReady && soundPool != null) {
        int currentId = wordIds.indexOf(currentWordId);
        int soundId = wordSoundIds[currentId];
        if (soundId != 0) {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.contact_dev), Toast.LENGTH_LONG).show();
        }
    }
}

    /**
     * Stores the value in the same "prefs_string" file that onCreate reads, so the toggle survives
     * a restart.
     */
    public final void saveSetting(String keyName, boolean value) {
    //save a boolean setting to the preferences
    prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
    QuizUtils.savePreferenceBoolean(prefs, keyName, value);
}

    /**
     * Both branches set the same properties, so switching modes fully overwrites the previous
     * look; onCreate calls this before the first draw, and onClick calls it after each toggle.
     */
    public final void applyTheme() {
    //change colors based on dark or light mode
    if (darkMode) {
        getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
        getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
        rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75));
        backgroundImage.setBackgroundResource(R.drawable.a_bkgd_moon);

        wordText.setBackgroundResource(R.drawable.a_rt_r8p8_g60);
        wordText.setTextColor(getResources().getColor(R.color.grey_3));
    } else {
        getWindow().setNavigationBarColor(getResources().getColor(R.color.blue_x));
        getWindow().setStatusBarColor(getResources().getColor(R.color.blue_x));
        rootLayout.setBackgroundColor(getResources().getColor(R.color.light_blue_300));
        backgroundImage.setBackgroundResource(R.drawable.a_bkgd_sun);
        wordText.setBackgroundResource(R.drawable.a_rt_r8p8_w98);
        wordText.setTextColor(getResources().getColor(R.color.grey_60));
    }
}

    /**
     * Loads the question at position answeredCount of wordList, so wordList needs more entries
     * than answers already given. It builds the fuller question text for the record and the
     * shorter display text. It picks a random slot for the correct image and fills one decoy slot
     * (easy) or three (other levels) with other image names in random order. Each tile is tagged
     * with its key for onAnswerChosen.
     */
    public final void loadQuestion() {
    //get the next word from the shuffled list
    final HashMap<String, String> wordItem = wordList.get(answeredCount);
    currentWordId = wordItem.get("i");
    currentWord = wordItem.get("b");
    final String pronunciation = wordItem.get("u");
    // Without phonetics the phonetic part is an empty string, and both message builders receive
    // it.
    phoneticText = usesPhonetics ? wordItem.get("r") : "";
    questionText = CompatUtils.buildMessage(usesPhonetics, romanized, currentWord, pronunciation, phoneticText);

    correctImageKey = wordItem.get(imageKey);

    //get all image names except the correct one
    ArrayList<String> allImageNames = new ArrayList<>();
    // Decoy names come from questionList, where each entry appears once, not from the extended
    // wordList.
    for (int i = 0; i < questionList.size(); i++) {
        allImageNames.add(questionList.get(i).get(imageKey));
    }
    // remove(Object) deletes only the first equal name. At least one name (easy) or three (other
    // levels) must remain, so questionList needs two or four entries, or get() throws
    // IndexOutOfBoundsException.
    allImageNames.remove(correctImageKey);
    Collections.shuffle(allImageNames);

    String decoyImage1 = allImageNames.get(0);
    //place the correct image on a random slot
    correctIndex = new Random().nextInt(4);

    if (difficulty == 0) {//easy: a single decoy
        optionOrder = new ArrayList<>(Arrays.asList("0", "1", "2", "3"));
        // A String argument selects remove(Object), so the slot number itself is deleted rather
        // than an index. Example: correctIndex 2 leaves "0","1","3", which the shuffle might turn
        // into "3","0","1", putting the easy decoy on slot 3.
        optionOrder.remove(String.valueOf(correctIndex));
        //shuffle the decoy slots
        Collections.shuffle(optionOrder);

        // Drawables are resolved by name, so each image key must match a drawable resource; for an
        // unknown name getIdentifier returns 0, and setBackgroundResource(0) clears the
        // background.
        dropViews[correctIndex].setBackgroundResource(getResources().getIdentifier(correctImageKey, "drawable", getPackageName()));
        dropViews[Integer.parseInt(optionOrder.get(0))].setBackgroundResource(getResources().getIdentifier(decoyImage1, "drawable", getPackageName()));

        // The tags carry the image keys into onAnswerChosen, which records the tapped tile's tag.
        dropViews[correctIndex].setTag(correctImageKey);
        dropViews[Integer.parseInt(optionOrder.get(0))].setTag(decoyImage1);
    } else {//difficulty is normal or high
        optionOrder = new ArrayList<>(Arrays.asList("0", "1", "2", "3"));
        optionOrder.remove(String.valueOf(correctIndex));
        //shuffle the decoy slots
        Collections.shuffle(optionOrder);

        String decoyImage2 = allImageNames.get(1);
        String decoyImage3 = allImageNames.get(2);

        //place correct image and decoys on their assigned slots
        dropViews[correctIndex].setBackgroundResource(getResources().getIdentifier(correctImageKey, "drawable", getPackageName()));
        dropViews[Integer.parseInt(optionOrder.get(0))].setBackgroundResource(getResources().getIdentifier(decoyImage1, "drawable", getPackageName()));
        dropViews[Integer.parseInt(optionOrder.get(1))].setBackgroundResource(getResources().getIdentifier(decoyImage2, "drawable", getPackageName()));
        dropViews[Integer.parseInt(optionOrder.get(2))].setBackgroundResource(getResources().getIdentifier(decoyImage3, "drawable", getPackageName()));

        dropViews[correctIndex].setTag(correctImageKey);
        dropViews[Integer.parseInt(optionOrder.get(0))].setTag(decoyImage1);
        dropViews[Integer.parseInt(optionOrder.get(1))].setTag(decoyImage2);
        dropViews[Integer.parseInt(optionOrder.get(2))].setTag(decoyImage3);
    }
    // The tile text uses the short form, while questionText keeps the fuller form for the record.
    wordText.setText(CompatUtils.buildShortMessage(usesPhonetics, romanized, currentWord, phoneticText));
}


    /**
     * During play, opens a non-cancelable back menu unless another popup is already up; its menu
     * and dismiss buttons get SkyWordsClickListener codes 2 and 0. After game over, it posts
     * SkyWordsTask code 5 after delayMs instead.
     */
    @Override
    public final void onBackPressed() {
        if (!gameOver) {
            if (!dialogShowing) {//can't press back while a dialog is showing
                dialogShowing = true;
                final LayoutInflater inflater = getLayoutInflater();
                @SuppressLint("InflateParams") final View dialogLayout = inflater.inflate(R.layout.d_back_menu, null);
                final RelativeLayout parentLayout = dialogLayout.findViewById(R.id.rLayoutB);
                final ImageView menu = dialogLayout.findViewById(R.id.bMenu);
                final ImageView dismiss = dialogLayout.findViewById(R.id.bDismissB);

                if (darkMode) {
                    parentLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
                }

                backDialog = new AlertDialog.Builder(this).create();
                backDialog.setCancelable(false);
                backDialog.setView(dialogLayout);
                backDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                backDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                backDialog.show();

                menu.setOnClickListener(new SkyWordsClickListener(this, 2));
                dismiss.setOnClickListener(new SkyWordsClickListener(this, 0));
            }
        } else {
            new Handler().postDelayed(new SkyWordsTask(this, 5), delayMs);
        }
    }

    /**
     * Routes all toolbar and tile taps. Each toggle flips a flag, saves it and updates its button;
     * the sounds and text-format toggles also show a popup whose label resource is named from
     * keyLanguage. A tile tap counts only when answerLocked is false and canAnswer is true. The
     * non-short-circuit & gives the same result here, because both operands are plain fields.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iGoBack:
                onBackPressed();
                return;
            case R.id.iSounds:
                soundsOff = !soundsOff;
                saveSetting(getString(R.string.sounds_off), soundsOff);
                soundsButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff), "drawable", getPackageName()));
                final String languageName = getString(getResources().getIdentifier("is_gs_" + keyLanguage, "string", getPackageName()));
                final String sMessage = buildToggleMessage(languageName, soundsOff);
                showToastDialog(sMessage);
                return;
            case R.id.iDarkMode:
                darkMode = !darkMode;
                saveSetting(getString(R.string.dark_mode), darkMode);
                darkModeButton.setImageResource(getResources().getIdentifier(!darkMode ? "m_sun" : "m_moon", "drawable", getPackageName()));
                applyTheme();
                return;
            case R.id.iDropView1:
                if (!answerLocked & canAnswer) {
                    onAnswerChosen(0);
                }
                break;
            case R.id.iDropView2:
                if (!answerLocked & canAnswer) {
                    onAnswerChosen(1);
                    return;
                }
                break;
            case R.id.iDropView3:
                if (!answerLocked & canAnswer) {
                    onAnswerChosen(2);
                    return;
                }
                break;
            case R.id.iDropView4:
                if (!answerLocked & canAnswer) {
                    onAnswerChosen(3);
                    return;
                }
                break;
            case R.id.iListen:
                playWordSound();
                return;
            case R.id.iTextFormat:
                romanized = !romanized;
                // romanized is saved under the roman_off key, the same key onCreate reads it from.
                saveSetting(getString(R.string.roman_off), romanized);
                textFormatButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(romanized), "drawable", getPackageName()));
                final String languageName2 = getString(getResources().getIdentifier("is_rom_" + keyLanguage, "string", getPackageName()));
                final String sMessage2 = buildToggleMessage(languageName2, romanized);
                showToastDialog(sMessage2);
                // The word is redrawn and resized at once, so the new format shows on the current
                // question.
                wordText.setText(CompatUtils.buildShortMessage(usesPhonetics, romanized, currentWord, phoneticText));
                wordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CompatUtils.selectStyleFlagsAlt(largeLayout, usesPhonetics, romanized));
                return;
        }
    }

    /**
     * Sets up a game in a fixed order: settings and extras, then the word lists, then sizes from
     * the screen, then views, theme and the first question, and last the listeners and the
     * instruction dialog. loadQuestion must come after the views are found, because it writes to
     * dropViews and wordText.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        appLanguage = getString(R.string.app_language);
        imageKey = getString(R.string.image_key);
        usesPhonetics = AppUtilsKt.isYes(getString(R.string.uses_phonetics));

        prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
        prefs.getBoolean(getString(R.string.answers_off), false);
        largeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
        // Sounds stay off until the player turns them on.
        soundsOff = prefs.getBoolean(getString(R.string.sounds_off), true);
        keyLanguage = prefs.getString(getString(R.string.sp_keylang), "en");
        romanized = prefs.getBoolean(getString(R.string.roman_off), false);
        darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
        prefs.getBoolean("DALVIVEL", false);

        // Course and SkyWords modes keep separate difficulty settings.
        courseType = prefs.getString(getString(R.string.key_ct), "SkyWords");
        if (courseType.equals("Course")) {
            difficulty = prefs.getInt("DIFFICULTY_COURSE", 0);
        } else {
            difficulty = prefs.getInt("DIFFICULTY_SKYWORDS", 0);
        }

        final Bundle extras = getIntent().getExtras();
        // With extras the game continues a run and carries over its histories, running total and
        // score; without them it starts fresh on set "ani1".
        if (extras != null) {
            allAnswers = extras.getString(getString(R.string.all_answers), "");
            allCorrects = extras.getString(getString(R.string.all_corrects), "");
            allQuestions = extras.getString(getString(R.string.all_questions), "");
            currentTotal = extras.getInt(getString(R.string.current_total), 0);
            grandTotal = extras.getInt(getString(R.string.grand_total), 0);
            levelNo = extras.getInt(getString(R.string.levelno), 1);
            score = extras.getInt(getString(R.string.score), 0);
            setName = extras.getString(getString(R.string.setname), "ani1");
            wordType = extras.getInt(getString(R.string.wordtype), 0);
            extras.getInt(getString(R.string.set_no), 0);
        } else {
            allAnswers = "";
            allCorrects = "";
            allQuestions = "";
            currentTotal = 0;
            grandTotal = AppUtilsKt.getCourseLevelCode(wordType, "SW", difficulty);
            levelNo = 1;
            setName = "ani1";
            wordType = 4;
        }

        // grandTotal must be above zero, because it divides the screen width for pointWidth below.
        totalQuestions = grandTotal;

        dataFileName = appLanguage.equals("ma") ? "z_games_v3b" : "z_games_v3";

        // wordType 4 reads the entries of one named set; any other value reads all lessons of
        // levelNo.
        questionList = XmlDataHelper.buildDetailedList(this, wordType == 4 ? XmlDataHelper.readLessonEntries(this, dataFileName, setName) : XmlDataHelper.readLessonsByLevel(this, dataFileName, levelNo), keyLanguage, usesPhonetics);
        wordList = new ArrayList<>(questionList);

        // In SkyWords set mode wordList gets every entry a second time and the first two a third
        // time, so 5 entries give 12 questions; this needs at least two entries.
        if (courseType.equals("SkyWords") && wordType == 4) {
            for (int i = 0; i < questionList.size(); i++) {
                wordList.add(questionList.get(i));
            }
            for (int i = 0; i < 2; i++) {//add the first two words once more
                wordList.add(questionList.get(i));
            }
        }

        // Ids are collected after the shuffle, so wordIds follows the order of wordList, and
        // wordSoundIds follows that same order.
        Collections.shuffle(wordList);
        wordIds = new ArrayList<>();
        for (int i = 0; i < wordList.size(); i++) {
            wordIds.add(wordList.get(i).get("i"));
        }
        //get the screen dimensions for sizing elements
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        final int windowWidth = dm.widthPixels;
        final int windowHeight = dm.heightPixels;
        //calculate the sizes of all elements
        dropWidth = windowWidth / 5;
        dropHeight = windowHeight / 5;
        dropStartY = largeLayout ? Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 192, getResources().getDisplayMetrics())) : Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112, getResources().getDisplayMetrics()));
        dropEndY = windowHeight - dropStartY - dropHeight + Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        // Integer division: with grandTotal 7 on a 1080-pixel-wide screen, 360 / 7 gives 51, so
        // barWidth becomes 357 + barMargin.
        pointWidth = windowWidth / 3 / grandTotal;
        barMargin = AppUtilsKt.getLayoutSizeForWidth(windowWidth);
        barWidth = (pointWidth * grandTotal) + barMargin;
        setContentView(R.layout.vc_skywords);
        goBackButton = findViewById(R.id.iGoBack);
        soundsButton = findViewById(R.id.iSounds);
        darkModeButton = findViewById(R.id.iDarkMode);
        textFormatButton = findViewById(R.id.iTextFormat);
        answersButton = findViewById(R.id.iAnswers);
        wordText = findViewById(R.id.tWord);
        dropViews[0] = findViewById(R.id.iDropView1);
        dropViews[1] = findViewById(R.id.iDropView2);
        dropViews[2] = findViewById(R.id.iDropView3);
        dropViews[3] = findViewById(R.id.iDropView4);
        // The tiles start hidden; startDropAnimations shows only the ones in use.
        for (int i = 0; i < dropViews.length; i++) {
            dropViews[i].setVisibility(View.INVISIBLE);

        }

        soundsButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff), "drawable", getPackageName()));
        darkModeButton.setImageResource(getResources().getIdentifier(!darkMode ? "m_sun" : "m_moon", "drawable", getPackageName()));
        answersButton.setVisibility(View.INVISIBLE);

        if (usesPhonetics) {
            if (appLanguage.equals("ar") || appLanguage.equals("hi")) {
                textFormatButton.setImageResource(getResources().getIdentifier("mi_changelanguage_chs", "drawable", getPackageName()));
            } else {
                textFormatButton.setImageResource(getResources().getIdentifier("mi_changelanguage_" + appLanguage, "drawable", getPackageName()));
            }

            textFormatButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(romanized), "drawable", getPackageName()));
            textFormatButton.setOnClickListener(this);}  else {
            textFormatButton.setVisibility(View.INVISIBLE);
        }
        wordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CompatUtils.selectStyleFlagsAlt(largeLayout, usesPhonetics, romanized));
        final RelativeLayout pScoreBar = findViewById(R.id.rScoreBar);
        scoreText = pScoreBar.findViewById(R.id.tScoreText);
        totalText = pScoreBar.findViewById(R.id.tTotal);
        scoreBackground = pScoreBar.findViewById(R.id.tBkgd);
        pScoreBar.getLayoutParams().width = barWidth + 4;
        scoreText.setVisibility(View.INVISIBLE);
        scoreBackground.setWidth(barWidth);
        totalText.setWidth(AppUtilsKt.computeProgressValue(currentTotal * pointWidth, barWidth, barMargin));
        rootLayout = findViewById(R.id.rLayout);

        backgroundImage = findViewById(R.id.iBkgd);

        applyTheme();

        wordText.requestLayout();
        wordText.getLayoutParams().height = dropHeight;
        // The tiles are square, dropWidth on each side, while the word box takes dropHeight.
        for (int i = 0; i < dropViews.length; i++) {
            dropViews[i].requestLayout();
            dropViews[i].getLayoutParams().height = dropWidth;
            dropViews[i].getLayoutParams().width = dropWidth;
        }
        // The insets listener receives the padding the layout had before any insets were applied.
        final int leftPadding = rootLayout.getPaddingLeft();
        final int topPadding = rootLayout.getPaddingTop();
        final int rightPadding = rootLayout.getPaddingRight();
        final int bottomPadding = rootLayout.getPaddingBottom();
        final View target = rootLayout;
        ViewCompat.setOnApplyWindowInsetsListener(target, new InsetsPaddingListener(leftPadding, topPadding, rightPadding, bottomPadding, 29));

        //load the first question
        loadQuestion();

        goBackButton.setOnClickListener(this);
        soundsButton.setOnClickListener(this);
        darkModeButton.setOnClickListener(this);
        for (int i = 0; i < dropViews.length; i++) {
            dropViews[i].setOnClickListener(this);
        }

        // The instruction dialog is built last and shown over the first question; its dismiss
        // button gets SkyWordsClickListener code 1.
        final String instructionsAssetName = AppUtilsKt.getInstAssetName("SW", appLanguage);
        final String hintName = AppUtilsKt.getCourseFlagName("SW", keyLanguage);
        final LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") final View dialogLayout = inflater.inflate(R.layout.d_inst_image_text, null);
        final RelativeLayout parentLayout = dialogLayout.findViewById(R.id.rLayoutI);
        final ImageView instructionsImage = dialogLayout.findViewById(R.id.iInst);
        final TextView instructionsText = dialogLayout.findViewById(R.id.tInst);
        final ImageView dismiss = dialogLayout.findViewById(R.id.bDismissI);
        if (darkMode) {
            parentLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
            instructionsText.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
            instructionsText.setTextColor(getResources().getColor(R.color.grey_3));
        }

        if (largeLayout) {
            instructionsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        }

        instructionsImage.setBackgroundResource(getResources().getIdentifier(instructionsAssetName, "drawable", getPackageName()));
        instructionsText.setText(getString(getResources().getIdentifier(hintName, "string", getPackageName())));

        instructionDialog = new AlertDialog.Builder(this).create();
        instructionDialog.setCancelable(false);
        instructionDialog.setView(dialogLayout);
        instructionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        instructionDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        instructionDialog.show();

        dismiss.setOnClickListener(new SkyWordsClickListener(this, 1));
    }


    /**
     * Dismisses any dialog still showing, because a dialog that outlives its activity leaks its
     * window.
     */
    @Override
    public final void onDestroy() {
        if (instructionDialog != null && instructionDialog.isShowing()) {
            instructionDialog.dismiss();
        }

        if (toastDialog != null && toastDialog.isShowing()) {
            toastDialog.dismiss();
        }

        if (backDialog != null && backDialog.isShowing()) {
            backDialog.dismiss();
        }

        super.onDestroy();
    }

    /**
     * Releases the SoundPool and sets it to null; the null checks in playWordSound and
     * onAnswerChosen then skip playback until onResume builds a new pool.
     */
    @Override
    public final void onPause() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        super.onPause();
    }

    /**
     * Builds a fresh SoundPool on each resume. It reloads the two result sounds and one sound per
     * wordList entry, keeping wordSoundIds in the same order as wordList. Entries whose raw
     * resource is not found keep id 0. Load completion is reported to a SoundLoadCounter built
     * with this activity.
     */
    @Override
    public final void onResume() {
        super.onResume();

        soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), 1);
        soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 14));

        correctSoundId = soundPool.load(this, R.raw.a_correct, 1);
        wrongSoundId = soundPool.load(this, R.raw.a_wrong, 1);
        wordSoundIds = new int[wordList.size()];
        for (int i = 0; i < wordList.size(); i++) {
            // getIdentifier returns 0 for an unknown name, so those words are skipped, and
            // playWordSound shows the toast for them instead.
            if (wordList.size() <= 0 || getResources().getIdentifier(wordList.get(i).get("a"), "raw", getPackageName()) == 0) {
                continue;
            }
            wordSoundIds[i] = soundPool.load(this, getResources().getIdentifier(wordList.get(i).get("a"), "raw", getPackageName()), 1);
        }

        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions3.closeSkyWords(this);
        }
    }//onResume

    /**
     * Private wrapper that lets callSuperBackPressed reach the superclass back handling.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}//class VCSkyWords
