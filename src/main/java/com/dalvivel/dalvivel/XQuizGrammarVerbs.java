/*
 * Runs a grammar quiz for one verb, chosen by index through the launching intent, in two stages:
 * multiple-choice questions first, then sentence questions that the user builds by tapping word
 * buttons. onCreate reads the preferences and the verb's entries through XmlDataHelper, builds
 * both question lists, and sizes and themes the views; the Next button then shows the first
 * multiple-choice question. Each answer adds to score, the three log strings and the progress bar.
 * The app.quiz helper classes get a numeric code and call back into this activity, with
 * showNextQuestion moving through multiple-choice entries, then sentence items, then
 * finishGrammarTest. finishGrammarTest stores a percentage under a preference key that depends on
 * the grammar type.
 */
package com.dalvivel.dalvivel;

import android.content.Context;
import android.app.Activity;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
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

import androidx.core.view.ViewCompat;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;

import app.quiz.ActivityTransitions2;
import app.quiz.GrammarDialogClickListener;
import app.quiz.HideViewAnimatorListener;
import app.quiz.PaddingInsetsListener;
import app.quiz.QuizActionTask;
import app.quiz.QuizItem;
import app.quiz.QuizUtils;
import app.quiz.SoundLoadCounter;
import app.quiz.SoundRunnable;

import app.resources.AppUtilsKt;

import app.util.XmlDataHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

/**
 * Acts as the click listener for every interactive view in the layout; onClick tells them apart by
 * view id.
 */
public class XQuizGrammarVerbs extends Activity implements View.OnClickListener{
	
    /**
     * Created in onResume and released and nulled in onPause, so it exists only while the activity
     * is in the foreground.
     */
    public SoundPool soundPool;
    //ints
	public final int spacingDivisor=8;
	/**
	 * Size of the two icons in the back dialog: a fifth of the screen width with the large layout,
	 * a quarter otherwise.
	 */
	public int menuIconSize;
	public int buttonSize,buttonWidth;
	/**
	 * Number of comma-separated words in the current sentence question; it decides how many word
	 * buttons are shown and when onWordTapped stops adding a trailing space.
	 */
	public int wordCount;
	
	/**
	 * Pixel width earned so far on the progress bar; each answered question, in either stage, adds
	 * wordWidth.
	 */
	public int progressSteps;
	/**
	 * Rises by 10 for each correct answer in either stage; finishGrammarTest divides it by a
	 * weighting of 80 to get a percentage.
	 */
	public int score;
	public int barPadding;
	
	/**
	 * Zero-based verb position; it picks the title from the string arrays, selects the XML group
	 * "v" + (verbIndex + 1), and gives the slot that updateScoreAt writes in the stored score
	 * string.
	 */
	public int verbIndex;
	/**
	 * wordWidth is one progress step: screenWidth / 3 / spacingDivisor in integer division.
	 * totalWidth is barPadding plus eight such steps.
	 */
	public int wordWidth,totalWidth;
	public int extraCount;

	/**
	 * Count of word buttons tapped for the current sentence; the Cancel button resets it to 0.
	 */
	public int chosenCount;
	
	/**
	 * Index into questions for the sentence stage; it is raised only when OK is pressed.
	 */
	public int setIndex;
	public int percentScore;
	/**
	 * Index into verbEntries for the multiple-choice stage; handleChoice raises it before the next
	 * question loads, so showNextQuestion moves on to the next entry.
	 */
	public int questionIndex;
	
	/**
	 * Which of choiceA/B/C (1, 2 or 3) holds the correct answer for the current multiple-choice
	 * question; handleChoice uses it to highlight that button after a wrong pick.
	 */
	public int correctButtonIndex;
	/**
	 * Only these two load results are kept; the ids change on every onResume because the pool is
	 * rebuilt there.
	 */
	public int correctSoundId,wrongSoundId;

	
	//Strings
	public String languageKey;
	public String grammarType;
	/**
	 * prefKey names the preference string that holds the scores for this grammar type; verbsKey
	 * names the XML data set to read. Both are set in onCreate from grammarType.
	 */
	public String prefKey,verbsKey;
	public String titleText,infoContent;
	public String choiceTextA,choiceTextB,choiceTextC,correctAnswer;
	
	/**
	 * The three logs add one record per answered question, each ended by ",,": sentenceLog holds
	 * the question, scoreLog holds the correct answer, and wrongLog holds the user's answer (or
	 * the correct one when it was right).
	 */
	public String sentenceLog="",builtAnswer;
	public String currentQuestion,wrongLog="",scoreLog="";
	public String resultImageName,lastTappedWord="";
	
	
	//booleans
	public boolean showAnswers;
	/**
	 * soundsOff defaults to true when the preference is missing, so sounds stay off until the user
	 * turns them on.
	 */
	public boolean largeLayout,soundsOff;
	/**
	 * answered blocks repeated taps on A/B/C until loadQuestion clears it. quizFinished makes
	 * onBackPressed skip the confirmation dialog.
	 */
	public boolean answered,darkMode;
	public boolean quizFinished;
	public boolean pendingFlag;
	
	public SharedPreferences prefs;
	
	/**
	 * One attribute map per XML element. The multiple-choice stage reads keys q, a, d1, d2 and d3;
	 * the sentence stage and info text read q2 and a2.
	 */
	public ArrayList<HashMap<String, String>>  verbEntries;//contains data from the array
	
	public static final int defaultIndex=0;
	public String noValue;
	
