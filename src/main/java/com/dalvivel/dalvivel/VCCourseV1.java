/*
 * Runs one multi-stage vocabulary lesson inside a single Activity. onCreate reads a lesson set
 * from XML into eight option slots and builds four rounds from them: a picture round, a
 * picture-with-three-buttons round and two text rounds. It then sizes every view from the screen
 * and opens with instructions or with the first round. Each answer tap goes through
 * onAnswerSelected, which counts, scores and logs the answer and posts delayed
 * CourseActionRunnable steps; the static advance method, when called, picks the next question or
 * the next stage from the shared counters. The stage field, the per-stage counters and
 * answerLocked are read by every handler, so counters must be updated before showNextQuestion
 * runs. A SoundPool lives from onResume to onPause, and three AlertDialogs show answer feedback,
 * toggled settings and the back menu.
 */
package com.dalvivel.dalvivel;

import android.view.Window;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;


import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import app.resources.AppUtilsKt;

import app.util.CompatUtils;
import app.util.XmlDataHelper;

import app.quiz.ActivityTransitions;
import app.quiz.CourseActionRunnable;
import app.quiz.CourseAnimatorEndListener;
import app.quiz.CourseClickListener;
import app.quiz.InsetsPaddingListener;
import app.quiz.QuizQuestion;
import app.quiz.QuizUtils;
import app.quiz.SoundLoadCounter;

/**
 * Acts as its own click listener: onClick dispatches every tappable view by id, and the other
 * listeners are small helper objects that are given this activity and a numeric action code.
 */
public class VCCourseV1 extends Activity implements View.OnClickListener {

	public static final int INITIAL_STATE = 0;

	// const
	public final long gapDelay = 200, fadeDuration = 500, dismissDuration = 500, correctDelay = 1200;
	/**
	 * Wait before the answer-sound action is posted. It starts at 200 and is replaced by
	 * AppUtilsKt.getDelayMillis each time the answers toggle changes.
	 */
	public long feedbackDelay = 200;

	// prefs
	public boolean answersHidden, soundsOff, darkMode, largeLayout, usesPhonetics, romanHidden;
	public String keyLanguage, appLanguage;
	public SharedPreferences prefs;

	// intent strings & const
	public String keyField, filenameKey, setNameKey, setNoKey, imageKey, romLanguageKey;
	/**
	 * Both come from intent extras, with the defaults shown. instructionText selects which entries
	 * of the course XML are read.
	 */
	public String courseFileName, instructionText; // "c1", "pla1" etc
	/**
	 * Set numbers below 2 mean six playable options, an instruction panel, a hidden go-back icon
	 * and mixed rounds 4 and 5. Higher numbers skip the instructions.
	 */
	public int setIndex;

	// layout
	public TextView instText, instBufferText, questionText, questionText4, scoreText, barBackgroundText, totalText;
	public RelativeLayout rootLayout, instLayout, instLayout2, instLayout3, scoreBarLayout;
	public ImageView listen2Icon, listen3Icon, listen4Icon, instImage, dismissIcon, goBackIcon, answersIcon, soundsIcon, textFormatIcon, pic3;
	public Button button3A, button3B, button3C, button4A, button4B, button4C;

	public ImageView pic2A, pic2B, pic2C, pic2D, ans2A, ans2B, ans2C, ans2D;
	
	// layout int
	public int screenUnit, iconWidth, listenSize, smallSize, buttonHeight, pictureSize, largeSize, textHeight, barWidth, barStep;

	// handler dialogs
	public AlertDialog feedbackDialog, toastDialog, backDialog;
	/**
	 * Set true before the toast or the back dialog is shown. While it is true, showToast and the
	 * back menu both do nothing, so only one of those two dialogs opens at a time from these
	 * methods.
	 */
	public boolean dialogShowing;

	// game variables
	public int[] soundIds;
	/**
	 * Null between onPause and the next onResume, which is why playCurrentSound checks it before
	 * playing.
	 */
	public SoundPool soundPool;
	/**
	 * Sample ids returned by SoundPool.load. They are reloaded on every onResume because the pool
	 * is released on pause.
	 */
	public int correctSoundId, wrongSoundId;
	public boolean listenEnabled; 	// enables the listen buttons
	/**
	 * finishing becomes true only after the last stage-5 answer. It turns onBackPressed into a
	 * delayed exit action instead of the menu dialog.
	 */
	public boolean finishing, lastAnswerCorrect;

	/**
	 * In stages 3 to 5 correctImageName holds answer text rather than a drawable name, and it is
	 * what goes into correctLog.
	 */
	public String correctImageName, feedbackImageName; // correct answer / feedback icon
	public String feedbackText; 	// p2 answer label / p3/4/5 feedback text
	/**
	 * Each entry is appended followed by the literal marker "xz". For example, two answers "cat"
	 * and "dog" leave answerLog as "catxzdogxz".
	 */
	public String correctLog = "", answerLog = "", textLog = "";
	/**
	 * Ten points are added per correct answer. progressWidth grows by barStep on every answer,
	 * right or wrong.
	 */
	public int scorePoints, progressWidth;
	public int extraCounterA;

	/**
	 * Holds 2 for the picture round, 3 for the picture-and-buttons round, and 4 or 5 for the text
	 * rounds. Within this class only advance assigns it, and only from 4 to 5.
	 */
	public int stage = 2;
	/**
	 * Set in onCreate: 6 when setIndex is below 2, otherwise 8. It sizes imageKeys and soundIds.
	 */
	public int optionCount; 		// 8, or 6 for the first sets
	/**
	 * correctIndex is 1-based: 1 to 4 in the picture round, 1 to 3 on the button rounds.
	 * repeatCount counts completed passes of the picture round.
	 */
	public int correctIndex, repeatCount; // 1,2,3, or 4
	/**
	 * Each counter is raised in onAnswerSelected. The next question is read at that index, and
	 * advance compares it with the round length.
	 */
	public int stage2Count, stage3Count, stage4Count, stage5Count;
	/**
	 * When true and sounds are on, the stage-2 question text is replaced by "?" until the text
	 * itself is tapped.
	 */
	public boolean hintShown;

	// questions and answers (page 3, 4, 5)
	public QuizQuestion currentItem3, currentItem45;
	/**
	 * Always exactly eight maps, slot n holding the XML row whose "o" field is n.
	 */
	public ArrayList optionData;
	/**
	 * shuffledChoices is options 0 to 3 in random order and drives the picture round. imageKeys
	 * lists the "i" value of the first optionCount options, in the same index order as soundIds.
	 */
	public ArrayList shuffledChoices, imageKeys;
	/**
	 * pageSet1 holds the stage-3 questions built from options 0 to 3. round4Items and round5Items
	 * are the independently shuffled questions for stages 4 and 5.
	 */
	public ArrayList pageSet1, round4Items, round5Items;
	/**
	 * option1Text to option4Text hold whatever each answer slot shows. Answer taps pass them into
	 * onAnswerSelected, so they must match the slot order set when the question was drawn.
	 */
	public String correctKey, romanText, currentTarget, pictureName, option1Text, option2Text, option3Text, option4Text;
	/**
	 * Set on every answer in stages 3 to 5 and cleared once the next question is drawn. It blocks
	 * a second tap and the listen icons in between.
	 */
	public boolean answerLocked;


	// static method
	public static void advance(VCCourseV1 activity) {
		long gap = activity.gapDelay;
		long delay = activity.correctDelay;
		if (activity.stage == 2) {
			// A pass of the picture round is four questions, because shuffledChoices has four
			// entries and showPicQuestion reads it at stage2Count.
			if (activity.stage2Count < 4) {
				activity.showNextQuestion();
			} else {
				// The first completed pass sets repeatCount to 1: the counter is reset, the same
				// four items are reshuffled and replayed with hintShown on. The second completed
				// pass sets it to 2 and posts actions 2 and then 3.
				activity.repeatCount += 1;
				if (activity.repeatCount == 2) {
					new Handler().postDelayed(new CourseActionRunnable(activity, 2), delay);
					new Handler().postDelayed(new CourseActionRunnable(activity, 3), delay + gap);
				} else if (activity.repeatCount == 1) {
					activity.stage2Count = 0; activity.hintShown = true;
					Collections.shuffle(activity.shuffledChoices); activity.showNextQuestion();
				}
			}
		} else if (activity.stage == 3) {
			// Stage 3 always ends after four answers, then posts actions 4 and 5 a gap apart.
			if (activity.stage3Count < 4) activity.showNextQuestion();
			else {
				new Handler().postDelayed(new CourseActionRunnable(activity, 4), delay);
				new Handler().postDelayed(new CourseActionRunnable(activity, 5), delay + gap);
			}
		} else if (activity.stage == 4) {
			// Stage 4 runs for round4Items.size() questions. Stage 5 then starts at once, with no
			// delay and its own counter starting from zero.
			if (activity.stage4Count < activity.round4Items.size()) activity.showNextQuestion();
			else { activity.stage = 5; activity.showNextQuestion(); }
		} else if (activity.stage == 5) {
			// After the last stage-5 answer, the stage-4/5 controls are disabled so no tap can
			// arrive during the exit. finishing is set first, so onBackPressed takes its exit
			// branch.
			if (activity.stage5Count < activity.round5Items.size()) activity.showNextQuestion();
			else { activity.listen4Icon.setEnabled(false); activity.button4A.setEnabled(false); activity.button4B.setEnabled(false); activity.button4C.setEnabled(false); activity.finishing = true; activity.onBackPressed(); }
		}
	}

