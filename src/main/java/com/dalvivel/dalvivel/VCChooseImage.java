/*
 * Runs one image-matching quiz screen. onCreate reads settings and intent extras, loads lesson
 * entries from an XML games file, shuffles them, builds the question list in quizSets and lays out
 * the views; onResume loads the sounds. Each tap reaches onImageAnswer or onButtonAnswer, which
 * mark the answer, append it to the xz-separated record strings and call finishAnswer, which moves
 * the progress bar and posts numbered steps from stepTask. The static advance raises
 * questionIndex, switches the shared stage field at counts fixed per wordType, and then calls
 * loadQuestion, which draws the views of the current stage. The finishing flag turns onBackPressed
 * from opening a confirm dialog into posting the closing step, and dialogShowing stops the back
 * dialog and the toast dialog from opening over each other.
 */
package com.dalvivel.dalvivel;

import android.view.Window;
import android.app.Activity;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import app.resources.AppUtilsKt;

import app.util.CompatUtils;
import app.util.XmlDataHelper;

import app.quiz.ActivityTransitions;
import app.quiz.ChooseImageClickListener;
import app.quiz.ChooseImageRunnable;
import app.quiz.InsetsPaddingListener;
import app.quiz.ListItem;
import app.quiz.QuizItem2;
import app.quiz.QuizUtils;
import app.quiz.SoundLoadCounter;

/**
 * Fields are public, and stepTask and clickHandler pass this activity to the helper objects they
 * create.
 */
public class VCChooseImage extends Activity implements View.OnClickListener {

    /**
     * Set by onImageAnswer and onButtonAnswer for the answer just given; each of them first resets
     * it to false.
     */
    public boolean isCorrect;
    /**
     * Once true, onBackPressed posts step 0 after answerDelayMs instead of opening the back
     * dialog; advance sets it when the last question has been passed.
     */
    public boolean finishing;

    public static final int UNUSED_INDEX = 0;
    /**
     * Index into quizSets of the question on screen. It starts at 0, so the loadQuestion call in
     * onCreate shows the first item, and advance raises it by one before each later load.
     */
    public int questionIndex;
    /**
     * Delay before steps 0, 1 and 2 run, so the closing step and both after-answer steps wait 1.2
     * seconds.
     */
    public final long answerDelayMs = 1200L;
    /**
     * Fade-in time of the hint bubble in showButtonHint.
     */
    public final long bubbleDurationMs = 500L;
    /**
     * Full score-bar width in pixels: slotWidth times grandTotal plus layoutSize, set in onCreate.
     */
    public int progressWidth;
    /**
     * Answers given on this screen; each finishAnswer call adds one, and the bar fill is computed
     * from answered * slotWidth.
     */
    public int answered;
    public ImageView option1, option2, option3, option4;
    public int layoutSize;
    /**
     * 1 shows the word and two picture options, 2 shows four pictures, 3 shows a question picture
     * with three text buttons, and 4 shows the check and cancel icons used by wordType 3.
     * loadQuestion and setOptionsEnabled branch on this value.
     */
    public int stage = 1;
    public int smallSize, largeSize;
    public ImageView ans1, ans2, ans3, ans4;
    public ScrollView scrollView;
    public Button buttonA, buttonB, buttonC, buttonD;
    public Button hintButton;
    public ImageView checkIcon, cancelIcon;
    /**
     * Filled in onCreate from buttonIds in the same order, so buttons[i] is the view with id
     * buttonIds[i]; both hold 12 entries.
     */
    public final Button[] buttons = new Button[12];
    public int cellWidth;
    /**
     * Score-bar width given to each answered question.
     */
    public int slotWidth;
    public int listenSize;
    public ImageView listenIcon, listenBpIcon;
    public TextView topBuffer, instBuffer;
    public final int[] buttonIds = new int[]{R.id.button1, R.id.button2,
            R.id.button3, R.id.button4, R.id.button5, R.id.button6,
            R.id.button7, R.id.button8, R.id.button9, R.id.button10,
            R.id.button11, R.id.button12,};
    public boolean usesPhonetics;
    public TextView wordText, sentenceText, questionText;
    public ImageView questionIcon;
    public int topBufferHeight;
    public int buttonHeight;
    public int margin;
    public boolean canListen;
    public int loadedCount;
    public boolean soundsOff;
    public ImageView goBackIcon, soundsIcon, textFormatIcon, answersIcon;
    public TextView scoreText, totalText, scoreBarFill;
    public boolean darkMode;
    public RelativeLayout instLayout1, instLayout2, instLayout3, instLayout4;
    public String setName;
    public int wordType;
    public int setNo;
    public int levelNo;
    public String appLanguage;
    public boolean answersOff, romanOff;
    public String keyLang;
    public String instructionKind;
    public int smallGap;
    public int grandTotal;
    public int stageCounter;
    public int score;
    public boolean largeLayout;
    public String gamesFile;
    public SharedPreferences prefs;
    public SoundPool soundPool;
    public int correctSoundId;
    public int wrongSoundId;
    /**
     * Parallel to gameItems and wordKeys: soundIds[i] is the SoundPool id for gameItems[i], or 0
     * when no raw resource was found or the item was not loaded.
     */
    public int[] soundIds;
    public AlertDialog instDialog, answerDialog, backDialog, toastDialog;
    /**
     * Set before the back dialog or the toast dialog opens. While it is true, showToast does
     * nothing, and onBackPressed does nothing when not finishing.
     */
    public boolean dialogShowing;
    /**
     * The "i" value of each shuffled game item, in gameItems order; the listen button looks up the
     * current word here to find its sound index.
     */
    public ArrayList wordKeys;
    public ArrayList quizSets;
    public ArrayList gameItems;
    public QuizItem2 currentQuiz;
    /**
     * Three running record strings, each with one entry per answer ended by "xz"; see
     * onImageAnswer and onButtonAnswer for what goes into each one.
     */
    public String answerOptions = "";
    public String answerWords = "";
    public String answerPaths = "";
    public String currentWord;
    /**
     * Drawable name chosen by the answer handlers for the result image in the answer dialog.
     */
    public String soundName;

    /** The posted step with ChooseImageRunnable's code; VCCourseV3 hands it to CourseTask. */
    public Runnable stepTask(int step) {
        // A new runnable is built for each call. Step numbers used in this class are 0 after the
        // last question, 1 or 2 after an answer depending on answersOff, 3 when sounds are on, and
        // 4 one second after a toast.
        return new ChooseImageRunnable(this, step);
    }

