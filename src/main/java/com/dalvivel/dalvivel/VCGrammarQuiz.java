/*
 * Runs a two-question sentence-building grammar quiz for one set: it first shows the set's grammar
 * title, explanation and example, then lets the user tap shuffled word buttons to rebuild each
 * sentence and stores a score when both are answered. onCreate reads preferences and string
 * arrays, sizes the views from the screen and hides the quiz controls. The Next button reveals
 * those controls and calls loadQuestion, word taps pass through selectWord into typedAnswer, and
 * OK calls checkAnswer, which scores the attempt, advances the progress bar and schedules a
 * GrammarQuizTask. finishQuiz loads the second question while questionIndex is below 2, then saves
 * the score and leaves through onBackPressed with quizFinished set. All of these share state
 * through public fields, and onResume and onPause create and release the SoundPool.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import app.resources.AppUtilsKt;

import app.util.XmlDataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.quiz.ActivityTransitions;
import app.quiz.GrammarQuizClickListener2;
import app.quiz.GrammarQuizTask;
import app.quiz.InsetsPaddingListener;
import app.quiz.QuizUtils;
import app.quiz.SoundLoadCounter;
import app.quiz.SoundRunnable;

/**
 * All fields are public, and the static methods finishQuiz and callBackPressed take the activity
 * as a parameter; the helper objects built with this activity (GrammarQuizTask,
 * GrammarQuizClickListener2, SoundRunnable, SoundLoadCounter) receive it the same way.
 */
public class VCGrammarQuiz extends Activity implements OnClickListener {

    /**
     * Set number used when the intent has extras but lacks the set number key; with no extras at
     * all, setIndex keeps its field default, which is also 0.
     */
    public static final int defaultIndex = 0;
    public ScrollView scrollContainer;
    public ImageView goBackButton, soundsToggle, answersToggle, okButton, cancelButton;
    public TextView topView, titleView, infoView, exampleView, wordView, sentenceView, 
            scoreTextView, totalScoreView, scoreBackground;
    public RelativeLayout scoreBar, grammarLayout;
    public Button nextButton;
    /**
     * Filled in onCreate in the same order as buttonIds, so index i of both arrays is the same
     * button; onClick maps button1 to button10 onto indexes 0 to 9.
     */
    public final Button [] answerButtons = new Button[10]; 
    public SharedPreferences prefs;
    /**
     * Each array is indexed by setIndex, so an entry at that position must exist in every one of
     * them.
     */
    public String [] titles, infos, examples, words;
    public SoundPool soundPool;
    public AlertDialog answerDialog, toastDialog, backDialog;
    public String resultImageName, languageCode, appLanguage, setNoExtraKey, scoreKey;
    public String correctAnswer, typedAnswer;
    /**
     * Holds exactly two entries, the set's first and second question, each a comma-separated list
     * of words in their correct order.
     */
    public ArrayList<String> questions;
    /**
     * Pixel sizes are derived from the screen in onCreate, while progress grows by stepWidth per
     * answered question and score by 10 per correct one.
     */
    public int setIndex, heightUnit, sentenceHeight, buttonWidth, barWidth, stepWidth, 
            widthPadding, questionIndex, progress, score, newScore, correctSoundId, wrongSoundId;
    /**
     * selectedCount counts the words tapped in the current attempt and wordCount is the number of
     * words in the current question; selectWord compares the two to avoid a space after the last
     * word.
     */
    public int selectedCount, wordCount; 
    public boolean soundsOff, answersOff, largeText, quizFinished, exitOnBack, darkMode, 
            useLocalizedWords, soundsLoaded, usesPhonetics;
    public final int columns = 2; 
    public final int [] buttonIds = new int[] {R.id.button1,R.id.button2,R.id.button3,R.id.button4,
            R.id.button5,R.id.button6,R.id.button7,R.id.button8,R.id.button9,R.id.button10};
    /**
     * delayLong delays the tasks posted after an answer or at exit, and animDuration is the
     * fade-in time of the quiz controls.
     */
    public final long delayLong = 1200L, animDuration = 500L;
    /**
     * Overwritten by playFeedbackSound on every answer, so this starting value is never used for a
     * delay.
     */
    public long answerDelay = 200L;
    public int loadedSoundCount;
    /**
     * Each log gains one entry per question, with entries separated by ",,".
     */
    public String lastButtonText = "", askedQuestions = "", answerLog = "", resultLog = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        appLanguage = getString(R.string.app_language);
        usesPhonetics = AppUtilsKt.isYes(getString(R.string.uses_phonetics));
        setNoExtraKey = getString(R.string.set_no);
        scoreKey = getString(R.string.sp_keygqx);
        // Every preference read and write in this class uses this private "prefs_string" file.
        prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
        answersOff = prefs.getBoolean(getString(R.string.answers_off), false);
        largeText = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
        // The default of true keeps sounds off until the user turns them on with the toggle.
        soundsOff = prefs.getBoolean(getString(R.string.sounds_off), true);
        languageCode = prefs.getString(getString(R.string.sp_keylang), "en");
        darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {setIndex = extras.getInt(setNoExtraKey, defaultIndex);}