	/**
	 * Static route to the platform back behaviour, skipping this class's onBackPressed override
	 * and its dialog and finishing logic.
	 */
	public static void superBackPressed(VCCourseV1 activity) {
		activity.callSuperBackPressed();
	}

	/**
	 * requestLayout and the parameter change both run on the UI thread before the next layout
	 * pass, so the new size is picked up. getLayoutParams must be non-null, so the view has to be
	 * inflated into a parent first.
	 */
	public static void setViewSize(ImageView view, int height, int width) {
		view.requestLayout(); view.getLayoutParams().height = height; view.getLayoutParams().width = width;
	}

	/**
	 * Returns label + ": " + the on or off string whose resource name comes from getOnOffFlagName
	 * for keyLanguage. That name must exist as a string resource, since getIdentifier returns 0
	 * otherwise and getString(0) throws.
	 */
	public final String buildFeedbackText(String label, boolean state) {
		String prefix = label + ": ";
		String flag = AppUtilsKt.getOnOffFlagName(keyLanguage, state); int id = getResources().getIdentifier(flag, "string", getPackageName());
		return prefix + getString(id);
	}

	/**
	 * Text sizes depend on largeLayout, usesPhonetics, romanHidden and stage. This must run again
	 * whenever any of these changes, which is why the roman toggle and each stage-4/5 question
	 * call it.
	 */
	public final void updateTextSizes() {
		questionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CompatUtils.selectStyleFlagsAlt(largeLayout, usesPhonetics, romanHidden));
		int styleA = CompatUtils.selectStyleFlags(largeLayout, usesPhonetics, romanHidden);
		button3A.setTextSize(TypedValue.COMPLEX_UNIT_DIP, styleA); button3B.setTextSize(TypedValue.COMPLEX_UNIT_DIP, styleA); button3C.setTextSize(TypedValue.COMPLEX_UNIT_DIP, styleA);
		questionText4.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CompatUtils.selectLayoutFlags(largeLayout, usesPhonetics, romanHidden, stage));
		// The answer buttons shrink only when a second romanised line is shown outside stage 4.
		// For example, with largeLayout, phonetics on and roman shown, size is 32 in stage 5 but
		// 36 in stage 4; without largeLayout the values are 24 and 28.
		int optionTextSize = largeLayout ? (usesPhonetics && !romanHidden && stage != 4 ? 32 : 36) : (usesPhonetics && !romanHidden && stage != 4 ? 24 : 28);
		button4A.setTextSize(TypedValue.COMPLEX_UNIT_DIP, optionTextSize); button4B.setTextSize(TypedValue.COMPLEX_UNIT_DIP, optionTextSize); button4C.setTextSize(TypedValue.COMPLEX_UNIT_DIP, optionTextSize);
	}

	/**
	 * Records one answer: it locks the input for the current stage, scores the answer and grows
	 * the progress bar. It appends to answerLog, then either builds a feedback dialog or directly
	 * posts the follow-up action. answerIndex is the 1-based slot tapped, and answerText is that
	 * slot's text.
	 */
	public final void onAnswerSelected(int answerIndex, String answerText) {
		// The toggles are disabled here and re-enabled only when the next question is drawn, so a
		// settings change cannot re-render a half-finished answer.
		lastAnswerCorrect = false; answersIcon.setEnabled(false); if (usesPhonetics) textFormatIcon.setEnabled(false);
		// Stage 2 has no answerLocked check, so the four pictures and the listen icon are disabled
		// instead to stop a second tap.
		if (stage == 2) { stage2Count++; listen2Icon.setEnabled(false); pic2A.setEnabled(false); pic2B.setEnabled(false); pic2C.setEnabled(false); pic2D.setEnabled(false); }
		else if (stage == 3) { listen3Icon.setEnabled(false); answerLocked = true; stage3Count++; }
		else if (stage == 4) { listen4Icon.setEnabled(false); answerLocked = true; stage4Count++; }
		else if (stage == 5) { answerLocked = true; stage5Count++; }
		// Correctness is decided only by slot index against correctIndex. Each path picks the
		// drawable name used for the feedback icon.
		if (answerIndex == correctIndex) { feedbackImageName = "a_bunnysml"; scorePoints += 10; lastAnswerCorrect = true; }
		else feedbackImageName = "a_bunnysad";
		// Action 0 is posted after feedbackDelay, and only when sounds are on.
		if (!soundsOff) new Handler().postDelayed(new CourseActionRunnable(this, 0), feedbackDelay);
		// The bar grows by one barStep per answer. For example, on a 1080-pixel-wide screen
		// barStep is 17, so after three answers progressWidth is 51, which computeProgressValue
		// turns into the filled width.
		progressWidth += barStep; barBackgroundText.setWidth(barWidth); totalText.setWidth(AppUtilsKt.computeProgressValue(progressWidth, barWidth, screenUnit));
		// With phonetics, the logged answer becomes the chosen choice plus its example on a second
		// line. Index 1 maps to choice0, 2 to choice1, and any other value to choice2.
		if (stage == 3) { if (usesPhonetics) { if (answerIndex == 1) answerText = currentItem3.choice0 + "\n" + currentItem3.choiceExample0; else if (answerIndex == 2) answerText = currentItem3.choice1 + "\n" + currentItem3.choiceExample1; else answerText = currentItem3.choice2 + "\n" + currentItem3.choiceExample2; } }
		else if (stage == 5) { if (usesPhonetics) { if (answerIndex == 1) answerText = currentItem45.choice0 + "\n" + currentItem45.choiceExample0; else if (answerIndex == 2) answerText = currentItem45.choice1 + "\n" + currentItem45.choiceExample1; else answerText = currentItem45.choice2 + "\n" + currentItem45.choiceExample2; } }
		answerLog += answerText + "xz";
		// The feedback dialog is built only when answers are shown, and it is not shown here.
		// Action 6 is posted after correctDelay; when answers are hidden, action 1 is posted after
		// the same delay instead.
		if (!answersHidden) {
			// Stages 2 and 3 use the image-plus-text layout. Stages 4 and 5 use a text-only
			// layout.
			LayoutInflater inflater = getLayoutInflater(); View feedbackView; if (stage < 4) feedbackView = inflater.inflate(R.layout.d_answer_image_text, null); else feedbackView = inflater.inflate(R.layout.d_answer_text, null);
			RelativeLayout feedbackBackground = (RelativeLayout) feedbackView.findViewById(R.id.rLayoutD); ImageView feedbackIcon = (ImageView) feedbackView.findViewById(R.id.iDisplayD); TextView feedbackTextView = (TextView) feedbackView.findViewById(R.id.tTextD); View dismissButton = (ImageView) feedbackView.findViewById(R.id.bDismissD);
			// Stage 2 shows the correct picture. Stage 3 shows the question's picture from
			// pictureName.
			if (stage < 4) { ImageView feedbackImage = (ImageView) feedbackView.findViewById(R.id.iImageD); setViewSize(feedbackImage, pictureSize, pictureSize); if (stage == 2) feedbackImage.setBackgroundResource(getResources().getIdentifier(correctImageName, "drawable", getPackageName())); else feedbackImage.setBackgroundResource(getResources().getIdentifier(pictureName, "drawable", getPackageName())); }
			if (darkMode) { feedbackBackground.setBackgroundResource(R.drawable.a_rt_r16_g75); feedbackIcon.setBackgroundResource(R.drawable.a_rt_r16p16_g60); feedbackTextView.setBackgroundResource(R.drawable.a_rt_r16p1632_g60); feedbackTextView.setTextColor(getResources().getColor(R.color.grey_3)); }
			if (largeLayout) feedbackTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
			feedbackIcon.setImageResource(getResources().getIdentifier(feedbackImageName, "drawable", getPackageName())); feedbackTextView.setText(feedbackText);
			// The dialog is not cancelable, so the back key cannot close it. Only the dismiss
			// button, through listener code 0, or the posted actions can close it.
			feedbackDialog = new AlertDialog.Builder(this).create(); feedbackDialog.setCancelable(false); feedbackDialog.setView(feedbackView); feedbackDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); new Handler().postDelayed(new CourseActionRunnable(this, 6), correctDelay); dismissButton.setOnClickListener(new CourseClickListener(this, 0));
		}
		else new Handler().postDelayed(new CourseActionRunnable(this, 1), correctDelay);
	}

	/**
	 * Does nothing while dialogShowing is set, so a second toggle tap during an open toast is
	 * silently dropped.
	 */
	public final void showToast(String text) {
		if (!dialogShowing) {
			dialogShowing = true;
			View toastView = getLayoutInflater().inflate(R.layout.d_toast, null);
			((TextView) toastView.findViewById(R.id.toast_text)).setText(text);
			toastDialog = new AlertDialog.Builder(this).create();
			toastDialog.setCancelable(false);
			toastDialog.setView(toastView);
			toastDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			// The dialog is shown, then the close action is posted on its own root view after 1000 ms.
			toastDialog.show(); toastDialog.getWindow().getDecorView().postDelayed(new CourseActionRunnable(this, 9), 1000);
		}
	}

	/**
	 * Any stage other than 2 or 3 goes to the stage-4/5 handler.
	 */
	public final void showNextQuestion() { if (stage == 2) showPicQuestion(); else if (stage == 3) showStage3Question(); else showStage45Question(); }

	/**
	 * Posts action 8 one second later, and only when sounds are on. With sounds off nothing is
	 * scheduled.
	 */
	public final void scheduleNextStep() {
		if (!soundsOff) {
			new Handler().postDelayed(new CourseActionRunnable(this, 8), 1000);
		}
	}

	/**
	 * Plays the sample for the current question's key. Both listenEnabled and a live soundPool are
	 * required.
	 */
	public final void playCurrentSound() {
		if (listenEnabled && soundPool != null) {
			// correctKey must appear in imageKeys; indexOf returns -1 otherwise and the array read
			// throws.
			int cardIndex = imageKeys.indexOf(correctKey); int soundId = soundIds[cardIndex];
			// SoundPool.load returns 0 when loading fails. A zero id shows the contact_dev message
			// instead of playing.
			if (soundId != 0) {
				soundPool.play(soundId, 1.0f, 1.0f, 0, 0, 1.0f);
			} else {
				Toast.makeText(getApplicationContext(), getString(R.string.contact_dev), Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Reopens the same "prefs_string" file that onCreate reads, then writes the value through
	 * QuizUtils.
	 */
	public final void savePreference(String key, boolean value) {
		prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE); QuizUtils.savePreferenceBoolean(prefs, key, value);
	}

	/**
	 * Shows a second, romanised line only when phonetics are used and roman text is not hidden.
	 */
	public final void updateQuestionText() {
		if (!(usesPhonetics && !romanHidden)) questionText.setText(currentTarget); else questionText.setText(new StringBuilder().append(currentTarget).append("\n").append(romanText).toString());
	}

	/**
	 * Marks the correct picture first, then the chosen one. For example, if correct is 3 and
	 * selected is 1, C gets the correct mark, A the wrong mark, and B and D stay visible with the
	 * blank background from showPicQuestion.
	 */
	public final void showPicAnswerResult(int selectedIndex) { // marks the correct and the chosen picture
		ans2A.setVisibility(View.VISIBLE); ans2B.setVisibility(View.VISIBLE); ans2C.setVisibility(View.VISIBLE); ans2D.setVisibility(View.VISIBLE);
		if (correctIndex == 1) { ans2A.setBackgroundResource(R.drawable.a_quiz_correct); } else if (correctIndex == 2) { ans2B.setBackgroundResource(R.drawable.a_quiz_correct); } else if (correctIndex == 3) { ans2C.setBackgroundResource(R.drawable.a_quiz_correct); } else { ans2D.setBackgroundResource(R.drawable.a_quiz_correct); }
		if (selectedIndex == 1) { ans2A.setBackgroundResource(R.drawable.a_quiz_wrong); } else if (selectedIndex == 2) { ans2B.setBackgroundResource(R.drawable.a_quiz_wrong); } else if (selectedIndex == 3) { ans2C.setBackgroundResource(R.drawable.a_quiz_wrong); } else if (selectedIndex == 4) { ans2D.setBackgroundResource(R.drawable.a_quiz_wrong); }
	}

	/**
	 * The correct button always gets the o4 background. The chosen one gets p4 only when it
	 * differs, so a right answer shows one highlighted button.
	 */
	public final void showButton3Result(int selectedIndex) { // p3 answer feedback
		if (correctIndex == 1) { button3A.setBackgroundResource(R.drawable.a_multi_o4); } else if (correctIndex == 2) { button3B.setBackgroundResource(R.drawable.a_multi_o4); } else if (correctIndex == 3) { button3C.setBackgroundResource(R.drawable.a_multi_o4); }
		if (selectedIndex != correctIndex) { if (selectedIndex == 1) { button3A.setBackgroundResource(R.drawable.a_multi_p4); } else if (selectedIndex == 2) { button3B.setBackgroundResource(R.drawable.a_multi_p4); } else if (selectedIndex == 3) { button3C.setBackgroundResource(R.drawable.a_multi_p4); } }
	}

	/**
	 * Same marking as stage 3, on the three buttons shared by stages 4 and 5.
	 */
	public final void showButton4Result(int selectedIndex) { // p4 answer feedback
		if (correctIndex == 1) { button4A.setBackgroundResource(R.drawable.a_multi_o4); } else if (correctIndex == 2) { button4B.setBackgroundResource(R.drawable.a_multi_o4); } else if (correctIndex == 3) { button4C.setBackgroundResource(R.drawable.a_multi_o4); }
		if (selectedIndex != correctIndex) { if (selectedIndex == 1) { button4A.setBackgroundResource(R.drawable.a_multi_p4); } else if (selectedIndex == 2) { button4B.setBackgroundResource(R.drawable.a_multi_p4); } else if (selectedIndex == 3) { button4C.setBackgroundResource(R.drawable.a_multi_p4); } }
	}


	/**
	 * While finishing, it posts exit action 7 after correctDelay. Otherwise it opens the back menu
	 * once, guarded by dialogShowing.
	 */
	@Override public final void onBackPressed() {
		if (finishing) new Handler().postDelayed(new CourseActionRunnable(this, 7), correctDelay);
		else { if (!dialogShowing) { dialogShowing = true; View dialogLayout = getLayoutInflater().inflate(R.layout.d_back_menu, null); RelativeLayout dialogBkgd = (RelativeLayout) dialogLayout.findViewById(R.id.rLayoutB); View menuButton = (ImageView) dialogLayout.findViewById(R.id.bMenu); View dismissButton = (ImageView) dialogLayout.findViewById(R.id.bDismissB); if (darkMode) { dialogBkgd.setBackgroundResource(R.drawable.a_rt_r16_g75); }
			// The menu button uses listener code 3 and the dismiss button code 4. The dialog is
			// not cancelable, so only those buttons close it.
			backDialog = new AlertDialog.Builder(this).create(); backDialog.setCancelable(false); backDialog.setView(dialogLayout); backDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); backDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation; backDialog.show(); menuButton.setOnClickListener(new CourseClickListener(this, 3)); dismissButton.setOnClickListener(new CourseClickListener(this, 4)); }
		}
	}


	/**
	 * Every answer and listen case re-checks stage or answerLocked, because views of the other
	 * stages stay attached and may still get taps.
	 */
	@Override public void onClick(View view) { switch (view.getId()) {
		// The instruction views fade out with listener codes 15 to 18, while the stage layout is
		// shown at once and fades in over the same period.
		case R.id.iDismiss: if (darkMode) { rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75)); } else { rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_6)); }
            instLayout.animate().alpha(0f).setDuration(dismissDuration).setListener(new CourseAnimatorEndListener(this, 15)); instImage.animate().alpha(0f).setDuration(dismissDuration).setListener(new CourseAnimatorEndListener(this, 16)); instText.animate().alpha(0f).setDuration(dismissDuration).setListener(new CourseAnimatorEndListener(this, 17)); dismissIcon.animate().alpha(0f).setDuration(dismissDuration).setListener(new CourseAnimatorEndListener(this, 18));
		    if (stage == 2) showStage2Layout();
		    else if (stage == 3) showStage3Layout(); break;
		// Listening on stage 3 is allowed only before an answer, so the sound cannot replay during
		// feedback.
		case R.id.iListen2: if (stage == 2) playCurrentSound();
			break;
		case R.id.iListen3: if (stage == 3 && !answerLocked) playCurrentSound();
			break;
		// No stage check here, because listen4Icon serves both stage 4 and stage 5.
		case R.id.iListen4: if (!answerLocked) playCurrentSound();
			break;
		case R.id.iGoBack: onBackPressed();
			break;
		// onAnswerSelected runs first to count the answer and disable the pictures. Marking then
		// compares the tapped file name with correctImageName rather than the slot index.
		case R.id.iPic2A: if (stage == 2) { //p2
			onAnswerSelected(1, option1Text); if (option1Text.equals(correctImageName)) { ans2A.setVisibility(View.VISIBLE); ans2A.setBackgroundResource(R.drawable.a_quiz_correct); } else showPicAnswerResult(1); }
			break;
		case R.id.iPic2B: if (stage == 2) {
			onAnswerSelected(2, option2Text); if (option2Text.equals(correctImageName)) { ans2B.setVisibility(View.VISIBLE); ans2B.setBackgroundResource(R.drawable.a_quiz_correct); } else showPicAnswerResult(2); }
			break;
		case R.id.iPic2C: if (stage == 2) {
			onAnswerSelected(3, option3Text); if (option3Text.equals(correctImageName)) { ans2C.setVisibility(View.VISIBLE); ans2C.setBackgroundResource(R.drawable.a_quiz_correct); } else showPicAnswerResult(3); }
			break;
		case R.id.iPic2D: if (stage == 2) {
			onAnswerSelected(4, option4Text); if (option4Text.equals(correctImageName)) { ans2D.setVisibility(View.VISIBLE); ans2D.setBackgroundResource(R.drawable.a_quiz_correct); } else showPicAnswerResult(4); }
			break;
		// Tapping the question text in stage 2 removes the "?" hint and shows the real text until
		// the next pass sets hintShown again.
		case R.id.tText2: if (stage == 2) { hintShown = false; updateQuestionView2(); } break;
		case R.id.button3A: //p3
			// The colours are set before onAnswerSelected, and answerLocked blocks any later tap
			// until the next question.
			if (stage == 3 && !answerLocked) { showButton3Result(1); onAnswerSelected(1, option1Text); }
			break;
		case R.id.button3B: if (stage == 3 && !answerLocked) { showButton3Result(2); onAnswerSelected(2, option2Text); }
			break;
		case R.id.button3C: if (stage == 3 && !answerLocked) { showButton3Result(3); onAnswerSelected(3, option3Text); }
			break;
		// Stage 4 and stage 5 share these buttons, so only answerLocked guards them.
		case R.id.button4A: if (!answerLocked) { showButton4Result(1); onAnswerSelected(1, option1Text); }
			break;
		case R.id.button4B: if (!answerLocked) { showButton4Result(2); onAnswerSelected(2, option2Text); }
			break;
		case R.id.button4C: if (!answerLocked) { showButton4Result(3); onAnswerSelected(3, option3Text); }
			break;
		// Flips the setting, saves it, swaps the icon and confirms it in a toast. The label comes
		// from the "is_sa_" string for keyLanguage.
		case R.id.iAnswers: answersHidden = !answersHidden; savePreference(getString(R.string.answers_off), answersHidden); answersIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(answersHidden), "drawable", getPackageName())); showToast(buildFeedbackText(getString(getResources().getIdentifier("is_sa_" + keyLanguage, "string", getPackageName())), answersHidden));
			// Recomputed on every toggle, so the next answer's sound delay follows the new
			// setting.
			feedbackDelay = AppUtilsKt.getDelayMillis(answersHidden);
			break;
		// The new value is read later by scheduleNextStep, by onAnswerSelected and by the stage-2
		// hint display.
		case R.id.iSounds: soundsOff = !soundsOff; savePreference(getString(R.string.sounds_off), soundsOff); soundsIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff), "drawable", getPackageName())); showToast(buildFeedbackText(getString(getResources().getIdentifier("is_gs_" + keyLanguage, "string", getPackageName())), soundsOff));
			break;
		// Only with phonetics. After the flip, text sizes and the current stage's texts are
		// redrawn so the romanised line appears or disappears at once.
		case R.id.iTextFormat: if (usesPhonetics) { romanHidden = !romanHidden; savePreference(getString(R.string.roman_off), romanHidden); textFormatIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(romanHidden), "drawable", getPackageName())); showToast(buildFeedbackText(getString(getResources().getIdentifier("is_rom_" + keyLanguage, "string", getPackageName())), romanHidden)); textFormatIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(romanHidden), "drawable", getPackageName())); updateTextSizes(); if (stage == 2) updateQuestionView2(); else if (stage == 3) updateButtonTexts3(); else updateButtonTexts4(); } break;
		default:
			break;
		}
	}

	/**
	 * The order matters: data is prepared first, sizes are derived from the display, and only then
	 * is the layout inflated, sized, coloured, hidden and wired before the instructions are shown.
	 */
	@Override public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, which comes later in this
		// method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// const
		appLanguage = getString(R.string.app_language); keyField = "d"; imageKey = getString(R.string.image_key); romLanguageKey = getString(R.string.rom_language_key); usesPhonetics = AppUtilsKt.isYes(getString(R.string.uses_phonetics));
		// intent
		filenameKey = getString(R.string.filename); setNameKey = getString(R.string.setname); setNoKey = getString(R.string.set_no);
		// prefs
		prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE); answersHidden = prefs.getBoolean(getString(R.string.answers_off), false); largeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false); soundsOff = prefs.getBoolean(getString(R.string.sounds_off), true); keyLanguage = prefs.getString(getString(R.string.sp_keylang), "en"); darkMode = prefs.getBoolean(getString(R.string.dark_mode), false); prefs.getBoolean("DALVIVEL", false); prefs.getString(getString(R.string.key_ct), "CourseV1"); romanHidden = prefs.getBoolean(getString(R.string.roman_off), false);

		// Get the data
		Bundle extras = getIntent().getExtras();
		// Without extras, courseFileName and instructionText stay null and setIndex stays 0.
		if (extras != null) { courseFileName = extras.getString(filenameKey, "c1"); instructionText = extras.getString(setNameKey, "pla1"); setIndex = extras.getInt(setNoKey, 0); }
		// Thai builds read the z_course_v4 resource; every other app language reads z_course_v1,
		// filtered by instructionText.
		ArrayList questionData; if (appLanguage.equals("th")) { questionData = XmlDataHelper.buildScoredList(VCCourseV1.this, XmlDataHelper.readIndexedXmlElements(VCCourseV1.this, "z_course_v4", instructionText), keyLanguage, usesPhonetics); } else { questionData = XmlDataHelper.buildScoredList(VCCourseV1.this, XmlDataHelper.readIndexedXmlElements(VCCourseV1.this, "z_course_v1", instructionText), keyLanguage, usesPhonetics); }
		optionData = new ArrayList<HashMap<String, String>>();
		// Eight empty maps are placed first so that set(order, ...) works for any slot 0 to 7,
		// whatever order the rows arrive in.
		for (int i = 0; i < 8; i++) { HashMap<String, String> temp = new HashMap<String, String>(); optionData.add(temp); }
		// Each row's "o" field must be a decimal from 0 to 7: parseInt throws on other text and
		// set throws outside that range. A repeated order overwrites the earlier row, and a
		// missing one leaves an empty map whose get returns null.
		for (int i = 0; i < questionData.size(); i++) { int order = Integer.parseInt(((HashMap<String, String>) questionData.get(i)).get("o")); optionData.set(order, (HashMap<String, String>) questionData.get(i)); }
		// Only the first six or eight slots give listen keys. For example, with setIndex 1,
		// imageKeys holds the "i" values of slots 0 to 5.
		imageKeys = new ArrayList<String>(); optionCount = 8; if (setIndex < 2) optionCount = 6; for (int i = 0; i < optionCount; i++) imageKeys.add(((HashMap<String, String>) optionData.get(i)).get("i"));
		// Question Item Preparation
		// shuffledChoices (first 4) for the picture stage
		shuffledChoices = new ArrayList(); ArrayList tempList = new ArrayList(); for (int i = 0; i < 4; i++) { shuffledChoices.add((HashMap<String, String>) optionData.get(i)); tempList.add((HashMap<String, String>) optionData.get(i)); } Collections.shuffle(shuffledChoices);
		// pageSet1 for stage 3 (optionData[0-3])
		if (!usesPhonetics) pageSet1 = QuizQuestion.buildQuestions(tempList, 1); else pageSet1 = QuizQuestion.buildQuestions(tempList, 2);
		// pageSet45 for stages 4 and 5 (optionData[4-7])
		ArrayList tempList2 = new ArrayList(); for (int i = 4; i < 8; i++) { tempList2.add((HashMap<String, String>) optionData.get(i)); }
		// The second argument to buildQuestions is chosen by set group and phonetics: 1 or 2 for
		// stage 3, 3 or 4 for the first sets, and 5 or 6 for later ones, the even value whenever
		// phonetics are used.
		ArrayList pageSet45;
		if (setIndex < 2) { if (!usesPhonetics) pageSet45 = QuizQuestion.buildQuestions(tempList2, 3); else pageSet45 = QuizQuestion.buildQuestions(tempList2, 4); } else { if (!usesPhonetics) pageSet45 = QuizQuestion.buildQuestions(tempList2, 5); else pageSet45 = QuizQuestion.buildQuestions(tempList2, 6); }
		round4Items = new ArrayList(); round5Items = new ArrayList();
		// The first sets get two questions from options 4 and 5 plus two stage-3 questions in each
		// round, split between rounds 4 and 5. Later sets put every pageSet45 question into both
		// rounds.
		if (setIndex < 2) { round4Items.add(pageSet45.get(0)); round4Items.add(pageSet45.get(1)); round4Items.add(pageSet1.get(0)); round4Items.add(pageSet1.get(1)); round5Items.add(pageSet45.get(0)); round5Items.add(pageSet45.get(1)); round5Items.add(pageSet1.get(2)); round5Items.add(pageSet1.get(3)); } else { for (int i = 0; i < pageSet45.size(); i++) { round4Items.add(pageSet45.get(i)); round5Items.add(pageSet45.get(i)); } }
		// The two rounds are shuffled separately, so a shared question usually appears in a
		// different position.
		Collections.shuffle(round4Items); Collections.shuffle(round5Items);
		// layout sizes
		DisplayMetrics dm = getResources().getDisplayMetrics(); int height = dm.heightPixels; int width = dm.widthPixels; listenSize = height / 10; smallSize = 12 * height / 100; buttonHeight = 15 * height / 100; pictureSize = height / 5; largeSize = 22 * height / 100; textHeight = height / 4; iconWidth = width / 8;
		// For example, with width 1080, barStep is 1080 / 3 / 21 = 17 in integer steps, and
		// barWidth is 357 plus screenUnit.
		screenUnit = AppUtilsKt.getLayoutSizeForWidth(width); barStep = width / 3 / 21; barWidth = 21 * barStep + screenUnit;
		// layout
		setContentView(R.layout.vc_course_v1);
		// Every view reference is taken here, after setContentView, so no other method may run
		// before onCreate reaches this point.
		rootLayout = (RelativeLayout) findViewById(R.id.relLayout); instLayout = (RelativeLayout) findViewById(R.id.rInst); instImage = (ImageView) instLayout.findViewById(R.id.iInst); instText = (TextView) instLayout.findViewById(R.id.tInst); dismissIcon = (ImageView) instLayout.findViewById(R.id.iDismiss); goBackIcon = (ImageView) findViewById(R.id.iGoBack); answersIcon = (ImageView) findViewById(R.id.iAnswers); soundsIcon = (ImageView) findViewById(R.id.iSounds); textFormatIcon = (ImageView) findViewById(R.id.iTextFormat); instBufferText = (TextView) findViewById(R.id.tInstBuffer); instLayout2 = (RelativeLayout) findViewById(R.id.rInst2); instLayout3 = (RelativeLayout) findViewById(R.id.rInst3); pic2A = (ImageView) findViewById(R.id.iPic2A); pic2B = (ImageView) findViewById(R.id.iPic2B); pic2C = (ImageView) findViewById(R.id.iPic2C); pic2D = (ImageView) findViewById(R.id.iPic2D); ans2A = (ImageView) findViewById(R.id.iAns2A); ans2B = (ImageView) findViewById(R.id.iAns2B); ans2C = (ImageView) findViewById(R.id.iAns2C); ans2D = (ImageView) findViewById(R.id.iAns2D); listen2Icon = (ImageView) findViewById(R.id.iListen2); questionText = (TextView) findViewById(R.id.tText2); pic3 = (ImageView) findViewById(R.id.iPic3); listen3Icon = (ImageView) findViewById(R.id.iListen3); button3A = (Button) findViewById(R.id.button3A); button3B = (Button) findViewById(R.id.button3B); button3C = (Button) findViewById(R.id.button3C); questionText4 = (TextView) findViewById(R.id.tText4); listen4Icon = (ImageView) findViewById(R.id.iListen4); button4A = (Button) findViewById(R.id.button4A); button4B = (Button) findViewById(R.id.button4B); button4C = (Button) findViewById(R.id.button4C);
		// dark or light colours
		if (darkMode) {
			// Dark mode also recolours the status and navigation bars to match the background.
			getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75)); getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75)); rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75)); instLayout.setBackgroundResource(R.drawable.a_rt_r16_g60); questionText.setBackgroundResource(R.drawable.a_rt_r8p8_g60); questionText.setTextColor(getResources().getColor(R.color.grey_3)); questionText4.setBackgroundResource(R.drawable.a_rt_r8p8_g60); questionText4.setTextColor(getResources().getColor(R.color.grey_3));
		} else {
			getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20)); getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20)); rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_6)); instLayout.setBackgroundResource(R.drawable.a_rt_r16_g6); questionText.setBackgroundResource(R.drawable.a_text_wbx); questionText.setTextColor(getResources().getColor(R.color.grey_60)); questionText4.setBackgroundResource(R.drawable.a_text_wbx); questionText4.setTextColor(getResources().getColor(R.color.grey_60));
		}
		// Later sets never show the instruction panel, matching showInstructions going straight to
		// the stage layout.
		if (setIndex > 1) { instLayout.setVisibility(View.GONE); instImage.setVisibility(View.GONE); instText.setVisibility(View.GONE); dismissIcon.setVisibility(View.GONE); }
		// First sets hide the go-back icon, so back navigation goes only through the system back
		// key and its menu.
		if (setIndex < 2 ) { goBackIcon.setVisibility(View.GONE); }
		scoreBarLayout = (RelativeLayout) findViewById(R.id.rScoreBar); scoreText = (TextView) scoreBarLayout.findViewById(R.id.tScoreText); totalText = (TextView) scoreBarLayout.findViewById(R.id.tTotal); barBackgroundText = (TextView) scoreBarLayout.findViewById(R.id.tBkgd);
		// The bar container is 4 pixels wider than the bar, and the score text starts invisible.
		scoreBarLayout.getLayoutParams().width = barWidth + 4; scoreText.setVisibility(View.INVISIBLE);
		// Initialize Page 2 View
		barBackgroundText.setWidth(barWidth); totalText.setWidth(AppUtilsKt.computeProgressValue(progressWidth, barWidth, screenUnit));
		// The buffer height is three quarters of an icon width. For example, a 1080-pixel width
		// gives iconWidth 135 and a buffer of 101 pixels.
		answersIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(answersHidden), "drawable", getPackageName())); soundsIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(soundsOff), "drawable", getPackageName())); int instBufferSize = 3 * iconWidth / 4; instBufferText.requestLayout(); instBufferText.getLayoutParams().height = instBufferSize; instBufferText.setVisibility(View.INVISIBLE); instLayout2.setVisibility(View.INVISIBLE); instLayout3.setVisibility(View.INVISIBLE);
		// The icon image is set only with phonetics, but the background reflecting romanHidden is
		// set in every case.
		if (usesPhonetics) textFormatIcon.setImageResource(getResources().getIdentifier("mi_changelanguage_" + appLanguage, "drawable", getPackageName())); textFormatIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(romanHidden), "drawable", getPackageName()));
		updateTextSizes();
		// All four pictures and their answer marks share one square size, so the marks sit exactly
		// over the pictures.
		setViewSize(pic2A, pictureSize, pictureSize); setViewSize(pic2B, pictureSize, pictureSize); setViewSize(pic2C, pictureSize, pictureSize); setViewSize(pic2D, pictureSize, pictureSize); setViewSize(ans2A, pictureSize, pictureSize); setViewSize(ans2B, pictureSize, pictureSize); setViewSize(ans2C, pictureSize, pictureSize); setViewSize(ans2D, pictureSize, pictureSize); setViewSize(listen2Icon, smallSize, smallSize); questionText.getLayoutParams().height = textHeight;
		// Initialize Page 3 View
		setViewSize(pic3, largeSize, largeSize); setViewSize(listen3Icon, listenSize, listenSize);
		// The button heights are fixed as a share of screen height. For example, a 2400-pixel
		// height gives 360-pixel buttons.
		button3A.requestLayout(); button3A.getLayoutParams().height = buttonHeight; button3B.requestLayout(); button3B.getLayoutParams().height = buttonHeight; button3C.requestLayout(); button3C.getLayoutParams().height = buttonHeight; button3A.setGravity(Gravity.CENTER); button3B.setGravity(Gravity.CENTER); button3C.setGravity(Gravity.CENTER);
		// hide the stage views until they are shown
		scoreBarLayout.setVisibility(View.GONE); scoreText.setVisibility(View.GONE); totalText.setVisibility(View.GONE); barBackgroundText.setVisibility(View.GONE); soundsIcon.setVisibility(View.GONE); answersIcon.setVisibility(View.GONE); textFormatIcon.setVisibility(View.GONE); pic2A.setVisibility(View.GONE); pic2B.setVisibility(View.GONE); pic2C.setVisibility(View.GONE); pic2D.setVisibility(View.GONE); ans2A.setVisibility(View.GONE); ans2B.setVisibility(View.GONE); ans2C.setVisibility(View.GONE); ans2D.setVisibility(View.GONE); listen2Icon.setVisibility(View.GONE); questionText.setVisibility(View.GONE);
		// Stage-3 views start gone and appear only through showStage3Layout.
		pic3.setVisibility(View.GONE); listen3Icon.setVisibility(View.GONE); button3A.setVisibility(View.GONE); button3B.setVisibility(View.GONE); button3C.setVisibility(View.GONE);
		// Initialize Page 4 View
		setViewSize(listen4Icon, listenSize, listenSize); questionText4.getLayoutParams().height = largeSize;
		// Stage-4/5 buttons get the same height and centring as the stage-3 buttons.
		button4A.requestLayout(); button4A.getLayoutParams().height = buttonHeight; button4B.requestLayout(); button4B.getLayoutParams().height = buttonHeight; button4C.requestLayout(); button4C.getLayoutParams().height = buttonHeight; button4A.setGravity(Gravity.CENTER); button4B.setGravity(Gravity.CENTER); button4C.setGravity(Gravity.CENTER);
		questionText4.setVisibility(View.GONE); listen4Icon.setVisibility(View.GONE);
		button4A.setVisibility(View.GONE); button4B.setVisibility(View.GONE); button4C.setVisibility(View.GONE);
		// The dismiss icon is wired before showInstructions makes it visible.
		dismissIcon.setOnClickListener(this);
		// window insets listener built on the layout's own padding
		int basePL = rootLayout.getPaddingLeft(), basePT = rootLayout.getPaddingTop();
		// The layout's own padding is captured before the listener is attached, so the insets can
		// be added to these values rather than replacing them.
		int basePR = rootLayout.getPaddingRight(), basePB = rootLayout.getPaddingBottom();
		ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new InsetsPaddingListener(
				basePL, basePT, basePR, basePB, 9
		));
		// The text-format icon gets a listener only with phonetics, matching the onClick case,
		// which also checks usesPhonetics.
		goBackIcon.setOnClickListener(this); answersIcon.setOnClickListener(this); if (usesPhonetics) textFormatIcon.setOnClickListener(this); soundsIcon.setOnClickListener(this); pic2A.setOnClickListener(this); pic2B.setOnClickListener(this); pic2C.setOnClickListener(this); pic2D.setOnClickListener(this); listen2Icon.setOnClickListener(this); questionText.setOnClickListener(this); listen3Icon.setOnClickListener(this); button3A.setOnClickListener(this); button3B.setOnClickListener(this); button3C.setOnClickListener(this); listen4Icon.setOnClickListener(this); button4A.setOnClickListener(this); button4B.setOnClickListener(this); button4C.setOnClickListener(this);
		// Runs last, once every view is sized, hidden and wired, because it may immediately show a
		// stage and draw its first question.
		showInstructions();
	}

	/**
	 * Open dialogs are dismissed before the Activity is destroyed, so no dialog window is left
	 * attached to a finished Activity.
	 */
	@Override public final void onDestroy() {
		if (feedbackDialog != null && feedbackDialog.isShowing()) feedbackDialog.dismiss(); if (toastDialog != null && toastDialog.isShowing()) toastDialog.dismiss(); if (backDialog != null && backDialog.isShowing()) backDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * The pool is released and set to null so playCurrentSound does nothing while paused. onResume
	 * builds a new pool.
	 */
	@Override public final void onPause() {
		if (soundPool != null) { soundPool.release(); soundPool = null; }
		super.onPause();
	}

	/**
	 * A new pool is created on every resume, so all samples and the soundIds array are loaded
	 * again.
	 */
	@Override public final void onResume() {
		super.onResume();
		soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), 1);
		soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 3));
		// An option whose "a" name has no raw resource falls back to the a_correct sample, so
		// soundIds gets a loaded id for each of the optionCount options.
		correctSoundId = soundPool.load(this, R.raw.a_correct, 1); wrongSoundId = soundPool.load(this, R.raw.a_wrong, 1); soundIds = new int[optionCount]; for (int i = 0; i < optionCount; i++) { if (getResources().getIdentifier(((HashMap<String, String>) optionData.get(i)).get("a"), "raw", getPackageName()) != 0) soundIds[i] = soundPool.load(this, getResources().getIdentifier(((HashMap<String, String>) optionData.get(i)).get("a"), "raw", getPackageName()), 1); else soundIds[i] = soundPool.load(this, R.raw.a_correct, 1); } setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // The forward transition is applied only on API 34 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityTransitions.forwardTransitionCourseV1(this);
        }
	}

	/**
	 * Slot n's drawable and option n text are set together, so the tapped slot's text always names
	 * the picture the user sees.
	 */
	public final void setPicOptions(String option1, String option2, String option3, String option4) {
		pic2A.setBackgroundResource(getResources().getIdentifier(option1, "drawable", getPackageName())); pic2B.setBackgroundResource(getResources().getIdentifier(option2, "drawable", getPackageName())); pic2C.setBackgroundResource(getResources().getIdentifier(option3, "drawable", getPackageName())); pic2D.setBackgroundResource(getResources().getIdentifier(option4, "drawable", getPackageName()));
		option1Text = option1; option2Text = option2; option3Text = option3; option4Text = option4;
	}

	/**
	 * Draws picture question stage2Count from shuffledChoices and puts the correct picture in a
	 * random slot. It then either shows the sound-settings bubble or schedules the next step.
	 */
	public final void showPicQuestion() {
		// The four answer marks are cleared and hidden so the previous question's marks do not
		// carry over.
		ans2A.setBackgroundResource(R.drawable.a_temp); ans2B.setBackgroundResource(R.drawable.a_temp); ans2C.setBackgroundResource(R.drawable.a_temp); ans2D.setBackgroundResource(R.drawable.a_temp); ans2A.setVisibility(View.INVISIBLE); ans2B.setVisibility(View.INVISIBLE); ans2C.setVisibility(View.INVISIBLE); ans2D.setVisibility(View.INVISIBLE);
		HashMap<String, String> currentItem = (HashMap<String, String>) shuffledChoices.get(stage2Count);
		// Japanese builds show the "b" field in place of the default field "d".
		currentTarget = currentItem.get(keyField); if (appLanguage.equals("ja")) currentTarget = currentItem.get("b");
		// With phonetics, the feedback and text log get the romanised line between the target and
		// the "u" answer.
		String answer = currentItem.get("u"); if (!usesPhonetics) { feedbackText = currentTarget + "\n" + answer; textLog += answer + "\n" + currentTarget + "xz"; } else { romanText = currentItem.get(romLanguageKey); feedbackText = currentTarget + "\n" + romanText + "\n" + answer; textLog += answer + "\n" + currentTarget + "\n" + romanText + "xz"; }
		ArrayList<String> allFilenames = new ArrayList<String>(); for (int i = 0; i < 4; i++) { allFilenames.add(((HashMap<String, String>) shuffledChoices.get(i)).get(imageKey)); }
		// Removing the current item's image from the four names leaves exactly three distractors,
		// because that image always comes from one of the four entries.
		correctKey = currentItem.get("i"); allFilenames.remove(currentItem.get(imageKey)); Collections.shuffle(allFilenames);
		correctImageName = currentItem.get(imageKey); correctLog += correctImageName + "xz";
		String option1 = allFilenames.get(0); String option2 = allFilenames.get(1); String option3 = allFilenames.get(2);
		// The slot is uniform over 1 to 4, and the three distractors rotate around it. For
		// example, slot 2 gives (option3, correct, option1, option2) and sets correctIndex to 2.
		int correctPosition = new Random().nextInt(4) + 1;
		if (correctPosition == 1) setPicOptions(correctImageName, option1, option2, option3); else if (correctPosition == 2) setPicOptions(option3, correctImageName, option1, option2); else if (correctPosition == 3) setPicOptions(option2, option3, correctImageName, option1); else setPicOptions(option1, option2, option3, correctImageName);
		correctIndex = correctPosition;
		// Every question in the second pass keeps the hint on, even after a tap on the text
		// cleared it for the previous question.
		if (repeatCount == 1) { hintShown = true; }
		updateQuestionView2();
		// Only the listen icon depends on listenEnabled; the pictures and toggles are re-enabled
		// in every case.
		if (listenEnabled) listen2Icon.setEnabled(true); pic2A.setEnabled(true); pic2B.setEnabled(true); pic2C.setEnabled(true); pic2D.setEnabled(true); answersIcon.setEnabled(true); if (usesPhonetics) textFormatIcon.setEnabled(true);
		// Only on the very first picture question. The stored count is raised before the check, so
		// the bubble appears on the first two lessons (count 1 and 2) and not from the third on.
		if (stage2Count == 0 && repeatCount == 0) {
			int clickCount = prefs.getInt("BUTTON_INST_CT2", 0); clickCount++; prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE); SharedPreferences.Editor editor = prefs.edit(); editor.putInt("BUTTON_INST_CT2", clickCount); editor.commit();
			if (clickCount < 3) { String soundsOffText = getString(getResources().getIdentifier("is_gs_" + keyLanguage, "string", getPackageName())); String onText = getString(getResources().getIdentifier("is_on_" + keyLanguage, "string", getPackageName())); String offText = getString(getResources().getIdentifier("is_off_" + keyLanguage, "string", getPackageName())); String message = soundsOffText + "\n" + onText + "/" + offText;
				// The bubble fades in on top of everything, and its exit button uses listener code
				// 1. This path does not call scheduleNextStep.
				instLayout2.setAlpha(0f); instLayout2.setVisibility(View.VISIBLE); instLayout2.setBackgroundResource(R.drawable.a_bkgd_bubble_l); ((TextView) instLayout2.findViewById(R.id.tInst)).setText(message); View exitButton = (ImageView) instLayout2.findViewById(R.id.bExit); instLayout2.bringToFront(); instLayout2.animate().alpha(1f).setDuration(fadeDuration).setListener(null); exitButton.setOnClickListener(new CourseClickListener(this, 1)); } else scheduleNextStep();
		} else scheduleNextStep();
	}

	/**
	 * Draws stage-3 question stage3Count from pageSet1. The picture comes from the question, the
	 * three buttons from its choices, and the buttons are reset to their plain background.
	 */
	public final void showStage3Question() {
		QuizQuestion question = (QuizQuestion) pageSet1.get(stage3Count); currentItem3 = question;
		currentTarget = question.prompt; String english = question.correctKey;
		if (!usesPhonetics) feedbackText = currentTarget + "\n" + english; else { romanText = question.example; feedbackText = currentTarget + "\n" + romanText + "\n" + english; }
		// correctChoice must be a numeric string. correctIndex is 1-3 here, matching buttons A to C.
		correctKey = currentItem3.image; correctIndex = Integer.parseInt(currentItem3.correctChoice); pictureName = currentItem3.pronunciation; pic3.setBackgroundResource(getResources().getIdentifier(pictureName, "drawable", getPackageName())); textLog += pictureName + "xz"; if (!usesPhonetics) { correctImageName = currentItem3.prompt; } else { correctImageName = currentItem3.prompt + "\n" + currentItem3.example; } correctLog += correctImageName + "xz";
		option1Text = currentItem3.choice0; option2Text = currentItem3.choice1; option3Text = currentItem3.choice2;
		updateButtonTexts3();
		button3A.setBackgroundResource(R.drawable.a_multi_b4); button3B.setBackgroundResource(R.drawable.a_multi_b4); button3C.setBackgroundResource(R.drawable.a_multi_b4);
		if (listenEnabled) listen3Icon.setEnabled(true); answersIcon.setEnabled(true); if (usesPhonetics) textFormatIcon.setEnabled(true);
		// Unlocked only after every field of the new question is set, so an early tap cannot score
		// against the old one.
		answerLocked = false;
		scheduleNextStep();
	}

	/**
	 * Stage 4 shows the prompt and asks for a choiceKey answer. Stage 5 reverses this, showing
	 * correctKey and asking for a choice whose correct text is the prompt. No next-step action is
	 * scheduled for these stages.
	 */
	public final void showStage45Question() {
		if (stage == 4) { currentItem45 = (QuizQuestion) round4Items.get(stage4Count); } else if (stage == 5) { currentItem45 = (QuizQuestion) round5Items.get(stage5Count); }
		// Stage 5 writes correctLog with the romanised line when phonetics are used, while stage 4
		// writes the romanised line to textLog instead.
		if (stage == 4) { option1Text = currentItem45.choiceKey0; option2Text = currentItem45.choiceKey1; option3Text = currentItem45.choiceKey2; currentTarget = currentItem45.prompt; correctImageName = currentItem45.correctKey; if (!usesPhonetics) { feedbackText = currentTarget + "\n" + correctImageName; textLog += currentTarget + "xz"; } else { romanText = currentItem45.example; feedbackText = currentTarget + "\n" + romanText + "\n" + correctImageName; textLog += currentTarget + "\n" + romanText + "xz"; } correctLog += correctImageName + "xz"; } else if (stage == 5) { option1Text = currentItem45.choice0; option2Text = currentItem45.choice1; option3Text = currentItem45.choice2; currentTarget = currentItem45.correctKey; correctImageName = currentItem45.prompt; if (!usesPhonetics) { feedbackText = correctImageName + "\n" + currentTarget; correctLog += correctImageName + "xz"; } else { romanText = currentItem45.example; feedbackText = correctImageName + "\n" + romanText + "\n" + currentTarget; correctLog += correctImageName + "\n" + romanText + "xz"; } textLog += currentTarget + "xz"; }
		// correctChoice must be a numeric string from 1 to 3 to match buttons A to C.
		correctKey = currentItem45.image; correctIndex = Integer.parseInt(currentItem45.correctChoice);
		if (stage > 3) {
			updateTextSizes();
			updateButtonTexts4();
			button4A.setBackgroundResource(R.drawable.a_multi_b4); button4B.setBackgroundResource(R.drawable.a_multi_b4); button4C.setBackgroundResource(R.drawable.a_multi_b4);
			// Only listen4Icon depends on listenEnabled; the next line re-enables the toggles in
			// every case.
			if (listenEnabled) listen4Icon.setEnabled(true); } else updateButtonTexts3();
		answersIcon.setEnabled(true); if (usesPhonetics) textFormatIcon.setEnabled(true);
		answerLocked = false;
	}

	/**
	 * Without the hint, the normal style and text are shown. With the hint, dark mode keeps the
	 * normal style; light mode with sounds on switches to the highlighted square with white text.
	 * The real text appears only when sounds are off, otherwise "?" is shown.
	 */
	public final void updateQuestionView2() { if (!hintShown) { if (darkMode) { questionText.setBackgroundResource(R.drawable.a_rt_r8p8_g60); questionText.setTextColor(getResources().getColor(R.color.grey_3)); } else { questionText.setBackgroundResource(R.drawable.a_text_wbx); questionText.setTextColor(getResources().getColor(R.color.grey_60)); } updateQuestionText(); } else { if (darkMode) { questionText.setBackgroundResource(R.drawable.a_rt_r8p8_g60); questionText.setTextColor(getResources().getColor(R.color.grey_3)); } else { if (soundsOff) { questionText.setBackgroundResource(R.drawable.a_text_wbx); questionText.setTextColor(getResources().getColor(R.color.grey_60)); } else { questionText.setBackgroundResource(R.drawable.a_square_b); questionText.setTextColor(Color.WHITE); } } if (soundsOff) updateQuestionText(); else questionText.setText("?"); } }

	/**
	 * The example lines come from currentItem3, so this must not run before a stage-3 question has
	 * been drawn.
	 */
	public final void updateButtonTexts3() { if (!(usesPhonetics && !romanHidden)) { button3A.setText(option1Text); button3B.setText(option2Text); button3C.setText(option3Text); } else { button3A.setText(option1Text + "\n" + currentItem3.choiceExample0); button3B.setText(option2Text + "\n" + currentItem3.choiceExample1); button3C.setText(option3Text + "\n" + currentItem3.choiceExample2); } }

	/**
	 * Stage 4 puts the romanised line under the question; stage 5 puts it under each answer button
	 * instead.
	 */
	public final void updateButtonTexts4() { if (stage == 4) { if (!(usesPhonetics && !romanHidden)) { questionText4.setText(currentTarget); } else questionText4.setText(new StringBuilder().append(currentTarget).append("\n").append(romanText).toString()); button4A.setText(option1Text); button4B.setText(option2Text); button4C.setText(option3Text); } else if (stage == 5) { questionText4.setText(currentTarget); if (usesPhonetics && !romanHidden) { button4A.setText(option1Text + "\n" + currentItem45.choiceExample0); button4B.setText(option2Text + "\n" + currentItem45.choiceExample1); button4C.setText(option3Text + "\n" + currentItem45.choiceExample2); } else { button4A.setText(option1Text); button4B.setText(option2Text); button4C.setText(option3Text); } } }

	/**
	 * For the first sets it fades in the instruction panel with the image and text for stage 2 or
	 * 3. Later sets go straight to the stage layout. Other stages get no instructions.
	 */
	public final void showInstructions() {
		if (setIndex < 2) {
			if (darkMode) rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75)); else rootLayout.setBackgroundColor(getResources().getColor(R.color.blue_x));
			// stage starts at 2, so this branch always runs when called from onCreate; the alpha
			// is zeroed before VISIBLE so the panel fades in without a flash.
			if (stage > 1) { instLayout.setAlpha(0f); dismissIcon.setAlpha(0f); instImage.setAlpha(0f); instLayout.setVisibility(View.VISIBLE); dismissIcon.setVisibility(View.VISIBLE); instImage.setVisibility(View.VISIBLE); instText.setVisibility(View.VISIBLE); instLayout.animate().alpha(1f).setDuration(fadeDuration).setListener(null); dismissIcon.animate().alpha(1f).setDuration(fadeDuration).setListener(null); instImage.animate().alpha(1f).setDuration(fadeDuration).setListener(null); instText.animate().alpha(1f).setDuration(fadeDuration).setListener(null); }
			if (stage == 2) { instImage.setBackgroundResource(R.drawable.a_inst_course_p); instText.setText(getString(getResources().getIdentifier("is_c2_" + keyLanguage, "string", getPackageName()))); }
			else if (stage == 3) { instImage.setBackgroundResource(R.drawable.a_inst_course_m); instText.setText(getString(getResources().getIdentifier("is_c3_" + keyLanguage, "string", getPackageName()))); }
		} else // later sets skip the instructions
			if (stage == 2)
				showStage2Layout();
			else if (stage == 3)
				showStage3Layout();
	}

	/**
	 * Sets the alpha to zero before making the views visible, so the toolbar and picture round
	 * fade in together. It then draws the first picture question.
	 */
	public final void showStage2Layout() { goBackIcon.setAlpha(0f); scoreBarLayout.setAlpha(0f); scoreText.setAlpha(0f); totalText.setAlpha(0f); barBackgroundText.setAlpha(0f); soundsIcon.setAlpha(0f); answersIcon.setAlpha(0f); if (usesPhonetics) textFormatIcon.setAlpha(0f); pic2A.setAlpha(0f); pic2B.setAlpha(0f); pic2C.setAlpha(0f); pic2D.setAlpha(0f); listen2Icon.setAlpha(0f); questionText.setAlpha(0f); goBackIcon.setVisibility(View.VISIBLE); scoreBarLayout.setVisibility(View.VISIBLE); scoreText.setVisibility(View.VISIBLE); totalText.setVisibility(View.VISIBLE); barBackgroundText.setVisibility(View.VISIBLE); soundsIcon.setVisibility(View.VISIBLE); answersIcon.setVisibility(View.VISIBLE); if (usesPhonetics) textFormatIcon.setVisibility(View.VISIBLE); pic2A.setVisibility(View.VISIBLE); pic2B.setVisibility(View.VISIBLE); pic2C.setVisibility(View.VISIBLE); pic2D.setVisibility(View.VISIBLE); listen2Icon.setVisibility(View.VISIBLE); questionText.setVisibility(View.VISIBLE); goBackIcon.animate().alpha(1f).setDuration(fadeDuration).setListener(null); scoreBarLayout.animate().alpha(1f).setDuration(fadeDuration).setListener(null); scoreText.animate().alpha(1f).setDuration(fadeDuration).setListener(null); totalText.animate().alpha(1f).setDuration(fadeDuration).setListener(null); barBackgroundText.animate().alpha(1f).setDuration(fadeDuration).setListener(null); soundsIcon.animate().alpha(1f).setDuration(fadeDuration).setListener(null); answersIcon.animate().alpha(1f).setDuration(fadeDuration).setListener(null); if (usesPhonetics) textFormatIcon.animate().alpha(1f).setDuration(fadeDuration).setListener(null); pic2A.animate().alpha(1f).setDuration(fadeDuration).setListener(null); pic2B.animate().alpha(1f).setDuration(fadeDuration).setListener(null); pic2C.animate().alpha(1f).setDuration(fadeDuration).setListener(null); pic2D.animate().alpha(1f).setDuration(fadeDuration).setListener(null); listen2Icon.animate().alpha(1f).setDuration(fadeDuration).setListener(null); questionText.animate().alpha(1f).setDuration(fadeDuration).setListener(null); showPicQuestion(); }

	/**
	 * Same fade-in as the picture round, for the toolbar and the stage-3 views, followed by the
	 * first stage-3 question.
	 */
	public final void showStage3Layout() { goBackIcon.setAlpha(0f); scoreBarLayout.setAlpha(0f); scoreText.setAlpha(0f); totalText.setAlpha(0f); barBackgroundText.setAlpha(0f); soundsIcon.setAlpha(0f); answersIcon.setAlpha(0f); if (usesPhonetics) textFormatIcon.setAlpha(0f); pic3.setAlpha(0f); listen3Icon.setAlpha(0f); button3A.setAlpha(0f); button3B.setAlpha(0f); button3C.setAlpha(0f); goBackIcon.setVisibility(View.VISIBLE); scoreBarLayout.setVisibility(View.VISIBLE); scoreText.setVisibility(View.VISIBLE); totalText.setVisibility(View.VISIBLE); barBackgroundText.setVisibility(View.VISIBLE); soundsIcon.setVisibility(View.VISIBLE); answersIcon.setVisibility(View.VISIBLE); if (usesPhonetics) textFormatIcon.setVisibility(View.VISIBLE); pic3.setVisibility(View.VISIBLE); listen3Icon.setVisibility(View.VISIBLE); button3A.setVisibility(View.VISIBLE); button3B.setVisibility(View.VISIBLE); button3C.setVisibility(View.VISIBLE); goBackIcon.animate().alpha(1f).setDuration(fadeDuration).setListener(null); scoreBarLayout.animate().alpha(1f).setDuration(fadeDuration).setListener(null); scoreText.animate().alpha(1f).setDuration(fadeDuration).setListener(null); totalText.animate().alpha(1f).setDuration(fadeDuration).setListener(null); barBackgroundText.animate().alpha(1f).setDuration(fadeDuration).setListener(null); soundsIcon.animate().alpha(1f).setDuration(fadeDuration).setListener(null); answersIcon.animate().alpha(1f).setDuration(fadeDuration).setListener(null); if (usesPhonetics) textFormatIcon.animate().alpha(1f).setDuration(fadeDuration).setListener(null); pic3.animate().alpha(1f).setDuration(fadeDuration).setListener(null); listen3Icon.animate().alpha(1f).setDuration(fadeDuration).setListener(null); button3A.animate().alpha(1f).setDuration(fadeDuration).setListener(null); button3B.animate().alpha(1f).setDuration(fadeDuration).setListener(null); button3C.animate().alpha(1f).setDuration(fadeDuration).setListener(null); showStage3Question(); }

	/**
	 * A static method cannot call super, so this instance method gives superBackPressed access to
	 * the platform back handling.
	 */
	private void callSuperBackPressed() {
		super.onBackPressed();
	}
}
