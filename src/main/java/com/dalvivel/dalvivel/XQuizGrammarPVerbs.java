/*
 * Runs a four-choice quiz on one phrasal verb set inside a single activity. onCreate loads the
 * set's question maps and shows the first four answers with their explanations as a preview,
 * keeping the quiz widgets hidden until the Next icon is tapped. Each answer tap goes through
 * checkAnswer, which scores it, grows the progress bar and posts delayed runnables that are
 * constructed with this activity. nextQuestionOrFinish, a static entry point taking the activity,
 * loads the next question, starts one reshuffled second pass, or saves a percentage into
 * preferences and ends. The shared state lives in public fields, chiefly questions, questionIndex,
 * shuffled, correctCount and the answered and quizFinished flags, which the helper objects built
 * with this activity can reach.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;

import app.quiz.ActivityTransitions2;
import app.quiz.GrammarQuizRunnable2;
import app.quiz.PaddingInsetsListener;
import app.quiz.QuizUtils;
import app.quiz.SoundLoadCounter;
import app.quiz.SoundRunnable;
import app.quiz.VerbsClickListener;

import app.resources.AppUtilsKt;

import app.util.XmlDataHelper;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

/**
 * Acts as the single click listener for every icon, the hint and the four answer buttons,
 * dispatching on view id in onClick.
 */
public class XQuizGrammarPVerbs extends Activity implements View.OnClickListener{

    public ScrollView scrollView;
    public ImageView goBackIcon, soundsIcon, answersIcon, nextIcon;
    public TextView topView, titleView, questionView, hintView, infoView, exampleView;
    public RelativeLayout grammarLayout, scoreBarLayout;
    public TextView scoreTextView, totalBar, scoreFill;
    public Button buttonA, buttonB, buttonC, buttonD;

    public static final int ZERO = 0;
    /**
     * correctCount grows by 10 per correct answer. questionIndex points at the next map in
     * questions and is advanced by checkAnswer. barWidth is the full pixel width of the score bar.
     */
    public int percentScore, correctCount, questionIndex, shuffledIndex, barWidth;
    /**
     * 0 during the first pass through the shuffled set and 1 once the reshuffled second pass has
     * started; nextQuestionOrFinish only saves and ends when it is 1.
     */
    public int shuffled = 0;
    /**
     * Number of steps the progress bar is split into; stepWidth is a third of the screen width
     * divided by this.
     */
    public final int stepDivisor = 8;
    /**
     * answersHidden and soundsOff mirror stored preferences and are flipped by the toggle icons.
     * quizFinished switches onBackPressed from opening the menu to the delayed exit.
     */
    public boolean answersHidden, largeText, darkMode, soundsOff, quizFinished, spareFlag;

    public String languageCode;
    public String grammarType;
    public String setNoLabel;
    public int setIndex; // index of the phrasal verb set
    public String progressPrefKey;
    public SharedPreferences prefs;
    public AlertDialog toastDialog;
    public AlertDialog feedbackDialog;
    public AlertDialog menuDialog;
    public SoundPool soundPool;

    /**
     * Raw list of HashMap entries for the set, each holding the question under "q", its answer
     * under "a" and an explanation under "s"; it is reshuffled at the start of each pass.
     */
    public ArrayList questions;
    public String firstFourAnswers, firstFourExplanations;
    /**
     * Values of the current question, refreshed by each loadQuestion call.
     */
    public String questionTextValue, correctAnswer, explanation;
    public String hintText;
    /**
     * Running logs built by checkAnswer, with one item appended per answer and each item followed
     * by ",,".
     */
    public String answeredTextValue;
    /**
     * answered blocks further answer taps until loadQuestion clears it; hintShown stops the hint
     * text from being set twice.
     */
    public boolean answered, hintShown;

    public String wrongAnswersValue, answeredQuestionsValue;

    /**
     * Holds 1 to 4, naming the button from A to D that carries the correct answer for the current
     * question.
     */
    public int correctPosition;
    public String feedbackImageName;
    public int correctSoundId, wrongSoundId;
    /**
     * Wait before the answer sound plays, recomputed by playAnswerSound on every answer.
     */
    public long soundDelay;
    /**
     * Both values are milliseconds. feedbackDelay delays the sounds, the follow-up runnables and
     * the exit; animationDuration is the fade-in time of the quiz widgets.
     */
    public final long feedbackDelay = 1200, animationDuration = 500;
    /**
     * Pixel sizes computed once in onCreate from the screen metrics. progressWidth is the filled
     * part of the bar and grows by stepWidth per answer.
     */
    public int heightUnit, buttonSize, stepWidth, barPadding, progressWidth;