    /** The click handler with ChooseImageClickListener's mode; VCCourseV3 hands it to CourseClickListener2. */
    public View.OnClickListener clickHandler(int mode) {
        // Modes used here are 1 and 2 for the back dialog buttons, 3 for the answer dialog's
        // dismiss, 4 for the instruction dialog's dismiss and 5 for the hint bubble's exit.
        return new ChooseImageClickListener(this, mode);
    }

    /**
     * Moves to the next question and, for wordType 4 and 2, switches stage at fixed counts; any
     * other wordType value only has questionIndex raised. Each case checks its end count before
     * loading, so loadQuestion does not run once the screen is finishing. For wordType 4 the
     * counts 3, 7 and 10 give 3 two-picture, 4 four-picture and 3 button questions, which matches
     * the middle arguments passed to QuizItem2.buildChoices in onCreate.
     */
    public static void advance(VCChooseImage activity) {
        activity.questionIndex++;
        int type = activity.wordType;

        if (type == 4) {
            int count = activity.questionIndex;
            if (count == 10) {
                activity.finishing = true;
                // With finishing set, onBackPressed only posts step 0 and does not open the back
                // dialog.
                activity.onBackPressed();
                return;
            }
            // Stage is set before loadQuestion so that the same call fills option3 and option4;
            // the top gap shrinks to smallGap to make room for them.
            if (count == 3) {
                activity.stage = 2;
                setHeight(activity.topBuffer, activity.smallGap);
                activity.option3.setVisibility(View.VISIBLE);
                activity.option4.setVisibility(View.VISIBLE);
            } else if (count == 7) {
                activity.stage = 3;
                activity.option1.setVisibility(View.GONE);
                activity.option2.setVisibility(View.GONE);
                activity.hideOptionViews();
                activity.showMultipleChoice();
            }
            activity.loadQuestion();

        } else if (type == 2) {
            // wordType 2 uses 4, 8 and 8 questions per stage: stage 2 starts at index 4, stage 3
            // starts at 12, and the screen ends at 20. loadQuestion indexes quizSets directly, so
            // this path needs at least 20 entries there.
            int count = activity.questionIndex;
            if (count == 20) {
                activity.finishing = true;
                activity.onBackPressed();
                return;
            }
            if (count == 4) {
                activity.stage = 2;
                setHeight(activity.topBuffer, activity.smallGap);
                activity.option3.setVisibility(View.VISIBLE);
                activity.option4.setVisibility(View.VISIBLE);
            } else if (count == 12) {
                activity.stage = 3;
                activity.option1.setVisibility(View.GONE);
                activity.option2.setVisibility(View.GONE);
                activity.hideOptionViews();
                activity.showMultipleChoice();
            }
            activity.loadQuestion();

        } else if (type == 3) {
            // wordType 3 counts with stageCounter and ends after 12 calls, or earlier once
            // questionIndex reaches the end of quizSets. questionIndex still advances and still
            // selects the quiz item in loadQuestion.
            activity.stageCounter++;
            // The size check comes before loadQuestion to keep quizSets.get inside the list. For
            // example, with 5 sets the fifth call makes questionIndex 5, which is not below 5, so
            // the screen finishes.
            if (activity.stageCounter == 12 || activity.questionIndex >= activity.quizSets.size()) {
                activity.finishing = true;
                activity.onBackPressed();
                return;
            }
            activity.loadQuestion();
        }
    }

    /**
     * Lets code holding the activity reach the platform back handling, which the final override
     * below replaces.
     */
    public static void callSuperBackPressed(VCChooseImage activity) {
        activity.superOnBackPressed();
    }