        //Grammar info is always loaded in English
        infos = getResources().getStringArray(getResources().getIdentifier(
                "g_infos_en", "array", getPackageName()));
        
        // The arrays are looked up by name at run time, so a renamed or missing array resource
        // surfaces only when this line runs.
        String [] questions1 = getResources().getStringArray(getResources().getIdentifier(
                "g_question1", "array", getPackageName()));
        String [] questions2 = getResources().getStringArray(getResources().getIdentifier(
                "g_question2", "array", getPackageName()));
        questions = new ArrayList<>();
        // setIndex must be a valid index into both question arrays.
        questions.add(questions1[setIndex]);
        questions.add(questions2[setIndex]);
        
        //Set certain titles (or some elements) to english if needed
        if (languageCode.equals("ko")||languageCode.equals("ja")||languageCode.equals("chs")||languageCode.equals("cht")||
                languageCode.equals("es")||languageCode.equals("fr")||languageCode.equals("ru")||languageCode.equals("pt")||
                languageCode.equals("it")||languageCode.equals("de")||languageCode.equals("th")||languageCode.equals("vi")||
                languageCode.equals("in")||languageCode.equals("tr")||languageCode.equals("pl")){
            useLocalizedWords = true;
        } else {
            useLocalizedWords = false;
        }
        
        if(useLocalizedWords){
            // The localized branch takes titles and words from arrays suffixed with the language
            // code, but examples come from the unsuffixed "g_examples" array.
            titles = getResources().getStringArray(getResources().getIdentifier(
                    "g_titles_"+languageCode, "array", getPackageName())); 
            examples = getResources().getStringArray(getResources().getIdentifier(
                    "g_examples", "array", getPackageName()));
            words = getResources().getStringArray(getResources().getIdentifier(
                    "g_words_"+languageCode, "array", getPackageName()));
        } else {
            titles = getResources().getStringArray(getResources().getIdentifier(
                    "g_titles_en", "array", getPackageName()));
            examples = getResources().getStringArray(getResources().getIdentifier(
                    "g_examples_en", "array", getPackageName()));
            words = getResources().getStringArray(getResources().getIdentifier(
                    "g_words_en", "array", getPackageName()));
        }
        //Get screen dimensions
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;
        // Example: on a 1080 x 1920 screen, heightUnit is 192, sentenceHeight 320, buttonWidth 486
        // and stepWidth 1080/3/2 = 180; widthPadding is 80, so barWidth is 2*180+80 = 440.
        heightUnit = height/10;
        sentenceHeight = height/6;
        buttonWidth = 45*width/100;
        stepWidth = width/3/columns;
        if (width < 800) {widthPadding = 40;} else {widthPadding = 80;}
        // Two steps plus padding, so after both questions progress equals 2*stepWidth and the bar
        // drawn by updateProgressBar reaches barWidth.
        barWidth = columns*stepWidth+widthPadding;

        setContentView(R.layout.vc_grammar_quiz);
        
        scrollContainer = findViewById(R.id.scrollView);
        goBackButton = findViewById(R.id.iGoBack);
        soundsToggle = findViewById(R.id.iSounds);
        answersToggle = findViewById(R.id.iAnswers);
        topView = findViewById(R.id.tTop);
        titleView = findViewById(R.id.tTitle);
        nextButton = findViewById(R.id.bNext);
        grammarLayout = findViewById(R.id.rGrammar);
        infoView = grammarLayout.findViewById(R.id.tInfo);
        exampleView = grammarLayout.findViewById(R.id.tExample);
        wordView = findViewById(R.id.tWord);
        okButton = findViewById(R.id.bOk);
        cancelButton = findViewById(R.id.bCancel);
        sentenceView = findViewById(R.id.tSentence);
        for(int i = 0; i < buttonIds.length; i++){
            answerButtons[i] = findViewById(buttonIds[i]);
        }
        scoreBar = findViewById(R.id.rScoreBar);
        scoreTextView = scoreBar.findViewById(R.id.tScoreText);
        totalScoreView = scoreBar.findViewById(R.id.tTotal);
        scoreBackground = scoreBar.findViewById(R.id.tBkgd);
     
