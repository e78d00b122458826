/*
 * Runs one grammar lesson as an activity. It shows the lesson's title and text first. If the
 * lesson has a quiz, it then runs four rounds of three-choice questions, followed by sentence
 * steps where the learner taps shuffled word buttons, and finally saves a percentage score to
 * shared preferences. onCreate reads lesson and quiz entries from XML resources picked by the
 * saved language code, sizes the views from the display and routes every click to onClick.
 * chooseAnswer and the OK branch score each answer and log it, then advanceQuiz chooses the next
 * step from screenState, quizPhase, questionIndex and stepIndex. State is held in public fields so
 * the helper runnables and listeners, which receive the activity, can read and change it.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import app.quiz.ActivityTransitions2;
import app.quiz.GrammarQuizClickListener;
import app.quiz.GrammarQuizRunnable;
import app.quiz.HideViewOnAnimationEnd;
import app.quiz.PaddingInsetsListener;
import app.quiz.QuizItem3;
import app.quiz.QuizUtils;
import app.quiz.SoundLoadCounter;
import app.quiz.SoundRunnable;

import app.resources.AppUtilsKt;

import app.util.XmlDataHelper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XQuizGrammarJA extends Activity implements View.OnClickListener {

	/**
	 * Milliseconds to wait before posting the next step, the answer popup runnable or the closing
	 * runnable.
	 */
	public final long longDelay = 1200;
	/**
	 * Delay before a feedback sound plays; playSound sets it to 1200 when the answer popup is
	 * shown and to 200 when answers are hidden.
	 */
	public long currentDelay = 200;
	public final long fadeOutDuration = 500;
	public final long fadeInDuration = 500;
	public static final int DEFAULT_FLAG = 0;

	/**
	 * Attribute maps of the grammar XML elements for this lesson; only the first entry's title,
	 * info and quiz values are read.
	 */
	public ArrayList<HashMap<String, String>> lessons;
	/**
	 * The first four attributes of each matching quiz XML element, the source for every question
	 * round.
	 */
	public ArrayList<HashMap<String, String>> quizItems;
	/**
	 * The current round of questions, rebuilt by advanceQuiz with a different key pair at each
	 * phase.
	 */
	public ArrayList<QuizItem3> questions;
	/**
	 * Every attribute of the same quiz XML elements, shuffled once in onCreate, indexed by
	 * stepIndex and read with frontKey and backKey.
	 */
	public ArrayList<HashMap<String, String>> quizSentences;

	public TextView titleView, infoView, wordsView, sentenceView;
	public TextView secondWordsView;
	public Button answerButtonA, answerButtonB, answerButtonC;
	public TextView scoreText, topLabel, progressBar;
	public TextView totalBar;
	public ScrollView scrollContainer;

	public ImageView goBackIcon, nextButton, okButton, cancelButton;
	public ImageView soundsIcon, answersIcon;

	public RelativeLayout scoreBar;
	/**
	 * Map keys for the sentence page: frontKey picks the prompt and backKey the sentence to
	 * rebuild. They start as quizLanguage and "rom", and advanceQuiz later switches them to
	 * quizLanguage and "kana2".
	 */
	public String backKey, frontKey;

	/**
	 * Index of the next question in questions; chooseAnswer increments it before advanceQuiz
	 * compares it with the list size.
	 */
	public int questionIndex;
	/**
	 * Number of the answer button, 1 to 3, that holds the right answer for the current question.
	 */
	public int optionCounter;
	public String questionSentence;
	/**
	 * Index into quizSentences of the current sentence, counted from 0 again for each key pair;
	 * the OK branch increments it.
	 */
	public int stepIndex;
	public AlertDialog answerDialog, toastDialog;
	public AlertDialog backDialog;

	/**
	 * promptText is the prompt shown on the sentence page.
	 */
	public String promptText, allPrompts = "";
	public String currentSentence = "";
	/**
	 * allPrompts, correctSentences and wrongSentences each grow by one entry per answer, and each
	 * entry is followed by ",,". Entry n of each log therefore belongs to the same question or
	 * sentence.
	 */
	public String correctSentences = "", wrongSentences = "";

	/**
	 * Right answer text and the three option texts of the current question; chooseAnswer logs the
	 * text of the picked option.
	 */
	public String correctAnswer, optionA, optionB, optionC;
	/**
	 * feedbackImage is the drawable name for the answer popup. typedText is the words picked so
	 * far, joined with no spaces.
	 */
	public String feedbackImage, typedText;
	public String quizLanguage;
	/**
	 * typedAnswer holds the same words with a space after each, for display. expectedAnswer is the
	 * current sentence with every space removed, so typedText can be compared with it.
	 */
	public String selectedWord = "", expectedAnswer, typedAnswer;
	/**
	 * Ten points per right answer; finishQuizAndSaveScores turns it into a percentage with score *
	 * 10 / 18.
	 */
	public int score;
	/**
	 * Set once an option is picked, so later taps on the answer buttons are ignored until
	 * loadQuestion clears it.
	 */
	public boolean answered;
	public int lessonIndex;
	public String scoreKey;
	public int scorePercent;
	/**
	 * Number of words in the current sentence, which is also how many word buttons the cancel
	 * branch re-enables.
	 */
	public int wordCount;
	/**
	 * screenState is 1 on the lesson text, 2 on the question page and 3 on the sentence page.
	 * quizPhase counts question rounds 0 to 3 on page 2 and key pairs 0 to 1 on page 3.
	 */
	public int screenState = 1, quizPhase;

	/**
	 * Pixel sizes worked out from the display metrics in onCreate.
	 */
	public int wordButtonWidth;
	public int iconSize;
	public int smallButtonSize;
	public int rowHeight;
	/**
	 * Width added to the progress bar for each answer.
	 */
	public int pointStep;
	public int barPadding;
	public int barWidth;
	/**
	 * Filled width of the progress bar in pixels, grown by pointStep per answer.
	 */
	public int barProgress;

	public String lessonExtraKey;
	/**
	 * True when the lesson has no quiz; the score is then saved as full marks directly from
	 * onCreate.
	 */
	public boolean noQuizMode;
	public boolean answersHidden;

	/**
	 * Ten word button ids. wordButtons holds the views in the same order, so a sentence can use at
	 * most ten words.
	 */
	public final int[] wordButtonIds = { R.id.button1, R.id.button2, R.id.button3,
			R.id.button4, R.id.button5, R.id.button6, R.id.button7,
			R.id.button8, R.id.button9, R.id.button10 };
	public final Button[] wordButtons = new Button[wordButtonIds.length];

	public boolean soundsLoaded;
	public String languageCode;

	public SoundPool soundPool;
	public boolean soundsOff;

	// sound ids
	public int correctSoundId;
	public int wrongSoundId;
	public int loadedSoundCount;

	// Finished flag
	public boolean finishing;

	public String grammarType;
	public String grammarXmlName;
	public String quizXmlName;
	public boolean largeText;
	public boolean darkMode;
	/**
	 * The "prefs_string" preferences file, which holds the settings, the per-lesson score string
	 * and the five-score history.
	 */
	public SharedPreferences mysp;

	/**
	 * Calls Activity.onBackPressed directly and skips this class's override with its back menu, so
	 * helper classes holding the activity can close it.
	 */
	public static void callSuperBackPressed(XQuizGrammarJA activity) {
		activity.superOnBackPressed();
	}

	// moves on to the next question, the sentence page or the end of the quiz
	public static void advanceQuiz(XQuizGrammarJA activity) {
		// On the question page, the next question of the current round loads while questionIndex
		// is below the round's size. When a round runs out, quizPhase picks the next key pair for
		// QuizItem3.buildQuizItems. onCreate built round one from "rom" and quizLanguage; the
		// later rounds use quizLanguage and "rom", then "kana" and quizLanguage, then quizLanguage
		// and "kana". After the fourth round the sentence page starts.
		if (activity.screenState == 2) {
			if (activity.questionIndex < activity.questions.size()) {
				activity.loadQuestion();
				return;
			}

			if (activity.quizPhase == 0) {
				activity.quizPhase++;
				// questionIndex must be reset before the rebuilt list is used, because
				// loadQuestion reads questions.get(questionIndex).
				activity.questionIndex = 0;
				activity.questions = QuizItem3.buildQuizItems(activity.quizItems,
						activity.quizLanguage, "rom");
				activity.loadQuestion();
				return;
			}

			if (activity.quizPhase == 1) {
				activity.questionIndex = 0;
				activity.quizPhase++;
				activity.questions = QuizItem3.buildQuizItems(activity.quizItems,
						"kana", activity.quizLanguage);
				activity.loadQuestion();
				return;
			}

			if (activity.quizPhase == 2) {
				activity.questionIndex = 0;
				activity.quizPhase++;
				activity.questions = QuizItem3.buildQuizItems(activity.quizItems,
						activity.quizLanguage, "kana");
				activity.loadQuestion();
				return;
			}

			// switch to the sentence page
			activity.screenState = 3;
			// quizPhase is reused on the sentence page to count key pairs, so it restarts at 0
			// here.
			activity.quizPhase = 0;

			// The question views are hidden at once and also faded to alpha 0. Each view's
			// HideViewOnAnimationEnd gets its own index.
			activity.wordsView.setVisibility(View.INVISIBLE);
			activity.answerButtonA.setVisibility(View.INVISIBLE);
			activity.answerButtonB.setVisibility(View.INVISIBLE);
			activity.answerButtonC.setVisibility(View.INVISIBLE);

			activity.wordsView.animate().alpha(0.0f)
					.setDuration(activity.fadeOutDuration)
					.setListener(new HideViewOnAnimationEnd(activity, 3));
			activity.answerButtonA.animate().alpha(0.0f)
					.setDuration(activity.fadeOutDuration)
					.setListener(new HideViewOnAnimationEnd(activity, 4));
			activity.answerButtonB.animate().alpha(0.0f)
					.setDuration(activity.fadeOutDuration)
					.setListener(new HideViewOnAnimationEnd(activity, 5));
			activity.answerButtonC.animate().alpha(0.0f)
					.setDuration(activity.fadeOutDuration)
					.setListener(new HideViewOnAnimationEnd(activity, 6));

			// Views that fade in start at alpha 0 and are made visible before animating.
			// setListener(null) clears any listener left on the view's animator from an earlier
			// fade.
			activity.secondWordsView.setAlpha(0.0f);
			activity.sentenceView.setAlpha(0.0f);
			activity.okButton.setAlpha(0.0f);
			activity.cancelButton.setAlpha(0.0f);
			activity.answerButtonC.setAlpha(0.0f);

			activity.secondWordsView.setVisibility(View.VISIBLE);
			activity.sentenceView.setVisibility(View.VISIBLE);
			activity.okButton.setVisibility(View.VISIBLE);
			activity.cancelButton.setVisibility(View.VISIBLE);

			activity.secondWordsView.animate().alpha(1.0f)
					.setDuration(activity.fadeInDuration).setListener(null);
			activity.sentenceView.animate().alpha(1.0f)
					.setDuration(activity.fadeInDuration).setListener(null);
			activity.okButton.animate().alpha(1.0f)
					.setDuration(activity.fadeInDuration).setListener(null);
			activity.cancelButton.animate().alpha(1.0f)
					.setDuration(activity.fadeInDuration).setListener(null);

			// All ten word buttons fade in here; loadSentenceWords then hides those beyond the
			// sentence's word count.
			for (int i = 0; i < activity.wordButtonIds.length; i++) {
				activity.wordButtons[i].setAlpha(0.0f);
				activity.wordButtons[i].setVisibility(View.VISIBLE);
				activity.wordButtons[i].animate().alpha(1.0f)
						.setDuration(activity.fadeInDuration).setListener(null);
			}

			activity.loadSentenceWords();
			return;
		}

		// On the sentence page, the OK branch has already advanced stepIndex, and each key pair
		// plays three sentences. While stepIndex is below 3, a GrammarQuizRunnable with code 3 is
		// posted after longDelay. Example: after the third OK, stepIndex is 3, so the key pair
		// switches or the quiz ends.
		if (activity.screenState == 3) {
			if (activity.stepIndex < 3) {
				new Handler().postDelayed(new GrammarQuizRunnable(activity, 3),
						activity.longDelay);
				return;
			}

			// After the first pair, prompts stay in quizLanguage and the sentence to rebuild comes
			// from the "kana2" attribute. stepIndex restarts at 0, so quizSentences needs at least
			// three entries.
			if (activity.quizPhase == 0) {
				activity.quizPhase++;
				activity.stepIndex = 0;
				activity.frontKey = activity.quizLanguage;
				activity.backKey = "kana2";
				new Handler().postDelayed(new GrammarQuizRunnable(activity, 4),
						activity.longDelay);
				return;
			}

			// At the end of the second pair, every input is disabled before saving, so no further
			// tap can change the score while closing is pending.
			activity.okButton.setEnabled(false);
			activity.cancelButton.setEnabled(false);
			for (int i = 0; i < activity.wordButtonIds.length; i++) {
				activity.wordButtons[i].setEnabled(false);
			}
			activity.finishQuizAndSaveScores();
		}
	}

	/**
	 * Prepares everything before the lesson text appears. It reads preferences, parses XML,
	 * measures the screen, styles and sizes the views, and sets the listeners. For a lesson
	 * without a quiz it also saves the score during this call.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before the setContentView call below, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// lessonExtraKey names the intent extra that carries the lesson index.
		lessonExtraKey = getString(R.string.set_no);
		getString(R.string.setname);
		scoreKey = getString(R.string.sp_keygq);

		mysp = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
		answersHidden = mysp.getBoolean(getString(R.string.answers_off), false);
		largeText = mysp.getBoolean(getString(R.string.sp_lgelayout), false);
		// Sounds default to off when no value is stored.
		soundsOff = mysp.getBoolean(getString(R.string.sounds_off), true);

		languageCode = mysp.getString(getString(R.string.sp_keylang), "en");
		darkMode = mysp.getBoolean(getString(R.string.dark_mode), false);

		getString(getResources().getIdentifier("score_" + languageCode,
				"string", getPackageName()));

		// Without extras, lessonIndex stays 0, so the first lesson's entries are loaded.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			lessonIndex = extras.getInt(lessonExtraKey, 0);
			grammarType = extras.getString("GRAMMAR_TYPE", "ja_grammar");
		}

		// Languages with their own grammar XML use that file. Any other code, including ar and fa,
		// which are aligned right-to-left further down, falls back to the English file.
		if (languageCode.equals("de") || languageCode.equals("es")
				|| languageCode.equals("fr") || languageCode.equals("in")
				|| languageCode.equals("ko") || languageCode.equals("pl")
				|| languageCode.equals("pt") || languageCode.equals("ru")
				|| languageCode.equals("vi")) {
			grammarXmlName = "grammar_" + languageCode;
		} else {
			grammarXmlName = "grammar_en";
		}

		// Entries are matched by tag name: item1 for lessonIndex 0, item2 for lessonIndex 1, and
		// so on.
		String setname = "item" + String.valueOf(lessonIndex + 1);
		XmlResourceParser parser = getResources().getXml(
				getResources().getIdentifier(grammarXmlName, "xml",
						getPackageName()));
		ArrayList<HashMap<String, String>> hashList = new ArrayList<HashMap<String, String>>();
		// Every attribute of each matching start tag becomes one map. Parse errors are swallowed
		// and the parser is closed in finally, so lessons keeps whatever was read before an error.
		// lessons.get(0) below needs at least one match.
		try {
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					if (parser.getName().equals(setname)) {
						HashMap<String, String> hash = new HashMap<String, String>();
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							String key = parser.getAttributeName(i);
							hash.put(key, parser.getAttributeValue(i));
						}
						hashList.add(hash);
					}
				}
				event = parser.next();
			}
		} catch (IOException e) {
		} catch (XmlPullParserException e) {
		} finally {
			parser.close();
		}
		lessons = hashList;

		// creating quiz items
		if (languageCode.equals("de") || languageCode.equals("es")
				|| languageCode.equals("fr") || languageCode.equals("in")
				|| languageCode.equals("ko") || languageCode.equals("pl")
				|| languageCode.equals("pt") || languageCode.equals("ru")
				|| languageCode.equals("vi")) {
			quizXmlName = "gquiz_" + languageCode;
			// Both branches set quizLanguage to "en"; only the XML file name depends on the
			// language code.
			quizLanguage = "en";
		} else {
			quizXmlName = "gquiz_en";
			quizLanguage = "en";
		}

		XmlResourceParser parser3 = getResources().getXml(
				getResources().getIdentifier(quizXmlName, "xml",
						getPackageName()));

		ArrayList<HashMap<String, String>> hashList3 = new ArrayList<HashMap<String, String>>();
		// Only the first four attributes are copied, by position, so each matching element needs
		// at least four attributes.
		try {
			int event = parser3.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					if (parser3.getName().equals(setname)) {
						HashMap<String, String> hash3 = new HashMap<String, String>();
						hash3.put(parser3.getAttributeName(0),
								parser3.getAttributeValue(0));
						hash3.put(parser3.getAttributeName(1),
								parser3.getAttributeValue(1));
						hash3.put(parser3.getAttributeName(2),
								parser3.getAttributeValue(2));
						hash3.put(parser3.getAttributeName(3),
								parser3.getAttributeValue(3));
						hashList3.add(hash3);
					}
				}
				event = parser3.next();
			}
		} catch (IOException e) {
		} catch (XmlPullParserException e) {
		} finally {
			parser3.close();
		}
		quizItems = hashList3;
		// Round one is built with "rom" and quizLanguage; advanceQuiz rebuilds the list with the
		// other pairs.
		String qLanguage = "rom";

		// create questions
		questions = QuizItem3.buildQuizItems(quizItems, qLanguage, quizLanguage);

		// creating quiz sentences

		XmlResourceParser parser2 = getResources().getXml(
				getResources().getIdentifier(quizXmlName, "xml",
						getPackageName()));

		// The same quiz file is parsed again, this time keeping every attribute, so the sentence
		// page can read any attribute by name, including those past the first four.
		ArrayList<HashMap<String, String>> hashList2 = new ArrayList<HashMap<String, String>>();
		try {
			int event = parser2.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					if (parser2.getName().equals(setname)) {
						HashMap<String, String> hash2 = new HashMap<String, String>();
						for (int i = 0; i < parser2.getAttributeCount(); i++) {
							String key = parser2.getAttributeName(i);
							hash2.put(key, parser2.getAttributeValue(i));
						}
						hashList2.add(hash2);
					}
				}
				event = parser2.next();
			}
		} catch (IOException e) {
		} catch (XmlPullParserException e) {
		} finally {
			parser2.close();
		}
		// The sentence order changes with each shuffle, and stepIndex walks the shuffled list.
		quizSentences = hashList2;

		// Shuffle sentences
		Collections.shuffle(quizSentences);

		// Starting keys for the sentence page: the prompt comes from quizLanguage and the sentence
		// to rebuild from "rom".
		frontKey = quizLanguage;
		backKey = qLanguage;

		// Sizes are fractions of the display in pixels. Example for 1080 by 2340: word buttons are
		// 486 wide and 234 high, icons 135, rows 390, and pointStep is 1080 / 3 / 19 = 18 with
		// integer division. The padding is then 80, so barWidth is 18 * 19 + 80 = 422.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int screenHeight = metrics.heightPixels;
		int screenWidth = metrics.widthPixels;
		wordButtonWidth = screenWidth * 45 / 100;
		iconSize = screenWidth / 8;
		rowHeight = screenHeight / 6;
		smallButtonSize = screenHeight / 10;
		pointStep = screenWidth / 3 / 19;
		if (screenWidth < 800) {
			barPadding = 40;
		} else {
			barPadding = 80;
		}
		barWidth = pointStep * 19 + barPadding;

		setContentView(R.layout.z_grammar_quiz_ja);

		scrollContainer = (ScrollView) findViewById(R.id.scrollView);
		goBackIcon = (ImageView) findViewById(R.id.iGoBack);
		soundsIcon = (ImageView) findViewById(R.id.iSounds);
		answersIcon = (ImageView) findViewById(R.id.iAnswers);

		topLabel = (TextView) findViewById(R.id.tTop);
		titleView = (TextView) findViewById(R.id.tTitle);
		infoView = (TextView) findViewById(R.id.tInfo);

		nextButton = (ImageView) findViewById(R.id.bNext);
		wordsView = (TextView) findViewById(R.id.tWords);
		answerButtonA = (Button) findViewById(R.id.bAnswerA);
		answerButtonB = (Button) findViewById(R.id.bAnswerB);
		answerButtonC = (Button) findViewById(R.id.bAnswerC);

		// sentence page word buttons
		secondWordsView = (TextView) findViewById(R.id.tWords2);
		sentenceView = (TextView) findViewById(R.id.tSentence);
		okButton = (ImageView) findViewById(R.id.bOk);
		cancelButton = (ImageView) findViewById(R.id.bCancel);

		// initialise word buttons
		for (int i = 0; i < wordButtonIds.length; i++) {
			// Buttons are looked up through the ids array, so index i of wordButtons is button
			// i+1, matching the click cases in onClick.
			wordButtons[i] = (Button) findViewById(wordButtonIds[i]);
			wordButtons[i].requestLayout();
			wordButtons[i].getLayoutParams().width = wordButtonWidth;
			wordButtons[i].getLayoutParams().height = smallButtonSize;
		}

		// Only colours and backgrounds differ between the two branches. Dark mode uses grey_75 for
		// the bars and background and grey_3 for the text, while the other branch uses lighter
		// greys.
		if (darkMode) {
			// dark mode
			getWindow().setNavigationBarColor(
					getResources().getColor(R.color.grey_75));
			getWindow().setStatusBarColor(
					getResources().getColor(R.color.grey_75));
			scrollContainer.setBackgroundColor(getResources().getColor(
					R.color.grey_75));

			titleView.setBackgroundResource(R.drawable.a_rt_r16p12_g60);
			infoView.setBackgroundResource(R.drawable.a_rt_r16p12_g60);
			titleView.setTextColor(getResources().getColor(R.color.grey_3));
			infoView.setTextColor(getResources().getColor(R.color.grey_3));

			wordsView.setBackgroundResource(R.drawable.a_rt_r8p4_g60);
			secondWordsView.setBackgroundResource(R.drawable.a_rt_r8p4_g60);
			sentenceView.setBackgroundResource(R.drawable.a_rt_r8p4_g60);

			wordsView.setTextColor(getResources().getColor(R.color.grey_3));
			secondWordsView.setTextColor(getResources()
					.getColor(R.color.grey_3));
			sentenceView.setTextColor(getResources().getColor(R.color.grey_3));
		} else { // not dark mode
			getWindow().setNavigationBarColor(
					getResources().getColor(R.color.grey_20));
			getWindow().setStatusBarColor(
					getResources().getColor(R.color.grey_20));
			scrollContainer.setBackgroundColor(getResources().getColor(
					R.color.grey_6));

			// text
			titleView.setBackgroundResource(R.drawable.a_rt_r16p12_w98);
			infoView.setBackgroundResource(R.drawable.a_rt_r16p12_w98);

			titleView.setTextColor(getResources().getColor(R.color.grey_60));
			infoView.setTextColor(getResources().getColor(R.color.grey_60));

			wordsView.setBackgroundResource(R.drawable.a_rt_r8p4_w98);
			secondWordsView.setBackgroundResource(R.drawable.a_rt_r8p4_w98);
			sentenceView.setBackgroundResource(R.drawable.a_rt_r8p4_w98);

			wordsView.setTextColor(getResources().getColor(R.color.grey_60));
			secondWordsView
					.setTextColor(getResources().getColor(R.color.grey_60));
			sentenceView
					.setTextColor(getResources().getColor(R.color.grey_60));
		}

		scoreBar = (RelativeLayout) findViewById(R.id.rScoreBar);
		scoreText = (TextView) scoreBar.findViewById(R.id.tScoreText);
		totalBar = (TextView) scoreBar.findViewById(R.id.tTotal);
		progressBar = (TextView) scoreBar.findViewById(R.id.tBkgd);

		// bar width plus room for the border
		scoreBar.getLayoutParams().width = barWidth + 4;
		// hide initially
		scoreText.setVisibility(View.INVISIBLE);

		// Runs first with barProgress 0, so the filled part starts at width 0.
		updateScoreBar();

		// interaction icons
		soundsIcon
				.setBackgroundResource(getResources().getIdentifier(
						AppUtilsKt.getSquareIconName(soundsOff),
						"drawable", getPackageName()));
		// Both icons show the state read from preferences; onClick swaps the drawable on each
		// toggle.
		answersIcon.setBackgroundResource(getResources().getIdentifier(
				AppUtilsKt.getSquareIconName(answersHidden), "drawable",
				getPackageName()));

		// The three top icons are resized only for large text; the views below are resized in both
		// modes.
		if (largeText) { // set to large
			goBackIcon.requestLayout();
			goBackIcon.getLayoutParams().height = iconSize;
			goBackIcon.getLayoutParams().width = iconSize;

			soundsIcon.requestLayout();
			soundsIcon.getLayoutParams().height = iconSize;
			soundsIcon.getLayoutParams().width = iconSize;

			answersIcon.requestLayout();
			answersIcon.getLayoutParams().height = iconSize;
			answersIcon.getLayoutParams().width = iconSize;
		}

		topLabel.requestLayout();
		topLabel.getLayoutParams().height = smallButtonSize;
		topLabel.getLayoutParams().width = smallButtonSize;
		topLabel.setVisibility(View.INVISIBLE);

		nextButton.requestLayout();
		nextButton.getLayoutParams().height = iconSize;
		nextButton.getLayoutParams().width = iconSize;

		wordsView.requestLayout();
		wordsView.getLayoutParams().height = rowHeight;

		answerButtonA.requestLayout();
		answerButtonA.getLayoutParams().height = rowHeight;
		answerButtonB.requestLayout();
		answerButtonB.getLayoutParams().height = rowHeight;
		answerButtonC.requestLayout();
		answerButtonC.getLayoutParams().height = rowHeight;

		okButton.requestLayout();
		okButton.getLayoutParams().height = smallButtonSize;
		okButton.getLayoutParams().width = smallButtonSize;

		cancelButton.requestLayout();
		cancelButton.getLayoutParams().height = smallButtonSize;
		cancelButton.getLayoutParams().width = smallButtonSize;

		sentenceView.requestLayout();
		sentenceView.getLayoutParams().height = rowHeight;

		// Otherwise, if large text has not been selected, use normal font sizes.
		if (largeText == false) {
			answerButtonA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			answerButtonB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			answerButtonC.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			scoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);

			for (int i = 0; i < wordButtonIds.length; i++) {
				wordButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
			}
		} else { // large layout selected
			answerButtonA.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
			answerButtonB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
			answerButtonC.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
			scoreText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);

			for (int i = 0; i < wordButtonIds.length; i++) {
				wordButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
			}
		}

		// RTL languages
		if (languageCode.equals("ar") || languageCode.equals("fa")) {
			// Right-aligned answer text for right-to-left languages; only the three answer buttons
			// change.
			answerButtonA.setGravity(Gravity.RIGHT);
			answerButtonB.setGravity(Gravity.RIGHT);
			answerButtonC.setGravity(Gravity.RIGHT);
		}

		// element visibility

		scoreBar.setVisibility(View.INVISIBLE);
		// All quiz views start hidden. Only the lesson text and, when there is a quiz, the next
		// arrow stay visible until the next arrow is tapped.
		totalBar.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		soundsIcon.setVisibility(View.INVISIBLE);
		answersIcon.setVisibility(View.INVISIBLE);

		wordsView.setVisibility(View.INVISIBLE);
		answerButtonA.setVisibility(View.INVISIBLE);
		answerButtonB.setVisibility(View.INVISIBLE);
		answerButtonC.setVisibility(View.INVISIBLE);

		secondWordsView.setVisibility(View.INVISIBLE);
		sentenceView.setVisibility(View.INVISIBLE);
		okButton.setVisibility(View.INVISIBLE);
		cancelButton.setVisibility(View.INVISIBLE);

		for (int i = 0; i < wordButtonIds.length; i++) {
			wordButtons[i].setVisibility(View.INVISIBLE);
		}

		// padding on insets listener
		int paddingLeft = scrollContainer.getPaddingLeft();
		int paddingTop = scrollContainer.getPaddingTop();
		int paddingRight = scrollContainer.getPaddingRight();
		int paddingBottom = scrollContainer.getPaddingBottom();
		ViewCompat.setOnApplyWindowInsetsListener(scrollContainer, new PaddingInsetsListener(paddingLeft,
				paddingTop, paddingRight, paddingBottom, 9));

		// lesson text
		titleView.setText(lessons.get(0).get("title"));
		infoView.setText(lessons.get(0).get("info"));

		// The "quiz" attribute must be present. Any value other than "yes" hides the next arrow
		// and saves full marks at once.
		if (lessons.get(0).get("quiz").equals("yes")) {
			nextButton.setVisibility(View.VISIBLE);
		} else {
			nextButton.setVisibility(View.INVISIBLE);
			// when there are no quiz items
			noQuizMode = true;
			finishQuizAndSaveScores();
		}

		// click listeners
		goBackIcon.setOnClickListener(this);
		soundsIcon.setOnClickListener(this);
		answersIcon.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		answerButtonA.setOnClickListener(this);
		answerButtonB.setOnClickListener(this);
		answerButtonC.setOnClickListener(this);

		for (int i = 0; i < wordButtonIds.length; i++) {
			wordButtons[i].setOnClickListener(this);
		}
	}

	/**
	 * Dispatches every click by view id. The two toggles save the setting and show a short toast,
	 * bNext opens the question page, and the answer buttons go through chooseAnswer. The word,
	 * cancel and OK buttons build and check a sentence.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iGoBack:
			onBackPressed();
			break;

		case R.id.iSounds:
			// The new value is saved at once, and the call also reassigns mysp to the same
			// preferences file.
			soundsOff = !soundsOff;
			QuizUtils.savePreferenceBoolean(
					mysp = getSharedPreferences("prefs_string",
							Context.MODE_PRIVATE),
					getString(R.string.sounds_off), soundsOff);
			soundsIcon
					.setBackgroundResource(getResources().getIdentifier(
							AppUtilsKt.getSquareIconName(soundsOff),
							"drawable", getPackageName()));

			// The toast text is the localized label for the setting plus its on or off word, built
			// by buildAnswerStatusText.
			showToast(buildAnswerStatusText(
					getString(getResources().getIdentifier(
							"is_gs_" + languageCode, "string", getPackageName())),
					soundsOff));
			break;

		case R.id.iAnswers:
			answersHidden = !answersHidden;
			QuizUtils.savePreferenceBoolean(
					mysp = getSharedPreferences("prefs_string",
							Context.MODE_PRIVATE),
					getString(R.string.answers_off), answersHidden);
			answersIcon.setBackgroundResource(getResources().getIdentifier(
					AppUtilsKt.getSquareIconName(answersHidden), "drawable",
					getPackageName()));

			showToast(buildAnswerStatusText(
					getString(getResources().getIdentifier(
							"is_sa_" + languageCode, "string", getPackageName())),
					answersHidden));
			break;

		case R.id.bNext:

			// lock out dalvivel-only functions
			if (mysp.getBoolean("DALVIVEL", false) == false && lessonIndex >= 8) {
				// Without the "DALVIVEL" flag only lessons 0–7 continue past the lesson text.
				onBackPressed();
				return;
			}

			// Switching to state 2 before loadQuestion makes showAnswerPopup and advanceQuiz treat
			// the following steps as questions.
			screenState = 2;

			// The lesson text and next arrow are hidden at once and faded out. The score bar,
			// toggles, prompt and answer buttons start at alpha 0 and fade in.
			titleView.setVisibility(View.INVISIBLE);
			infoView.setVisibility(View.INVISIBLE);
			nextButton.setVisibility(View.INVISIBLE);

			titleView.animate().alpha(0.0f).setDuration(fadeOutDuration)
					.setListener(new HideViewOnAnimationEnd(this, 0));
			infoView.animate().alpha(0.0f).setDuration(fadeOutDuration)
					.setListener(new HideViewOnAnimationEnd(this, 1));
			nextButton.animate().alpha(0.0f).setDuration(fadeOutDuration)
					.setListener(new HideViewOnAnimationEnd(this, 2));

			scoreBar.setAlpha(0.0f);
			totalBar.setAlpha(0.0f);
			progressBar.setAlpha(0.0f);
			soundsIcon.setAlpha(0.0f);
			answersIcon.setAlpha(0.0f);

			scoreBar.setVisibility(View.VISIBLE);
			totalBar.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			soundsIcon.setVisibility(View.VISIBLE);
			answersIcon.setVisibility(View.VISIBLE);

			scoreBar.animate().alpha(1.0f).setDuration(fadeInDuration)
					.setListener(null);
			totalBar.animate().alpha(1.0f).setDuration(fadeInDuration)
					.setListener(null);
			progressBar.animate().alpha(1.0f).setDuration(fadeInDuration)
					.setListener(null);
			soundsIcon.animate().alpha(1.0f).setDuration(fadeInDuration)
					.setListener(null);
			answersIcon.animate().alpha(1.0f).setDuration(fadeInDuration)
					.setListener(null);

			wordsView.setAlpha(0.0f);
			answerButtonA.setAlpha(0.0f);
			answerButtonB.setAlpha(0.0f);
			answerButtonC.setAlpha(0.0f);

			wordsView.setVisibility(View.VISIBLE);
			answerButtonA.setVisibility(View.VISIBLE);
			answerButtonB.setVisibility(View.VISIBLE);
			answerButtonC.setVisibility(View.VISIBLE);

			wordsView.animate().alpha(1.0f).setDuration(fadeInDuration)
					.setListener(null);
			answerButtonA.animate().alpha(1.0f).setDuration(fadeInDuration)
					.setListener(null);
			answerButtonB.animate().alpha(1.0f).setDuration(fadeInDuration)
					.setListener(null);
			answerButtonC.animate().alpha(1.0f).setDuration(fadeInDuration)
					.setListener(null);

			loadQuestion();
			break;

		/************************************************
		 * 
		 * QUESTIONS
		 * 
		 ************************************************/

		case R.id.bAnswerA:
			// The answered flag blocks a second tap on any option until loadQuestion runs for the
			// next question.
			if (!answered) {
				// Only the option number decides right or wrong, by comparison with optionCounter;
				// the text is just logged.
				chooseAnswer(1, optionA);
			}
			break;

		case R.id.bAnswerB:
			if (!answered) {
				chooseAnswer(2, optionB);
			}
			break;

		case R.id.bAnswerC:
			if (!answered) {
				chooseAnswer(3, optionC);
			}
			break;

		/************************************************
		 * 
		 * SENTENCE WORD BUTTONS
		 * 
		 ************************************************/

		case R.id.bCancel:

			// Cancel clears both typed strings and the shown sentence, then re-enables the first
			// wordCount buttons so the words can be picked again.
			typedText = "";
			typedAnswer = "";

			sentenceView.setText("");

			for (int i = 0; i < wordCount; i++) {
				wordButtons[i]
						.setBackgroundResource(R.drawable.a_multi_o);
				wordButtons[i].setEnabled(true);
			}

			break;

		case R.id.bOk:
			// OK disables itself and cancel, so a double tap cannot score the same sentence twice;
			// loadSentenceWords enables them again.
			okButton.setEnabled(false);
			cancelButton.setEnabled(false);

			// The comparison ignores spaces on both sides. Example: the sentence "A B C" gives
			// expectedAnswer "ABC". Tapping B, A, C builds "BAC" and is wrong, while A, B, C
			// matches. Words with equal text may be tapped in either order.
			if (typedText.equals(expectedAnswer)) {
				allPrompts = allPrompts + promptText + ",,";
				correctSentences = correctSentences + currentSentence + ",,";

				// A right answer logs the right sentence in both correctSentences and
				// wrongSentences, which keeps the three logs the same length.
				wrongSentences = wrongSentences + currentSentence + ",,";

				score = score + 10;
				feedbackImage = "a_bunnysml";

				playSound(true);
			} else {
				allPrompts = allPrompts + promptText + ",,";
				correctSentences = correctSentences + currentSentence + ",,";

				// A wrong answer logs the typed words, which already end with a space, plus one
				// more space before the separator.
				wrongSentences = wrongSentences + typedAnswer + " ,,";

				feedbackImage = "a_bunnysad";

				playSound(false);
			}

			// Every answer, right or wrong, moves the bar by pointStep.
			barProgress = barProgress + pointStep;
			updateScoreBar();

			// stepIndex is counted after scoring, so advanceQuiz sees how many sentences are done.
			stepIndex++;

			/* delay time to nextquestion */
			if (!answersHidden) {
				showAnswerPopup();
			} else {
				Handler handler = new Handler();
				handler.postDelayed(new GrammarQuizRunnable(this, 1),
						longDelay);
			}

			break;

		// Each word button case passes the button at the matching index, so the id array and these
		// cases must stay in the same order.
		case R.id.button1:
			selectWordButton(wordButtons[0]);
			break;

		case R.id.button2:
			selectWordButton(wordButtons[1]);
			break;

		case R.id.button3:
			selectWordButton(wordButtons[2]);
			break;

		case R.id.button4:
			selectWordButton(wordButtons[3]);
			break;

		case R.id.button5:
			selectWordButton(wordButtons[4]);
			break;

		case R.id.button6:
			selectWordButton(wordButtons[5]);
			break;

		case R.id.button7:
			selectWordButton(wordButtons[6]);
			break;

		case R.id.button8:
			selectWordButton(wordButtons[7]);
			break;

		case R.id.button9:
			selectWordButton(wordButtons[8]);
			break;

		case R.id.button10:
			selectWordButton(wordButtons[9]);
			break;
		}
	}

	/**
	 * Shows the text in a non-cancelable dialog with a transparent window built from d_toast, then
	 * posts a GrammarQuizRunnable with code 6 after 1000 ms. The dialog is kept in toastDialog so
	 * onPause can dismiss it.
	 */
	public final void showToast(String toastText) {
		LayoutInflater inflater = getLayoutInflater();
		final View dialogLayout = inflater.inflate(R.layout.d_toast, null);

		TextView textView = (TextView) dialogLayout
				.findViewById(R.id.toast_text);
		textView.setText(toastText);

		toastDialog = new AlertDialog.Builder(this).create();
		toastDialog.setCancelable(false);
		toastDialog.setView(dialogLayout);
		toastDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		toastDialog.show();

		Handler handler = new Handler();
		handler.postDelayed(
				new GrammarQuizRunnable(this, 6), 1000);
	}

	/**
	 * Scores one question; answerNumber is the tapped button, 1 to 3, and selectedOptionLabel is
	 * its text. A right pick turns that button to a_multi_o and adds 10 points. A wrong pick turns
	 * it to a_multi_p and also highlights the right one. In both cases the bar grows and the
	 * prompt, right answer and pick are logged. Then either the popup or a delayed
	 * GrammarQuizRunnable with code 0 follows. questionIndex is incremented first, so advanceQuiz
	 * sees the next question.
	 */
	public final void chooseAnswer(int answerNumber, String selectedOptionLabel) {
		answered = true;
		questionIndex++;

		if (answerNumber == optionCounter) { // if correct choice selected
			highlightAnswerButton(answerNumber);

			score = score + 10;

			feedbackImage = "a_bunnysml";
			playSound(true);
		} else { // if wrong choice selected

			if (answerNumber == 1) { // mark the wrong selection
				answerButtonA
						.setBackgroundResource(R.drawable.a_multi_p);
			} else if (answerNumber == 2) {
				answerButtonB
						.setBackgroundResource(R.drawable.a_multi_p);
			} else if (answerNumber == 3) {
				answerButtonC
						.setBackgroundResource(R.drawable.a_multi_p);
			}

			highlightAnswerButton(optionCounter);

			feedbackImage = "a_bunnysad";
			playSound(false);
		}

		barProgress = barProgress + pointStep;
		updateScoreBar();

		allPrompts = allPrompts + questionSentence + ",,";
		correctSentences = correctSentences + correctAnswer + ",,";
		wrongSentences = wrongSentences + selectedOptionLabel + ",,";

		if (!answersHidden) {
			showAnswerPopup();
		} else { // option to not show answers after answers are clicked
			Handler handler = new Handler();
			handler.postDelayed(new GrammarQuizRunnable(
					this, 0), longDelay);
		}
	}

	/**
	 * Adds the tapped word to the sentence. The button turns a_multi_p and is disabled, so each
	 * button is used once. The word joins typedText with no space and typedAnswer with a trailing
	 * space, and sentenceView shows typedAnswer. Example: tapping "A" then "B" gives typedText
	 * "AB" and typedAnswer "A B ".
	 */
	public final void selectWordButton(Button selectedButton) {
		selectedButton.setBackgroundResource(R.drawable.a_multi_p);
		selectedButton.setEnabled(false);
		selectedWord = selectedButton.getText().toString();
		typedText = typedText + selectedWord;
		typedAnswer = typedAnswer + selectedWord + " ";
		sentenceView.setText(typedAnswer);
	}

	/**
	 * Sets currentDelay to 1200 ms when answers are shown or 200 ms when they are hidden. Unless
	 * sounds are off, it then posts a SoundRunnable with isCorrect and code 3 after that delay.
	 * currentDelay is updated even when no sound is posted.
	 */
	public final void playSound(boolean isCorrect) {
		if (!answersHidden) {
			currentDelay = 1200;
		} else {
			currentDelay = 200;
		}
		if (soundsOff) {
			return;
		}

		Handler handler = new Handler();
		handler.postDelayed(
				new SoundRunnable(this, isCorrect, 3),
				currentDelay);
	}

	// Finish quiz
	public final void finishQuizAndSaveScores() {
		if (noQuizMode) {
			score = 180; // tricky way to get a score of 100 to display
		}

		// Nothing is saved for a score of 0. scorePercent is score * 10 / 18 with integer
		// division: 120 gives 66, and 10 gives 5.
		if (score > 0) {
			scorePercent = score * 10 / 18;

			mysp = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
			String scorestringbefore = mysp.getString(scoreKey, "0");

			// XmlDataHelper.updateScoreAt receives the new percent, the stored score string
			// (default "0") and the lesson index, and its result replaces the stored string.
			String modifiedScorestring = XmlDataHelper.updateScoreAt(scorePercent,
					scorestringbefore, lessonIndex);

			SharedPreferences.Editor editor = mysp.edit();
			editor.putString(scoreKey, modifiedScorestring);
			// commit writes synchronously, so the score is stored before the activity starts
			// closing.
			editor.commit();
		}

		// With a quiz, the answers screen adds the score to the history. In noQuizMode this runs
		// from onCreate, and the activity stays open on the lesson text instead of closing.
		if (!noQuizMode) {
			// finishing makes onBackPressed post the closing runnable instead of showing the back
			// menu.
			finishing = true;
			onBackPressed();
			return;
		}

		// The history holds five comma-separated scores. At least five fields are expected, since
		// topParts[1] to topParts[4] are read, and any field that is not a number reads as 0.
		final String TOP_SCORES_KEY = getString(R.string.sp_fivescores);
		final int TOP_SCORES_COUNT = 5;
		int[] topScores = new int[TOP_SCORES_COUNT];

		String topStr = mysp.getString(TOP_SCORES_KEY, "0,0,0,0,0");
		String[] topParts = topStr.split(",");
		int first = 0;
		try {
			first = Integer.parseInt(topParts[1]);
		} catch (NumberFormatException e) {
		}

		// If fields 1 to 4 are all 0, the history resets to 10, 20, 30, 40 and the new score.
		// Otherwise every branch does the same shift: fields 1 to 4 move to slots 0 to 3 and the
		// new score fills slot 4, so field 0 drops off. Example: "50,60,70,80,90" with
		// scorePercent 100 becomes "60,70,80,90,100".
		if (first == 0) {
			int c2 = 0;
			try {
				c2 = Integer.parseInt(topParts[2]);
			} catch (NumberFormatException e) {
			}

			if (c2 == 0) {
				int c3 = 0;
				try {
					c3 = Integer.parseInt(topParts[3]);
				} catch (NumberFormatException e) {
				}

				if (c3 == 0) {
					int c4 = 0;
					try {
						c4 = Integer.parseInt(topParts[4]);
					} catch (NumberFormatException e) {
					}

					if (c4 == 0) {
						topScores[0] = 10;
						topScores[1] = 20;
						topScores[2] = 30;
						topScores[3] = 40;
						topScores[4] = scorePercent;
					} else {
						for (int i = 0; i < TOP_SCORES_COUNT - 1; i++) {
							int chunkI = 0;
							try {
								chunkI = Integer.parseInt(topParts[i + 1]);
							} catch (NumberFormatException e) {
							}
							topScores[i] = chunkI;
						}
						topScores[TOP_SCORES_COUNT - 1] = scorePercent;
					}
				} else {
					for (int i = 0; i < TOP_SCORES_COUNT - 1; i++) {
						int chunkI = 0;
						try {
							chunkI = Integer.parseInt(topParts[i + 1]);
						} catch (NumberFormatException e) {
						}
						topScores[i] = chunkI;
					}
					topScores[TOP_SCORES_COUNT - 1] = scorePercent;
				}
			} else {
				for (int i = 0; i < TOP_SCORES_COUNT - 1; i++) {
					int chunkI = 0;
					try {
						chunkI = Integer.parseInt(topParts[i + 1]);
					} catch (NumberFormatException e) {
					}
					topScores[i] = chunkI;
				}
				topScores[TOP_SCORES_COUNT - 1] = scorePercent;
			}
		} else {
			for (int i = 0; i < TOP_SCORES_COUNT - 1; i++) {
				int chunkI = 0;
				try {
					chunkI = Integer.parseInt(topParts[i + 1]);
				} catch (NumberFormatException e) {
				}
				topScores[i] = chunkI;
			}
			topScores[TOP_SCORES_COUNT - 1] = scorePercent;
		}

		// Joined in the same comma form that is read above.
		String combinedTop = topScores[0] + "," + topScores[1] + ","
				+ topScores[2] + "," + topScores[3] + ","
				+ topScores[4];

		SharedPreferences.Editor topEditor = mysp.edit();
		topEditor.putString(TOP_SCORES_KEY, combinedTop);
		topEditor.commit();
	}

	/**
	 * Shows questions.get(questionIndex), so questionIndex must be below the list size. It copies
	 * the three options and the answer, then sets optionCounter to the first option whose text
	 * equals the answer; if none does, the previous value stays. It shows the question at 30 or 42
	 * dp and puts a bullet before each option. Finally it resets the button backgrounds and clears
	 * answered so the buttons respond again.
	 */
	public final void loadQuestion() {
		QuizItem3 item = questions.get(questionIndex);

		optionA = item.option1;
		optionB = item.option2;
		optionC = item.option3;

		String rightChoice = item.answer;
		correctAnswer = rightChoice;

		if (item.option1.equals(rightChoice)) {
			optionCounter = 1;
		} else {
			if (item.option2.equals(rightChoice)) {
				optionCounter = 2;
			} else {
				if (item.option3.equals(rightChoice)) {
					optionCounter = 3;
				}
			}
		}
		
		questionSentence = item.question;
		wordsView.setText(questionSentence);

		if (largeText == false) { // normal text size
			wordsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
		} else { // large text size
			wordsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 42);
		}

		String currentChoiceA = "  " + "\u2022" + "   " + optionA;
		String currentChoiceB = "  " + "\u2022" + "   " + optionB;
		String currentChoiceC = "  " + "\u2022" + "   " + optionC;

		answerButtonA.setText(currentChoiceA);
		answerButtonB.setText(currentChoiceB);
		answerButtonC.setText(currentChoiceC);

		answerButtonA.setBackgroundResource(R.drawable.a_multi_bx);
		answerButtonB.setBackgroundResource(R.drawable.a_multi_bx);
		answerButtonC.setBackgroundResource(R.drawable.a_multi_bx);

		answered = false;
	}

	/************************************************************************
	 * 
	 * load sentence
	 * 
	 ************************************************************************/

	public final void loadSentenceWords() {
		// Reads entry stepIndex with frontKey for the prompt and backKey for the sentence. The
		// backKey attribute must exist in that entry, because currentSentence is used below
		// without a null check.
		promptText = quizSentences.get(stepIndex).get(frontKey);

		secondWordsView.setText(promptText);

		currentSentence = quizSentences.get(stepIndex).get(backKey);

		// All three strings start empty for each sentence, and the OK branch relies on this when
		// comparing.
		expectedAnswer = "";
		typedAnswer = "";
		typedText = "";

		// expectedAnswer copies the sentence one character at a time and skips spaces. Example: "A
		// B C" becomes "ABC".
		for (int j = 0; j < currentSentence.length(); j++) {
			String testCharacter = currentSentence.substring(j, j + 1);
			if (!testCharacter.equals(" ")) {
				expectedAnswer = expectedAnswer
						+ currentSentence.substring(j, j + 1);
			}
		}

		// Splitting on single spaces gives the words. The shuffled copy sets the button order, and
		// wordCount takes the array length, which is the same number.
		String wordArray[] = currentSentence.split(" ");
		List<String> wordList = new ArrayList<String>(Arrays.asList(wordArray));
		Collections.shuffle(wordList);

		wordCount = wordArray.length;

		// The first wordCount buttons show one word each and the rest are hidden, so the sentence
		// must have no more than ten words.
		for (int i = 0; i < wordButtonIds.length; i++) {
			if (i < wordCount) {
				wordButtons[i].setVisibility(View.VISIBLE);
				wordButtons[i].setEnabled(true);
				wordButtons[i].setText(wordList.get(i));
				wordButtons[i].setBackgroundResource(R.drawable.a_multi_bx);
			} else {
				wordButtons[i].setVisibility(View.INVISIBLE);
			}
		}

		sentenceView.setText(typedAnswer);

		okButton.setEnabled(true);
		cancelButton.setEnabled(true);
	}

	/* Highlight the correct choice */

	public final void highlightAnswerButton(int answerChoice) {
		if (answerChoice == 1) {
			answerButtonA.setBackgroundResource(R.drawable.a_multi_o);
		} else if (answerChoice == 2) {
			answerButtonB.setBackgroundResource(R.drawable.a_multi_o);
		} else if (answerChoice == 3) {
			answerButtonC.setBackgroundResource(R.drawable.a_multi_o);
		}
	}

	/**
	 * Builds the answer dialog from d_answer_text, with dark colours and a larger font applied
	 * from the settings. The image is looked up by the drawable name in feedbackImage. The text
	 * shows the question and right answer on page 2, or the prompt and sentence otherwise. The
	 * dialog is stored in answerDialog and show is not called here. A GrammarQuizRunnable with
	 * code 2 is posted after longDelay, and the dismiss icon gets a GrammarQuizClickListener with
	 * code 0.
	 */
	public final void showAnswerPopup() {
		/* popup */
		LayoutInflater inflater = getLayoutInflater();
		final View dialogLayout = inflater.inflate(R.layout.d_answer_text,
				null);

		final RelativeLayout mainLayout = (RelativeLayout) dialogLayout
				.findViewById(R.id.rLayoutD);
		final ImageView imageDialog = (ImageView) dialogLayout
				.findViewById(R.id.iDisplayD);
		final TextView textView = (TextView) dialogLayout
				.findViewById(R.id.tTextD);
		final ImageView cancelDialogButton = (ImageView) dialogLayout
				.findViewById(R.id.bDismissD);

		// dark mode
		if (darkMode) {
			mainLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
			imageDialog.setBackgroundResource(R.drawable.a_rt_r16p16_g60);
			textView.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
			textView.setTextColor(getResources().getColor(R.color.grey_3));
		}

		// change to large font
		if (largeText) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
		}

		String drawableName = feedbackImage;
		int resourceId = getResources().getIdentifier(drawableName, "drawable",
				getPackageName());
		imageDialog.setImageResource(resourceId);

		// corresponding screen owing to question page or sentence page
		if (screenState == 2) {
			textView.setText(questionSentence + "\n" + correctAnswer);
		} else {
			textView.setText(promptText + "\n" + currentSentence);
		}

		AlertDialog.Builder answerDialogBuilder = new AlertDialog.Builder(this);

		answerDialog=answerDialogBuilder.create();
		answerDialog.setCancelable(false);
		answerDialog.setView(dialogLayout);

		answerDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		Handler answerDialogHandler = new Handler();
		answerDialogHandler.postDelayed(new GrammarQuizRunnable(this, 2),
				longDelay);
		cancelDialogButton.setOnClickListener(new GrammarQuizClickListener(
				this, 0));
	}

	/************************************************
	 * 
	 * Score
	 * 
	 ************************************************/

	public final void updateScoreBar() {
		// progressBar is set to the full barWidth on every call; totalBar is the filled part.
		progressBar.setWidth(barWidth);
		// An empty bar gets width 0 rather than barPadding, a bar whose progress equals barWidth
		// gets exactly barWidth, and any other value adds barPadding. Example with pointStep 18
		// and padding 80: after 3 answers barProgress is 54, so totalBar is 134 of 422.
		if (barProgress == 0) { // set to zero progress
			totalBar.setWidth(0);
		} else if (barProgress == barWidth) {
			totalBar.setWidth(barWidth);
		} else {
			totalBar.setWidth(barProgress + barPadding); // add padding for the border
		}
	}

	// back button - present back screen dialog
	@Override
	public final void onBackPressed() {
		// While finishing, a back press posts a GrammarQuizRunnable with code 5 after longDelay
		// instead of opening the menu; finishQuizAndSaveScores depends on this.
		if (finishing) {
			Handler handler = new Handler();
			handler.postDelayed(new GrammarQuizRunnable(this, 5), longDelay);			
		} else {
			// back menu
			final LayoutInflater inflaterB = getLayoutInflater();
			// Otherwise a non-cancelable back menu is built from d_back_menu; its two icons get
			// GrammarQuizClickListener codes 1 and 2.
			final View dialogLayoutB = inflaterB.inflate(R.layout.d_back_menu, null);

			final RelativeLayout mainLayoutB = (RelativeLayout) dialogLayoutB.findViewById(R.id.rLayoutB);
			final ImageView goBackButton = (ImageView) dialogLayoutB.findViewById(R.id.bMenu);
			final ImageView cancelDialogButton = (ImageView) dialogLayoutB.findViewById(R.id.bDismissB);
			
			// dark mode
			if (darkMode) {
				mainLayoutB.setBackgroundResource(R.drawable.a_rt_r16_g75);
			}

			final AlertDialog.Builder backDialogBuilder = new AlertDialog.Builder(this);
			backDialog=backDialogBuilder.create();
			backDialog.setCancelable(false);
			backDialog.setView(dialogLayoutB);
			backDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			// transition
			WindowManager.LayoutParams lp = backDialog.getWindow()
					.getAttributes();
			// The animation style is set on the window attributes before show() is called.
			lp.windowAnimations = R.style.dialog_animation;
			backDialog.show();

			goBackButton.setOnClickListener(new GrammarQuizClickListener(this, 1));

			cancelDialogButton.setOnClickListener(new GrammarQuizClickListener(this, 2));
		}
	}

	/**
	 * Private bridge to Activity.onBackPressed, reached from outside through callSuperBackPressed.
	 */
	private void superOnBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final void onPause() {
		// The sound pool is released and set to null on each pause. onResume builds a new one, so
		// sounds can play only between resume and pause.
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		// The toast and back menu are dismissed while pausing. The answer dialog stays open,
		// since its button is the only way on to the next question.
		if (toastDialog != null && toastDialog.isShowing()) {
			toastDialog.dismiss();
		}
		if (backDialog != null && backDialog.isShowing()) {
			backDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		// A new pool is created on every resume. SoundLoadCounter with 19 is registered before the
		// four loads, so it is in place when they complete. Of the four load ids, only the correct
		// and wrong sounds are kept in fields.
		soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), 1);
		soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 19));

		soundPool.load(this, R.raw.a_win, 1);
		soundPool.load(this, R.raw.a_defeat, 1);
		correctSoundId = soundPool.load(this, R.raw.a_correct, 1);
		wrongSoundId = soundPool.load(this, R.raw.a_wrong, 1);

		// The slide-in transition runs only from API level UPSIDE_DOWN_CAKE on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			ActivityTransitions2.slideInRight(this);
		}
	}

	/**
	 * Returns labelKey, a colon and the localized on or off word. AppUtilsKt.getOnOffFlagName
	 * gives a string resource name for the language and state, which is looked up by name in this
	 * package.
	 */
	public final String buildAnswerStatusText(String labelKey, boolean state) {
		String status = AppUtilsKt.getOnOffFlagName(languageCode, state);
		return labelKey + ": "
				+ getString(getResources().getIdentifier(
						status, "string", getPackageName()));
	}

}