    /**
     * When not finishing, the back key opens a non-cancelable confirm dialog whose two buttons get
     * click modes 1 and 2, and dialogShowing prevents a second copy. When finishing, the platform
     * handler is not called here; step 0 is posted after answerDelayMs instead.
     */
    @Override
    public final void onBackPressed() {
        if (!finishing) {
            if (!dialogShowing) {
                dialogShowing = true;
                LayoutInflater inflater = this.getLayoutInflater();
                View view = inflater.inflate(R.layout.d_back_menu, null);
                RelativeLayout b = view
                        .findViewById(R.id.rLayoutB);
                ImageView bMenu = view.findViewById(R.id.bMenu);
                ImageView bDismiss = view
                        .findViewById(R.id.bDismissB);

                if (darkMode) {
                    b.setBackgroundResource(R.drawable.a_rt_r16_g75);
                }

                backDialog = new AlertDialog.Builder(this).create();
                // Not cancelable, so outside touches and the back key do not close it; only its
                // buttons' handlers can.
                backDialog.setCancelable(false);
                backDialog.setView(view);
                // A transparent window background leaves the inflated layout's own background as
                // the only one shown.
                backDialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);

                // Window animations are read when the window appears, which is why this is set
                // before show().
                backDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

                backDialog.show();

                bMenu.setOnClickListener(clickHandler(1));

                bDismiss.setOnClickListener(clickHandler(2));
            }
        } else {
            new Handler().postDelayed(stepTask(0), answerDelayMs);
        }
    }


    /**
     * Draws the question at questionIndex for the current stage and then re-enables input.
     * Pictures come from ListItem path fields resolved as drawable names at run time;
     * getIdentifier returns 0 for an unknown name, and a background of 0 leaves the view with no
     * background. For stage 4 it only updates currentQuiz and currentWord before enabling the
     * check and cancel icons.
     */
    public final void loadQuestion() {
        currentQuiz = (QuizItem2) quizSets.get(questionIndex);
        currentWord = currentQuiz.item.id;

        if (stage == 1) {
            // Clears the tick and cross marks of the previous answer before the new pictures go
            // up.
            hideAnswerIcons();
            showWord();
            option1.setBackgroundResource(getResources().getIdentifier(
                    ((ListItem) currentQuiz.choices.get(0)).path,
                    "drawable", getPackageName()));
            option2.setBackgroundResource(getResources().getIdentifier(
                    ((ListItem) currentQuiz.choices.get(1)).path,
                    "drawable", getPackageName()));
        } else if (stage == 2) {
            // Stage 2 reads four choices, so its quiz items must carry at least four.
            hideAnswerIcons();
            showWord();
            option1.setBackgroundResource(getResources().getIdentifier(
                    ((ListItem) currentQuiz.choices.get(0)).path,
                    "drawable", getPackageName()));
            option2.setBackgroundResource(getResources().getIdentifier(
                    ((ListItem) currentQuiz.choices.get(1)).path,
                    "drawable", getPackageName()));
            option3.setBackgroundResource(getResources().getIdentifier(
                    ((ListItem) currentQuiz.choices.get(2)).path,
                    "drawable", getPackageName()));
            option4.setBackgroundResource(getResources().getIdentifier(
                    ((ListItem) currentQuiz.choices.get(3)).path,
                    "drawable", getPackageName()));
        } else if (stage == 3) {
            questionIcon.setBackgroundResource(getResources().getIdentifier(
                    currentQuiz.item.path, "drawable", getPackageName()));

            setButtonTexts();

            // onButtonAnswer recolors buttons to show the result, so all three are reset to the
            // neutral drawable for the new question.
            buttonA.setBackgroundResource(R.drawable.a_multi_b4);
            buttonB.setBackgroundResource(R.drawable.a_multi_b4);
            buttonC.setBackgroundResource(R.drawable.a_multi_b4);
        }

        // Inputs were disabled when the last answer was given, and this is where they come back
        // on.
        setOptionsEnabled(true);
    }

    /**
     * Shared tail of both answer handlers. It posts the sound step when sounds are on and redraws
     * the progress bar. It then either builds the answer dialog and posts step 2, or, with answers
     * off, posts step 1; both wait answerDelayMs. The answer dialog is created here, but show() is
     * not called in this method.
     */
    public final void finishAnswer() {
        // The sound step's delay comes from answersOff through AppUtilsKt and is separate from
        // answerDelayMs.
        long answerDelay = AppUtilsKt.getDelayMillis(answersOff);

        if (!soundsOff) {
            new Handler().postDelayed(stepTask(3), answerDelay);
        }
        // answered is raised before the bar is sized, so the first answer already fills one slot;
        // with slotWidth 40, computeProgressValue receives 40.
        answered++;

        scoreBarFill.setWidth(progressWidth);
        totalText.setWidth(AppUtilsKt.computeProgressValue(answered * slotWidth, progressWidth, layoutSize));

        if (!answersOff) {
            LayoutInflater inflater = this.getLayoutInflater();
            View view = inflater.inflate(R.layout.d_answer_image_text, null);

            RelativeLayout d = view
                    .findViewById(R.id.rLayoutD);
            ImageView iDisplay = view
                    .findViewById(R.id.iDisplayD);
            ImageView iImage = view
                    .findViewById(R.id.iImageD);
            TextView tText = view
                    .findViewById(R.id.tTextD);
            ImageView bDismiss = view
                    .findViewById(R.id.bDismissD);

            if (darkMode) {
                d.setBackgroundResource(R.drawable.a_rt_r16_g75);
                iDisplay.setBackgroundResource(R.drawable.a_rt_r16p16_g60);
                tText.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                tText.setTextColor(getResources().getColor(R.color.grey_3));
            }

            if (largeLayout) {
                tText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            }

            // The result picture is sized like the picture options, as a smallSize square.
            setSize(iImage, smallSize, smallSize);

            // soundName was set by the answer handler, with one name for a right answer and
            // another for a wrong one.
            iDisplay.setImageResource(getResources().getIdentifier(soundName,
                    "drawable", getPackageName()));

            iImage.setBackgroundResource(getResources().getIdentifier(
                    currentQuiz.item.path, "drawable", getPackageName()));

            String url = currentQuiz.item.url;

            // The url is added as a grey line under the text. Like the subtitle and reading, it
            // goes into Html.fromHtml without escaping, so any markup characters in these fields
            // are parsed as HTML.
            String imgUrl = "<br><font color='#999999'>" + url + "</font>";

            String quiz1 = currentQuiz.item.subtitle;
            // The reading line is shown only when the app uses phonetics and romanOff is false.
            if (usesPhonetics && !romanOff) {
                tText.setText(Html.fromHtml(quiz1 + "<br>"
                        + currentQuiz.item.reading + imgUrl),
                        TextView.BufferType.SPANNABLE);
            } else {
                tText.setText(Html.fromHtml(quiz1 + imgUrl),
                        TextView.BufferType.SPANNABLE);
            }

            answerDialog = new AlertDialog.Builder(this).create();
            answerDialog.setCancelable(false);
            answerDialog.setView(view);
            answerDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

            // Step 2 follows after answerDelayMs, and the dismiss button gets click mode 3.
            new Handler().postDelayed(stepTask(2), answerDelayMs);

            bDismiss.setOnClickListener(clickHandler(3));

        } else {
            // With answers off, no dialog is built and step 1 is posted instead.
            new Handler().postDelayed(stepTask(1), answerDelayMs);
        }
    }

    /**
     * Handles a tap on picture option choiceIndex, which is 0 to 3 from onClick. Input is disabled
     * first so a second tap cannot score the same question twice. The correct option always gets
     * the correct mark; on a wrong answer the tapped option also gets the wrong mark, so two marks
     * show.
     */
    public final void onImageAnswer(int choiceIndex) {
        setOptionsEnabled(false);

        isCorrect = false;

        final int correct = currentQuiz.choiceIndex;
        if (choiceIndex == correct) {
            isCorrect = true;
            soundName = "a_bunnysml";
            // score starts from the value passed in the intent extras, so it keeps counting right
            // answers from there.
            score++;
        } else {
            soundName = "a_bunnysad";
        }

        // Any index other than 0, 1 or 2 falls through to the fourth mark, both here and for the
        // wrong mark below.
        if (correct == 0) {
            ans1.setBackgroundResource(R.drawable.a_quiz_correct);
            ans1.setVisibility(View.VISIBLE);
        } else if (correct == 1) {
            ans2.setBackgroundResource(R.drawable.a_quiz_correct);
            ans2.setVisibility(View.VISIBLE);
        } else if (correct == 2) {
            ans3.setBackgroundResource(R.drawable.a_quiz_correct);
            ans3.setVisibility(View.VISIBLE);
        } else {
            ans4.setBackgroundResource(R.drawable.a_quiz_correct);
            ans4.setVisibility(View.VISIBLE);
        }

        if (!isCorrect) {
            if (choiceIndex == 0) {
                ans1.setBackgroundResource(R.drawable.a_quiz_wrong);
                ans1.setVisibility(View.VISIBLE);
            } else if (choiceIndex == 1) {
                ans2.setBackgroundResource(R.drawable.a_quiz_wrong);
                ans2.setVisibility(View.VISIBLE);
            } else if (choiceIndex == 2) {
                ans3.setBackgroundResource(R.drawable.a_quiz_wrong);
                ans3.setVisibility(View.VISIBLE);
            } else {
                ans4.setBackgroundResource(R.drawable.a_quiz_wrong);
                ans4.setVisibility(View.VISIBLE);
            }
        }

        // Each answer appends one xz-ended entry to each record string. For example, two answers
        // whose chosen paths are p1 and p2 leave answerOptions as p1xzp2xz. Here answerPaths
        // receives the item's subtitle and answerWords its image path.
        answerPaths = answerPaths + currentQuiz.item.subtitle + "xz";
        answerWords = answerWords + currentQuiz.item.path + "xz";
        answerOptions = answerOptions + ((ListItem) currentQuiz.choices.get(choiceIndex)).path + "xz";

        finishAnswer();
    }

    /**
     * Stage 3 counterpart of onImageAnswer for the three text buttons, with choiceIndex 0 to 2.
     * The tapped button gets the right or wrong drawable; on a wrong answer the correct button
     * also gets the right one.
     */
    public final void onButtonAnswer(int choiceIndex, Button button) {
        setOptionsEnabled(false);

        isCorrect = false;

        if (choiceIndex == currentQuiz.choiceIndex) {
            isCorrect = true;
            soundName = "a_bunnysml";
            button.setBackgroundResource(R.drawable.a_multi_o4);
            score++;
        } else {
            soundName = "a_bunnysad";
            button.setBackgroundResource(R.drawable.a_multi_p4);

            final int correct = currentQuiz.choiceIndex;
            if (correct == 0) {
                buttonA.setBackgroundResource(R.drawable.a_multi_o4);
            } else if (correct == 1) {
                buttonB.setBackgroundResource(R.drawable.a_multi_o4);
            } else if (correct == 2) {
                buttonC.setBackgroundResource(R.drawable.a_multi_o4);
            }
        }

        // Here answerPaths takes the image path, and the word and option entries take the
        // subtitle, with the reading on a second line when readings are shown, matching what was
        // written on the buttons.
        answerPaths = answerPaths + currentQuiz.item.path + "xz";
        if (usesPhonetics && !romanOff) {
            String answers = currentQuiz.item.subtitle + "\n" + currentQuiz.item.reading;
            answerWords = answerWords + answers + "xz";
            String options = ((ListItem) currentQuiz.choices.get(choiceIndex)).subtitle + "\n"
                    + ((ListItem) currentQuiz.choices.get(choiceIndex)).reading;
            answerOptions = answerOptions + options + "xz";
        } else {
            answerWords = answerWords + currentQuiz.item.subtitle + "xz";
            answerOptions = answerOptions + ((ListItem) currentQuiz.choices.get(choiceIndex)).subtitle + "xz";
        }

        finishAnswer();
    }

    /**
     * Shows the sound toggle hint bubble on instLayout1 only while the stored BUTTON_INST_CTX
     * count is low. The count is raised and saved on every call, and the bubble appears only when
     * the new value is below 2. For example, a fresh install reads 0, stores 1 and shows the
     * bubble; the next call stores 2 and shows nothing, and the count keeps rising after that.
     */
    public final void showButtonHint() {
        String messageText = "";
        RelativeLayout instLayoutX = null;

        // The count is read through the prefs already held, and prefs is fetched again before
        // writing; every assignment in this class opens the same prefs_string file.
        int dialogNumber1 = prefs.getInt("BUTTON_INST_CTX", 0);
        dialogNumber1++;
        prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
        SharedPreferences.Editor e = prefs.edit();
        e.putInt("BUTTON_INST_CTX", dialogNumber1);
        // commit writes synchronously, so the raised count is stored before the bubble is built.
        e.commit();

        if (dialogNumber1 < 2) {
            // These label strings are looked up by name with the keyLang suffix. Each must exist
            // for the current keyLang, because getString fails on id 0.
            int gameSoundId = getResources().getIdentifier("is_gs_" + keyLang,
                    "string", getPackageName());
            int onOffId = getResources().getIdentifier("is_on_" + keyLang,
                    "string", getPackageName());
            int offId = getResources().getIdentifier("is_off_" + keyLang,
                    "string", getPackageName());

            String onOff1 = getString(gameSoundId) + "\n" + getString(onOffId) + "/"
                    + getString(offId);

            instLayoutX = instLayout1;
            messageText = onOff1;

            // Alpha is set to 0 before the bubble becomes visible, so the animation below fades it
            // in from transparent.
            instLayoutX.setAlpha(0f);
            instLayoutX.setVisibility(View.VISIBLE);
            instLayoutX.setBackgroundResource(R.drawable.a_bkgd_bubble_l);
            TextView mX = instLayoutX
                    .findViewById(R.id.tInst);
            mX.setText(messageText);

            ImageView bExit = instLayoutX
                    .findViewById(R.id.bExit);

            instLayoutX.bringToFront();

            // setListener(null) clears any listener left on this view's animator by an earlier
            // animation.
            instLayoutX.animate().alpha(1).setDuration(bubbleDurationMs).setListener(null);

            bExit.setOnClickListener(clickHandler(5));

        }
    }

    /**
     * Switches the visible controls to stage 3 and records MC as the instruction kind before
     * calling showInstructionIfNeeded.
     */
    public final void showMultipleChoice() {
        setHeight(topBuffer, smallGap);

        hideAnswerIcons();
        questionIcon.setVisibility(View.VISIBLE);
        buttonA.setVisibility(View.VISIBLE);
        buttonB.setVisibility(View.VISIBLE);
        buttonC.setVisibility(View.VISIBLE);

        instructionKind = "MC";
        showInstructionIfNeeded();
    }

    /**
     * Acts only for wordType 4; other types return without showing a dialog or the hint. Each
     * instruction kind has its own stored count, and the dialog shows while that count is 0 or 1,
     * so twice per kind. After that, showButtonHint runs instead.
     */
    public final void showInstructionIfNeeded() {
        if (wordType == 4) {
            prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
            // the instruction dialog is shown at most twice per kind
            String countKey = AppUtilsKt.getInstCountKey(instructionKind);
            int count = prefs.getInt(countKey, 0);
            if (count < 2) {
                String assetName = AppUtilsKt.getInstAssetName(instructionKind, appLanguage);
                String flagName = AppUtilsKt.getCourseFlagName(instructionKind, keyLang);
                SharedPreferences.Editor e = prefs.edit();
                // The count is raised and committed before the dialog is built, so it is stored
                // even if building the dialog does not finish.
                e.putInt(countKey, count + 1);
                e.commit();

                LayoutInflater inflater = this.getLayoutInflater();
                View view = inflater.inflate(R.layout.d_inst_image_text, null);
                RelativeLayout i = view
                        .findViewById(R.id.rLayoutI);
                ImageView iInst = view
                        .findViewById(R.id.iInst);
                TextView tInst = view
                        .findViewById(R.id.tInst);
                ImageView bDismiss = view
                        .findViewById(R.id.bDismissI);

                if (darkMode) {
                    i.setBackgroundResource(R.drawable.a_rt_r16_g75);
                    tInst.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                    tInst.setTextColor(getResources().getColor(R.color.grey_3));
                }

                if (largeLayout) {
                    tInst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
                }

                // The instruction picture and text are resource names that AppUtilsKt builds from
                // the kind plus appLanguage or keyLang.
                iInst.setBackgroundResource(getResources().getIdentifier(assetName,
                        "drawable", getPackageName()));
                tInst.setText(getString(getResources().getIdentifier(flagName, "string", getPackageName())));

                instDialog = new AlertDialog.Builder(this).create();
                instDialog.setCancelable(false);
                instDialog.setView(view);
                instDialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);

                instDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

                instDialog.show();

                bDismiss.setOnClickListener(clickHandler(4));


            } else {
                showButtonHint();
            }
        }
    }

    /**
     * Builds a fresh SoundPool on every resume, because onPause releases it. The correct and wrong
     * sounds always load. For wordType 4 and 2, each game item's raw resource named by its "a"
     * value also loads, into soundIds at the same index. The load listener is attached before any
     * load call, so no completion is missed.
     */
    @Override
    public final void onResume() {
        super.onResume();
        soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), 1);
        soundPool.setOnLoadCompleteListener(new SoundLoadCounter(VCChooseImage.this, 2));
        correctSoundId = soundPool.load(this,
                R.raw.a_correct, 1);
        wrongSoundId = soundPool.load(this, R.raw.a_wrong,
                1);
        // Sized from gameItems so that soundIds[i] lines up with gameItems and wordKeys; entries
        // left at 0 mean there is no sound.
        soundIds = new int[gameItems.size()];

        if (wordType == 4 || wordType == 2) {
            for (int i = 0; i < gameItems.size(); i++) {
                if (gameItems.size() > 0) {
                    int soundId = getResources().getIdentifier((String) ((HashMap) gameItems
                                    .get(i)).get("a"),
                            "raw", getPackageName());
                    // getIdentifier gives 0 when no raw resource has that name. Such items keep 0,
                    // and the listen button shows the contact message for them.
                    if (soundId != 0) {
                        soundIds[i] = soundPool.load(this, soundId, 1);
                    }
                }
            }
        }

        // The transition helper runs only on API level 34 and above.
        if (android.os.Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions.forwardTransitionChooseImage(this);
        }
    }

    /**
     * Releases the pool and nulls the field. The listen handler checks for null, so a tap after
     * pause plays nothing until onResume builds a new pool.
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
     * Persists one toggle in prefs_string under the given key; onCreate reads the same keys at
     * start.
     */
    public final void saveToggle(String key, boolean value) {
        prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
        QuizUtils.savePreferenceBoolean(prefs, key, value);
    }

    /**
     * Single listener for the toolbar icons, the four picture options, the three text buttons and
     * the listen button. Each toggle flips its field, saves it, swaps the icon and shows a short
     * message built from a label and the on or off word.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iGoBack:
                onBackPressed();
                break;
            case R.id.iSounds:
                soundsOff = !soundsOff;
                saveToggle(getString(R.string.sounds_off), soundsOff);
                soundsIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff),
                        "drawable", getPackageName()));
                showToast(buildHintText(getString(getResources().getIdentifier("is_gs_" + keyLang,
                        "string", getPackageName())), soundsOff));
                break;
            case R.id.iAnswers:
                answersOff = !answersOff;
                saveToggle(getString(R.string.answers_off), answersOff);
                answersIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(answersOff),
                        "drawable", getPackageName()));
                showToast(buildHintText(getString(getResources().getIdentifier("is_sa_" + keyLang,
                        "string", getPackageName())), answersOff));
                break;
            case R.id.imageOption1:
                onImageAnswer(0);
                break;
            case R.id.imageOption2:
                onImageAnswer(1);
                break;
            case R.id.imageOption3:
                onImageAnswer(2);
                break;
            case R.id.imageOption4:
                onImageAnswer(3);
                break;
            case R.id.buttonA:
                onButtonAnswer(0, buttonA);
                break;
            case R.id.buttonB:
                onButtonAnswer(1, buttonB);
                break;
            case R.id.buttonC:
                onButtonAnswer(2, buttonC);
                break;
            case R.id.bListen:
                if (canListen) {
                    if (soundPool != null) {
                        // wordKeys and soundIds share the shuffled gameItems order, so the index
                        // of the current word in wordKeys picks its sound.
                        int index = wordKeys.indexOf(currentWord);
                        int soundId = soundIds[index];
                        // A 0 id means onResume found no sound resource for this item.
                        if (soundId != 0) {
                            soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
                        } else {
                            int msg = R.string.contact_dev;
                            Toast.makeText(getApplicationContext(), getString(msg), Toast.LENGTH_LONG).show();
                        }
                    }
                }
                break;
            case R.id.iTextFormat:
                romanOff = !romanOff;
                saveToggle(getString(R.string.roman_off), romanOff);
                textFormatIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(romanOff),
                        "drawable", getPackageName()));
                showToast(buildHintText(getString(getResources().getIdentifier("is_rom_" + keyLang,
                        "string", getPackageName())), romanOff));
                // Text sizes depend on romanOff, so they are recomputed before the texts are
                // refilled. Stage 3 refills the buttons, and every other stage refills the word
                // text.
                applyTextSizes();
                if (stage == 3) {
                    setButtonTexts();
                } else {
                    showWord();
                }
                break;
        }
    }

    /**
     * Enables or disables only the controls of the current stage. Stages 1 and 2 both switch all
     * four picture options and the listen icon, including any that are hidden.
     */
    public final void setOptionsEnabled(boolean enabled) {
        if (stage == 1 || stage == 2) {
            option1.setEnabled(enabled);
            option2.setEnabled(enabled);
            option3.setEnabled(enabled);
            option4.setEnabled(enabled);
            listenIcon.setEnabled(enabled);
        } else if (stage == 3) {
            buttonA.setEnabled(enabled);
            buttonB.setEnabled(enabled);
            buttonC.setEnabled(enabled);
        } else if (stage == 4) {
            checkIcon.setEnabled(enabled);
            cancelIcon.setEnabled(enabled);
        }
    }

    /**
     * Order matters. Settings and extras are read first, then the quiz data is built, then the
     * layout is set, sized and given its stage views. loadQuestion then draws the first item, and
     * only after that are click listeners attached.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, which comes later in this method.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        appLanguage = getString(R.string.app_language);
        usesPhonetics = AppUtilsKt.isYes(getString(R.string.uses_phonetics));

        // get preferences
        prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
        answersOff = prefs.getBoolean(getString(R.string.answers_off), false);
        largeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
        // Sounds default to off when the setting has never been saved.
        soundsOff = prefs.getBoolean(getString(R.string.sounds_off), true);
        keyLang = prefs.getString(getString(R.string.sp_keylang), "en");
        romanOff = prefs.getBoolean(getString(R.string.roman_off), false);
        darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
        prefs.getBoolean("DALVIVEL", false);

        prefs.getString(getString(R.string.key_ct), "CourseV3");
        instructionKind = "CI";

        // try to get values
        Bundle extras = getIntent().getExtras();
        // Without extras, every field keeps its Java default, including wordType 0 and grandTotal
        // 0.
        if (extras != null) {
            grandTotal = extras.getInt(getString(R.string.grand_total), 0);
            levelNo = extras.getInt(getString(R.string.levelno), 1);
            score = extras.getInt(getString(R.string.score), 0);
            setName = extras.getString(getString(R.string.setname), "ani1");
            wordType = extras.getInt(getString(R.string.wordtype), 0);
            setNo = extras.getInt(getString(R.string.set_no), 0);
        }

        // load game data
        if (appLanguage.equals("ma")) {
            gamesFile = "z_games_v3b";
        } else {
            gamesFile = "z_games_v3";
        }
        ArrayList allKeys;
        // wordType 4 reads one named lesson set, and every other type reads the lessons of
        // levelNo.
        if (wordType == 4) {
            allKeys = XmlDataHelper.buildDetailedList(
                    this,
                    XmlDataHelper.readLessonEntries(this, gamesFile,
                            setName), keyLang, usesPhonetics);
        } else {
            allKeys = XmlDataHelper.buildDetailedList(
                    this,
                    XmlDataHelper.readLessonsByLevel(this, gamesFile,
                            levelNo), keyLang, usesPhonetics);
        }
        gameItems = new ArrayList(allKeys);
        // Shuffling happens once, here. wordKeys, and soundIds in onResume, are built in this
        // shuffled order and must stay in step with it.
        Collections.shuffle(gameItems);
        wordKeys = new ArrayList();
        for (int i = 0; i < gameItems.size(); i++) {
            wordKeys.add(((HashMap) gameItems.get(i)).get("i"));
        }

        // Only items whose title is "0" feed the quiz builder below.
        ArrayList choiceSource = ListItem.parseItems(gameItems, usesPhonetics);
        // split items by category "0" and the rest
        ArrayList primaryItems = new ArrayList();
        ArrayList otherItems = new ArrayList();
        for (int i = 0; i < choiceSource.size(); i++) {
            if (((ListItem) choiceSource.get(i)).title.equals("0")) {
                primaryItems.add((ListItem) choiceSource.get(i));
            } else {
                otherItems.add((ListItem) choiceSource.get(i));
            }
        }
        // build quiz
        ArrayList sets = new ArrayList();
        // The middle arguments match the stage lengths in advance, and the last arguments match
        // the number of options each stage shows. For wordType 2 that is 4, then 8, then 8
        // questions; otherwise 3, 4 and 3 questions. Both use 2, 4 and 3 options.
        if (wordType == 2) {
            sets.addAll(QuizItem2.buildChoices(primaryItems, 4, 2));
            sets.addAll(QuizItem2.buildChoices(primaryItems, 8, 4));
            sets.addAll(QuizItem2.buildChoices(primaryItems, 8, 3));
        } else {
            sets.addAll(QuizItem2.buildChoices(primaryItems, 3, 2));
            sets.addAll(QuizItem2.buildChoices(primaryItems, 4, 4));
            sets.addAll(QuizItem2.buildChoices(primaryItems, 3, 3));
        }
        quizSets = sets;

        setContentView(R.layout.vc_course_v3);

        // Sizes scale with the screen. On a 1080 by 1920 display, margin is 135, smallSize 384,
        // largeSize 480, topBufferHeight 192, listenSize 230, buttonHeight 288 and smallGap 57.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        margin = screenWidth / 8;
        smallSize = screenHeight / 5;
        largeSize = screenHeight / 4;
        topBufferHeight = screenHeight / 10;
        listenSize = screenHeight * 12 / 100;
        buttonHeight = screenHeight * 15 / 100;
        smallGap = screenHeight * 3 / 100;
        // grandTotal must be above 0 here, because it divides. For example, width 1080 and
        // grandTotal 9 give 1080 / 3 / 9 = 40 pixels per answer.
        slotWidth = screenWidth / 3 / grandTotal;

        layoutSize = AppUtilsKt.getLayoutSizeForWidth(screenWidth);
        // With slotWidth 40, grandTotal 9 and a layoutSize of L, the bar is 360 + L pixels wide.
        progressWidth = (slotWidth * grandTotal) + layoutSize;

        scrollView = findViewById(R.id.scrollView);
        goBackIcon = findViewById(R.id.iGoBack);
        soundsIcon = findViewById(R.id.iSounds);
        textFormatIcon = findViewById(R.id.iTextFormat);
        answersIcon = findViewById(R.id.iAnswers);
        instBuffer = findViewById(R.id.tInstBuffer);
        instLayout1 = findViewById(R.id.rInst1);
        instLayout2 = findViewById(R.id.rInst2);
        instLayout3 = findViewById(R.id.rInst3);
        instLayout4 = findViewById(R.id.rInst4);
        topBuffer = findViewById(R.id.tTopBuffer);
        option1 = findViewById(R.id.imageOption1);
        option2 = findViewById(R.id.imageOption2);
        option3 = findViewById(R.id.imageOption3);
        option4 = findViewById(R.id.imageOption4);
        ans1 = findViewById(R.id.iAns1);
        ans2 = findViewById(R.id.iAns2);
        ans3 = findViewById(R.id.iAns3);
        ans4 = findViewById(R.id.iAns4);
        listenIcon = findViewById(R.id.bListen);
        listenBpIcon = findViewById(R.id.bListenBP);
        wordText = findViewById(R.id.tWord);
        questionIcon = findViewById(R.id.iQuestion);
        buttonA = findViewById(R.id.buttonA);
        buttonB = findViewById(R.id.buttonB);
        buttonC = findViewById(R.id.buttonC);
        buttonD = findViewById(R.id.buttonD);
        hintButton = findViewById(R.id.bHint);
        sentenceText = findViewById(R.id.tSentence);
        questionText = findViewById(R.id.tQuestion);
        checkIcon = findViewById(R.id.bCheck);
        cancelIcon = findViewById(R.id.bCancel);

        // buttons and buttonIds both have 12 slots, filled index by index.
        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = findViewById(buttonIds[i]);
        }

        if (darkMode) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
            scrollView.setBackgroundColor(getResources().getColor(R.color.grey_75));

            wordText.setBackgroundResource(R.drawable.a_rt_r8p8_g60);
            wordText.setTextColor(getResources().getColor(R.color.grey_3));
            sentenceText.setBackgroundResource(R.drawable.a_rt_r8p8_g60);
            sentenceText.setTextColor(getResources().getColor(R.color.grey_3));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
            scrollView.setBackgroundColor(getResources().getColor(R.color.grey_6));

            wordText.setBackgroundResource(R.drawable.a_text_wbx);
            wordText.setTextColor(getResources().getColor(R.color.grey_60));
            sentenceText.setBackgroundResource(R.drawable.a_text_wbx);
            sentenceText.setTextColor(getResources().getColor(R.color.grey_60));
        }

        soundsIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff),
                "drawable", getPackageName()));

        answersIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(answersOff),
                "drawable", getPackageName()));

        // The text format icon is wired up only when phonetics are used; otherwise it is made
        // invisible, keeping its space, and gets no listener. For "ar" and "hi" the icon name uses
        // the chs suffix instead of appLanguage.
        if (usesPhonetics) {
            if (appLanguage.equals("ar") || appLanguage.equals("hi")) {
                textFormatIcon.setImageResource(getResources().getIdentifier(
                        "mi_changelanguage_" + "chs", "drawable", getPackageName()));
            } else {
                textFormatIcon.setImageResource(getResources().getIdentifier(
                        "mi_changelanguage_" + appLanguage, "drawable", getPackageName()));
            }

            textFormatIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(romanOff),
                    "drawable", getPackageName()));
            textFormatIcon.setOnClickListener(this);
        } else {
            textFormatIcon.setVisibility(View.INVISIBLE);
        }

        RelativeLayout scoreBar = findViewById(R.id.rScoreBar);
        scoreText = scoreBar.findViewById(R.id.tScoreText);
        totalText = scoreBar.findViewById(R.id.tTotal);
        scoreBarFill = scoreBar.findViewById(R.id.tBkgd);

        // The bar's container gets progressWidth plus 4 pixels. The fill is set to progressWidth,
        // and totalText to the value for answered, which is 0 on a new screen.
        scoreBar.getLayoutParams().width = progressWidth + 4;

        scoreText.setVisibility(View.INVISIBLE);

        scoreBarFill.setWidth(progressWidth);
        totalText.setWidth(AppUtilsKt.computeProgressValue(answered * slotWidth,
                progressWidth, layoutSize));

        // With a 1080 pixel width, margin 135 gives an instruction buffer of 101 pixels.
        setHeight(instBuffer, margin * 3 / 4);
        instBuffer.setVisibility(View.INVISIBLE);
        instLayout1.setVisibility(View.INVISIBLE);
        instLayout2.setVisibility(View.INVISIBLE);
        instLayout3.setVisibility(View.INVISIBLE);
        instLayout4.setVisibility(View.INVISIBLE);

        setHeight(topBuffer, topBufferHeight);
        setHeight(wordText, smallSize);
        setSize(questionIcon, largeSize, largeSize);
        setSize(listenIcon, listenSize, listenSize);

        setSize(option1, smallSize, smallSize);
        setSize(option2, smallSize, smallSize);
        setSize(option3, smallSize, smallSize);
        setSize(option4, smallSize, smallSize);

        setSize(ans1, smallSize, smallSize);
        setSize(ans2, smallSize, smallSize);
        setSize(ans3, smallSize, smallSize);
        setSize(ans4, smallSize, smallSize);

        // requestLayout only schedules a pass, so the height set right after it still applies in
        // that pass.
        buttonA.requestLayout();
        buttonA.getLayoutParams().height = buttonHeight;
        buttonB.requestLayout();
        buttonB.getLayoutParams().height = buttonHeight;
        buttonC.requestLayout();
        buttonC.getLayoutParams().height = buttonHeight;

        buttonA.setGravity(Gravity.CENTER);
        buttonB.setGravity(Gravity.CENTER);
        buttonC.setGravity(Gravity.CENTER);

        hintButton.setVisibility(View.GONE);
        sentenceText.setVisibility(View.GONE);
        questionText.setVisibility(View.GONE);
        checkIcon.setVisibility(View.GONE);
        cancelIcon.setVisibility(View.GONE);
        listenBpIcon.setVisibility(View.GONE);
        for (int i = 0; i < buttonIds.length; i++) {
            buttons[i].setVisibility(View.GONE);
        }

        applyTextSizes();

        // The layout's padding is read before the insets listener is set and is passed to
        // InsetsPaddingListener.
        int paddingLeft = scrollView.getPaddingLeft();
        int paddingTop = scrollView.getPaddingTop();
        int paddingRight = scrollView.getPaddingRight();
        int paddingBottom = scrollView.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(scrollView, new InsetsPaddingListener(paddingLeft, paddingTop, paddingRight, paddingBottom, 8));

        // Stage 1 layout: hideOptionViews hides the word, options 3 and 4 and the listen icon. The
        // word and the listen icon are then shown again with options 1 and 2, so only options 3
        // and 4 end up hidden.
        if (wordType == 4 || wordType == 2) {
            hideOptionViews();
            questionIcon.setVisibility(View.GONE);
            buttonA.setVisibility(View.GONE);
            buttonB.setVisibility(View.GONE);
            buttonC.setVisibility(View.GONE);
            buttonD.setVisibility(View.GONE);
            hintButton.setVisibility(View.GONE);
            sentenceText.setVisibility(View.GONE);
            checkIcon.setVisibility(View.GONE);
            cancelIcon.setVisibility(View.GONE);
            for (int i = 0; i < buttons.length; i++) {
                buttons[i].setVisibility(View.GONE);
            }
            wordText.setVisibility(View.VISIBLE);
            option1.setVisibility(View.VISIBLE);
            option2.setVisibility(View.VISIBLE);
            listenIcon.setVisibility(View.VISIBLE);
        } else if (wordType == 3) {
            stage = 4;
            option1.setVisibility(View.GONE);
            option2.setVisibility(View.GONE);
            hideOptionViews();
            questionIcon.setVisibility(View.GONE);
            buttonA.setVisibility(View.GONE);
            buttonB.setVisibility(View.GONE);
            buttonC.setVisibility(View.GONE);
            buttonD.setVisibility(View.GONE);
            hideAnswerIcons();
            setHeight(topBuffer, 0);
            hintButton.setVisibility(View.VISIBLE);
            sentenceText.setVisibility(View.VISIBLE);
            checkIcon.setVisibility(View.VISIBLE);
            cancelIcon.setVisibility(View.VISIBLE);
            for (int i = 0; i < buttons.length; i++) {
                buttons[i].setVisibility(View.VISIBLE);
            }
            instructionKind = "BP";
            showInstructionIfNeeded();
        }

        // loadQuestion also enables the controls of the starting stage.
        loadQuestion();

        goBackIcon.setOnClickListener(this);
        soundsIcon.setOnClickListener(this);
        answersIcon.setOnClickListener(this);
        listenIcon.setOnClickListener(this);

        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        option3.setOnClickListener(this);
        option4.setOnClickListener(this);

        buttonA.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonC.setOnClickListener(this);

        // For wordType 4, this shows the CI instruction set near the start of onCreate, or the
        // hint once that instruction has been seen twice.
        showInstructionIfNeeded();
    }

    /**
     * Writes the current item's subtitle, plus its reading on a second line when phonetics are
     * used and romanOff is false.
     */
    public final void showWord() {
        if (usesPhonetics && !romanOff) {
            wordText.setText(currentQuiz.item.subtitle + "\n" + currentQuiz.item.reading);
        } else {
            wordText.setText(currentQuiz.item.subtitle);
        }
    }

    /**
     * Applies the same text rule as showWord to choices 0 to 2 on the three buttons, so it needs
     * at least three choices.
     */
    public final void setButtonTexts() {
        if (usesPhonetics && !romanOff) {
            buttonA.setText(((ListItem) currentQuiz.choices.get(0)).subtitle + "\n"
                    + ((ListItem) currentQuiz.choices.get(0)).reading);
            buttonB.setText(((ListItem) currentQuiz.choices.get(1)).subtitle + "\n"
                    + ((ListItem) currentQuiz.choices.get(1)).reading);
            buttonC.setText(((ListItem) currentQuiz.choices.get(2)).subtitle + "\n"
                    + ((ListItem) currentQuiz.choices.get(2)).reading);
        } else {
            buttonA.setText(((ListItem) currentQuiz.choices.get(0)).subtitle);
            buttonB.setText(((ListItem) currentQuiz.choices.get(1)).subtitle);
            buttonC.setText(((ListItem) currentQuiz.choices.get(2)).subtitle);
        }
    }

    /**
     * Sizes are in dp from CompatUtils: one value for the word text and another shared by the
     * three buttons, both depending on largeLayout, usesPhonetics and romanOff.
     */
    public final void applyTextSizes() {
        wordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                CompatUtils.selectStyleFlagsAlt(largeLayout, usesPhonetics, romanOff));

        int size = CompatUtils.selectStyleFlags(largeLayout, usesPhonetics, romanOff);
        buttonA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        buttonB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        buttonC.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * INVISIBLE rather than GONE keeps the marks' layout space.
     */
    public final void hideAnswerIcons() {
        ans1.setVisibility(View.INVISIBLE);
        ans2.setVisibility(View.INVISIBLE);
        ans3.setVisibility(View.INVISIBLE);
        ans4.setVisibility(View.INVISIBLE);
    }

    /**
     * Does not hide option1 or option2; callers that need them gone hide them separately.
     */
    public final void hideOptionViews() {
        wordText.setVisibility(View.GONE);
        option3.setVisibility(View.GONE);
        option4.setVisibility(View.GONE);
        listenIcon.setVisibility(View.GONE);
    }

    /**
     * Height comes before width in the parameters; requestLayout first schedules the pass that
     * reads the new values.
     */
    public static void setSize(ImageView v, int h, int w) {
        v.requestLayout();
        v.getLayoutParams().height = h;
        v.getLayoutParams().width = w;
    }

    public static void setHeight(TextView v, int h) {
        v.requestLayout();
        v.getLayoutParams().height = h;
    }

    /**
     * Opens a small non-cancelable message dialog unless another dialog is flagged as showing, in
     * which case the message is dropped. Step 4 is posted on the dialog's decor view one second
     * after it shows.
     */
    public final void showToast(String message) {
        if (!dialogShowing) {
            dialogShowing = true;

            LayoutInflater inflater = this.getLayoutInflater();
            View view = inflater.inflate(R.layout.d_toast, null);

            TextView tText = view
                    .findViewById(R.id.toast_text);
            tText.setText(message);

            toastDialog = new AlertDialog.Builder(this).create();
            toastDialog.setCancelable(false);
            toastDialog.setView(view);
            toastDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);

            toastDialog.show();
            toastDialog.getWindow().getDecorView().postDelayed(stepTask(4), 1000L);
        }
    }

    /**
     * Returns the label, a colon and a space, then the on or off word for keyLang. For example,
     * label X with isOff true gives "X: " followed by the string AppUtilsKt names for keyLang and
     * off.
     */
    public final String buildHintText(String baseLabel, boolean isOff) {
        StringBuilder builder = new StringBuilder(baseLabel + ": ");
        int stateId = getResources().getIdentifier(AppUtilsKt.getOnOffFlagName(keyLang, isOff), "string", getPackageName());
        builder.append(getString(stateId));
        return builder.toString();
    }

    /**
     * Private, so code outside this class reaches it only through callSuperBackPressed.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
