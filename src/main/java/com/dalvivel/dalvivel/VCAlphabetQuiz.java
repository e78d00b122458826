/*
 * Runs one of three multiple-choice quiz screens, picked by the LAYOUT_TYPE extra: an alphabet
 * round of five letters asked twice, an example browser followed by fifteen questions on one quiz_
 * XML set, and a five-kanji browser followed by questions built from the kanji_quiz XML. onCreate
 * reads preferences and extras, loads the data, sizes the views from the display and shows the
 * first screen. onResume builds the SoundPool and loads sounds, and onPause releases it. Taps
 * reach onClick, which sends answers to answerSetQuestion or answerQuizOther; these score, advance
 * the bar and hand over to dialogs or posted runnables. goToNextQuestion then picks the next
 * question or finishQuizFlow, which writes scores to SharedPreferences. Helper objects from
 * app.quiz are handed this activity and an integer code, and most state is kept in public fields.
 */
package com.dalvivel.dalvivel;

import android.content.Context;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import app.quiz.ActivityTransitions;
import app.quiz.AlphabetQuizClickListener;
import app.quiz.AlphabetQuizRunnable;
import app.quiz.AnimationEndHider;
import app.quiz.InsetsPaddingListener;
import app.quiz.QuizUtils;
import app.quiz.QuizItem;
import app.quiz.SoundLoadCounter;
import app.quiz.SoundRunnable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;
import java.util.WeakHashMap;

import org.xmlpull.v1.XmlPullParserException;

import app.util.XmlDataHelper;

import app.resources.AppUtilsKt;

/**
 * Alphabet quiz.
 */
public class VCAlphabetQuiz extends Activity implements View.OnClickListener {

    /**
     * Same value as ALPHABET_MODE, the layout used when the intent carries no LAYOUT_TYPE extra.
     */
    public static final int DEFAULT_MODE = 0;

    // modes
    private static final int ALPHABET_MODE = 0;
    /**
     * Example browser followed by fifteen questions; the branches test it through layoutType.
     */
    private static final int OTHER_MODE = 1;
    /**
     * Kanji page browser followed by one question per kanji_quiz item.
     */
    private static final int KANJI_MODE = 2;

    /**
     * Set number from the intent extras; it picks the variant and letter offset in alphabet mode
     * and the five-item page in kanji mode, and it is the slot written in the stored score list.
     */
    public int setIndex;
    /**
     * Read from preferences, default "alphabet"; it picks the string arrays, the quiz_ XML file,
     * the hangul versus word screens, and the score list key.
     */
    public String contentType;
    public String setName;
    /**
     * One of the three mode constants; nearly every method branches on it.
     */
    public int layoutType;
    /**
     * Read from preferences, default "alpq"; used by scoresKey for the content types other than
     * the Japanese scripts.
     */
    public String quizType;
    /**
     * Index of the first of the five consecutive entries taken from the alphabet string arrays.
     */
    public int setOffset;
    /**
     * Alphabet mode only: 1 shows a letter with phonetic answers, 2 shows a phonetic with letter
     * answers, 3 plays a sound with letter answers and hides the question text.
     */
    public int quizVariant;
    /**
     * Language suffix for resource and attribute names; kanji mode may replace it with "en".
     */
    public String keyLanguage;
    /**
     * Side length of the alphabet-mode question and answer squares: answerWidth, or the smaller
     * largeAnswerWidth when largeLayout is on.
     */
    public int answerSize;
    /**
     * Questions in one alphabet pass; goToNextQuestion compares questionIndex with it.
     */
    public int questionsPerRound;

    // sizes computed from the display
    public int mediumSize;
    /**
     * One sixth of the display height; used for the answer buttons in the other modes.
     */
    public int buttonSize;
    /**
     * One quarter of the display height; used for the example picture.
     */
    public int largeSize;
    /**
     * One quarter of the display width; the hint button is this square until a hint widens it.
     */
    public int hintSize;
    /**
     * One eighth of the display height; the hangul word image is this tall and three times as
     * wide.
     */
    public int smallSize;
    /**
     * Eight tenths of the display width, the width the hint button takes while it shows the
     * reading.
     */
    public int hintWidth;

    // score bar
    public int questionIndex;
    /**
     * Full width of the score bar, cellWidth per question plus bonusWidth.
     */
    public int barWidth;
    /**
     * Hidden in onCreate and not changed again here.
     */
    public TextView scoreText;
    /**
     * The filled part of the score bar; updateScoreBar sets its width.
     */
    public TextView totalText;
    /**
     * The empty track of the score bar, kept at barWidth.
     */
    public TextView scoreBackground;
    /**
     * Raises by 10 on each correct answer; finishQuizFlow scales it in the non-alphabet modes.
     */
    public int score;
    /**
     * Bar width added per answered question: a third of the screen width split over the question
     * count.
     */
    public int cellWidth;
    /**
     * Sum of cellWidth over the answers so far, drawn by updateScoreBar outside kanji mode.
     */
    public int barProgress;
    /**
     * Extra width added to the filled bar so that a small amount of progress is still visible.
     */
    public int bonusWidth;
    /**
     * Four tenths of the display width; the default alphabet square size and the kanji answer
     * button width.
     */
    public int answerWidth;

    /**
     * Persisted under the sounds_off preference; when true, scheduleNext posts no sound.
     */
    public boolean soundsOff;
    /**
     * Persisted under the answers_off preference; when true, no answer dialog is built, and delays
     * are shorter.
     */
    public boolean answersOff;
    public boolean finished;

    // items
    public ArrayList<HashMap<String, String>> alphabetItems;
    /**
     * Items of one quiz_ set, each a map of XML attributes such as alp, ph, wd, wdph, p, pn2 and
     * sf.
     */
    public ArrayList<HashMap<String, String>> quizItems;
    /**
     * Letters in a fixed order; a letter's position here is its slot in soundIds, so the list must
     * not be reordered after sounds load.
     */
    public ArrayList<String> choiceTexts;
    /**
     * Alphabet-mode pool of the five answer texts, phonetics in variant 1 and letters otherwise;
     * each question takes the correct one out and puts it back.
     */
    public ArrayList<String> phoneticChoices;

    // SharedPreferences
    public SharedPreferences prefs;

    // views
    public TextView questionText;
    public TextView alphabetText1;
    public TextView alphabetText2;
    public Button answerButtonA;
    public Button answerButtonB;
    public Button answerButtonC;
    public Button answerButtonD;
    public ImageView exampleImage;
    public TextView exampleText;
    public ImageView picDemo;
    public ImageView listenDemoButton;
    public ImageView nextButton;
    public ImageView previousButton;
    public ImageView listenButton;
    public ImageView picView;
    public ImageView wordImage;
    public TextView wordText;
    public ImageView goBackButton;
    public ImageView soundsToggle;
    public ImageView answersToggle;

    // SoundPool
    public SoundPool soundPool;
    // array of sound IDs
    public final int[] soundIds;
    /**
     * SoundPool ids of the four effect sounds, reloaded on every resume.
     */
    public int winSoundId;
    public int defeatSoundId;
    public int correctSoundId;
    public int wrongSoundId;
    // timing
    public long answerDelay;
    /**
     * Delay before the result sound, set by scheduleNext to 1200 ms with the answer dialog or 200
     * ms without it.
     */
    public long feedbackDelay;
    /**
     * Length of the fade-outs when the example browser closes.
     */
    public final long navDuration;
    /**
     * Length of the fade-ins run by animateIn.
     */
    public final long animDuration;
    // quiz variables
    public int correctIndex;
    /**
     * The expected answer text; in the other mode it is the letter, while the buttons show
     * phonetics, so it also keys sound lookup.
     */
    public String correctAnswer;
    /**
     * Set when a question is answered and cleared when the next one is shown; onClick ignores
     * answer taps and listen taps while it is set.
     */
    public boolean answered;
    /**
     * Drawable name of the current item's picture, shown by the picture button.
     */
    public String picName;
    /**
     * exampleIndex is the browse position 0 to pageSize-1 in the other mode, and also the soundIds
     * slot for the demo sound.
     */
    public int loadedSoundCount, exampleIndex;
    /**
     * Other mode: answers given so far, which drives the picture, listen and round rules. Kanji
     * mode: browse position on the page.
     */
    public int answeredCount;
    /**
     * Text shown as the alphabet question, also the first line of the answer dialog.
     */
    public String questionDisplay;
    /**
     * Phonetic of the current question in the other mode, placed on the correct button.
     */
    public String correctPhonetic;
    /**
     * Two-line text of letter and phonetic for the other-mode answer dialog.
     */
    public String feedbackMessage;

    // dialog flags
    public boolean feedbackShowing;
    /**
     * Drawable name shown in the answer dialog, set by the answer handlers.
     */
    public String feedbackIcon;
    /**
     * Set in finishQuizFlow to the name returned by XmlDataHelper.getPrizeResourceName for the
     * final score.
     */
    public String toastMessage;
    /**
     * Becomes true in finishQuizFlow; from then on the back key leaves the activity instead of
     * opening the back menu.
     */
    public boolean dialogShowing;
    /**
     * Preference that picks smaller answer squares and larger text sizes.
     */
    public boolean largeLayout;
    // key prefix for the instruction counters
    public String scoreKey;
    // instruction variables
    public String appLanguage;
    /**
     * The four answer texts; setChoices stores them upper-cased, and showKanjiItem copies them
     * from the current QuizItem.
     */
    public String choiceA;
    public String choiceB;
    public String choiceC;
    public String choiceD;
    // phases
    public int phaseCount;
    // kanji quiz variables
    public QuizItem currentKanjiItem;
    /**
     * Number of items browsed before questions start, and the number of phonetics used to build
     * options.
     */
    public final int pageSize;
    /**
     * Reading shown by the hint button and in the kanji answer dialog.
     */
    public String hintText;
    /**
     * The kanji drawn in red inside kanjiWord.
     */
    public String kanjiCharacter;
    /**
     * Holds the item's translation in the key language, the last line of the kanji answer dialog.
     */
    public String exampleReading;
    /**
     * All items of the chosen kanji file; only one page of five is used for browsing.
     */
    public ArrayList<HashMap<String, String>> kanjiData;
    /**
     * The five consecutive kanjiData items starting at setIndex * 5, shown in the browser.
     */
    public ArrayList<HashMap<String, String>> kanjiPage;
    /**
     * One question per kanji_quiz item, in shuffled order, each with four shuffled choices.
     */
    public ArrayList<QuizItem> kanjiQuestions;
    /**
     * Size of kanjiQuestions, which sets the kanji-mode cell count.
     */
    public int questionCount;
    /**
     * Word shown as the kanji question with the kanji highlighted.
     */
    public String kanjiWord;
    /**
     * Root view; it receives the background colour and the window-insets padding.
     */
    public RelativeLayout rootLayout;
    public boolean darkMode;
    /**
     * Built by showAnswerDialog and kept open across onPause.
     */
    public AlertDialog answerDialog;
    /**
     * Dismissed in onPause if showing; it is not built in this class.
     */
    public AlertDialog extraDialog;
    public AlertDialog instructionDialog;
    public AlertDialog toastDialog;
    public AlertDialog backMenuDialog;
    public TextView kanjiText1;
    public TextView kanjiText2;
    public TextView kanjiText3;
    public TextView kanjiText4;
    /**
     * Square with "?" until tapped, then widened to hintWidth to show the reading.
     */
    public Button hintButton;

