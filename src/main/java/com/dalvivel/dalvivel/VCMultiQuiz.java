/*
 * Runs a sixteen-question, four-choice phrase quiz in either a written-question mode or a
 * listening mode, chosen by a saved preference. onCreate reads an entry set from XML and builds
 * one QuizItem per entry, each with three randomly drawn distractors. It then trims or pads the
 * list to 16, sizes the views from the screen and shows the first question through
 * advanceQuestion. Each answer tap goes from onClick to checkAnswer, which scores it, locks
 * further taps, moves questionIndex on and posts MultiQuizRunnable steps with numeric codes after
 * a delay. From index 8 the texts used as prompt and as options swap roles. State lives in public
 * fields such as answerLocked, dialogShowing, quizOver and resultsPending, which the runnables and
 * listeners built with this activity can reach; the SoundPool exists only between onResume and
 * onPause.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.resources.AppUtilsKt;

import app.util.CompatUtils;
import app.util.XmlDataHelper;

import app.quiz.ActivityTransitions3;
import app.quiz.QuizItem;
import app.quiz.InsetsPaddingListener;
import app.quiz.QuizUtils;
import app.quiz.QuizDialogClickListener;
import app.quiz.SoundLoadCounter;
import app.quiz.MultiQuizRunnable;

/**
 * Implements OnClickListener itself, so every view registered near the end of onCreate is
 * dispatched by its id through onClick.
 */
public class VCMultiQuiz extends Activity implements View.OnClickListener {

    // Constants
    public static final int ZERO_VALUE = 0;
    /**
     * Used after each answer before the follow-up step, and before the results step in
     * onBackPressed.
     */
    public final long delayMillis = 1200; // delay before the next step is shown

    // Highest-level array for entire set of phrases (formatted)
    public ArrayList questions; // array holds complete set of QuizItems

    // Flags
    public boolean romanOff, secondHalf, soundsOff, answersOff, answeredCorrectly, answerLocked, darkMode, questionMode,
            listenMode, listenEnabled, quizOver, largeLayout, usesPhonetics, hintShown, dialogShowing, resultsPending;

    // Numbers
    public int correctSoundId, wrongSoundId, score, questionIndex, setNumber, checkCount,
            questionHeight, feedbackHeight, largeHeight, listenHeight, buttonHeight, columnWidth, totalWidth,
            smallButtonHeight, iconSize, scoreWidth, barPadding, pendingCount;

    // Strings
    public String appLanguage, fileName, setName, setNameKey, setNoKey, scoreLabel, keyLanguage, instructionKey,
            instructionImage, soundName;
    /**
     * Accumulates the text of each pressed option followed by the separator "xz", one segment per
     * answered question.
     */
    public String answerLog = "";
    /**
     * Filled once in onCreate. For every position firstHalfText takes the text that is the right
     * option there (the "b" text for 0-7, the "u" text for 8-15), and secondHalfText takes the
     * text used as the prompt; every segment ends in "xz".
     */
    public String firstHalfText = "";
    public String secondHalfText = "";
    /**
     * Set in checkAnswer to the listenText of the question just answered and shown in the answer
     * dialog.
     */
    public String questionHeightText = "";

    // Arrays
    public int[] soundIds;

    // ImageViews
    public ImageView soundsButton, romanButton, answersButton, backButton, listenButton;

    // Buttons
    public Button answerA, answerB, answerC, answerD, hintButton;

    // TextViews
    public TextView scoreBackground, questionText, scoreText, totalText, topText;

    // Dialogs
    public AlertDialog instructionDialog, answerDialog, toastDialog, backDialog;

    // Other
    public SoundPool soundPool;
    /**
     * Receives the window-inset padding from InsetsPaddingListener and carries the dark or light
     * background colour.
     */
    public ScrollView scrollView;
    /**
     * Fetched again in savePreference; both places open the private store named "prefs_string".
     */
    public SharedPreferences prefs;

    // Lets the dialog listeners reach the default back behaviour
    public static void callSuperOnBackPressed(VCMultiQuiz quiz) {
        // Routes through the private superOnBackPressed, so the Activity default runs instead of
        // the overridden onBackPressed, which would reopen the back menu or score the quiz.
        quiz.superOnBackPressed();
    }

    /**
     * Persists one toggle under the same resource-string keys that onCreate reads, so the setting
     * carries into the next quiz.
     */
    public final void savePreference(String key, boolean value) {
        prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
        QuizUtils.savePreferenceBoolean(prefs, key, value);
    }

