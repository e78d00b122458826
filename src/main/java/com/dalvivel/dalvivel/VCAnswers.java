/*
 * Shows the results screen after a quiz: it lists each question with the correct answer and the
 * user's answer, turns the raw score into a percentage, and records progress in shared
 * preferences. onCreate does all of the work in order. It reads prefs and intent extras, builds
 * the answer rows, and updates the per-set best scores and the five-score history. It then totals
 * the stored scores for a LevelInfo and shows an achievement dialog with a bar graph. onResume and
 * onPause create and release the SoundPool. showRateAppDialog is a separate entry point that marks
 * the app as rated as soon as its dialog opens.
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
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.quiz.StudyStreak;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

import app.util.XmlDataHelper;

import app.quiz.ActivityTransitions;
import app.quiz.AnswerRowAdapter;
import app.quiz.AnswersClickListener2;
import app.quiz.AnswersRunnable;
import app.util.CompatUtils;
import app.quiz.InsetsPaddingListener;
import app.quiz.LevelInfo;
import app.quiz.QuizUtils;

import app.resources.AppUtilsKt;

public class VCAnswers extends Activity
{	public static final int ZERO_VALUE = 0;
	/**
	 * Percentage shown for this attempt; stays 0 when the quiz type matches none of the branches
	 * in onCreate.
	 */
	public int scorePercent;
	public String aux1,aux2,aux3,aux_cType,fiveScores,aux_achType,appLang,aux_lang,fiveScoresKey,appRatedKey;
	public String aux_setName,aux_setNameKey,aux_setNoKey,aux_qType,aux_scores;
	public SoundPool soundPool;
	public SharedPreferences sPrefs;
	public StudyStreak studyStreak;
	public AlertDialog dAchievement, dRateApp, diag;
	public RelativeLayout rL;
	public LevelInfo achievement;
	public ArrayList answerList;
	public boolean appRated,darkMode,hasExtraQuestion,largeLayout,soundsOff;
	/**
	 * aux_threePoints holds the points gained, ten per percentage point of improvement over the
	 * stored best, and stays 0 when there is no improvement; the sizes are in pixels and are
	 * derived from the screen in onCreate.
	 */
	public int buttonSize,barWidth,barMaxHeight,rowHeight,aux_threePoints,textWidth,aux_score,aux_setNo,iconGap;
	public int defeatSoundId,winSoundId,iconSize;
	/**
	 * Filled by the loop near the end of onCreate, one view per entry of BAR_IMAGE_IDS and
	 * BAR_LABEL_IDS.
	 */
	public final ImageView barImages[]=new ImageView[5];
	public final TextView barLabels[]=new TextView[5];
	//Score
	public final int BAR_IMAGE_IDS[] = new int[]{R.id.iScore1, R.id.iScore2, R.id.iScore3, R.id.iScore4, R.id.iScore5};
	public final int BAR_LABEL_IDS[] = new int[]{R.id.tScore1, R.id.tScore2, R.id.tScore3, R.id.tScore4, R.id.tScore5};
	/**
	 * Slots 0 to 3 hold the previous four stored scores, oldest first, and slot 4 always holds the
	 * current scorePercent.
	 */
	public final int barPercents[] = new int[5];	//x1,x2,x3,x4,x5
	//Achievement Dialog
	public boolean streakDialogPending = false;
	public int mode = 2;

	/**
	 * Changing the layout params after requestLayout still takes effect, because the layout pass
	 * runs later on the UI thread; the view must already have layout params, or this fails.
	 */
	public static void setViewSize(ImageView view, int height, int width) {
		view.requestLayout();
		view.getLayoutParams().height = height;
		view.getLayoutParams().width = width;
	}
	//
	public final void showRateAppDialog(){
		int resId=getResources().getIdentifier("d_rateapp_"+aux_lang, "string", getPackageName());
		String rateApp=getString(resId);
		final View vRateApp=getLayoutInflater().inflate(R.layout.d_rateapp, null);
		final RelativeLayout rLayoutR = vRateApp.findViewById(R.id.rLayoutR);
		final ImageView iDisplayR = vRateApp.findViewById(R.id.iDisplayR);
		final TextView tTextR = vRateApp.findViewById(R.id.tTextR);
		final ImageView bMenuR = vRateApp.findViewById(R.id.bMenuR);
		final ImageView bRateApp = vRateApp.findViewById(R.id.bRateApp);
		//
		if(darkMode){
			rLayoutR.setBackgroundResource(R.drawable.a_rt_r16_g75);
			tTextR.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
			tTextR.setTextColor(getResources().getColor(R.color.grey_3));
		}
		if(largeLayout)tTextR.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);;
		iDisplayR.setVisibility(View.INVISIBLE);
		tTextR.setTextSize(TypedValue.COMPLEX_UNIT_DIP,28);
		bMenuR.setImageResource(R.drawable.a_m_exit);
		//
		setViewSize(bMenuR, buttonSize, buttonSize);
		setViewSize(bRateApp, buttonSize, buttonSize);
		tTextR.setText(rateApp);
		dRateApp = new AlertDialog.Builder(this).create();
		// Not cancelable, so the dialog closes only through the two buttons' listeners.
		dRateApp.setCancelable(false);
		dRateApp.setView(vRateApp);
		Window window = dRateApp.getWindow();
		window.setBackgroundDrawableResource(android.R.color.transparent);
		window.getAttributes().windowAnimations = R.style.dialog_animation;
		dRateApp.show();
		bMenuR.setOnClickListener(new AnswersClickListener2(this, 4));
		bRateApp.setOnClickListener(new AnswersClickListener2(this, 5));
		//save that app is rated
		appRated = true;
		SharedPreferences.Editor editor = sPrefs.edit();
		editor.putBoolean(appRatedKey, appRated);
		editor.commit();
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		// From API 34 onward the back animation is handled by ActivityTransitions; older versions
		// slide the screen out to the right after the base call finishes the activity.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
			ActivityTransitions.backTransitionAnswers(VCAnswers.this);
		}
		else {
			overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which is called further down.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		appLang = getString(R.string.app_language);
		aux_setNameKey = getString(R.string.setname);
		aux_setNoKey = getString(R.string.set_no);
		hasExtraQuestion = AppUtilsKt.isSupportedLanguage(appLang);
		sPrefs = getSharedPreferences("prefs_string",MODE_PRIVATE);
		// Sounds count as off when the key has never been saved.
		soundsOff= sPrefs.getBoolean(getString(R.string.sounds_off), true);
		aux_lang = sPrefs.getString(getString(R.string.sp_keylang), "en");
		largeLayout = sPrefs.getBoolean(getString(R.string.sp_lgelayout), false);
		aux_cType = sPrefs.getString(getString(R.string.key_ct), "CourseV1");
		darkMode = sPrefs.getBoolean(getString(R.string.dark_mode), false);
		aux_qType = sPrefs.getString(getString(R.string.key_qt), "0");
		aux_achType = aux_qType;	//"course", "lq2", ...
		fiveScoresKey=getString(R.string.sp_fivescores);
		appRatedKey=getString(R.string.sp_apprated);
		fiveScores = sPrefs.getString(fiveScoresKey, "0,0,0,0,0");
		appRated = sPrefs.getBoolean(appRatedKey, false);
		// Without extras the screen falls back to empty answers, a zero score, set "pla1" and set
		// number 0, and aux_qType keeps the value from prefs.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			aux1 = extras.getString(getString(R.string.all_answers), "");
			aux2 = extras.getString(getString(R.string.all_corrects), "");
			aux3 = extras.getString(getString(R.string.all_questions), "");
			aux_score = extras.getInt(getString(R.string.score), 0);
			aux_setName = extras.getString(getString(R.string.setname), "pla1");
			aux_setNo = extras.getInt(getString(R.string.set_no), 0);
			// The lesson names its quiz type in the extras; the pref is kept when none is given.
			aux_qType = extras.getString(getString(R.string.key_qt), aux_qType);
			aux_achType = aux_qType;
		} else {
			aux1 = "";
			aux2 = "";
			aux3 = "";
			aux_score = 0;
			aux_setName = "pla1";
			aux_setNo = 0;
		}
		// Each string is split on the "xz" separator, so "axzbxzc" gives three parts and an empty
		// string gives one empty part. The course branch reads exactly limit entries from each
		// array, so in course mode every string must hold at least 20 parts.
		String[] tempAnswers = aux1.split("xz");
		String[] tempCorrects = aux2.split("xz");
		String[] tempQuestions = aux3.split("xz");
		int limit=20;
		// The extra question counts only when the lesson sent a 21st entry.
		hasExtraQuestion = hasExtraQuestion && tempQuestions.length > limit;
		if(hasExtraQuestion)limit=21;
		answerList = new ArrayList();
		String myQuestion="";
		// Each of the three keys gets a single space instead of a null value, so every row map
		// always carries question, correct and user_answer.
		if(aux_qType.equals("course")){
			for(int i=0;i<limit;i++) {
				HashMap map = new HashMap();
				myQuestion=tempQuestions[i];
				if (myQuestion != null) {
					map.put("question", myQuestion);
				} else {
					map.put("question", " ");
				}
				//Add tempCorrects[index]
				myQuestion=tempCorrects[i];
				if (myQuestion != null) {
					map.put("correct", myQuestion);
				} else {
					map.put("correct", " ");
				}				//Add tempAnswers[index]
				myQuestion=tempAnswers[i];
				if (myQuestion != null) {
					map.put("user_answer", myQuestion);
				} else {
					map.put("user_answer", " ");
				}				answerList.add(map);
			}
		}
		else {
			// The row count follows the questions string, so the answers and corrects strings must
			// split into at least as many parts.
			for (int i = 0; i < tempQuestions.length; i++) {
				HashMap map = new HashMap();
				map.put("question", tempQuestions[i]);
				map.put("correct", tempCorrects[i]);
				map.put("user_answer", tempAnswers[i]);
				answerList.add(map);
			}
		}
		//Calc score percent
		if(aux_qType.equals("LQ")||aux_qType.equals("MQ")){
			if(aux_score>0){
				String s="SCORES_"+aux_qType;
				String scores = sPrefs.getString(s, "0");
				String[] values=scores.split(",");
				int LQ_last=AppUtilsKt.parseKeyedInt(aux_setName, values);
				int diff=aux_score-LQ_last;
				// The stored best is only overwritten on improvement; for example, a stored 60 and
				// a new 75 give diff 15, aux_threePoints 150, and 75 is saved.
				if(diff>0) {
					aux_threePoints = diff * 10;
					String updated = AppUtilsKt.updateKeyedValue(aux_setName, values, aux_score);
					SharedPreferences.Editor editor = sPrefs.edit();
					editor.putString(s, updated);
					editor.commit();
				}
				scorePercent=aux_score;
			}
		}
		else {
			// The other quiz types keep a comma-separated list under a lowercase "scores_" key,
			// with one entry per set number.
			aux_scores = sPrefs.getString("scores_"+aux_qType, "0");
			if(aux_qType.equals("course")){
				// Course scores are scaled to a percentage by integer division: 150 of 200 gives
				// 75, and 150 of 210 with the extra question gives 71.
				if(hasExtraQuestion)scorePercent=aux_score*100/210;
				else scorePercent=aux_score*100/200;
			}
			else if(aux_qType.equals("tg")||
					aux_qType.equals("wq1")||
					aux_qType.equals("pq1")||
					aux_qType.equals("pq2")||
					aux_qType.equals("pq3")||
					aux_qType.equals("pq4"))
			{
				// These types score out of 80, so 60 gives 6000/80 = 75.
				scorePercent=aux_score*100/80;
			}
			else if(aux_qType.equals("mq1")||
					aux_qType.equals("mq2")||
					aux_qType.equals("lq1")||
					aux_qType.equals("lq2")||
					aux_qType.equals("wq2"))
			{
				scorePercent=aux_score;
			}
			if(scorePercent>0&&aux_scores.length()>0) {
				String[] scoreValues = aux_scores.split(",");
				if (scoreValues.length > aux_setNo) {
					String aux_score_i = scoreValues[aux_setNo];
					int i = 0;
					try {
						// An unparsable stored entry leaves i at 0, so the whole percentage counts
						// as gain.
						i = Integer.parseInt(aux_score_i);
					} catch (NumberFormatException ex) {
					}
					int diff=(scorePercent-i);
					if(diff>0){
						aux_threePoints =diff*10;
					}
				}
			}
			// Unlike the LQ/MQ branch, the list returned by updateScoreAt is written back on every
			// visit, whether or not the score improved.
			String newScores=XmlDataHelper.updateScoreAt(scorePercent, aux_scores, aux_setNo);
			sPrefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
			SharedPreferences.Editor editor = sPrefs.edit();
			editor.putString("scores_"+aux_qType, newScores);
			editor.commit();
		}

		// Add the new score percent as last value and save in prefs
		String[] scoreArray = fiveScores.split(",");
		int aux_firstScore = 0;
		try {
			aux_firstScore = Integer.parseInt(scoreArray[1]);
		} catch (NumberFormatException ex) {
		}
		//If all stored scores are zero, show sample bars
		boolean allZero = false;
		// Only when entries 1 to 4 are all zero, as in the default "0,0,0,0,0", is the graph
		// filled with sample bars of 10, 20, 30 and 40 percent.
		if (aux_firstScore == ZERO_VALUE) {
			int aux_secondScore = 0;
			try {
				aux_secondScore = Integer.parseInt(scoreArray[2]);
			} catch (NumberFormatException ex) {
			}
			if (aux_secondScore == ZERO_VALUE) {
				int aux_thirdScore = 0;
				try {
					aux_thirdScore = Integer.parseInt(scoreArray[3]);
				} catch (NumberFormatException ex) {
				}
				if (aux_thirdScore == ZERO_VALUE) {
					int aux_fourthScore = 0;
					try {
						aux_fourthScore = Integer.parseInt(scoreArray[4]);
					} catch (NumberFormatException ex) {
					}
					allZero = aux_fourthScore == ZERO_VALUE;
				}
			}
		}
		if (!allZero) {
			for (int i = 0; i < 4; i++) {
				try {
					barPercents[i] = Integer.parseInt(scoreArray[i+1]);

				} catch (NumberFormatException ex) {
				}
			}
		}
		else {
			barPercents[0]=10;
			barPercents[1]=20;
			barPercents[2]=30;
			barPercents[3]=40;

		}
		barPercents[4] = scorePercent;
		// The stored history therefore includes any sample values, so after a first attempt with
		// 80 it reads "10,20,30,40,80".
		String scoreArrayFinal = barPercents[0] + "," + barPercents[1] + "," + barPercents[2] + "," + barPercents[3] + "," + barPercents[4];
		SharedPreferences.Editor editorSP = sPrefs.edit();
		editorSP.putString(fiveScoresKey, scoreArrayFinal);
		editorSP.commit();

		// v1 is the total of the stored scores for the achievement family; it stays 0, and the key
		// stays "course", for quiz types that none of the branches handle.
		int v1=0;
		String ach_key="course";	//default key
		String thisScores;
		//Check quiz type
		if(aux_achType.equals("course")){
			// Six app languages read the older "scores_course" list with parseIntSum, and every
			// other language reads the keyed "SCORES_COURSE_V3" list with sumKeyedValues.
			if(!appLang.equals("cs")&&!appLang.equals("fa")&&!appLang.equals("pt")&&
					!appLang.equals("sv")&&!appLang.equals("th")&&!appLang.equals("vi")){
				thisScores = sPrefs.getString("SCORES_COURSE_V3","0");
				v1=AppUtilsKt.sumKeyedValues(thisScores);
			}
			else {
				thisScores = sPrefs.getString("scores_course","0");
				v1=AppUtilsKt.parseIntSum(thisScores);
			}
		}
		else {
			// CI and SW share one achievement track, so the totals from both stored lists are
			// added together.
			if(aux_achType.equals("CI")||aux_achType.equals("SW")) {
				thisScores = sPrefs.getString("SCORES_CI_V3","0");
				int a1=AppUtilsKt.sumKeyedValues(thisScores);
				String thisScores2 = sPrefs.getString("SCORES_SW_V3","0");
				int a2=AppUtilsKt.sumKeyedValues(thisScores2);
				v1=(a1+a2);
				ach_key="SW";
			}
			else if(aux_achType.equals("TG")||aux_achType.equals("wq1")){
				thisScores = sPrefs.getString("SCORES_TG_V3","0");
				int a1=AppUtilsKt.sumKeyedValues(thisScores);
				thisScores = sPrefs.getString("scores_wq1","0");
				int a2=AppUtilsKt.parseIntSum(thisScores);
				v1=(a1+a2);
				ach_key="total";
			}
		}
		//Score Resource Ids
		int resId=getResources().getIdentifier("achievement_"+ach_key,"array", getPackageName());
		String [] ach_string=getResources().getStringArray(resId);
		resId=getResources().getIdentifier("achievement_images_"+ach_key,"array", getPackageName());
		String [] ach_images=getResources().getStringArray(resId);
		resId=getResources().getIdentifier("achievement_pt_req_"+ach_key,"array", getPackageName());
		int [] ach_pt_req=getResources().getIntArray(resId);
		// The combined stored total is scaled by ten and passed twice, with the gain from this
		// attempt passed separately.
		achievement = new LevelInfo(v1*10,v1*10,aux_threePoints,ach_string,ach_images,ach_pt_req,false,0);
		//
		DisplayMetrics metrics=getResources().getDisplayMetrics();
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		//
		barMaxHeight = height/5;
		iconSize = height/10;
		rowHeight = height*5/100;
		barWidth=width/8;
		iconGap=width/16;
		textWidth=width/4;
		buttonSize=textWidth;	//default for largeLayout=false
		if(largeLayout)buttonSize=width/5;

		//Set content view
		setContentView(R.layout.vc_answers);
		rL = findViewById(R.id.rLayout);
		final ImageView bMenu = findViewById(R.id.bMenu);
		final ImageView bReplay = findViewById(R.id.bReplay);
		ListView listView = findViewById(R.id.listView);
		//Set sizes
		setViewSize(bMenu, iconSize, iconSize);
		setViewSize(bReplay, iconSize, iconSize);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		AnswerRowAdapter ar=null;
		// The last argument selects the adapter's row mode by quiz type, and a type matched by no
		// branch leaves the list without an adapter.
		if(aux_qType.equals("course")){
			ar = new AnswerRowAdapter(this,this, answerList,4);
			listView.setAdapter(ar);
		}
		else if(aux_qType.equals("MQ")||aux_qType.equals("LQ")||
				aux_qType.equals("mq1")||aux_qType.equals("mq2")||
				aux_qType.equals("lq1")||aux_qType.equals("lq2")||aux_qType.equals("wq2")) {
			ar = new AnswerRowAdapter((Activity) this, (Activity) this, answerList,0);
			listView.setAdapter(ar);
		}
		else if(aux_qType.equals("pq1")||aux_qType.equals("pq3")|aux_qType.equals("pq4")) {
			ar = new AnswerRowAdapter(this,this, answerList,1);
			listView.setAdapter(ar);
		}
		else if(aux_qType.equals("wq1")||aux_qType.equals("pq2")) {
			ar = new AnswerRowAdapter(this,this, answerList,2);
			listView.setAdapter(ar);
		}
		else if(aux_qType.equals("quiz4")) {
			ar = new AnswerRowAdapter(this,this, answerList,3);
			listView.setAdapter(ar);
		}
		//Set navigation and status bar colors
		if(darkMode){
			getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
			getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
			QuizUtils.setBackgroundColorFromResource(this,R.color.grey_75,rL);
		} else {
			getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
			getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
			QuizUtils.setBackgroundColorFromResource(this,R.color.grey_7,rL);
		}
		//
		bMenu.setOnClickListener(new AnswersClickListener2(this, 0));
		bReplay.setOnClickListener(new AnswersClickListener2(this, 1));
		//
		InsetsPaddingListener insetsListener = new InsetsPaddingListener(rL.getPaddingLeft(), rL.getPaddingTop(), rL.getPaddingRight(), rL.getPaddingBottom(), 5);
		ViewCompat.setOnApplyWindowInsetsListener(rL, insetsListener);

		//
		studyStreak = new StudyStreak(this);
		// The runnable is posted on the main thread 400 ms later, and only when sounds are on; the
		// SoundPool is created in onResume, not here.
		if(!soundsOff){
			Handler handler = new Handler();
			Runnable r = new AnswersRunnable(this,1);
			handler.postDelayed(r, 400);	//delay a little if sound is on
		}
		// Records the session in the study streak and stores the returned flag.
		streakDialogPending = studyStreak.recordSession();
		mode=2;
		//
		final View vAchievement=getLayoutInflater().inflate(R.layout.d_achievement, null);
		final RelativeLayout rAchievement=vAchievement.findViewById(R.id.rAchievement);
		final ImageView bExit=vAchievement.findViewById(R.id.bExit);
		final TextView tAchievementText=vAchievement.findViewById(R.id.tAchievementText);
		final TextView tAchievementLabel = vAchievement.findViewById(R.id.tAchievementLabel);
		final TextView tLevel = vAchievement.findViewById(R.id.tLevel);
		final TextView tPoints = vAchievement.findViewById(R.id.tPoints);
		final TextView tPointsInc = vAchievement.findViewById(R.id.tPointsInc);
		final TextView tScore = vAchievement.findViewById(R.id.tScore);

		//Graphic icons
		final ImageView iAchievement=vAchievement.findViewById(R.id.iAchievement);
		final ImageView iLevelIcon=vAchievement.findViewById(R.id.iLevelIcon);
		final ImageView iLevelInc=vAchievement.findViewById(R.id.iLevelInc);
		final ImageView iPointsIcon=vAchievement.findViewById(R.id.iPointsIcon);
		final ImageView iScoreIcon=vAchievement.findViewById(R.id.iScoreIcon);
		final ImageView iScorePrize = vAchievement.findViewById(R.id.iScorePrize);
		//Graph (score bars), a Relative Layout
		final View vGraph = vAchievement.findViewById(R.id.rGraph);
		//Set night/day colors-(1) backgrounds, (2) textviews
		if(darkMode){
			rAchievement.setBackgroundResource(R.drawable.a_rt_r16_g75);
			tAchievementText.setTextColor(getResources().getColor(R.color.grey_3));
			tAchievementLabel.setTextColor(getResources().getColor(R.color.grey_3));
			tLevel.setTextColor(getResources().getColor(R.color.grey_3));
			tPoints.setTextColor(getResources().getColor(R.color.grey_3));
			tPointsInc.setTextColor(getResources().getColor(R.color.grey_3));
			tScore.setTextColor(getResources().getColor(R.color.grey_3));
		}
		else {
			rAchievement.setBackgroundResource(R.drawable.a_rt_r16_g8);
			tAchievementText.setTextColor(getResources().getColor(R.color.light_grey));
			tAchievementLabel.setTextColor(getResources().getColor(R.color.light_grey));
			tLevel.setTextColor(getResources().getColor(R.color.light_grey));
			tPoints.setTextColor(getResources().getColor(R.color.light_grey));
			tPointsInc.setTextColor(getResources().getColor(R.color.light_grey));
			tScore.setTextColor(getResources().getColor(R.color.light_grey));
		}

		//Begin sizing
		setViewSize(iAchievement, barMaxHeight, barMaxHeight);

		tAchievementLabel.requestLayout();
		tAchievementLabel.getLayoutParams().height=rowHeight;
		//
		tLevel.requestLayout();
		tLevel.getLayoutParams().height = rowHeight;
		tLevel.getLayoutParams().width=textWidth;
		setViewSize(iLevelIcon, rowHeight, rowHeight);
		setViewSize(iLevelInc, rowHeight, rowHeight);
		//
		tPoints.requestLayout();
		tPoints.getLayoutParams().height= rowHeight;
		tPoints.getLayoutParams().width = textWidth;
		setViewSize(iPointsIcon, rowHeight, rowHeight);

		tPointsInc.requestLayout();
		tPointsInc.getLayoutParams().height=rowHeight;
		//
		tScore.requestLayout();
		tScore.getLayoutParams().height = rowHeight;
		tScore.getLayoutParams().width=textWidth;
		setViewSize(iScoreIcon, rowHeight, rowHeight);
		setViewSize(iScorePrize, rowHeight, rowHeight);
		//END sizing
		
		//Set texts and values
		if(achievement.reached){
			resId=getResources().getIdentifier("is_cg_"+aux_lang, "string", getPackageName());
			String cgText=getString(resId);
			resId=getResources().getIdentifier("is_na_"+aux_lang, "string", getPackageName());
			String naText=getString(resId);

			tAchievementText.setText(cgText+"\n"+naText);
		}
		else {
			tAchievementText.requestLayout();
			tAchievementText.getLayoutParams().height=16;
		}
		//Achievement icon
		iAchievement.setBackground(CompatUtils.buildLayerDrawable(this,achievement.subtitle));
		//Begin setting values

		tAchievementLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);;
		tAchievementLabel.setText(achievement.title);
		//
		tLevel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);;
		tLevel.setText(String.valueOf(achievement.level));
		// The increase marker appears only when LevelInfo reports a level change, and stays blank
		// otherwise.
		if(achievement.levelChanged)iLevelInc.setBackgroundResource(getResources().getIdentifier("a_increase","drawable",getPackageName()));

		//
		tPoints.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);;
		tPoints.setText(String.valueOf(achievement.score));
		//

		tPointsInc.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);;


		// The gain label stays empty when the attempt did not beat the stored best.
		if(aux_threePoints>0) {
			tPointsInc.setText("+" + aux_threePoints);
		}
		//
		tScore.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);;
		tScore.setText(scorePercent + "%");
		//
		String prizeName = XmlDataHelper.getPrizeResourceName(scorePercent);
		iScorePrize.setBackgroundResource(getResources().getIdentifier(prizeName,"drawable",getPackageName()));
		//Put 5 bars x1,x2,x3,x4,5
		final ImageView iGraphY = vGraph.findViewById(R.id.iGraphY);
		final ImageView iGraphX = vGraph.findViewById(R.id.iGraphX);
		// The vertical axis is 8 pixels wide and spans the tallest bar plus the icon gap, and the
		// horizontal axis is 8 pixels high and spans five bar widths plus 8.
		setViewSize(iGraphY, barMaxHeight+iconGap, 8);
		//
		setViewSize(iGraphX,8, barWidth*5+8);
		for (int i = 0; i < BAR_IMAGE_IDS.length; i++) {
			barImages[i] = vGraph.findViewById(BAR_IMAGE_IDS[i]);
			barLabels[i] = vGraph.findViewById(BAR_LABEL_IDS[i]);
			barImages[i].requestLayout();
			// Bar height is proportional to the percentage: 75% with barMaxHeight 400 gives 300
			// pixels.
			barImages[i].getLayoutParams().height = barPercents[i] * barMaxHeight / 100;
			barImages[i].getLayoutParams().width = barWidth;
			barLabels[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			barLabels[i].setText(barPercents[i] + "%");
		}
		dAchievement = new AlertDialog.Builder(this).create();
		// Unlike the rate dialog, this one can be dismissed with the back key or an outside tap,
		// as well as by the exit button.
		dAchievement.setCancelable(true);
		dAchievement.setView(vAchievement);
		Window window1 = dAchievement.getWindow();
		window1.setBackgroundDrawableResource(android.R.color.transparent);
		window1.getAttributes().windowAnimations = R.style.dialog_animation;
		dAchievement.show();
		bExit.setOnClickListener(new AnswersClickListener2(this, 2));
	}
	//
	@Override
	public final void onDestroy()
	{
		// Dismisses any dialog that is still showing before the activity goes away, so that no
		// dialog window outlives it.
		if(dAchievement!=null) {
			if (dAchievement.isShowing()) {
				dAchievement.dismiss();
			}
		}
		if(dRateApp!=null){
			if(dRateApp.isShowing())dRateApp.dismiss();
		}
		if(diag!=null){
			if(diag.isShowing())diag.dismiss();
		}
		super.onDestroy();
	}
	//
	@Override
	public final void onPause()
	{
		// The pool is released on every pause and rebuilt in onResume, so its sound IDs are valid
		// only between those two calls.
		if(soundPool!=null)soundPool.release();
		super.onPause();
	}
	@Override
	public final void onResume()	//Gets called after onCreate
	{
		super.onResume();

		// The sound IDs returned by load are stored for later playback, and on API 34 and later
		// the forward transition is applied here.
		soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), 1);
		winSoundId = soundPool.load(this, R.raw.a_win, 1);
		defeatSoundId = soundPool.load(this, R.raw.a_defeat, 1);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE){
			ActivityTransitions.forwardTransitionAnswers(VCAnswers.this);
		}

	}
}//EO-vcAnswers
