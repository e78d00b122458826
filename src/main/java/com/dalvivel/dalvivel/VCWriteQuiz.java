/*
 * Runs a picture spelling quiz for eight rounds. In each round the answer word's letters are
 * shuffled onto up to 18 buttons, and the user taps them to fill matching slots. onCreate reads
 * preferences and intent extras, loads and shuffles the question list, sizes views from the
 * screen, and prepares the first round. Each round calls loadQuestion and then resetSlots. The
 * skip button grades the typed word, appends to the "xz"-separated answer strings and posts
 * WriteQuizTask steps. advance moves the progress bar, then loads the next round or finishes. The
 * dialogShowing flag is shared by the toast, back and answer paths, and a SoundPool exists only
 * between onResume and onPause.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;

import app.resources.AppUtilsKt;

import app.quiz.PaddingInsetsListener;
import app.quiz.QuizUtils;
import app.quiz.SoundLoadCounter;
import app.quiz.ActivityTransitions2;
import app.quiz.WriteQuizClickListener;
import app.quiz.WriteQuizTask;

import app.util.XmlDataHelper;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;


public class VCWriteQuiz extends Activity implements View.OnClickListener {

    /**
     * correctAnswers, imageKeys and userAnswers each gain one entry per round, and every entry
     * ends in "xz". Index n of each string therefore refers to the same question. typedText holds
     * the letters tapped so far in the current round.
     */
    public String appLanguage, setNoKey, baseLangKey, keyLang, enLangKey, imageKey,
            romLangKey, setName, scoreLabel, answer, answerText, imageName,
            typedText, soundName, meaning, correctAnswers = "", imageKeys = "",
            userAnswers = "";

    public TextView scoreText, totalText, barBackground;
    public ScrollView scrollView;
    public ImageView goBackButton, soundsButton, romanButton, answersButton,
            pictureView, listenButton;
    public ImageView clearButton, skipButton;

    public SharedPreferences prefs;
    public SoundPool soundPool;
    public AlertDialog answerDialog, instructionDialog, toastDialog, backDialog;

    public boolean romanOn, answersOff, correct, soundsOff, usesPhonetics,
            quizFinished, largeText, darkMode, listenEnabled, dialogShowing;
    /**
     * Raw lists. Each entry in questions is a HashMap read with imageKey, baseLangKey, romLangKey,
     * "u" and "a". letters holds the current answer split into one-character Strings, in shuffled
     * order.
     */
    public ArrayList questions, letters;

    /**
     * Index i of letterButtons and answerSlots matches index i of buttonIds and slotIds. The size
     * of 18 equals the answer length cap in loadQuestion. Only wordLength buttons are enabled and
     * each disables itself once tapped, so typedText never grows past the number of slots.
     */
    public final Button[] letterButtons = new Button[18];
    public final TextView[] answerSlots = new TextView[18];

    public static final int ZERO = 0;

    /**
     * Sets the number of rounds and the size of listenSoundIds. onCreate builds barWidth from
     * stepWidth times a literal 8, so the bar reaches its full step length after eight calls to
     * advance.
     */
    public final int questionCount = 8;

    public int score, questionIndex, soundCorrect, soundWrong, progressWidth,
            setNo, stepWidth, wordLength, extraWidth, barWidth, cellWidth,
            cellHeight, imageHeight, imageSize, iconSize, loadedSoundCount;

    /**
     * A listenSoundIds entry holds the SoundPool sample id for that question index. It stays 0
     * when no raw resource matched the question's "a" value.
     */
    public final int[] slotIds = {R.id.l1, R.id.l2, R.id.l3, R.id.l4, R.id.l5,
            R.id.l6, R.id.l7, R.id.l8, R.id.l9, R.id.l10, R.id.l11,
            R.id.l12, R.id.l13, R.id.l14, R.id.l15, R.id.l16, R.id.l17,
            R.id.l18}, buttonIds = {R.id.c1, R.id.c2, R.id.c3, R.id.c4,
            R.id.c5, R.id.c6, R.id.c7, R.id.c8, R.id.c9, R.id.c10,
            R.id.c11, R.id.c12, R.id.c13, R.id.c14, R.id.c15, R.id.c16,
            R.id.c17, R.id.c18}, listenSoundIds = new int [questionCount];

    /**
     * delay is the wait in milliseconds before the follow-up WriteQuizTask after a submit, or
     * after pressing back once the quiz is finished.
     */
    public final long delay = 1200;

    /**
     * skipDelay is the wait before the sound task after a submit. It starts at 200 and is replaced
     * only when the answers toggle is pressed, so a saved answersOff setting does not change it at
     * startup.
     */
    public long skipDelay = 200;

    /**
     * Shows a custom, non-cancelable dialog as a toast. The call does nothing while dialogShowing
     * is already true. Because the flag is set here, the back menu and further toasts are blocked
     * until something clears it.
     */
    public final void showToast(String msg) {
        if (!dialogShowing) {
            dialogShowing = true;

            View view = getLayoutInflater().inflate(R.layout.d_toast, null);

            TextView toastText = view.findViewById(R.id.toast_text);

            toastText.setText(msg);

            toastDialog = new AlertDialog.Builder(this).create();

            toastDialog.setCancelable(false);
            toastDialog.setView(view);

            Window w = toastDialog.getWindow();

            w.setBackgroundDrawableResource(android.R.color.transparent);

            // The dialog is shown; the follow-up task runs on its decor view handler after 1000 ms.
            toastDialog.show();
            toastDialog.getWindow().getDecorView().postDelayed(new WriteQuizTask(this, 0), 1000);
        }
    }

    /**
     * Before the quiz finishes, back opens the back-menu dialog, whose two buttons get
     * WriteQuizClickListener codes 3 and 0. After quizFinished is set, it instead posts
     * WriteQuizTask code 4 after delay. advance reaches this second path at the end of the last
     * round.
     */
    @Override
    public final void onBackPressed() {

        if (!quizFinished) {

            // Guard shared with showToast, so the back menu never opens on top of another tracked
            // dialog.
            if (!dialogShowing) {
                dialogShowing = true;

                // Layout
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.d_back_menu, null);
                RelativeLayout rLayoutBack = layout.findViewById(R.id.rLayoutB);
                ImageView backMenu = layout.findViewById(R.id.bMenu);
                ImageView backDismiss = layout.findViewById(R.id.bDismissB);

                if (darkMode) {
                    rLayoutBack.setBackgroundResource(R.drawable.a_rt_r16_g75);
                }

                // Create dialog
                backDialog = new AlertDialog.Builder(this).create();

                // Not cancelable, so the back key and outside taps cannot close it. Only the two
                // listeners below act on it.
                backDialog.setCancelable(false);
                backDialog.setView(layout);

                // Transparent window background and animation
                Window w = backDialog.getWindow();

                w.setBackgroundDrawableResource(android.R.color.transparent);
                w.getAttributes().windowAnimations = R.style.dialog_animation;

                backDialog.show();

                backMenu.setOnClickListener(new WriteQuizClickListener(this,3));

                backDismiss.setOnClickListener(new WriteQuizClickListener(this, 0));
            }

        } else {

            // The no-argument Handler binds to the calling thread's looper, which is the UI thread
            // here.
            Handler handler = new Handler();

            handler.postDelayed(new WriteQuizTask(this, 4), delay);
        }
    }

    /**
     * Dispatches on the clicked view's id. The three toggles persist a flag, swap the icon and
     * show a label. The listen button plays the current round's sample. Letter buttons forward to
     * pressLetter. Clear restarts the round's input, and skip grades it.
     */
    public void onClick(View v) {

        // i2 is only used by the listen case, to hold a SoundPool sample id.
        int id = v.getId(), i2;

        switch (id) {

            case R.id.iGoBack:
                onBackPressed();
                break;

            case R.id.iSounds:

                // Save the 'sounds off' status
                soundsOff = !soundsOff;

                // The flag is written at once, so a restart restores it through the same
                // preference key read in onCreate.
                saveFlag(getString(R.string.sounds_off), soundsOff);

                // Change picture
                soundsButton.setBackgroundResource(getResources().getIdentifier
                        (AppUtilsKt.getSquareIconName(soundsOff), "drawable",
                                getPackageName()));

                // Set a Toast
                String is_gs_lang = "is_gs_" + keyLang;

                String is_gs = getString(getResources().getIdentifier(is_gs_lang,
                        "string", getPackageName()));

                showToast(formatLabel(is_gs, soundsOff));

                break;

            case R.id.iTextFormat:

                // Save the 'format' status
                romanOn = !romanOn;

                saveFlag(getString(R.string.roman_off), romanOn);

                // Change picture
                romanButton.setBackgroundResource(getResources().getIdentifier
                        (AppUtilsKt.getSquareIconName(romanOn), "drawable",
                                getPackageName()));

                // Set a Toast
                String is_rom_lang = "is_rom_" + keyLang;

                String is_rom = getString(getResources().getIdentifier
                        (is_rom_lang, "string", getPackageName()));

                showToast(formatLabel(is_rom, romanOn));

                break;

            case R.id.iAnswers:

                // Save the 'answers off' status
                answersOff = !answersOff;

                saveFlag(getString(R.string.answers_off), answersOff);

                // Change picture
                answersButton.setBackgroundResource(getResources().getIdentifier
                        (AppUtilsKt.getSquareIconName(answersOff), "drawable",
                                getPackageName()));

                // Set a Toast
                String is_sa_lang = "is_sa_" + keyLang;

                String is_sa = getString(getResources().getIdentifier
                        (is_sa_lang, "string", getPackageName()));

                showToast(formatLabel(is_sa, answersOff));

                // Set answer delay
                skipDelay = AppUtilsKt.getDelayMillis(answersOff);

                break;

            case R.id.bListen:

                // Plays nothing unless listenEnabled is set. questionIndex stays below
                // questionCount during an active round, so the array read is in range.
                if (listenEnabled) {

                    i2 = listenSoundIds [questionIndex];

                    // A value of 0 means onResume found no raw resource for this question. The
                    // user then sees the contact_dev message instead of a sound.
                    if (i2 != ZERO) {
                        soundPool.play(i2, 1f, 1f, 0, 0, 1f);

                    } else {

                        String msg = getString (R.string.contact_dev);

                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
                    }
                }
                break;

            // Each case passes the button at the same index its id has in buttonIds, so c1 maps to
            // index 0 and c18 to index 17.
            case R.id.c1:
                pressLetter(letterButtons [0]);
                break;

            case R.id.c2:
                pressLetter(letterButtons [1]);
                break;

            case R.id.c3:
                pressLetter(letterButtons [2]);
                break;

            case R.id.c4:
                pressLetter(letterButtons [3]);
                break;

            case R.id.c5:
                pressLetter(letterButtons [4]);
                break;

            case R.id.c6:
                pressLetter(letterButtons [5]);
                break;

            case R.id.c7:
                pressLetter(letterButtons [6]);
                break;

            case R.id.c8:
                pressLetter(letterButtons [7]);
                break;

            case R.id.c9:
                pressLetter(letterButtons [8]);
                break;

            case R.id.c10:
                pressLetter(letterButtons [9]);
                break;

            case R.id.c11:
                pressLetter(letterButtons [10]);
                break;

            case R.id.c12:
                pressLetter(letterButtons [11]);
                break;

            case R.id.c13:
                pressLetter(letterButtons [12]);
                break;

            case R.id.c14:
                pressLetter(letterButtons [13]);
                break;

            case R.id.c15:
                pressLetter(letterButtons [14]);
                break;

            case R.id.c16:
                pressLetter(letterButtons [15]);
                break;

            case R.id.c17:
                pressLetter(letterButtons [16]);
                break;

            case R.id.c18:
                pressLetter(letterButtons [17]);
                break;

            case R.id.bClear:
                // Empties typedText and re-enables the current word's buttons with their letters
                // unchanged.
                resetSlots();
                break;

            // Acts as submit. questionIndex moves forward first, so whatever later calls advance
            // sees the next round's index. All inputs are disabled here so that taps during the
            // delay cannot change typedText or move questionIndex again.
            case R.id.bSkip:
                correct = false;

                // Increment
                questionIndex++;

                listenButton.setEnabled(false);
                clearButton.setEnabled(false);
                skipButton.setEnabled(false);

                for (int x = 0; x < letterButtons.length; x++) {
                    letterButtons [x].setEnabled(false);
                }

                // Exact comparison against the upper-cased answer, with each correct round adding
                // 10. For example, answer "CAT" typed "CAT" adds 10 and appends "CATxz". Typing
                // "CTA" adds nothing and appends "CTAxz".
                if (typedText.equals(answer)) {

                    // Increment by a set amount
                    score += 10;

                    // soundName names the drawable shown in displayIcon of the answer dialog
                    // below.
                    soundName = "a_bunnysml";

                    userAnswers = new StringBuilder().append(userAnswers).append(answer).append("xz").toString();

                    correct = true;

                } else {
                    soundName = "a_bunnysad";

                    // An empty attempt is stored as a single space, so userAnswers always gains a
                    // non-empty entry for each round.
                    if (typedText.equals("")) {
                        typedText = " ";
                    }

                    userAnswers = new StringBuilder().append(userAnswers).append(typedText).append("xz").toString();
                }

                if (!soundsOff) {

                    Handler h = new Handler();

                    // The sound step runs skipDelay after the submit and is independent of the
                    // answer dialog and its own delay.
                    h.postDelayed(new WriteQuizTask(this, 1), skipDelay);
                }

                // With answers shown, the dialog is built and styled here, but this method never
                // calls show on it. It posts WriteQuizTask code 3 after delay and gives the
                // dismiss button WriteQuizClickListener code 2. Otherwise, WriteQuizTask code 2 is
                // posted after the same delay.
                if (!answersOff) {

                    // Layout
                    LayoutInflater inflater = getLayoutInflater();
                    View layout = inflater.inflate(R.layout.d_answer_image_text, null);
                    RelativeLayout rLayoutIT = layout.findViewById(R.id.rLayoutD);
                    ImageView displayIcon = layout.findViewById(R.id.iDisplayD);
                    ImageView iIcon = layout.findViewById(R.id.iImageD);
                    TextView textAnswer = layout.findViewById(R.id.tTextD);
                    ImageView iDismiss = layout.findViewById(R.id.bDismissD);

                    if (darkMode) {
                        rLayoutIT.setBackgroundResource(R.drawable.a_rt_r16_g75);
                        displayIcon.setBackgroundResource(R.drawable.a_rt_r16p16_g60);
                        textAnswer.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                        textAnswer.setTextColor(getResources().getColor(R.color.grey_3));
                    }

                    if (largeText) {
                        textAnswer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                    }

                    // Sizes the answer image to a square of imageSize, which is one fifth of the
                    // screen height.
                    setViewSize(iIcon, imageSize, imageSize);

                    displayIcon.setImageResource(getResources().getIdentifier
                            (soundName, "drawable", getPackageName()));

                    iIcon.setBackgroundResource(getResources().getIdentifier
                            (imageName, "drawable", getPackageName()));

                    // answerText is the upper-cased answer on one line and the "u" meaning on the
                    // next, built in loadQuestion.
                    textAnswer.setText(answerText);

                    answerDialog = new AlertDialog.Builder(this).create();

                    answerDialog.setCancelable(false);
                    answerDialog.setView(layout);

                    // Transparent window background
                    Window w = answerDialog.getWindow();
                    w.setBackgroundDrawableResource(android.R.color.transparent);

                    Handler h = new Handler();

                    h.postDelayed(new WriteQuizTask(this, 3), delay);

                    iDismiss.setOnClickListener(new WriteQuizClickListener(this, 2));

                } else {

                    Handler h = new Handler();

                    h.postDelayed(new WriteQuizTask(this, 2), delay);
                }
        }
    }

    /**
     * Appends the button's letter, then disables and greys the button so each letter is used once
     * per attempt. All slots are then rewritten from typedText; for example, after tapping C then
     * A, slot 0 shows C and slot 1 shows A.
     */
    public final void pressLetter(Button button) {

        typedText = typedText + button.getText();

        button.setEnabled(false);

        button.setBackgroundResource(R.drawable.a_wordguess_g);

        for (int i = ZERO; i < typedText.length(); i++) {
            answerSlots[i].setText(typedText.substring(i, i + 1));
        }
    }

    /**
     * Depends on wordLength and letters from loadQuestion, so it must run after it. With
     * wordLength 5, slots and buttons 0 to 4 are visible and reset, and 5 to 17 become invisible.
     */
    public final void resetSlots() {
        // The original button text, in random order, should have
        // already been 'set' in the (random ordered) 'letters' ArrayList in loadQuestion()
        typedText = "";

        for (int i = ZERO; i < answerSlots.length; i++) {
            // Two spaces keep each empty slot's text height so blank cells still display.
            answerSlots [i].setText("  ");

            if (i < wordLength) {
                answerSlots[i].setVisibility(View.VISIBLE);

            } else {
                answerSlots[i].setVisibility(View.INVISIBLE);
            }
        }

        for (int i = ZERO; i < letterButtons.length; i++) {

            if (i < wordLength) {
                letterButtons[i].setVisibility(View.VISIBLE);
                letterButtons[i].setEnabled(true);
                letterButtons[i].setBackgroundResource(R.drawable.a_wordguess_bx);

            } else {
                letterButtons[i].setVisibility(View.INVISIBLE);
            }
        }

        for (int i = ZERO; i < wordLength; i++) {
            // Button i gets shuffled letter i, so the visible buttons together hold exactly the
            // answer's characters.
            letterButtons[i].setText((CharSequence) letters.get(i));
        }
    }

    /**
     * Reads questions at questionIndex, so the list needs an entry at that index. It sets the
     * answer, image and meaning, appends to correctAnswers and imageKeys, splits and shuffles the
     * letters, and sizes the second row of slots.
     */
    public final void loadQuestion() {

        clearButton.setEnabled(true);
        skipButton.setEnabled(true);

        if (listenEnabled) {
            listenButton.setEnabled(true);
        }

        HashMap nextQuestion = (HashMap) questions.get(questionIndex);

        imageName = (String) nextQuestion.get(imageKey);

        int i = getResources().getIdentifier(imageName, "drawable", getPackageName());

        pictureView.setBackgroundResource(i);

        if (!usesPhonetics) {
            // usesPhonetics chooses between the base-language field and the romanised field as the
            // word to spell.
            answer = (String) nextQuestion.get(baseLangKey);

        } else {
            answer = (String) nextQuestion.get(romLangKey);
        }

        // Allow 18 characters, truncate to 18, if length exceeds that
        if (answer.length() > 18) {
            answer = answer.replaceAll(" ", "");

            if (answer.length() > 18) {
                answer = answer.substring(0, 18);
            }
        }

        meaning = (String) nextQuestion.get("u");

        // Get the word to 'guess'
        answer = answer.toUpperCase();

        answerText = answer + "\n" + meaning;

        // Add the answer to the string
        correctAnswers = new StringBuilder().append(correctAnswers).append(answer).append("xz").toString();

        // Add the image name to the string
        imageKeys = new StringBuilder().append(imageKeys).append(imageName).append("xz").toString();

        wordLength = answer.length();

        letters = new ArrayList();

        // Get the characters, create ArrayList
        for (i = ZERO; i < answer.length(); i++) {
            letters.add(answer.substring(i, i + 1));
        }

        // Shuffle the letters ArrayList, then
        // Later, place the shuffled letters in the buttons
        Collections.shuffle(letters);

        // Slots 0 to 8 form the first row. When the word is longer than 9, slots 9 to 17 get
        // cellHeight; otherwise their height is 0, which collapses the second row.
        if (wordLength > 9) {

            for (i = 9; i < 18; i++) {
                answerSlots[i].requestLayout();

                answerSlots[i].getLayoutParams().height = cellHeight;
            }

        } else {

            for (i = 9; i < 18; i++) {
                answerSlots[i].requestLayout();

                answerSlots[i].getLayoutParams().height = ZERO;
            }
        }
    }

    /**
     * Returns "<label>: <state>", where the state text is the string resource named by
     * getOnOffFlagName for keyLang and flagOn.
     */
    public final String formatLabel(String runningLanguage, boolean flagOn) {

        String onOffFlag = AppUtilsKt.getOnOffFlagName(keyLang, flagOn);
        String onOff = getString(getResources().getIdentifier(onOffFlag, "string", getPackageName()));
        String msg = runningLanguage + ": ";

        return new StringBuilder(msg).append(onOff).toString();
    }

    /**
     * Changes the view's existing layout params in place, height first and then width. Note the
     * parameter order is height before width.
     */
    public static void setViewSize(ImageView imageView, int height, int width) {

        imageView.requestLayout();

        imageView.getLayoutParams().height = height;
        imageView.getLayoutParams().width = width;
    }

    /**
     * Grows progressWidth by one stepWidth and recomputes the filled width. For example, a 1080 px
     * screen has stepWidth 45, so after three rounds progressWidth is 135. It loads the next round
     * while questionIndex is below questionCount; otherwise it sets quizFinished and calls
     * onBackPressed, which takes the finished path.
     */
    public static void advance(VCWriteQuiz game) {

        game.progressWidth += game.stepWidth;
        game.barBackground.setWidth(game.barWidth);

        int totalWidth = AppUtilsKt.computeProgressValue
                (game.progressWidth, game.barWidth, game.extraWidth);

        game.totalText.setWidth(totalWidth);

        if (game.questionIndex < game.questionCount) {
            game.loadQuestion();
            game.resetSlots();

        } else {
            // Finish the quiz
            game.quizFinished = true;
            game.onBackPressed();
        }
    }

    // Gives the helper classes access to the default back behaviour
    public static void callSuperBackPressed(VCWriteQuiz game) {
        game.superOnBackPressed();
    }

    /**
     * Reopens the same "prefs_string" file read in onCreate, so the saved flags are visible there
     * on the next launch.
     */
    public final void saveFlag(String key, boolean flag) {

        prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);

        QuizUtils.savePreferenceBoolean(prefs, key, flag);
    }

    /**
     * The order matters here. Strings and preferences are read first, then extras, then the
     * questions. Sizes must exist before the layout is sized, and views must be found before
     * loadQuestion and resetSlots. The instruction dialog comes last.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE); // Remove title bar

        appLanguage = getString(R.string.app_language);

        baseLangKey = getString(R.string.base_language_key);
        enLangKey = getString(R.string.en_language_key);
        imageKey = getString(R.string.image_key);
        romLangKey = getString(R.string.rom_language_key);

        usesPhonetics = AppUtilsKt.isYes(getString(R.string.uses_phonetics));

        scoreLabel = getString(R.string.score);
        setNoKey = getString(R.string.set_no);

        // Restore preferences
        SharedPreferences sharedPref = prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);

        // Each toggle defaults to off, except soundsOff, which defaults to true, so sounds stay
        // silent until the user turns them on.
        answersOff = sharedPref.getBoolean(getString(R.string.answers_off), false);

        largeText = sharedPref.getBoolean(getString(R.string.sp_lgelayout), false);

        soundsOff = sharedPref.getBoolean(getString(R.string.sounds_off), true);

        // keyLang selects the interface language for labels and is also passed to buildSimpleList.
        // It falls back to enLangKey.
        keyLang = sharedPref.getString(getString(R.string.sp_keylang), enLangKey);

        romanOn = sharedPref.getBoolean(getString(R.string.roman_off), false);

        darkMode = sharedPref.getBoolean(getString(R.string.dark_mode), false);

        sharedPref.getBoolean("DALVIVEL", false);

        Intent intent = getIntent();

        Bundle bundle = intent.getExtras();

        // Retrieve extras
        if (bundle != null) {
            // Without extras, setNo stays 0 and setName stays null when passed to the question
            // reader.
            setNo = bundle.getInt(setNoKey, ZERO);

            setName = bundle.getString(getString(R.string.setname));
        }

        // Get the questions
        if (appLanguage.equals("ma")) {
            questions = XmlDataHelper.readAttributeValues(this, "z_games_v1m", setName);

        } else {
            questions = XmlDataHelper.readAttributeValues(this, "z_games_v1", setName);
        }

        questions = XmlDataHelper.buildSimpleList(this, questions, keyLang);

        // Shuffling once per launch randomises which eight entries are asked and their order.
        // loadQuestion and onResume read indexes 0 to 7, so the list needs at least questionCount
        // entries.
        Collections.shuffle(questions);

        // Get device screen measurements
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // For a 1080 x 2340 screen: cellWidth is 108, imageHeight 585, imageSize 468, iconSize 234
        // and cellHeight 187. theHeight * 8 is computed before dividing by 100, which keeps the
        // fraction from being lost.
        int theHeight = displayMetrics.heightPixels, theWidth = displayMetrics.widthPixels;

        cellWidth = theWidth / 10;
        imageHeight = theHeight / 4;
        imageSize = theHeight / 5;
        iconSize = theHeight / 10;
        cellHeight = theHeight * 8 / 100;

        // Determine the 'step' width for the progress Bar.
        stepWidth = theWidth / 3 / 8;

        extraWidth = AppUtilsKt.getLayoutSizeForWidth(theWidth);

        // The full bar is the eight steps plus the layout-dependent extra from
        // getLayoutSizeForWidth.
        barWidth = (stepWidth * 8) + extraWidth;

        setContentView(R.layout.vc_write_quiz2);

        scrollView = findViewById(R.id.scrollView);

        // Find the ImageViews

        goBackButton = findViewById(R.id.iGoBack);
        soundsButton = findViewById(R.id.iSounds);
        romanButton = findViewById(R.id.iTextFormat);
        answersButton = findViewById(R.id.iAnswers);
        pictureView = findViewById(R.id.iPic);
        listenButton = findViewById(R.id.bListen);
        clearButton = findViewById(R.id.bClear);
        skipButton = findViewById(R.id.bSkip);

        // Set the correct side menu images, On/Off
        Resources res = getResources();
        String squareIconName;
        int id;

        squareIconName = AppUtilsKt.getSquareIconName(answersOff);

        id = res.getIdentifier(squareIconName, "drawable", getPackageName());

        answersButton.setBackgroundResource(id);

        squareIconName = AppUtilsKt.getSquareIconName(soundsOff);

        id = res.getIdentifier(squareIconName, "drawable", getPackageName());

        soundsButton.setBackgroundResource(id);

        if (usesPhonetics) {

            // ar, hi and ru share the chs language icon; other languages use an icon named after
            // appLanguage.
            if (appLanguage.equals("ar") || appLanguage.equals("hi") || appLanguage.equals("ru")) {
                id = res.getIdentifier("mi_changelanguage_chs", "drawable", getPackageName());

            } else {
                id = res.getIdentifier("mi_changelanguage_" + appLanguage, "drawable", getPackageName());
            }

            romanButton.setImageResource(id);

            squareIconName = AppUtilsKt.getSquareIconName(romanOn);

            id = res.getIdentifier(squareIconName, "drawable", getPackageName());

            romanButton.setBackgroundResource(id);

        } else {
            romanButton.setVisibility(Button.INVISIBLE);
        }

        RelativeLayout scoreBar = findViewById(R.id.rScoreBar);

        scoreText = scoreBar.findViewById(R.id.tScoreText);
        totalText = scoreBar.findViewById(R.id.tTotal);
        barBackground = scoreBar.findViewById(R.id.tBkgd);

        ViewGroup.LayoutParams params = scoreBar.getLayoutParams();

        // The score bar container is 4 px wider than the bar itself.
        params.width = barWidth + 4;

        scoreText.setVisibility(View.INVISIBLE);
        // Starts the bar with zero progress, since progressWidth is 0 until the first call to
        // advance.
        barBackground.setWidth(barWidth);

        totalText.setWidth(AppUtilsKt.computeProgressValue
                (progressWidth, barWidth, extraWidth));

        if (darkMode) {

            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));

            scrollView.setBackgroundColor(getResources().getColor(R.color.grey_75));
        } else {

            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));

            scrollView.setBackgroundColor(getResources().getColor(R.color.grey_6));
        }

        // Size the letter slots
        for (int i = ZERO; i < slotIds.length; i++) {
            answerSlots [i] = findViewById (slotIds [i]);

            answerSlots [i].requestLayout();

            answerSlots [i].getLayoutParams().height = cellHeight;
            answerSlots [i].getLayoutParams().width = cellWidth;
        }

        for (int i = ZERO; i < buttonIds.length; i++) {
            letterButtons [i] = findViewById(buttonIds [i]);

            letterButtons [i].requestLayout();

            letterButtons[i].getLayoutParams().height = cellHeight;
        }

        // Hides the format toggle in every case, after the branch above set its icons. An
        // invisible view takes no clicks, so its onClick case cannot be reached through it while
        // it is hidden.
        romanButton.setVisibility(View.INVISIBLE);

        setViewSize(pictureView, imageHeight, imageHeight);

        setViewSize(listenButton, iconSize, iconSize);

        setViewSize(clearButton, iconSize, iconSize);

        setViewSize(skipButton, iconSize, iconSize);

        // Starts disabled. loadQuestion turns it on only when listenEnabled is set.
        listenButton.setEnabled(false);

        // Apply the window insets on top of the ScrollView's own padding
        final int pL = scrollView.getPaddingLeft(),
                pT = scrollView.getPaddingTop(),
                pR = scrollView.getPaddingRight(),
                pB = scrollView.getPaddingBottom();

        ViewCompat.setOnApplyWindowInsetsListener(scrollView, new PaddingInsetsListener(pL, pT, pR, pB, 4));

        // loadQuestion must run before resetSlots because resetSlots reads wordLength and letters.
        loadQuestion();

        resetSlots();

        // Set Clicks
        goBackButton.setOnClickListener(this);
        soundsButton.setOnClickListener(this);
        answersButton.setOnClickListener(this);
        romanButton.setOnClickListener(this);
        listenButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);

        for (int i = ZERO; i < letterButtons.length; i++) {
            letterButtons [i].setOnClickListener(this);
        }

        prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);

        // Show the instructions for set WW, the first three times only
        String setCode = "WW";

        String instructionsSeenKey = AppUtilsKt.getInstCountKey(setCode);

        // The counter is raised and committed before the dialog shows. For example, a stored 2
        // shows the dialog and saves 3, and later launches then skip it.
        int instr = prefs.getInt(instructionsSeenKey, 0);

        // The picture name comes from the set code and appLanguage, while the text resource name
        // comes from the set code and keyLang.
        if (instr < 3) {

            // Get assets names
            String instPic_name = AppUtilsKt.getInstAssetName(setCode, appLanguage);

            String instText_name = AppUtilsKt.getCourseFlagName(setCode, keyLang);

            // Increment  the instruction 'count' by 1
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(instructionsSeenKey, instr + 1);
            editor.commit();

            // Inflate the instructions layout
            LayoutInflater inflater = getLayoutInflater();
            View layout = inflater.inflate(R.layout.d_inst_image_text, null);
            RelativeLayout rLayoutIT = layout.findViewById(R.id.rLayoutI);
            ImageView instIcon = layout.findViewById(R.id.iInst);
            TextView instTextView = layout.findViewById(R.id.tInst);
            ImageView iDismiss = layout.findViewById(R.id.bDismissI);

            if (darkMode) {
                rLayoutIT.setBackgroundResource(R.drawable.a_rt_r16_g75);
                instTextView.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                instTextView.setTextColor(getResources().getColor(R.color.grey_3));
            }

            if (largeText) {
                instTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            }

            instIcon.setBackgroundResource(getResources().getIdentifier
                    (instPic_name, "drawable", getPackageName()));

            instTextView.setText(getString(getResources().getIdentifier
                    (instText_name, "string", getPackageName())));

            // Create the dialog
            instructionDialog = new AlertDialog.Builder(this).create();

            instructionDialog.setCancelable(false);
            instructionDialog.setView(layout);

            // Define Dialog window background and animation
            Window w = instructionDialog.getWindow();

            w.setBackgroundDrawableResource(android.R.color.transparent);
            w.getAttributes().windowAnimations = R.style.dialog_animation;

            instructionDialog.show();

            iDismiss.setOnClickListener(new WriteQuizClickListener(this, 1));
        }
    }

    /**
     * Dismisses every dialog still showing so no window outlives the activity. Null checks cover
     * dialogs that were never created in this run.
     */
    @Override
    public final void onDestroy() {

        if (answerDialog != null && answerDialog.isShowing()) {
            answerDialog.dismiss();
        }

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
     * The pool is released and set to null here, and onResume builds a new one. Sample ids from
     * the old pool are not reused, because onResume reloads soundCorrect, soundWrong and
     * listenSoundIds.
     */
    @Override
    public final void onPause() {

        // Release the sounds
        if (soundPool != null) {
            soundPool.release();

            soundPool = null;
        }

        super.onPause();
    }

    @Override
    public final void onResume() {

        super.onResume();

        // Sound prep
        soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes
                (1, 1),
                1);

        soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 17));

        soundCorrect = soundPool.load(this, R.raw.a_correct, 1);

        soundWrong = soundPool.load(this, R.raw.a_wrong, 1);

        int soundId;

        // Load 'Listen' sounds for this quiz
        for (int i = ZERO; i < questionCount; i++) {

            if (questions.size() > 0) {

                soundId = getResources().getIdentifier((String)
                        ((HashMap) questions.get(i)).get("a"), "raw", getPackageName());

                if (soundId != ZERO) {

                    soundId = soundPool.load(this, getResources().getIdentifier
                            ((String) ((HashMap) questions.get(i)).get("a"),
                                    "raw", getPackageName()), 1);

                    listenSoundIds [i] = soundId;
                }
            }
        }

        // The slide-in transition is applied only on API level 34 and above.
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions2.slideInRight(this);
        }
    }

    /**
     * Runs the platform back behaviour and skips the dialog logic in the override.
     * callSuperBackPressed exposes it for helper classes that receive the activity.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