    /**
     * Sizes depend on largeLayout, usesPhonetics, romanOff and secondHalf, so this must run again
     * whenever one of them changes, as advanceQuestion does at the half switch and onClick does
     * after the romanization toggle.
     */
    public final void applyButtonFontSizes() {
        if (questionMode) {
            // Two-line phonetic prompts in the second half get a smaller size: with largeLayout,
            // phonetics on, romanOff false and secondHalf true the question is 32sp instead of
            // 36sp; in the normal layout the same case is 28sp instead of 32sp.
            questionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, largeLayout
                    ? (!usesPhonetics || romanOff || !secondHalf ? 36 : 32)
                    : (usesPhonetics && !romanOff && secondHalf ? 28 : 32));
            // The hint size comes from a helper given the same flags; questionText and hintButton
            // exist only in question mode, hence the guard.
            hintButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, CompatUtils.selectStyleFlagsAlt(largeLayout, usesPhonetics, romanOff));
        }
        // Answer sizes are set only in the first half. Inside this branch secondHalf is false, so
        // answerSize resolves to 36sp with largeLayout and 26sp without, and from index 8 the
        // buttons keep the size they last got.
        if (!secondHalf) {
            int answerSize = largeLayout
                    ? (usesPhonetics && !romanOff && secondHalf ? 32 : 36)
                    : (usesPhonetics && !romanOff && secondHalf ? 22 : 26);
            answerA.setTextSize(TypedValue.COMPLEX_UNIT_SP, answerSize);
            answerB.setTextSize(TypedValue.COMPLEX_UNIT_SP, answerSize);
            answerC.setTextSize(TypedValue.COMPLEX_UNIT_SP, answerSize);
            answerD.setTextSize(TypedValue.COMPLEX_UNIT_SP, answerSize);
        }
    }

    /**
     * Draws the question at questionIndex into the four buttons and the question text and puts
     * back the b4 background over checkAnswer's highlights. It clears answerLocked only at the
     * end, so taps are accepted again only once the new texts are in place.
     */
    public final void refreshAnswers(){
        QuizItem currentQuestion = (QuizItem) questions.get(questionIndex);

        // Answer changes every 8 questions
            String answerA = "";
            String answerB = "";
            String answerC = "";
            String answerD = "";

        // First half: options with their phonetic line (optionX) when phonetics are used and
        // romanOff is false, plain texts otherwise. Second half: the pinyinX fields, built from
        // the "u" values, with no romanization choice.
        if (!secondHalf) {
            answerA = usesPhonetics && !romanOff ? currentQuestion.optionA : currentQuestion.plainA;
            answerB = usesPhonetics && !romanOff ? currentQuestion.optionB : currentQuestion.plainB;
            answerC = usesPhonetics && !romanOff ? currentQuestion.optionC : currentQuestion.plainC;
            answerD = usesPhonetics && !romanOff ? currentQuestion.optionD : currentQuestion.plainD;
        } else {
            answerA = currentQuestion.pinyinA;
            answerB = currentQuestion.pinyinB;
            answerC = currentQuestion.pinyinC;
            answerD = currentQuestion.pinyinD;
        }

            this.answerA.setText(answerA);
            this.answerB.setText(answerB);
            this.answerC.setText(answerC);
            this.answerD.setText(answerD);

        // The prompt mirrors the options. The first half asks with question (the "u" text); the
        // second half asks with the "b" text, with its phonetic line added when phonetics are on
        // and romanOff is false.
        String questionString = !secondHalf
                ? currentQuestion.question
                : ((usesPhonetics && !romanOff)
                ? currentQuestion.questionWithPhonetic
                : currentQuestion.correctText);

        this.answerA.setBackgroundResource(R.drawable.a_multi_b4);
        this.answerB.setBackgroundResource(R.drawable.a_multi_b4);
        this.answerC.setBackgroundResource(R.drawable.a_multi_b4);
        this.answerD.setBackgroundResource(R.drawable.a_multi_b4);
        // Listen mode has no written prompt, so only the options are redrawn there.
        if (questionMode) {
            questionText.setText(questionString);
        }

        answerLocked = false;
    }

    // Check answer and show quiz dialog
    public final void checkAnswer(String correctString, Button answerButton, int answerButtonId) {
        // Locks at once, so a second tap on any option is ignored until refreshAnswers unlocks.
        // answerButtonId is the 1-4 position passed by onClick and is compared with the position
        // stored in the QuizItem.
        answerLocked = true;
        answeredCorrectly = false;
        QuizItem currentQuestion = (QuizItem) questions.get(questionIndex);

        // score counts correct answers here and becomes a percentage only in onBackPressed;
        // soundName names the drawable shown in the answer dialog.
        if (currentQuestion.answerIndex == answerButtonId){
            score++;
            soundName = "a_bunnysml";
            answerButton.setBackgroundResource(R.drawable.a_multi_o4);
            answeredCorrectly = true;
        } else {
            // Wrong answer: the pressed button gets p4, then the right one gets o4. Any
            // answerIndex other than 1, 2 or 3 lands on D, which matches onCreate storing 4 when A
            // to C don't match.
            soundName = "a_bunnysad";
            answerButton.setBackgroundResource(R.drawable.a_multi_p4);
            // Now highlight the correct answer
            if (currentQuestion.answerIndex == 1) {
                answerA.setBackgroundResource(R.drawable.a_multi_o4);
            } else if (currentQuestion.answerIndex == 2) {
                answerB.setBackgroundResource(R.drawable.a_multi_o4);
            } else if (currentQuestion.answerIndex == 3) {
                answerC.setBackgroundResource(R.drawable.a_multi_o4);
            } else {
                answerD.setBackgroundResource(R.drawable.a_multi_o4);
            }
        }

        // Short delay before the result step when sounds are on
        long delayTime = AppUtilsKt.getDelayMillis(answersOff);
        // The code 0 step is posted only while sounds are on; its delay comes from
        // AppUtilsKt.getDelayMillis, given answersOff.
        if (!soundsOff) {
            new Handler().postDelayed(new MultiQuizRunnable(this, 0), delayTime);
        }

        // correctString is the text of the option that was pressed, whether or not it was right.
        answerLog += correctString + "xz";

        // Update bar graph counter
        scoreWidth += columnWidth;
        // Each answer widens the filled bar by one column: with 16 questions and columnWidth 22,
        // scoreWidth is 22 after the first answer and 352 after the last, while the outer width
        // stays totalWidth.
        scoreBackground.setWidth(totalWidth);
        totalText.setWidth(AppUtilsKt.computeProgressValue(scoreWidth, totalWidth, barPadding));

        // Postfix increment: nextQuestionIndex keeps the index of the question just answered,
        // while questionIndex already points at the following one, which later calls to
        // refreshAnswers read.
        int nextQuestionIndex = questionIndex++;

        // With answers shown, a dialog holding the answered item's listenText and the happy or sad
        // image is prepared but not shown in this method, and code 3 is posted instead of code 2.
        if (!answersOff) {
            questionHeightText = ((QuizItem) questions.get(nextQuestionIndex)).listenText;

            // Show Dialog after short delay
            // Inflate the custom layout/view
            LayoutInflater inflater = getLayoutInflater();
            // Inflated with a null parent because the view is handed to the dialog through
            // setView.
            View dialogLayout = inflater.inflate(R.layout.d_answer_text, null);
            RelativeLayout dialogLayoutD = dialogLayout.findViewById(R.id.rLayoutD);
            ImageView imageViewD = dialogLayout.findViewById(R.id.iDisplayD);
            TextView textViewD = dialogLayout.findViewById(R.id.tTextD);
            ImageView dismissButtonD = dialogLayout.findViewById(R.id.bDismissD);
            if (darkMode) {
                dialogLayoutD.setBackgroundResource(R.drawable.a_rt_r16_g75);
                imageViewD.setBackgroundResource(R.drawable.a_rt_r16p16_g60);
                textViewD.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                textViewD.setTextColor(getResources().getColor(R.color.grey_3));
            }

            // Text size
            if (largeLayout) {
                textViewD.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
            }
            // soundName doubles as a drawable name resolved at runtime by getIdentifier.
            imageViewD.setImageResource(getResources().getIdentifier(soundName, "drawable", getPackageName()));
            textViewD.setText(questionHeightText);

            // Build Dialog
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            // Not cancelable, so the dismiss button, handled by the listener with code 2, is its
            // way out; the transparent window background leaves only the layout's own backgrounds
            // visible.
            answerDialog = builder.create();
            answerDialog.setCancelable(false);
            answerDialog.setView(dialogLayout);
            answerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // Code 3 follows after delayMillis, 1200 ms.
            new Handler().postDelayed(new MultiQuizRunnable(this, 3), delayMillis);

            // Handle dismiss button click
            dismissButtonD.setOnClickListener(new QuizDialogClickListener(this, 2));
            // Returning skips the code 2 post below, so each answer schedules exactly one of code
            // 2 or code 3, plus code 0 when sounds are on.
            return;
        }
        new Handler().postDelayed(new MultiQuizRunnable(this, 2), delayMillis);
    }

    // Show text in a toast
    public final void showToast(String message) {
        // dialogShowing stops dialogs from stacking: while it is true the message is dropped, not
        // queued. This method sets the flag and posts code 1 after 1000 ms, but never clears the
        // flag itself.
        if (!dialogShowing) {
            dialogShowing = true;

            // Inflate the custom layout/view
            LayoutInflater inflater = this.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.d_toast, null);
            TextView textView = (TextView) dialogLayout.findViewById(R.id.toast_text);
            textView.setText(message);

            // Build Dialog
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            toastDialog = builder.create();
            toastDialog.setCancelable(false);
            toastDialog.setView(dialogLayout);
            toastDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            toastDialog.show();
            new Handler().postDelayed(new MultiQuizRunnable(this, 1), 1000);
        }
    }

    /**
     * Back has two roles. During the quiz it opens a menu dialog; once quizOver is true it turns
     * the raw score into a percentage and posts the results step.
     */
    @Override
    public final void onBackPressed() {
        // Handle backButtonPressed
        if (!quizOver) {
            // Shares dialogShowing with showToast, so back does nothing while a toast or this menu
            // is already open.
            if (!dialogShowing) {
                dialogShowing = true;

                // Inflate the custom layout/view
                LayoutInflater inflater = this.getLayoutInflater();
                View dialogLayout = inflater.inflate(R.layout.d_back_menu, null);
                RelativeLayout dialogLayoutB = dialogLayout.findViewById(R.id.rLayoutB);
                ImageView menuButtonB = dialogLayout.findViewById(R.id.bMenu);
                ImageView dismissButtonB = dialogLayout.findViewById(R.id.bDismissB);
                if (darkMode) {dialogLayoutB.setBackgroundResource(R.drawable.a_rt_r16_g75);}

                // Build Dialog
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                backDialog = builder.create();
                backDialog.setCancelable(false);
                backDialog.setView(dialogLayout);
                backDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // windowAnimations is set on the window's attributes before show, so the dialog
                // opens with dialog_animation.
                WindowManager.LayoutParams params = backDialog.getWindow().getAttributes();
                params.windowAnimations = R.style.dialog_animation;
                backDialog.show();

                // Handle menu button press
                menuButtonB.setOnClickListener(new QuizDialogClickListener(this, 3));

                // Handle dismiss button click
                dismissButtonB.setOnClickListener(new QuizDialogClickListener(this, 0));
            }
        }
        else if (!resultsPending) { // If quizOver == true; a second back while the results are on their way scores nothing more
            // resultsPending lets the conversion run once; without it a second back press would
            // divide the already converted score again.
            resultsPending = true;
            // Integer percentage, rounded down: 12 of 16 gives 1200 / 16 = 75, and 11 of 16 gives
            // 1100 / 16 = 68.
            score = (score * 100) / questions.size();
            new Handler().postDelayed(new MultiQuizRunnable(this, 4), delayMillis);
        }
    }

    /**
     * The toggles flip a flag, save it, swap the icon through getSquareIconName and show a short
     * label; the answer buttons pass their 1-4 position to checkAnswer.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // The hint shows once per question and not after answering; advanceQuestion sets the
            // button back to "?".
            case R.id.bHint:
                // Show hint
                if (questionMode && !answerLocked && !hintShown) {
                    hintShown = true;
                    hintButton.setText(((QuizItem) questions.get(questionIndex)).hint);
                }
                break;

            case R.id.iSounds: {
                soundsOff = !soundsOff;
                savePreference(getString(R.string.sounds_off), soundsOff);
                soundsButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff), "drawable", getPackageName()));
                // The label's string is found by a name built from a prefix and keyLanguage; if a
                // key language has no matching string, getIdentifier gives 0 and getString throws.
                showToast(buildLabel(getString(getResources().getIdentifier("is_gs_" + keyLanguage, "string", getPackageName())), soundsOff));
                break;
            }

            case R.id.iAnswers: {
                answersOff = !answersOff;
                savePreference(getString(R.string.answers_off), answersOff);
                answersButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(answersOff), "drawable", getPackageName()));
                showToast(buildLabel(getString(getResources().getIdentifier("is_sa_" + keyLanguage, "string", getPackageName())), answersOff));
                break;
            }

            case R.id.iTextFormat: {
                romanOff = !romanOff;
                savePreference(getString(R.string.roman_off), romanOff);
                romanButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(romanOff), "drawable", getPackageName()));
                showToast(buildLabel(getString(getResources().getIdentifier("is_rom_" + keyLanguage, "string", getPackageName())), romanOff));
                // Changing romanization redraws the current texts and their sizes without
                // advancing the question. While an answer is pending the texts wait for the next
                // question, since redrawing them would unlock the answered one.
                if (!answerLocked) {
                    refreshAnswers();
                }
                // Sizes are reapplied even when the redraw waits, since they depend on romanOff
                // directly.
                applyButtonFontSizes();
                break;
            }

            // The first half logs the pressed optionX text and the second its pinyin text;
            // correctness is decided only by the position number.
            case R.id.buttonA:
                if (!answerLocked) {
                    if (!secondHalf) {
                        checkAnswer(((QuizItem) questions.get(questionIndex)).optionA, answerA, 1);
                    } else {
                        checkAnswer(((QuizItem) questions.get(questionIndex)).pinyinA, answerA, 1);
                    }
                }
                break;

            case R.id.buttonB:
                if (!answerLocked) {
                    if (!secondHalf) {
                        checkAnswer(((QuizItem) questions.get(questionIndex)).optionB, answerB, 2);
                    } else {
                        checkAnswer(((QuizItem) questions.get(questionIndex)).pinyinB, answerB, 2);
                    }
                }
                break;

            case R.id.buttonC:
                if (!answerLocked) {
                    if (!secondHalf) {
                        checkAnswer(((QuizItem) questions.get(questionIndex)).optionC, answerC, 3);
                    } else {
                        checkAnswer(((QuizItem) questions.get(questionIndex)).pinyinC, answerC, 3);
                    }
                }
                break;

            case R.id.buttonD:
                if (!answerLocked) {
                    if (!secondHalf) {
                        checkAnswer(((QuizItem) questions.get(questionIndex)).optionD, answerD, 4);
                    } else {
                        checkAnswer(((QuizItem) questions.get(questionIndex)).pinyinD, answerD, 4);
                    }
                }
                break;

            case R.id.bListen:
                // soundPool is null between onPause and onResume, and listenEnabled must be true
                // for the listen button to do anything.
                if (!answerLocked && listenEnabled && this.soundPool != null) {
                    // soundIds is indexed like questions and filled in onResume; a stored id of
                    // zero shows the contact_dev toast instead of playing.
                    int id = this.soundIds[questionIndex];
                    if (id != ZERO_VALUE) {
                        // Plays at full volume on both channels, priority 0, no loop, normal rate.
                        this.soundPool.play(id, 1f, 1f, 0, 0, 1f);
                    } else {
                        Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.contact_dev), Toast.LENGTH_LONG);
                        toast.show();
                    }
                }
                break;

            case R.id.iGoBack:
                // The header back icon takes the same path as the system back key.
                onBackPressed();
                break;
        }
    }

    // Build a "setting: status" label
    public final String buildLabel(String settingName, boolean status) {
        // A label reads as the setting name, a colon and a space, then the on or off word whose
        // resource name AppUtilsKt derives from keyLanguage and the flag.
        return settingName + ": "
                + getString(getResources().getIdentifier(AppUtilsKt.getOnOffFlagName(keyLanguage, status), "string", getPackageName()));
    }

    /**
     * Reaching index 8 sets secondHalf before refreshAnswers, so the ninth question already uses
     * the swapped texts and the sizes set for them; nothing here clears the flag, so later calls
     * skip this step.
     */
    public final void advanceQuestion() {
        if (questionIndex == 8) {
            secondHalf = true;
            applyButtonFontSizes();
        }
        refreshAnswers();
        // Only question mode has a hint button to reset.
        if (questionMode) {
            hintButton.setText("?");
            hintShown = false;
        }
    }

    // Inflate the views from XML and work with them in Java
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // Builds everything before the first frame: preferences and extras, the question list, the
        // saved half texts, display-based sizes, the views, the first question, the click
        // listeners and, for early sets, the instruction dialog.
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which comes further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // Remove title bar

        // Read resource strings and shared preferences
        appLanguage = getString(R.string.app_language);
        scoreLabel = getString(R.string.score);
        setNameKey = getString(R.string.setname);
        setNoKey = getString(R.string.set_no);

        // usesPhonetics is fixed by a string resource, while romanOff is the user's switch;
        // phonetic text appears only when both allow it.
        usesPhonetics = AppUtilsKt.isYes(getString(R.string.uses_phonetics));
        prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
        answersOff = prefs.getBoolean(getString(R.string.answers_off), false);
        largeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
        // soundsOff defaults to true, so sounds start off until turned on; the other toggles
        // default to false.
        soundsOff = prefs.getBoolean(getString(R.string.sounds_off), true);
        keyLanguage = prefs.getString(getString(R.string.sp_keylang), "en");
        romanOff = prefs.getBoolean(getString(R.string.roman_off), false);
        darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
        prefs.getBoolean("DALVIVEL", false);
        prefs.getString(getString(R.string.key_ct), "MultiQuiz");
        // checkCount feeds the listener gate near the end of this method.
        checkCount = prefs.getInt("CHECK_COUNT_M", 0);

        String questionType = prefs.getString(getString(R.string.key_qt), "0");

        // Exactly one of listenMode and questionMode becomes true; any value but "LQ", including
        // the default "0", means question mode.
        if (questionType.equals("LQ")) {
            listenMode = true;
        } else {
            questionMode = true;
        }

        Bundle extras = getIntent().getExtras();

        // Without extras, setName stays null and setNumber stays 0, which brings up the
        // instruction dialog.
        if (extras != null) {
            fileName = extras.getString(getString(R.string.filename));
            setName = extras.getString(setNameKey, "greetings1");
            setNumber = extras.getInt(setNoKey, 0);
        }

        // Update fileName based on appLanguage
        if (appLanguage.equals("ma")) {
            // fileName always comes from appLanguage here; any name read from the extras above is
            // replaced.
            fileName = "z_phrasebook3b";
        } else if (appLanguage.equals("pl") || appLanguage.equals("ru") || appLanguage.equals("tr") || appLanguage.equals("uk")) {
            fileName = "z_phrasebook_v1a";
        } else if (appLanguage.equals("cs") || appLanguage.equals("pt") || appLanguage.equals("sv")) {
            fileName = "z_phrasebook_v3a";
        } else {
            fileName = "z_phrasebook"; // Default value for other languages
        }

        // Get all entries from the file
        ArrayList lineList = XmlDataHelper.readAttributeValues(this, fileName, setName);
        // Translations for keyLanguage are merged into the entries, which are maps read below by
        // the keys "a", "b", "r" and "u".
        lineList = XmlDataHelper.mergeTranslations(this, lineList, keyLanguage, appLanguage);

        // Entry keys used below
        // a: sound file name
        // r: phonetic text

        boolean usePhonetic = usesPhonetics;

        // qLineList is the same list object as lineList, so the shuffle below reorders lineList,
        // and the loop can index lineList directly.
        ArrayList qLineList = lineList;

        // Randomize question order
        Collections.shuffle(qLineList);

        // Holds one QuizItem per entry until the list is cut or padded to 16.
        ArrayList questionArrays = new ArrayList();

        // Create Question Object
        for (int j = 0; j < qLineList.size(); j++) {
            // Each entry gives one question whose three distractors come from the other entries; a
            // set with fewer than four entries makes get(2) below throw IndexOutOfBoundsException.
            ArrayList randomQuestionOrder = new ArrayList(); // three wrong answers plus the correct one
            ArrayList tempLineList = new ArrayList(lineList); // copy of all entries to pick wrong answers from
            HashMap currentQuestionMap = (HashMap) lineList.get(j);

            // remove(Object) drops the first map equal to the current one, so a second, equal
            // entry in the set can still be drawn as a distractor.
            tempLineList.remove((HashMap) currentQuestionMap); // then take out the correct answer
            Collections.shuffle(tempLineList); // shuffle fake answers

            randomQuestionOrder.add((HashMap) tempLineList.get(0));
            randomQuestionOrder.add((HashMap) tempLineList.get(1));
            randomQuestionOrder.add((HashMap) tempLineList.get(2));
            // Adding the right entry last and then shuffling the four puts it at a random
            // position, found again later by comparing texts.
            randomQuestionOrder.add((HashMap) currentQuestionMap);

            Collections.shuffle(randomQuestionOrder); // shuffle dummy question set

            QuizItem newQuestion = new QuizItem();
            // sourceText takes the normalized "b" text, while the "u" text is kept for the
            // question field.
            newQuestion.sourceText = QuizItem.normalize((String) currentQuestionMap.get("b"));
            String finalString = QuizItem.normalize((String) currentQuestionMap.get("u"));

            // With phonetics each option and the prompt get the "r" text on a second line, and
            // listenText stacks the "b", "r" and "u" lines; without phonetics the "r" line is left
            // out.
            if (usePhonetic) {
                QuizItem.normalize((String) currentQuestionMap.get("r"));
                newQuestion.questionWithPhonetic = QuizItem.normalize((String) currentQuestionMap.get("b")) + "\n" + QuizItem.normalize((String) currentQuestionMap.get("r"));
                newQuestion.listenText = QuizItem.normalize((String) ((HashMap) lineList.get(j)).get("b")) + "\n" + QuizItem.normalize((String) ((HashMap) lineList.get(j)).get("r")) + "\n" + QuizItem.normalize((String) ((HashMap) lineList.get(j)).get("u"));
                newQuestion.phonetic = QuizItem.normalize((String) ((HashMap) lineList.get(j)).get("r"));

                // Create variables to hold valueA etc separately before creating a string
                String valueA, valueB, valueC, valueD;
                String valueAr, valueBr, valueCr, valueDr;
                valueAr = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(0)).get("r"));
                valueBr = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(1)).get("r"));
                valueCr = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(2)).get("r"));
                valueDr = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(3)).get("r"));

                valueA = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(0)).get("b"));
                valueB = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(1)).get("b"));
                valueC = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(2)).get("b"));
                valueD = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(3)).get("b"));

                // optionX pairs each candidate's text with its phonetic line; refreshAnswers picks
                // these when romanization is on and plainX otherwise.
                newQuestion.optionA = valueA + "\n" + valueAr;
                newQuestion.optionB = valueB + "\n" + valueBr;
                newQuestion.optionC = valueC + "\n" + valueCr;
                newQuestion.optionD = valueD + "\n" + valueDr;
            } else { // If !usePhonetic
                newQuestion.questionWithPhonetic = QuizItem.normalize((String) currentQuestionMap.get("b"));
                newQuestion.listenText = QuizItem.normalize((String) ((HashMap) lineList.get(j)).get("b")) + "\n" + QuizItem.normalize((String) ((HashMap) lineList.get(j)).get("u"));

                // Create variables to hold valueA etc separately before creating a string
                String valueA = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(0)).get("b"));
                String valueB = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(1)).get("b"));
                String valueC = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(2)).get("b"));
                String valueD = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(3)).get("b"));
                newQuestion.optionA = valueA;
                newQuestion.optionB = valueB;
                newQuestion.optionC = valueC;
                newQuestion.optionD = valueD;
            }

            // Hint is the first character of the raw entry
            newQuestion.hint = ((String) ((HashMap) lineList.get(j)).get("u")).substring(0, 1);

            // question holds the normalized "u" text used as the first-half prompt; the hint set
            // just above takes the first character of the raw "u" value, so an empty value would
            // make substring throw.
            newQuestion.question = finalString;

            // correctText, the normalized "b" text of this entry, is what identifies the right
            // button below.
            newQuestion.correctText = QuizItem.normalize((String) ((HashMap) lineList.get(j)).get("b"));

            // rawName is the raw "a" value, which onResume uses to find this question's sound
            // resource.
            newQuestion.rawName = (String) ((HashMap) lineList.get(j)).get("a");

            // Create Pinyin answers

            newQuestion.pinyinA = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(0)).get("u"));
            // Built from the same shuffled order as optionX and plainX, so a position number means
            // the same candidate in every field.
            newQuestion.pinyinB = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(1)).get("u"));
            newQuestion.pinyinC = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(2)).get("u"));
            newQuestion.pinyinD = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(3)).get("u"));

            // Create plain answers

            newQuestion.plainA = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(0)).get("b"));
            newQuestion.plainB = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(1)).get("b"));
            newQuestion.plainC = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(2)).get("b"));
            newQuestion.plainD = QuizItem.normalize((String) ((HashMap) randomQuestionOrder.get(3)).get("b"));

            // Record correct button
            // React based on plain answer (not Pinyin) option

            int correctPosition = 0; // set variable to send info to scoring method
            // The first plain text equal to correctText wins: if a distractor has the same "b"
            // text and sits earlier, its position is stored; when A to C don't match, D is
            // assumed.
            if (newQuestion.correctText.equals(newQuestion.plainA)) {
                correctPosition = 1; // correct position A
            } else if (newQuestion.correctText.equals(newQuestion.plainB)) {
                correctPosition = 2; // correct position B
            } else if (newQuestion.correctText.equals(newQuestion.plainC)) {
                correctPosition = 3; // correct position C
            } else {
                correctPosition = 4; // correct position D
            }

            // Record correct button position in field
            newQuestion.answerIndex = correctPosition;

            questionArrays.add(newQuestion); // add new Question Object to array of questions
        }

        // Shuffle the questions again
        Collections.shuffle(questionArrays);

        // Trim or pad the question list to 16 questions
        if (questionArrays.size() > 16) {
            // After a second shuffle the list is cut from the end to 16: a set of 20 loses its
            // last 4.
            int numberToRemove = questionArrays.size() - 16;
            for (int i = 0; i < numberToRemove; i++) {
                questionArrays.remove(questionArrays.size() - 1);
            }
        } else if (questionArrays.size() < 16) {
            // Padding appends earlier items again. Since the list grows during the loop, indexes
            // past the original size read copies just added, so 5 items become items 0-4 repeated
            // in turn up to 16; the copies are the same QuizItem objects.
            int numberToRemove = 16 - questionArrays.size();
            for (int i = 0; i < numberToRemove; i++) {
            questionArrays.add((QuizItem) questionArrays.get(i));
            }
        }

        // Then update main array
        questions = questionArrays;

        // Record question data for future use
        for (int i = 0; i < questions.size(); i++) {
            // Positions 0-7 make the first half and 8-15 the second, matching the switch in
            // advanceQuestion.
            if (i < 8) {
                secondHalfText += ((QuizItem) questions.get(i)).question + "xz";
                // phonetic was set only when usePhonetic was true, which here equals
                // usesPhonetics.
                if (usesPhonetics) {
                    firstHalfText += ((QuizItem) questions.get(i)).correctText + "\n" + ((QuizItem) questions.get(i)).phonetic + "xz";
                } else {
                    firstHalfText += ((QuizItem) questions.get(i)).correctText + "xz";
                }
            } else {
                firstHalfText += ((QuizItem) questions.get(i)).question + "xz";
                if (usesPhonetics) {
                    secondHalfText += ((QuizItem) questions.get(i)).correctText + "\n" + ((QuizItem) questions.get(i)).phonetic + "xz";
                } else {
                    secondHalfText += ((QuizItem) questions.get(i)).correctText + "xz";
                }
            }
        }

        // Get screen dimensions and compute values
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;

        // Sizes are fractions of the full display in pixels: on a screen 2400 pixels high the
        // prompt gets 480, the listen button 400, normal buttons 300, large-layout buttons 266,
        // icons 200 and the feedback height 120.
        largeHeight = screenHeight / 9;
        questionHeight = screenHeight / 5;
        listenHeight = screenHeight / 6;
        smallButtonHeight = screenHeight / 8;
        iconSize = screenHeight / 12;
        feedbackHeight = screenHeight / 20;
        // The bar spans about a third of the width in equal integer columns: 1080 / 3 / 16 = 22,
        // so totalWidth is 352 plus the padding from getLayoutSizeForWidth.
        columnWidth = screenWidth / 3 / questions.size();
        barPadding = AppUtilsKt.getLayoutSizeForWidth(screenWidth);
        totalWidth = (columnWidth * questions.size()) + (barPadding);

        // Apply layout based on quiz type
        if (questionMode) {
            // Both layouts share the ids looked up below; tQuestion and bHint are read only in
            // question mode, so in listen mode questionText and hintButton stay null.
            setContentView(R.layout.vc_multi_quiz);
        } else {
            setContentView(R.layout.vc_listen);
        }

        // Set Buttons
        backButton = findViewById(R.id.iGoBack);
        soundsButton = findViewById(R.id.iSounds);
        romanButton = findViewById(R.id.iTextFormat);
        answersButton = findViewById(R.id.iAnswers);
        topText = findViewById(R.id.tTop);
        scrollView = findViewById(R.id.scrollView);
        listenButton = findViewById(R.id.bListen);
        answerA = findViewById(R.id.buttonA);
        answerB = findViewById(R.id.buttonB);
        answerC = findViewById(R.id.buttonC);
        answerD = findViewById(R.id.buttonD);

        if (questionMode) {
            questionText = findViewById(R.id.tQuestion);
            hintButton = findViewById(R.id.bHint);
        }

        // Scroll view and system bar colours
        if (darkMode) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
            scrollView.setBackgroundColor(getResources().getColor(R.color.grey_75));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
            scrollView.setBackgroundColor(getResources().getColor(R.color.grey_6));
        }

        // Set button images
        answersButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(answersOff), "drawable", getPackageName()));
        soundsButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff), "drawable", getPackageName()));
        // INVISIBLE hides the romanization toggle but keeps its space in the layout.
        if (!usesPhonetics) {
            romanButton.setVisibility(View.INVISIBLE);
        } else {
            romanButton.setImageResource(getResources().getIdentifier("mi_changelanguage_" + appLanguage, "drawable", getPackageName()));
            romanButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(romanOff), "drawable", getPackageName()));
        }

        // Set score text views
        RelativeLayout progressLayout = findViewById(R.id.rScoreBar);
        scoreText = progressLayout.findViewById(R.id.tScoreText);
        totalText = progressLayout.findViewById(R.id.tTotal);
        scoreBackground = progressLayout.findViewById(R.id.tBkgd);

        ViewGroup.LayoutParams layoutParams = progressLayout.getLayoutParams();
        // The score bar container is 4 pixels wider than totalWidth.
        layoutParams.width = totalWidth + 4; // Set the width in pixels

        // Set text and font size
        scoreText.setVisibility(View.INVISIBLE);
        // Draws the empty bar with scoreWidth at 0; checkAnswer repeats these two calls after each
        // answer.
        scoreBackground.setWidth(totalWidth);
        totalText.setWidth(AppUtilsKt.computeProgressValue(scoreWidth, totalWidth, barPadding));

        // Question mode collapses the top text to zero height and sizes the listen and hint icons
        // to iconSize; listen mode gives the top text a height and the listen button the larger
        // listenHeight instead.
        if (questionMode) {
            topText.requestLayout();
            topText.getLayoutParams().height = 0;
            questionText.requestLayout();
            questionText.getLayoutParams().height = questionHeight;
            listenButton.requestLayout();
            listenButton.getLayoutParams().height = iconSize; // for image buttons
            listenButton.getLayoutParams().width = iconSize;
            hintButton.requestLayout();
            hintButton.getLayoutParams().height = iconSize;
            hintButton.getLayoutParams().width = iconSize;

            // The large layout uses screenHeight / 9, shorter than the screenHeight / 8 of the
            // normal layout; listen mode always uses the latter.
            if (largeLayout) {
                buttonHeight = largeHeight;
            } else {
                buttonHeight = smallButtonHeight;
            }
        } else { // if !questionMode (listen mode)
            if (largeLayout) {
                topText.requestLayout();
                topText.getLayoutParams().height = feedbackHeight;
            } else {
                topText.requestLayout();
                topText.getLayoutParams().height = iconSize;
            }
            listenButton.requestLayout();
            listenButton.getLayoutParams().height = listenHeight; // for image buttons
            listenButton.getLayoutParams().width = listenHeight;

            buttonHeight = smallButtonHeight;
        }

        answerA.requestLayout();
        answerA.getLayoutParams().height = buttonHeight;
        answerB.requestLayout();
        answerB.getLayoutParams().height = buttonHeight;
        answerC.requestLayout();
        answerC.getLayoutParams().height = buttonHeight;
        answerD.requestLayout();
        answerD.getLayoutParams().height = buttonHeight;

        // Center
        answerA.setGravity(Gravity.CENTER);
        answerB.setGravity(Gravity.CENTER);
        answerC.setGravity(Gravity.CENTER);
        answerD.setGravity(Gravity.CENTER);

        // Must come after the views are found and before advanceQuestion fills them.
        applyButtonFontSizes();

        // Initial values
        int left = scrollView.getPaddingLeft();
        int top = scrollView.getPaddingTop();
        int right = scrollView.getPaddingRight();
        int bottom = scrollView.getPaddingBottom();

        // Apply window insets on top of the initial padding
        InsetsPaddingListener insetsListener = new InsetsPaddingListener(left, top, right, bottom, 24);

        ViewCompat.setOnApplyWindowInsetsListener(scrollView, insetsListener);

        // Get first question information and put information in views
        advanceQuestion();

        // Set on click listeners only when the install check passes or the check count is still low
        if (!XmlDataHelper.isEmulator() && XmlDataHelper.isInstalledFromPlayStore(this) || checkCount < 6) {
            // && binds tighter than ||, so this reads (not an emulator and the install-source
            // check passes) or checkCount below 6. When it fails, no button gets a handler and the
            // quiz can't be answered.
            backButton.setOnClickListener(this);
            soundsButton.setOnClickListener(this);
            answersButton.setOnClickListener(this);
            romanButton.setOnClickListener(this);

            // Listen mode has no hint button, so only the listen button is wired there; question
            // mode wires both.
            if (listenMode) {
                listenButton.setOnClickListener(this);
            } else {
                hintButton.setOnClickListener(this);
                listenButton.setOnClickListener(this);
            }

            answerA.setOnClickListener(this);
            answerB.setOnClickListener(this);
            answerC.setOnClickListener(this);
            answerD.setOnClickListener(this);
        }

        // Show instructions for the first sets
        if (setNumber < 2) {

            // Question quiz or listening exercise
            if (questionMode) {
                // Sets 0 and 1 get an instruction dialog; both modes use the same image and differ
                // only in the string key prefix.
                instructionImage = "a_inst_course_m";
                instructionKey = "is_c3_" + keyLanguage;
            } else {
                instructionImage = "a_inst_course_m";
                instructionKey = "is_lq_" + keyLanguage;
            }

            // Inflate the custom layout/view
            LayoutInflater inflater = this.getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.d_inst_image_text, null);
            RelativeLayout dialogLayoutI = dialogLayout.findViewById(R.id.rLayoutI);
            ImageView extraImageView = dialogLayout.findViewById(R.id.iInst);
            TextView hiddenText = dialogLayout.findViewById(R.id.tInst);
            ImageView dismissButtonA = dialogLayout.findViewById(R.id.bDismissI);
            if (darkMode) {
                dialogLayoutI.setBackgroundResource(R.drawable.a_rt_r16_g75);
                hiddenText.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                hiddenText.setTextColor(getResources().getColor(R.color.grey_3));
            }

            // Text size
            if (largeLayout) {
                hiddenText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            }
            // Both names are resolved at runtime; a key language with no matching is_c3_ or is_lq_
            // string makes getString throw.
            extraImageView.setBackgroundResource(getResources().getIdentifier(instructionImage, "drawable", getPackageName()));
            hiddenText.setText(getString(getResources().getIdentifier(instructionKey, "string", getPackageName())));

            // Build Dialog
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            // Not cancelable, so the dismiss button with listener code 1 is its way out.
            instructionDialog = builder.create();
            instructionDialog.setCancelable(false);
            instructionDialog.setView(dialogLayout);
            instructionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // Add animation
            WindowManager.LayoutParams params = instructionDialog.getWindow().getAttributes();
            params.windowAnimations = R.style.dialog_animation;

            instructionDialog.show();

            dismissButtonA.setOnClickListener(new QuizDialogClickListener(this, 1));
        }
    }

    // Dismiss dialogs
    @Override
    public final void onDestroy() {
        // Each dialog may still be null if it was never built, hence the checks before isShowing.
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

    @Override
    public final void onPause() {
        // The pool is released on every pause and rebuilt in onResume, so sound ids never outlive
        // a pause.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), 1);
        // The load listener is attached before any load call so it sees every sound the pool
        // loads.
        soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 11));
        correctSoundId = soundPool.load(this, R.raw.a_correct, 1);
        wrongSoundId = soundPool.load(this, R.raw.a_wrong, 1);

        // The ids are rebuilt on each resume for the new pool; a question whose rawName has no raw
        // resource loads the correct-answer sound instead, so the listen button still plays
        // something.
        soundIds = new int[questions.size()];
        for (int i = 0; i < questions.size(); i++) {
            int resId = getResources().getIdentifier(((QuizItem) questions.get(i)).rawName, "raw", getPackageName());
            if (resId != ZERO_VALUE) {
                soundIds[i] = this.soundPool.load(this, resId, 1);
            } else {
                soundIds[i] = this.soundPool.load(this, R.raw.a_correct, 1);
            }
        }

        // Runs only on API level 34 and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityTransitions3.closeMultiQuiz(this);
        }
    }

    /**
     * A static method can't call super, so callSuperOnBackPressed goes through this instance
     * method to reach Activity.onBackPressed.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