    /**
     * Sets the defaults that onCreate may change: scoreKey becomes "KJQ" in kanji mode, and
     * answerDelay drops to 500 ms in the other mode with answers off.
     */
    public VCAlphabetQuiz() {
        pageSize = 5;
        soundIds = new int[5];
        answerDelay = 1200L;
        feedbackDelay = 200L;
        navDuration = 500L;
        animDuration = 500L;
        questionDisplay = "";
        scoreKey = "ALPQ";
    }

    /**
     * Moves on after an answer, or finishes the quiz.
     */
    public static void goToNextQuestion(VCAlphabetQuiz quiz) {
        // Static so helpers holding the activity can advance it; the answer handlers raise
        // questionIndex before this runs.
        int layoutType = quiz.layoutType;
        if (layoutType == ALPHABET_MODE) {
            // Alphabet pass: five questions, so questionIndex 0 to 4 are asked before the pass
            // ends.
            if (quiz.questionIndex < quiz.questionsPerRound) {
                quiz.showAlphabetQuestion();
                return;
            }
            int phase = quiz.phaseCount;
            // After the first pass the same five letters are reshuffled and asked again, giving
            // ten answers, which matches the ten cells the bar was sized for.
            if (phase == 0) {
                // second round with the same letters
                quiz.phaseCount = phase + 1;
                quiz.questionIndex = 0;
                Collections.shuffle(quiz.alphabetItems);
                quiz.showAlphabetQuestion();
                return;
            }
            // In the audio variant the listen button is disabled so no sound can be replayed on
            // the finish screen.
            if (quiz.quizVariant == 3) {
                quiz.listenButton.setEnabled(false);
            }
            quiz.finishQuizFlow();
            return;
        }
        if (layoutType == OTHER_MODE) {
            // answeredCount was raised by answerQuizOther. At 5 and 10 questionIndex restarts, so
            // the five items are asked three times, fifteen in all, matching the fifteen bar
            // cells.
            int count = quiz.answeredCount;
            if (count == 5) {
                quiz.questionIndex = 0;
            } else if (count == 10) {
                quiz.questionIndex = 0;
            }
            // The hangul screen shows a word image and the others a word with the letter in red.
            if (count < 15) {
                if (quiz.contentType.equals("hangul")) {
                    quiz.showHangulQuestion();
                    return;
                }
                quiz.showWordQuestion();
                return;
            }
            // After fifteen answers listening stops and the result is stored.
            quiz.listenButton.setEnabled(false);
            quiz.finishQuizFlow();
            return;
        }
        if (layoutType == KANJI_MODE) {
            // Kanji mode asks each item of kanjiQuestions once, in the order shuffled in onCreate.
            if (quiz.questionIndex < quiz.kanjiQuestions.size()) {
                quiz.showKanjiItem();
                return;
            }
            quiz.finishQuizFlow();
        }
    }

    /**
     * The score list key that the quiz writes and the quiz menu (VCAlphabetQuizMenu) reads back
     * as its set scores: the Japanese scripts go by content type (scores_hiragana,
     * scores_katakana, scores_kanji), the others by quiz type (scores_koq, scores_thq,
     * scores_alpq).
     */
    public static String scoresKey(String contentType, String quizType) {
        // contentType must be non-null, or the first equals call throws.
        if (contentType.equals("hiragana") || contentType.equals("katakana") || contentType.equals("kanji")) {
            return "scores_" + contentType;
        }
        return "scores_" + quizType;
    }

    /**
     * Lets code outside the class reach the inherited back behaviour without the back menu that
     * onBackPressed opens.
     */
    public static void callSuperBackPressed(VCAlphabetQuiz quiz) {
        quiz.superOnBackPressed();
    }

    /**
     * Arguments are height then width; requestLayout makes the new layout params take effect on
     * the next layout pass.
     */
    public static void setButtonSize(Button view, int height, int width) {
        view.requestLayout();
        view.getLayoutParams().height = height;
        view.getLayoutParams().width = width;
    }

    /**
     * Back button.
     */
    @Override
    public final void onBackPressed() {
        // While the quiz is running the back key opens a menu; after finishQuizFlow sets
        // dialogShowing it leaves the activity.
        if (!dialogShowing) {
            // feedbackShowing is shared with showToast, so neither dialog opens while the other
            // has the flag set.
            if (!feedbackShowing) {
                feedbackShowing = true;
                final View textEntryView = getLayoutInflater().inflate(R.layout.d_back_menu, null);
                RelativeLayout dialogLayout = textEntryView.findViewById(R.id.rLayoutB);
                ImageView bMenu = textEntryView.findViewById(R.id.bMenu);
                ImageView bDismiss = textEntryView.findViewById(R.id.bDismissB);

                if (darkMode) {
                    dialogLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
                }
                // Not cancelable, so the menu goes away only through its two buttons, wired with
                // codes 0 and 1.
                backMenuDialog = new AlertDialog.Builder(VCAlphabetQuiz.this).create();
                backMenuDialog.setCancelable(false);
                backMenuDialog.setView(textEntryView);
                backMenuDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                backMenuDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                backMenuDialog.show();

                bMenu.setOnClickListener(new AlphabetQuizClickListener(this, 0));
                bDismiss.setOnClickListener(new AlphabetQuizClickListener(this, 1));
            }
        } else {
            super.onBackPressed();
            // API 34 and up uses ActivityTransitions; older versions set the slide pair through
            // overridePendingTransition.
            if (Build.VERSION.SDK_INT >= 34) {
                ActivityTransitions.backTransition(this);
            } else {
                overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
            }
        }
    }

