/*
 * Runs a three-stage adjective quiz for one set. An intro screen shows the set title and four
 * sample sentences. Then come four fill-in-the-blank questions with two choices each, then four
 * sentence-building items where the player taps a sentence's words in order. onCreate reads the
 * set's entries, builds the intro text and shuffles them, and every later stage indexes that
 * shuffled list through questionIndex and phase. Choice taps go through onChoiceSelected, OK goes
 * through checkAnswer, and checkAnswer hands on to advance, either after a delay or from the
 * answer dialog's button. After the last sentence, advance stores the percent score, and
 * onBackPressed, with finished set, opens the answers screen with the three logs.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import app.quiz.ActivityTransitions2;
import app.quiz.PaddingInsetsListener;
import app.quiz.QuizUtils;

import app.resources.AppUtilsKt;

import app.util.XmlDataHelper;

/**
 * The activity is the one click listener for all its icons and buttons, and onClick dispatches on
 * the view id.
 */
public class XQuizGrammarAdj extends Activity implements View.OnClickListener
{
    ScrollView scrollView;
    ImageView goBackIcon;
    ImageView soundsIcon;
    ImageView answersIcon;
    TextView topText;
    TextView titleText;
    ImageView nextButton;
    RelativeLayout grammarLayout;
    TextView infoText;
    TextView exampleText;
    TextView wordText;
    ImageView okButton;
    ImageView cancelButton;
    TextView sentenceText;