    /**
     * Starts the text accumulators empty so the string concatenation in checkAnswer never begins
     * with the literal "null".
     */
    public XQuizGrammarPVerbs() {
        this.questionTextValue = "";
        this.correctAnswer = "";
        this.hintText = "";
        this.answeredTextValue = "";
        this.wrongAnswersValue = "";
        this.answeredQuestionsValue = "";
        this.soundDelay = 200;
    }

    /**
     * Static bridge to Activity.onBackPressed, which the override in this class replaces with a
     * menu, so code holding only the activity reference can still reach the platform's back
     * behaviour.
     */
    public static void performSuperBackPressed(XQuizGrammarPVerbs activity) {
        activity.superOnBackPressed();
    }

    // next question, second round or saving the scores at the end
    public static void nextQuestionOrFinish(XQuizGrammarPVerbs activity) {

        // Questions remain in the current pass, so just show the one at questionIndex.
        if (activity.questionIndex < activity.questions.size()) {
            activity.loadQuestion();
            return;
        }

        if (activity.shuffled == 0) { // 0 means not repeating
            // Second pass: reset the index and reshuffle so the same questions come back in a new
            // order.
            activity.shuffled = 1;
            activity.questionIndex = 0;
            Collections.shuffle(activity.questions);
            activity.loadQuestion();
            return;
        }

        // 1 means repeating
        if (activity.correctCount > 0) {

            // Reached only when at least one answer was right, so a zero score never overwrites
            // the stored value. correctCount holds 10 points per correct answer, so this is a
            // percentage out of 8 correct answers. For example, 6 correct gives 60 * 100 / 80 =
            // 75, and integer division drops any fraction.
            activity.percentScore = activity.correctCount * 100 / 80;
            activity.prefs  = activity.getSharedPreferences("prefs_string", MODE_PRIVATE);

            // The stored value defaults to "0" when nothing has been saved.
            // XmlDataHelper.updateScoreAt is given the new percentage, that stored string and
            // setIndex, and its result replaces the stored string.
            String existingValue  = activity.prefs.getString(activity.progressPrefKey, "0");
            String updatedValue = XmlDataHelper.updateScoreAt(activity.percentScore, existingValue, activity.setIndex);

            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString(activity.progressPrefKey , updatedValue);
            // commit writes synchronously, so the value is stored before the exit path below
            // starts.
            editor.commit();
        }

        // Set before onBackPressed so that call takes the delayed exit path rather than opening
        // the menu.
        activity.quizFinished = true;
        activity.onBackPressed();
    }

    /**
     * Builds "key: " followed by the string resource whose name AppUtilsKt.getOnOffFlagName gives
     * for the current language and flag. getIdentifier returns 0 for a missing name, and getString
     * then throws Resources.NotFoundException.
     */
    public final String buildAnswerMessage(String key, boolean reversed) {

        String baseMessage = key + ": ";
        StringBuilder builder = new StringBuilder(baseMessage);
        String appendedValue;

        appendedValue = getString(this.getResources().getIdentifier(AppUtilsKt.getOnOffFlagName(languageCode, reversed), "string", this.getPackageName()));

        builder.append(appendedValue);
        String newLine = builder.toString();

        return newLine;
    }

    /**
     * scoreFill always spans the full bar, and totalBar is sized to the progress width plus
     * barPadding, except that zero progress gives zero width. With a 1080-pixel screen, stepWidth
     * is 45, barPadding 80 and barWidth 440. After one answer totalBar is 45 + 80 = 125 wide, and
     * after eight it is 360 + 80 = 440, the full bar.
     */
    public final void updateScoreBar() {

        scoreFill.setWidth(barWidth);

        if (progressWidth == ZERO) totalBar.setWidth(ZERO);
        else if (progressWidth == barWidth) totalBar.setWidth(barWidth);
        else totalBar.setWidth(progressWidth + barPadding);
    }

    /**
     * Delays the sound by feedbackDelay (1200 ms) when the feedback dialog is in use, and by 200
     * ms when answers are hidden. It then posts a SoundRunnable with code 4 and the result flag;
     * nothing is posted while sounds are off.
     */
    public final void playAnswerSound (boolean correctAnswer) {

        if ( answersHidden == false) soundDelay = feedbackDelay; // i.e. an answer has shown
        else soundDelay = 200;

        if (!soundsOff) {
            Handler handlerPAS = new Handler();
            handlerPAS.postDelayed(new SoundRunnable(this, correctAnswer, 4), soundDelay);
        }
    }

