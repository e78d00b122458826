/*
 * Runs a picture-and-word memory matching game as an Activity. onCreate reads preferences and
 * intent extras, loads and shuffles the word list, calls setupBoard, sizes views from the screen,
 * and binds a CardGridAdapter over displayCards to one of two grids. onItemClick reveals a card by
 * copying its boardCards entry into displayCards, then compares two cards by their "pos" values
 * and either shows the match dialog or calls onPairResult. When a match leaves no pairs or no
 * chances, onPairResult calls finishGame, which saves scores and sets gameOver before calling
 * onBackPressed for the end-of-game flow. Three index-aligned lists carry shared state: boardCards
 * (shuffled faces), originalCards (face-down backs) and displayCards (what the grid draws).
 */
package com.dalvivel.dalvivel;

import android.util.TypedValue;
import android.content.Context;
import android.view.Window;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.quiz.StudyStreak;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;

import androidx.core.view.ViewCompat;

import app.quiz.ActivityTransitions3;
import app.quiz.CardGridAdapter;
import app.quiz.InsetsPaddingListener;
import app.quiz.LevelInfo;
import app.quiz.MemoryGameClickListener;
import app.quiz.MemoryGameRunnable;
import app.quiz.QuizUtils;
import app.quiz.SoundLoadCounter;

import app.resources.AppUtilsKt;
import app.util.XmlDataHelper;


