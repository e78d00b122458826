/*
 * Runs a four-item picture lesson as an Activity in two modes. In mode 1 the user drags one of two
 * option pictures onto a target that shows an item's text. In mode 2 the user taps which of two
 * pictures matches the shown text; in the second phase that text can be hidden behind "?".
 * onCreate reads preferences and intent extras, loads the lesson items, sizes views from the
 * screen and wires the listeners. Every answer goes through onAnswerChosen, which disables input
 * and posts EasyAnswerRunnable; the static advance then starts the next question or, after two
 * mode 2 phases, scores and stores the results. onResume builds the SoundPool that playItemSound
 * uses, and onPause releases it.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import app.quiz.StudyStreak;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import com.silvermoonapps.learnchineselanguageguide.R;

import app.quiz.ActivityTransitions;
import app.quiz.CourseDialogClickListener;
import app.quiz.EasyAnswerRunnable;
import app.quiz.EasyCourseRunnable;
import app.quiz.InsetsPaddingListener;
import app.quiz.LevelInfo;
import app.quiz.QuizUtils;
import app.quiz.SoundLoadCounter;

import app.resources.AppUtilsKt;

import app.util.CompatUtils;
import app.util.XmlDataHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

public class VCEasyCourse extends Activity implements OnTouchListener, OnDragListener, OnClickListener{

	/**
	 * Resource id 0, passed to setImageResource on a drop to clear the target's foreground image.
	 */
	public static final int ZERO = 0;
	//Dialogs and dialog stuff:
	public boolean dialogShowing;
	/**
	 * Every dialog the activity may show is kept here so that onDestroy can dismiss any still on
	 * screen.
	 */
	public AlertDialog loadingDialog, instructionDialog, instructionDialogShown, feedbackDialog, toastDialog, backMenuDialog;
	public StudyStreak studyStreak;
	/**
	 * Sound ids from SoundPool.load, indexed like soundKeys, not like courseItems; 0 marks an item
	 * whose sound is missing.
	 */
	public int[] itemSoundIds;
	/*
	 * 1 - Easy Target
	 * 2 - Easy Alike
	 */
	public int mode = 1, round, questionNumber, phase, optionCount, setNumber, percentScore, level = 2,
			correctSide, correctCount, topBufferHeight, spacing, buttonSize, loadedSoundCount, listenSize, imageSize, textHeight, smallImageSize, bonusPoints, tinyImageSize, textWidth, textBoxHeight,
			defeatSoundId, winSoundId, correctSoundId, wrongSoundId;
	/**
	 * Number of mode 1 rounds: advance stops calling startModeOne once round reaches 4, so
	 * loadItem(round) only sees indexes 0 to 3.
	 */
	public final int pairCount = 4;
	public SharedPreferences prefs;
	public String starsImage, feedbackMessage, setName, scoresKey, appLanguage, baseLanguageKey, imageKey, romanLanguageKey, userLanguage, baseText,
			romanText, displayText, correctImage, wrongImage, soundKey, instructionImage;
	/**
	 * courseItems holds one HashMap per item and is shuffled between mode 2 phases; soundKeys
	 * keeps the first four items' "i" keys in their original order, so sound lookups survive the
	 * shuffle.
	 */
	public ArrayList courseItems, soundKeys;
	public boolean dragActive, answeredCorrectly, hideAnswer, finished, soundsOff, usesPhonetics, romanHidden, answersHidden, darkMode,
	largeLayout, listenEnabled;
	//Sound stuff:
	public SoundPool soundPool;
	/**
	 * delayMs is the wait before EasyCourseRunnable step 1 after the stars are chosen; advance
	 * cuts it to 600 when the course finishes. tickDelay is reset from the answers setting on each
	 * toggle.
	 */
	public long delayMs = 1200, tickDelay = 200;
	/**
	 * feedbackDelay and offsetDelay space out EasyCourseRunnable steps 5 and 6 once mode 1 ends,
	 * at 500 and 700 ms.
	 */
	public final long revealDelay = 500, holdDelay = 500, offsetDelay = 200, feedbackDelay = 500;
	//Other stuff
	public LevelInfo achievements;
	//Images Buttons:
	public ImageView targetImage, answerImage, option1Image, option2Image, listenButton1, listenButton2, goBackButton, answersButton, textFormatButton, soundsButton,
	picA, picB, answerA, answerB;
	//Text Views and stuff:
	public TextView topBufferText, centerText, text1, text2;
	/**
	 * Container whose window-insets listener is built from the padding the layout gave it.
	 */
	public ScrollView scrollContainer;

	/**
	 * Starts a drag whose clip label and item both carry the touched view's tag, so onDrag can
	 * read the answer number from the label. Only the two mode 1 options start a drag, and
	 * returning false leaves the touch unconsumed.
	 */
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent) {
		// Creates a new drag event when the user touches an option
		View.DragShadowBuilder shadow = new View.DragShadowBuilder(view);
		// The tag must be a whole number such as "1" or "2", because ACTION_DROP parses the label
		// with Integer.parseInt.
		ClipData.Item clipItem = new ClipData.Item(view.getTag().toString());
		String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
		ClipData dragData = new ClipData(view.getTag().toString(),clipDescription,clipItem);
		switch (view.getId()){
		case R.id.iOption1:
			// On API 24 and later the drag uses startDragAndDrop; older versions use View.startDrag,
			// which API 24 replaced.
			if (Build.VERSION.SDK_INT >= 24) {
				view.startDragAndDrop(dragData, shadow, null, 0);
			} else {
				view.startDrag(dragData, shadow, null, 0);
			}
			break;
		// Same drag as option 1; the tag, not the view id, tells the answers apart.
		case R.id.iOption2:
			if (Build.VERSION.SDK_INT >= 24) {
				view.startDragAndDrop(dragData, shadow, null, 0);
			} else {
				view.startDrag(dragData, shadow, null, 0);
			}
			break;
		}
		return false;
	}

	/**
	 * Listens on the target image. A drop counts only while dragActive is set, that is after
	 * ACTION_DRAG_ENTERED and before ACTION_DRAG_EXITED, so releasing a picture outside the target
	 * chooses nothing.
	 */
	@Override
	public final boolean onDrag(View view, DragEvent event) {
		switch (event.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
			// Invalidates the view to force a redraw
			view.invalidate();
			return true;
		case DragEvent.ACTION_DRAG_ENTERED:
			dragActive= true;
			view.invalidate();
			return true;

		case DragEvent.ACTION_DRAG_LOCATION:
		case DragEvent.ACTION_DRAG_ENDED:
			// Ignore the event
			return true;
		case DragEvent.ACTION_DRAG_EXITED:
			dragActive=false;
			view.invalidate();
			return true;

		// With a tag of "2", id becomes 2 and onAnswerChosen(2) marks the answer correct only if
		// correctSide is 2.
		case DragEvent.ACTION_DROP:
			if (dragActive){
				// The clip label holds the tag of the dragged option
				String dragData = event.getClipDescription().getLabel().toString();
				int id = Integer.parseInt(dragData);
				targetImage.setImageResource(ZERO);
				onAnswerChosen(id);
			}

			// Reset so that the next drag must enter the target again before it can drop.
			dragActive = false;
			// Invalidates the view to force a redraw
			view.invalidate();

			return true;

		// An unknown action type was received.
		default:
			break;
		}
		return false;
	}

	/**
	 * Routes every button in both modes. The three switch buttons flip a flag, save it under its
	 * string key, swap the square icon chosen by that flag and show a short confirmation.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()){
		case R.id.iAnswers:
			// The answers switch also sets tickDelay from AppUtilsKt.getDelayMillis.
			answersHidden = !answersHidden;
			saveSetting(getString(R.string.answers_off), answersHidden);
			answersButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(answersHidden), "drawable", getPackageName()));
			showToast(buildFeedbackMessage(getString(getResources().getIdentifier("is_sa_"+userLanguage, "string",getPackageName())),answersHidden));
			tickDelay = AppUtilsKt.getDelayMillis(answersHidden);
			break;
		case R.id.iSounds:
			soundsOff = !soundsOff;
			saveSetting(getString(R.string.sounds_off), soundsOff);
			soundsButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff), "drawable", getPackageName()));
			showToast(buildFeedbackMessage(getString(getResources().getIdentifier("is_gs_"+userLanguage, "string",getPackageName())),soundsOff));
			break;
		case R.id.iTextFormat:
			// The text-format switch does nothing when the language has no phonetic text. When it
			// does, it redraws whichever text the current mode shows, so the change appears at
			// once.
			if (usesPhonetics){
				romanHidden = !romanHidden;
				saveSetting(getString(R.string.roman_off), romanHidden);
				textFormatButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(romanHidden), "drawable", getPackageName()));
				showToast(buildFeedbackMessage(getString(getResources().getIdentifier("is_rom_"+userLanguage, "string",getPackageName())),romanHidden));
				if (mode == 1){
					showTargetText();
				} else if (mode == 2){
					showAnswerText();
				}
			}
			break;
		// picA and picB stand for sides 1 and 2, the same numbers correctSide uses in
		// startModeTwo.
		case R.id.iPicA:
			onAnswerChosen(1);
			break;
		case R.id.iPicB:
			onAnswerChosen(2);
			break;
		case R.id.iGoBack:
			onBackPressed();
			break;
		// Both listen buttons play the current item's sound; playItemSound does nothing unless
		// listenEnabled is set and a SoundPool exists.
		case R.id.iListen1:
			playItemSound();
			break;
		case R.id.iListen2:
			playItemSound();
			break;

		// Tapping the hidden answer text clears hideAnswer, so showAnswerText shows the real text
		// in place of "?".
		case R.id.tText2:
			hideAnswer = false;
			showAnswerText();
			break;
		}
	}

	/**
	 * Before the course ends, back opens a confirm menu instead of leaving; dialogShowing stops a
	 * second menu from stacking. After finished is set, back leaves at once with a slide-out
	 * transition.
	 */
	@Override
	public final void onBackPressed(){
		if (!finished){
			if (!dialogShowing){
				dialogShowing = true;
				LayoutInflater itemInflater = getLayoutInflater();
				View dialogLayout = itemInflater.inflate(R.layout.d_back_menu, null);
				RelativeLayout rLayoutB = (RelativeLayout)dialogLayout.findViewById(R.id.rLayoutB);
				ImageView bMenu = (ImageView)dialogLayout.findViewById(R.id.bMenu);
				ImageView bDismissB = (ImageView)dialogLayout.findViewById(R.id.bDismissB);
				//
				if (darkMode){
					rLayoutB.setBackgroundResource(R.drawable.a_rt_r16_g75);
				}
				//
				backMenuDialog = new AlertDialog.Builder(this).create();
				backMenuDialog.setCancelable(false);
				backMenuDialog.setView(dialogLayout);
				backMenuDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				backMenuDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
				backMenuDialog.show();
				//
				OnClickListener listener = new CourseDialogClickListener(this,3);
				bMenu.setOnClickListener(listener);
				bDismissB.setOnClickListener(new CourseDialogClickListener(this, 4));
			}
		} else if (finished){
			super.onBackPressed();
			if (Build.VERSION.SDK_INT >= 34){
				ActivityTransitions.backTransitionEasyCourse(this);
			} else {
				overridePendingTransition(R.anim.slidein_left,R.anim.slideout_right);
			}
		}
	}

	/**
	 * Lets helper classes leave through the plain Activity back behaviour, bypassing the confirm
	 * menu that the override shows.
	 */
	public static void goBack(VCEasyCourse activity) {
		activity.superOnBackPressed();
	}

	private void superOnBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Order matters here: the preferences and items must be loaded before the views are sized and
	 * the first mode starts, because startModeOne and startModeTwo read courseItems, the flags and
	 * the views.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//get language:
		appLanguage = getString(R.string.app_language);
		baseLanguageKey = getString(R.string.base_language_key);
		imageKey = getString(R.string.image_key);
		romanLanguageKey = getString(R.string.rom_language_key);
		scoresKey = "scores_easy";
		
		usesPhonetics = AppUtilsKt.isYes(getString(R.string.uses_phonetics));
		//get preferences:
		prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);

		answersHidden = prefs.getBoolean(getString(R.string.answers_off), false);
		largeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout),false);
		// Sounds default to off when the setting has never been saved, so the auto-play steps in
		// startModeOne and startModeTwo are skipped on a first run.
		soundsOff = prefs.getBoolean(getString(R.string.sounds_off), true);
		userLanguage = prefs.getString(getString(R.string.sp_keylang), "en");
		romanHidden = prefs.getBoolean(getString(R.string.roman_off), false);
		darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
		prefs.getBoolean("DALVIVEL", false);
		
		Bundle extras = getIntent().getExtras(); 
		// Without extras, setName stays null and setNumber stays 0.
		if (extras != null){
			setName = extras.getString(getString(R.string.setname));
			setNumber = extras.getInt(getString(R.string.set_no), 0);
		}
		// Sets above 19 are replaced by a random set from 0 to 19 on an emulator, on an install
		// that did not come from the Play Store, or on a debuggable build.
		if ((XmlDataHelper.isEmulator() || !XmlDataHelper.isInstalledFromPlayStore(this) || XmlDataHelper.isDebuggable(this)) && setNumber > 19){
			Random setRandomizer = new Random();
			setNumber = setRandomizer.nextInt(20);
		}
		
		ArrayList dataSetName = XmlDataHelper.readLessonEntries(this, "z_course_v3", setName);
		courseItems = XmlDataHelper.buildFourItemList(this, dataSetName, userLanguage);
		// A fresh ArrayList copy, so that Collections.shuffle in advance always has a modifiable
		// list, whatever list buildFourItemList returns.
		ArrayList courseItemsC = new ArrayList(courseItems);
		courseItems = courseItemsC;
		soundKeys = new ArrayList();
		optionCount = 4;

		// Reads the first four items, so courseItems must hold at least four entries or get(i)
		// throws.
		for (int i=0; i<optionCount; i++){
			HashMap item =(HashMap) courseItems.get(i);
			soundKeys.add((String) item.get("i"));
		}
		// Sizes scale with the screen in pixels. On a 1080 x 2000 screen: tinyImageSize 270,
		// textWidth 486, smallImageSize 432, topBufferHeight 120, buttonSize 200, listenSize 240,
		// imageSize 400, textBoxHeight 460, textHeight 600 and spacing 100.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		tinyImageSize = width/4;
		textWidth = width * 45/100;
		smallImageSize = width * 4/10;

		topBufferHeight = height * 6/100;
		buttonSize = height/10;
		listenSize = height * 12/100;
		imageSize = height /5;
		textBoxHeight = height * 23/100;
		textHeight = height * 30/100;
		spacing = height * 5/100;

		//display the correct layout
		setContentView(R.layout.vc_easy);
		scrollContainer = findViewById(R.id.scrollView);
		goBackButton = (ImageView)findViewById(R.id.iGoBack);
		answersButton = (ImageView)findViewById(R.id.iAnswers);
		textFormatButton = (ImageView) findViewById(R.id.iTextFormat);
		soundsButton = (ImageView) findViewById(R.id.iSounds);
		topBufferText = (TextView) findViewById(R.id.tTopBuffer);
		targetImage = (ImageView)findViewById(R.id.iTarget);
		answerImage = (ImageView)findViewById(R.id.iAnswer);
		centerText = (TextView)findViewById(R.id.tCenter2);
		option1Image = (ImageView)findViewById(R.id.iOption1);
		option2Image = (ImageView)findViewById(R.id.iOption2);
		text1 = (TextView)findViewById(R.id.tText1);
		listenButton1 = (ImageView)findViewById(R.id.iListen1);
		picA = (ImageView)findViewById(R.id.iPicA);
		picB = (ImageView)findViewById(R.id.iPicB);
		answerA = (ImageView)findViewById(R.id.iAnsA);
		answerB = (ImageView)findViewById(R.id.iAnsB);
		listenButton2 = (ImageView)findViewById(R.id.iListen2);
		text2 = (TextView)findViewById(R.id.tText2);
		//
		if (darkMode){
			getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
			getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
			scrollContainer.setBackgroundColor(getResources().getColor(R.color.grey_75));
			//text1
			text1.setBackgroundResource(R.drawable.a_rt_r8p8_g60);
			text1.setTextColor(getResources().getColor(R.color.grey_3));
			//text2
			text2.setBackgroundResource(R.drawable.a_rt_r8p8_g60);
			text2.setTextColor(getResources().getColor(R.color.grey_3));
		} else {
			getWindow().setNavigationBarColor(getResources().getColor(R.color.blue_x));
			getWindow().setStatusBarColor(getResources().getColor(R.color.blue_x));
			scrollContainer.setBackgroundColor(getResources().getColor(R.color.light_blue_300));
			//text1
			text1.setBackgroundResource(R.drawable.a_text_wbx);
			text1.setTextColor(getResources().getColor(R.color.grey_60));
			//text2
			text2.setBackgroundResource(R.drawable.a_text_wbx);
			text2.setTextColor(getResources().getColor(R.color.grey_60));
		}

		// setTextViewSize sets the view's layout height and width in pixels, not its font size.
		if (!largeLayout){
			setTextViewSize(centerText, 32, 32);
		} else {
			setTextViewSize(centerText, 48, 48);
		}

		//set sizes
		//top buffer
		topBufferText.requestLayout();
		topBufferText.getLayoutParams().height = topBufferHeight;
		topBufferText.setVisibility( View.INVISIBLE );

		centerText.setVisibility(View.INVISIBLE);

		//image sizes
		text1.requestLayout();
		text1.getLayoutParams().height = textBoxHeight;

		setImageSize(targetImage,imageSize,imageSize);
		setImageSize(answerImage,imageSize,imageSize);
		setImageSize(listenButton1,listenSize,listenSize);
		setImageSize(option1Image,imageSize,imageSize);
		setImageSize(option2Image,imageSize,imageSize);
		//
		setImageSize(picA,smallImageSize,smallImageSize);
		setImageSize(picB,smallImageSize,smallImageSize);
		setImageSize(answerA,smallImageSize,smallImageSize);
		setImageSize(answerB,smallImageSize,smallImageSize);
		setImageSize(listenButton2,tinyImageSize,tinyImageSize);
		//text2 sizes
		if (largeLayout){
			// text2 spans two text widths plus 8 pixels; with textWidth 486 that is 980. Its
			// height uses imageSize in the large layout and textHeight otherwise.
			setTextViewSize(text2,imageSize,(2 * textWidth) + 8);
		} else {
			setTextViewSize(text2,textHeight,(2 * textWidth) + 8);
		}

		if (usesPhonetics){
			// For "ar" and "hi" the icon falls back to the "chs" drawable; every other language
			// looks up its own name.
			if (appLanguage.equals("ar") || appLanguage.equals("hi")){
				textFormatButton.setImageResource(getResources().getIdentifier("mi_changelanguage_chs", "drawable",getPackageName()));
			} else {
				textFormatButton.setImageResource(getResources().getIdentifier("mi_changelanguage_"+appLanguage, "drawable",getPackageName()));
			}
			textFormatButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(romanHidden), "drawable", getPackageName()));
		} else {
			textFormatButton.setVisibility(View.INVISIBLE);
		}
		answersButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(answersHidden), "drawable", getPackageName()));
		soundsButton.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff), "drawable", getPackageName()));
		// Mode 2 views start hidden; only mode 1 views show until mode 2 runs.
		picA.setVisibility( View.GONE );
		picB.setVisibility( View.GONE );
		answerA.setVisibility( View.GONE );
		answerB.setVisibility( View.GONE );
		listenButton2.setVisibility( View.GONE );
		text2.setVisibility( View.GONE );

		int paddingLeft = scrollContainer.getPaddingLeft();
		int paddingTop = scrollContainer.getPaddingTop();
		int paddingRight = scrollContainer.getPaddingRight();
		int paddingBottom = scrollContainer.getPaddingBottom();
		// The listener receives the container's original padding, so insets are added to it rather
		// than replacing it.
		ViewCompat.setOnApplyWindowInsetsListener(scrollContainer, new InsetsPaddingListener(
				paddingLeft, paddingTop, paddingRight, paddingBottom, 12)
		);

		//set up buttons:
		goBackButton.setOnClickListener(this);
		answersButton.setOnClickListener(this);
		soundsButton.setOnClickListener(this);
		if (usesPhonetics){
			textFormatButton.setOnClickListener(this);
		}
		listenButton1.setOnClickListener(this);

		//Mode 1 - Easy Target
		option1Image.setOnTouchListener(this);
		option2Image.setOnTouchListener(this);

		targetImage.setOnDragListener(this);

		//Mode 2 - Easy Alike
		picA.setOnClickListener(this);
		picB.setOnClickListener(this);
		listenButton2.setOnClickListener(this);
		text2.setOnClickListener(this);

		//Launch the first mode
		studyStreak = new StudyStreak(this);
		if (mode == 1){
			startModeOne();
		} else {
			startModeTwo();
		}
	}

	/**
	 * Dismisses each dialog still showing so that none outlives the activity's window.
	 */
	@Override
	public final void onDestroy(){
		if (loadingDialog != null && loadingDialog.isShowing()){
			loadingDialog.dismiss();
		}
		if (instructionDialog != null && instructionDialog.isShowing()){
			instructionDialog.dismiss();
		}
		if (instructionDialogShown != null && instructionDialogShown.isShowing()){
			instructionDialogShown.dismiss();
		}
		if (feedbackDialog != null && feedbackDialog.isShowing()){
			feedbackDialog.dismiss();
		}
		if (toastDialog != null && toastDialog.isShowing()){
			toastDialog.dismiss();
		}
		if (backMenuDialog != null && backMenuDialog.isShowing()){
			backMenuDialog.dismiss();
		}
		super.onDestroy();
	}


	/**
	 * Maps percentScore to a star drawable name: below 40 gives stars0, 40 to 59 stars1, 60 to 99
	 * stars2 and exactly 100 stars3 (for example 75 gives stars2). It then posts
	 * EasyCourseRunnable step 1 after delayMs.
	 */
	public final void chooseStarsImage() {
		if (percentScore < 40){ 
			starsImage = "a_easy_stars0";
		} else if (percentScore < 60){ 
			starsImage = "a_easy_stars1";
		} else if (percentScore < 100){
			starsImage = "a_easy_stars2";
		} else if (percentScore == 100) {
			starsImage = "a_easy_stars3";
		}
		new Handler().postDelayed(new EasyCourseRunnable(this, 1), delayMs);
	}

	/**
	 * Runs after each answer's feedback. Mode 1 either plays the next round or, after pairCount
	 * rounds, posts steps 5 and 6. Mode 2 counts four questions per phase; phase 1 reshuffles and
	 * hides the answer text, and phase 2 scores, saves and ends.
	 */
	public static void advance(VCEasyCourse activity) {
		long delay = activity.feedbackDelay;

		if (activity.mode == 1){
			if (activity.round >= activity.pairCount){
				new Handler().postDelayed(new EasyCourseRunnable(activity, 5), delay);
				new Handler().postDelayed(new EasyCourseRunnable(activity, 6), delay + activity.offsetDelay);
			} else {
				activity.startModeOne();
			}
		} else if (activity.mode == 2){
			// questionNumber was already incremented in onAnswerChosen, so 4 means the fourth
			// question of the phase has been answered.
			if (activity.questionNumber >= 4 ){
				activity.phase += 1;
				if (activity.phase == 2){ // last round
					activity.bonusPoints = 0;
					String scoresStringRef = activity.prefs.getString(activity.scoresKey, "0");
					int total = 120;
					// Integer percentage over a fixed total of 120, so correctCount 60 gives 6000
					// / 120 = 50.
					activity.percentScore = (activity.correctCount * 100) / total;
					if (activity.percentScore > 0){
						if (scoresStringRef.length() > 0){
							// The stored value is a comma list with one best score per set,
							// indexed by setNumber. For example, if the stored score is 50 and the
							// new one is 80, ptAward is 30 and bonusPoints is 300; an equal or
							// lower score gives no bonus.
							String[] scores = scoresStringRef.split(",");
							if (scores.length > activity.setNumber){
								int lastScore = 0;
								String lastScoreString = scores[activity.setNumber];
								try {
									lastScore = Integer.parseInt(lastScoreString);
								} catch (NumberFormatException nfe){
									//do nothing
								}
								int ptAward = activity.percentScore - lastScore;
								if (ptAward > 0){
									activity.bonusPoints = ptAward * 10;
								}
							} 
						}
						// Stored only for a score above 0, so a zero result never overwrites a
						// set's entry.
						String scoretoStore=XmlDataHelper.updateScoreAt(activity.percentScore, scoresStringRef, activity.setNumber);
						SharedPreferences.Editor editor = activity.prefs.edit();
						editor.putString(activity.scoresKey, scoretoStore);
						editor.commit();
					}

					String fiveScores = activity.getString(R.string.sp_fivescores);	
					int newScores[] = new int[5];	
					// A rolling history of the last five percent scores, oldest first.
					String scoreRef = activity.prefs.getString(fiveScores, "0,0,0,0,0");
					String[] curScores = scoreRef.split(",");
					// When slots 1 to 4 all read 0, the history is seeded with 10, 20, 30 and 40.
					// Otherwise each score moves down one slot: "10,20,30,40,55" with a new 70
					// becomes "20,30,40,55,70".
					if ((parseScore(curScores[1]) == 0) && (parseScore(curScores[2]) == 0) && (parseScore(curScores[3]) == 0) && (parseScore(curScores[4])==0)){ // first time here
						newScores[0] = 10;
						newScores[1] = 20;
						newScores[2] = 30;
						newScores[3] = 40;
					} else {
						for (int i = 0; i < 4; i++){
							int oldScore = 0;
							try {
								oldScore = Integer.parseInt(curScores[i+1]);
							} catch (NumberFormatException nfe){
								//do nothing
							}
							newScores[i] = oldScore;
						}
					}
					newScores[4] = activity.percentScore;
					String scoresToSave = "" + newScores[0] + "," + newScores[1] + "," + newScores[2] + "," + newScores[3] + "," + newScores[4];

					SharedPreferences.Editor editorA = activity.prefs.edit();
					editorA.putString(fiveScores, scoresToSave);
					editorA.commit();


					activity.delayMs = 600;
					activity.finished = true;

					// Adds up every stored set score, treating unreadable entries as 0, and scales
					// the sum by 10. For "50,80" that gives 130 and 1300 points.
					String allScores = activity.prefs.getString("scores_easy", "0");
					int totalScore = 0;

					if (allScores.contains(",")){
						String[] scores = allScores.split(",");
						for (int i = 0; i < scores.length; i++){
							try {
								totalScore += Integer.parseInt(scores[i]);
							} catch(NumberFormatException nfe){			
								//do nothing
							}
						}
					} else {
						int singleScore = 0;
						try {
							singleScore = Integer.parseInt(allScores);
						} catch (NumberFormatException nfe){			
							//do nothing
						}
						totalScore = singleScore;
					}

					int pointsScored = totalScore * 10;

					// The same points are passed as both the first and second arguments, along
					// with the bonus and the easy-course achievement arrays from resources.
					activity.achievements = new LevelInfo(pointsScored, pointsScored, activity.bonusPoints, activity.getResources().getStringArray(R.array.achievement_easy), activity.getResources().getStringArray(R.array.achievement_images_easy), activity.getResources().getIntArray(R.array.achievement_pt_req_easy), false, 0);
					activity.level = 2;

					// When studyStreak.recordSession() is true, a dialog for studyStreak's level is built and
					// EasyCourseRunnable step 0 is posted after 300 ms; its dismiss listener
					// carries on from there. Otherwise the stars are chosen at once.
					if (activity.studyStreak.recordSession()){
						// The streak dialog is built but not shown here; step 0 runs after 300 ms,
						// and action 2 on its dismiss button carries on from there.
						int lvl1 = activity.studyStreak.currentStreak();
						int levelmtch = activity.level;
						LayoutInflater itemInflater = activity.getLayoutInflater();
						View dialogLayout = itemInflater.inflate(R.layout.d_answer_text, null);
						RelativeLayout rLayoutD = (RelativeLayout)dialogLayout.findViewById(R.id.rLayoutD);
						ImageView iDisplayD = (ImageView)dialogLayout.findViewById(R.id.iDisplayD);
						TextView tTextD = (TextView)dialogLayout.findViewById(R.id.tTextD);
						ImageView bDismissD = (ImageView)dialogLayout.findViewById(R.id.bDismissD);
						//
						iDisplayD.setBackgroundResource(R.drawable.a_rt_r16p8_wstreak);
						//
						if (activity.darkMode){
							rLayoutD.setBackgroundResource(R.drawable.a_rt_r16_g75);
							tTextD.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
							tTextD.setTextColor(activity.getResources().getColor(R.color.grey_3));
						}
						if (activity.largeLayout){
							tTextD.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
						}
						iDisplayD.setImageResource(activity.getResources().getIdentifier(StudyStreak.imageName(lvl1, 2), "drawable",activity.getPackageName()));
						String message = activity.studyStreak.dialogText(lvl1, activity.userLanguage, levelmtch);
						tTextD.setText(message);
						setImageSize(bDismissD,activity.buttonSize,activity.buttonSize);
						//
						activity.feedbackDialog = new AlertDialog.Builder(activity).create();
						activity.feedbackDialog.setCancelable(false);
						activity.feedbackDialog.setView(dialogLayout);
						if (activity.feedbackDialog.getWindow() != null) {
							activity.feedbackDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						}

						new Handler().postDelayed(new EasyCourseRunnable(activity, 0), 300);


						OnClickListener listener = new CourseDialogClickListener(activity,2);
						bDismissD.setOnClickListener(listener);
					} else {
						activity.chooseStarsImage();
					} 
				} else if (activity.phase == 1){
					// Second phase: the same four items, in a new order, with the answer text
					// hidden again.
					activity.questionNumber = 0;
					activity.hideAnswer = true;
					Collections.shuffle(activity.courseItems);
					activity.startModeTwo();
				}
			} else {
				activity.startModeTwo();
			}
		}
	}

	// Parses a stored score, treating unreadable values as 0
	private static int parseScore(String value){
		int score = 0;
		try {
			score = Integer.parseInt(value);
		} catch (NumberFormatException nfe){
			//do nothing
		}
		return score;
	}

	/**
	 * Copies the item at the given index into the shared fields that the modes, text views and
	 * playItemSound read; its keys come from string resources, plus the fixed keys "u" and "i".
	 */
	public final void loadItem(int number){
		HashMap item = (HashMap)courseItems.get(number);
		baseText = (String) item.get(baseLanguageKey);
		romanText = (String) item.get(romanLanguageKey);
		displayText = CompatUtils.buildMessage(usesPhonetics, romanHidden, baseText, (String)item.get("u"), romanText);
		correctImage = (String) item.get(imageKey);
		soundKey = (String) item.get("i");
	}

	/**
	 * Input is disabled and the counter advanced before anything else, so a second tap or drop
	 * during the 500 ms wait cannot count twice; EasyAnswerRunnable reveals the result after that delay.
	 */
	public final void onAnswerChosen(int chosen) {
		// Cleared first so that a choice that matches no case counts as wrong.
		answeredCorrectly = false;
		if (mode == 1){
			setModeOneEnabled(false);
			round ++;
			// Mode 1 shows the outcome on the target itself: the picture the user chose, either
			// correctImage or wrongImage, becomes its background.
			if (chosen == 1){
				if (correctSide == 1){
					targetImage.setBackgroundResource(getResources().getIdentifier(correctImage, "drawable",getPackageName()));
					answeredCorrectly = true;
				} else if (correctSide == 2){
					targetImage.setBackgroundResource(getResources().getIdentifier(wrongImage, "drawable",getPackageName()));
				}
			} else if (chosen == 2){
				if (correctSide == 1){
					targetImage.setBackgroundResource(getResources().getIdentifier(wrongImage, "drawable",getPackageName()));
				} else if (correctSide == 2){
					targetImage.setBackgroundResource(getResources().getIdentifier(correctImage, "drawable",getPackageName()));
					answeredCorrectly = true;
				}
			}
		} else {
			setModeTwoEnabled(false);
			questionNumber ++;
			// In mode 2 the choice is 1 for picA and 2 for picB, compared directly with
			// correctSide.
			if (chosen == correctSide){
				answeredCorrectly = true;
			}
		}
		new Handler().postDelayed(new EasyAnswerRunnable(this, chosen), 500);
	}

	/**
	 * Looks up drawables by name; a name with no drawable gives id 0, which leaves no background.
	 */
	public final void setAnswerImages(String keyA, String keyB){
		picA.setBackgroundResource(getResources().getIdentifier(keyA, "drawable", getPackageName()));
		picB.setBackgroundResource(getResources().getIdentifier(keyB, "drawable", getPackageName()));
	}

	/**
	 * Parameters are in height, width order and in pixels; requestLayout makes the new layout
	 * params take effect.
	 */
	public static void setImageSize(ImageView image, int height, int width) {
		image.requestLayout();
		image.getLayoutParams().height = height;
		image.getLayoutParams().width = width;
	}

	/**
	 * Also locks the shared top buttons, so nothing can change state while an answer is pending.
	 */
	public final void setModeOneEnabled(boolean bool){
		goBackButton.setEnabled(bool);
		soundsButton.setEnabled(bool);
		if (usesPhonetics){
			textFormatButton.setEnabled(bool);
		}
		answersButton.setEnabled(bool);
		option1Image.setEnabled(bool);
		option2Image.setEnabled(bool);
	}

	public final void setModeTwoEnabled(boolean bool){
		goBackButton.setEnabled(bool);
		soundsButton.setEnabled(bool);
		if (usesPhonetics){
			textFormatButton.setEnabled(bool);
		}
		answersButton.setEnabled(bool);
		picA.setEnabled(bool);
		picB.setEnabled(bool);
		// listenButton2 stays disabled unless listenEnabled is set, even when the other controls
		// are re-enabled.
		if (listenEnabled){
			listenButton2.setEnabled(bool);
		} else {
			listenButton2.setEnabled(false);
		}
	}

	public final void setOptionImages(String keyA, String keyB){
		option1Image.setBackgroundResource(getResources().getIdentifier(keyA, "drawable", getPackageName()));
		option2Image.setBackgroundResource(getResources().getIdentifier(keyB, "drawable", getPackageName()));
	}

	public static void setTextViewSize(TextView view, int height, int width) {
		view.requestLayout();
		view.getLayoutParams().height = height;
		view.getLayoutParams().width = width;
	}

	/**
	 * Builds the feedback message for the switch buttons
	 * 
	 * @param firstLine the name of the setting
	 * @param turnedOff whether the setting is now off
	 */
	public final String buildFeedbackMessage(String firstLine, boolean turnedOff){
		// Joins the setting name and a localized on/off word as "name: state"; the string resource
		// name comes from AppUtilsKt.getOnOffFlagName.
		int resId = getResources().getIdentifier(AppUtilsKt.getOnOffFlagName(userLanguage, turnedOff), "string", getPackageName());
		String secondLine = getString(resId);
		return new StringBuilder(firstLine + ": ").append(secondLine).toString();
	}

	public final void playItemSound(){
		if (listenEnabled){
			if (soundPool != null){
				// Finds the sound slot through soundKeys rather than by item position, because
				// courseItems may have been shuffled since the ids were loaded.
				int chosenSound = soundKeys.indexOf(soundKey);
				int pendingSound = itemSoundIds[chosenSound];
				// An id of 0 means onResume found no raw resource for this item, so a long toast
				// shows the contact_dev message in its place.
				if (pendingSound != 0){
					soundPool.play(pendingSound, 1, 1, 0, 0, 1);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.contact_dev), Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	public final void saveSetting(String key, boolean value){
		// Reopens the same "prefs_string" file that onCreate opened before writing the flag.
		prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
		QuizUtils.savePreferenceBoolean(prefs, key, value);
	}
	
	/**
	 * Redraws text2 from the current flags, so toggles and phase changes reuse it. The "?" only
	 * appears while hideAnswer is set and sounds are on, so with sounds off the text is never
	 * hidden.
	 */
	public final void showAnswerText(){
		text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CompatUtils.selectStyleFlagsAlt(largeLayout, usesPhonetics, romanHidden));
		if (darkMode){
			text2.setBackgroundResource(R.drawable.a_rt_r8p8_g60);
			text2.setTextColor(getResources().getColor(R.color.grey_3));
		} else {
			text2.setBackgroundResource(R.drawable.a_text_wbx);
			text2.setTextColor(getResources().getColor(R.color.grey_60));
		}
		if (hideAnswer && !soundsOff){
			text2.setText("?");
		} else {
			if (usesPhonetics && !romanHidden){
				text2.setText(new StringBuilder().append(baseText).append("\n").append(romanText).toString());
			} else {
				text2.setText(baseText);
			}
		}
	}

	/**
	 * Picks the instruction picture for the current mode and shows it in a dialog that cannot be
	 * cancelled; action 1 on its dismiss button closes it.
	 */
	public final void showInstructions(){
		if (mode == 1){
			instructionImage = "a_inst_tq";
		} else {
			instructionImage = "a_inst_easy_q";
		}

		LayoutInflater itemInflater = getLayoutInflater();
		View dialogLayout = itemInflater.inflate(R.layout.d_inst_image, null);
		RelativeLayout rLayoutI = (RelativeLayout)dialogLayout.findViewById(R.id.rLayoutI);
		ImageView iInst = (ImageView)dialogLayout.findViewById(R.id.iInst);
		ImageView bDismissI = (ImageView)dialogLayout.findViewById(R.id.bDismissI);
		//
		if (darkMode){
			rLayoutI.setBackgroundResource(R.drawable.a_rt_r16_g75);
		}
		iInst.setBackgroundResource(getResources().getIdentifier(instructionImage, "drawable", getPackageName()));
		instructionDialogShown = new AlertDialog.Builder(this).create();
		instructionDialogShown.setCancelable(false);
		instructionDialogShown.setView(dialogLayout);
		instructionDialogShown.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		instructionDialogShown.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
		instructionDialogShown.show();
		//
		OnClickListener listener = new CourseDialogClickListener(this,1);
		bDismissI.setOnClickListener(listener);
		//
	}

	/**
	 * Releasing the pool frees its loaded sounds; the field is nulled so that playItemSound skips
	 * playback until onResume builds a new pool.
	 */
	@Override
    public final void onPause() {
		if (soundPool != null){
			soundPool.release();
			soundPool = null;
		}
        super.onPause();
    }

	/**
	 * Rebuilds the pool and reloads every sound on each resume, so all ids change; the load
	 * listener receives 6.
	 */
	@Override
    public final void onResume() {
        super.onResume();
		soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1,1), 1);
		soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 6));
		correctSoundId = soundPool.load(this, R.raw.a_correct, 1);
		wrongSoundId = soundPool.load(this, R.raw.a_wrong, 1);
		
		// Sized by optionCount, with a slot for each item whose "i" key is in soundKeys; items
		// whose "a" name has no raw resource keep id 0.
		itemSoundIds = new int[optionCount];
		for (int j = 0; j < courseItems.size(); j++){
			HashMap soundItem = (HashMap)courseItems.get(j);
			int i = soundKeys.indexOf(soundItem.get("i"));
			if (i >= 0 && soundItem.get("a") != null && getResources().getIdentifier((String)soundItem.get("a"), "raw", getPackageName())!=0){
				itemSoundIds[i]=soundPool.load(this, getResources().getIdentifier((String)soundItem.get("a"), "raw", getPackageName()), 1);
			}
		}
		winSoundId = soundPool.load(this, R.raw.a_win, 1);
		defeatSoundId = soundPool.load(this, R.raw.a_defeat, 1);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		if (Build.VERSION.SDK_INT >= 34){
			ActivityTransitions.forwardTransitionEasyCourse(this);
		}
    }

	

	/**
	 * Loads item round, picks a random other image from the first four items as the wrong option,
	 * and puts the correct image on side 1 or 2 at random.
	 */
	public final void startModeOne(){
		answerImage.setBackgroundResource(R.drawable.a_temp);
		answerImage.setVisibility( View.INVISIBLE );
		targetImage.setBackgroundResource(R.drawable.a_square_g3);
		targetImage.setImageResource(R.drawable.a_m_target);
		loadItem(round);
		//add other options
		ArrayList options = new ArrayList();
		for (int i=0; i<pairCount; i++){ 
			HashMap optionItem = (HashMap)courseItems.get(i);		
			options.add((String)optionItem.get(imageKey));
		}
		// List.remove(Object) drops the first entry equal to correctImage, so the three left are
		// the distractors and the first after shuffling is used.
		options.remove(correctImage);
		Collections.shuffle(options);
		wrongImage = (String) options.get(0);
		//randomly allocate which side above option is on
		Random randomizer = new Random();
		// nextInt(2)+1 gives 1 or 2, matching the choice numbers in onAnswerChosen.
		correctSide = randomizer.nextInt(2)+1;
		//set appropriate image to each option
		if (correctSide == 1){
			setOptionImages(correctImage,wrongImage);
		} else {
			setOptionImages(wrongImage,correctImage);
		}
		
		//display!
		showTargetText();
		setModeOneEnabled(true);
		
		
		// With sounds on, EasyCourseRunnable step 2 is posted after 800 ms.
		if (!soundsOff){
			new Handler().postDelayed(new EasyCourseRunnable(this, 2), 800);
			
		}
	}
	
	/**
	 * Same option choice as mode 1, for item questionNumber and the picA/picB pair, using a local
	 * wrong option rather than the wrongImage field.
	 */
	public final void startModeTwo(){
		answerA.setBackgroundResource(R.drawable.a_temp);
		answerB.setBackgroundResource(R.drawable.a_temp);
		answerA.setVisibility( View.INVISIBLE );
		answerB.setVisibility( View.INVISIBLE );

		loadItem(questionNumber);

		//add other options
		ArrayList options = new ArrayList();
		for (int i=0; i<optionCount; i++){
			HashMap optionItem = (HashMap)courseItems.get(i);		
			options.add((String)optionItem.get(imageKey));
		}
		options.remove(correctImage);
		Collections.shuffle(options);
		String wrongOption = (String) options.get(0);

		//randomly allocate which side above option is on
		Random randomizer = new Random();
		correctSide = randomizer.nextInt(2)+1;
		//set appropriate image to each option
		//picA image
		if (correctSide == 1){
			setAnswerImages(correctImage,wrongOption);
		} else {
			setAnswerImages(wrongOption,correctImage);
		}
		//
		
		if (phase == 1){
			hideAnswer = true;
		}

		showAnswerText();
			
		setModeTwoEnabled(true);
		if (!soundsOff){
			new Handler().postDelayed(new EasyCourseRunnable(this, 2), 800);
			
		}
	}
	// Shows a message in a toast-like dialog
	public final void showToast(String message){
		if (!dialogShowing){
			dialogShowing = true;
			LayoutInflater itemInflater = getLayoutInflater();
			View dialogLayout = itemInflater.inflate(R.layout.d_toast, null);
			TextView toastText = (TextView)dialogLayout.findViewById(R.id.toast_text);
			toastText.setText(message);
			toastDialog = new AlertDialog.Builder(this).create();
			toastDialog.setCancelable(false);
			toastDialog.setView(dialogLayout);
			toastDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			toastDialog.show();
			toastDialog.getWindow().getDecorView().postDelayed(new EasyCourseRunnable(this, 4), 1000);
		}
	}
	
	/**
	 * Text size comes from CompatUtils.selectStyleFlagsAlt; the phonetic line is added below the
	 * base text only when the language has phonetics and they are not hidden.
	 */
	public final void showTargetText(){
		text1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CompatUtils.selectStyleFlagsAlt(largeLayout, usesPhonetics, romanHidden));
		if (usesPhonetics && !romanHidden){
			text1.setText(new StringBuilder().append(baseText).append("\n").append(romanText).toString());
		} else {
			text1.setText(baseText);
		}
	}

}
