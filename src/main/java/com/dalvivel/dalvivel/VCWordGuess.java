/*
 * Runs a picture word-guessing screen: the player taps letter buttons to fill hidden slots for a
 * word, while covers over its picture can be lifted one by one. onCreate sizes the views from the
 * screen, then either shows a chooser dialog (whose buttons lead to switchGame) or goes straight
 * through loadGameData, startNewRound, setButtonListeners and showInstructionDialog, in that
 * order. loadGameData has to run before startNewRound because it fills wordList and letterPool and
 * reads the saved counters. onClick sends taps to guessLetter or to the hint, show and sound
 * actions. levelIndex, urgeLevel and chanceCount are shared by all of these and are written back
 * by saveProgress under keys that depend on gameId.
 */
package com.dalvivel.dalvivel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.quiz.PostedTask;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.quiz.ActivityTransitions2;
import app.quiz.LevelInfo;
import app.quiz.PaddingInsetsListener;
import app.quiz.QuizUtils;
import app.quiz.WordGuessClickListener;
import app.quiz.WordGuessRunnable;

import app.resources.AppUtilsKt;

import app.util.XmlDataHelper;

public class VCWordGuess extends Activity implements View.OnClickListener {
    /**
     * Default for the saved level index when the preference store has no value under levelKey.
     */
    public static final int defaultZero = 0;
    public SoundPool soundPool;
    public String appLanguage;
    public String keyLanguage;
    /**
     * Picks the game variant in loadGameData: "wg2" selects the second asset set and keys, and any
     * other value, including this default, selects the first.
     */
    public String gameId = "wg";
    public String levelKey;
    public String chancesKey;
    public String hintsKey;
    public boolean darkMode;
    public boolean dalvivelFlag;
    public boolean largeText;
    public boolean soundsOff;
    public int levelIndex;
    /**
     * Number of levels that can be reached. loadGameData resets it to 30 unless the unlock branch
     * there sets it to wordList.size().
     */
    public int levelCount = 30;
    /**
     * Count of hint and show presses the player has left. Each press costs one, each solved level
     * adds two, and a loss resets it to 3.
     */
    public int urgeLevel;
    /**
     * Wrong guesses left in the current word. Every new round and every solved word set it back to
     * 3.
     */
    public int chanceCount;
    /**
     * Number of question covers the next updateCoverImages call will draw, from 3 down to 0. Each
     * call then lowers it by one, so -1 means every cover has been lifted.
     */
    public int coverStage;
    /**
     * Not used by the shown code.
     */
    public int hintsLeft;
    /**
     * Stops the hint button from spending urgeLevel more than once in a round. startNewRound
     * clears it.
     */
    public boolean hintUsed;
    public int winSound, loseSound;
    /**
     * Points added per solved level, shown as "+100" in the level-up dialog.
     */
    public int pointsIncrease;
    public String picName;
    public int spaceHeight, buttonHeight;
    public int quarterWidth, eighthWidth;
    public int fifthWidth, fifthHeight;
    public int tenthWidth, picSize;
    public int coverSize, dialogIconSize;
    public String sectionTitle;
    public AlertDialog instructionDialog;
    public AlertDialog backMenuDialog;
    public AlertDialog levelDialog;
    public AlertDialog pendingDialog;
    public AlertDialog soundToastDialog;
    public SharedPreferences prefs;
    public TextView hintsCountText;
    public ArrayList wordList;
    public LevelInfo dataCache;
    public String[] letterPool;
    /**
     * Length of answerWord, spaces included. guessLetter scans exactly this many slots.
     */
    public int wordLength;
    public String answerWord;
    /**
     * Last letter tapped. guessLetter matches it one character at a time against answerWord.
     */
    public String guessedLetter = "";
    /**
     * While true, onClick ignores every tap except back. A won or lost word sets it, and
     * startNewRound clears it again.
     */
    public boolean inputLocked;
    /**
     * Set by guessLetter when the tapped letter appears anywhere in the answer. It is cleared
     * after each guess so the next tap starts from false.
     */
    public boolean letterFound;
    public int gapHeight;
    /**
     * One slot per answer character, so an answer can be at most 11 characters long: guessLetter
     * indexes slotViews by the answer's positions.
     */
    public final TextView[] slotViews = new TextView[11];
    /**
     * Eighteen choice buttons. startNewRound fills every one, so it needs eighteen letters to hand
     * out.
     */
    public final Button[] letterButtons = new Button[18];
    /**
     * Parallel to slotViews. onCreate looks up slotViews[i] through slotViewIds[i].
     */
    public final int[] slotViewIds = {R.id.l1, R.id.l2, R.id.l3, R.id.l4,
            R.id.l5, R.id.l6, R.id.l7, R.id.l8, R.id.l9, R.id.l10, R.id.l11};
    /**
     * Parallel to letterButtons. onClick maps each of these ids back to the button at the same
     * index.
     */
    public final int[] letterButtonIds = {R.id.c1, R.id.c2, R.id.c3,
            R.id.c4, R.id.c5, R.id.c6, R.id.c7, R.id.c8, R.id.c9,
            R.id.c10, R.id.c11, R.id.c12, R.id.c13, R.id.c14, R.id.c15,
            R.id.c16, R.id.c17, R.id.c18};
    public ScrollView scrollView;
    public ImageView backButton;
    public ImageView soundsButton;
    public ImageView levelIcon;
    public ImageView chancesIcon;
    public ImageView hintsIcon;
    public LinearLayout levelLayout;
    public LinearLayout chancesLayout;
    public LinearLayout hintsLayout;
    public TextView topSpace;
    public TextView middleSpace;
    public TextView bottomSpace;
    public RelativeLayout picLayout;
    public ImageView cover1;
    public ImageView cover2;
    public ImageView cover3;
    public ImageView cover4;
    public Button hintButton;
    public Button showButton;
    public TextView levelText;
    public TextView chancesText;