    /**
     * Fills the question view and the four buttons from the map at questionIndex and resets
     * per-question state. Distractors are drawn from every answer in the set. remove(Object) drops
     * only the first entry equal to the correct answer, so the set needs at least four entries or
     * get(2) throws. The shuffle picks three different distractors on each call.
     */
    public final void loadQuestion() {

        questionTextValue = (String) ((HashMap) questions.get(questionIndex)).get("q");
        correctAnswer = (String) ((HashMap) questions.get(questionIndex)).get("a");
        explanation = (String) ((HashMap) questions.get(questionIndex)).get("s");

        // The hint is the first character of the answer, so an empty answer throws here.
        hintText = correctAnswer.substring(0, 1 );

        // load all answers into array list

        ArrayList answerArrayList = new ArrayList();

        for(int z=0;z<questions.size();z++) answerArrayList.add((String) ((HashMap) questions.get(z)).get("a"));
        answerArrayList.remove(correctAnswer);
        Collections.shuffle(answerArrayList);

        // nextInt(4) gives 0 to 3, so the correct button is chosen uniformly from 1 to 4, and the
        // three distractors fill the other buttons in order.
        correctPosition = new Random().nextInt(4) + 1;

        if (correctPosition == 1) {
            buttonA.setText(correctAnswer) ;
            buttonB.setText((CharSequence) answerArrayList.get(0)) ;
            buttonC.setText((CharSequence) answerArrayList.get(1)) ;
            buttonD.setText((CharSequence) answerArrayList.get(2)) ;

        } else if (correctPosition == 2) {
            buttonA.setText((CharSequence) answerArrayList.get(0)) ;
            buttonB.setText(correctAnswer) ;
            buttonC.setText((CharSequence) answerArrayList.get(1)) ;
            buttonD.setText((CharSequence) answerArrayList.get(2)) ;

        } else if (correctPosition == 3) {
            buttonA.setText((CharSequence) answerArrayList.get(0)) ;
            buttonB.setText((CharSequence) answerArrayList.get(1)) ;
            buttonC.setText(correctAnswer) ;
            buttonD.setText((CharSequence) answerArrayList.get(2)) ;

        } else if (correctPosition == 4) {
            buttonA.setText((CharSequence) answerArrayList.get(0)) ;
            buttonB.setText((CharSequence) answerArrayList.get(1)) ;
            buttonC.setText((CharSequence) answerArrayList.get(2)) ;
            buttonD.setText(correctAnswer) ;
        }

        questionView.setText(questionTextValue);

        // Restores the "?" placeholder and the neutral backgrounds left over from the last answer.
        hintShown = false;
        hintView.setText("?");

        buttonA.setBackgroundResource(R.drawable.a_multi_bx);
        buttonB.setBackgroundResource(R.drawable.a_multi_bx);
        buttonC.setBackgroundResource(R.drawable.a_multi_bx);
        buttonD.setBackgroundResource(R.drawable.a_multi_bx);

        // Re-enables the answer taps that checkAnswer blocked.
        answered = false;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must come before setContentView, as the platform requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getString(R.string.app_language);
        setNoLabel  = getString(R.string.set_no);
        progressPrefKey  = getString(R.string.sp_keypvq);

        // Stored toggles fall back to answers shown, normal text, sounds off and light mode when
        // nothing is saved; the language falls back to "en".
        prefs  = getSharedPreferences("prefs_string", MODE_PRIVATE);
        answersHidden  = prefs.getBoolean(getString(R.string.answers_off), false);
        largeText  = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
        soundsOff  = prefs.getBoolean(getString(R.string.sounds_off), true);
        languageCode = prefs .getString(getString(R.string.sp_keylang), "en");
        darkMode = prefs .getBoolean(getString(R.string.dark_mode), false);

        Bundle extras = getIntent().getExtras();
        // Without extras, setIndex keeps its default of 0, so the first set name is used.
        if(extras !=null) {
            setIndex = extras.getInt(setNoLabel, 0);
            grammarType = extras.getString("GRAMMAR_TYPE","phrasal_verbs");
        }

        // Set names are looked up by resource name, and setIndex picks one; an index past the
        // array's end throws.
        int grammarId = this.getResources().getIdentifier("phrasal_verb_setnames", "array", this.getPackageName());
        String[] grammarArray = this.getResources().getStringArray(grammarId);

        questions = XmlDataHelper.readXmlAttributeMaps(this, "verbs_phrasal", grammarArray[this.setIndex]);

        // first four answers and explanations shown before the quiz starts

        String answer1, answer2, answer3, answer4, explanation1, explanation2, explanation3, explanation4;
        // The preview is taken before the shuffle below, so it lists the first four entries in
        // file order; fewer than four entries would throw here.
        answer1 = ((String) ((HashMap) questions.get(0)).get("a"));
        answer2 = ((String) ((HashMap) questions.get(1)).get("a"));
        answer3 = ((String) ((HashMap) questions.get(2)).get("a"));
        answer4 = ((String) ((HashMap) questions.get(3)).get("a"));

        firstFourAnswers = answer1 + "\n" + answer2 + "\n" + answer3 + "\n" + answer4;

        explanation1 = ((String) ((HashMap) questions.get(0)).get("s"));
        explanation2 = ((String) ((HashMap) questions.get(1)).get("s"));
        explanation3 = ((String) ((HashMap) questions.get(2)).get("s"));
        explanation4 = ((String) ((HashMap) questions.get(3)).get("s"));

        // Explanations are separated by blank lines in the preview text.
        firstFourExplanations =  "\n" + explanation1 + "\n\n" + explanation2 + "\n\n"
                + explanation3 + "\n\n" + explanation4;

        Collections.shuffle(questions);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;

        // Example: a 1080 x 2340 screen gives buttonSize 135, heightUnit 234 and stepWidth 360 / 8
        // = 45.
        buttonSize = screenWidth / 8;
        heightUnit = screenHeight / 10;

        stepWidth = (screenWidth / 3) / stepDivisor;

        // Screens narrower than 800 pixels get half the padding. With 720 pixels, stepWidth is 30
        // and barWidth is 30 * 8 + 40 = 280.
        if (screenWidth < 800) barPadding = 40;
        else barPadding = 80;
        barWidth = stepWidth * stepDivisor + barPadding;

        // Views can only be found after the layout is set, so everything below depends on this
        // call.
        setContentView(R.layout.x_grammar_pverb_en);

        scrollView = (ScrollView) findViewById(R.id.scrollView);

        goBackIcon = (ImageView) findViewById(R.id.iGoBack);
        soundsIcon = (ImageView) findViewById(R.id.iSounds);
        answersIcon = (ImageView) findViewById(R.id.iAnswers);

        topView = (TextView) findViewById(R.id.tTop);
        titleView = (TextView) findViewById(R.id.tTitle);
        nextIcon = (ImageView) findViewById(R.id.bNext);

        grammarLayout = (RelativeLayout) findViewById(R.id.rGrammar);
        infoView = (TextView) grammarLayout .findViewById(R.id.tInfo);
        exampleView = (TextView) grammarLayout .findViewById(R.id.tExample);

        questionView = (TextView) findViewById(R.id.tQuestion);
        hintView = (TextView) findViewById(R.id.bHint);

        buttonA = (Button) findViewById(R.id.buttonA);
        buttonB  = (Button) findViewById(R.id.buttonB);
        buttonC  = (Button) findViewById(R.id.buttonC);
        buttonD  = (Button) findViewById(R.id.buttonD);

        // Both branches set the same views, so any new themed view needs an entry in each.
        if (darkMode == true) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));

            scrollView.setBackgroundColor(getResources().getColor(R.color.grey_75));
            grammarLayout.setBackgroundResource(R.drawable.a_text_g60);

            titleView.setBackgroundResource(R.drawable.a_rt_r16p12_g60);
            infoView.setBackgroundResource(R.drawable.a_rt_r16p12_g60);
            exampleView.setBackgroundResource(R.drawable.a_rt_r16p12_g60);

            titleView.setTextColor(getResources().getColor(R.color.grey_3));
            infoView.setTextColor(getResources().getColor(R.color.grey_3));
            exampleView.setTextColor(getResources().getColor(R.color.grey_3));

            questionView.setBackgroundResource(R.drawable.a_rt_r8p4_g60);
            questionView.setTextColor(getResources().getColor(R.color.grey_3));

        } else { // is light mode
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));

            scrollView.setBackgroundColor(getResources().getColor(R.color.grey_6));
            grammarLayout.setBackgroundResource(R.drawable.a_text_wb);

            titleView.setBackgroundResource(R.drawable.a_rt_r16p12_w98);
            infoView.setBackgroundResource(R.drawable.a_rt_r16p12_w98);
            exampleView.setBackgroundResource(R.drawable.a_rt_r16p12_w98);

            titleView.setTextColor(getResources().getColor(R.color.grey_60));
            infoView.setTextColor(getResources().getColor(R.color.grey_60));
            exampleView.setTextColor(getResources().getColor(R.color.grey_60));

            questionView.setBackgroundResource(R.drawable.a_rt_r8p4_w98);
            questionView.setTextColor(getResources().getColor(R.color.grey_60));
        }

        // The icons reflect the stored toggles through drawable names returned by
        // AppUtilsKt.getSquareIconName.
        soundsIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff), "drawable", this.getPackageName()));
        answersIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(answersHidden), "drawable", this.getPackageName()));

        goBackIcon.requestLayout();
        goBackIcon.getLayoutParams().height = buttonSize;
        goBackIcon.getLayoutParams().width = buttonSize;

        soundsIcon.requestLayout();
        soundsIcon.getLayoutParams().height = buttonSize;
        soundsIcon.getLayoutParams().width = buttonSize;

        answersIcon.requestLayout();
        answersIcon.getLayoutParams().height = buttonSize;
        answersIcon.getLayoutParams().width = buttonSize;

        scoreBarLayout = (RelativeLayout) findViewById(R.id.rScoreBar);
        scoreTextView = (TextView) scoreBarLayout.findViewById(R.id.tScoreText);
        totalBar  = (TextView) scoreBarLayout .findViewById(R.id.tTotal);
        scoreFill  = (TextView) scoreBarLayout .findViewById(R.id.tBkgd);

        // The container is 4 pixels wider than the bar itself.
        scoreBarLayout.getLayoutParams().width = barWidth + 4;
        scoreTextView.setVisibility(View.INVISIBLE);
        // progressWidth is still 0 here, so totalBar starts at zero width.
        updateScoreBar();

        topView.requestLayout();
        topView.getLayoutParams().height = heightUnit;
        topView.getLayoutParams().width = heightUnit;
        topView.setVisibility(View.INVISIBLE);

        nextIcon.requestLayout();
        nextIcon.getLayoutParams().height = buttonSize;
        nextIcon.getLayoutParams().width = buttonSize;

        hintView.requestLayout();
        hintView.getLayoutParams().height = heightUnit;
        hintView.getLayoutParams().width = heightUnit;

        // Large text uses 36 dp for every quiz text. Otherwise the question and hint get 28 and
        // the answer buttons 26.
        if (largeText == true) {
            questionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            buttonA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            buttonB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            buttonC.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
            buttonD.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);

        } else {
            questionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            buttonA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            buttonB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            buttonC.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            buttonD.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        }

        // The score bar, toggles, question, hint and buttons stay hidden while the preview is
        // shown; the Next handler reveals them.
        scoreBarLayout.setVisibility(View.INVISIBLE);
        totalBar .setVisibility(View.INVISIBLE);
        scoreFill.setVisibility(View.INVISIBLE);

        soundsIcon.setVisibility(View.INVISIBLE);
        answersIcon.setVisibility(View.INVISIBLE);

        questionView.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);

        buttonA.setVisibility(View.INVISIBLE);
        buttonB.setVisibility(View.INVISIBLE);
        buttonC.setVisibility(View.INVISIBLE);
        buttonD.setVisibility(View.INVISIBLE);

        // keep the original padding when window insets are applied
        int originalPadding [] = new int [4];

        originalPadding [0] = scrollView.getPaddingLeft();
        originalPadding [1] = scrollView.getPaddingTop();
        originalPadding [2] = scrollView.getPaddingRight();
        originalPadding [3] = scrollView.getPaddingBottom();

        View rootView = scrollView;
        // Receives the four padding values read above plus 10, and is attached to the scroll view
        // through ViewCompat.
        PaddingInsetsListener paddingListener = new PaddingInsetsListener(originalPadding[0], originalPadding[1], originalPadding[2], originalPadding[3], 10);
        ViewCompat.setOnApplyWindowInsetsListener(rootView, paddingListener);

        titleView.setText(firstFourAnswers);
        infoView.setText(firstFourExplanations);

        goBackIcon.setOnClickListener(this);
        soundsIcon.setOnClickListener(this);
        answersIcon.setOnClickListener(this);

        nextIcon.setOnClickListener(this);
        hintView.setOnClickListener(this);

        buttonA.setOnClickListener(this);
        buttonB.setOnClickListener(this);
        buttonC.setOnClickListener(this);
        buttonD.setOnClickListener(this);

        // The slide-in transition only runs on API 34 (UPSIDE_DOWN_CAKE) and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) ActivityTransitions2.slideInRight(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.bNext :

                // The Next icon is disabled and hidden so the switch from preview to quiz happens
                // only once.
                nextIcon.setEnabled(false);

                titleView.setVisibility(View.INVISIBLE);
                nextIcon.setVisibility(View.INVISIBLE);

                grammarLayout.setVisibility(View.INVISIBLE);
                infoView.setVisibility(View.INVISIBLE);
                exampleView.setVisibility(View.INVISIBLE);

                // Each view is set fully transparent before it is made visible, so the animate
                // calls fade it in over animationDuration. setListener(null) clears any listener
                // left on the view's shared animator.
                scoreBarLayout.setAlpha(0.0f);
                totalBar.setAlpha(0.0f);
                scoreFill.setAlpha(0.0f);
                soundsIcon.setAlpha(0.0f);
                answersIcon.setAlpha(0.0f);

                scoreBarLayout.setVisibility(View.VISIBLE);
                totalBar .setVisibility(View.VISIBLE);
                scoreFill.setVisibility(View.VISIBLE);
                soundsIcon.setVisibility(View.VISIBLE);
                answersIcon.setVisibility(View.VISIBLE);

                scoreBarLayout.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
                totalBar.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
                scoreFill.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
                soundsIcon.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
                answersIcon.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);

                questionView.setAlpha(0.0f);
                hintView.setAlpha(0.0f);
                buttonA.setAlpha(0.0f);
                buttonB.setAlpha(0.0f);
                buttonC.setAlpha(0.0f);
                buttonD.setAlpha(0.0f);

                questionView.setVisibility(View.VISIBLE);
                hintView.setVisibility(View.VISIBLE);
                buttonA.setVisibility(View.VISIBLE);
                buttonB.setVisibility(View.VISIBLE);
                buttonC.setVisibility(View.VISIBLE);
                buttonD.setVisibility(View.VISIBLE);

                questionView.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
                hintView.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
                buttonA.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
                buttonB.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
                buttonC .animate().alpha(1.0f).setDuration(animationDuration).setListener(null);
                buttonD.animate().alpha(1.0f).setDuration(animationDuration).setListener(null);

                // The first question is the one at index 0 of the list shuffled in onCreate.
                loadQuestion();

                break;
            case R.id.iSounds :

                // Flips, stores and redraws the sound toggle, then confirms it with a message
                // labelled by the string resource "is_gs_" plus the language code.
                soundsOff  = !soundsOff;
                prefs= getSharedPreferences("prefs_string", MODE_PRIVATE);
                QuizUtils.savePreferenceBoolean(prefs, getString(R.string.sounds_off), soundsOff);
                soundsIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff), "drawable", this.getPackageName()));
                showToast(this.buildAnswerMessage(getString(getResources().getIdentifier("is_gs_" + languageCode, "string", this.getPackageName())), soundsOff ));

                break;
            case R.id.iAnswers :

                // Same sequence for the answers toggle. The new value takes effect at the next
                // checkAnswer, which reads it to choose between the feedback dialog and the direct
                // follow-up.
                answersHidden = !answersHidden;

                prefs  = getSharedPreferences("prefs_string", MODE_PRIVATE);

                QuizUtils.savePreferenceBoolean(prefs, getString(R.string.answers_off), answersHidden);
                answersIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(answersHidden), "drawable", this.getPackageName()));

                String message = this.buildAnswerMessage(getString(getResources().getIdentifier("is_sa_" + languageCode, "string", this.getPackageName())), answersHidden);
                showToast(message);

                break;
            case R.id.iGoBack :

                onBackPressed();

                break;

            case R.id.bHint :
                // The hint reveals only the answer's first character and is set once per question.
                if (hintShown == false) {
                    hintShown = true;
                    hintView.setText(hintText);
                }
                break;

            case R.id.buttonA :
                // answered stops a second tap, or a tap on another button, from scoring the same
                // question twice.
                if (answered == false) checkAnswer(buttonA.getText().toString(), buttonA);
                break;

            case R.id.buttonB :
                if (answered == false) checkAnswer(buttonB.getText().toString(), buttonB);
                break;

            case R.id.buttonC :
                if (answered == false) checkAnswer(buttonC.getText().toString(), buttonC);
                break;

            case R.id.buttonD :
                if (answered == false) checkAnswer(buttonD.getText().toString(), buttonD);
                break;
        }
    }

    /**
     * Scores the chosen text against correctAnswer, colours the buttons, logs the answer and grows
     * the bar. It then posts a GrammarQuizRunnable2 after feedbackDelay: code 1 with the feedback
     * dialog built when answers are shown, code 0 when they are hidden. questionIndex is advanced
     * first, so a later loadQuestion or nextQuestionOrFinish sees the next position. Comparison is
     * by exact button text, so a distractor with the same text as the answer also counts as
     * correct.
     */
    public final void checkAnswer(String chosen, Button chosenButton) {

        questionIndex = questionIndex + 1;
        answered = true;

        if (chosen.equals(correctAnswer)) {// correct answer chosen

            // Ten points per correct answer; nextQuestionOrFinish divides by 80 to get the
            // percentage.
            correctCount = correctCount + 10;

            feedbackImageName = "a_bunnysml";

            playAnswerSound(true);

            // On a correct answer this log receives the correct answer text; on a wrong one,
            // below, it receives the chosen text.
            wrongAnswersValue = new StringBuilder().append(wrongAnswersValue).append(correctAnswer).append(",,").toString();

            chosenButton.setBackgroundResource(R.drawable.a_multi_o);

        } else { // wrong answer chosen

            feedbackImageName = "a_bunnysad";

            playAnswerSound(false);

            wrongAnswersValue = wrongAnswersValue + chosen +",,";

            chosenButton.setBackgroundResource(R.drawable.a_multi_p);
            // show correct answer
            if (correctPosition == 1) buttonA .setBackgroundResource(R.drawable.a_multi_o);
            else if (correctPosition == 2) buttonB .setBackgroundResource(R.drawable.a_multi_o);
            else if (correctPosition == 3) buttonC.setBackgroundResource(R.drawable.a_multi_o);
            else buttonD.setBackgroundResource(R.drawable.a_multi_o);
        }

        // Every answer, right or wrong, appends the correct answer and the question text to these
        // logs.
        answeredTextValue = new StringBuilder().append(answeredTextValue).append(correctAnswer).append(",,").toString();
        answeredQuestionsValue = new StringBuilder().append(answeredQuestionsValue).append(questionTextValue).append(",,").toString();

        // One step per answer. With stepWidth 45, the third answer brings progressWidth to 135.
        progressWidth = progressWidth + stepWidth;
        updateScoreBar();

        if (answersHidden == false) {

            LayoutInflater inflater = getLayoutInflater();
            // Inflated with a null parent, so the dialog supplies the layout parameters when
            // setView attaches it.
            View dialogView = inflater.inflate(R.layout.d_answer_text, null);

            RelativeLayout rLayoutD  = (RelativeLayout) dialogView .findViewById(R.id.rLayoutD);
            ImageView iDisplayD = (ImageView)  dialogView .findViewById(R.id.iDisplayD);

            TextView displayD = (TextView)  dialogView .findViewById(R.id.tTextD);

            ImageView bDismissD  = (ImageView)  dialogView .findViewById(R.id.bDismissD);

            // Light mode keeps the inflated layout's own backgrounds and colours.
            if (darkMode == true) {

                rLayoutD.setBackgroundResource(R.drawable.a_rt_r16_g75);
                iDisplayD.setBackgroundResource(R.drawable.a_rt_r16p16_g60);
                displayD.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                displayD.setTextColor(getResources().getColor(R.color.grey_3));
            }

            if (largeText == true) displayD.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);

            // The image is picked by the drawable name set above, which differs for right and
            // wrong answers.
            iDisplayD.setImageResource(getResources().getIdentifier(feedbackImageName, "drawable", this.getPackageName()));

            displayD.setText("\n" + correctAnswer + "\n\n" + explanation);

            // setCancelable(false) means back presses and outside taps do not close it, and the
            // dismiss image gets a VerbsClickListener with code 1. feedbackDialog is assigned
            // before the runnable is posted, so it is in place when that runnable runs with this
            // activity.
            feedbackDialog = new AlertDialog.Builder(this).create();

            feedbackDialog.setCancelable(false);
            feedbackDialog.setView(dialogView);

            Window dialogWindow = feedbackDialog.getWindow();
            // A transparent window background lets the layout's rounded drawable show without the
            // default dialog frame.
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

            Handler handlerEAD = new Handler();
            handlerEAD.postDelayed(new GrammarQuizRunnable2(this, 1), feedbackDelay);

            bDismissD.setOnClickListener(new VerbsClickListener(this, 1));

        } else  { // answers hidden
            // Without the dialog, the code 0 runnable waits the same 1200 ms, so the coloured
            // buttons stay visible for that time.
            Handler handlerEC = new Handler();
            handlerEC.postDelayed(new GrammarQuizRunnable2(this, 0), feedbackDelay); // next question
        }
    }

    /**
     * Shows the message in a non-cancelable custom dialog and, one second later, posts a
     * GrammarQuizRunnable2 with code 3 on the dialog's decor view. Each call replaces the
     * toastDialog reference.
     */
    public final void showToast(String message) {

        LayoutInflater inflater = getLayoutInflater();
        View dialogToast = inflater.inflate(R.layout.d_toast, null);

        TextView toast_text = (TextView) dialogToast .findViewById(R.id.toast_text);
        toast_text .setText(message);

        toastDialog = new AlertDialog.Builder(this).create();
        toastDialog.setCancelable(false);
        toastDialog.setView(dialogToast);

        Window dialogWindow =toastDialog.getWindow();
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

        toastDialog.show();
        toastDialog.getWindow().getDecorView().postDelayed(new GrammarQuizRunnable2(this, 3), 1000);
    }

    @Override
    public final void onPause() {

        // The pool is released here and rebuilt in onResume. It is set to null so a second pause
        // does not release it again.
        if( soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        // The toast and menu are dismissed while pausing. The feedback dialog stays open, since
        // its button is the only way on to the next question.
        if (toastDialog != null && toastDialog.isShowing()) toastDialog.dismiss();
        if (menuDialog != null && menuDialog.isShowing()) menuDialog.dismiss();

        super.onPause();
    }

    /**
     * While the quiz runs, back opens a non-cancelable menu whose two images get
     * VerbsClickListener codes 2 and 0. Once quizFinished is set, it instead posts a
     * GrammarQuizRunnable2 with code 2 after feedbackDelay. The platform back action is reached
     * only through performSuperBackPressed.
     */
    @Override
    public final void onBackPressed(){

        if (quizFinished == false) {

            LayoutInflater inflater = getLayoutInflater();
            View dialogMenu  = inflater.inflate(R.layout.d_back_menu, null);

            RelativeLayout rLayoutB  = (RelativeLayout) dialogMenu .findViewById(R.id.rLayoutB);
            ImageView bMenu = (ImageView)  dialogMenu .findViewById(R.id.bMenu);
            ImageView bDismissB = (ImageView)  dialogMenu .findViewById(R.id.bDismissB);

            if (darkMode == true) rLayoutB .setBackgroundResource(R.drawable.a_rt_r16_g75);

            menuDialog = new AlertDialog.Builder(this).create();
            menuDialog.setCancelable(false);
            menuDialog.setView(dialogMenu);

            Window dialogWindow =menuDialog.getWindow();
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);

            // windowAnimations is set before show so the style's transitions apply to this dialog.
            dialogWindow.getAttributes().windowAnimations = R.style.dialog_animation;

            menuDialog.show();

            bMenu.setOnClickListener(new VerbsClickListener(this, 2));
            bDismissB.setOnClickListener(new VerbsClickListener(this, 0));

        } else {
            Handler handler = new Handler();
            handler.postDelayed(new GrammarQuizRunnable2(this, 2), feedbackDelay);
        }
    }

    @Override
    public final void onResume() {

        super.onResume();

        // A fresh pool is built on each resume because onPause releases it; the SoundLoadCounter
        // receives this activity and 20.
        soundPool  = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), 1);
        soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 20));

        // All four sounds load at priority 1; only the ids of the correct and wrong sounds are
        // kept, in correctSoundId and wrongSoundId.
        soundPool.load(this, R.raw.a_win, 1);
        soundPool.load(this, R.raw.a_defeat, 1);
        correctSoundId = soundPool.load(this, R.raw.a_correct, 1);
        wrongSoundId = soundPool.load(this, R.raw.a_wrong, 1);
    }

    /**
     * super.onBackPressed can only be called from inside this class, so this private wrapper backs
     * the static bridge above.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