	public RelativeLayout scoreBar,grammarLayout;
	public TextView topText,titleView,infoText,exampleText,wordText,wordsText,sentenceText,scoreText,totalBar,backgroundBar;
	public ScrollView scrollView;
	public ImageView goBackButton,soundButton,answersButton,nextButton,okButton,cancelButton;	
	public Button choiceA,choiceB,choiceC;
	/**
	 * buttonIds and choiceButtons are parallel: choiceButtons[i] is the view for buttonIds[i], so
	 * at most ten words of a sentence can get buttons.
	 */
	public final int[] buttonIds = new int[] {R.id.button1,R.id.button2,R.id.button3,R.id.button4,R.id.button5,R.id.button6,R.id.button7,R.id.button8,R.id.button9,R.id.button10};
	public final Button[] choiceButtons = new Button[10];
	
	public AlertDialog infoDialog,toastDialog,backDialog;
	
	/**
	 * Each a2 text in the second shuffled order, every one ending in a newline except the last.
	 */
	public ArrayList<String> answerTexts;
	public ArrayList<QuizItem> questions;//contains array of QuizItems

	
	//timers
	public final long delayLong=1200;
	/**
	 * Delay before a result sound plays: set to delayLong when result dialogs are on, otherwise
	 * 200 ms.
	 */
	public long delayCurrent=200;
	public final long fadeDuration=500;
	public final long nextFadeDuration=500;