    // Leaves the screen through the default back handling.
    public static void exitScreen(VCWordGuess activity) {
        // Goes through superOnBackPressed because onBackPressed is overridden here to open the
        // back menu, so calling it would not leave the screen.
        activity.superOnBackPressed();
    }

    /**
     * On API 34 and above the slide is delegated to ActivityTransitions2. Older versions apply the
     * enter and exit animations directly through overridePendingTransition.
     */
    public static void applySlideTransition(VCWordGuess activity) {
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions2.slideInLeft(activity);
        } else {
            activity.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
        }
    }

    // Leaves the screen through the default back handling.
    public static void leaveScreen(VCWordGuess activity) {
        activity.superOnBackPressed();
    }

    /**
     * Builds the game id from the suffix, for example "2" gives "wg2", then reloads data and
     * starts a round. It dismisses the dialog currently held in instructionDialog (the chooser,
     * when coming from onCreate) before showInstructionDialog replaces it.
     */
    public static void switchGame(VCWordGuess activity, String gameSuffix) {
        activity.gameId = "wg".concat(gameSuffix);
        activity.loadGameData();
        activity.startNewRound();
        activity.setButtonListeners();
        activity.instructionDialog.dismiss();
        activity.showInstructionDialog();
    }

    // Leaves the screen through the default back handling.
    public static void closeScreen(VCWordGuess activity) {
        activity.superOnBackPressed();
    }

    /**
     * Requests a layout first and then edits the layout params in place. The pending layout pass
     * picks up the new height and width, and no new params object is created.
     */
    public static void setImageSize(ImageView imageView, int height, int width) {
        imageView.requestLayout();
        imageView.getLayoutParams().height = height;
        imageView.getLayoutParams().width = width;
    }

    /**
     * Handles one letter tap. The button is disabled and recoloured so the same letter can't be
     * tapped twice in the round.
     */
    public final void guessLetter(Button button) {
        guessedLetter = button.getText().toString();
        button.setEnabled(false);
        button.setBackgroundResource(R.drawable.a_wordguess_g);
        // Every position holding the letter is filled in a single tap. For "BANANA", tapping "A"
        // fills slots 1, 3 and 5.
        for (int i2 = 0; i2 < wordLength; i2++) {
            if (guessedLetter.equals(answerWord.substring(i2, i2 + 1))) {
                slotViews[i2].setText(guessedLetter);
                letterFound = true;
            }
        }
        if (letterFound) {
            showResultToast(1, true);
        } else {
            // A miss costs one chance. Since the count starts at 3, the third miss reaches 0.
            --chanceCount;
            updateStatusLabels();
            showResultToast(chanceCount, false);
            // On the third miss the player loses all progress. The level returns to the first,
            // hints and chances return to 3, and this is saved before the delayed runnable is
            // posted.
            if (chanceCount == 0) {
                inputLocked = true;
                levelIndex = 0;
                urgeLevel = 3;
                chanceCount = 3;
                saveProgress();
                new Handler().postDelayed(new WordGuessRunnable(this, 1), 600);
            }
        }
        letterFound = false;
        String currentGuess = "";
        // Unused slots hold two blanks, which trim to nothing, so only the letters placed so far
        // join into currentGuess; the answer is compared without its spaces for the same reason.
        for (int i3 = 0; i3 < slotViews.length; i3++) {
            currentGuess += slotViews[i3].getText().toString().trim();
        }
        // Solved when the joined slot letters equal the answer without spaces. For "ICE CREAM",
        // slot 3 stays blank, so the filled slots give "ICECREAM", which matches.
        if (currentGuess.equals(answerWord.replace(" ", ""))) {
            inputLocked = true;
            // Setting the stage to 0 makes updateCoverImages lift every cover, so the whole
            // picture shows on a win.
            coverStage = 0;
            updateCoverImages();
            ++levelIndex;
            chanceCount = 3;
            // Past the last reachable level, every input button is disabled and the save and hint
            // bonus are skipped. With levelCount 30, solving index 30 makes levelIndex 31, which
            // takes this branch.
            if (levelIndex > levelCount) {
                hintButton.setEnabled(false);
                showButton.setEnabled(false);
                for (int i4 = 0; i4 < letterButtons.length; i4++) {
                    letterButtons[i4].setEnabled(false);
                }
            } else {
                // A solved level adds two hint and show presses, and the advanced level is saved.
                urgeLevel += 2;
                saveProgress();
            }
            new Handler().postDelayed(new WordGuessRunnable(this, 0), 800);
        }
    }

    /**
     * Draws the picture from picName, then sets the covers for the current coverStage: at 3,
     * covers 2, 3 and 4 show a_question; at 2, covers 2 and 3; at 1, cover 3 only; at 0 or below,
     * every cover shows a_temp.
     */
    public final void updateCoverImages() {
        picLayout.setBackgroundResource(getResources().getIdentifier(picName, "drawable", getPackageName()));
        if (coverStage == 3) {
            cover1.setBackgroundResource(R.drawable.a_temp);
            cover2.setBackgroundResource(R.drawable.a_question);
            cover3.setBackgroundResource(R.drawable.a_question);
            cover4.setBackgroundResource(R.drawable.a_question);
        } else if (coverStage == 2) {
            cover1.setBackgroundResource(R.drawable.a_temp);
            cover2.setBackgroundResource(R.drawable.a_question);
            cover3.setBackgroundResource(R.drawable.a_question);
            cover4.setBackgroundResource(R.drawable.a_temp);
        } else if (coverStage == 1) {
            cover1.setBackgroundResource(R.drawable.a_temp);
            cover2.setBackgroundResource(R.drawable.a_temp);
            cover3.setBackgroundResource(R.drawable.a_question);
            cover4.setBackgroundResource(R.drawable.a_temp);
        } else {
            cover1.setBackgroundResource(R.drawable.a_temp);
            cover2.setBackgroundResource(R.drawable.a_temp);
            cover3.setBackgroundResource(R.drawable.a_temp);
            cover4.setBackgroundResource(R.drawable.a_temp);
        }
        // The decrement after drawing makes each call uncover one more. startNewRound draws 3
        // covers and leaves 2, and then three show presses draw 2, 1 and 0 covers, ending at -1.
        --coverStage;
    }

    public final void showInstructionDialog() {
        // Instructions appear only while the player is on the first level, so returning players
        // who have progressed don't see them.
        if (levelIndex != 0) {
            return;
        }
        // The image and text resource names come from AppUtilsKt and are resolved by name at
        // runtime, so the matching drawable and string must exist for each language.
        String instAssetName = AppUtilsKt.getInstAssetName("WG", appLanguage);
        String instTextName = AppUtilsKt.getCourseFlagName("WG", keyLanguage);
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.d_inst_image_text, (ViewGroup) null);
        final RelativeLayout rLayoutI = (RelativeLayout) dialogView.findViewById(R.id.rLayoutI);
        final ImageView iInst = (ImageView) dialogView.findViewById(R.id.iInst);
        final TextView tInst = (TextView) dialogView.findViewById(R.id.tInst);
        final ImageView bDismissI = (ImageView) dialogView.findViewById(R.id.bDismissI);
        if (darkMode) {
            rLayoutI.setBackgroundResource(R.drawable.a_rt_r16_g75);
            tInst.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
            tInst.setTextColor(getResources().getColor(R.color.grey_3));
        }
        if (largeText) {
            tInst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        }
        iInst.setBackgroundResource(getResources().getIdentifier(instAssetName, "drawable", getPackageName()));
        tInst.setText(getString(getResources().getIdentifier(instTextName, "string", getPackageName())));
        // The dismiss icon is sized to a tenth of the screen height, matching the other dialog
        // icons.
        setImageSize(bDismissI, dialogIconSize, dialogIconSize);

        instructionDialog = new AlertDialog.Builder(this).create();
        // Not cancelable, so the dialog can only be closed through the dismiss icon listener
        // attached below.
        instructionDialog.setCancelable(false);
        instructionDialog.setView(dialogView);
        instructionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        instructionDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        instructionDialog.show();

        // The listener is attached after show() because it refers to views inside the inflated
        // dialogView, which exist from inflation onward.
        bDismissI.setOnClickListener(new WordGuessClickListener(this, 4));
    }

    public final void loadPreferences() {
        appLanguage = getString(R.string.app_language);
        // Every setting is read from the private "prefs_string" store. Missing keys fall back to
        // the defaults given here, and sounds count as off until the player turns them on.
        prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
        largeText = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
        soundsOff = prefs.getBoolean(getString(R.string.sounds_off), true);
        keyLanguage = prefs.getString(getString(R.string.sp_keylang), "en");
        darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
        dalvivelFlag = prefs.getBoolean("DALVIVEL", false);
        sectionTitle = prefs.getString(getString(R.string.section_title), "WordQuest");
    }

    /**
     * Defaults to the first game's quiz asset, letter array and preference keys. Only gameId "wg2"
     * switches all four, so the two games keep separate progress.
     */
    public final void loadGameData() {
        String quizAssetName = "game_wg1";
        levelKey = getString(R.string.sp_keypgw);
        hintsKey = getString(R.string.sp_keypgh);
        chancesKey = getString(R.string.sp_keypg);
        String letterAssetName = "pguess_a1";
        if (gameId.equals("wg2")) {
            quizAssetName = "game_wg2";
            levelKey = getString(R.string.sp_keypgw2);
            hintsKey = getString(R.string.sp_keypgh2);
            chancesKey = getString(R.string.sp_keypg2);
            letterAssetName = "pguess_a2";
        }
        // The letter array is looked up by name. Its entries fill the decoy buttons in
        // startNewRound.
        letterPool = getResources().getStringArray(getResources().getIdentifier(letterAssetName, "array", getPackageName()));
        wordList = XmlDataHelper.readItemMaps(this, quizAssetName);
        // The saved values are restored, with level 0 and 3 hints and chances when nothing has
        // been saved yet.
        levelIndex = prefs.getInt(levelKey, defaultZero);
        urgeLevel = prefs.getInt(hintsKey, 3);
        chanceCount = prefs.getInt(chancesKey, 3);
        // On a real device installed from the Play Store with the flag set, every level is open
        if (!Build.MODEL.equals("virtual") && !Build.MODEL.equals("virtual machine") && !Build.MODEL.equals("generic") && !Build.MODEL.equals("sdk") && !Build.DEVICE.equals("virtual") && !Build.DEVICE.equals("virtual machine") && !Build.DEVICE.equals("generic") && !Build.DEVICE.equals("sdk")) {
            String installer = getPackageManager().getInstallerPackageName(getPackageName());
            if (installer != null && installer.startsWith("com.android.vending") && dalvivelFlag) {
                levelCount = wordList.size();
                return;
            }
        }
        // In the limited case, levelIndex is clamped to 30. A saved index from an unlocked session
        // therefore lands on the last reachable level.
        levelCount = 30;
        if (levelIndex > 30) {
            levelIndex = 30;
        }
    }

    public final void saveProgress() {
        // The store is fetched again rather than reusing prefs. The three counters are written
        // together under the current game's keys.
        prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
        SharedPreferences.Editor prefEdit = prefs.edit();
        prefEdit.putInt(levelKey, levelIndex);
        prefEdit.putInt(hintsKey, urgeLevel);
        prefEdit.putInt(chancesKey, chanceCount);
        // commit() writes synchronously. The values are therefore stored before the delayed
        // runnables posted right after it run.
        prefEdit.commit();
    }

    /**
     * The activity is the single listener for the back, sound, hint, show and all 18 letter
     * buttons, and onClick tells them apart by view id.
     */
    public final void setButtonListeners() {
        backButton.setOnClickListener(this);
        soundsButton.setOnClickListener(this);
        hintButton.setOnClickListener(this);
        showButton.setOnClickListener(this);
        for (int i = 0; i < letterButtons.length; i++) {
            letterButtons[i].setOnClickListener(this);
        }
    }

    /**
     * Resets the per-round state and builds the board for wordList[levelIndex]. Each word entry
     * holds its picture name under "p" and its answer under "w".
     */
    public final void startNewRound() {
        hintUsed = false;
        showButton.setEnabled(true);
        hintButton.setEnabled(true);
        hintButton.setText("?");
        chanceCount = 3;
        // levelIndex indexes wordList directly: after the last level the game starts over at the first.
        if (levelIndex >= wordList.size()) levelIndex = 0;
        HashMap<String, String> currentLevelData = (HashMap<String, String>) wordList.get(levelIndex);
        picName = currentLevelData.get("p");
        // Starting at 3 and calling updateCoverImages draws three question covers and leaves
        // coverStage at 2, ready for the first show press.
        coverStage = 3;
        updateCoverImages();
        answerWord = currentLevelData.get("w");
        wordLength = answerWord.length();
        for (int s = 0; s < slotViews.length; s++) {
            // Each slot starts as two blanks. guessLetter's trim turns these into nothing, so
            // unfilled slots add nothing to the joined guess.
            slotViews[s].setText("  ");
            if (s < wordLength) {
                slotViews[s].setVisibility(View.VISIBLE);
                // Spaces in the answer get a hidden slot. The word still keeps its gap in the
                // layout, but no letter is ever placed there.
                if (answerWord.substring(s, s + 1).equals(" ")) {
                    slotViews[s].setVisibility(View.INVISIBLE);
                }
            } else {
                slotViews[s].setVisibility(View.INVISIBLE);
            }
        }
        for (int b = 0; b < letterButtons.length; b++) {
            letterButtons[b].setEnabled(true);
            letterButtons[b].setBackgroundResource(R.drawable.a_wordguess_bx);
        }
        // The pool is copied into a mutable list so that letters can be removed and the list
        // shuffled without touching letterPool.
        List<String> poolList = new ArrayList<>(Arrays.asList(letterPool));
        List<String> buttonLetters = new ArrayList<>();
        for (int c = 0; c < answerWord.length(); c++) {
            String letter = answerWord.substring(c, c + 1);
            // Each answer letter is taken out of the pool once and added to the buttons once. For
            // "BANANA", the buttons get B, A and N, and one B, one A and one N leave the pool.
            if (poolList.contains(letter)) {
                poolList.remove(letter);
            }
            if (!buttonLetters.contains(letter)) {
                buttonLetters.add(letter);
            }
        }
        Collections.shuffle(poolList);
        // Fill the remaining buttons with random letters from the pool
        for (int r = 0; r < 18; r++) {
            if (buttonLetters.size() < 18) {
                buttonLetters.add(poolList.get(r));
            }
        }
        // The second shuffle mixes the answer letters in among the decoys, so their button
        // positions change from round to round.
        Collections.shuffle(buttonLetters);
        for (int b2 = 0; b2 < letterButtons.length; b2++) {
            letterButtons[b2].setText(buttonLetters.get(b2));
        }
        updateStatusLabels();
        inputLocked = false;
    }

    /**
     * The first argument is the number of chances left after a miss, and correct taps pass 1. Two
     * left shows one-wrong art, one left shows two-wrongs, and zero shows three-wrongs.
     */
    public final void showResultToast(int wrongCount, boolean correct) {
        @SuppressLint("InflateParams") View toastView = getLayoutInflater().inflate(R.layout.d_wrong, (ViewGroup) this.findViewById(R.id.lToast));
        ImageView mImage = (ImageView) toastView.findViewById(R.id.iWrong);
        TextView iText = (TextView) toastView.findViewById(R.id.tWrong);
        if (correct) {
            mImage.setImageResource(R.drawable.a_bunnysml);
            iText.setBackgroundResource(R.drawable.a_icon_correct);
        } else {
            mImage.setImageResource(R.drawable.a_bunnysad);
            if (wrongCount == 2) {
                iText.setBackgroundResource(R.drawable.a_icon_wrong);
            } else if (wrongCount == 1) {
                iText.setBackgroundResource(R.drawable.a_icon_2wrongs);
            } else if (wrongCount == 0) {
                iText.setBackgroundResource(R.drawable.a_icon_3wrongs);
            }
        }
        Toast toast = new Toast(this.getApplicationContext());
        // Misses that still leave chances, and every correct tap, show the toast near the top. The
        // final miss, with 0 left, shows it near the bottom.
        if (wrongCount > 0) {
            toast.setGravity(Gravity.TOP, 0, 50);
        } else {
            toast.setGravity(Gravity.BOTTOM, 0, 50);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
        // A PostedTask built from the toast is posted to run 600 ms later.
        new Handler().postDelayed(new PostedTask(20, toast), 600);
    }

    @Override
    public void onClick(View v) {
        // Back is checked before the lock, so the back menu stays reachable during the delay after
        // a win or loss.
        if (v.getId() == R.id.iGoBack) {
            onBackPressed();
            return;
        }
        if (!inputLocked) {
            switch (v.getId()) {
                case R.id.bHint:
                    // The hint works once per round and costs one press. It writes the answer's
                    // first letter onto the hint button.
                    if (!hintUsed && urgeLevel > 0) {
                        hintUsed = true;
                        --urgeLevel;
                        updateStatusLabels();
                        hintButton.setText(answerWord.substring(0, 1));
                        return;
                    }
                    return;
                case R.id.bShow:
                    // Each show press costs one press and lifts one cover. The button is disabled
                    // once presses run out or coverStage drops below 0, which happens after the
                    // third press in a round.
                    if (urgeLevel > 0 && coverStage >= 0) {
                        updateCoverImages();
                        --urgeLevel;
                        updateStatusLabels();
                        if (urgeLevel == 0 || coverStage < 0) {
                            showButton.setEnabled(false);
                            return;
                        }
                        return;
                    }
                    return;
                case R.id.c1:
                    guessLetter(letterButtons[0]);
                    return;
                case R.id.c2:
                    guessLetter(letterButtons[1]);
                    return;
                case R.id.c3:
                    guessLetter(letterButtons[2]);
                    return;
                case R.id.c4:
                    guessLetter(letterButtons[3]);
                    return;
                case R.id.c5:
                    guessLetter(letterButtons[4]);
                    return;
                case R.id.c6:
                    guessLetter(letterButtons[5]);
                    return;
                case R.id.c7:
                    guessLetter(letterButtons[6]);
                    return;
                case R.id.c8:
                    guessLetter(letterButtons[7]);
                    return;
                case R.id.c9:
                    guessLetter(letterButtons[8]);
                    return;
                case R.id.c10:
                    guessLetter(letterButtons[9]);
                    return;
                case R.id.c11:
                    guessLetter(letterButtons[10]);
                    return;
                case R.id.c12:
                    guessLetter(letterButtons[11]);
                    return;
                case R.id.c13:
                    guessLetter(letterButtons[12]);
                    return;
                case R.id.c14:
                    guessLetter(letterButtons[13]);
                    return;
                case R.id.c15:
                    guessLetter(letterButtons[14]);
                    return;
                case R.id.c16:
                    guessLetter(letterButtons[15]);
                    return;
                case R.id.c17:
                    guessLetter(letterButtons[16]);
                    return;
                case R.id.c18:
                    guessLetter(letterButtons[17]);
                    return;
                case R.id.iSounds:
                    // The sound toggle sits inside the lock check, so it does nothing while input
                    // is locked. The new value is saved immediately and the square icon is swapped
                    // to match.
                    soundsOff = !soundsOff;
                    QuizUtils.savePreferenceBoolean(prefs = getSharedPreferences("prefs_string", MODE_PRIVATE), getString(R.string.sounds_off), soundsOff);
                    soundsButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff), "drawable", getPackageName()));
                    // The label is built from a per-language string resource, a colon, and the on
                    // or off word chosen for keyLanguage.
                    String toastText = getString(getResources().getIdentifier("is_gs_" + keyLanguage, "string", getPackageName())) + ": " + getString(getResources().getIdentifier(AppUtilsKt.getOnOffFlagName(keyLanguage, soundsOff), "string", getPackageName()));
                    @SuppressLint("InflateParams") View toastView = getLayoutInflater().inflate(R.layout.d_toast, null);
                    ((TextView) toastView.findViewById(R.id.toast_text)).setText(toastText);
                    soundToastDialog = new AlertDialog.Builder(this).create();
                    soundToastDialog.setCancelable(false);
                    soundToastDialog.setView(toastView);
                    soundToastDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    soundToastDialog.show();
                    // The notice dialog is not cancelable. A WordGuessRunnable with code 3 is
                    // posted to run a second later.
                    new Handler().postDelayed(new WordGuessRunnable(this, 3), 1000);
            }
        }
    }

    /**
     * Replaces the default back behaviour with a menu dialog. Leaving the screen only happens
     * through the static helpers that call superOnBackPressed.
     */
    @Override
    public final void onBackPressed() {
        @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.d_back_menu, null);
        final RelativeLayout rLayoutB = (RelativeLayout) dialogView.findViewById(R.id.rLayoutB);
        final ImageView bMenu = (ImageView) dialogView.findViewById(R.id.bMenu);
        final ImageView bDismissB = (ImageView) dialogView.findViewById(R.id.bDismissB);
        if (darkMode) {
            rLayoutB.setBackgroundResource(R.drawable.a_rt_r16_g75);
        }
        backMenuDialog = new AlertDialog.Builder(this).create();
        backMenuDialog.setCancelable(false);
        backMenuDialog.setView(dialogView);
        backMenuDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        backMenuDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        backMenuDialog.show();
        // The two icons get WordGuessClickListener codes 0 and 1, which tell that listener which
        // action to take.
        bMenu.setOnClickListener(new WordGuessClickListener(this, 0));
        bDismissB.setOnClickListener(new WordGuessClickListener(this, 1));
    }

    @SuppressLint({"SetTextI18n"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        appLanguage = getString(R.string.app_language);
        loadPreferences();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        quarterWidth = screenWidth / 4;
        eighthWidth = screenWidth / 8;
        tenthWidth = screenWidth / 10;
        fifthWidth = screenWidth / 5;
        picSize = 3 * screenHeight / 10;
        coverSize = 3 * screenHeight / 20;
        buttonHeight = 9 * screenHeight / 100;
        fifthHeight = screenHeight / 5;
        dialogIconSize = screenHeight / 10;
        spaceHeight = 4 * screenHeight / 100;
        gapHeight = 5 * screenHeight / 100;
        // The view lookups below only work after setContentView has inflated vc_wordguess.
        setContentView(R.layout.vc_wordguess);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        backButton = (ImageView) findViewById(R.id.iGoBack);
        soundsButton = (ImageView) findViewById(R.id.iSounds);
        levelLayout = (LinearLayout) findViewById(R.id.lLevel);
        chancesLayout = (LinearLayout) findViewById(R.id.lChances);
        hintsLayout = (LinearLayout) findViewById(R.id.lHints);
        // Each of the three status rows has its own iIcon and tText ids, so the lookup is scoped
        // to that row's layout to get the right pair.
        levelIcon = (ImageView) levelLayout.findViewById(R.id.iIcon);
        levelText = (TextView) levelLayout.findViewById(R.id.tText);
        chancesIcon = (ImageView) chancesLayout.findViewById(R.id.iIcon);
        chancesText = (TextView) chancesLayout.findViewById(R.id.tText);
        hintsIcon = (ImageView) hintsLayout.findViewById(R.id.iIcon);
        hintsCountText = (TextView) hintsLayout.findViewById(R.id.tText);
        for (int iSlot = 0; iSlot < slotViewIds.length; iSlot++) {
            slotViews[iSlot] = (TextView) findViewById(slotViewIds[iSlot]);
            slotViews[iSlot].getLayoutParams().height = buttonHeight;
        }
        for (int iLetter = 0; iLetter < letterButtonIds.length; iLetter++) {
            letterButtons[iLetter] = (Button) findViewById(letterButtonIds[iLetter]);
            letterButtons[iLetter].getLayoutParams().height = buttonHeight;
        }
        topSpace = (TextView) findViewById(R.id.topSpace);
        middleSpace = (TextView) findViewById(R.id.middleSpace);
        picLayout = (RelativeLayout) findViewById(R.id.rPic);
        cover1 = (ImageView) picLayout.findViewById(R.id.iCover1);
        cover2 = (ImageView) picLayout.findViewById(R.id.iCover2);
        cover3 = (ImageView) picLayout.findViewById(R.id.iCover3);
        cover4 = (ImageView) picLayout.findViewById(R.id.iCover4);
        hintButton = (Button) findViewById(R.id.bHint);
        showButton = (Button) findViewById(R.id.bShow);
        bottomSpace = (TextView) findViewById(R.id.bottomSpace);
        if (darkMode) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
            scrollView.setBackgroundColor(getResources().getColor(R.color.grey_75));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
            scrollView.setBackgroundColor(getResources().getColor(R.color.grey_6));
        }
        soundsButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff), "drawable", getPackageName()));
        levelIcon.setImageResource(R.drawable.a_prize_gempink);
        chancesIcon.setImageResource(R.drawable.a_bcard4_sml);
        hintsIcon.setImageResource(R.drawable.a_icon_question);
        // Status text is 20 dip by default, or 30 dip in large-text mode. updateStatusLabels adds
        // matching leading spaces in that mode.
        if (!largeText) {
            levelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            chancesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            hintsCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        } else {
            levelText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            chancesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            hintsCountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        }
        levelLayout.requestLayout();
        levelLayout.getLayoutParams().height = eighthWidth;
        chancesLayout.requestLayout();
        chancesLayout.getLayoutParams().height = eighthWidth;
        hintsLayout.requestLayout();
        hintsLayout.getLayoutParams().height = eighthWidth;
        setImageSize(levelIcon, tenthWidth, tenthWidth);
        setImageSize(chancesIcon, tenthWidth, tenthWidth);
        setImageSize(hintsIcon, tenthWidth, tenthWidth);
        if (largeText) {
            setImageSize(backButton, eighthWidth, eighthWidth);
            setImageSize(soundsButton, eighthWidth, eighthWidth);
        }
        hintButton.requestLayout();
        hintButton.getLayoutParams().height = fifthWidth;
        hintButton.getLayoutParams().width = fifthWidth;
        showButton.requestLayout();
        showButton.getLayoutParams().height = fifthWidth;
        showButton.getLayoutParams().width = fifthWidth;
        showButton.setText("?");
        topSpace.setHeight(spaceHeight);
        bottomSpace.setHeight(spaceHeight);
        middleSpace.setHeight(spaceHeight);
        picLayout.requestLayout();
        picLayout.getLayoutParams().height = picSize;
        picLayout.getLayoutParams().width = picSize;
        setImageSize(cover1, coverSize, coverSize);
        setImageSize(cover2, coverSize, coverSize);
        setImageSize(cover3, coverSize, coverSize);
        setImageSize(cover4, coverSize, coverSize);
        // The scroll view's current padding is passed to PaddingInsetsListener, which receives the
        // window insets applied to this view.
        ViewCompat.setOnApplyWindowInsetsListener(scrollView, new PaddingInsetsListener(
                scrollView.getPaddingLeft(), scrollView.getPaddingTop(), scrollView.getPaddingRight(), scrollView.getPaddingBottom(), 3));
        // For "chs", "ja" and "ko", no game data is loaded here. The chooser's buttons (listener
        // codes 2 and 3) start a game later, and the chooser dialog is held in instructionDialog
        // until switchGame dismisses it.
        if (appLanguage.equals("chs") || appLanguage.equals("ja") || appLanguage.equals("ko")) {
            // These languages first choose between the two word-guess games
            @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.d_wordguess, null);
            final RelativeLayout rLayoutWG = (RelativeLayout) dialogView.findViewById(R.id.rLayoutWG);
            final Button bQuiz1 = (Button) dialogView.findViewById(R.id.bQuiz1);
            final Button bQuiz2 = (Button) dialogView.findViewById(R.id.bQuiz2);
            if (darkMode) {
                rLayoutWG.setBackgroundResource(R.drawable.a_rt_r16_g75);
            }
            bQuiz1.setText(sectionTitle + " 1 \u2023");
            bQuiz2.setText(sectionTitle + " 2 \u2023");
            instructionDialog = new AlertDialog.Builder(this).create();
            instructionDialog.setCancelable(false);
            instructionDialog.setView(dialogView);
            instructionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            instructionDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            instructionDialog.show();
            bQuiz1.setOnClickListener(new WordGuessClickListener(this, 2));
            bQuiz2.setOnClickListener(new WordGuessClickListener(this, 3));
        } else {
            // Every other language plays the default game: gameId stays "wg", so the first asset
            // set is used.
            loadGameData();
            startNewRound();
            setButtonListeners();
            showInstructionDialog();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        appLanguage = getString(R.string.app_language);
        loadPreferences();
        // A fresh pool with two streams is built on every resume because onPause releases it. The
        // win and defeat sound ids belong to this pool and must be reloaded along with it.
        soundPool = QuizUtils.createSoundPool(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build(), 2);
        winSound = soundPool.load(this, R.raw.a_win, 1);
        loseSound = soundPool.load(this, R.raw.a_defeat, 1);
        // On API 34 and above the entering slide is set here on each resume. Older versions rely
        // on applySlideTransition.
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions2.slideInRight(this);
        }
    }

    @Override
    public final void onPause() {
        // The pool is released and nulled, so any playback code must check soundPool for null
        // while the screen is paused.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onPause();
    }

    @Override
    public final void onDestroy() {
        // Every dialog still showing is dismissed before destruction, so none of their windows
        // outlive the activity.
        if (instructionDialog != null && instructionDialog.isShowing()) {
            instructionDialog.dismiss();
        }
        if (levelDialog != null && levelDialog.isShowing()) {
            levelDialog.dismiss();
        }
        if (pendingDialog != null && pendingDialog.isShowing()) {
            pendingDialog.dismiss();
        }
        if (soundToastDialog != null && soundToastDialog.isShowing()) {
            soundToastDialog.dismiss();
        }
        if (backMenuDialog != null && backMenuDialog.isShowing()) {
            backMenuDialog.dismiss();
        }
        super.onDestroy();
    }

    @SuppressLint("SetTextI18n")
    public final void updateStatusLabels() {
        if (!largeText) {
            // The level is shown one-based: levelIndex 0 displays as 1.
            levelText.setText(String.valueOf(levelIndex + 1));
            chancesText.setText(String.valueOf(chanceCount));
            hintsCountText.setText(" " + String.valueOf(urgeLevel));
        } else {
            levelText.setText("  " + String.valueOf(levelIndex + 1));
            chancesText.setText("  " + String.valueOf(chanceCount));
            hintsCountText.setText("   " + String.valueOf(urgeLevel));
        }
    }

    /**
     * A private bridge to Activity.onBackPressed, needed because this class overrides
     * onBackPressed with the menu. The static helpers call it to actually leave the screen.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