        //The score bar layout is made slightly wider than the bar width
        LayoutParams params2 = scoreBar.getLayoutParams();
        // The score bar container is 4 px wider than the bar so that the full-width background
        // still fits inside it.
        params2.width = barWidth + 4;
        scoreTextView.setVisibility(View.INVISIBLE);
        // progress is still 0 here, so the filled part of the bar starts at zero width.
        updateProgressBar();
 
        if(darkMode){
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
            scrollContainer.setBackgroundColor(getResources().getColor(R.color.grey_75));
            grammarLayout.setBackgroundResource(R.drawable.a_text_g60);
            titleView.setBackgroundResource(R.drawable.a_rt_r16p12_g60);
            infoView.setBackgroundResource(R.drawable.a_rt_r16p12_g60);
            exampleView.setBackgroundResource(R.drawable.a_rt_r16p12_g60);
            titleView.setTextColor(getResources().getColor(R.color.grey_3));
            infoView.setTextColor(getResources().getColor(R.color.grey_3));
            exampleView.setTextColor(getResources().getColor(R.color.grey_3));
            wordView.setBackgroundResource(R.drawable.a_rt_r8p4_g60);
            sentenceView.setBackgroundResource(R.drawable.a_rt_r8p4_g60);
            wordView.setTextColor(getResources().getColor(R.color.grey_3));
            sentenceView.setTextColor(getResources().getColor(R.color.grey_3));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
            scrollContainer.setBackgroundColor(getResources().getColor(R.color.grey_6));
            grammarLayout.setBackgroundResource(R.drawable.a_text_wb);
            titleView.setBackgroundResource(R.drawable.a_rt_r16p12_w98);
            infoView.setBackgroundResource(R.drawable.a_rt_r16p12_w98);
            exampleView.setBackgroundResource(R.drawable.a_rt_r16p12_w98);
            titleView.setTextColor(getResources().getColor(R.color.grey_60));
            infoView.setTextColor(getResources().getColor(R.color.grey_60));
            exampleView.setTextColor(getResources().getColor(R.color.grey_60));
            wordView.setBackgroundResource(R.drawable.a_rt_r8p4_w98);
            sentenceView.setBackgroundResource(R.drawable.a_rt_r8p4_w98);
            wordView.setTextColor(getResources().getColor(R.color.grey_60));
            sentenceView.setTextColor(getResources().getColor(R.color.grey_60));
        }
        // The icon reflects the stored flag, and onClick swaps it each time the flag is toggled.
        String buttonResourceString = AppUtilsKt.getSquareIconName(soundsOff);
        int buttonResource = getResources().getIdentifier(buttonResourceString,"drawable",getPackageName());
        soundsToggle.setBackgroundResource(buttonResource);
        buttonResourceString = AppUtilsKt.getSquareIconName(answersOff);
        buttonResource = getResources().getIdentifier(buttonResourceString,"drawable",getPackageName());
        answersToggle.setBackgroundResource(buttonResource);
        
        // The layout params are changed in place after requestLayout, and the new sizes take
        // effect at the layout pass that the request schedules.
        topView.requestLayout();
        topView.getLayoutParams().height = heightUnit;
        topView.getLayoutParams().width = heightUnit;
        topView.setVisibility(View.INVISIBLE);
        sentenceView.requestLayout();
        sentenceView.getLayoutParams().height = sentenceHeight;
        
        //Get button string according to language
        String idText = "is_next_" + languageCode;
        int resourceId = getResources().getIdentifier(idText,"string",getPackageName());
        String nextString = getString(resourceId);
        // Spaces pad the localized label on both sides, and the label ends with a triangular
        // bullet character.
        nextButton.setText(" "+nextString+" \u2023 ");
        
        okButton.requestLayout();
        okButton.getLayoutParams().height = heightUnit;
        okButton.getLayoutParams().width = heightUnit;
        cancelButton.requestLayout();
        cancelButton.getLayoutParams().height = heightUnit;
        cancelButton.getLayoutParams().width = heightUnit;
        
        if(!largeText){
            scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            sentenceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        } else {
            scoreTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
            sentenceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
        }
        for(int i = 0; i < buttonIds.length; i++){
            answerButtons[i].requestLayout();
            answerButtons[i].getLayoutParams().width = buttonWidth;
            answerButtons[i].getLayoutParams().height = heightUnit;
            if(!largeText){
                answerButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
            } else {
                answerButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
            }
        }
        