	//-----------------------------------------------------------------------------------------------
	//																			   Override_onCreate
    @Override
    public final void onCreate(Bundle savedInstanceState) {
	   	// Setup must finish here before Next is tapped: preferences and extras, then the question
	   	// data, then screen-based sizes, then views, theme, visibility and listeners.
	   	super.onCreate(savedInstanceState);
	   	requestWindowFeature(Window.FEATURE_NO_TITLE);		
		getString(R.string.app_language);
		noValue=getString(R.string.set_no);

        prefs=getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
		
		showAnswers=prefs.getBoolean(getString(R.string.answers_off),false);
		largeLayout=prefs.getBoolean(getString(R.string.sp_lgelayout),false);
		soundsOff=prefs.getBoolean(getString(R.string.sounds_off),true);
		languageKey=prefs.getString(getString(R.string.sp_keylang), "en");
		darkMode=prefs.getBoolean(getString(R.string.dark_mode),false);
		
		Bundle extras=getIntent().getExtras();	
		if(extras!=null){
			// The extra's key is the text of the set_no string resource, not a literal name;
			// without it the first verb (index 0) is used.
			verbIndex=extras.getInt(noValue,defaultIndex);
			// With no extras at all grammarType stays null, so the launching intent is expected to
			// supply it.
			grammarType=extras.getString("GRAMMAR_TYPE", "simp_pres");
		}
		
		String key1="verbs1_en";
		String verbs1[]=getResources().getStringArray(getResources().getIdentifier(key1,"array", getPackageName()));
		String key2="verbs1_"+languageKey;
		String verbs2[]=getResources().getStringArray(getResources().getIdentifier(key2,"array", getPackageName()));
		
		// The present form shows the English verb above its translation in languageKey. The past
		// and continuous forms show the base verb and the matching form from verbs2_en or
		// verbs3_en, split by a separator glyph.
		if(grammarType.equals("simp_pres")){	
			titleText=verbs1[verbIndex]+"\n("+verbs2[verbIndex]+")";
			prefKey=getString(R.string.sp_keyvq1);
			getResources().getString(getResources().getIdentifier("verbsg1_en","string", getPackageName()));
			verbsKey="verbs_1";
			
		}else if(grammarType.equals("simp_past")){
			key1="verbs2_en";
			String verbs3[]=getResources().getStringArray(getResources().getIdentifier(key1,"array", getPackageName()));
			titleText=verbs1[verbIndex]+" "+"\u21D2"+" "+verbs3[verbIndex];
			prefKey=getString(R.string.sp_keyvq2);
			getResources().getString(getResources().getIdentifier("verbsg2_en","string", getPackageName()));
			verbsKey="verbs_2";
			
		}else if(grammarType.equals("pres_cont")){
			key1="verbs3_en";
			String verbs3[]=getResources().getStringArray(getResources().getIdentifier(key1,"array", getPackageName()));
			titleText=verbs1[verbIndex]+" "+"\u21D2"+" "+verbs3[verbIndex];
			prefKey=getString(R.string.sp_keyvq3);
			getResources().getString(getResources().getIdentifier("verbsg3_en","string", getPackageName()));
			verbsKey="verbs_3";
		}
		// Reads the attribute maps for element "v" + (verbIndex + 1) of the chosen data set, for
		// example "v3" when verbIndex is 2.
		verbEntries=XmlDataHelper.readXmlAttributeMaps(this, verbsKey, "v"+String.valueOf(verbIndex+1));
		
		// Built from the first four entries before any shuffle, so the info text keeps the
		// data-file order; the data must hold at least four entries.
		infoContent="\n\n"+verbEntries.get(0).get("a2")+"\n\n"
				+verbEntries.get(1).get("a2")+"\n\n"
				+verbEntries.get(2).get("a2")+"\n\n"
				+verbEntries.get(3).get("a2")+"\n\n";
		
		// The first shuffle fixes the order in which questions is built below.
		Collections.shuffle(verbEntries);//randomized from the original array
		
		// All correct sentences, used as the pool that distractors are drawn from.
		String[] listArray=new String[verbEntries.size()];//list size
		for (int i = 0; i < verbEntries.size(); i++) {
			listArray[i]=verbEntries.get(i).get("a2");
		}
		ArrayList<QuizItem> verbList=new ArrayList<QuizItem>();
		for (int i = 0; i < verbEntries.size(); i++) {
			String correctAnswer2=verbEntries.get(i).get("a2");
			//create list and shuffle
			ArrayList<String> choices2 = new ArrayList<String>(Arrays.asList(listArray));
			// remove drops only the first equal string, so a duplicated a2 text can still appear
			// among the distractors; get(1) below needs at least three entries.
			choices2.remove(correctAnswer2);
			Collections.shuffle(choices2);
			
			ArrayList<String> choices3=new ArrayList<String>();
			choices3.add(correctAnswer2);
			choices3.add(choices2.get(0));//get(0) wrong answer
			choices3.add(choices2.get(1));//get(1) wrong answer
			
			//randomize answer
			Collections.shuffle(choices3);
			
			//create questionItem array
			QuizItem item = new QuizItem();
			item.question = verbEntries.get(i).get("q2");
			item.answer = correctAnswer2;
			verbList.add(item);
			
		}
		// questions follows the first shuffled order, so setIndex walks the sentences in that
		// order.
		questions = verbList;
		// The second shuffle gives the multiple-choice stage, which indexes verbEntries by
		// questionIndex, an order separate from the sentence stage.
		Collections.shuffle(verbEntries);
		
		answerTexts=new ArrayList<String>();
		for (int i = 0; i < verbEntries.size(); i++) {
			String entryText=verbEntries.get(i).get("a2");
			if(i!=verbEntries.size()-1){
				entryText=entryText+"\n";
			}
			answerTexts.add(entryText);
		}
		
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenHeight = metrics.heightPixels;
		int screenWidth = metrics.widthPixels;
					
		// The square toolbar icons and Next use an eighth of the screen width; topText, OK, Cancel
		// and the result dialog's dismiss button use a tenth of the screen height.
		buttonWidth=screenWidth/8;
		buttonSize=screenHeight/10;
		int compVal;
		if(largeLayout){compVal=screenWidth/5;
		}else{compVal=screenWidth/4;}	
		menuIconSize=compVal;
		
		// Integer division in two steps. For a 1080 px wide screen: 1080 / 3 = 360, then 360 / 8 =
		// 45 px per step.
		wordWidth=screenWidth/3;
		wordWidth=wordWidth/spacingDivisor;
		// Fixed left part of the bar, shown once any progress exists: 80 px on screens at least
		// 800 px wide.
		if(screenWidth<800){barPadding=40;
		}else{barPadding=80;}
		// Continuing the 1080 px example: 80 + 45 × 8 = 440 px, reached after eight answers.
		totalWidth=barPadding+(wordWidth*spacingDivisor);
	         
        setContentView(R.layout.x_grammar_verb_en); 
        scrollView=(ScrollView)findViewById(R.id.scrollView);
        goBackButton=(ImageView)findViewById(R.id.iGoBack);
        soundButton=(ImageView)findViewById(R.id.iSounds);
		answersButton=(ImageView)findViewById(R.id.iAnswers);
        topText=(TextView)findViewById(R.id.tTop);
        titleView=(TextView)findViewById(R.id.tTitle);
		nextButton=(ImageView)findViewById(R.id.bNext);
		grammarLayout=(RelativeLayout)findViewById(R.id.rGrammar);
		infoText=(TextView)grammarLayout.findViewById(R.id.tInfo);
		exampleText=(TextView)grammarLayout.findViewById(R.id.tExample);	
		wordText=(TextView)findViewById(R.id.tWord);
		wordsText=(TextView)findViewById(R.id.tWords);
		choiceA=(Button)findViewById(R.id.buttonA);
		choiceB=(Button)findViewById(R.id.buttonB);
		choiceC=(Button)findViewById(R.id.buttonC);
		okButton=(ImageView)findViewById(R.id.bOk);
		cancelButton=(ImageView)findViewById(R.id.bCancel);
		sentenceText=(TextView)findViewById(R.id.tSentence);
        
		for (int i = 0; i < buttonIds.length; i++) {choiceButtons[i] = (Button)findViewById(buttonIds[i]);}

		if(darkMode){
			getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
			getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
			scrollView.setBackgroundColor(getResources().getColor(R.color.grey_75));
			grammarLayout.setBackgroundResource(R.drawable.a_text_g60);
			titleView.setBackgroundResource(R.drawable.a_rt_r16p12_g60);
			infoText.setBackgroundResource(R.drawable.a_rt_r16p12_g60);
			exampleText.setBackgroundResource(R.drawable.a_rt_r16p12_g60);
			titleView.setTextColor(getResources().getColor(R.color.grey_3));
			infoText.setTextColor(getResources().getColor(R.color.grey_3));
			exampleText.setTextColor(getResources().getColor(R.color.grey_3));
			wordsText.setBackgroundResource(R.drawable.a_rt_r8p4_g60);
			wordsText.setTextColor(getResources().getColor(R.color.grey_3));
			wordText.setBackgroundResource(R.drawable.a_rt_r8p4_g60);
			sentenceText.setBackgroundResource(R.drawable.a_rt_r8p4_g60);
			wordText.setTextColor(getResources().getColor(R.color.grey_3));
			sentenceText.setTextColor(getResources().getColor(R.color.grey_3));

		}else{
			getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
			getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
			scrollView.setBackgroundColor(getResources().getColor(R.color.grey_6));
			grammarLayout.setBackgroundResource(R.drawable.a_text_wb);
			titleView.setBackgroundResource(R.drawable.a_rt_r16p12_w98);
			infoText.setBackgroundResource(R.drawable.a_rt_r16p12_w98);
			exampleText.setBackgroundResource(R.drawable.a_rt_r16p12_w98);
			titleView.setTextColor(getResources().getColor(R.color.grey_60));
			infoText.setTextColor(getResources().getColor(R.color.grey_60));
			exampleText.setTextColor(getResources().getColor(R.color.grey_60));
			wordsText.setBackgroundResource(R.drawable.a_rt_r8p4_w98);
			wordsText.setTextColor(getResources().getColor(R.color.grey_60));
			wordText.setBackgroundResource(R.drawable.a_rt_r8p4_w98);
			sentenceText.setBackgroundResource(R.drawable.a_rt_r8p4_w98);
			wordText.setTextColor(getResources().getColor(R.color.grey_60));
			sentenceText.setTextColor(getResources().getColor(R.color.grey_60));
			
		}
		
		soundButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff),"drawable", getPackageName()));
		answersButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(showAnswers),"drawable", getPackageName()));
		goBackButton.requestLayout();goBackButton.getLayoutParams().height=buttonWidth;	goBackButton.getLayoutParams().width=buttonWidth;
		soundButton.requestLayout();soundButton.getLayoutParams().height=buttonWidth;	soundButton.getLayoutParams().width=buttonWidth;
		answersButton.requestLayout();answersButton.getLayoutParams().height=buttonWidth;	answersButton.getLayoutParams().width=buttonWidth;
		
		scoreBar=(RelativeLayout)findViewById(R.id.rScoreBar);
		scoreText=(TextView)scoreBar.findViewById(R.id.tScoreText);
		totalBar=(TextView)scoreBar.findViewById(R.id.tTotal);
		backgroundBar=(TextView)scoreBar.findViewById(R.id.tBkgd);
		// The bar container is 4 px wider than the full bar, 444 px in the example.
		compVal=totalWidth+4;
		scoreBar.getLayoutParams().width=compVal;
		
		scoreText.setVisibility(View.INVISIBLE);
		// progressSteps is still 0 here, so the filled part starts at width 0.
		updateProgressBar();

		topText.requestLayout();topText.getLayoutParams().height=buttonSize;topText.getLayoutParams().width=buttonSize;topText.setVisibility(View.INVISIBLE);

		nextButton.requestLayout();nextButton.getLayoutParams().height=buttonWidth;nextButton.getLayoutParams().width=buttonWidth;
		okButton.requestLayout();okButton.getLayoutParams().height=buttonSize;okButton.getLayoutParams().width=buttonSize;
		cancelButton.requestLayout();cancelButton.getLayoutParams().height=buttonSize;cancelButton.getLayoutParams().width=buttonSize;
		
		// Text sizes in dp: 28 for answers and sentence and 20 for the score in the normal layout;
		// 34 and 30 in the large layout.
		if(!largeLayout){choiceA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);choiceB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);choiceC.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        scoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);sentenceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
		}else{choiceA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);choiceB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);choiceC.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
		scoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);sentenceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);}
		for (int i = 0; i < buttonIds.length; i++) {
			if(!largeLayout){choiceButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);}
			else{choiceButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);}
		}
		
		// The quiz views stay hidden behind the grammar info until Next fades them in.
		scoreBar.setVisibility(View.INVISIBLE);totalBar.setVisibility(View.INVISIBLE);backgroundBar.setVisibility(View.INVISIBLE);soundButton.setVisibility(View.INVISIBLE);answersButton.setVisibility(View.INVISIBLE);
		wordsText.setVisibility(View.INVISIBLE);
		choiceA.setVisibility(View.INVISIBLE);choiceB.setVisibility(View.INVISIBLE);choiceC.setVisibility(View.INVISIBLE);
		okButton.setVisibility(View.INVISIBLE);cancelButton.setVisibility(View.INVISIBLE);sentenceText.setVisibility(View.INVISIBLE);
		for (int i = 0; i < buttonIds.length; i++) {choiceButtons[i].setVisibility(View.INVISIBLE);}
		
		// The current paddings are captured before the listener is set, so insets can be added on
		// top of the layout's own padding.
		int leftPadding=scrollView.getPaddingLeft();int topPadding=scrollView.getPaddingTop();int rightPadding=scrollView.getPaddingRight();int bottomPadding=scrollView.getPaddingBottom();
		ViewCompat.setOnApplyWindowInsetsListener(
				scrollView, new PaddingInsetsListener(leftPadding,topPadding,rightPadding,bottomPadding,11)
			);
		
		titleView.setText(titleText);infoText.setText(infoContent);
		
		goBackButton.setOnClickListener(this);soundButton.setOnClickListener(this);answersButton.setOnClickListener(this);nextButton.setOnClickListener(this);
		choiceA.setOnClickListener(this);choiceB.setOnClickListener(this);choiceC.setOnClickListener(this);
		okButton.setOnClickListener(this);cancelButton.setOnClickListener(this);
		for (int i = 0; i < buttonIds.length; i++) {choiceButtons[i].setOnClickListener(this);}
		// The slide-in transition is applied only on API 34 and above.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){ActivityTransitions2.slideInRight(this);}	
	}

	//-----------------------------------------------------------------------------------------------
	//										                                   Override_onResume_Pause
	@Override
	public final void onPause() {
		// Releasing the pool frees its loaded sounds; dialogs are dismissed so none stays attached
		// while paused.
		if(soundPool!=null){
			soundPool.release();
			soundPool=null;
		}
		if(infoDialog!=null&&infoDialog.isShowing()){infoDialog.dismiss();}
		if(toastDialog!=null&&toastDialog.isShowing()){toastDialog.dismiss();}
		if(backDialog!=null&&backDialog.isShowing()){backDialog.dismiss();}
		super.onPause();
	}

    @Override
    public final void onResume() {
    	// The pool is rebuilt on every resume, including the first, since onPause released the
    	// previous one.
    	super.onResume();
		AudioAttributes myAudioAttributes = QuizUtils.createAudioAttributes(1,1);
		soundPool = QuizUtils.createSoundPool(myAudioAttributes,1);
		soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 21));
		soundPool.load(this, R.raw.a_win, 1);
		soundPool.load(this, R.raw.a_defeat, 1);
		// The win and defeat sounds are loaded without keeping their ids; only correct and wrong
		// are kept for later playback.
		correctSoundId = soundPool.load(this, R.raw.a_correct, 1);
		wrongSoundId = soundPool.load(this, R.raw.a_wrong, 1);
   }
    
	//-----------------------------------------------------------------------------------------------
	//																	     loadQuestion/playSound/
	public final void loadQuestion() {
		HashMap<String,String> entry;
		// Uses verbEntries[questionIndex]; showNextQuestion checks that the index is in range
		// before calling.
		entry = verbEntries.get(questionIndex);
		//set answer and answers
		correctAnswer = entry.get("a");//answer
		
		ArrayList<String> choiceArray=new ArrayList<String>();
		choiceArray.add(entry.get("d1"));
		choiceArray.add(entry.get("d2"));
		choiceArray.add(entry.get("d3"));

		// The three distractors are shuffled over A, B and C, then one of them is replaced by the
		// correct answer below, so each question shows two of the three.
		Collections.shuffle(choiceArray);
		choiceTextA=choiceArray.get(0);
		choiceTextB=choiceArray.get(1);
		choiceTextC=choiceArray.get(2);
		
		choiceA.setText(choiceTextA);
		choiceB.setText(choiceTextB);
		choiceC.setText(choiceTextC);
		
		//randomly 1,2,3 then set the text to the correct answer
		Random random = new Random();
		// nextInt(3) gives 0–2, so correctButtonIndex is 1–3. If it is 2, choiceB and choiceTextB
		// get the answer and the distractor placed there is dropped.
		correctButtonIndex = random.nextInt(3) + 1;
		
		// The choiceText fields must match the button texts because onClick passes them to
		// handleChoice for comparison.
		if (correctButtonIndex==1){choiceA.setText(correctAnswer);choiceTextA=correctAnswer;
		}else if (correctButtonIndex==2){choiceB.setText(correctAnswer);choiceTextB=correctAnswer;
		}else if (correctButtonIndex==3){choiceC.setText(correctAnswer);choiceTextC=correctAnswer;}
		
		currentQuestion = entry.get("q");
		wordsText.setText(currentQuestion);
		if(!largeLayout){wordsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		}else{wordsText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);}
		
		choiceA.setBackgroundResource(R.drawable.a_multi_bx);
		choiceB.setBackgroundResource(R.drawable.a_multi_bx);
		choiceC.setBackgroundResource(R.drawable.a_multi_bx);
		
		// Opens A/B/C for input again after handleChoice closed them.
		answered=false;
	}

	public final void loadSentenceQuestion() {
		// Uses questions[setIndex]; showNextQuestion checks setIndex against questions.size()
		// first.
		QuizItem item = questions.get(setIndex);
		// Store the correctAnswer and question
		correctAnswer = item.answer;
		currentQuestion = item.question;
		// Reset the builtAnswer for the next question
		builtAnswer = "";
		chosenCount = 0;
		// The stored question is the sentence's words joined by commas. Splitting and shuffling it
		// gives the tiles, and the answer is rebuilt by tapping them in order.
		String[] questionWords = currentQuestion.split(",");
		
		ArrayList<String> wordList = new ArrayList<>(Arrays.asList(questionWords));
		Collections.shuffle(wordList);
		
		wordCount = questionWords.length;
		// Only the first ten shuffled words get buttons; the rest are hidden. Shown buttons are
		// enabled again and their highlight cleared, since onWordTapped disabled them.
		for (int i = 0; i < buttonIds.length; i++) {
			if (i < wordCount) {
				choiceButtons[i].setVisibility(View.VISIBLE);
				choiceButtons[i].setEnabled(true);
				choiceButtons[i].setText(wordList.get(i));
				choiceButtons[i].setBackgroundResource(R.drawable.a_multi_bx);
			} else {
				choiceButtons[i].setVisibility(View.INVISIBLE);
			}
		}
		// Ensure sentenceText is cleared
		sentenceText.setText(builtAnswer);
		okButton.setEnabled(true);
		cancelButton.setEnabled(true);
	}
	//-----------------------------------------------------------------------------------------------
	public final void playResultSound(boolean correct) {
		// A longer delay when the result dialog will show; playback is skipped entirely when
		// sounds are off.
		if(!showAnswers){delayCurrent=delayLong;}else{delayCurrent=200;}
		if(!soundsOff){
			new Handler().postDelayed(new SoundRunnable(this, correct,5), delayCurrent);
		}
	}
	//-----------------------------------------------------------------------------------------------
	//															        		   updateProgressBar
	public final void updateProgressBar() {
		// The filled width is 0 with no progress, totalWidth when progressSteps equals totalWidth,
		// and barPadding + progressSteps otherwise. Example with 80 px padding and 45 px steps:
		// after one answer 80 + 45 = 125 px; after eight answers 80 + 360 = 440 px, the full bar.
		backgroundBar.setWidth(totalWidth);
		if(progressSteps==0){totalBar.setWidth(0);
		}else if(progressSteps==totalWidth){totalBar.setWidth(totalWidth);
		}else{totalBar.setWidth(barPadding+progressSteps);}
	}
	 //----------------------------------------------------------------------------------------------
	 //													                        callSuperBackPressed
	public static void callSuperBackPressed(XQuizGrammarVerbs quiz) {
		// Lets helper classes call Activity's own back handling, bypassing the override below that
		// shows the confirmation dialog.
		quiz.superOnBackPressed();
	}

	private void superOnBackPressed() {
		super.onBackPressed();
	}
	 //----------------------------------------------------------------------------------------------
	 //													                            showNextQuestion
	public static void showNextQuestion(XQuizGrammarVerbs quiz) {
		// All multiple-choice entries come first; only when questionIndex reaches the end of
		// verbEntries does the sentence stage begin.
		if(quiz.questionIndex<quiz.verbEntries.size()){
			quiz.loadQuestion();
			return;
		}
		if(quiz.setIndex<quiz.questions.size()){
			// setIndex is still 0 only on the move into the sentence stage, so the fade-out of the
			// multiple-choice views runs once. A task with code 4 is posted after delayLong
			// instead of loading here.
			if(quiz.setIndex==0){
				// first sentence question: fade out the multiple choice views first
				quiz.wordsText.animate().alpha(0f).setDuration(quiz.fadeDuration).setListener(new HideViewAnimatorListener(quiz, 0));
				quiz.choiceA.animate().alpha(0f).setDuration(quiz.fadeDuration).setListener(new HideViewAnimatorListener(quiz, 1));
				quiz.choiceB.animate().alpha(0f).setDuration(quiz.fadeDuration).setListener(new HideViewAnimatorListener(quiz, 2));
				quiz.choiceC.animate().alpha(0f).setDuration(quiz.fadeDuration).setListener(new HideViewAnimatorListener(quiz, 3));
				new Handler().postDelayed(new QuizActionTask(quiz, 4), quiz.delayLong);
				return;
			}
			quiz.loadSentenceQuestion();
			return;
		}
		// Reached when both indexes have passed the ends of their lists.
		quiz.finishGrammarTest();
	}
	 //----------------------------------------------------------------------------------------------
	 //													                     	      finishGrammarTest
	//FINISH TEST
	private void finishGrammarTest() {
		// All inputs are disabled so no tap can change the result while finishing.
		okButton.setEnabled(false);
		cancelButton.setEnabled(false);
		for (int i = 0; i < buttonIds.length; i++) {choiceButtons[i].setEnabled(false);}
		quizFinished=true;

		//new test score
		int totalWeighting=80;
		// Nothing is stored when no answer was right, so the saved value for this verb is not
		// overwritten.
		if(score>0){
			// Ten points per correct answer against a weighting of 80, in integer division: score
			// 50 gives 5000 / 80 = 62, and score 80 gives 100.
			percentScore=((score*100)/totalWeighting);
			prefs=this.getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
			String keyValue=prefs.getString(prefKey, "0");
			// updateScoreAt combines the new percentage with the stored string at position
			// verbIndex; the result replaces the whole string under prefKey.
			String result=XmlDataHelper.updateScoreAt(percentScore, keyValue, verbIndex);
			SharedPreferences.Editor editor=prefs.edit();editor.putString(prefKey,result);editor.commit();
		}	

		// With quizFinished set, onBackPressed skips the dialog and posts a task with code 0 after
		// delayLong.
		quizFinished=true;onBackPressed();
	}

	//-----------------------------------------------------------------------------------------------
	//																				showResultDialog
	public final void showResultDialog(){
		int buttonSize;
		
		// The dialog shows the result image and the correct answer.
		View dialogView=getLayoutInflater().inflate(R.layout.d_answer_text, null);
		RelativeLayout relativeLayout=(RelativeLayout)dialogView.findViewById(R.id.rLayoutD);
		ImageView drawImage=(ImageView)dialogView.findViewById(R.id.iDisplayD);	
		TextView messageText=(TextView)dialogView.findViewById(R.id.tTextD);
		ImageView dismissButton=(ImageView)dialogView.findViewById(R.id.bDismissD);
		
		if(darkMode){
			relativeLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
			drawImage.setBackgroundResource(R.drawable.a_rt_r16p16_g60);
			messageText.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
			messageText.setTextColor(getResources().getColor(R.color.grey_3));
		}
		if(largeLayout){messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);}
		
		// resultImageName is set by whichever code just scored the answer, so this method must run
		// after that step.
		drawImage.setImageResource(getResources().getIdentifier(resultImageName, "drawable", getPackageName()));
		messageText.setText(correctAnswer);
		// The local buttonSize shadows the field; it is copied from the field to size the dismiss
		// button.
		buttonSize=this.buttonSize;
		
		dismissButton.requestLayout();
		dismissButton.getLayoutParams().height=buttonSize;	dismissButton.getLayoutParams().width=buttonSize;
		
		AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(this);
		// This method only creates infoDialog and does not call show() itself; a QuizActionTask
		// with code 5 is posted after delayLong.
		infoDialog=dialogBuilder.create();
		infoDialog.setCancelable(false);
		infoDialog.setView(dialogView);
		infoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		// The same delayLong is used to delay the result sound when dialogs are on.
		new Handler().postDelayed(new QuizActionTask(this, 5), delayLong);
		dismissButton.setOnClickListener(new GrammarDialogClickListener(this, 0));
	}
	//-----------------------------------------------------------------------------------------------
	//																	           	    showGoBackDialog
	@Override
    public final void onBackPressed() {
		// While the quiz runs, Back asks for confirmation instead of leaving; both dialog buttons
		// are handled by GrammarDialogClickListener with codes 1 and 2.
		if(!quizFinished){
			int buttonSize;

			View dialogView=getLayoutInflater().inflate(R.layout.d_back_menu, null);
			RelativeLayout relativeLayout=(RelativeLayout)dialogView.findViewById(R.id.rLayoutB);
			ImageView menuButton=(ImageView)dialogView.findViewById(R.id.bMenu);
			ImageView dismissButton=(ImageView)dialogView.findViewById(R.id.bDismissB);
			
			if(darkMode){
				relativeLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
			}
			// Both dialog icons take menuIconSize, which depends on largeLayout.
			buttonSize=menuIconSize; 
			menuButton.requestLayout();	menuButton.getLayoutParams().height=buttonSize;	menuButton.getLayoutParams().width=buttonSize;
			buttonSize=menuIconSize;
			dismissButton.requestLayout();	dismissButton.getLayoutParams().height=buttonSize;	dismissButton.getLayoutParams().width=buttonSize;

			AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(this);
			backDialog=dialogBuilder.create();
			backDialog.setCancelable(false);
			backDialog.setView(dialogView);
			backDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			backDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;

			// The dialog is shown before listeners are attached; it cannot be cancelled, so only
			// its two buttons close it.
			backDialog.show();
			menuButton.setOnClickListener(new GrammarDialogClickListener(this, 1));
			dismissButton.setOnClickListener(new GrammarDialogClickListener(this, 2));
		}else{
			// After finishing, leaving is delayed by delayLong through a task with code 0.
			new Handler().postDelayed(new QuizActionTask(this, 0),delayLong);
		}
	}
	//-----------------------------------------------------------------------------------------------
	//																			       showToast
	public final void showToast(final String message){
		// A custom message shown as a non-cancelable dialog.
		View toastView=getLayoutInflater().inflate(R.layout.d_toast, null);
		TextView toastText=(TextView)toastView.findViewById(R.id.toast_text);
		toastText.setText(message);

		AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(this);
		toastDialog=dialogBuilder.create();
		toastDialog.setCancelable(false);
		toastDialog.setView(toastView);
		toastDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);	
		
		toastDialog.show();
		// A task with code 1 is posted after 1000 ms.
		new Handler().postDelayed(new QuizActionTask(this, 1), 1000);
	}
	//-----------------------------------------------------------------------------------------------
	//																		   				 handleChoice
	public final void handleChoice(final String choice, final Button button) {
		// Raised first so the next showNextQuestion call loads the following entry; answered
		// blocks a second tap on this question.
		questionIndex++;
		answered = true;
		// Plain string equality with correctAnswer; loadQuestion set the choice texts to the same
		// string objects.
		if (choice.equals(correctAnswer)) {
			score += 10;
			resultImageName = "a_bunnysml";
			playResultSound(true);
			// On a correct pick wrongLog records the correct answer; on a wrong pick it records
			// the chosen text.
			wrongLog = wrongLog + correctAnswer + ",,";
			button.setBackgroundResource(R.drawable.a_multi_o);
		} else {
			resultImageName = "a_bunnysad";
			playResultSound(false);
			wrongLog = wrongLog + choice + ",,";
			button.setBackgroundResource(R.drawable.a_multi_p);
			
			// After a wrong pick the correct button is also highlighted, using the index recorded
			// in loadQuestion.
			if (correctButtonIndex == 1) {
				choiceA.setBackgroundResource(R.drawable.a_multi_o);
			} else if (correctButtonIndex == 2) {
				choiceB.setBackgroundResource(R.drawable.a_multi_o);
			} else if (correctButtonIndex == 3) {
				choiceC.setBackgroundResource(R.drawable.a_multi_o);
			}
		}
		// These two logs get one record per question whatever the outcome.
		scoreLog = scoreLog + correctAnswer + ",,";
		sentenceLog = sentenceLog + currentQuestion + ",,";	
		
		// Each answer advances the bar by one step, whether right or wrong.
		progressSteps += wordWidth;
		updateProgressBar();
		
		// With result dialogs on, the dialog path continues the quiz; otherwise a task with code 2
		// is posted after delayLong.
		if (!showAnswers) {
			showResultDialog();
		} else {
			new Handler().postDelayed(new QuizActionTask(this, 2), delayLong);
		}
	}
	//-----------------------------------------------------------------------------------------------
	//																		   				 onWordTapped
	public final void onWordTapped(Button tappedButton) {
		// A tapped button is disabled so each word is used once. Cancel re-enables them all.
		chosenCount += 1;
		tappedButton.setBackgroundResource(R.drawable.a_multi_p);
		tappedButton.setEnabled(false);
		lastTappedWord = tappedButton.getText().toString();	
		builtAnswer = builtAnswer + lastTappedWord;
		if(chosenCount<wordCount){builtAnswer = builtAnswer+" ";}
		sentenceText.setText(builtAnswer);
	}
	//-----------------------------------------------------------------------------------------------
	//													          	   buildStatusMessage
	public final String buildStatusMessage(final String functionPart, final boolean isEnabled) {
	    // Builds text such as "label: on/off", taking the on/off word from a string resource whose
	    // name AppUtilsKt gives for the language and flag.
	    return functionPart + ": "
	        + getString(getResources().getIdentifier(AppUtilsKt.getOnOffFlagName(languageKey, isEnabled), "string", getPackageName()));
	}
	//-----------------------------------------------------------------------------------------------
	//								                                                      Override_onClick
	 @Override
	public void onClick(View view) {
		// Dispatch by view id; the toolbar, Next, OK, Cancel, the three choices and the ten word
		// buttons all route here.
		int id=view.getId();
		switch (id)  {
			case R.id.iGoBack:onBackPressed();
			break;
			case R.id.bNext:
				// Next is disabled at once so a second tap cannot restart the stage. The info
				// views are hidden, and the score bar, toolbar icons and question views fade in
				// from alpha 0.
				nextButton.setEnabled(false);
				titleView.setVisibility(View.INVISIBLE);nextButton.setVisibility(View.INVISIBLE);grammarLayout.setVisibility(View.INVISIBLE);
				infoText.setVisibility(View.INVISIBLE);exampleText.setVisibility(View.INVISIBLE);wordText.setVisibility(View.INVISIBLE);
				
				scoreBar.setAlpha(0);totalBar.setAlpha(0);backgroundBar.setAlpha(0);soundButton.setAlpha(0);answersButton.setAlpha(0);
				scoreBar.setVisibility(View.VISIBLE);totalBar.setVisibility(View.VISIBLE);backgroundBar.setVisibility(View.VISIBLE);soundButton.setVisibility(View.VISIBLE);answersButton.setVisibility(View.VISIBLE);
				scoreBar.animate().alpha(1f).setDuration(nextFadeDuration).setListener(null);
				totalBar.animate().alpha(1f).setDuration(nextFadeDuration).setListener(null);
				backgroundBar.animate().alpha(1f).setDuration(nextFadeDuration).setListener(null);
				soundButton.animate().alpha(1f).setDuration(nextFadeDuration).setListener(null);
				answersButton.animate().alpha(1f).setDuration(nextFadeDuration).setListener(null);
				
				wordsText.setAlpha(0);choiceA.setAlpha(0);choiceB.setAlpha(0);choiceC.setAlpha(0);
				wordsText.setVisibility(View.VISIBLE);choiceA.setVisibility(View.VISIBLE);choiceB.setVisibility(View.VISIBLE);choiceC.setVisibility(View.VISIBLE);
				wordsText.animate().alpha(1f).setDuration(nextFadeDuration).setListener(null);
				choiceA.animate().alpha(1f).setDuration(nextFadeDuration).setListener(null);
				choiceB.animate().alpha(1f).setDuration(nextFadeDuration).setListener(null);
				choiceC.animate().alpha(1f).setDuration(nextFadeDuration).setListener(null);
				
				// Loads the first multiple-choice question; questionIndex is still 0 here.
				loadQuestion();
			break;
			case R.id.iSounds:
				// The new value is saved at once, the icon is updated and a confirmation message
				// is shown.
				soundsOff=!soundsOff;
		    	String soundsOffString = getString(R.string.sounds_off);
				prefs=getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
				// The flag is saved under the text of the sounds_off string resource, the same key
				// onCreate reads.
				QuizUtils.savePreferenceBoolean(prefs, soundsOffString, soundsOff);
				soundButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff),"drawable", getPackageName()));
				String functionType = getString(getResources().getIdentifier("is_gs_"+languageKey,"string", getPackageName()));
				String fullMessage = buildStatusMessage(functionType, soundsOff);
				showToast(fullMessage);
			break;
			case R.id.iAnswers:
				// Same steps as the sound toggle, for showing result dialogs; the flag is saved
				// under the answers_off key that onCreate reads.
				showAnswers=!showAnswers;
				String answersOffString = getString(R.string.answers_off);
				prefs=getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
				QuizUtils.savePreferenceBoolean(prefs, answersOffString, showAnswers);
				answersButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(showAnswers),"drawable", getPackageName()));
				functionType = getString(getResources().getIdentifier("is_sa_"+languageKey,"string", getPackageName()));
				fullMessage = buildStatusMessage(functionType, showAnswers);
				showToast(fullMessage);
			break;
			// Each word button passes its own entry in choiceButtons, at the same index as its id
			// in buttonIds.
			case R.id.button1:onWordTapped(choiceButtons[0]);
			break;
			case R.id.button2:onWordTapped(choiceButtons[1]);
			break;
			case R.id.button3:onWordTapped(choiceButtons[2]);
			break;
			case R.id.button4:onWordTapped(choiceButtons[3]);
			break;
			case R.id.button5:onWordTapped(choiceButtons[4]);
			break;
			case R.id.button6:onWordTapped(choiceButtons[5]);
			break;
			case R.id.button7:onWordTapped(choiceButtons[6]);
			break;
			case R.id.button8:onWordTapped(choiceButtons[7]);
			break;
			case R.id.button9:onWordTapped(choiceButtons[8]);
			break;
			case R.id.button10:onWordTapped(choiceButtons[9]);
			break;
			case R.id.buttonA:
				// The answered guard ignores taps after a choice is made until loadQuestion resets
				// it.
				if(!answered){handleChoice(choiceTextA, choiceA);}
			break;
			case R.id.buttonB:
				if(!answered){handleChoice(choiceTextB, choiceB);}
			break;
			case R.id.buttonC:
				if(!answered){handleChoice(choiceTextC, choiceC);}
			break;
			case R.id.bOk:
				// OK is disabled first so a sentence cannot be scored twice; loadSentenceQuestion
				// enables it again.
				answered=true;
				okButton.setEnabled(false);
				cancelButton.setEnabled(false);
				// Exact string match: words must be in the right order with single spaces and no
				// trailing space.
				if (builtAnswer.equals(correctAnswer)) {
					sentenceLog = sentenceLog + currentQuestion + ",,";
					scoreLog = scoreLog + correctAnswer + ",,";
					wrongLog = wrongLog + correctAnswer + ",,";
					score += 10;
					resultImageName = "a_bunnysml";
					playResultSound(true);
				} else {
					sentenceLog = sentenceLog + currentQuestion + ",,";
					scoreLog = scoreLog + correctAnswer + ",,";
					// A wrong sentence is logged with a space before the separator, unlike the
					// other records.
					wrongLog = wrongLog + builtAnswer + " ,,";
					resultImageName = "a_bunnysad";
					playResultSound(false);
				}
				// Same one-step progress as in the multiple-choice stage.
				progressSteps += wordWidth;
				updateProgressBar();
				// Raised before the dialog or task runs, so the next showNextQuestion call loads
				// the following sentence or finishes.
				setIndex += 1;
				// As in handleChoice, but the delayed task uses code 3.
				if (!showAnswers) {
					showResultDialog();
				} else {
					new Handler().postDelayed(new QuizActionTask(this, 3), delayLong);
				}
			break;
			// Clears the partial sentence so the user can start over with the same words.
			case R.id.bCancel:
				chosenCount = 0;
				builtAnswer = "";
				sentenceText.setText(builtAnswer);
				
				// Only the first wordCount buttons are reset; the rest stay hidden from
				// loadSentenceQuestion.
				for (int i = 0; i < wordCount; i++) {
					choiceButtons[i].setBackgroundResource(R.drawable.a_multi_bx);
					choiceButtons[i].setEnabled(true);
				} 
		    break;
		}
	}

}