    /**
     * Listen for clicks.
     */
    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id; resource ids are looked up by name at run time, so
        // the names built here must exist as resources.
        Resources res = getResources();
        String packageName = getPackageName();
        int id = v.getId();
        if (id == R.id.iSounds) {
            // toggle sounds
            soundsOff = !soundsOff;
            prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
            QuizUtils.savePreferenceBoolean(prefs, getString(R.string.sounds_off), soundsOff);
            soundsToggle.setBackgroundResource(res.getIdentifier(AppUtilsKt.getSquareIconName(soundsOff), "drawable", packageName));
            // feedback
            String flag = "is_gs_" + keyLanguage;
            showToast(getToastText(getString(res.getIdentifier(flag, "string", packageName)), soundsOff));
        } else if (id == R.id.iAnswers) {
            // toggle answers
            answersOff = !answersOff;
            prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
            QuizUtils.savePreferenceBoolean(prefs, getString(R.string.answers_off), answersOff);
            answersToggle.setBackgroundResource(res.getIdentifier(AppUtilsKt.getSquareIconName(answersOff), "drawable", packageName));
            // feedback
            String flag = "is_sa_" + keyLanguage;
            showToast(getToastText(getString(res.getIdentifier(flag, "string", packageName)), answersOff));
        } else if (id == R.id.iGoBack) {
            // go back
            onBackPressed();
        } else if (id == R.id.bAnswerA) {
            // answer A
            if (!answered) {
                // layoutType above ALPHABET_MODE covers both the other and the kanji modes.
                if (layoutType == ALPHABET_MODE) {
                    answerSetQuestion(1);
                } else if (layoutType > ALPHABET_MODE) {
                    answerQuizOther(1);
                }
            }
        } else if (id == R.id.bAnswerB) {
            // answer B
            if (!answered) {
                if (layoutType == ALPHABET_MODE) {
                    answerSetQuestion(2);
                } else if (layoutType > ALPHABET_MODE) {
                    answerQuizOther(2);
                }
            }
        } else if (id == R.id.bAnswerC) {
            // answer C
            if (!answered) {
                if (layoutType == ALPHABET_MODE) {
                    answerSetQuestion(3);
                } else if (layoutType > ALPHABET_MODE) {
                    answerQuizOther(3);
                }
            }
        } else if (id == R.id.bAnswerD) {
            // answer D
            if (!answered) {
                if (layoutType == ALPHABET_MODE) {
                    answerSetQuestion(4);
                } else if (layoutType > ALPHABET_MODE) {
                    answerQuizOther(4);
                }
            }
        } else if (id == R.id.iNext) {
            // Browsing in the other mode: with pageSize 5, index 0 to 4 are shown, and a tap at
            // index 4 closes the browser and starts the questions.
            if (layoutType == OTHER_MODE) {
                String exampleType = "hangul";
                if (exampleIndex < pageSize - 1) {
                    exampleIndex++;
                    if (contentType.equals(exampleType)) {
                        showHangulExample();
                    } else {
                        showExampleText();
                    }
                } else {
                    // fade out
                    alphabetText1.setVisibility(View.INVISIBLE);
                    alphabetText2.setVisibility(View.INVISIBLE);
                    picDemo.setVisibility(View.INVISIBLE);
                    listenDemoButton.setVisibility(View.INVISIBLE);
                    previousButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.INVISIBLE);
                    alphabetText1.animate().alpha(0f).setDuration(navDuration).setListener(new AnimationEndHider(this, 0));
                    alphabetText2.animate().alpha(0f).setDuration(navDuration).setListener(new AnimationEndHider(this, 1));
                    picDemo.animate().alpha(0f).setDuration(navDuration).setListener(new AnimationEndHider(this, 2));
                    listenDemoButton.animate().alpha(0f).setDuration(navDuration).setListener(new AnimationEndHider(this, 3));
                    previousButton.animate().alpha(0f).setDuration(navDuration).setListener(new AnimationEndHider(this, 4));
                    nextButton.animate().alpha(0f).setDuration(navDuration).setListener(new AnimationEndHider(this, 5));
                    if (contentType.equals(exampleType)) {
                        // fade out
                        exampleImage.setVisibility(View.INVISIBLE);
                        exampleImage.animate().alpha(0f).setDuration(navDuration).setListener(new AnimationEndHider(this, 6));
                    } else {
                        // fade out
                        exampleText.setVisibility(View.INVISIBLE);
                        exampleText.animate().alpha(0f).setDuration(navDuration).setListener(new AnimationEndHider(this, 7));
                    }
                    // shuffle and go to next stage
                    Collections.shuffle(quizItems);
                    if (contentType.equals(exampleType)) {
                        showHangulQuestion();
                    } else {
                        showWordQuestion();
                    }
                    // Shows the instructions, or fades in the question views if they were seen
                    // three times already.
                    showInstructionIfNeeded();
                }
            } else if (layoutType == KANJI_MODE) {
                // Kanji browse: answeredCount 0 to 4 walks the page of five; from 4 the next tap
                // fades the browser out and shows the first question.
                if (answeredCount < 4) {
                    answeredCount++;
                    showKanjiQuestion();
                } else {
                    // fade out
                    kanjiText1.setVisibility(View.INVISIBLE);
                    kanjiText2.setVisibility(View.INVISIBLE);
                    kanjiText3.setVisibility(View.INVISIBLE);
                    kanjiText4.setVisibility(View.INVISIBLE);
                    previousButton.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.INVISIBLE);
                    kanjiText1.animate().alpha(0f).setDuration(navDuration).setListener(new AnimationEndHider(this, 8));
                    kanjiText2.animate().alpha(0f).setDuration(navDuration).setListener(new AnimationEndHider(this, 9));
                    kanjiText3.animate().alpha(0f).setDuration(navDuration).setListener(new AnimationEndHider(this, 10));
                    kanjiText4.animate().alpha(0f).setDuration(navDuration).setListener(new AnimationEndHider(this, 11));
                    previousButton.animate().alpha(0f).setDuration(navDuration).setListener(new AnimationEndHider(this, 12));
                    nextButton.animate().alpha(0f).setDuration(navDuration).setListener(new AnimationEndHider(this, 13));
                    showKanjiItem();
                    showInstructionIfNeeded();
                }
            }
        } else if (id == R.id.iPrevious) {
            // Alphabet mode binds no previous button, so the else branch serves kanji mode.
            if (layoutType == OTHER_MODE) {
                if (exampleIndex > 0) {
                    exampleIndex--;
                    if (contentType.equals("hangul")) {
                        showHangulExample();
                    } else {
                        showExampleText();
                    }
                }
            } else {
                if (answeredCount > 0) {
                    answeredCount--;
                    showKanjiQuestion();
                }
            }
        } else if (id == R.id.iPic) {
            // show meaning
            picView.setBackgroundResource(res.getIdentifier(picName, "drawable", packageName));
            picView.setImageResource(0);

        } else if (id == R.id.bHint) {
            // show hint
            hintButton.setBackgroundResource(R.drawable.a_multi_o);
            hintButton.requestLayout();
            hintButton.getLayoutParams().width = hintWidth;
            hintButton.setText(hintText);
        } else if (id == R.id.iListen) {
            // The sound slot is the correct letter's position in choiceTexts, matching how
            // loadSounds filled soundIds; a zero id means nothing loaded there.
            int soundIndex = choiceTexts.indexOf(correctAnswer);
            if (!answered && soundPool != null && soundIds[soundIndex] != 0) {
                soundPool.play(soundIds[soundIndex], 1, 1, 0, 0, 1);
            }
        } else if (id == R.id.iListenDemo) {
            // sound demo
            if (soundPool != null && soundIds[exampleIndex] != 0) {
                soundPool.play(soundIds[exampleIndex], 1, 1, 0, 0, 1);
            }
        }
    }

    /**
     * Create.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The following code uses the extras, preferences and display before any layout is set.
        super.onCreate(savedInstanceState);

        // Must run before setContentView, which comes later in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // restore settings
        appLanguage = getString(R.string.app_language);

        prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
        // Sounds default to off, answers to on, and dark mode and large layout to off.
        answersOff = prefs.getBoolean(getString(R.string.answers_off), false);
        largeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
        soundsOff = prefs.getBoolean(getString(R.string.sounds_off), true);
        // default is English
        keyLanguage = prefs.getString(getString(R.string.sp_keylang), "en");
        darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);

        // restore variables
        contentType = prefs.getString(getString(R.string.key_ct), "alphabet");
        quizType = prefs.getString(getString(R.string.key_qt), "alpq");

        // Set parameters
        Bundle extras = getIntent().getExtras();
        // With no extras setIndex and layoutType keep 0 and setName stays null.
        if (extras != null) {
            setIndex = extras.getInt(getString(R.string.set_no), 0);
            setName = extras.getString(getString(R.string.setname), "SET1");
            layoutType = extras.getInt("LAYOUT_TYPE", ALPHABET_MODE);
        }

        // Each group of set indexes covers one block of five letters in every variant. Thai:
        // setIndex 4 gives 4 % 3 = 1, so variant 2 with offset (3 / 3) * 5 = 5.
        if (layoutType == ALPHABET_MODE) {
            questionsPerRound = 5;
            if (contentType.equals("thai")) {
                if (setIndex % 3 == 0) {
                    quizVariant = 1;
                    setOffset = (setIndex / 3) * 5;
                } else if (setIndex % 3 == 1) {
                    quizVariant = 2;
                    setOffset = ((setIndex - 1) / 3) * 5;
                } else {
                    quizVariant = 3;
                    setOffset = ((setIndex - 2) / 3) * 5;
                }
            } else {
                // Groups of four: setIndex 5 gives variant 2 with offset 5; 6 and 7 both reach the
                // last branch, variant 3, and integer division gives offset 5 for both.
                if (setIndex % 4 == 0) {
                    quizVariant = 1;
                    setOffset = (setIndex / 4) * 5;
                } else if (setIndex % 4 == 1) {
                    quizVariant = 2;
                    setOffset = ((setIndex - 1) / 4) * 5;
                } else {
                    quizVariant = 3;
                    setOffset = ((setIndex - 2) / 4) * 5;
                }
            }
        } else if (layoutType == OTHER_MODE) {
            // Without the answer dialog the pause before moving on is cut from 1200 to 500 ms.
            if (answersOff) {
                answerDelay = 500;
            }
            // load the set from the quiz_ file of this content type
            quizItems = loadXmlItems("quiz_" + contentType, setName);
            buildQuestionList();
        } else if (layoutType == KANJI_MODE) {
            // KJQ keys the kanji instruction counter and assets in showInstructionIfNeeded.
            scoreKey = "KJQ";
            // The key language picks which kanji file supplies the translations; any language not
            // listed reads kanji1 and is switched to "en".
            if (keyLanguage.equals("es") || keyLanguage.equals("fr") || keyLanguage.equals("ru")) {
                kanjiData = loadXmlItems("kanji2", "item");
            } else if (keyLanguage.equals("pt") || keyLanguage.equals("it") || keyLanguage.equals("de")) {
                kanjiData = loadXmlItems("kanji3", "item");
            } else if (keyLanguage.equals("th") || keyLanguage.equals("vi") || keyLanguage.equals("in")) {
                kanjiData = loadXmlItems("kanji4", "item");
            } else if (keyLanguage.equals("pl")) {
                kanjiData = loadXmlItems("kanji5", "item");
            } else if (keyLanguage.equals("ko") || keyLanguage.equals("chs") || keyLanguage.equals("cht")) {
                kanjiData = loadXmlItems("kanji1", "item");
            } else {
                kanjiData = loadXmlItems("kanji1", "item");
                keyLanguage = "en";
            }

            // Page of five: setIndex 2 takes kanjiData items 10 to 14, so the file must hold at
            // least setIndex * 5 + 5 items.
            int n = setIndex * 5;
            // load subset for page
            kanjiPage = new ArrayList<>();
            for (n = setIndex * 5; n < (setIndex * 5) + 5; n++) {
                kanjiPage.add(kanjiData.get(n));
            }
            ArrayList<HashMap<String, String>> tempItems;
            tempItems = loadXmlItems("kanji_quiz", setName);
            int data;
            String[] optionList;

            if (keyLanguage.equals("ja") || keyLanguage.equals("sv") || keyLanguage.equals("cs")
                    || keyLanguage.equals("nl") || keyLanguage.equals("da") || keyLanguage.equals("fi")
                    || keyLanguage.equals("ro") || keyLanguage.equals("tr") || keyLanguage.equals("ms")
                    || keyLanguage.equals("fa") || keyLanguage.equals("ar") || keyLanguage.equals("km") || keyLanguage.equals("ne")
                    || keyLanguage.equals("hi")) {
                keyLanguage = "en";
            }

            // Shuffling first gives the questions a random order, since kanjiQuestions is built in
            // this order.
            Collections.shuffle(tempItems);
            ArrayList<String> allOptions;
            // Every item's rd2 value is a possible distractor for the others.
            optionList = new String[tempItems.size()];
            for (data = 0; data < tempItems.size(); data++) {
                optionList[data] = tempItems.get(data).get("rd2");
            }
            kanjiQuestions = new ArrayList<>();
            for (data = 0; data < tempItems.size(); data++) {
                String correctAnswer = tempItems.get(data).get("rd2");
                allOptions = new ArrayList<>(Arrays.asList(optionList));
                // make unique
                HashSet<String> allOptionsSet = new HashSet<>(allOptions);
                allOptions = new ArrayList<>(allOptionsSet);
                allOptions.remove(correctAnswer);
                Collections.shuffle(allOptions);
                String wrongAnswer = allOptions.get(0);
                String wrongAnswer1 = allOptions.get(1);
                String wrongAnswer2 = allOptions.get(2);
                ArrayList<String> wrongAnswers = new ArrayList<>();
                wrongAnswers.add(wrongAnswer);
                wrongAnswers.add(wrongAnswer1);
                wrongAnswers.add(wrongAnswer2);
                // The correct value is mixed in with the three wrong ones; showKanjiItem finds its
                // position by equality.
                wrongAnswers.add(correctAnswer);
                Collections.shuffle(wrongAnswers);
                // rd1 becomes the hint reading and the key-language attribute the translation.
                QuizItem item = new QuizItem();
                item.word = tempItems.get(data).get("word");
                item.kanji = tempItems.get(data).get("kj");
                item.reading = tempItems.get(data).get("rd1");
                item.translation = tempItems.get(data).get(keyLanguage);
                item.answer = correctAnswer;
                item.choiceA = wrongAnswers.get(0);
                item.choiceB = wrongAnswers.get(1);
                item.choiceC = wrongAnswers.get(2);
                item.choiceD = wrongAnswers.get(3);
                kanjiQuestions.add(item);
            }
            questionCount = kanjiQuestions.size();
        }

        // determine sizes
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // On a 1080 x 1920 display: hintSize 270, answerWidth 432, largeAnswerWidth 324,
        // mediumSize 216, hintWidth 864, largeSize 480, buttonSize 320, smallSize 240.
        int high = metrics.heightPixels;
        int wide = metrics.widthPixels;
        hintSize = wide / 4;
        answerWidth = wide * 4 / 10;
        int largeAnswerWidth = wide * 3 / 10;
        mediumSize = wide / 5;
        hintWidth = wide * 8 / 10;
        largeSize = high / 4;
        buttonSize = high / 6;
        smallSize = high / 8;
        // Cell count of the bar: 10 in alphabet mode (two passes of five), 15 in the other mode,
        // and the question count in kanji mode, which must be above zero here.
        int questionType = 10;
        if (largeLayout) {
            answerSize = largeAnswerWidth;
        } else {
            answerSize = answerWidth;
        }
        if (layoutType == OTHER_MODE) {
            questionType = 15;
        } else if (layoutType == KANJI_MODE) {
            questionType = questionCount;
        }
        // Bar cells span a third of the width: 1080 / 3 / 10 = 36 in alphabet mode, or 1080 / 3 /
        // 15 = 24 in the other mode, both giving 360 before the bonus.
        cellWidth = wide / 3 / questionType;
        if (layoutType == KANJI_MODE) {
            bonusWidth = AppUtilsKt.getLayoutSizeForWidth(wide);
            barWidth = (cellWidth * questionCount) + bonusWidth;
        } else {
            // The bonus stub is 40 px below 800 px width and 80 px otherwise, so 1080 wide gives a
            // bar of 360 + 80 = 440.
            if (wide < 800) {
                bonusWidth = 40;
            } else {
                bonusWidth = 80;
            }
            barWidth = (cellWidth * questionType) + bonusWidth;
        }

        // Each mode has its own layout, so the views looked up below exist only in their mode;
        // fields for other modes stay null.
        if (layoutType == ALPHABET_MODE) {
            setContentView(R.layout.z_alp_quiz1);
        } else if (layoutType == OTHER_MODE) {
            setContentView(R.layout.z_alp_quiz2);
        } else if (layoutType == KANJI_MODE) {
            setContentView(R.layout.z_alp_quiz_kanji);
        }

        rootLayout = findViewById(R.id.rLayout);
        goBackButton = findViewById(R.id.iGoBack);
        soundsToggle = findViewById(R.id.iSounds);
        answersToggle = findViewById(R.id.iAnswers);
        answerButtonA = findViewById(R.id.bAnswerA);
        answerButtonB = findViewById(R.id.bAnswerB);
        answerButtonC = findViewById(R.id.bAnswerC);
        answerButtonD = findViewById(R.id.bAnswerD);
        if (layoutType == ALPHABET_MODE) {
            // set up layout 1
            TextView topText = findViewById(R.id.tTop);
            listenButton = findViewById(R.id.iListen);
            questionText = findViewById(R.id.tQuestion);
        } else if (layoutType == OTHER_MODE) {
            // set up layout 2
            alphabetText1 = findViewById(R.id.tAlp1);
            alphabetText2 = findViewById(R.id.tAlp2);
            exampleImage = findViewById(R.id.iExample);
            exampleText = findViewById(R.id.tExample);
            picDemo = findViewById(R.id.iPicDemo);
            listenDemoButton = findViewById(R.id.iListenDemo);
            nextButton = findViewById(R.id.iNext);
            previousButton = findViewById(R.id.iPrevious);
            listenButton = findViewById(R.id.iListen);
            picView = findViewById(R.id.iPic);
            wordImage = findViewById(R.id.iWord);
            wordText = findViewById(R.id.tWord);
        } else if (layoutType == KANJI_MODE) {
            // set up layout 3
            kanjiText1 = findViewById(R.id.textView1);
            kanjiText2 = findViewById(R.id.textView2);
            kanjiText3 = findViewById(R.id.textView3);
            kanjiText4 = findViewById(R.id.textView4);
            previousButton = findViewById(R.id.iPrevious);
            nextButton = findViewById(R.id.iNext);
            questionText = findViewById(R.id.tQuestion);
            hintButton = findViewById(R.id.bHint);
        }

        // Window bars and background use the dark grey set in dark mode, and the lighter set
        // otherwise; the other mode has no question text to restyle.
        if (darkMode) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75));
            if (layoutType == ALPHABET_MODE) {
                questionText.setBackgroundResource(R.drawable.a_rt_r8p8_g60);
                questionText.setTextColor(getResources().getColor(R.color.grey_3));
            } else if (layoutType == KANJI_MODE) {
                kanjiText1.setBackgroundResource(R.drawable.a_text_g60);
                kanjiText2.setBackgroundResource(R.drawable.a_rt_r16p12_g60);
                kanjiText3.setBackgroundResource(R.drawable.a_rt_r16p12_g60);
                kanjiText4.setBackgroundResource(R.drawable.a_rt_r16p12_g60);
                kanjiText1.setTextColor(getResources().getColor(R.color.grey_3));
                kanjiText2.setTextColor(getResources().getColor(R.color.grey_3));
                kanjiText3.setTextColor(getResources().getColor(R.color.grey_3));
                kanjiText4.setTextColor(getResources().getColor(R.color.grey_3));
                questionText.setBackgroundResource(R.drawable.a_rt_r8p4_g60);
                questionText.setTextColor(getResources().getColor(R.color.grey_3));
            }
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_6));
            if (layoutType == ALPHABET_MODE) {
                questionText.setBackgroundResource(R.drawable.a_text_wbx);
                questionText.setTextColor(getResources().getColor(R.color.grey_60));
            } else if (layoutType == KANJI_MODE) {
                kanjiText1.setBackgroundResource(R.drawable.a_text_wb);
                kanjiText2.setBackgroundResource(R.drawable.a_rt_r16p12_w98);
                kanjiText3.setBackgroundResource(R.drawable.a_rt_r16p12_w98);
                kanjiText4.setBackgroundResource(R.drawable.a_rt_r16p12_w98);
                kanjiText1.setTextColor(getResources().getColor(R.color.grey_60));
                kanjiText2.setTextColor(getResources().getColor(R.color.grey_60));
                kanjiText3.setTextColor(getResources().getColor(R.color.grey_60));
                kanjiText4.setTextColor(getResources().getColor(R.color.grey_60));
                questionText.setBackgroundResource(R.drawable.a_rt_r8p4_w98);
                questionText.setTextColor(getResources().getColor(R.color.grey_60));
            }
        }
        // score bar
        RelativeLayout scoreBar = findViewById(R.id.rScoreBar);
        scoreText = scoreBar.findViewById(R.id.tScoreText);
        totalText = scoreBar.findViewById(R.id.tTotal);
        scoreBackground = scoreBar.findViewById(R.id.tBkgd);
        // The bar container gets 4 px beyond barWidth around the track.
        scoreBar.getLayoutParams().width = barWidth + 4;
        scoreText.setVisibility(View.INVISIBLE);
        // At start barProgress is 0, so the fill is 0 wide.
        updateScoreBar();

        soundsToggle.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff), "drawable", getPackageName()));
        answersToggle.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(answersOff), "drawable", getPackageName()));

        // size the views
        if (layoutType == ALPHABET_MODE) {
            // question
            questionText.requestLayout();
            questionText.getLayoutParams().height = answerSize;
            questionText.getLayoutParams().width = answerSize;
            listenButton.requestLayout();
            listenButton.getLayoutParams().height = answerSize;
            listenButton.getLayoutParams().width = answerSize;
            // answer buttons
            answerButtonA.requestLayout();
            answerButtonA.getLayoutParams().height = answerSize;
            answerButtonA.getLayoutParams().width = answerSize;
            answerButtonB.requestLayout();
            answerButtonB.getLayoutParams().height = answerSize;
            answerButtonB.getLayoutParams().width = answerSize;
            answerButtonC.requestLayout();
            answerButtonC.getLayoutParams().height = answerSize;
            answerButtonC.getLayoutParams().width = answerSize;
            answerButtonD.requestLayout();
            answerButtonD.getLayoutParams().height = answerSize;
            answerButtonD.getLayoutParams().width = answerSize;
            // The audio variant asks by sound, so the question text is hidden; the other variants
            // hide the listen button.
            if (quizVariant == 3) {
                questionText.setVisibility(View.INVISIBLE);
            } else {
                listenButton.setVisibility(View.INVISIBLE);
            }
        } else if (layoutType == OTHER_MODE) {
            // Alphabet list
            listenDemoButton.requestLayout();
            listenDemoButton.getLayoutParams().height = mediumSize;
            listenDemoButton.getLayoutParams().width = mediumSize;
            picDemo.requestLayout();
            picDemo.getLayoutParams().height = largeSize;
            picDemo.getLayoutParams().width = largeSize;
            nextButton.requestLayout();
            nextButton.getLayoutParams().height = mediumSize;
            nextButton.getLayoutParams().width = mediumSize;
            previousButton.requestLayout();
            previousButton.getLayoutParams().height = mediumSize;
            previousButton.getLayoutParams().width = mediumSize;
            // Other quiz
            listenButton.requestLayout();
            listenButton.getLayoutParams().height = buttonSize;
            listenButton.getLayoutParams().width = buttonSize;
            picView.requestLayout();
            picView.getLayoutParams().height = buttonSize;
            picView.getLayoutParams().width = buttonSize;
            if (contentType.equals("hangul")) {
                wordImage.requestLayout();
                wordImage.getLayoutParams().height = smallSize;
                wordImage.getLayoutParams().width = smallSize * 3;
            }
            wordText.requestLayout();
            wordText.getLayoutParams().height = buttonSize;
            // answer buttons
            answerButtonA.requestLayout();
            answerButtonA.getLayoutParams().height = buttonSize;
            answerButtonA.getLayoutParams().width = buttonSize;
            answerButtonB.requestLayout();
            answerButtonB.getLayoutParams().height = buttonSize;
            answerButtonB.getLayoutParams().width = buttonSize;
            answerButtonC.requestLayout();
            answerButtonC.getLayoutParams().height = buttonSize;
            answerButtonC.getLayoutParams().width = buttonSize;
            answerButtonD.requestLayout();
            answerButtonD.getLayoutParams().height = buttonSize;
            answerButtonD.getLayoutParams().width = buttonSize;
            if (!largeLayout) {
                wordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                answerButtonA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                answerButtonB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                answerButtonC.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                answerButtonD.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            } else {
                wordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
                answerButtonA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                answerButtonB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                answerButtonC.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                answerButtonD.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
            }
            // Question views stay hidden while the example browser is open; animateIn reveals
            // them.
            listenButton.setVisibility(View.INVISIBLE);
            picView.setVisibility(View.INVISIBLE);
            answerButtonA.setVisibility(View.INVISIBLE);
            answerButtonB.setVisibility(View.INVISIBLE);
            answerButtonC.setVisibility(View.INVISIBLE);
            answerButtonD.setVisibility(View.INVISIBLE);
            // Hangul shows an example image and a word image; other content shows example text and
            // word text.
            if (contentType.equals("hangul")) {
                wordImage.setVisibility(View.INVISIBLE);
            } else {
                wordText.setVisibility(View.INVISIBLE);
            }
            if (contentType.equals("hangul")) {
                exampleText.setVisibility(View.INVISIBLE);
                wordText.setVisibility(View.INVISIBLE);
            } else {
                exampleImage.setVisibility(View.INVISIBLE);
                wordImage.setVisibility(View.INVISIBLE);
            }
        } else if (layoutType == KANJI_MODE) {
            // Kanji
            kanjiText1.requestLayout();
            kanjiText1.getLayoutParams().height = buttonSize;
            kanjiText1.getLayoutParams().width = buttonSize;
            previousButton.requestLayout();
            previousButton.getLayoutParams().height = mediumSize;
            previousButton.getLayoutParams().width = mediumSize;
            nextButton.requestLayout();
            nextButton.getLayoutParams().height = mediumSize;
            nextButton.getLayoutParams().width = mediumSize;
            questionText.requestLayout();
            questionText.getLayoutParams().height = buttonSize;
            // answer buttons
            setButtonSize(answerButtonA, buttonSize, answerWidth);
            setButtonSize(answerButtonB, buttonSize, answerWidth);
            setButtonSize(answerButtonC, buttonSize, answerWidth);
            setButtonSize(answerButtonD, buttonSize, answerWidth);
            // The hint starts as a hintSize square; the tap handler widens it.
            setButtonSize(hintButton, hintSize, hintSize);
            if (!largeLayout) {
                questionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                hintButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
                answerButtonA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                answerButtonB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                answerButtonC.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
                answerButtonD.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            } else {
                questionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 54);
                hintButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
                answerButtonA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                answerButtonB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                answerButtonC.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
                answerButtonD.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
            }
        }

        // Kanji questions stay hidden while browsing; animateIn reveals them after the fifth
        // kanji.
        if (layoutType == KANJI_MODE) {
            // hide these until you press next button
            questionText.setVisibility(View.INVISIBLE);
            hintButton.setVisibility(View.INVISIBLE);
            answerButtonA.setVisibility(View.INVISIBLE);
            answerButtonB.setVisibility(View.INVISIBLE);
            answerButtonC.setVisibility(View.INVISIBLE);
            answerButtonD.setVisibility(View.INVISIBLE);
        }

        // apply initial padding for insets
        InsetsPaddingListener listener = new InsetsPaddingListener(
                rootLayout.getPaddingLeft(), rootLayout.getPaddingTop(),
                rootLayout.getPaddingRight(), rootLayout.getPaddingBottom(),
                1);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, listener);

        // Start activity
        if (layoutType == ALPHABET_MODE) {
            // String array names are fixed per content type, and every array must reach index
            // setOffset + 4.
            String phoneticName = "phonetic_quiz";
            String alphabetText;
            if (contentType.equals("hiragana")) {
                alphabetText = "hiragana_quiz";
            } else if (contentType.equals("katakana")) {
                alphabetText = "katakana_quiz";
            } else if (contentType.equals("hangul")) {
                alphabetText = "hangul_quiz";
            } else if (contentType.equals("thai")) {
                alphabetText = "thai_quiz";
            } else {
                alphabetText = "alphabet_quiz";
            }
            String audioText = "alphabet_audio_quiz";

            String[] phoneticArray = getResources().getStringArray(getResources().getIdentifier(phoneticName, "array", getPackageName()));
            String[] alphabetArray = getResources().getStringArray(getResources().getIdentifier(alphabetText, "array", getPackageName()));
            String[] audioArray = getResources().getStringArray(getResources().getIdentifier(audioText, "array", getPackageName()));

            alphabetItems = new ArrayList<>();
            phoneticChoices = new ArrayList<>();
            // Items are the five entries from setOffset on; the pool holds phonetics in variant 1
            // and letters otherwise, matching what showAlphabetQuestion treats as the answer.
            for (int i = setOffset; i < setOffset + 5; i++) {
                HashMap<String, String> map = new HashMap<>();
                map.put("alphabet", alphabetArray[i]);
                map.put("phonetic", phoneticArray[i]);
                alphabetItems.add(map);
                if (quizVariant == 1) {
                    phoneticChoices.add(phoneticArray[i]);
                } else {
                    phoneticChoices.add(alphabetArray[i]);
                }
                // Only the audio variant records a sound resource name for each letter.
                if (quizVariant == 3) {
                    map.put("audio", audioArray[i]);
                }
            }
            // Shuffled before buildQuestionList, so choiceTexts and the sound slots follow this
            // shuffled order.
            Collections.shuffle(alphabetItems);
            buildQuestionList();
            showAlphabetQuestion();
            bindClickListeners();
        } else if (layoutType == OTHER_MODE) {
            // The other mode opens on the example browser at index 0; questions start only after
            // the fifth example.
            if (contentType.equals("hangul")) {
                showHangulExample();
            } else {
                showExampleText();
            }
            bindClickListeners();
        } else if (layoutType == KANJI_MODE) {
            // Kanji mode opens on the first browse card.
            showKanjiQuestion();
            bindClickListeners();
        }

        // Alphabet mode checks the instructions at start; the other modes check them when browsing
        // ends.
        if (layoutType == ALPHABET_MODE) {
            // show instructions
            showInstructionIfNeeded();
        }
    }

    /**
     * Pause.
     */
    @Override
    public final void onPause() {
        // The SoundPool is released on every pause and rebuilt in onResume, which reloads all
        // sounds. Open dialogs are dismissed as well, except the answer dialog, whose button is the
        // only way on to the next question.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (extraDialog != null && extraDialog.isShowing()) {
            extraDialog.dismiss();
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
        super.onPause();
    }

    /**
     * Resume.
     */
    @Override
    public final void onResume() {
        // Runs after onCreate and after each pause, so a fresh pool is built each time one was
        // released.
        super.onResume();
        AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA).build();
        // One stream at a time, with speech content and media usage attributes.
        soundPool = new SoundPool.Builder().setMaxStreams(1).setAudioAttributes(attributes).build();
        // Load completion events go to a SoundLoadCounter built with code 0.
        soundPool.setOnLoadCompleteListener(new SoundLoadCounter(VCAlphabetQuiz.this, 0));
        loadSounds();
        if (Build.VERSION.SDK_INT >= 34) {
            // On API 34 and up the forward transition is set through ActivityTransitions on every
            // resume.
            ActivityTransitions.forwardTransition(this);
        }
    }

    /**
     * Answers for alphabet mode.
     */
    public final void answerSetQuestion(int playerAnswer) {
        // Marking answered first blocks a second tap; questionIndex is raised before
        // goToNextQuestion compares it with questionsPerRound.
        boolean correctAnswer;
        answered = true;
        questionIndex++;
        // The listen button is switched to the grey circle once answered; showAlphabetQuestion
        // restores it.
        if (quizVariant == 3) {
            listenButton.setBackgroundResource(R.drawable.a_circle_g);
        }

        // A wrong answer dims the tapped button and still highlights the correct one. Each correct
        // answer adds 10, so ten alphabet answers score up to 100.
        if (playerAnswer == correctIndex) {
            highlightButton(correctIndex);
            correctAnswer = true;
            score = score + 10;
            feedbackIcon = "a_bunnysml";
            scheduleNext(correctAnswer);
        } else {
            dimButton(playerAnswer);
            highlightButton(correctIndex);
            correctAnswer = false;
            feedbackIcon = "a_bunnysad";
            scheduleNext(correctAnswer);
        }
        // Three answers at 36 px leave barProgress 108, drawn as 108 + 80 = 188.
        barProgress += cellWidth;
        updateScoreBar();
        // With the answer dialog on, the dialog path handles moving on; otherwise a runnable coded
        // 1 is posted after answerDelay.
        if (!answersOff) {
            showAnswerDialog();
        } else {
            new Handler().postDelayed(new AlphabetQuizRunnable(VCAlphabetQuiz.this, 1), answerDelay);
        }
    }

    /**
     * Answer Processing for non alphabet modes.
     */
    public final void answerQuizOther(int playerAnswer) {
        boolean correctAnswer;
        answered = true;
        questionIndex++;

        // Only the other mode counts answers here; kanji mode keeps answeredCount at the last
        // browse position.
        if (layoutType == OTHER_MODE) {
            answeredCount++;
            listenButton.setBackgroundResource(R.drawable.a_circle_g);
        }

        // Scoring and bar steps match answerSetQuestion; fifteen correct answers in the other mode
        // give 150 before finishQuizFlow scales it.
        if (playerAnswer == correctIndex) {
            highlightButton(correctIndex);
            correctAnswer = true;
            score = score + 10;
            feedbackIcon = "a_bunnysml";
            scheduleNext(correctAnswer);

        } else {
            dimButton(playerAnswer);
            highlightButton(correctIndex);
            correctAnswer = false;
            feedbackIcon = "a_bunnysad";
            scheduleNext(correctAnswer);
        }
        barProgress += cellWidth;
        updateScoreBar();
        if (!answersOff) {
            showAnswerDialog();
        } else {
            // This path posts code 0, not the code 1 the alphabet handler posts.
            new Handler().postDelayed(new AlphabetQuizRunnable(VCAlphabetQuiz.this, 0), answerDelay);
        }
    }

    /**
     * Browse card for hangul at exampleIndex: letter in red with its phonetic, word and word
     * phonetic, picture, and word image.
     */
    public final void showHangulExample() {
        String text = "<font color='red'>" + quizItems.get(exampleIndex).get("alp") + "</font>" +
                "    " + quizItems.get(exampleIndex).get("ph");
        alphabetText1.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
        String otherWordSound = quizItems.get(exampleIndex).get("wdph");
        alphabetText2.setText(new StringBuilder().append(quizItems.get(exampleIndex).get("wd")).append("\n")
                .append(otherWordSound).toString());
        picDemo.setBackgroundResource(getResources().getIdentifier(quizItems.get(exampleIndex).get("p"), "drawable", getPackageName()));
        exampleImage.setImageResource(getResources().getIdentifier(quizItems.get(exampleIndex).get("pn2"), "drawable", getPackageName()));
    }

    /**
     * Browse card for other scripts: the example word is rebuilt with the letter in red.
     */
    public final void showExampleText() {
        // show uppercase phonetic
        String text = "<font color='red'>" + quizItems.get(exampleIndex).get("alp") + "</font>" +
                "    " + quizItems.get(exampleIndex).get("ph").toUpperCase();
        alphabetText1.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
        String otherWordTranslation = quizItems.get(exampleIndex).get("wd");
        alphabetText2.setText(new StringBuilder().append(quizItems.get(exampleIndex).get("wdph")).append("\n")
                .append(otherWordTranslation).toString());
        picDemo.setBackgroundResource(getResources().getIdentifier(quizItems.get(exampleIndex).get("p"), "drawable", getPackageName()));
        String displayText1 = quizItems.get(exampleIndex).get("wd");
        String displayText2 = quizItems.get(exampleIndex).get("alp");
        // build red text
        String displayText3 = "";
        String displayText4 = "";
        String displayText5 = "";
        boolean red = false;
        // Characters before the first match go to the prefix and those after to the suffix;
        // matches are dropped, and one red copy of the letter sits between. Word "abca", letter
        // "c" gives "ab", red "c", "a".
        for (int i = 0; i < displayText1.length(); i++) {
            String addChar = displayText1.substring(i, i + 1);
            if (!addChar.equals(displayText2)) {
                if (!red) {
                    displayText3 = displayText3 + addChar;
                } else {
                    displayText5 = displayText5 + addChar;
                }
            } else {
                if (addChar.equals(displayText2)) {
                    red = true;
                }
            }
        }
        // The word "みみ" is shown whole in red with no prefix or suffix; for every other word the
        // prefix is kept.
        if (displayText1.equals("みみ")) {
            displayText5 = "";
            displayText2 = "みみ";
        } else {
            displayText4 = displayText3;
        }
        String endString = displayText4
                + "<font color='red'>" + displayText2 + "</font>"
                + displayText5;
        exampleText.setText(Html.fromHtml(endString), TextView.BufferType.SPANNABLE);
    }

    /**
     * Buttons are numbered 1 to 4 for A to D as in correctIndex; other values change nothing.
     */
    public final void highlightButton(int rB) {
        // A, B, C, D
        if (rB == 1) {
            answerButtonA.setBackgroundResource(R.drawable.a_square_o);
        } else if (rB == 2) {
            answerButtonB.setBackgroundResource(R.drawable.a_square_o);
        } else if (rB == 3) {
            answerButtonC.setBackgroundResource(R.drawable.a_square_o);
        } else if (rB == 4) {
            answerButtonD.setBackgroundResource(R.drawable.a_square_o);
        }
    }

    /**
     * Same numbering as highlightButton, with the dimmed background for a wrong pick.
     */
    public final void dimButton(int rB) {
        // A, B, C, D
        if (rB == 1) {
            answerButtonA.setBackgroundResource(R.drawable.a_square_p);
        } else if (rB == 2) {
            answerButtonB.setBackgroundResource(R.drawable.a_square_p);
        } else if (rB == 3) {
            answerButtonC.setBackgroundResource(R.drawable.a_square_p);
        } else if (rB == 4) {
            answerButtonD.setBackgroundResource(R.drawable.a_square_p);
        }
    }

    /**
     * The track is reset to barWidth; kanji mode derives the fill from questionIndex through
     * AppUtilsKt.computeProgressValue.
     */
    public final void updateScoreBar() {
        scoreBackground.setWidth(barWidth);
        if (layoutType == KANJI_MODE) {
            totalText.setWidth(AppUtilsKt.computeProgressValue((questionIndex * cellWidth), barWidth, bonusWidth));
        } else {
            // An empty bar draws no bonus stub; any partial progress adds bonusWidth, so 360 of
            // 440 is drawn as the full 440.
            if (barProgress == 0) {
                totalText.setWidth(0);
            } else if (barProgress == barWidth) {
                totalText.setWidth(barWidth);
            } else {
                totalText.setWidth(barProgress + bonusWidth);
            }
        }
    }

    // label followed by the on/off text for the key language
    public final String getToastText(String label, boolean thisFlag) {
        // The on/off resource name comes from AppUtilsKt for the key language and flag, so a
        // string resource for that name must exist.
        return new StringBuilder(label + ": ")
                .append(getString(getResources().getIdentifier(AppUtilsKt.getOnOffFlagName(keyLanguage, thisFlag), "string", getPackageName())))
                .toString();
    }

    /**
     * Does nothing while feedbackShowing is set; otherwise a runnable coded 4 is posted to the
     * dialog's decor view after 1000 ms.
     */
    public final void showToast(String toastMessage) {
        if (!feedbackShowing) {
            feedbackShowing = true;
            final View textEntryView = getLayoutInflater().inflate(R.layout.d_toast, null);
            final TextView toastText = textEntryView.findViewById(R.id.toast_text);
            toastText.setText(toastMessage);
            toastDialog = new AlertDialog.Builder(VCAlphabetQuiz.this).create();
            toastDialog.setCancelable(false);
            toastDialog.setView(textEntryView);
            toastDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            toastDialog.show();
            toastDialog.getWindow().getDecorView().postDelayed(new AlphabetQuizRunnable(VCAlphabetQuiz.this, 4), 1000);
        }
    }

    // play the result sound after a delay unless sounds are off
    public final void scheduleNext(boolean answerStatus) {
        // The result sound waits longer when the answer dialog will appear.
        if (!answersOff) {
            feedbackDelay = 1200;
        } else {
            feedbackDelay = 200;
        }
        // Sounds off means no sound runnable is posted at all.
        if (!soundsOff) {
            new Handler().postDelayed(new SoundRunnable(VCAlphabetQuiz.this, answerStatus, 0), feedbackDelay);
        }
    }

    // finish the quiz
    public final void finishQuizFlow() {
        // A zero score leaves the set score list untouched. Non-alphabet scores scale by 10/15, so
        // 150 becomes 100 and 120 becomes 80.
        if (score > 0) {
            if (layoutType > ALPHABET_MODE) {
                score = (score * 10) / 15;
            }
            prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
            String scoreString = prefs.getString(scoresKey(contentType, quizType), "0");
            // XmlDataHelper.updateScoreAt writes the score at slot setIndex of the stored string;
            // commit writes synchronously.
            scoreString = XmlDataHelper.updateScoreAt(score, scoreString, setIndex);
            SharedPreferences.Editor scoreFile = prefs.edit();
            scoreFile.putString(scoresKey(contentType, quizType), scoreString);
            scoreFile.commit();
        }
        // update the list of the last five scores
        String fiveScoresKey = getString(R.string.sp_fivescores);
        String score5 = "0,0,0,0,0";
        String score5Used = prefs.getString(fiveScoresKey, score5);
        String[] highScore5 = score5Used.split(",");
        int[] newFiveList = new int[5];
        // When entries two to five all parse as 0, the list is seeded, so "0,0,0,0,0" with 40
        // becomes "10,20,30,40,40".
        if (parseScore(highScore5[1]) == 0 && parseScore(highScore5[2]) == 0
                && parseScore(highScore5[3]) == 0 && parseScore(highScore5[4]) == 0) {
            newFiveList[0] = 10;
            newFiveList[1] = 20;
            newFiveList[2] = 30;
            newFiveList[3] = 40;
        } else {
            for (int i = 0; i < 4; i++) {
                newFiveList[i] = parseScore(highScore5[i + 1]);
            }
        }
        newFiveList[4] = score;
        int newScore1, newScore2, newScore3, newScore4, newScore5;
        newScore1 = newFiveList[0];
        newScore2 = newFiveList[1];
        newScore3 = newFiveList[2];
        newScore4 = newFiveList[3];
        newScore5 = newFiveList[4];

        String newScoreFive = newScore1 + "," + newScore2 + "," + newScore3 + "," + newScore4 + "," + newScore5;

        SharedPreferences.Editor outfile = prefs.edit();
        outfile.putString(fiveScoresKey, newScoreFive);
        outfile.commit();

        // From here the back key leaves the activity.
        dialogShowing = true;

        toastMessage = XmlDataHelper.getPrizeResourceName(score);
        // The prize name is stored in toastMessage and a runnable coded 3 is posted after 600 ms.
        new Handler().postDelayed(new AlphabetQuizRunnable(VCAlphabetQuiz.this, 3), 600);
    }

    // unparsable scores count as 0
    private static int parseScore(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Called from onResume right after the pool is built. Letter sounds go into the soundIds slot
     * of the letter's choiceTexts position, so at most five distinct letters fit.
     */
    public final void loadSounds() {
        if (layoutType == ALPHABET_MODE) {
            // alphabet mode
            if (quizVariant == 3 && soundPool != null) {
                for (int i = 0; i < alphabetItems.size(); i++) {
                    if (getResources().getIdentifier(alphabetItems.get(i).get("audio"), "raw", getPackageName()) != 0) {
                        soundIds[choiceTexts.indexOf(alphabetItems.get(i).get("alphabet"))] = soundPool.load(this,
                                getResources().getIdentifier(alphabetItems.get(i).get("audio"), "raw", getPackageName()), 1);
                    }
                }
            }
        } else if (layoutType == OTHER_MODE) {
            // Each quiz item's sf attribute names its raw sound, stored under the item's letter
            // position.
            for (int i = 0; i < quizItems.size(); i++) {
                soundIds[choiceTexts.indexOf(quizItems.get(i).get("alp"))] = soundPool.load(this,
                        getResources().getIdentifier(quizItems.get(i).get("sf"), "raw", getPackageName()), 1);
            }
        }
        // The four effect sounds load in every mode.
        winSoundId = soundPool.load(this, R.raw.a_win, 1);
        defeatSoundId = soundPool.load(this, R.raw.a_defeat, 1);
        correctSoundId = soundPool.load(this, R.raw.a_correct, 1);
        wrongSoundId = soundPool.load(this, R.raw.a_wrong, 1);
    }

    /**
     * Reads the attributes of every element with the given tag from an xml resource.
     */
    public final ArrayList<HashMap<String, String>> loadXmlItems(String fileName, String tagName) {
        // getIdentifier gives 0 for an unknown name, which makes getXml throw.
        XmlResourceParser xml = getResources().getXml(getResources().getIdentifier(fileName, "xml", getPackageName()));
        ArrayList<HashMap<String, String>> items = new ArrayList<>();
        try {
            // Each matching start tag becomes one map of attribute name to value, e.g. an element
            // with alp and ph attributes gives a map with keys alp and ph. A parse error returns
            // the items read so far, and the parser is closed either way.
            for (int eventType = xml.getEventType(); eventType != XmlResourceParser.END_DOCUMENT; eventType = xml.next()) {
                if (eventType == XmlResourceParser.START_TAG && xml.getName().equals(tagName)) {
                    HashMap<String, String> map = new HashMap<>();
                    for (int i = 0; i < xml.getAttributeCount(); i++) {
                        map.put(xml.getAttributeName(i), xml.getAttributeValue(i));
                    }
                    items.add(map);
                }
            }
        } catch (IOException | XmlPullParserException e) {
            return items;
        } finally {
            xml.close();
        }
        return items;
    }

    /**
     * Kanji mode leaves choiceTexts empty, and every mode replaces the earlier list.
     */
    public final void buildQuestionList() {
        // alphabets
        choiceTexts = new ArrayList<>();
        if (layoutType == ALPHABET_MODE) {
            for (int i = 0; i < alphabetItems.size(); i++) {
                choiceTexts.add(alphabetItems.get(i).get("alphabet"));
            }
        } else if (layoutType == OTHER_MODE) {
            for (int i = 0; i < quizItems.size(); i++) {
                choiceTexts.add(quizItems.get(i).get("alp"));
            }
        }
    }

    /**
     * Hangul question: the buttons show phonetics while correctAnswer holds the letter, which keys
     * the sound slot and the feedback.
     */
    public final void showHangulQuestion() {
        correctAnswer = quizItems.get(questionIndex).get("alp");
        String wordPicName = quizItems.get(questionIndex).get("pn2");
        picName = quizItems.get(questionIndex).get("p");
        feedbackMessage = quizItems.get(questionIndex).get("alp") + "\n" + quizItems.get(questionIndex).get("ph");

        // build phonetic option list
        ArrayList<String> phoneticList = new ArrayList<>();
        // Options come from the first pageSize items, so quizItems must hold at least five;
        // removing the correct phonetic from five leaves four, and three are taken after
        // shuffling.
        for (int i = 0; i < pageSize; i++) {
            phoneticList.add(quizItems.get(i).get("ph"));
        }
        correctPhonetic = quizItems.get(questionIndex).get("ph");
        phoneticList.remove(correctPhonetic);
        Collections.shuffle(phoneticList);
        String questionDisplay3 = correctPhonetic;
        String thisChoice1 = phoneticList.get(0);
        String thisChoice2 = phoneticList.get(1);
        String thisChoice3 = phoneticList.get(2);

        // picture for the first five answers, then a question mark
        if (answeredCount < 5) {
            picView.setBackgroundResource(getResources().getIdentifier(picName, "drawable", getPackageName()));
            picView.setImageResource(0);
        } else {
            picView.setBackgroundResource(R.drawable.a_circle_p);
            picView.setImageResource(R.drawable.mi_questionmark);
        }
        wordImage.setImageResource(getResources().getIdentifier(wordPicName, "drawable", getPackageName()));

        if (answeredCount < 10) {
            listenButton.setBackgroundResource(R.drawable.a_circle_o_sel);
        } else {
            listenButton.setEnabled(false);
        }

        // nextInt(4) + 1 places the correct option on a button from 1 to 4.
        Random correctPosition = new Random();
        int randomPosition = correctPosition.nextInt(4) + 1;

        correctIndex = randomPosition;

        if (correctIndex == 1) {
            setChoices(questionDisplay3, thisChoice1, thisChoice2, thisChoice3);
        } else if (correctIndex == 2) {
            setChoices(thisChoice1, questionDisplay3, thisChoice2, thisChoice3);
        } else if (correctIndex == 3) {
            setChoices(thisChoice1, thisChoice2, questionDisplay3, thisChoice3);
        } else if (correctIndex == 4) {
            setChoices(thisChoice1, thisChoice2, thisChoice3, questionDisplay3);
        }
        answered = false;
    }

    /**
     * Word question for non-hangul content: the same option and position rules as
     * showHangulQuestion, with the word drawn as text.
     */
    public final void showWordQuestion() {

        String questionDisplay1 = quizItems.get(questionIndex).get("wd");
        String questionDisplay2 = quizItems.get(questionIndex).get("alp");
        String displayText1 = "";
        String displayText2 = "";
        String displayText3 = "";
        boolean red = false;
        // Same red split as showExampleText: prefix, a single red letter, then the suffix.
        for (int i = 0; i < questionDisplay1.length(); i++) {
            String addChar = questionDisplay1.substring(i, i + 1);
            if (!addChar.equals(questionDisplay2)) {
                if (!red) {
                    displayText1 = displayText1 + addChar;
                } else {
                    displayText3 = displayText3 + addChar;
                }
            } else {
                if (addChar.equals(questionDisplay2)) {
                    red = true;
                }
            }
        }
        if (questionDisplay1.equals("みみ")) {
            displayText3 = "";
            questionDisplay2 = "みみ";
        } else {
            displayText2 = displayText1;
        }
        String endString = displayText2
                + "<font color='red'>" + questionDisplay2 + "</font>"
                + displayText3;
        wordText.setText(Html.fromHtml(endString), TextView.BufferType.SPANNABLE);

        correctAnswer = quizItems.get(questionIndex).get("alp");
        picName = quizItems.get(questionIndex).get("p");
        feedbackMessage = quizItems.get(questionIndex).get("alp") + "\n" + quizItems.get(questionIndex).get("ph");

        // build phonetic option list
        ArrayList<String> phoneticList = new ArrayList<>();
        for (int i = 0; i < pageSize; i++) {
            phoneticList.add(quizItems.get(i).get("ph"));
        }
        correctPhonetic = quizItems.get(questionIndex).get("ph");
        phoneticList.remove(correctPhonetic);
        Collections.shuffle(phoneticList);
        String questionDisplay3 = correctPhonetic;
        String thisChoice1 = phoneticList.get(0);
        String thisChoice2 = phoneticList.get(1);
        String thisChoice3 = phoneticList.get(2);

        // picture for the first five answers, then a question mark
        if (answeredCount < 5) {
            picView.setBackgroundResource(getResources().getIdentifier(picName, "drawable", getPackageName()));
            picView.setImageResource(0);
        } else {
            picView.setBackgroundResource(R.drawable.a_circle_p);
            picView.setImageResource(R.drawable.mi_questionmark);
        }

        if (answeredCount < 10) {
            listenButton.setBackgroundResource(R.drawable.a_circle_o_sel);
        } else {
            listenButton.setEnabled(false);
        }

        Random correctPosition = new Random();
        int randomPosition = correctPosition.nextInt(4) + 1;

        correctIndex = randomPosition;

        if (correctIndex == 1) {
            setChoices(questionDisplay3, thisChoice1, thisChoice2, thisChoice3);
        } else if (correctIndex == 2) {
            setChoices(thisChoice1, questionDisplay3, thisChoice2, thisChoice3);
        } else if (correctIndex == 3) {
            setChoices(thisChoice1, thisChoice2, questionDisplay3, thisChoice3);
        } else if (correctIndex == 4) {
            setChoices(thisChoice1, thisChoice2, thisChoice3, questionDisplay3);
        }
        answered = false;
    }

    /**
     * Upper-cases the stored choices, shows them, and resets the backgrounds and enabled state
     * left from the last answer.
     */
    public final void setChoices(String thisChoiceA, String thisChoiceB, String thisChoiceC, String thisChoiceD) {
        choiceA = thisChoiceA.toUpperCase();
        choiceB = thisChoiceB.toUpperCase();
        choiceC = thisChoiceC.toUpperCase();
        choiceD = thisChoiceD.toUpperCase();
        answerButtonA.setText(choiceA);
        answerButtonB.setText(choiceB);
        answerButtonC.setText(choiceC);
        answerButtonD.setText(choiceD);
        answerButtonA.setBackgroundResource(R.drawable.a_square_b);
        answerButtonB.setBackgroundResource(R.drawable.a_square_b);
        answerButtonC.setBackgroundResource(R.drawable.a_square_b);
        answerButtonD.setBackgroundResource(R.drawable.a_square_b);
        answerButtonA.setEnabled(true);
        answerButtonB.setEnabled(true);
        answerButtonC.setEnabled(true);
        answerButtonD.setEnabled(true);
    }

    /**
     * Browse card at answeredCount: kanji, reading, key-language meaning, and the example under
     * "x" plus the key language, e.g. xen for "en".
     */
    public final void showKanjiQuestion() {
        kanjiText1.setText(kanjiPage.get(answeredCount).get("kj"));
        kanjiText2.setText(kanjiPage.get(answeredCount).get("rd"));
        kanjiText3.setText(kanjiPage.get(answeredCount).get(keyLanguage));
        String exampleKey = "x" + keyLanguage;
        kanjiText4.setText(kanjiPage.get(answeredCount).get(exampleKey));
    }

    /**
     * Variant 1 asks a letter and expects its phonetic; variants 2 and 3 ask the phonetic and
     * expect the letter.
     */
    public final void showAlphabetQuestion() {
        if (quizVariant == 1) {
            String questionDisplay1 = alphabetItems.get(questionIndex).get("alphabet");
            questionDisplay = questionDisplay1;
            String questionDisplay2 = alphabetItems.get(questionIndex).get("phonetic");
            correctAnswer = questionDisplay2;
        } else {
            String questionDisplay1 = alphabetItems.get(questionIndex).get("phonetic");
            questionDisplay = questionDisplay1;
            String questionDisplay2 = alphabetItems.get(questionIndex).get("alphabet");
            correctAnswer = questionDisplay2;
        }
        String questionDisplay3 = correctAnswer;
        // The pool of five loses the correct text, is shuffled, gives three distractors, and gets
        // the correct text back, so it holds five again for the next question.
        phoneticChoices.remove(questionDisplay3);
        Collections.shuffle(phoneticChoices);
        String thisChoice1 = phoneticChoices.get(0);
        String thisChoice2 = phoneticChoices.get(1);
        String thisChoice3 = phoneticChoices.get(2);
        phoneticChoices.add(questionDisplay3);

        // Puts the correct text on a random button from 1 to 4, matching correctIndex.
        Random correctPosition = new Random();
        int randomPosition = correctPosition.nextInt(4) + 1;

        correctIndex = randomPosition;

        if (correctIndex == 1) {
            answerButtonA.setText(questionDisplay3);
            answerButtonB.setText(thisChoice1);
            answerButtonC.setText(thisChoice2);
            answerButtonD.setText(thisChoice3);
        } else if (correctIndex == 2) {
            answerButtonA.setText(thisChoice1);
            answerButtonB.setText(questionDisplay3);
            answerButtonC.setText(thisChoice2);
            answerButtonD.setText(thisChoice3);
        } else if (correctIndex == 3) {
            answerButtonA.setText(thisChoice1);
            answerButtonB.setText(thisChoice2);
            answerButtonC.setText(questionDisplay3);
            answerButtonD.setText(thisChoice3);
        } else if (correctIndex == 4) {
            answerButtonA.setText(thisChoice1);
            answerButtonB.setText(thisChoice2);
            answerButtonC.setText(thisChoice3);
            answerButtonD.setText(questionDisplay3);
        }
        answerButtonA.setBackgroundResource(R.drawable.a_square_bx);
        answerButtonB.setBackgroundResource(R.drawable.a_square_bx);
        answerButtonC.setBackgroundResource(R.drawable.a_square_bx);
        answerButtonD.setBackgroundResource(R.drawable.a_square_bx);
        answered = false;
        // The audio variant restores the active listen button instead of showing text.
        if (quizVariant == 3) {
            listenButton.setBackgroundResource(R.drawable.a_circle_o_sel);
        } else {
            questionText.setText(questionDisplay);
        }
    }

    /**
     * The dialog is built here but not shown; a runnable coded 2 is posted after answerDelay, and
     * the dismiss button gets code 3.
     */
    public final void showAnswerDialog() {
        final View textEntryView = getLayoutInflater().inflate(R.layout.d_answer_text, null);
        RelativeLayout dialogLayout = textEntryView.findViewById(R.id.rLayoutD);
        ImageView displayImage = textEntryView.findViewById(R.id.iDisplayD);
        TextView displayText = textEntryView.findViewById(R.id.tTextD);
        ImageView bDismiss = textEntryView.findViewById(R.id.bDismissD);

        if (darkMode) {
            dialogLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
            displayImage.setBackgroundResource(R.drawable.a_rt_r16p16_g60);
            displayText.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
            displayText.setTextColor(getResources().getColor(R.color.grey_3));
        }

        if (largeLayout) {
            displayText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
        }

        displayImage.setImageResource(getResources().getIdentifier(feedbackIcon, "drawable", getPackageName()));
        // The alphabet dialog shows question and answer, the other mode the letter and phonetic,
        // and kanji mode kanji = answer, word, reading and translation.
        if (layoutType == ALPHABET_MODE) {
            displayText.setText(new StringBuilder().append(questionDisplay).append("\n").append(correctAnswer).toString());
        } else if (layoutType == OTHER_MODE) {
            displayText.setText(feedbackMessage);
        } else if (layoutType == KANJI_MODE) {
            displayText.setText(new StringBuilder().append(kanjiCharacter).append(" = ").append(correctAnswer)
                    .append("\n").append(kanjiWord).append("\n").append(hintText).append("\n").append(exampleReading).toString());
        }

        answerDialog = new AlertDialog.Builder(VCAlphabetQuiz.this).create();
        answerDialog.setCancelable(false);
        answerDialog.setView(textEntryView);
        answerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        new Handler().postDelayed(new AlphabetQuizRunnable(this, 2), answerDelay);
        bDismiss.setOnClickListener(new AlphabetQuizClickListener(this, 3));
    }

    /**
     * Shows the instructions for the first few runs.
     */
    public final void showInstructionIfNeeded() {

        // Counts how often the instructions for scoreKey were shown; runs 0, 1 and 2 show them,
        // and the count is raised before showing.
        prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
        String keyName = AppUtilsKt.getInstCountKey(scoreKey);
        int status = 0;
        status = prefs.getInt(keyName, 0);
        if (status < 3) {

            // Image and text resource names come from AppUtilsKt for scoreKey and language, and
            // must exist.
            String instFilename = AppUtilsKt.getInstAssetName(scoreKey, appLanguage);

            String courseInstructions = AppUtilsKt.getCourseFlagName(scoreKey, keyLanguage);

            SharedPreferences.Editor outfile = prefs.edit();
            outfile.putInt(keyName, status + 1);
            outfile.commit();

            final View textEntryView = getLayoutInflater().inflate(R.layout.d_inst_image_text, null);
            RelativeLayout dialogLayout = textEntryView.findViewById(R.id.rLayoutI);
            ImageView image = textEntryView.findViewById(R.id.iInst);
            TextView message = textEntryView.findViewById(R.id.tInst);
            ImageView bDismiss = textEntryView.findViewById(R.id.bDismissI);

            if (darkMode) {
                dialogLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
                message.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                message.setTextColor(getResources().getColor(R.color.grey_3));
            }

            if (largeLayout) {
                message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            }

            image.setBackgroundResource(getResources().getIdentifier(instFilename, "drawable", getPackageName()));
            message.setText(getString(getResources().getIdentifier(courseInstructions, "string", getPackageName())));

            instructionDialog = new AlertDialog.Builder(VCAlphabetQuiz.this).create();
            instructionDialog.setCancelable(false);
            instructionDialog.setView(textEntryView);
            instructionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            instructionDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            instructionDialog.show();
            // Dismiss uses code 2; when no dialog is needed, animateIn runs at once.
            bDismiss.setOnClickListener(new AlphabetQuizClickListener(this, 2));
        } else {
            animateIn();
        }
    }

    // fade in animations
    public final void animateIn() {
        // Views start fully transparent, become visible and fade to full opacity;
        // setListener(null) clears any listener left on the view's animator. Alphabet mode has no
        // branch.
        if (layoutType == OTHER_MODE) {
            // listen and pic buttons
            listenButton.setAlpha(0f);
            picView.setAlpha(0f);
            answerButtonA.setAlpha(0f);
            answerButtonB.setAlpha(0f);
            answerButtonC.setAlpha(0f);
            answerButtonD.setAlpha(0f);
            listenButton.setVisibility(View.VISIBLE);
            picView.setVisibility(View.VISIBLE);
            answerButtonA.setVisibility(View.VISIBLE);
            answerButtonB.setVisibility(View.VISIBLE);
            answerButtonC.setVisibility(View.VISIBLE);
            answerButtonD.setVisibility(View.VISIBLE);
            listenButton.animate().alpha(1f).setDuration(animDuration).setListener(null);
            picView.animate().alpha(1f).setDuration(animDuration).setListener(null);
            answerButtonA.animate().alpha(1f).setDuration(animDuration).setListener(null);
            answerButtonB.animate().alpha(1f).setDuration(animDuration).setListener(null);
            answerButtonC.animate().alpha(1f).setDuration(animDuration).setListener(null);
            answerButtonD.animate().alpha(1f).setDuration(animDuration).setListener(null);
            // Only the word view that this content type uses is faded in.
            if (contentType.equals("hangul")) {
                wordImage.setAlpha(0f);
                wordImage.setVisibility(View.VISIBLE);
                wordImage.animate().alpha(1f).setDuration(animDuration).setListener(null);
            } else {
                wordText.setAlpha(0f);
                wordText.setVisibility(View.VISIBLE);
                wordText.animate().alpha(1f).setDuration(animDuration).setListener(null);
            }
        } else if (layoutType == KANJI_MODE) {
            questionText.setAlpha(0f);
            hintButton.setAlpha(0f);
            answerButtonA.setAlpha(0f);
            answerButtonB.setAlpha(0f);
            answerButtonC.setAlpha(0f);
            answerButtonD.setAlpha(0f);
            questionText.setVisibility(View.VISIBLE);
            hintButton.setVisibility(View.VISIBLE);
            answerButtonA.setVisibility(View.VISIBLE);
            answerButtonB.setVisibility(View.VISIBLE);
            answerButtonC.setVisibility(View.VISIBLE);
            answerButtonD.setVisibility(View.VISIBLE);
            questionText.animate().alpha(1f).setDuration(animDuration).setListener(null);
            hintButton.animate().alpha(1f).setDuration(animDuration).setListener(null);
            answerButtonA.animate().alpha(1f).setDuration(animDuration).setListener(null);
            answerButtonB.animate().alpha(1f).setDuration(animDuration).setListener(null);
            answerButtonC.animate().alpha(1f).setDuration(animDuration).setListener(null);
            answerButtonD.animate().alpha(1f).setDuration(animDuration).setListener(null);
        }
    }

    /**
     * Loads the QuizItem at questionIndex; the correct position is found by matching the answer
     * against the choices, and the last button is taken when none of A to C match.
     */
    public final void showKanjiItem() {
        // take the item for the current question
        currentKanjiItem = kanjiQuestions.get(questionIndex);
        String retrieveWord = currentKanjiItem.answer;
        correctAnswer = retrieveWord;
        choiceA = currentKanjiItem.choiceA;
        choiceB = currentKanjiItem.choiceB;
        choiceC = currentKanjiItem.choiceC;
        choiceD = currentKanjiItem.choiceD;
        if (correctAnswer.equals(choiceA)) {
            correctIndex = 1;
        } else if (correctAnswer.equals(choiceB)) {
            correctIndex = 2;
        } else if (correctAnswer.equals(choiceC)) {
            correctIndex = 3;
        } else {
            correctIndex = 4;
        }
        hintText = currentKanjiItem.reading;
        kanjiCharacter = currentKanjiItem.kanji;
        exampleReading = currentKanjiItem.translation;
        kanjiWord = currentKanjiItem.word;

        // build red text
        String displayText1 = "";
        String displayText2 = "";
        String displayText3;
        boolean red = false;
        // Same split as the word questions: text around the kanji, with the kanji drawn once in
        // red.
        for (int i = 0; i < kanjiWord.length(); i++) {
            String addChar = kanjiWord.substring(i, i + 1);
            if (!addChar.equals(kanjiCharacter)) {
                if (!red) {
                    displayText1 = displayText1 + addChar;
                } else {
                    displayText2 = displayText2 + addChar;
                }
            } else {
                if (addChar.equals(kanjiCharacter)) {
                    red = true;
                }
            }
        }
        displayText3 = displayText1;
        String endString = displayText3
                + "<font color='red'>" + kanjiCharacter + "</font>"
                + displayText2;
        questionText.setText(Html.fromHtml(endString), TextView.BufferType.SPANNABLE);

        answerButtonA.setText(choiceA);
        answerButtonB.setText(choiceB);
        answerButtonC.setText(choiceC);
        answerButtonD.setText(choiceD);
        // Resets the button backgrounds left highlighted or dimmed by the last answer.
        answerButtonA.setBackgroundResource(R.drawable.a_rt_r16p4_8_bx);
        answerButtonB.setBackgroundResource(R.drawable.a_rt_r16p4_8_bx);
        answerButtonC.setBackgroundResource(R.drawable.a_rt_r16p4_8_bx);
        answerButtonD.setBackgroundResource(R.drawable.a_rt_r16p4_8_bx);

        // restore original size
        hintButton.requestLayout();
        hintButton.getLayoutParams().width = hintSize;
        hintButton.setText("?");
        answered = false;
    }

    /**
     * Every mode binds the back, toggle and answer buttons; listen, browse and hint buttons are
     * bound only in the modes whose layout has them.
     */
    public final void bindClickListeners() {
        goBackButton.setOnClickListener(this);
        soundsToggle.setOnClickListener(this);
        answersToggle.setOnClickListener(this);
        answerButtonA.setOnClickListener(this);
        answerButtonB.setOnClickListener(this);
        answerButtonC.setOnClickListener(this);
        answerButtonD.setOnClickListener(this);
        if (layoutType == ALPHABET_MODE) {
            if (quizVariant == 3) {
                listenButton.setOnClickListener(this);
            }
        } else if (layoutType == OTHER_MODE) {
            listenDemoButton.setOnClickListener(this);
            picDemo.setOnClickListener(this);
            previousButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            listenButton.setOnClickListener(this);
            picView.setOnClickListener(this);
        } else if (layoutType == KANJI_MODE) {
            previousButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            hintButton.setOnClickListener(this);
        }
    }

    /**
     * The inherited back handling, used by callSuperBackPressed.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