    /**
     * Holds the ten choice buttons in the order of buttonIds, so index i of one array matches
     * index i of the other; loadQuestion and loadSentence show only the first choiceCount of them.
     */
    final Button[] choiceButtons = new Button[10];
    final int[] buttonIds = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
            R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button10};

    RelativeLayout scoreBar;
    TextView scoreText;
    TextView totalText;
    TextView barBackground;
    /**
     * Score-bar geometry set in onCreate: charWidth is one item's share, cellCount shares plus
     * extraWidth make barWidth, and progress grows by charWidth for each checked item.
     */
    int barWidth;
    int extraWidth;
    int charWidth;
    /**
     * One cell per checked item: four blank-filling questions plus four sentences.
     */
    private final int cellCount = 8;
    int progress;
    /**
     * Final score in percent, assigned only in advance and only when score is above zero, then
     * passed to the answers screen.
     */
    int percent;

    SharedPreferences prefs;
    String langCode;
    boolean largeLayout;
    boolean usesPhonetics;

    int iconSize;
    int controlSize;
    boolean soundsOff;
    boolean answersOff;
    public SoundPool soundPool;
    public int correctSoundId;
    public int wrongSoundId;
    public boolean soundsLoaded;
    private String soundName;
    /**
     * Each log gets one entry per item, each followed by ",,": answerLog holds the expected
     * answers, shownLog what the player submitted, and questionLog the prompts or word lists.
     */
    String answerLog = "", shownLog = "";
    String questionLog = "";
    /**
     * Number of choice buttons in use for the current item: 2 in phase 2, and the sentence's word
     * count in phase 3.
     */
    int choiceCount;
    private String lastChoice = "";
    /**
     * Choices tapped since the item was loaded or cleared; in phase 3 it decides whether a space
     * follows the word just added.
     */
    int pickedCount;
    /**
     * 1 is the intro screen, 2 the blank-filling questions, 3 the sentence building; the Next
     * button moves 1 to 2 and advance moves 2 to 3.
     */
    private int phase = 1;
    boolean darkMode;

    public int loadedSoundCount;
    /**
     * Set only at the end of phase 3; it makes onBackPressed open the answers screen instead of
     * the menu dialog.
     */
    boolean finished;
    /**
     * Milliseconds between checking an item and showing its result or moving on, and between
     * finishing and opening the answers screen.
     */
    final long resultDelay = 1200;
    /**
     * Wait before a feedback sound plays; playFeedbackSound sets it to 1200 when the answer dialog
     * will show, else 200.
     */
    long delay = 200;
    final long transitionDuration = 500;

    AlertDialog answerDialog, toastDialog, backDialog;

    /**
     * Entries for this set as maps of XML attributes: q is the prompt with a blank, a1 and a2 the
     * two choices, s the full sentence, and p the sentence's words separated by commas.
     */
    ArrayList questions;
    /**
     * Runs 0 to 3 in phase 2, is reset to 0, then runs 0 to 3 again in phase 3, so both phases use
     * the same first four shuffled entries.
     */
    int questionIndex;
    String answer;
    String questionText;
    String currentText;
    String setNo;
    int setIndex;
    String title;
    String grammarType;
    String xmlKey, adjKey;

    private String sampleText;
    /**
     * Ten points per correct item, so at most 80 over the eight items.
     */
    private int score;




    /**
     * Reads settings and the chosen set, builds the intro text, sizes and colours the views, and
     * hides every quiz control until Next is tapped.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        requestWindowFeature (Window.FEATURE_NO_TITLE);

        getString (R.string.app_language);
        usesPhonetics = AppUtilsKt.isYes (getString (R.string.uses_phonetics));

        setNo = getString (R.string.set_no);
        adjKey = getString (R.string.sp_keyadj);

        // Defaults when nothing is saved: answer dialog shown, small layout, sounds off, language
        // "en", light colours.
        prefs = getSharedPreferences ("prefs_string", MODE_PRIVATE);
        answersOff = prefs.getBoolean (getString (R.string.answers_off), false);
        largeLayout = prefs.getBoolean (getString (R.string.sp_lgelayout), false);
        soundsOff = prefs.getBoolean (getString (R.string.sounds_off), true);
        langCode = prefs.getString (getString (R.string.sp_keylang), "en");
        darkMode = prefs.getBoolean (getString (R.string.dark_mode), false);

        Intent shownIntent = getIntent ();
        Bundle bundle = shownIntent.getExtras ();
        // The set index arrives under the key named by the set_no string; GRAMMAR_TYPE picks the
        // data source, and only "adjectives" sets title and xmlKey here.
        if (bundle != null)
        {
            setIndex = bundle.getInt (setNo, 0);
            grammarType = bundle.getString ("GRAMMAR_TYPE", "simp_pres");
        }
        if (grammarType.equals ("adjectives"))
        {
            ArrayList adjectives_sets =
                    XmlDataHelper.readItemMaps (this, "adjectives_sets");

            // The title shows the set's English name and, in brackets on a new line, its name in
            // the chosen language; setIndex indexes adjectives_sets directly.
            title =
                    new StringBuilder ()
                            .append ((String) ((HashMap) adjectives_sets.get (setIndex)).get ("en"))
                            .append ("\n(")
                            .append ((String) ((HashMap) adjectives_sets.get (setIndex)).get (langCode))
                            .append (")")
                            .toString ();
            adjKey = getString (R.string.sp_keyadj);
            getResources ().getString (getResources ().getIdentifier ("verbsg1_en", "string", getPackageName ()));
            xmlKey = "adjectives_1";
        }

        // Entries come from the node named adj plus the one-based set number, so setIndex 0 reads
        // "adj1".
        questions = XmlDataHelper.readXmlAttributeMaps (this, xmlKey, "adj" + String.valueOf (setIndex + 1));
        // The intro lists the s sentences of the first four entries in file order, so the set
        // needs at least four entries; the shuffle below changes only the quiz order.
        sampleText = new StringBuilder ()
                .append ("\n\n" + (String) ((HashMap) questions.get (0)).get ("s"))
                .append ("\n\n" + (String) ((HashMap) questions.get (1)).get ("s"))
                .append ("\n\n" + (String) ((HashMap) questions.get (2)).get ("s"))
                .append ("\n\n" + (String) ((HashMap) questions.get (3)).get ("s"))
                .append ("\n\n")
                .toString ();
        Collections.shuffle (questions);


        // Example on a 1080 by 1920 screen: iconSize 1080/8 = 135, controlSize 1920/10 = 192,
        // charWidth (1080/3)/8 = 45, extraWidth 80 since the width is at least 800, so barWidth is
        // 45*8+80 = 440.
        DisplayMetrics displayMetrics = getResources ().getDisplayMetrics ();
        int screenHeight = displayMetrics.heightPixels;
        int screenWidth = displayMetrics.widthPixels;
        iconSize = screenWidth / 8;
        controlSize = screenHeight / 10;
        charWidth = (screenWidth / 3) / cellCount;
        if (screenWidth < 800)
        {
            extraWidth = 40;
        } else
        {
            extraWidth = 80;
        }
        barWidth = (charWidth * cellCount) + extraWidth;

        setContentView (R.layout.x_grammar_adj_en);

        scrollView = (ScrollView) findViewById (R.id.scrollView);
        goBackIcon = findViewById (R.id.iGoBack);
        soundsIcon = findViewById (R.id.iSounds);
        answersIcon = findViewById (R.id.iAnswers);
        topText = findViewById (R.id.tTop);
        titleText = findViewById (R.id.tTitle);
        nextButton = findViewById (R.id.bNext);
        grammarLayout = (RelativeLayout) findViewById (R.id.rGrammar);
        infoText = grammarLayout.findViewById (R.id.tInfo);
        exampleText = grammarLayout.findViewById (R.id.tExample);
        wordText = findViewById (R.id.tWord);
        okButton = findViewById (R.id.bOk);
        cancelButton = findViewById (R.id.bCancel);
        sentenceText = findViewById (R.id.tSentence);
        for (int i = 0; i < buttonIds.length; i++)
        {
            choiceButtons[i] = findViewById (buttonIds[i]);
        }
        // Dark mode and light mode set the same views, with grey_75 and grey_60 backgrounds
        // against the lighter w98 ones and grey_3 text against grey_60.
        if (darkMode)
        {
            getWindow ().setNavigationBarColor (getResources ().getColor (R.color.grey_75));
            getWindow ().setStatusBarColor (getResources ().getColor (R.color.grey_75));
            scrollView.setBackgroundColor (getResources ().getColor (R.color.grey_75));
            grammarLayout.setBackgroundResource (R.drawable.a_text_g60);
            titleText.setBackgroundResource (R.drawable.a_rt_r16p12_g60);
            infoText.setBackgroundResource (R.drawable.a_rt_r16p12_g60);
            exampleText.setBackgroundResource (R.drawable.a_rt_r16p12_g60);
            titleText.setTextColor (getResources ().getColor (R.color.grey_3));
            infoText.setTextColor (getResources ().getColor (R.color.grey_3));
            exampleText.setTextColor (getResources ().getColor (R.color.grey_3));
            wordText.setBackgroundResource (R.drawable.a_rt_r8p4_g60);
            sentenceText.setBackgroundResource (R.drawable.a_rt_r8p4_g60);
            wordText.setTextColor (getResources ().getColor (R.color.grey_3));
            sentenceText.setTextColor (getResources ().getColor (R.color.grey_3));
        } else
        {
            getWindow ().setNavigationBarColor (getResources ().getColor (R.color.grey_20));
            getWindow ().setStatusBarColor (getResources ().getColor (R.color.grey_20));
            scrollView.setBackgroundColor (getResources ().getColor (R.color.grey_6));
            grammarLayout.setBackgroundResource (R.drawable.a_text_wb);
            titleText.setBackgroundResource (R.drawable.a_rt_r16p12_w98);
            infoText.setBackgroundResource (R.drawable.a_rt_r16p12_w98);
            exampleText.setBackgroundResource (R.drawable.a_rt_r16p12_w98);
            titleText.setTextColor (getResources ().getColor (R.color.grey_60));
            infoText.setTextColor (getResources ().getColor (R.color.grey_60));
            exampleText.setTextColor (getResources ().getColor (R.color.grey_60));
            wordText.setBackgroundResource (R.drawable.a_rt_r8p4_w98);
            sentenceText.setBackgroundResource (R.drawable.a_rt_r8p4_w98);
            wordText.setTextColor (getResources ().getColor (R.color.grey_60));
            sentenceText.setTextColor (getResources ().getColor (R.color.grey_60));
        }

        // Each toggle icon is a square drawable picked by name from its current off flag.
        soundsIcon.setBackgroundResource (getResources ().getIdentifier (AppUtilsKt.getSquareIconName (soundsOff), "drawable", getPackageName ()));
        answersIcon.setBackgroundResource (getResources ().getIdentifier (AppUtilsKt.getSquareIconName (answersOff), "drawable", getPackageName ()));
        goBackIcon.requestLayout ();
        goBackIcon.getLayoutParams ().height = iconSize;
        goBackIcon.getLayoutParams ().width = iconSize;
        soundsIcon.requestLayout ();
        soundsIcon.getLayoutParams ().height = iconSize;
        soundsIcon.getLayoutParams ().width = iconSize;
        answersIcon.requestLayout ();
        answersIcon.getLayoutParams ().height = iconSize;
        answersIcon.getLayoutParams ().width = iconSize;
        scoreBar = (RelativeLayout) findViewById (R.id.rScoreBar);
        scoreText = scoreBar.findViewById (R.id.tScoreText);
        totalText = scoreBar.findViewById (R.id.tTotal);
        barBackground = scoreBar.findViewById (R.id.tBkgd);
        // The bar container is four pixels wider than barWidth; scoreText stays hidden, and
        // updateScoreBar draws the empty bar since progress is still 0.
        scoreBar.getLayoutParams ().width = barWidth + 4;
        scoreText.setVisibility (View.INVISIBLE);
        updateScoreBar ();
        topText.requestLayout ();
        topText.getLayoutParams ().height = controlSize;
        topText.getLayoutParams ().width = controlSize;
        topText.setVisibility (View.INVISIBLE);
        nextButton.requestLayout ();
        nextButton.getLayoutParams ().height = iconSize;
        nextButton.getLayoutParams ().width = iconSize;
        okButton.requestLayout ();
        okButton.getLayoutParams ().height = controlSize;
        okButton.getLayoutParams ().width = controlSize;
        cancelButton.requestLayout ();
        cancelButton.getLayoutParams ().height = controlSize;
        cancelButton.getLayoutParams ().width = controlSize;
        // Large layout raises the score, sentence and choice text sizes from 20, 28 and 28 dip to
        // 30, 34 and 34.
        if (!largeLayout)
        {
            scoreText.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 20);
            sentenceText.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 28);
        } else
        {
            scoreText.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 30);
            sentenceText.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 34);
        }
        for (int i = 0; i < buttonIds.length; i++)
        {
            if (!largeLayout)
            {
                choiceButtons[i].setTextSize (TypedValue.COMPLEX_UNIT_DIP, 28);
            } else
            {
                choiceButtons[i].setTextSize (TypedValue.COMPLEX_UNIT_DIP, 34);
            }
        }
        // Every quiz control starts hidden so only the intro shows; the Next case in onClick fades
        // them in.
        scoreBar.setVisibility (View.INVISIBLE);
        totalText.setVisibility (View.INVISIBLE);
        barBackground.setVisibility (View.INVISIBLE);
        soundsIcon.setVisibility (View.INVISIBLE);
        answersIcon.setVisibility (View.INVISIBLE);
        okButton.setVisibility (View.INVISIBLE);
        cancelButton.setVisibility (View.INVISIBLE);
        sentenceText.setVisibility (View.INVISIBLE);
        for (int i = 0; i < buttonIds.length; i++) choiceButtons[i].setVisibility (View.INVISIBLE);
        // The scroll view's padding from the layout is read here and given to
        // PaddingInsetsListener, together with 8, for when window insets are applied.
        final int paddingLeft = scrollView.getPaddingLeft ();
        final int paddingTop = scrollView.getPaddingTop ();
        final int paddingRight = scrollView.getPaddingRight ();
        final int paddingBottom = scrollView.getPaddingBottom ();
        ViewCompat.setOnApplyWindowInsetsListener (scrollView,
                new PaddingInsetsListener (paddingLeft, paddingTop, paddingRight, paddingBottom, 8));
        titleText.setText (title);
        infoText.setText (sampleText);
        goBackIcon.setOnClickListener (this);
        soundsIcon.setOnClickListener (this);
        answersIcon.setOnClickListener (this);
        nextButton.setOnClickListener (this);
        okButton.setOnClickListener (this);
        cancelButton.setOnClickListener (this);
        for (int i = 0; i < buttonIds.length; i++)
            choiceButtons[i].setOnClickListener (this);

        // From API 34 the entry slide is set through ActivityTransitions2; below that no
        // transition is set in this method.
        if (Build.VERSION.SDK_INT >= 34)
        {
            ActivityTransitions2.slideInRight (this);
        }
    }

    /**
     * Dispatches every click by view id to the toggles, OK, Cancel, Next or the matching choice
     * button.
     */
    @Override
    public void onClick (View v)
    {
        switch (v.getId ())
        {
            case R.id.iGoBack:
                onBackPressed ();
                break;
            case R.id.iSounds:
                // Each toggle flips its flag, saves it, swaps the icon and shows a one-second
                // message whose label string is looked up by language code, for example "is_gs_en"
                // for sounds in English.
                soundsOff = !soundsOff;
                prefs = getSharedPreferences ("prefs_string", MODE_PRIVATE);
                QuizUtils.savePreferenceBoolean (prefs, getString (R.string.sounds_off), soundsOff);
                soundsIcon.setBackgroundResource (getResources ().getIdentifier (AppUtilsKt.getSquareIconName (soundsOff), "drawable", getPackageName ()));
                showToast (statusText (getString (getResources ().getIdentifier ("is_gs_" + langCode, "string", getPackageName ())), soundsOff));
                break;
            case R.id.iAnswers:
                answersOff = !answersOff;
                prefs = getSharedPreferences ("prefs_string", MODE_PRIVATE);
                QuizUtils.savePreferenceBoolean (prefs, getString (R.string.answers_off), answersOff);
                answersIcon.setBackgroundResource (getResources ().getIdentifier (AppUtilsKt.getSquareIconName (answersOff), "drawable", getPackageName ()));
                showToast (statusText (getString (getResources ().getIdentifier ("is_sa_" + langCode, "string", getPackageName ())), answersOff));
                break;
            case R.id.bOk:
                // OK disables all controls so the item cannot be submitted twice; both phases and
                // both branches pass the text built so far to checkAnswer, which does the
                // comparison.
                okButton.setEnabled (false);
                cancelButton.setEnabled (false);
                for (int i = 0; i < buttonIds.length; i++) choiceButtons[i].setEnabled (false);
                if (phase == 2)
                {
                    if (!currentText.equals (answer))
                    {
                        checkAnswer (currentText);
                    } else
                    {
                        checkAnswer (currentText);
                    }
                } else
                {
                    if (!currentText.equals (answer))
                    {
                        checkAnswer (currentText);
                    } else
                    {
                        checkAnswer (currentText);
                    }
                }
                break;
            case R.id.bCancel:
                // Cancel clears the picks: phase 2 returns to the prompt with its blank, phase 3
                // to an empty sentence, and the buttons in use get back their unpicked background
                // and are enabled again.
                pickedCount = 0;
                if (phase == 2)
                    this.currentText = this.questionText;
                else this.currentText = "";
                sentenceText.setText (currentText);
                for (int i = 0; i < choiceCount; i++)
                {
                    choiceButtons[i].setBackgroundResource (R.drawable.a_multi_bx);
                    choiceButtons[i].setEnabled (true);
                }
                break;
            case R.id.bNext:
                // Next leaves the intro for phase 2: it hides the intro views and fades in the
                // score bar, toggles, OK, Cancel, sentence and all ten choice buttons over
                // transitionDuration; loadQuestion then hides the buttons past choiceCount.
                nextButton.setEnabled (false);
                phase = 2;
                titleText.setVisibility (View.INVISIBLE);
                nextButton.setVisibility (View.INVISIBLE);
                grammarLayout.setVisibility (View.INVISIBLE);
                infoText.setVisibility (View.INVISIBLE);
                exampleText.setVisibility (View.INVISIBLE);
                wordText.setVisibility (View.INVISIBLE);
                scoreBar.setAlpha (0f);
                totalText.setAlpha (0f);
                barBackground.setAlpha (0f);
                soundsIcon.setAlpha (0f);
                answersIcon.setAlpha (0f);
                scoreBar.setVisibility (View.VISIBLE);
                totalText.setVisibility (View.VISIBLE);
                barBackground.setVisibility (View.VISIBLE);
                soundsIcon.setVisibility (View.VISIBLE);
                answersIcon.setVisibility (View.VISIBLE);
                scoreBar.animate ().alpha (1f).setDuration (transitionDuration).setListener (null);
                totalText.animate ().alpha (1f).setDuration (transitionDuration).setListener (null);
                barBackground.animate ().alpha (1f).setDuration (transitionDuration).setListener (null);
                soundsIcon.animate ().alpha (1f).setDuration (transitionDuration).setListener (null);
                answersIcon.animate ().alpha (1f).setDuration (transitionDuration).setListener (null);
                okButton.setAlpha (0f);
                cancelButton.setAlpha (0f);
                sentenceText.setAlpha (0f);
                okButton.setVisibility (View.VISIBLE);
                cancelButton.setVisibility (View.VISIBLE);
                sentenceText.setVisibility (View.VISIBLE);
                okButton.animate ().alpha (1f).setDuration (transitionDuration).setListener (null);
                cancelButton.animate ().alpha (1f).setDuration (transitionDuration).setListener (null);
                sentenceText.animate ().alpha (1f).setDuration (transitionDuration).setListener (null);
                for (int i = 0; i < buttonIds.length; i++)
                {
                    choiceButtons[i].setAlpha (0f);
                    choiceButtons[i].setVisibility (View.VISIBLE);
                    choiceButtons[i].animate ().alpha (1f).setDuration (transitionDuration).setListener (null);
                }
                loadQuestion ();
                break;
            // Each choice button passes the button with the same index in choiceButtons.
            case R.id.button1:
                onChoiceSelected (choiceButtons[0]);
                break;
            case R.id.button2:
                onChoiceSelected (choiceButtons[1]);
                break;
            case R.id.button3:
                onChoiceSelected (choiceButtons[2]);
                break;
            case R.id.button4:
                onChoiceSelected (choiceButtons[3]);
                break;
            case R.id.button5:
                onChoiceSelected (choiceButtons[4]);
                break;
            case R.id.button6:
                onChoiceSelected (choiceButtons[5]);
                break;
            case R.id.button7:
                onChoiceSelected (choiceButtons[6]);
                break;
            case R.id.button8:
                onChoiceSelected (choiceButtons[7]);
                break;
            case R.id.button9:
                onChoiceSelected (choiceButtons[8]);
                break;
            case R.id.button10:
                onChoiceSelected (choiceButtons[9]);
                break;
            default:
        }
    }

    /**
     * Builds text such as the label, ": " and the on or off word, whose string name comes from
     * AppUtilsKt.getOnOffFlagName for the language and the flag.
     */
    private String statusText (String label, boolean isOff)
    {
        return label + ": " + getString (getResources ().getIdentifier (AppUtilsKt.getOnOffFlagName (langCode, isOff), "string", getPackageName ()));
    }

    /**
     * Scores one submitted item, logs it and moves the score bar. Then it either advances after
     * resultDelay or, when answers are shown, opens a dialog with the correct answer whose button
     * advances.
     */
    private void checkAnswer (String word)
    {
        okButton.setEnabled (false);
        cancelButton.setEnabled (false);
        String altText = null;
        if (word.equals (answer))
        {
            altText = answer;
            score += 10;
            // soundName also names the drawable shown in the answer dialog.
            soundName = "a_bunnysml";
            playFeedbackSound (true);
        } else
        {
            // A wrong submission is logged as typed, with a space after it.
            altText = new StringBuilder ()
                    .append (currentText)
                    .append (" ")
                    .toString ();
            soundName = "a_bunnysad";
            playFeedbackSound (false);
        }
        shownLog = new StringBuilder ()
                .append (shownLog)
                .append (altText)
                .append (",,")
                .toString ();
        // Example with charWidth 45 and extraWidth 80: after the first item progress is 45 and the
        // filled part is 125 wide; after the eighth, progress is 360 and the filled part is 440,
        // the full barWidth.
        progress += charWidth;
        updateScoreBar ();
        // questionIndex moves on before advance runs, and advance compares it with 4 to decide
        // whether the phase is over.
        questionIndex++;
        if (answersOff)
        {
            new Handler ().postDelayed (new Runnable ()
            {
                @Override
                public void run ()
                {
                    advance ();
                }
            }, resultDelay);
        } else
        {
            View messageView;
            ImageView imageView;
            TextView message;
            ImageView okButton;
            // The answer dialog is inflated fresh for each item and shows the result image and the
            // expected answer.
            messageView =
                    getLayoutInflater ()
                            .inflate (R.layout.d_answer_text, null);
            RelativeLayout mainLayout = (RelativeLayout) messageView.findViewById (R.id.rLayoutD);
            imageView = (ImageView) messageView.findViewById (R.id.iDisplayD);
            message = (TextView) messageView.findViewById (R.id.tTextD);
            okButton = (ImageView) messageView.findViewById (R.id.bDismissD);
            if (darkMode)
            {
                mainLayout.setBackgroundResource (R.drawable.a_rt_r16_g75);
                imageView.setBackgroundResource (R.drawable.a_rt_r16p16_g60);
                message.setBackgroundResource (R.drawable.a_rt_r16p1632_g60);
                message.setTextColor (getResources ().getColor (R.color.grey_3));
            }
            if (largeLayout)
                message.setTextSize (TypedValue.COMPLEX_UNIT_DIP, 32);
            imageView.setImageResource (getResources ().getIdentifier (soundName, "drawable", getPackageName ()));
            message.setText (answer);
            AlertDialog.Builder builder = new AlertDialog.Builder (this);
            answerDialog = builder.create ();
            // The dialog cannot be cancelled, so its dismiss button, which calls advance, is the
            // only way on to the next item.
            answerDialog.setCancelable (false);
            answerDialog.setView (messageView);
            answerDialog.getWindow ().setBackgroundDrawableResource (android.R.color.transparent);
            // The dialog appears after resultDelay, which matches the 1200 ms sound delay set in
            // playFeedbackSound when answers are shown.
            new Handler ().postDelayed (new Runnable ()
            {
                @Override
                public void run ()
                {
                    answerDialog.show ();
                }
            }, resultDelay);
            okButton.setOnClickListener (new View.OnClickListener ()
            {
                @Override
                public void onClick (View v)
                {
                    answerDialog.dismiss ();
                    advance ();
                }
            });
        }
    }

    /**
     * The background always spans barWidth. The filled part is 0 wide at progress 0 and otherwise
     * progress plus extraWidth, so even the first cell shows extraWidth more than charWidth.
     */
    private void updateScoreBar ()
    {
        barBackground.setWidth (barWidth);
        if (progress == 0)
        {
            totalText.setWidth (0);
        } else if (progress == barWidth)
        {
            totalText.setWidth (barWidth);
        } else
        {
            totalText.setWidth (progress + extraWidth);
        }
    }

    /**
     * Shows text in a transparent dialog that cannot be cancelled and closes itself after one
     * second; toastDialog keeps the latest one so onPause can close it.
     */
    private void showToast (String displayedText)
    {
        View messageView;
        TextView message;
        messageView =
                getLayoutInflater ()
                        .inflate (R.layout.d_toast, null);
        message = (TextView) messageView.findViewById (R.id.toast_text);
        message.setText (displayedText);
        AlertDialog.Builder builder = new AlertDialog.Builder (this);
        toastDialog = builder.create ();
        toastDialog.setCancelable (false);
        toastDialog.setView (messageView);
        toastDialog.getWindow ().setBackgroundDrawableResource (android.R.color.transparent);
        toastDialog.show ();
        new Handler ().postDelayed (new Runnable ()
        {
            @Override
            public void run ()
            {
                toastDialog.dismiss ();
            }
        }, 1000);
    }

    @Override
    public void onBackPressed ()
    {
        // While the quiz is running, Back opens a menu dialog instead of leaving. After the quiz
        // ends, the answers screen replaces it after resultDelay.
        if (!finished)
        {
            View messageView;
            final ImageView menuButton;
            ImageView okButton;
            messageView =
                    getLayoutInflater ()
                            .inflate (R.layout.d_back_menu, null);
            RelativeLayout mainLayout = (RelativeLayout) messageView.findViewById (R.id.rLayoutB);
            menuButton = (ImageView) messageView.findViewById (R.id.bMenu);
            okButton = (ImageView) messageView.findViewById (R.id.bDismissB);
            if (darkMode)
                mainLayout.setBackgroundResource (R.drawable.a_rt_r16_g75);
            AlertDialog.Builder builder = new AlertDialog.Builder (this);
            backDialog = builder.create ();
            backDialog.setCancelable (false);
            backDialog.setView (messageView);
            backDialog.getWindow ().setBackgroundDrawableResource (android.R.color.transparent);
            // The back menu enters and leaves with the dialog_animation window style.
            backDialog.getWindow ().getAttributes ().windowAnimations = R.style.dialog_animation;
            backDialog.show ();
            menuButton.setOnClickListener (new View.OnClickListener ()
            {
                @Override
                public void onClick (View v)
                {

                    backDialog.dismiss ();
                    // Leaves for the grammar menu below, with the same slide as the other quizzes.
                    doFinish ();
                    // From API 34 ActivityTransitions2 sets the leaving slide; older versions set
                    // it with overridePendingTransition right after finishing.
                    if (Build.VERSION.SDK_INT >= 34)
                        ActivityTransitions2.slideInLeft (XQuizGrammarAdj.this);
                    else
                        overridePendingTransition (R.anim.slidein_left, R.anim.slideout_right);
                }
            });
            // This button only closes the menu and leaves the quiz where it was.
            okButton.setOnClickListener (new View.OnClickListener ()
            {
                @Override
                public void onClick (View v)
                {
                    backDialog.dismiss ();
                }
            });
        } else
        {
            new Handler ().postDelayed (new Runnable ()
            {
                @Override
                public void run ()
                {
                    // The logs and the percent go to the answers screen, which replaces the quiz.
                    Intent intent = new Intent (XQuizGrammarAdj.this, VCAnswersGrammar.class);
                    // Extra keys come from string resources. The answers screen also gets the set
                    // index and grammar type, the fixed quiz type "quiz1", and the fixed names
                    // "no_file" and "no_setname".
                    intent.putExtra (getString (R.string.all_questions), questionLog);
                    intent.putExtra (getString (R.string.all_corrects), answerLog);
                    intent.putExtra (getString (R.string.all_answers), shownLog);
                    intent.putExtra (setNo, setIndex);
                    intent.putExtra ("GRAMMAR_TYPE", grammarType);
                    intent.putExtra (getString (R.string.score), percent);
                    intent.putExtra (getString (R.string.key_qt), "quiz1");
                    intent.putExtra (getString (R.string.filename), "no_file");
                    intent.putExtra (getString (R.string.setname), "no_setname");
                    startActivity (intent);
                    // Below API 34 the forward slide is set here, because no ActivityTransitions2
                    // call is made on this path.
                    if (Build.VERSION.SDK_INT < 34)
                        overridePendingTransition (R.anim.slidein_right, R.anim.slideout_left);
                    // finish removes the quiz, so Back from the answers screen does not return to
                    // it.
                    finish ();
                }
            }, resultDelay);
        }
    }

    /**
     * Moves on after a result: phase 2 loads questions until questionIndex reaches 4, then resets
     * it and starts phase 3; phase 3 does the same with sentences, then ends the quiz.
     */
    private void advance ()
    {
        if (phase == 2)
        {
            if (questionIndex < 4)
                this.loadQuestion ();
            else
            {
                questionIndex = 0;
                phase = 3;
                this.loadSentence ();
            }
        } else if (phase == 3)
        {
            if (questionIndex < 4)
                this.loadSentence ();
            else
            {
                okButton.setEnabled (false);
                cancelButton.setEnabled (false);
                for (int i = 0; i < buttonIds.length; i++) choiceButtons[i].setEnabled (false);
                // With a score of 0 the per-set entry under adjKey is left as it is. percent then
                // keeps its current value, which starts at 0, and the answers screen adds that
                // value to the five-score history.
                if (score > 0)
                {
                    // Integer percent out of 80 points, for example 50 points give 100*50/80 = 62.
                    this.percent = 100 * score / 80;
                    prefs = getSharedPreferences ("prefs_string", MODE_PRIVATE);
                    // The stored string under adjKey defaults to "0"; XmlDataHelper.updateScoreAt
                    // puts percent at the setIndex slot and its result replaces the string. commit
                    // writes synchronously, before the answers screen opens.
                    String temp = prefs.getString (adjKey, "0");
                    SharedPreferences.Editor editor;
                    String newAverageString = XmlDataHelper.updateScoreAt (percent, temp, setIndex);
                    editor = prefs.edit ();
                    editor.putString (adjKey, newAverageString);
                    editor.commit ();
                }
                // finished must be set before onBackPressed, so the call skips the menu dialog and
                // opens the answers screen after a delay.
                finished = true;
                onBackPressed ();
            }
        }
    }

    /**
     * Sets up one blank-filling item from the current entry: the prompt q goes to the sentence
     * text, s becomes the answer, and a1 and a2 are shuffled onto the first two buttons while the
     * other eight are hidden.
     */
    private void loadQuestion ()
    {
        String ans1, ans2;
        ans1 = (String) ((HashMap) questions.get (questionIndex)).get ("a1");
        ans2 = (String) ((HashMap) questions.get (questionIndex)).get ("a2");
        this.questionText = (String) ((HashMap) this.questions.get (questionIndex)).get ("q");
        answer = (String) ((HashMap) this.questions.get (questionIndex)).get ("s");
        this.currentText = this.questionText;
        this.pickedCount = 0;
        // The logs grow when an item is loaded, so each log gets exactly one entry per item, in
        // the order the items are shown.
        questionLog = new StringBuilder ()
                .append (questionLog)
                .append (questionText)
                .append (",,")
                .toString ();
        answerLog = new StringBuilder ()
                .append (answerLog)
                .append (answer)
                .append (",,")
                .toString ();
        ArrayList words = new ArrayList ();
        words.add (ans1);
        words.add (ans2);
        Collections.shuffle (words);
        this.choiceCount = 2;
        for (int i = 0; i < buttonIds.length; i++)
        {
            final Button[] buttons = choiceButtons;
            if (i < choiceCount)
            {
                buttons[i].setVisibility (View.VISIBLE);
                buttons[i].setEnabled (true);
                buttons[i].setText ((CharSequence) words.get (i));
                buttons[i].setBackgroundResource (R.drawable.a_multi_bx);
            } else buttons[i].setVisibility (View.INVISIBLE);
        }
        sentenceText.setText (currentText);
        // OK and Cancel were disabled in checkAnswer and are enabled again for the new item.
        okButton.setEnabled (true);
        cancelButton.setEnabled (true);
    }

    private void loadSentence ()
    {
        String sentence = (String) ((HashMap) questions.get (questionIndex)).get ("p");
        if (usesPhonetics)
            this.answer = sentence.replace (",", "");
        else this.answer = sentence.replace (",", " ");
        String words = (String) ((HashMap) questions.get (questionIndex)).get ("p");
        this.currentText = "";
        this.pickedCount = 0;
        questionLog = new StringBuilder ()
                .append (questionLog)
                .append (sentence)
                .append (",,")
                .toString ();
        answerLog = new StringBuilder ()
                .append (answerLog)
                .append (answer)
                .append (",,")
                .toString ();
        // The words are shuffled onto the buttons, one per word; this local list hides the
        // questions field only within this method.
        String[] temp = words.split (",");
        ArrayList questions = new ArrayList (Arrays.asList (temp));
        Collections.shuffle (questions);
        choiceCount = temp.length;
        for (int i = 0; i < buttonIds.length; i++)
        {
            int numButtons = choiceCount;
            final Button[] buttons = choiceButtons;
            if (i < numButtons)
            {
                buttons[i].setVisibility (View.VISIBLE);
                buttons[i].setEnabled (true);
                buttons[i].setText ((CharSequence) questions.get (i));
                buttons[i].setBackgroundResource (R.drawable.a_multi_bx);
            } else buttons[i].setVisibility (View.INVISIBLE);
        }
        // The sentence starts empty and fills as words are tapped.
        sentenceText.setText (currentText);
        okButton.setEnabled (true);
        cancelButton.setEnabled (true);
    }

    /**
     * Marks the tapped button as picked and disables it, then adds its text to currentText in the
     * way the current phase needs.
     */
    private void onChoiceSelected (Button button)
    {
        pickedCount++;
        button.setBackgroundResource (R.drawable.a_multi_p);
        button.setEnabled (false);
        lastChoice = button.getText ().toString ();
        if (this.phase == 2)
        {
            // replace the first four-character blank, which starts with "(", by the choice
            for (int i = 0; i < currentText.length (); i++)
            {
                // Example: "It is (  ) today." with the choice "hot" keeps the text before "(" and
                // the text after its four characters, giving "It is hot today."; with no "(" left,
                // the text stays unchanged.
                if (currentText.substring (i, i + 1).equals ("("))
                {
                    currentText = new StringBuilder ()
                            .append (currentText.substring (0, i))
                            .append (lastChoice)
                            .append (currentText.substring (i + 4))
                            .toString ();
                    break;
                }
            }
            sentenceText.setText (currentText);
        } else
        {
            // In phase 3 each pick is appended in tap order, so the order of taps is the order of
            // words checked against the answer.
            currentText = new StringBuilder ()
                    .append (currentText)
                    .append (lastChoice)
                    .toString ();
            if (!usesPhonetics && pickedCount < choiceCount)
            {
                currentText = new StringBuilder ()
                        .append (currentText)
                        .append (" ")
                        .toString ();
            }
            sentenceText.setText (currentText);
        }
    }

    /**
     * Plays the correct or wrong sound after delay, and only when sounds are on.
     */
    private void playFeedbackSound (boolean correct)
    {
        if (!answersOff)
            delay = 1200;
        else delay = 200;
        if (!soundsOff)
        {
            new Handler ().postDelayed (new Runnable ()
            {
                @Override
                public void run ()
                {
                    // The pool may have been released and set to null by onPause before this
                    // delayed play runs, and then nothing plays.
                    if (soundPool != null)
                        soundPool.play (correct ? correctSoundId : wrongSoundId, 1, 1, 1, 0, 1f);
                }
            }, delay);
        }
    }

    /**
     * Runs the base Activity back handling, which finishes the activity, instead of this class's
     * onBackPressed, which would open the menu again.
     */
    private void doFinish ()
    {
        super.onBackPressed ();
    }

    /**
     * A new SoundPool is built on every resume because onPause releases it; of the four sounds
     * loaded, only the correct and wrong ids are kept for playFeedbackSound.
     */
    @Override
    protected void onResume ()
    {
        super.onResume ();
        soundPool = QuizUtils.createSoundPool (QuizUtils.createAudioAttributes (1, 1), 1);
        soundPool.setOnLoadCompleteListener (new SoundPool.OnLoadCompleteListener ()
        {
            @Override
            public void onLoadComplete (SoundPool soundPool, int sampleId, int status)
            {
                // Set when any sample finishes loading, whatever its status.
                soundsLoaded = true;
            }
        });
        soundPool.load (this, R.raw.a_win, 1);
        soundPool.load (this, R.raw.a_defeat, 1);
        correctSoundId = soundPool.load (this, R.raw.a_correct, 1);
        wrongSoundId = soundPool.load (this, R.raw.a_wrong, 1);
    }

    @Override
    protected void onPause ()
    {
        // Releasing frees the loaded samples; the null lets delayed sound callbacks skip playing.
        if (soundPool != null)
        {
            soundPool.release ();
            soundPool = null;
        }
        // The toast and the back menu are dismissed while pausing. The answer dialog stays open,
        // since its button is the only way on to the next question.
        if (toastDialog != null && toastDialog.isShowing ()) toastDialog.dismiss ();
        if (backDialog != null && backDialog.isShowing ()) backDialog.dismiss ();
        super.onPause ();
    }
}
