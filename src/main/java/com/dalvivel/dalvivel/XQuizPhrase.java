/*
 * Runs a phrase-building quiz in which the learner rebuilds a shuffled phrase by tapping its words
 * in order. onCreate reads the phrases for the chosen set from an XML resource, shuffles them,
 * sizes the views from the screen metrics and loads the first phrase. Each tap on a word appends
 * it to the typed answer. OK compares that answer with the phrase with its spaces removed, adds 10
 * points when they match, grows the score bar and advances phraseIndex. The public fields act as
 * shared state for the helper runnables and dialog listeners, which receive this activity and an
 * integer code. Once phraseIndex reaches 10, nextOrFinish stores the score in SharedPreferences
 * and takes the finished back path.
 */
package com.dalvivel.dalvivel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import android.app.Activity;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;

import androidx.core.view.ViewCompat;

import app.quiz.ActivityTransitions2;
import app.quiz.PaddingInsetsListener;
import app.quiz.PhraseDialogClickListener;
import app.quiz.PhraseQuizRunnable;
import app.quiz.QuizUtils;
import app.quiz.SoundLoadCounter;
import app.quiz.SoundRunnable;

import app.resources.AppUtilsKt;

import app.util.XmlDataHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XQuizPhrase extends Activity implements View.OnClickListener 
{
	public static final int DEFAULT_VALUE = 0;

	//shared prefs
	public SharedPreferences prefs;
	/**
	 * Initially read from the app_language string, then replaced in onCreate by the saved language
	 * preference, which defaults to "en"; it picks the localized toast and on/off strings.
	 */
	public String languageCode;
	public boolean answersOff;
	/**
	 * Defaults to true when no preference is saved, so sounds start off on a fresh install.
	 */
	public boolean soundsOff;
	
	//app info
	public String grammarType;
	/**
	 * Resource strings used as keys: setKey for the set index extra, progressKey for the saved
	 * score string.
	 */
	public String setKey;
	public String progressKey;
	public int setIndex;
	/**
	 * Set by nextOrFinish just before it calls onBackPressed, so that call takes the delayed exit
	 * path instead of showing the back menu.
	 */
	public boolean finished;
	public boolean darkMode;
	public boolean largeLayout;
	
	//score bar
	public RelativeLayout scoreBar;
	/**
	 * Bar geometry in pixels: barWidth = unitWidth * 10 + barPadding, and each answered phrase
	 * adds unitWidth to progressWidth.
	 */
	public int barWidth;
	public int unitWidth;
	public int progressWidth;
	public int barPadding;
	public TextView scoreText;
	public TextView totalView;
	public TextView barBackground;
	public int score;
	/**
	 * Only written when a quiz ends with a score above zero; it is the value passed to the stored
	 * progress string.
	 */
	public int lastScore;
	
	//for layout
	public ScrollView scrollView;
	public ImageView goBackButton;
	public ImageView soundsButton;
	public ImageView answersButton;
	public TextView topView;
	public ImageView okButton;
	public ImageView cancelButton;
	public TextView sentenceView;
	/**
	 * Sizes derived from the screen in onCreate: iconSize is one eighth of the width, dismissSize
	 * one tenth of the height.
	 */
	public int iconSize;
	public int dismissSize;
	
	//dialogs
	public AlertDialog answerDialog;
	public AlertDialog toastDialog;
	public AlertDialog backDialog;
	/**
	 * One fifth of the screen width with the large layout and one quarter otherwise; it sizes the
	 * back menu icons.
	 */
	public int menuIconSize;
	
	//for sounds
	public SoundPool soundPool;
	/**
	 * Only these two ids are kept from the four loads in onResume, and they are replaced every
	 * time the pool is rebuilt.
	 */
	public int correctSoundId;
	public int wrongSoundId;
	public int loadedSounds;
	public boolean soundsReady;

	//grammar data
	public ArrayList phrases;
	public int phraseIndex;
	/**
	 * Index i of answerButtons holds the view for buttonIds[i], and onClick relies on that same
	 * index mapping.
	 */
	public final Button[] answerButtons = new Button[10];
	public final int buttonCount = 10;
	public final int[] buttonIds = 
		{
		R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5,
		R.id.button6, R.id.button7, R.id.button8, R.id.button9, R.id.button10
		};
	/**
	 * expectedAnswer is the current phrase with every space removed. typedAnswer is the tapped
	 * words joined with no gaps, and typedAnswerSpaced is the same words each followed by a space,
	 * for display.
	 */
	public String expectedAnswer;
	public int wordCount;
	public String currentPhrase = "";
	public String lastWord = "";
	/**
	 * Each record is appended with a ",," separator after every OK press.
	 */
	public String phraseHistory = "";
	public String phraseHistoryCopy = "";
	public String answerHistory = "";
	public String typedAnswer;
	public String typedAnswerSpaced;
	
	//animation info
	public final long longDelay = 1200;
	/**
	 * Set by scheduleNext: 1200 ms when the answer dialog is used, 200 ms otherwise.
	 */
	public long feedbackDelay = 200;
	public String resultDrawable;
	
	//next question, or save the scores once the quiz is over
	public static void nextOrFinish(XQuizPhrase quiz)
	{
		// onClick increments phraseIndex before a runnable is posted, so this counts the phrases
		// already answered. A quiz is ten phrases, which means the set needs at least ten parsed
		// entries.
		if(quiz.phraseIndex < 10)
		{
			quiz.loadPhrase();
			return;
		}
		// Disables all input so no tap can change the state while the delayed exit runs.
		quiz.okButton.setEnabled(false);
		quiz.cancelButton.setEnabled(false);
		for (int i = 0; i < quiz.buttonIds.length; i++)
	    {
			quiz.answerButtons[i].setEnabled(false);
	    }
		
		//save score for this set
		if(quiz.score > 0)
		{
			quiz.lastScore = quiz.score;
			quiz.prefs = quiz.getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
			String setScores = quiz.prefs.getString(quiz.progressKey, "0");
			String updatedScores = XmlDataHelper.updateScoreAt(quiz.lastScore, setScores, quiz.setIndex);
			SharedPreferences.Editor editor = quiz.prefs.edit();
			editor.putString(quiz.progressKey, updatedScores);
			// commit writes synchronously, so the score is stored before the activity starts to
			// leave.
			editor.commit();
		}
		
		quiz.finished = true;
		quiz.onBackPressed();
	}
	
	public static void exitQuiz(XQuizPhrase quiz)
	{
		// Goes straight to the platform back behaviour; the overridden onBackPressed would show
		// the menu or post another delayed exit.
		quiz.superOnBackPressed();
	}
	
    @Override
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		//full screen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        //prefs
        languageCode = getString(R.string.app_language );
		setKey = getString(R.string.set_no);		
		progressKey = getString(R.string.sp_keyphq);	
		prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
		answersOff = prefs.getBoolean(getString(R.string.answers_off), false);
		largeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
		soundsOff = prefs.getBoolean(getString(R.string.sounds_off), true);
		languageCode = prefs.getString(getString(R.string.sp_keylang), "en");
		darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
		
		//app info
		Bundle extras = getIntent().getExtras(); 
		if(extras != null) 
		{
			// Without extras, setIndex keeps its default of 0 and the first set is used.
			setIndex = extras.getInt(setKey, 0);
			grammarType = extras.getString("GRAMMAR_TYPE", "phrase_quiz");
		}
		
		//get grammar data
		String[] setArraysenEN = getResources().getStringArray(getResources()
				.getIdentifier("squiz_en", "array", getPackageName()));
		// The set's English name with spaces removed is the XML tag name to collect. For example,
		// an entry "Daily Life" would match <DailyLife ...> tags.
		String setName = setArraysenEN[setIndex]
				.replace(" ", "");
		int resID = getResources().getIdentifier("game_phrasequiz",
				"xml", getPackageName());
		XmlResourceParser parser = getResources().getXml(resID);
		ArrayList<HashMap<String,String>> dataList = new ArrayList<>();
				
		//parse xml
		try {
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) 
			{
				if(event == XmlPullParser.START_TAG) 
				{
					String name = parser.getName();
					// Every start tag with the set name becomes one entry, and only its first
					// attribute is stored.
					if(name.equals(setName)) 
					{
						HashMap<String,String> map = new HashMap<>();
						map.put(parser.getAttributeName(0), parser.getAttributeValue(0));
						dataList.add(map);
					}
				}
				event = parser.next();
			}
		} catch (IOException | XmlPullParserException ignored) {}
		finally
		{
			parser.close();
		}

		phrases = dataList;
		// The list is shuffled, so each run asks the set's phrases in a different order, taken
		// from index 0 upward.
		Collections.shuffle(phrases);
		
		//get screen info	
		DisplayMetrics dMetrics = getResources().getDisplayMetrics();
		int screenWidth = dMetrics.widthPixels;
		int screenHeight = dMetrics.heightPixels;

		//dynamic sizes for view objects
		iconSize = screenWidth / 8;
		dismissSize = screenHeight / 10;
		
		if(largeLayout)
			menuIconSize = screenWidth / 5;
		else
			menuIconSize = screenWidth / 4;
		
		//score bar
		unitWidth = screenWidth / 3 / buttonCount;
		if(screenWidth < 800)
			barPadding = 40;
		else
			barPadding = 80;
		
		barWidth = unitWidth * buttonCount + barPadding; 
				
		//view objects
		setContentView(R.layout.z_phrase_q_en);	
		scrollView = findViewById(R.id.scrollView);
		goBackButton = findViewById(R.id.iGoBack);
		soundsButton = findViewById(R.id.iSounds);
		answersButton = findViewById(R.id.iAnswers);
		topView = findViewById(R.id.tTop);
		okButton = findViewById(R.id.bOk);
		cancelButton = findViewById(R.id.bCancel);
		sentenceView = findViewById(R.id.tSentence);

		for (int i = 0; i < buttonIds.length; i++)
	    {
			answerButtons[i] = findViewById(buttonIds[i]);
	    }

		//dark mode colors
		if(darkMode)
		{
			getWindow().setNavigationBarColor(
					  getResources().getColor(R.color.grey_75));
			getWindow().setStatusBarColor(
					  getResources().getColor(R.color.grey_75));
			scrollView.setBackgroundColor(
					  getResources().getColor(R.color.grey_75));
			sentenceView.setBackgroundResource(R.drawable.a_rt_r8p4_g60);
			sentenceView.setTextColor(
					  getResources().getColor(R.color.grey_3));
		}
		else
		{
			getWindow().setNavigationBarColor(
					  getResources().getColor(R.color.grey_20));
			getWindow().setStatusBarColor(
					  getResources().getColor(R.color.grey_20));
			scrollView.setBackgroundColor(
					  getResources().getColor(R.color.grey_6));	
			sentenceView.setBackgroundResource(R.drawable.a_rt_r8p4_w98);
			sentenceView.setTextColor(
					  getResources().getColor(R.color.grey_60));
		}
		
		//sound button init
		int iconVnum = getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff),
				"drawable", getPackageName());
		soundsButton.setBackgroundResource(iconVnum);
		
		//answer button init
		iconVnum = getResources().getIdentifier(AppUtilsKt.getSquareIconName(answersOff),
				"drawable", getPackageName());
		answersButton.setBackgroundResource(iconVnum);
		
		//set view sizes
		goBackButton.requestLayout();
		goBackButton.getLayoutParams().height = iconSize;
		goBackButton.getLayoutParams().width = iconSize;
		
		soundsButton.requestLayout();
		soundsButton.getLayoutParams().height = iconSize;
		soundsButton.getLayoutParams().width = iconSize;
		
		answersButton.requestLayout();
		answersButton.getLayoutParams().height = iconSize;
		answersButton.getLayoutParams().width = iconSize;

		scoreBar = findViewById(R.id.rScoreBar);
		scoreText = scoreBar.findViewById(R.id.tScoreText);
		totalView = scoreBar.findViewById(R.id.tTotal);
		barBackground = scoreBar.findViewById(R.id.tBkgd);
		scoreBar.getLayoutParams().width = barWidth + 4;
		// The score text is hidden, and only the bar widths show progress.
		scoreText.setVisibility(View.INVISIBLE);
		// progressWidth is 0 here, so the filled part starts at zero width.
		updateProgressBar();
		topView.requestLayout();
		topView.getLayoutParams().height = dismissSize;
		topView.getLayoutParams().width = dismissSize;
		topView.setVisibility(View.INVISIBLE);
		okButton.requestLayout();
		okButton.getLayoutParams().height = dismissSize;
		okButton.getLayoutParams().width = dismissSize;
		cancelButton.requestLayout();
		cancelButton.getLayoutParams().height = dismissSize;
		cancelButton.getLayoutParams().width = dismissSize;
		
		//larger fonts for the large layout
		if (!largeLayout)
		{
			scoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
			sentenceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
		}
		else
		{
			scoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
			sentenceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);
		}

		for (int i = 0; i < buttonIds.length; i++)
	    {
			if(!largeLayout)
				answerButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
			else
				answerButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34);

			answerButtons[i].setOnClickListener(this);
	    }
		
		//scrollView apply window padding
		int leftPadding = scrollView.getPaddingLeft();
	    int topPadding = scrollView.getPaddingTop();
	    int rightPadding = scrollView.getPaddingRight();
	    int bottomPadding = scrollView.getPaddingBottom();
	    
	    ViewCompat.setOnApplyWindowInsetsListener(scrollView,
	    	     new PaddingInsetsListener(leftPadding, topPadding, 
	    	    		 rightPadding, bottomPadding, 12));
				
		//load first question
		loadPhrase();
		
		goBackButton.setOnClickListener(this);
		soundsButton.setOnClickListener(this);
		answersButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		answersButton.setOnClickListener(this);

		if (android.os.Build.VERSION.SDK_INT
				>= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
		{
			// The slide-in transition is only applied on Android 14 (API 34) and later.
			ActivityTransitions2.slideInRight(this);
		}
	}

	@Override
	public final void onResume()
	{
		super.onResume();
		// A new pool is built on every resume because onPause releases it. The four loads are
		// asynchronous, and the load-complete listener is given this activity.
		soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), 1);
		
		soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 22));
		
		soundPool.load(this, R.raw.a_win, 1);
		soundPool.load(this, R.raw.a_defeat, 1);
		correctSoundId = soundPool.load(this, R.raw.a_correct, 1);
		wrongSoundId = soundPool.load(this, R.raw.a_wrong, 1);
	}
	
	@Override
	public final void onPause()
	{
		// The pool is released and the field cleared so nothing plays from a released pool;
		// onResume builds a fresh one.
		if (soundPool != null)
		{
			soundPool.release();
			soundPool = null;
		}
		// The toast and back menu are dismissed while pausing. The answer dialog stays open,
		// since its button is the only way on to the next question.
		if(toastDialog != null && toastDialog.isShowing())
			toastDialog.dismiss();
		if(backDialog != null && backDialog.isShowing())
			backDialog.dismiss();
		super.onPause();
	}
	
	public final String withLabel(String base, boolean yn)
	{
	    // Produces "base: " followed by the localized on/off word, which is looked up by resource
	    // name from the language code and the flag.
	    return new StringBuilder(base + ": ")
	            .append(getString(getResources().getIdentifier(AppUtilsKt.getOnOffFlagName(languageCode, yn), "string", getPackageName())))
	            .toString();
	}

	public final void showToast(String text)
	{
	    View view = getLayoutInflater().inflate(R.layout.d_toast, null);

	    TextView toast_txt = view.findViewById(R.id.toast_text);
	    toast_txt.setText(text);

	    // The dialog is kept in toastDialog so onPause can dismiss it. A new toast replaces the
	    // reference to the previous one.
	    toastDialog = new AlertDialog.Builder(this).create();
	    toastDialog.setCancelable(false);
	    toastDialog.setView(view);

	    toastDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

	    AlertDialog d = toastDialog;
	    d.show();
	    // One second after showing, a PhraseQuizRunnable with code 3 is posted on the dialog's
	    // decor view.
	    d.getWindow().getDecorView().postDelayed(
	            new PhraseQuizRunnable(this, 3),
	            1000
	    );
	}
	
	public final void selectWord( Button b )
	{
		b.setBackgroundResource(R.drawable.a_multi_p);
		// Disabling the button lets each word be used only once until Cancel re-enables it.
		// Example: tapping "ni", "hao", "ma" gives typedAnswer "nihaoma" and typedAnswerSpaced "ni
		// hao ma ".
		b.setEnabled(false);
		lastWord = b.getText().toString();
		typedAnswer = typedAnswer + lastWord;
		typedAnswerSpaced = new StringBuilder().append(typedAnswerSpaced).append(lastWord).append(" ").toString();
		sentenceView.setText(typedAnswerSpaced);
	}
	
	public final void scheduleNext(boolean answerCorrect)
	{
		// The longer delay matches the time before the answer dialog step in onClick; with answers
		// off the sound comes after 200 ms.
		if(!answersOff)
			feedbackDelay = longDelay;
		else
			feedbackDelay = 200;
		// With sounds off nothing is posted, so the result sound is the only work scheduled here.
		if(!soundsOff)
			new Handler().postDelayed(new SoundRunnable(this, answerCorrect, 6), feedbackDelay);
	}
	
	//load new question
	public final void loadPhrase()
	{
		// Reads the phrase at phraseIndex, so the caller must keep phraseIndex below the list
		// size.
		currentPhrase = (String) ((HashMap)phrases.get(phraseIndex)).get("ph");
		expectedAnswer = "";
		typedAnswerSpaced = "";
		typedAnswer = "";
		
		// Strips the spaces one character at a time. Example: "ni hao ma" gives expectedAnswer
		// "nihaoma", which is what the tapped words concatenate to.
		for(int i = 0; i < currentPhrase.length(); i++)
		{
			if(!currentPhrase.substring(i, i + 1).equals(" "))
				expectedAnswer = expectedAnswer + currentPhrase
						.substring(i, i + 1);
		}
					
		String[] phraseWords = currentPhrase.split(" ");
		ArrayList<String> wordList = new ArrayList<>(Arrays
				.asList(phraseWords));
		Collections.shuffle(wordList);
		// One button per word. Buttons past wordCount are hidden, and only the first ten words of
		// a phrase can be shown.
		wordCount = phraseWords.length;
		
		for (int i = 0; i < buttonIds.length; i++)
	    {
			if(i < wordCount)
			{
				answerButtons[i].setVisibility(View.VISIBLE);
				answerButtons[i].setEnabled(true);
				answerButtons[i].setText(wordList.get(i));
				answerButtons[i].setBackgroundResource(R.drawable.a_multi_bx);
			}
			else
			{
				answerButtons[i].setVisibility(View.INVISIBLE);
			}
	    }
		
		sentenceView.setText(typedAnswerSpaced);
		// Re-enables OK and Cancel, which onClick disabled while the last answer was being
		// handled.
		okButton.setEnabled(true);
		cancelButton.setEnabled(true);
	}
	
	public final void updateProgressBar() 
	{
		barBackground.setWidth(barWidth);
		
		// Example with barWidth 440, unitWidth 36 and barPadding 80: zero answers give width 0,
		// one answer gives 116, and ten answers give 80 + 360 = 440.
		if(progressWidth == 0)
			totalView.setWidth(0);
		else if(progressWidth == barWidth)
			totalView.setWidth(barWidth);
		else
			totalView.setWidth(barPadding + progressWidth);
	}
	
	@Override
    public final void onBackPressed() 
    {
    	// While the quiz runs, back shows a non-cancelable menu whose two icons get
    	// PhraseDialogClickListener codes 1 and 2. backDialog is kept so onPause can dismiss it.
    	if(!finished)
    	{
	    	View layout2 = getLayoutInflater().inflate(R.layout.d_back_menu, 
	        		null);  	
	        RelativeLayout rLayout = layout2.findViewById(R.id.rLayoutB);
	    	ImageView bMenu = layout2.findViewById(R.id.bMenu);
	    	ImageView bDismiss = layout2.findViewById(R.id.bDismissB);

	    	//dark mode colors
			if(darkMode)
			{
				rLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
			}
	    	
	    	//set view sizes
			int vSize = menuIconSize;
			bMenu.requestLayout();
			bMenu.getLayoutParams().height = vSize;
			bMenu.getLayoutParams().width = vSize;
	       
	    	vSize = menuIconSize;
	    	bDismiss.requestLayout();
	       
	    	bDismiss.getLayoutParams().height = vSize;
	    	bDismiss.getLayoutParams().width = vSize;

	       
	       backDialog = new AlertDialog.Builder(this).create();
	       backDialog.setCancelable(false);
	       backDialog.setView(layout2);
	       
	       backDialog.getWindow().setBackgroundDrawableResource(
	    		   android.R.color.transparent);
	       backDialog.getWindow().getAttributes().windowAnimations = 
	    		   R.style.dialog_animation;
	       backDialog.show();
	       
	       bMenu.setOnClickListener(new PhraseDialogClickListener(this, 1));
	       bDismiss.setOnClickListener(new PhraseDialogClickListener(this, 2));               
    	}
    	else
    	{
    		// After the quiz ends, a PhraseQuizRunnable with code 2 is posted after longDelay,
    		// which gives the last feedback time to play.
    		new Handler().postDelayed(
    				new PhraseQuizRunnable(this, 2), longDelay);
    	}
    }
    
	private void superOnBackPressed()
	{
		super.onBackPressed();
	}
    
	@Override 
	public void onClick(View view)  
    {		  
	    // Word button cases map each view id to the answerButtons slot at the same index as in
	    // buttonIds.
	    switch (view.getId())
	    { 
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
	    		// OK and Cancel stay disabled until loadPhrase re-enables them, so a second OK
	    		// press cannot score the same phrase twice.
	    		okButton.setEnabled(false);
	    		cancelButton.setEnabled(false);
	    		
	    		// The match ignores spaces because both sides are joined without gaps.
	    		if(typedAnswer.equals(expectedAnswer))
	    		{
	    			phraseHistory = new StringBuilder().append(phraseHistory).append(currentPhrase).append(",,").toString();
	    			phraseHistoryCopy = new StringBuilder().append(phraseHistoryCopy).append(currentPhrase).append(",,").toString();
	    			answerHistory = new StringBuilder().append(answerHistory).append(currentPhrase).append(",,").toString();
	    			score = score + 10;
	    			resultDrawable = "a_bunnysml";
	    			scheduleNext(true);	    			
	    		}
	    		else
	    		{
	    			phraseHistory = new StringBuilder().append(phraseHistory).append(currentPhrase).append(",,").toString();
	    			phraseHistoryCopy = new StringBuilder().append(phraseHistoryCopy).append(currentPhrase).append(",,").toString();
	    			// A wrong answer records what was typed, spaced and followed by " ,,", while a
	    			// correct one records the phrase itself.
	    			answerHistory = new StringBuilder().append(answerHistory).append(typedAnswerSpaced).append(" ,,").toString();
	    			
	    			resultDrawable = "a_bunnysad";
	    			scheduleNext(false);
	    		}
	    		// Progress grows on every submission, right or wrong, so the bar tracks phrases
	    		// answered and not score.
	    		progressWidth = progressWidth + unitWidth;
	    		updateProgressBar();
	    		// Advanced before any runnable is posted, so later steps already see the next
	    		// index or the count that ends the quiz.
	    		phraseIndex++;
	    		if(!answersOff)
	    		{
					View answer = getLayoutInflater().inflate(
		        		R.layout.d_answer_text, 
		        		null);
					RelativeLayout rLayout = answer.findViewById(R.id.rLayoutD);
			    	ImageView iDisplay = answer.findViewById(R.id.iDisplayD);
			    	TextView tText = answer.findViewById(R.id.tTextD);
			    	ImageView bDismiss = answer.findViewById(R.id.bDismissD);
				   
			    	//dark mode colors
		    		if(darkMode)
		    		{
		    			rLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
		    			iDisplay.setBackgroundResource(R.drawable.a_rt_r16p16_g60);
		    			tText.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
		    			tText.setTextColor(getResources().getColor(R.color.grey_3));
		    		}
			    	
			    	//larger fonts
			    	if(largeLayout)
						tText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
					
					// The face image is found by the drawable name set above, which differs for
					// right and wrong answers.
					int result_vNum = getResources().getIdentifier(resultDrawable, 
							"drawable", getPackageName());
					iDisplay.setImageResource(result_vNum);
					tText.setText(currentPhrase);
					
					int vSize = this.dismissSize;
					bDismiss.requestLayout();
					bDismiss.getLayoutParams().height = vSize;
					bDismiss.getLayoutParams().width = vSize;
			       
			    	// The dialog is built and stored in answerDialog here but not shown in this
			    	// method. After longDelay, a PhraseQuizRunnable with code 1 is posted, and the
			    	// dismiss icon gets PhraseDialogClickListener code 0.
			    	answerDialog = new AlertDialog.Builder(this).create();
			    	answerDialog.setCancelable(false);
			    	answerDialog.setView(answer);
			       
			    	answerDialog.getWindow().setBackgroundDrawableResource(
							android.R.color.transparent);
			       												
					new Handler().postDelayed(new PhraseQuizRunnable(this, 1), longDelay);	
				       
			    	bDismiss.setOnClickListener(new PhraseDialogClickListener(this, 0));             
	    		}
	    		else
	    		{
	    			// With answers off there is no dialog, and a PhraseQuizRunnable with code 0 is
	    			// posted after the same longDelay.
	    			new Handler().postDelayed(new PhraseQuizRunnable(this, 0), longDelay);
	    		}
	    		break;
	    	case R.id.bCancel:
	    		typedAnswer = "";
	    		typedAnswerSpaced = "";
	    		sentenceView.setText("");
	    		// Only the first wordCount buttons are reset, which are the ones loadPhrase made
	    		// visible for this phrase.
	    		for (int i = 0; i < wordCount; i++)
	    		{
	    			answerButtons[i].setBackgroundResource(R.drawable.a_multi_bx);
					answerButtons[i].setEnabled(true);
	    		}
	    		break;
    		case R.id.iSounds: 
    			// The toggle is saved immediately, so the next onCreate reads the new value as its
    			// default.
    			soundsOff = !soundsOff;
    			QuizUtils.savePreferenceBoolean(prefs = getSharedPreferences(
		    			  "prefs_string", Context.MODE_PRIVATE), 
		    			  getString(R.string.sounds_off), 
	   	    			  soundsOff);
    					
	       		 int iconVnum= getResources().getIdentifier(
	       				 AppUtilsKt.getSquareIconName(soundsOff),
	       				 "drawable", getPackageName());
				 soundsButton
						.setBackgroundResource(iconVnum);
				 
	    		 // The label string is looked up by the name "is_gs_" plus the language code, so
	    		 // each language needs a matching string resource.
	    		 int misc2 = getResources().getIdentifier(
	    				 "is_gs_" + languageCode, 
		       				 "string", getPackageName());
	    		 String tText = getString(misc2);
	    		 
	       		 tText = withLabel(tText, soundsOff);
	    		 
	       		 showToast(tText);
			     break;
    		case R.id.iGoBack: 
    			onBackPressed();
    			break;
    		case R.id.iAnswers: 
    			// Turning answers off takes effect from the next OK press, which then skips the
    			// answer dialog and shortens the sound delay.
    			answersOff = !answersOff;
    			QuizUtils.savePreferenceBoolean(prefs = getSharedPreferences(
		    			  "prefs_string", Context.MODE_PRIVATE), 
		    			  getString(R.string.answers_off), 
	   	    			  answersOff);
    					
	       		 int iconVnum2 = getResources().getIdentifier(
	       				 AppUtilsKt.getSquareIconName(answersOff),
	       				 "drawable", getPackageName());
				 answersButton
						.setBackgroundResource(iconVnum2);
				 
	    		 // Uses the "is_sa_" prefix with the language code, the same lookup pattern as the
	    		 // sounds toggle.
	    		 int misc3 = getResources().getIdentifier(
	    				 "is_sa_" + languageCode, 
		       				 "string", getPackageName());
	    		 String tText2 = getString(misc3);
	    		 
	       		 tText2 = withLabel(tText2, answersOff);
	    		 
	       		 showToast(tText2);
			     break;    		 
	    }  
    } 
}