import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class VCMemoryGame
extends Activity
implements AdapterView.OnItemClickListener,
View.OnClickListener {

    public static final int DEFAULT_INT;

    static {
        DEFAULT_INT = 0;
    }

    /**
     * Read from the app_language string resource; "ma" selects the z_games_v1m data file, and "ar"
     * or "hi" select the shared "chs" icon for the text-format button.
     */
    public String appLanguage;
    public String keyLanguage;
    /**
     * Key into each word map for the word text put on word cards as "lan".
     */
    public String baseLanguageKey;
    public String enLanguageKey;
    /**
     * Key into each word map for the drawable name put on picture cards as "bkd".
     */
    public String imageKey;
    /**
     * Key into each word map for the romanization put on word cards as "r"; read only when
     * usesPhonetics is true.
     */
    public String romLanguageKey;
    public boolean usesPhonetics;
    public String setNoKey;
    public String gameTypeKey;
    public String appRatedKey;
    public SoundPool soundPool;
    public int correctSound;
    public int winSound;
    public int defeatSound;
    /**
     * Set true when the toast or the back menu opens; while it is true, showToast does nothing and
     * onBackPressed does not open a second back menu.
     */
    public boolean dialogShowing;
    public AlertDialog matchDialog;
    public AlertDialog extraDialog;
    public AlertDialog instDialog;
    public AlertDialog spareDialog;
    public AlertDialog answerDialog;
    public AlertDialog toastDialog;
    public AlertDialog backDialog;
    public StudyStreak studyStreak;

    /**
     * Handle to the private "prefs_string" file; onCreate and saveToggle fetch it again before
     * they use it.
     */
    public SharedPreferences prefs;
    /**
     * Position of this word set in the comma-separated score string stored under scoresKey; comes
     * from the intent extras and defaults to 0.
     */
    public int setIndex;
    public String gameType;
    /**
     * Drawable names picked at random by setupBoard; cardBackA and cardBackB each form one
     * picture-only pair at the end of the board.
     */
    public String cardBackA;
    public String cardBackB;

    /**
     * Ten times the gain of gameScore over the score saved for this set, or 0 when there is no
     * gain; passed to LevelInfo.
     */
    public int bonus;
    /**
     * Score scaled to 0..100: score*100/6 for "mge" (6 pairs) and score*10 otherwise (10 pairs).
     */
    public int gameScore;

    public boolean soundsOff;
    public boolean largeText;
    public boolean showAnswers;
    public boolean showRomanization;
    public boolean darkMode;
    public boolean appRated;

    public RelativeLayout rootLayout;
    public ImageView goBackButton;
    public ImageView soundsButton;
    public ImageView answersButton;
    public ImageView textFormatButton;

    public LinearLayout scoreLayout;
    public ImageView scoreIcon;
    public TextView scoreText;
    public LinearLayout chancesLayout;
    public ImageView chancesIcon;
    public TextView chancesText;
    public TextView topText;

    public int barHeight;
    public int iconSize;
    public int buttonSize;

    /**
     * cardSize, mgeCardSize, largeCardSize and mgeLargeCardSize are fractions of the screen width
     * set in onCreate; each adapter gets exactly one of them.
     */
    public int cardSize;
    public int mgeCardSize;
    public int largeCardSize;
    public int mgeLargeCardSize;

    public int matchImageSize;

    /**
     * Set only by finishGame; it switches onBackPressed from the pause menu to the end-of-game
     * flow.
     */
    public boolean gameOver;

    /**
     * Number of pairs on the board, so the grid holds cardCount*2 cards; setupBoard lowers it to 6
     * for "mge".
     */
    public int cardCount = 10;
    /**
     * Cards turned in the current turn; onItemClick accepts taps only while it is 0 or 1.
     */
    public int flipCount;
    public int matchedCount;
    public int score;
    /**
     * Misses still allowed; setupBoard sets 12, or 8 for "mge", and each miss in onPairResult
     * subtracts one.
     */
    public int chances;
    /**
     * Delay in ms before the runnable posted after a miss; onCreate and the answers toggle
     * overwrite it with 1500 when answers are shown, else 1000.
     */
    public long flipDelay = 2000L;
    /**
     * Result of the latest two-card comparison; read by onPairResult and by showMatchDialog to
     * choose the happy or sad image.
     */
    public boolean matched;
    /**
     * "pos" value of the first turned card; a second card with the same "pos" completes the pair,
     * while firstIndex and secondIndex hold grid positions.
     */
    public int firstPos;
    public int firstIndex;
    public int secondIndex;
    /**
     * Style code passed to StudyStreak.dialogText; onBackPressed sets it to 2 before use.
     */
    public int messageStyle = 2;

    public CardGridAdapter cardAdapter;
    /**
     * Shuffled face-up cards, two per pair with the same "pos"; each is a HashMap with keys "pos",
     * "bkd", "lan", "r" and "ro".
     */
    public ArrayList boardCards;
    /**
     * Face-down back for each grid position; resetPair copies "bkd" from here to turn an unmatched
     * pair back over.
     */
    public ArrayList originalCards;
    /**
     * The list the adapter draws; it holds the face-down maps, the revealed boardCards maps, or
     * removed maps whose "bkd" is "0".
     */
    public ArrayList displayCards;

    /**
     * Word maps from XmlDataHelper, shuffled in onCreate; setupBoard reads the first cardCount-2
     * of them, so the set must hold at least that many words.
     */
    public ArrayList words;
    public String setName;

    /**
     * "true" or "false" as a string, copied into "ro" of word cards so the adapter knows whether
     * to show romanization.
     */
    public String romanValue;

    public boolean mgeMode;

    public LevelInfo levelInfo;
    public boolean allSoundsLoaded;
    public int loadedCount;
    public int chosenCardSize;
    public int fifthHeight;
    public int heightMargin;

    /**
     * "scores_" plus gameType; finishGame reads "scores_mg" and "scores_mge" by literal name,
     * which match it for those two game types.
     */
    public String scoresKey;

    /**
     * The static helpers reach Activity.onBackPressed through callSuperOnBackPressed, skipping
     * this class's override and its dialogs, so they actually close the screen.
     */
    public static void superBackPressed(VCMemoryGame game) {
        game.callSuperOnBackPressed();
    }

    /**
     * On API 34 and later the transition is handed to ActivityTransitions3; older versions get the
     * slide-in-left and slide-out-right animations through overridePendingTransition.
     */
    public static void applyCloseTransition(VCMemoryGame game) {
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions3.openMemoryGame(game);
            return;
        }
        game.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
    }

    public static void leaveGame(VCMemoryGame game) {
        game.callSuperOnBackPressed();
    }

    public static void closeGame(VCMemoryGame game) {
        game.callSuperOnBackPressed();
    }

    /**
     * Adds up comma-separated integers, counting any unparsable part as 0; for example "30,x,20"
     * gives 50, and "" or "abc" gives 0 because parseInt throws and total stays 0.
     */
    public static int sumScores(String scores) {
        int total = 0;
        // A string without a comma is parsed as a single number.
        if (scores.contains(",")) {
            String[] parts = scores.split(",");
            for (int i = 0; i < parts.length; i++) {
                int value = 0;
                try {
                    value = Integer.parseInt(parts[i]);
                }
                catch (NumberFormatException numberFormatException) {
                }
                total += value;
            }
        } else {
            try {
                total = Integer.parseInt(scores);
            }
            catch (NumberFormatException numberFormatException) {
            }
        }
        return total;
    }

    /**
     * Sets a view's layout size in pixels, height first; the view must already have layout params,
     * and the new values take effect in the layout pass requested first.
     */
    public static void setImageSize(ImageView image, int height, int width) {
        image.requestLayout();
        image.getLayoutParams().height = height;
        image.getLayoutParams().width = width;
    }

    public static void setTextViewSize(TextView text, int height, int width) {
        text.requestLayout();
        text.getLayoutParams().height = height;
        text.getLayoutParams().width = width;
    }

    /**
     * Settles a two-card turn that onItemClick has already compared; it relies on matched,
     * firstIndex and secondIndex from that turn.
     */
    public final void onPairResult() {
        if (matched) {
            updateCounters();
            // Marks both cards as removed ("bkd" "0"), which onItemClick then ignores.
            resetPair(true);
            // A match only ends the game when every pair is matched or no chances remain; for
            // example, the sixth match in "mge" gives matchedCount 6, which is not below cardCount
            // 6, so finishGame runs.
            if (matchedCount < this.cardCount && chances > 0) {
                // Resetting flipCount here lets onItemClick accept the next turn.
                flipCount = 0;
                cardAdapter.notifyDataSetChanged();
            } else {
                finishGame();
            }
        } else {
            // On a miss, flipCount stays at 2, so onItemClick ignores taps until it is reset;
            // chances goes from 12 to 11 on the first miss of a 10-pair game.
            chances--;
            chancesIcon.setImageResource(R.drawable.a_bcard5_sml);
            // The counter briefly shows "-1" with a different icon instead of the remaining
            // chances; updateCounters writes the real number back.
            chancesText.setText("-1");
            new Handler().postDelayed(new MemoryGameRunnable(this, 3), flipDelay);
        }

    }

    /**
     * Shows a short message in a borderless, non-cancelable dialog; when dialogShowing is already
     * true the call is dropped, so toasts never stack.
     */
    public final void showToast(String message) {
        if (!dialogShowing) {
            dialogShowing = true;
            View view = getLayoutInflater().inflate(R.layout.d_toast, null);
            ((TextView)view.findViewById(R.id.toast_text)).setText(message);
            toastDialog = new AlertDialog.Builder(this).create();
            toastDialog.setCancelable(false);
            toastDialog.setView(view);
            toastDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The dialog is shown, then the runnable is posted on its decor view with a 1000 ms
            // delay.
            toastDialog.show();
            toastDialog.getWindow().getDecorView().postDelayed(new MemoryGameRunnable(this, 1), 1000L);
        }
    }

    /**
     * Joins a label and the on/off word for the current key language, for example "Sounds: " plus
     * the string named by getOnOffFlagName; that string resource must exist, or getString fails.
     */
    public final String buildHint(String label, boolean enabled) {
        return new StringBuilder(label + ": ")
                .append(getString(getResources().getIdentifier(AppUtilsKt.getOnOffFlagName(keyLanguage, enabled), "string", getPackageName())))
                .toString();
    }

    /**
     * Reopens the preference file and stores one boolean toggle through QuizUtils.
     */
    public final void saveToggle(String key, boolean value) {
        prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
        QuizUtils.savePreferenceBoolean(prefs, key, value);
    }

    public final void updateCounters() {
        // The score is written with a leading space; the chances count is written as it is.
        scoreText.setText(" " + String.valueOf(score));
        chancesText.setText(String.valueOf(chances));
    }

    /**
     * Replaces the displayed maps at firstIndex and secondIndex with new maps, so boardCards and
     * originalCards are never changed; cleared=true removes the pair, and false turns both cards
     * face down again.
     */
    public final void resetPair(boolean cleared) {
        HashMap firstCard = new HashMap();
        HashMap secondCard = new HashMap();
        firstCard.put("pos", "0");
        firstCard.put("lan", "");
        firstCard.put("r", "");
        firstCard.put("ro", "");
        secondCard.put("pos", "0");
        secondCard.put("lan", "");
        secondCard.put("r", "");
        secondCard.put("ro", "");
        if (cleared) {
            firstCard.put("bkd", "0");
            secondCard.put("bkd", "0");
        } else {
            // The face-down look is copied from originalCards so each card gets back the same back
            // it had before it was turned.
            firstCard.put("bkd", (String)((HashMap)originalCards.get(firstIndex)).get("bkd"));
            secondCard.put("bkd", (String)((HashMap)originalCards.get(secondIndex)).get("bkd"));
        }
        displayCards.set(firstIndex, firstCard);
        displayCards.set(secondIndex, secondCard);
    }

    /**
     * Scores the finished game, saves the per-set score and the last-five history with commit,
     * builds LevelInfo, and then calls onBackPressed with gameOver set to run the end-of-game
     * flow.
     */
    public final void finishGame() {
        if (gameType.equals("mge")) {
            // Integer division: 4 matches in "mge" give 400/6 = 66, and 6 give 100.
            gameScore = score * 100 / 6;
        } else {
            gameScore = score * 10;
        }
        bonus = 0;
        // The default "0" has length 1, so the split below always runs when no scores are saved
        // yet.
        String savedScores = prefs.getString(scoresKey, "0");
        if (gameScore > 0) {
            if (savedScores.length() > 0) {
                String[] setScores = savedScores.split(",");
                int index = setIndex;
                // A setIndex past the stored entries earns no bonus, but updateScoreAt is still
                // called to write the new score at that index.
                if (setScores.length > index) {
                    int previousScore = 0;
                    try {
                        previousScore = Integer.parseInt(setScores[index]);
                    }
                    catch (NumberFormatException numberFormatException) {
                    }
                    // For example, a saved 50 and a new 66 give an improvement of 16 and a bonus
                    // of 160; a lower score gives no bonus.
                    int improvement = gameScore - previousScore;
                    if (improvement > 0) {
                        bonus = improvement * 10;
                    }
                }
            }
            // Nothing is written when gameScore is 0, so a game with no matches never overwrites a
            // saved score.
            String updatedScores = XmlDataHelper.updateScoreAt(gameScore, savedScores, setIndex);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(scoresKey, updatedScores);
            editor.commit();
        }
        String fiveScoresKey = getString(R.string.sp_fivescores);
        int[] recentScores = new int[5];
        // The history is five comma-separated numbers, oldest first; the code reads fields 1 to 4,
        // so the stored value needs at least five fields, as the default gives.
        String[] storedScores = prefs.getString(fiveScoresKey, "0,0,0,0,0").split(",");
        int firstStored = 0;
        try {
            firstStored = Integer.parseInt(storedScores[1]);
        }
        catch (NumberFormatException numberFormatException) {
        }
        // The labeled block lets the seeding case skip the copy loop with break fill.
        fill: {
            // Default scores are used while no earlier scores are saved
            if (firstStored == 0) {
                int secondStored = 0;
                try {
                    secondStored = Integer.parseInt(storedScores[2]);
                }
                catch (NumberFormatException numberFormatException) {
                }
                if (secondStored == 0) {
                    int thirdStored = 0;
                    try {
                        thirdStored = Integer.parseInt(storedScores[3]);
                    }
                    catch (NumberFormatException numberFormatException) {
                    }
                    if (thirdStored == 0) {
                        int fourthStored = 0;
                        try {
                            fourthStored = Integer.parseInt(storedScores[4]);
                        }
                        catch (NumberFormatException numberFormatException) {
                        }
                        if (fourthStored == 0) {
                            recentScores[0] = 10;
                            recentScores[1] = 20;
                            recentScores[2] = 30;
                            recentScores[3] = 40;
                            break fill;
                        }
                    }
                }
            }
            // Shifts the history left, dropping the oldest entry: "10,20,30,40,66" followed by a
            // new 80 becomes "20,30,40,66,80".
            for (int i = 0; i < 4; ++i) {
                int value = 0;
                try {
                    value = Integer.parseInt(storedScores[i + 1]);
                }
                catch (NumberFormatException numberFormatException) {
                }
                recentScores[i] = value;
            }
        }
        recentScores[4] = gameScore;
        String fiveScores = recentScores[0] + "," + recentScores[1] + "," + recentScores[2] + "," + recentScores[3] + "," + recentScores[4];
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(fiveScoresKey, fiveScores);
        editor.commit();
        int mgScores = sumScores(prefs.getString("scores_mg", "0"));
        // Points for the level come from the sums of both game types' score lists, times 10; for
        // example, sums of 100 and 66 give 1660.
        int totalPoints = (sumScores(prefs.getString("scores_mge", "0")) + mgScores) * 10;
        levelInfo = new LevelInfo(totalPoints, totalPoints, bonus, getResources().getStringArray(R.array.achievement_mg), getResources().getStringArray(R.array.achievement_images_mg), getResources().getIntArray(R.array.achievement_pt_req_mg), false, 0);
        // gameOver must be set before onBackPressed, or the pause menu would open instead of the
        // end-of-game flow.
        gameOver = true;
        onBackPressed();
    }

    /**
     * Builds a fresh board: one image card and one word card per word pair, plus two picture-only
     * pairs, all face down in display order and shuffled face-up in boardCards. It also resets
     * chances, flipCount, matchedCount and score.
     */
    public final void setupBoard() {
        String[] firstBacks = new String[] {"a_gem_turq", "a_gem_green", "a_cup_silver"};
        String[] secondBacks = new String[] {"a_gem_pink", "a_gem_red", "a_cup_gold"};
        Random random = new Random();
        this.cardBackA = firstBacks[random.nextInt(3)];
        this.cardBackB = secondBacks[random.nextInt(3)];
        // Reusing the existing lists keeps the adapter bound to the same displayCards instance on
        // a second call.
        if (this.boardCards != null) {
            this.boardCards.clear();
            this.originalCards.clear();
            this.displayCards.clear();
        } else {
            this.boardCards = new ArrayList();
            this.originalCards = new ArrayList();
            this.displayCards = new ArrayList();
        }
        this.chances = 12;
        if (this.gameType.equals("mge")) {
            this.cardCount = 6;
            this.chances = 8;
        }
        if (this.showRomanization) {
            this.romanValue = "true";
        } else {
            this.romanValue = "false";
        }
        // Each index i yields two cards with "pos" i; with cardCount 6, i 0 to 3 take the first
        // four words, i 4 is the cardBackA pair, i 5 is the cardBackB pair, so 12 cards in all.
        for (int i = 0; i < this.cardCount; ++i) {
            HashMap imageCard = new HashMap();
            imageCard.put("pos", String.valueOf(i));
            imageCard.put("lan", "");
            imageCard.put("r", "");
            imageCard.put("ro", "");
            // Picture cards leave "ro" empty, which keeps the romanization toggle in onClick from
            // touching them.
            if (i < this.cardCount - 2) {
                imageCard.put("bkd", (String)((HashMap)this.words.get(i)).get(this.imageKey));
            } else if (i == this.cardCount - 2) {
                imageCard.put("bkd", this.cardBackA);
            } else if (i == this.cardCount - 1) {
                imageCard.put("bkd", this.cardBackB);
            }
            this.boardCards.add(imageCard);
            HashMap wordCard = new HashMap();
            wordCard.put("pos", String.valueOf(i));
            if (i < this.cardCount - 2) {
                // Word cards use the a_card2 background; onItemClick and showMatchDialog tell word
                // from picture by "lan", or by this value.
                wordCard.put("bkd", "a_card2");
                wordCard.put("lan", (String)((HashMap)this.words.get(i)).get(this.baseLanguageKey));
                if (this.usesPhonetics) {
                    wordCard.put("r", (String)((HashMap)this.words.get(i)).get(this.romLanguageKey));
                } else {
                    wordCard.put("r", "");
                }
                wordCard.put("ro", this.romanValue);
            } else if (i == this.cardCount - 2) {
                wordCard.put("lan", "");
                wordCard.put("r", "");
                wordCard.put("bkd", this.cardBackA);
                wordCard.put("ro", "");
            } else if (i == this.cardCount - 1) {
                wordCard.put("lan", "");
                wordCard.put("r", "");
                wordCard.put("bkd", this.cardBackB);
                wordCard.put("ro", "");
            }
            this.boardCards.add(wordCard);
        }
        // Each grid position gets a face-down back picked at random between two drawables, and the
        // same map goes into originalCards and displayCards.
        Random backRandom = new Random();
        for (int i = 0; i < this.cardCount; ++i) {
            int firstChoice = backRandom.nextInt(2);
            int secondChoice = backRandom.nextInt(2);
            String firstBack = firstChoice == 0 ? "a_card3" : "a_card";
            String secondBack = secondChoice == 0 ? "a_card3" : "a_card";
            HashMap firstCard = new HashMap();
            firstCard.put("pos", "0");
            firstCard.put("bkd", firstBack);
            firstCard.put("lan", "");
            firstCard.put("r", "");
            firstCard.put("ro", "");
            HashMap secondCard = new HashMap();
            secondCard.put("pos", "0");
            secondCard.put("bkd", secondBack);
            secondCard.put("lan", "");
            secondCard.put("r", "");
            secondCard.put("ro", "");
            this.originalCards.add(firstCard);
            this.originalCards.add(secondCard);
            this.displayCards.add(firstCard);
            this.displayCards.add(secondCard);
        }
        // Only boardCards is shuffled; the face-down lists stay in build order, so a card's face
        // is known only by looking it up in boardCards.
        Collections.shuffle(this.boardCards);
        this.flipCount = 0;
        this.matchedCount = 0;
        this.score = 0;
    }

    /**
     * Outside a finished game this opens the pause menu and never calls super, so leaving goes
     * through the static helpers; after finishGame it runs the study-streak flow instead.
     */
    @Override
    public final void onBackPressed() {
        if (this.gameOver) {
            this.messageStyle = 2;
            // recordSession decides the branch: when it returns true, a streak dialog is built;
            // otherwise only a MemoryGameRunnable with code 4 is posted after 600 ms.
            if (this.studyStreak.recordSession()) {
                int streak = this.studyStreak.currentStreak();
                int style = this.messageStyle;
                View view = this.getLayoutInflater().inflate(R.layout.d_answer_text, null);
                RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.rLayoutD);
                ImageView imageView = (ImageView)view.findViewById(R.id.iDisplayD);
                TextView textView = (TextView)view.findViewById(R.id.tTextD);
                ImageView dismissButton = (ImageView)view.findViewById(R.id.bDismissD);
                imageView.setBackgroundResource(R.drawable.a_rt_r16p8_wstreak);
                if (this.darkMode) {
                    relativeLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
                    textView.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                    textView.setTextColor(this.getResources().getColor(R.color.grey_3));
                }
                if (this.largeText) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32.0f);
                }
                // The streak image is resolved by its drawable name from StudyStreak.imageName
                // with style 2.
                imageView.setImageResource(this.getResources().getIdentifier(StudyStreak.imageName(streak, 2), "drawable", this.getPackageName()));
                textView.setText(this.studyStreak.dialogText(streak, this.keyLanguage, style));
                setImageSize(dismissButton, this.buttonSize, this.buttonSize);
                this.answerDialog = new AlertDialog.Builder(this).create();
                this.answerDialog.setCancelable(false);
                this.answerDialog.setView(view);
                if (this.answerDialog.getWindow() != null) {
                    this.answerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                }
                // The streak dialog is built but not shown here; a MemoryGameRunnable with code 0
                // is posted after 300 ms, and the dismiss button gets listener code 2.
                new Handler().postDelayed(new MemoryGameRunnable(this, 0), 300L);
                dismissButton.setOnClickListener(new MemoryGameClickListener(this, 2));
            } else {
                new Handler().postDelayed(new MemoryGameRunnable(this, 4), 600L);
            }
        } else if (!this.dialogShowing) {
            this.dialogShowing = true;
            View view = this.getLayoutInflater().inflate(R.layout.d_back_menu, null);
            RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.rLayoutB);
            ImageView menuButton = (ImageView)view.findViewById(R.id.bMenu);
            ImageView dismissButton = (ImageView)view.findViewById(R.id.bDismissB);
            if (this.darkMode) {
                relativeLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
            }
            this.backDialog = new AlertDialog.Builder(this).create();
            this.backDialog.setCancelable(false);
            this.backDialog.setView(view);
            this.backDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.backDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            this.backDialog.show();
            // The menu button gets MemoryGameClickListener code 0 and the dismiss button code 1.
            menuButton.setOnClickListener(new MemoryGameClickListener(this, 0));
            dismissButton.setOnClickListener(new MemoryGameClickListener(this, 1));
        }
    }

    /**
     * Handles the four toolbar buttons; each toggle flips its flag, saves it, swaps the button's
     * square icon, and announces the new state with showToast.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iAnswers: {
                boolean bl = !this.showAnswers;
                this.showAnswers = bl;
                this.saveToggle(this.getString(R.string.answers_off), bl);
                this.answersButton.setBackgroundResource(this.getResources().getIdentifier(AppUtilsKt.getSquareIconName(this.showAnswers), "drawable", this.getPackageName()));
                bl = this.showAnswers;
                this.showToast(this.buildHint(this.getString(this.getResources().getIdentifier("is_sa_" + this.keyLanguage, "string", this.getPackageName())), bl));
                // Showing answers also lengthens the pause after a miss from 1000 ms to 1500 ms.
                this.flipDelay = this.showAnswers ? 1500L : 1000L;
                break;
            }
            case R.id.iSounds: {
                this.soundsOff = !this.soundsOff;
                this.saveToggle(this.getString(R.string.sounds_off), this.soundsOff);
                this.soundsButton.setBackgroundResource(this.getResources().getIdentifier(AppUtilsKt.getSquareIconName(this.soundsOff), "drawable", this.getPackageName()));
                boolean bl = this.soundsOff;
                this.showToast(this.buildHint(this.getString(this.getResources().getIdentifier("is_gs_" + this.keyLanguage, "string", this.getPackageName())), bl));
                break;
            }
            case R.id.iGoBack: {
                this.onBackPressed();
                break;
            }
            case R.id.iTextFormat: {
                this.showRomanization = !this.showRomanization;
                this.saveToggle(this.getString(R.string.roman_off), this.showRomanization);
                this.textFormatButton.setBackgroundResource(this.getResources().getIdentifier(AppUtilsKt.getSquareIconName(this.showRomanization), "drawable", this.getPackageName()));
                boolean bl = this.showRomanization;
                this.showToast(this.buildHint(this.getString(this.getResources().getIdentifier("is_rom_" + this.keyLanguage, "string", this.getPackageName())), bl));
                this.romanValue = this.showRomanization ? "true" : "false";
                // Only word cards carry a non-empty "ro", so picture and bonus cards are skipped;
                // revealed cards in displayCards are the same map objects as in boardCards, so
                // they redraw with the new flag after notifyDataSetChanged.
                for (int i = 0; i < this.cardCount * 2; ++i) {
                    HashMap hashMap = (HashMap)this.boardCards.get(i);
                    if (((String)hashMap.get("ro")).equals("")) continue;
                    hashMap.put("ro", this.romanValue);
                }
                this.cardAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Sets up the whole screen in order: settings, word data, board, sizes, views, adapter and
     * listeners, then an instructions dialog on the first three launches.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // requestWindowFeature must run before setContentView, which comes later in this method.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.appLanguage = this.getString(R.string.app_language);
        this.baseLanguageKey = this.getString(R.string.base_language_key);
        this.enLanguageKey = this.getString(R.string.en_language_key);
        this.imageKey = this.getString(R.string.image_key);
        this.romLanguageKey = this.getString(R.string.rom_language_key);
        this.usesPhonetics = AppUtilsKt.isYes(this.getString(R.string.uses_phonetics));
        this.setNoKey = this.getString(R.string.set_no);
        this.gameTypeKey = this.getString(R.string.key_qt);
        this.appRatedKey = this.getString(R.string.sp_apprated);
        this.prefs = this.getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
        this.largeText = this.prefs.getBoolean(this.getString(R.string.sp_lgelayout), false);
        // Sounds default to off, and the game type defaults to "mge" when no preference is stored.
        this.soundsOff = this.prefs.getBoolean(this.getString(R.string.sounds_off), true);
        this.keyLanguage = this.prefs.getString(this.getString(R.string.sp_keylang), this.enLanguageKey);
        this.showRomanization = this.prefs.getBoolean(this.getString(R.string.roman_off), false);
        this.darkMode = this.prefs.getBoolean(this.getString(R.string.dark_mode), false);
        this.prefs.getBoolean("DALVIVEL", false);
        this.prefs.getString(this.getString(R.string.key_ct), "MemoryGame");
        this.appRated = this.prefs.getBoolean(this.appRatedKey, false);
        this.gameType = this.prefs.getString(this.gameTypeKey, "mge");
        this.scoresKey = "scores_" + this.gameType;
        this.showAnswers = this.prefs.getBoolean(this.getString(R.string.answers_off), false);
        this.flipDelay = this.showAnswers ? 1500L : 1000L;
        Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            this.setIndex = extras.getInt(this.setNoKey, 0);
            this.setName = extras.getString(this.getString(R.string.setname));
        }
        // Shuffling before setupBoard means each game takes a random subset of the set's words.
        this.words = XmlDataHelper.buildSimpleList(this, this.appLanguage.equals("ma") ? XmlDataHelper.readAttributeValues(this, "z_games_v1m", this.setName) : XmlDataHelper.readAttributeValues(this, "z_games_v1", this.setName), this.keyLanguage);
        Collections.shuffle(this.words);
        this.setupBoard();
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;
        // For a 1080-pixel-wide screen: mgeLargeCardSize 270, barHeight 135, iconSize 108,
        // cardSize 237, matchImageSize 464, mgeCardSize 324 and largeCardSize 216.
        this.mgeLargeCardSize = widthPixels / 4;
        this.barHeight = widthPixels / 8;
        this.iconSize = widthPixels / 10;
        this.cardSize = widthPixels * 22 / 100;
        this.matchImageSize = widthPixels * 43 / 100;
        this.mgeCardSize = widthPixels * 30 / 100;
        this.largeCardSize = widthPixels / 5;
        // In large-text mode the smaller width fraction is used for cards: w/4 instead of 30% in
        // "mge", and w/5 instead of 22% otherwise.
        this.chosenCardSize = this.largeText ? this.largeCardSize : this.mgeLargeCardSize;
        this.fifthHeight = heightPixels / 5;
        this.heightMargin = heightPixels * 5 / 100;
        this.buttonSize = heightPixels / 10;
        this.setContentView(R.layout.grid_match);
        this.rootLayout = (RelativeLayout)this.findViewById(R.id.rLayout);
        this.goBackButton = (ImageView)this.findViewById(R.id.iGoBack);
        this.soundsButton = (ImageView)this.findViewById(R.id.iSounds);
        this.answersButton = (ImageView)this.findViewById(R.id.iAnswers);
        this.textFormatButton = (ImageView)this.findViewById(R.id.iTextFormat);
        this.scoreLayout = (LinearLayout)this.findViewById(R.id.lScore);
        this.chancesLayout = (LinearLayout)this.findViewById(R.id.lChances);
        this.scoreIcon = (ImageView)this.scoreLayout.findViewById(R.id.iIcon);
        this.scoreText = (TextView)this.scoreLayout.findViewById(R.id.tText);
        this.chancesIcon = (ImageView)this.chancesLayout.findViewById(R.id.iIcon);
        this.chancesText = (TextView)this.chancesLayout.findViewById(R.id.tText);
        this.topText = (TextView)this.findViewById(R.id.tTop);
        if (this.darkMode) {
            this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.grey_75));
            this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.grey_75));
            this.rootLayout.setBackgroundColor(this.getResources().getColor(R.color.grey_75));
        } else {
            this.getWindow().setNavigationBarColor(this.getResources().getColor(R.color.blue_x));
            this.getWindow().setStatusBarColor(this.getResources().getColor(R.color.blue_x));
            this.rootLayout.setBackgroundColor(this.getResources().getColor(R.color.light_blue_300));
        }
        this.scoreIcon.setImageResource(R.drawable.a_bcard6_sml);
        this.chancesIcon.setImageResource(R.drawable.a_bcard4_sml);
        if (!this.largeText) {
            this.scoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
            this.chancesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
        } else {
            this.scoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.0f);
            this.chancesText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.0f);
        }
        setImageSize(this.scoreIcon, this.iconSize, this.iconSize);
        setImageSize(this.chancesIcon, this.iconSize, this.iconSize);
        this.scoreLayout.requestLayout();
        this.scoreLayout.getLayoutParams().height = this.barHeight;
        this.chancesLayout.requestLayout();
        this.chancesLayout.getLayoutParams().height = this.barHeight;
        setTextViewSize(this.topText, this.buttonSize, this.buttonSize);
        this.soundsButton.setBackgroundResource(this.getResources().getIdentifier(AppUtilsKt.getSquareIconName(this.soundsOff), "drawable", this.getPackageName()));
        this.answersButton.setBackgroundResource(this.getResources().getIdentifier(AppUtilsKt.getSquareIconName(this.showAnswers), "drawable", this.getPackageName()));
        // Without phonetics the text-format button is hidden but keeps its space; with phonetics
        // its image is looked up by the app language name.
        if (!this.usesPhonetics) {
            this.textFormatButton.setVisibility(View.INVISIBLE);
        } else {
            if (!this.appLanguage.equals("ar") && !this.appLanguage.equals("hi")) {
                this.textFormatButton.setImageResource(this.getResources().getIdentifier("mi_changelanguage_" + this.appLanguage, "drawable", this.getPackageName()));
            } else {
                this.textFormatButton.setImageResource(this.getResources().getIdentifier("mi_changelanguage_chs", "drawable", this.getPackageName()));
            }
            this.textFormatButton.setBackgroundResource(this.getResources().getIdentifier(AppUtilsKt.getSquareIconName(this.showRomanization), "drawable", this.getPackageName()));
        }
        GridView gridView = (GridView)this.findViewById(R.id.gridView);
        GridView smallGridView = (GridView)this.findViewById(R.id.gridViewS);
        // The "mge" game uses gridViewS and the other game uses gridView; the unused grid is made
        // invisible, not removed.
        if (this.gameType.equals("mge")) {
            this.mgeMode = true;
            this.cardAdapter = this.largeText ? new CardGridAdapter(this, this.displayCards, this.usesPhonetics, this.largeText, this.mgeLargeCardSize, this.mgeMode) : new CardGridAdapter(this, this.displayCards, this.usesPhonetics, this.largeText, this.mgeCardSize, this.mgeMode);
            smallGridView.setAdapter(this.cardAdapter);
            smallGridView.setOnItemClickListener(this);
            gridView.setVisibility(View.INVISIBLE);
        } else {
            this.cardAdapter = this.largeText ? new CardGridAdapter(this, this.displayCards, this.usesPhonetics, this.largeText, this.largeCardSize, this.mgeMode) : new CardGridAdapter(this, this.displayCards, this.usesPhonetics, this.largeText, this.cardSize, this.mgeMode);
            gridView.setAdapter(this.cardAdapter);
            gridView.setOnItemClickListener(this);
            smallGridView.setVisibility(View.INVISIBLE);
        }
        this.goBackButton.setOnClickListener(this);
        this.soundsButton.setOnClickListener(this);
        this.answersButton.setOnClickListener(this);
        this.textFormatButton.setOnClickListener(this);
        InsetsPaddingListener insetsPaddingListener = new InsetsPaddingListener(this.rootLayout.getPaddingLeft(), this.rootLayout.getPaddingTop(), this.rootLayout.getPaddingRight(), this.rootLayout.getPaddingBottom(), 16);
        ViewCompat.setOnApplyWindowInsetsListener(this.rootLayout, insetsPaddingListener);
        // The counters are filled only after their views are found above, and studyStreak must
        // exist before onBackPressed reaches its game-over branch.
        this.updateCounters();
        this.studyStreak = new StudyStreak(this);
        this.prefs = this.getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
        String instCountKey = AppUtilsKt.getInstCountKey("MG");
        int instCount = this.prefs.getInt(instCountKey, 0);
        // The instructions dialog appears on the first three launches only; the count is saved
        // before the dialog is shown.
        if (instCount < 3) {
            String instAssetName = AppUtilsKt.getInstAssetName("MG", this.appLanguage);
            String instTextName = AppUtilsKt.getCourseFlagName("MG", this.keyLanguage);
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putInt(instCountKey, instCount + 1);
            editor.commit();
            View view = this.getLayoutInflater().inflate(R.layout.d_inst_image_text, null);
            RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.rLayoutI);
            View instImage = (ImageView)view.findViewById(R.id.iInst);
            TextView textView = (TextView)view.findViewById(R.id.tInst);
            ImageView imageView = (ImageView)view.findViewById(R.id.bDismissI);
            if (this.darkMode) {
                relativeLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
                textView.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                textView.setTextColor(this.getResources().getColor(R.color.grey_3));
            }
            if (this.largeText) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
            }
            instImage.setBackgroundResource(this.getResources().getIdentifier(instAssetName, "drawable", this.getPackageName()));
            textView.setText(this.getString(this.getResources().getIdentifier(instTextName, "string", this.getPackageName())));
            this.instDialog = new AlertDialog.Builder(this).create();
            this.instDialog.setCancelable(false);
            this.instDialog.setView(view);
            this.instDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            this.instDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            this.instDialog.show();
            // The dismiss button of the instructions dialog gets MemoryGameClickListener code 3.
            imageView.setOnClickListener(new MemoryGameClickListener(this, 3));
        }
    }

    /**
     * Dismisses each dialog that is still on screen so that none outlives the Activity's window.
     */
    @Override
    public final void onDestroy() {
        Dialog dialog;
        if ((dialog = this.matchDialog) != null && dialog.isShowing()) {
            this.matchDialog.dismiss();
        }
        if ((dialog = this.extraDialog) != null && dialog.isShowing()) {
            this.extraDialog.dismiss();
        }
        if ((dialog = this.instDialog) != null && dialog.isShowing()) {
            this.instDialog.dismiss();
        }
        if ((dialog = this.answerDialog) != null && dialog.isShowing()) {
            this.answerDialog.dismiss();
        }
        if ((dialog = this.toastDialog) != null && dialog.isShowing()) {
            this.toastDialog.dismiss();
        }
        if ((dialog = this.backDialog) != null && dialog.isShowing()) {
            this.backDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // Removed cards ("bkd" "0") ignore taps.
        if (!((String)((HashMap)this.displayCards.get(position)).get("bkd")).equals("0")) {
            int flips = this.flipCount;
            // A tap counts only while fewer than two cards are turned, and tapping the first card
            // again does nothing.
            if ((flips != 1 || position != this.firstIndex) && flips < 2) {
                // Revealing puts the boardCards map itself into displayCards, so later changes to
                // that map, such as "ro", show on the grid.
                HashMap card = (HashMap)this.boardCards.get(position);
                this.displayCards.set(position, card);
                this.cardAdapter.notifyDataSetChanged();
                if (this.flipCount == 0) {
                    this.firstPos = Integer.parseInt((String)card.get("pos"));
                    this.firstIndex = position;
                } else {
                    int pos = Integer.parseInt((String)card.get("pos"));
                    this.secondIndex = position;
                    // Cards match when their "pos" values are equal, meaning they came from the
                    // same index i in setupBoard.
                    if (this.firstPos == pos) {
                        this.matched = true;
                        this.score++;
                        this.matchedCount++;
                        // The matched pair's image and words are read here but not used further
                        if (((String)((HashMap)this.boardCards.get(this.firstIndex)).get("bkd")).equals("a_card2")) {
                            String image = (String)((HashMap)this.boardCards.get(this.secondIndex)).get("bkd");
                            if (this.usesPhonetics && !this.showRomanization) {
                                String word = (String)((HashMap)this.boardCards.get(this.firstIndex)).get("lan");
                                String roman = (String)((HashMap)this.boardCards.get(this.firstIndex)).get("r");
                            } else {
                                String word = (String)((HashMap)this.boardCards.get(this.firstIndex)).get("lan");
                            }
                        } else {
                            String image = (String)((HashMap)this.boardCards.get(this.firstIndex)).get("bkd");
                            if (this.usesPhonetics && !this.showRomanization) {
                                String word = (String)((HashMap)this.boardCards.get(this.secondIndex)).get("lan");
                                String roman = (String)((HashMap)this.boardCards.get(this.secondIndex)).get("r");
                            } else {
                                String word = (String)((HashMap)this.boardCards.get(this.secondIndex)).get("lan");
                            }
                        }
                        this.showMatchDialog();
                    } else {
                        this.matched = false;
                        // With answers shown, a miss skips the dialog and goes straight to
                        // onPairResult; otherwise the dialog shows both cards first.
                        if (this.showAnswers) {
                            this.onPairResult();
                        } else {
                            this.showMatchDialog();
                        }
                    }
                }
                // Counting after the comparison leaves flipCount at 1 after the first card and 2
                // after the second.
                ++this.flipCount;
            }
        }
    }

    /**
     * The SoundPool is released on every pause and rebuilt in onResume, so the sound IDs are valid
     * only between those two calls.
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
        // Each resume creates a new pool and loads four clips; the ID of a_wrong is not kept.
        this.soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), 2);
        this.soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 9));
        this.correctSound = this.soundPool.load(this, R.raw.a_correct, 1);
        this.soundPool.load(this, R.raw.a_wrong, 1);
        this.winSound = this.soundPool.load(this, R.raw.a_win, 1);
        this.defeatSound = this.soundPool.load(this, R.raw.a_defeat, 1);
        // On API 34 and later the transition is set through ActivityTransitions3 on each resume.
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions3.closeMemoryGame(this);
        }
    }

    /**
     * Builds the dialog that shows both turned cards: images from the cards' "bkd" names and words
     * from "lan", plus "r" on a second line when phonetics is on and romanization is off.
     */
    public final void showMatchDialog() {
        View view = this.getLayoutInflater().inflate(R.layout.d_match2, null);
        RelativeLayout relativeLayout = (RelativeLayout)view.findViewById(R.id.rLayoutM);
        ImageView displayImage = (ImageView)view.findViewById(R.id.iDisplayM);
        ImageView firstImage = (ImageView)view.findViewById(R.id.iImage1);
        ImageView secondImage = (ImageView)view.findViewById(R.id.iImage2);
        TextView firstWord = (TextView)view.findViewById(R.id.tWord1);
        TextView secondWord = (TextView)view.findViewById(R.id.tWord2);
        ImageView dismissButton = (ImageView)view.findViewById(R.id.iDismissM);
        if (this.darkMode) {
            relativeLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
            displayImage.setBackgroundResource(R.drawable.a_rt_r16p16_g60);
            firstWord.setBackgroundResource(R.drawable.a_rt_r8p4_g60);
            firstWord.setTextColor(this.getResources().getColor(R.color.grey_3));
            secondWord.setBackgroundResource(R.drawable.a_rt_r8p4_g60);
            secondWord.setTextColor(this.getResources().getColor(R.color.grey_3));
        }
        if (this.largeText) {
            firstWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32.0f);
            secondWord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32.0f);
        }
        setImageSize(firstImage, this.matchImageSize, this.matchImageSize);
        setImageSize(secondImage, this.matchImageSize, this.matchImageSize);
        setTextViewSize(firstWord, this.matchImageSize, this.matchImageSize);
        setTextViewSize(secondWord, this.matchImageSize, this.matchImageSize);
        if (this.matched) {
            displayImage.setImageResource(R.drawable.a_bunnysml);
        } else {
            displayImage.setImageResource(R.drawable.a_bunnysad);
        }
        firstImage.setBackgroundResource(this.getResources().getIdentifier((String)((HashMap)this.boardCards.get(this.firstIndex)).get("bkd"), "drawable", this.getPackageName()));
        secondImage.setBackgroundResource(this.getResources().getIdentifier((String)((HashMap)this.boardCards.get(this.secondIndex)).get("bkd"), "drawable", this.getPackageName()));
        // Cards with no word text (picture and bonus cards) get a zero-height, invisible text view
        // so only the image shows.
        if (((String)((HashMap)this.boardCards.get(this.firstIndex)).get("lan")).equals("")) {
            firstWord.requestLayout();
            firstWord.getLayoutParams().height = 0;
            firstWord.setVisibility(View.INVISIBLE);
        } else if (this.usesPhonetics && !this.showRomanization) {
            firstWord.setText(new StringBuilder().append((String)((HashMap)this.boardCards.get(this.firstIndex)).get("lan")).append("\n").append((String)((HashMap)this.boardCards.get(this.firstIndex)).get("r")).toString());
        } else {
            firstWord.setText((CharSequence)((HashMap)this.boardCards.get(this.firstIndex)).get("lan"));
        }
        if (((String)((HashMap)this.boardCards.get(this.secondIndex)).get("lan")).equals("")) {
            secondWord.requestLayout();
            secondWord.getLayoutParams().height = 0;
            secondWord.setVisibility(View.INVISIBLE);
        } else if (this.usesPhonetics && !this.showRomanization) {
            secondWord.setText(new StringBuilder().append((String)((HashMap)this.boardCards.get(this.secondIndex)).get("lan")).append("\n").append((String)((HashMap)this.boardCards.get(this.secondIndex)).get("r")).toString());
        } else {
            secondWord.setText((CharSequence)((HashMap)this.boardCards.get(this.secondIndex)).get("lan"));
        }
        setImageSize(dismissButton, this.buttonSize, this.buttonSize);
        this.matchDialog = new AlertDialog.Builder(this).create();
        this.matchDialog.setCancelable(false);
        this.matchDialog.setView(view);
        this.matchDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        this.matchDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        // The dialog is built but not shown here; a MemoryGameRunnable with code 2 is posted after
        // 1000 ms, and the dismiss button gets listener code 4.
        new Handler().postDelayed(new MemoryGameRunnable(this, 2), 1000L);
        dismissButton.setOnClickListener(new MemoryGameClickListener(this, 4));
    }

    /**
     * Gives the static helpers a way to reach Activity.onBackPressed, which they cannot call
     * directly as super.
     */
    private void callSuperOnBackPressed() {
        super.onBackPressed();
    }

}