        // Quiz controls stay hidden while the grammar info is shown; the bNext case in onClick
        // fades them in.
        scoreBar.setVisibility(View.INVISIBLE);
        totalScoreView.setVisibility(View.INVISIBLE);
        scoreBackground.setVisibility(View.INVISIBLE);
        soundsToggle.setVisibility(View.INVISIBLE);
        answersToggle.setVisibility(View.INVISIBLE);
        sentenceView.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.INVISIBLE);
        cancelButton.setVisibility(View.INVISIBLE);
        
        for(int i = 0; i < buttonIds.length; i++){
            answerButtons[i].setVisibility(View.INVISIBLE);
        }
        
        // The listener is given the container's current padding and a value of 14 from the layout
        // code.
        ViewCompat.setOnApplyWindowInsetsListener(scrollContainer,
                new InsetsPaddingListener(scrollContainer.getPaddingLeft(),
                        scrollContainer.getPaddingTop(),
                        scrollContainer.getPaddingRight(),
                        scrollContainer.getPaddingBottom(), 14));
        
        //Show grammar info for the set
        titleView.setText(titles[setIndex]);
        // A newline is appended so the info text ends with an empty line before the example.
        String infoText = infos[setIndex]+"\n";
        String exampleText = examples[setIndex];
        String wordText = words[setIndex];
        // The separate word list shows only when the chosen language differs from the app
        // language: a localized code other than appLanguage, or "en" when appLanguage is not "en";
        // otherwise wordView is removed from the layout and the example gets no trailing newline.
        if((useLocalizedWords&&!languageCode.equals(appLanguage))||
                (languageCode.equals("en")&&!languageCode.equals(appLanguage))){
            exampleText = exampleText + "\n";
            infoView.setText(infoText);
            exampleView.setText(exampleText);
            wordView.setText(wordText);
        } else {
            infoView.setText(infoText);
            exampleView.setText(exampleText);
            wordView.setVisibility(View.GONE);
        }
        
        //Go back button
        goBackButton.setOnClickListener(this);
        //Sounds toggle button
        soundsToggle.setOnClickListener(this);
        //Answers toggle button
        answersToggle.setOnClickListener(this);
        //Link listener for next button
        nextButton.setOnClickListener(this);
        //Link listener for ok button
        okButton.setOnClickListener(this);
        //Link listener for cancel button
        cancelButton.setOnClickListener(this);
        //Link listener for answer buttons
        for(int i = 0; i < buttonIds.length; i++){
            answerButtons[i].setOnClickListener(this);
        }
    }
    
    /**
     * Example with stepWidth 180, widthPadding 80 and barWidth 440: progress 0 gives width 0,
     * progress 180 gives 180+80 = 260, and progress 360 gives 440, the full bar.
     */
    public final void updateProgressBar(){
        //Setting bar width close to actual width of rScoreBar
        scoreBackground.setWidth(barWidth);
        // Padding is added only once progress has started, so the bar stays empty before the first
        // answer.
        if(progress==0){
            totalScoreView.setWidth(0);
        } else if (progress==barWidth) {
            totalScoreView.setWidth(barWidth);
        } else {
            totalScoreView.setWidth(progress+widthPadding);
        }
    }
    
    /**
     * Disables the tapped button so each word can be used once per attempt, and appends its text
     * to typedAnswer, which loadQuestion and the Cancel case reset to "".
     */
    public final void selectWord(Button button){
        selectedCount++;
        button.setBackgroundResource(R.drawable.a_multi_p);
        button.setEnabled(false);
        lastButtonText = button.getText().toString();
        typedAnswer += lastButtonText;
        if(!usesPhonetics){
            if(selectedCount < wordCount){typedAnswer += " ";}
        }
        sentenceView.setText(typedAnswer);
    }

    /**
     * Scores the attempt by exact string comparison with correctAnswer, then logs it, advances
     * progress and questionIndex, and schedules the next step after delayLong: GrammarQuizTask
     * code 0 when answers are off, otherwise code 1 together with an answer dialog. The dialog is
     * built here but is not shown in this method.
     */
    public final void checkAnswer(String answer){

        // OK and Cancel stay disabled until loadQuestion re-enables them for the next question.
        okButton.setEnabled(false);
        cancelButton.setEnabled(false);
        String resultText;
        boolean isCorrect;
        if(answer.equals(correctAnswer)){
            resultText = correctAnswer;
            // Two questions at 10 points each give a maximum of 20, which finishQuiz converts to a
            // percentage.
            score += 10;
            isCorrect = true;
            resultImageName = "a_bunnysml"; 
        } else {
            isCorrect = false;
            // A wrong attempt logs the sentence the user built, with a trailing space, instead of
            // the correct one.
            resultText = typedAnswer + " ";
            resultImageName = "a_bunnysad"; 
        }
        resultLog += resultText + ",,";
        // progress advances whether or not the answer was right, so the bar tracks questions
        // answered rather than points.
        progress += stepWidth;
        updateProgressBar();
        // finishQuiz reads this counter to decide between loading the next question and ending the
        // quiz.
        questionIndex++;
        
        playFeedbackSound(isCorrect);
        
        if(answersOff){
            new Handler().postDelayed(new GrammarQuizTask(this, 0), delayLong);
        } else {
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.d_answer_text, null);
            RelativeLayout rLayout = (RelativeLayout)dialogLayout.findViewById(R.id.rLayoutD);
            ImageView imageHolder = (ImageView)dialogLayout.findViewById(R.id.iDisplayD);
            TextView textHolder = (TextView)dialogLayout.findViewById(R.id.tTextD);
            ImageView dismissButton = (ImageView)dialogLayout.findViewById(R.id.bDismissD);
            if(darkMode){
                rLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
                imageHolder.setBackgroundResource(R.drawable.a_rt_r16p16_g60);
                textHolder.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                textHolder.setTextColor(getResources().getColor(R.color.grey_3));
            }
            if(largeText){
                textHolder.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
            }
            int resourceId = getResources().getIdentifier(resultImageName,
                    "drawable",getPackageName());
            imageHolder.setImageResource(resourceId);
            // The dialog shows the correct sentence whatever the user typed; only the image
            // differs between a right and a wrong answer.
            textHolder.setText(correctAnswer);
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            answerDialog = alertDialogBuilder.create();
            // Back cannot close this dialog, so its dismiss button, wired below to
            // GrammarQuizClickListener2 code 0, is the way out.
            answerDialog.setCancelable(false);
            answerDialog.setView(dialogLayout);
            answerDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            new Handler().postDelayed(new GrammarQuizTask(this, 1), delayLong);
            dismissButton.setOnClickListener(new GrammarQuizClickListener2(this, 0));
        }
    }
    
    /**
     * The sound is delayed 1200 ms when the answer dialog is used and 200 ms otherwise, and it is
     * posted only when sounds are on.
     */
    public final void playFeedbackSound(boolean isCorrect){
        if(!answersOff){answerDelay = 1200L;} else {answerDelay = 200L;}
        if(!soundsOff){
            new Handler().postDelayed(new SoundRunnable(this, isCorrect, 1), answerDelay);
        }
    }
    
    /**
     * Picks a localized on/off word through a string resource whose name AppUtilsKt builds from
     * the language code and the flag.
     */
    private String getOnOffString(boolean off){
        int resourceId = getResources().getIdentifier(AppUtilsKt.getOnOffFlagName(languageCode, (off)),
                          "string", getPackageName());
        return getString(resourceId);
    }

    /**
     * Example: a prefix of "Sounds" gives "Sounds: " followed by the localized on or off word for
     * the flag.
     */
    public final String buildToastMessage(String preffixString, boolean off){
        String midString = preffixString + ": ";
        String suffixString = getOnOffString(off);
        return new StringBuilder().append(midString).append(suffixString).toString();
    }

    /**
     * Shows the message in a transparent, non-cancelable dialog and posts GrammarQuizTask code 3
     * to its decor view after 1000 ms; each call replaces the toastDialog reference that onPause
     * dismisses.
     */
    public final void showToast(String toastText){
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.d_toast,null);
        TextView text = dialogLayout.findViewById(R.id.toast_text);
        text.setText(toastText);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        toastDialog = alertDialogBuilder.create();
        toastDialog.setCancelable(false);
        toastDialog.setView(dialogLayout);
        toastDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        toastDialog.show();
        toastDialog.getWindow().getDecorView()
                .postDelayed(new GrammarQuizTask(this, 3), 1000L);
    }
    
    /**
     * Prepares the question at questionIndex, which must be 0 or 1 because questions holds two
     * entries.
     */
    public final void loadQuestion(){
        
        String matchIdText = questions.get(questionIndex);
        if(usesPhonetics){correctAnswer = matchIdText.replace(",", "");} 
        else {correctAnswer = matchIdText.replace(",", " ");}
        String questionText = matchIdText;
        matchIdText = questions.get(questionIndex);
        typedAnswer = "";
        selectedCount = 0;
        // The raw comma-separated question is logged, while answerLog receives the joined
        // sentence.
        askedQuestions += questionText+",,";
        answerLog += correctAnswer+",,";
        // Only a shuffled copy is shown on the buttons; the split array supplies the word count.
        String [] wordsArray = matchIdText.split(",");
        List<String> wordsList = new ArrayList<> (Arrays.asList(wordsArray));
        Collections.shuffle(wordsList);
        wordCount = wordsArray.length;
        
        for(int i = 0; i < buttonIds.length; i++){
            // Buttons 0 to wordCount-1 get the shuffled words with enabled state and unselected
            // background reset, and the rest are hidden; for a three-word question, buttons 3 to 9
            // are hidden.
            if(i<wordCount){
                answerButtons[i].setVisibility(View.VISIBLE);
                answerButtons[i].setEnabled(true);
                answerButtons[i].setText(wordsList.get(i));
                answerButtons[i].setBackgroundResource(R.drawable.a_multi_bx);
            } else {
                answerButtons[i].setVisibility(View.INVISIBLE);
            }
        }
        
        sentenceView.setText(typedAnswer);
        // Re-enables the controls that checkAnswer disabled for the previous question.
        okButton.setEnabled(true);
        cancelButton.setEnabled(true);
    }

    /**
     * While the quiz runs, back opens a menu dialog; once finished, it either exits at once when
     * exitOnBack is set or posts GrammarQuizTask code 2 after delayLong.
     */
    @Override
    public final void onBackPressed(){
        
        if(!quizFinished){
            LayoutInflater inflater = getLayoutInflater();
            View dialogLayout = inflater.inflate(R.layout.d_back_menu, null);
            RelativeLayout rLayout = (RelativeLayout)dialogLayout.findViewById(R.id.rLayoutB);
            ImageView menuButton = (ImageView)dialogLayout.findViewById(R.id.bMenu);
            ImageView dismissButton = (ImageView)dialogLayout.findViewById(R.id.bDismissB);
            if(darkMode){rLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);}
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            backDialog = alertDialogBuilder.create();
            backDialog.setCancelable(false);
            backDialog.setView(dialogLayout);
            backDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            // The window animation style has to be set before show() so that it applies when the
            // dialog appears.
            backDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            backDialog.show();
            // Both dialog buttons are handled by GrammarQuizClickListener2, with code 1 for the
            // menu button and code 2 for dismiss.
            menuButton.setOnClickListener(new GrammarQuizClickListener2(this, 1));
            dismissButton.setOnClickListener(new GrammarQuizClickListener2(this, 2));
        } else {
            if(exitOnBack){
                super.onBackPressed();
                //Android 14 and above
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
                    // On Android 14 and above the transition goes through ActivityTransitions;
                    // older versions use overridePendingTransition right after the default back
                    // handling.
                    ActivityTransitions.backTransitionGrammarQuiz(this);
                } else {
                    overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                }
            } else {
                //Leave after a delay
                new Handler().postDelayed(new GrammarQuizTask(this, 2), delayLong);
            }
        }
    }

    /**
     * Keeps a rolling five-entry score history as a comma string, dropping the oldest entry and
     * appending newScore; for example, "10,20,30,40,50" with newScore 100 becomes
     * "20,30,40,50,100".
     */
    public final void saveFiveScores(){
        
        String scoresStoredKey = getString(R.string.sp_fivescores);
        int [] newScoresArray = new int [5];
        String scoresStored = prefs.getString(scoresStoredKey, "0,0,0,0,0");
        String [] storedScores = scoresStored.split(",");
        //If scores are undefined (e.g. after app installation or deleting storage)
        if(parseScore(storedScores[1])==0
            &&parseScore(storedScores[2])==0
            &&parseScore(storedScores[3])==0
            &&parseScore(storedScores[4])==0){
            newScoresArray[0] = 10; newScoresArray[1] = 20; newScoresArray[2] = 30; 
            newScoresArray[3] = 40; 
        } else {
            for(int i = 0; i < 4; i++){
                newScoresArray[i] = parseScore(storedScores[i+1]);
            }
        }
        //Add new value at the end
        newScoresArray[4] = newScore;
        //Concatenate new values string
        String joinedString = TextUtils.join(",", new String [] {String.valueOf(newScoresArray[0]),
                String.valueOf(newScoresArray[1]), String.valueOf(newScoresArray[2]), 
                String.valueOf(newScoresArray[3]), String.valueOf(newScoresArray[4])});

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(scoresStoredKey, joinedString);
        // commit writes synchronously and returns only after the history has been stored.
        editor.commit();
    }

    //Unreadable stored scores count as 0
    private static int parseScore(String value){
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Runs after checkAnswer has already incremented questionIndex, so a value of 1 loads the
     * second question and 2 ends the quiz.
     */
    public static void finishQuiz(VCGrammarQuiz activity) {
        if(activity.questionIndex < 2){
            activity.loadQuestion();
            return;
        }
        //Disable buttons and save score
        activity.okButton.setEnabled(false);
        activity.cancelButton.setEnabled(false);
        // Inputs are disabled so that no tap can change state while the delayed exit is pending.
        for(int i = 0; i < activity.buttonIds.length; i++){
            activity.answerButtons[i].setEnabled(false);
        }
        
        // A zero score is not written to the per-set score string, but the answers screen still
        // adds a 0 to the five-score history.
        if(activity.score > 0){
            // Converts points to a percentage: one correct answer gives 10*100/20 = 50 and two
            // give 100; multiplying first keeps integer division from truncating 10/20 to 0.
            activity.newScore = activity.score*100/20;
            activity.prefs = activity.getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
            String scoreString = activity.prefs.getString(activity.scoreKey, "0");
            String newScoresString = 
                    XmlDataHelper.updateScoreAt(activity.newScore, scoreString, activity.setIndex);
            SharedPreferences.Editor editor = activity.prefs.edit();
            editor.putString(activity.scoreKey, newScoresString);
            editor.commit();
        }

        //Leave the quiz
        activity.quizFinished = true;
        // quizFinished makes onBackPressed skip the back menu; exitOnBack is still false here
        // unless set elsewhere, so the delayed exit path runs.
        activity.onBackPressed();
    }

    /**
     * Static entry point for the helper classes to perform the default back action without going
     * through this class's override and its back menu.
     */
    public static void callBackPressed(VCGrammarQuiz activity) {
        //Default back handling, without the back menu
        activity.callSuperBackPressed();
    }

    /**
     * The super call has to be made from an instance method of this class, which is why
     * callBackPressed forwards here.
     */
    private void callSuperBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onResume(){
        super.onResume();
        int maxStreams = 1;
        soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), maxStreams);
        // The load-complete listener is attached before any load call, so no completion callback
        // can be missed; loading runs asynchronously.
        soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 8));

        soundPool.load(this, R.raw.a_win, 1);
        soundPool.load(this, R.raw.a_defeat, 1);
        // Only the correct and wrong sound ids are kept; the win and defeat sounds are loaded
        // without storing their ids.
        correctSoundId = soundPool.load(this, R.raw.a_correct, 1);
        wrongSoundId = soundPool.load(this, R.raw.a_wrong, 1);

        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
            ActivityTransitions.forwardTransitionGrammarQuiz(this);
        }
    }

    @Override
    public final void onPause(){
        // Setting soundPool to null after release lets a repeated pause skip the release, and
        // onResume assigns a fresh pool.
        if(soundPool!=null){
            soundPool.release();
            soundPool = null;
        }
        // The answer dialog stays open, since its button is the only way on to the next question.
        if (toastDialog != null && toastDialog.isShowing()){
            toastDialog.dismiss();
        }
        if (backDialog != null && backDialog.isShowing()){
            backDialog.dismiss();
        }
        super.onPause();
    }

    @Override
    public void onClick(View v){
        
        switch (v.getId()) {
            
            //Show back menu
            case R.id.iGoBack:
                onBackPressed();
                break;
            
            case R.id.iSounds:
                // Flips the flag, saves it, swaps the icon and shows a toast built from the
                // localized "is_gs_" label plus the on/off word.
                soundsOff ^= true;
                String soundsOffPref = getString(R.string.sounds_off);
                prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
                QuizUtils.savePreferenceBoolean(prefs, soundsOffPref, soundsOff);
                String buttonResourceString = AppUtilsKt.getSquareIconName(soundsOff);
                int buttonResource = getResources().getIdentifier(buttonResourceString,"drawable",getPackageName());
                soundsToggle.setBackgroundResource(buttonResource);
                String gSoundCues = "is_gs_"+languageCode;
                int resourceId = getResources().getIdentifier(gSoundCues,"string",getPackageName());
                showToast(buildToastMessage(getString(resourceId), soundsOff));
                break;

            case R.id.iAnswers:
                // The new value takes effect at the next checkAnswer and playFeedbackSound call,
                // which choose the dialog and the sound delay from it.
                answersOff ^= true;
                String answersOffPref = getString(R.string.answers_off);
                prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
                QuizUtils.savePreferenceBoolean(prefs, answersOffPref, answersOff);
                buttonResourceString = AppUtilsKt.getSquareIconName(answersOff);
                buttonResource = getResources().getIdentifier(buttonResourceString,"drawable",getPackageName());
                answersToggle.setBackgroundResource(buttonResource);
                String gSolutionCues = "is_sa_"+languageCode;
                resourceId = getResources().getIdentifier(gSolutionCues,"string",getPackageName());
                showToast(buildToastMessage(getString(resourceId), answersOff));
                break;
            
            case R.id.bNext:
                // Disabled at once so that a second tap cannot start the quiz twice.
                nextButton.setEnabled(false);
                String firstQuestion = questions.get(0);
                // A set whose first question is empty gets 100*2/2 = 100 and writes both the
                // per-set score and the five-score history here; quizFinished and exitOnBack then
                // make onBackPressed leave at once.
                if(firstQuestion.equals("")){ //A set without questions gets the full score
                    newScore = 100*2/2;
                    prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
                    String scoreString = prefs.getString(scoreKey, "0");
                    String newScoresString = XmlDataHelper.updateScoreAt(newScore, scoreString, setIndex);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString(scoreKey, newScoresString);
                    editor.commit();
                    // No answers screen follows, so the history is written here.
                    saveFiveScores();
                    quizFinished = true;
                    exitOnBack = true;
                    onBackPressed();
                } else {
                    // The info views are hidden and the quiz controls fade in from alpha 0 over
                    // animDuration.
                    titleView.setVisibility(View.INVISIBLE);
                    nextButton.setVisibility(View.INVISIBLE);
                    grammarLayout.setVisibility(View.INVISIBLE);
                    infoView.setVisibility(View.INVISIBLE);
                    exampleView.setVisibility(View.INVISIBLE);
                    wordView.setVisibility(View.INVISIBLE);
                    scoreBar.setAlpha(0f);
                    totalScoreView.setAlpha(0f);
                    scoreBackground.setAlpha(0f);
                    soundsToggle.setAlpha(0f);
                    answersToggle.setAlpha(0f);
                    scoreBar.setVisibility(View.VISIBLE);
                    totalScoreView.setVisibility(View.VISIBLE);
                    scoreBackground.setVisibility(View.VISIBLE);
                    soundsToggle.setVisibility(View.VISIBLE);
                    answersToggle.setVisibility(View.VISIBLE);
                    // setListener(null) clears any listener left on the view's reused animator, so
                    // none fires when this fade ends.
                    scoreBar.animate().alpha(1f).setDuration(animDuration).setListener(null);
                    totalScoreView.animate().alpha(1f).setDuration(animDuration).setListener(null);
                    scoreBackground.animate().alpha(1f).setDuration(animDuration).setListener(null);
                    soundsToggle.animate().alpha(1f).setDuration(animDuration).setListener(null);
                    answersToggle.animate().alpha(1f).setDuration(animDuration).setListener(null);

                    okButton.setAlpha(0f);
                    cancelButton.setAlpha(0f);
                    sentenceView.setAlpha(0f);
                    okButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    sentenceView.setVisibility(View.VISIBLE);
                    okButton.animate().alpha(1f).setDuration(animDuration).setListener(null);
                    cancelButton.animate().alpha(1f).setDuration(animDuration).setListener(null);
                    sentenceView.animate().alpha(1f).setDuration(animDuration).setListener(null);

                    // All ten buttons fade in here, and the loadQuestion call right after hides
                    // those beyond wordCount.
                    for(int i = 0; i < buttonIds.length; i++){
                        answerButtons[i].setAlpha(0f);
                        answerButtons[i].setVisibility(View.VISIBLE);
                        answerButtons[i].animate().alpha(1f).setDuration(animDuration).setListener(null);
                    }
                    
                    loadQuestion();
                }
                break; 

            // Each button id maps to the answerButtons index one lower, matching the order of
            // buttonIds.
            case R.id.button1:
                selectWord(answerButtons[0]);
                break;
            case R.id.button2:
                selectWord(answerButtons[1]);
                break;
            case R.id.button3:
                selectWord(answerButtons[2]);
                break;
            case R.id.button4:
                selectWord(answerButtons[3]);
                break;
            case R.id.button5:
                selectWord(answerButtons[4]);
                break;
            case R.id.button6:
                selectWord(answerButtons[5]);
                break;
            case R.id.button7:
                selectWord(answerButtons[6]);
                break;
            case R.id.button8:
                selectWord(answerButtons[7]);
                break;
            case R.id.button9:
                selectWord(answerButtons[8]);
                break;
            case R.id.button10:
                selectWord(answerButtons[9]);
                break;

            case R.id.bOk:
                // Disabling every input stops further taps from changing typedAnswer before the
                // scheduled steps of checkAnswer run.
                okButton.setEnabled(false);
                cancelButton.setEnabled(false);
                for(int i = 0; i < buttonIds.length; i++){
                    answerButtons[i].setEnabled(false);
                }
                String wordsTyped = typedAnswer;
                // checkAnswer compares the sentence itself, so it receives the typed text on both
                // branches.
                if(wordsTyped.equals(correctAnswer)){ 
                    checkAnswer(wordsTyped);
                } else { 
                    checkAnswer(wordsTyped);
                }
                break;
                
            case R.id.bCancel:
                // Clears the attempt and re-enables only the first wordCount buttons, the ones
                // loadQuestion showed, restoring their unselected background.
                selectedCount = 0;
                typedAnswer = ""; 
                sentenceView.setText(typedAnswer);
                for(int i = 0; i < wordCount; i++){
                    answerButtons[i].setBackgroundResource(R.drawable.a_multi_bx);
                    answerButtons[i].setEnabled(true);
                }
                break;
        }
    }
}
