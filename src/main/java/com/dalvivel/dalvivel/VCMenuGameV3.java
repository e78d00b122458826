/*
 * Shows a grid menu of levels for one course or game type, read from shared preferences, and
 * launches the matching activity for a tapped level. Each onResume reloads preferences, picks a
 * level list and a score key from the content type, merges and saves the stored scores, turns
 * levels and scores into GrammarResult rows, then rebuilds the layout and adapter from those rows.
 * openItem uses the same items list and content type to choose the target activity and its
 * question total. Forward and back moves use slide animations below API 34 and
 * ActivityTransitions3 from API 34 up.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;
import java.util.Map;

import app.quiz.ActivityTransitions3;
import app.quiz.GrammarResult;
import app.quiz.GridSpanLookup;
import app.quiz.InsetsPaddingListener;
import app.quiz.MenuGameListAdapter;
import app.resources.AppUtilsKt;
import app.util.XmlDataHelper;

public class VCMenuGameV3 extends Activity implements View.OnClickListener {

	/**
	 * Fallback for the saved menu position when no value is stored, so the grid starts at the top.
	 */
	public static final int DEFAULT_ZERO = 0;
	public SharedPreferences prefs;

	public String language;
	public String contentType;
	public String questType;
	public String title;
	/**
	 * Both are set in setupLayout from the screen width: columnWidth is passed to the adapter and
	 * padding becomes the title row height.
	 */
	public int columnWidth;
	public int padding;
	public boolean largeLayout;

	/**
	 * Grid index scrolled to on resume, read from "MENU_POS_" plus questType.
	 */
	public int menuPos;
	/**
	 * sets holds one map per level; items holds the GrammarResult rows in the same order, so an
	 * index into items is also the level index into sets.
	 */
	public ArrayList sets;
	public ArrayList items;
	public RecyclerView recyclerView;
	public MenuGameListAdapter adapter;
	public GridLayoutManager layoutManager;
	public ImageView goBackButton;
	public ImageView settingsButton;

	public boolean darkMode;
	public RelativeLayout rootLayout;
	public TextView titleView;

	public String appLanguage;
	public boolean dalvivelMode;

	// Intents
	@Override
	public void onClick(View arg0) {
		// Only the back and settings ids are handled; clicks from any other view do nothing.
		int id = arg0.getId();
		if (id == R.id.iGoBack) {
			onBackPressed();
		} else if (id == R.id.iSettings) {
			startActivity(new Intent(this,VCSettings.class));
			// Called right after startActivity so that, below API 34, the slide override applies
			// to this start.
			applyTransition(true);
		}
	}

	// Life Cycle

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before any setContentView, and the content view is only
		// set later, in setupLayout during onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public final void onResume() {
		// All loading happens on resume so that returning from a game or settings shows new scores
		// and flags. The level list depends on the type: CourseV3 and WordPuzzle have their own
		// lists, and every other type uses a game list, whose "b" variant is chosen when the app
		// language is "ma".
		super.onResume();

		// *** Load Preferences ***
		loadPreferences();

		// *** Load Levels ***
		if (contentType.equals("CourseV3"))
			sets = XmlDataHelper.buildTranslatedList(this, "a_course_setsv3", language);
		else if	(contentType.equals("WordPuzzle"))
			sets = XmlDataHelper.buildTranslatedList(this, "a_game_setsv3x", language);
		else
			if (appLanguage.equals("ma"))
				sets = XmlDataHelper.buildTranslatedList(this, "a_game_setsv3b", language);
			else
				sets = XmlDataHelper.buildTranslatedList(this, "a_game_setsv3", language);

		// *** Load Scores ***
		String scoreKey;
		// Each listed type has its own score key, and any other type falls back to
		// SCORES_COURSE_V3.
		if (contentType.equals("ChooseImage"))
			scoreKey = "SCORES_CI_V3";
		else if (contentType.equals("SkyWords"))
			scoreKey = "SCORES_SW_V3";
		else if (contentType.equals("TargetGame"))
			scoreKey = "SCORES_TG_V3";
		else if (contentType.equals("SpeedQuiz"))
			scoreKey = "SCORES_SQ_V3";
		else if (contentType.equals("WordPuzzle"))
			scoreKey = "SCORES_WP";
		else
			scoreKey = "SCORES_COURSE_V3";

		// The stored string defaults to "0". The merged result is written back with commit, which
		// is synchronous, before it is split, so the stored scores and the displayed rows come
		// from the same string.
		String newScoreString = AppUtilsKt.mergeKeyedCounts(prefs.getString(scoreKey, "0"), sets);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(scoreKey, newScoreString);
		editor.commit();

		items = new ArrayList();
		items.clear();
		// Entries are comma separated, and freeMode reads the part after the first colon of entry
		// i for level i.
		String scores[] = newScoreString.split(",");
		ArrayList<GrammarResult> list = new ArrayList();
		list = freeMode(sets, scores, list);
		items.addAll(list);
		// setupLayout calls setContentView, so the findViewById for relLayout below has to come
		// after it.
		this.setupLayout();	

		// Apply window insets to the root layout
		RelativeLayout relLayout = findViewById(R.id.relLayout);
		// The listener receives the layout's padding as it stands right after inflation, together
		// with the constant 20.
		ViewCompat.setOnApplyWindowInsetsListener(relLayout, new InsetsPaddingListener(
				relLayout.getPaddingLeft(), relLayout.getPaddingTop(),
				relLayout.getPaddingRight(), relLayout.getPaddingBottom(), 20));

		// Puts the saved index at the top of the grid; a saved 0 leaves the grid at its start.
		if (menuPos > 0) {
			layoutManager.scrollToPositionWithOffset(menuPos, 0);
		}
		applyTransition(false);
	}

	/**
	 * Defaults are "en", "Course" and "course". For example, with the default "Course" no branch
	 * in onResume matches, so the game level list and the SCORES_COURSE_V3 key are used.
	 */
	public final void loadPreferences() {
		appLanguage = getString(R.string.app_language);
		prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
		language = prefs.getString(getString(R.string.sp_keylang), "en");
		largeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
		contentType = prefs.getString(getString(R.string.key_ct), "Course");
		questType = prefs.getString(getString(R.string.key_qt), "course");
		dalvivelMode = prefs.getBoolean("DALVIVEL", false);
		darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);

		// The title depends on contentType and language, so it has to be read after both.
		title = XmlDataHelper.lookupMenuTranslation(this, contentType, language);
		menuPos = prefs.getInt("MENU_POS_" + questType, DEFAULT_ZERO);
	}

	// ========= Items List =========//

	private ArrayList<GrammarResult> freeMode(ArrayList<Map> lst, String[] scores, ArrayList<GrammarResult> temp) {
		// Builds one row per map in lst, in order, and appends it to temp. "l" is parsed into
		// score, "t" into questionCount and "s" into label, and "p" and "u" fill subtitle, detail
		// or key as shown below. Integer.parseInt throws NumberFormatException if "l" or "t" is
		// missing or not numeric.
		GrammarResult games;
		String r[];
		int i;
		// Scores are shown as percentages except in SpeedQuiz and WordPuzzle
		String percentage = !contentType.equals("SpeedQuiz") && !contentType.equals("WordPuzzle") ? "%" : "";
		for (i = 0; i < lst.size(); i++) {
			games = new GrammarResult();
			games.score = Integer.parseInt((String) lst.get(i).get("l"));
			games.questionCount = Integer.parseInt((String) lst.get(i).get("t"));
			String name = (String) lst.get(i).get("s");
			games.label = name;
			String filter = (String) lst.get(i).get("f");

			// Course
			if (contentType.equals("CourseV3")) {
				// These rows show "u" between tildes, use "p" as their key and get the fixed
				// subtitle "a_temp". openItem returns without opening anything for them.
				if (Integer.parseInt((String) lst.get(i).get("t")) == 9) { // temp
					games.detail = "~" + (String) lst.get(i).get("u") + "~";
					games.key = (String) lst.get(i).get("p");
					games.subtitle = "a_temp";
				} else {
					games.subtitle = (String) lst.get(i).get("p");
					games.detail = (String) lst.get(i).get("u");
					// The first 15 course rows (i from 0 to 14) follow a 14-step colour pattern.
					// For example, i 3 gives pp16, and i 14 gives 14 % 14 = 0, which falls to the
					// default o16.
					if (i <= 14) {
						switch (i % 14) {
							case 1: case 2: case 8: case 9:
								games.key = "a_circle_m_p16_sel";
								break;
							case 3: case 4: case 10: case 11:
								games.key = "a_circle_m_pp16_sel";
								break;
							case 5: case 6: case 12: case 13:
								games.key = "a_circle_m_b16_sel";
								break;
							default:
								games.key = "a_circle_m_o16_sel";
								break;
						}
					} else {
						// Later course rows cycle every 9: i 15 gives 6, so p16; i 17 gives 8, so
						// pp16; i 18 gives 0, so pp16 as well.
						switch (i % 9) {
							case 8: case 0:
								games.key = "a_circle_m_pp16_sel";
								break;
							case 1: case 2:
								games.key = "a_circle_m_b16_sel";
								break;
							case 6: case 7:
								games.key = "a_circle_m_p16_sel";
								break;
							default:
								games.key = "a_circle_m_o16_sel";
								break;
						}
					}
				}
			} else {

				// Games
				if (Integer.parseInt((String) lst.get(i).get("t")) == 9) { // temp
					games.detail = "~" + (String) lst.get(i).get("u") + "~";
					games.key = (String) lst.get(i).get("p");
					games.subtitle = "a_temp";
				} else {
					games.subtitle = (String) lst.get(i).get("p");
					games.detail = (String) lst.get(i).get("u");
					if (contentType.equals("CourseV3")) {
						switch (i % 21) {
							case 1: case 2: case 8: case 9:
								games.key = "a_circle_m_p16_sel";
								break;
							case 3: case 4: case 17: case 18:
								games.key = "a_circle_m_pp16_sel";
								break;
							case 10: case 11: case 15: case 16:
								games.key = "a_circle_m_b16_sel";
								break;
							default:
								games.key = "a_circle_m_o16_sel";
						}
					} else {
						// Game rows cycle every 18: i 0 gives the default o16, i 9 gives b16, and
						// i 19 gives 1, so p16.
						switch (i % 18) {
							case 1: case 2: case 7: case 8:
								games.key = "a_circle_m_p16_sel";
								break;
							case 3: case 4: case 15: case 16:
								games.key = "a_circle_m_pp16_sel";
								break;
							case 9: case 10: case 13: case 14:
								games.key = "a_circle_m_b16_sel";
								break;
							default:
								games.key = "a_circle_m_o16_sel";
						}
					}
				}
			}
			// When there are more levels than score entries, the row shows "0" plus the suffix,
			// and the prize icon gets "0" with an empty content type.
			if (scores.length <= i) {
				games.percentText = "0" + percentage;
				games.setPrizeIcon("0", "");
			} else {
				// An entry such as "3:85" gives "85%" in a percentage type and "85" in SpeedQuiz.
				r = scores[i].split(":");
				if (contentType.equals("WordPuzzle")) {
					// WordPuzzle stores seconds: 125 becomes "2:05", and 0 gives "0:00", which is
					// shown as "~".
					int seconds = Integer.parseInt(r[1]);
					int min = seconds / 60;
					int sec = seconds % 60;
					String timer =  min + ":" + String.format("%02d",sec);
					if (timer.equals("0:00"))
						timer = "~";
					games.percentText = timer;
				} else
					games.percentText = r[1] + percentage;
				// The prize icon gets the raw stored value, which is the seconds count for
				// WordPuzzle, and not the formatted text.
				games.setPrizeIcon(r[1], contentType);
			}
			temp.add(games);
		}
		return temp;
	}

	/**
	 * For a 1080-pixel-wide screen, columnWidth is 270 (216 in large layout) and padding is 108.
	 */
	public final void setupLayout() {
		// Get Screen Size
		DisplayMetrics dm = getResources().getDisplayMetrics();
		int width = dm.widthPixels;

		// Screen Width Parameters
		int spaces = width / 4;

		if (largeLayout)
			spaces = width / 5;

		padding = width / 10;
		columnWidth = spaces;

		// The layout is inflated again on each resume, so every view field, listener and the
		// adapter has to be fetched or attached again below.
		setContentView(R.layout.vc_setsmenu_v3);

		rootLayout = (RelativeLayout) findViewById(R.id.relLayout);
		goBackButton = (ImageView) findViewById(R.id.iGoBack);
		settingsButton = (ImageView) findViewById(R.id.iSettings);
		titleView = (TextView) findViewById(R.id.tTitle);
		recyclerView = findViewById(R.id.recyclerView);

		// Dark mode uses grey_75 for the system bars and backgrounds, and light mode uses grey_20
		// for the bars with grey_6 for the backgrounds.
		if (darkMode) {
			getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
			getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
			rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75));
			recyclerView.setBackgroundColor(getResources().getColor(R.color.grey_75));
		} else {
			getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
			getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
			rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_6));
			recyclerView.setBackgroundColor(getResources().getColor(R.color.grey_6));
		}

		goBackButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		titleView.requestLayout();
		// Changing the existing layout params takes effect on the next layout pass, which gives
		// the title row a height of width/10.
		titleView.getLayoutParams().height = padding;

		if (largeLayout)
			titleView.setTextSize(24f);

		titleView.setText(title);

		// The int result is passed to the adapter as is.
		int rtl = XmlDataHelper.isCjkOrRtlLanguage(language);

		// Send Parameters
		layoutManager = new GridLayoutManager(this, 2);
		// The grid has two spans, and the lookup, built with this activity, decides how many spans
		// each item takes.
		layoutManager.setSpanSizeLookup(new GridSpanLookup(this));

		// "ma" builds force dalvivelMode to true and hide the settings button. Other builds pass
		// the DALVIVEL preference, read again at this point.
		if (appLanguage.equals("ma"))
			dalvivelMode = true;

		recyclerView.setLayoutManager(layoutManager);

		if (appLanguage.equals("ma")) {
			settingsButton.setVisibility(View.INVISIBLE);
			adapter = new MenuGameListAdapter(
					this, items, columnWidth, rtl, dalvivelMode, largeLayout, darkMode, AppUtilsKt.getCourseCode(appLanguage,contentType));
		} else {
			adapter = new MenuGameListAdapter(
					this, items, columnWidth,
					rtl, prefs.getBoolean("DALVIVEL", false), largeLayout, darkMode, AppUtilsKt.getCourseCode(appLanguage,contentType));
		}
		// Gives the adapter a reference back to this activity.
		adapter.menuActivity = this;
		recyclerView.setAdapter(adapter);
	}

	/**
	 * no indexes the rows built by freeMode, so it is also the level index in sets.
	 */
	public final void openItem(int no) {
		Intent intent;
		int qt = ((GrammarResult) items.get(no)).questionCount;
		if (qt == 9) // temp
			return;

		if (qt == 2 && contentType.equals("WordPuzzle"))
		{

		}

		// Question total: CourseV3 gives 14 for qt 4, 16 for qt 3 or 6, and 20 otherwise;
		// WordPuzzle gives 8; other types give 10 unless qt is 2, when SkyWords and TargetGame
		// keep 16 and the rest get 20. For example, SpeedQuiz with qt 2 gives 20.
		int total = 16;

		if (contentType.equals("CourseV3"))
		{
			if (qt == 4) // demo
				total = 14;
			else
				if (qt != 3 && qt != 6)
					total = 20;
		}
		else
			if (contentType.equals("WordPuzzle"))
				total = 8;
			else
				if (qt != 2)
					total = 10;
				else
					if (!contentType.equals("SkyWords") && !contentType.equals("TargetGame"))
						total = 20;

		// qt 4 opens VCDemo for every type, a WordPuzzle row with qt 0 also opens VCDemo, and an
		// unlisted type opens VCChooseImage.
		if (qt == 4) // demo
			intent = new Intent(this, VCDemo.class);
		else
			if (contentType.equals("CourseV3"))
				intent = new Intent(this, VCCourseV3.class);
			else
				if (contentType.equals("ChooseImage"))
					intent = new Intent(this, VCChooseImage.class);
				else
					if (contentType.equals("SkyWords"))
						intent = new Intent(this, VCSkyWords.class);
					else
						if (contentType.equals("SpeedQuiz"))
							intent = new Intent(this, VCSpeedQuiz.class);
						else
							if (contentType.equals("TargetGame"))
								intent = new Intent(this, VCTargetGame.class);
							else
								if (contentType.equals("MemoryGame"))
									intent = new Intent(this, VCMemoryGame.class);
								else
									if (contentType.equals("WriteQuiz"))
										intent = new Intent(this, VCWriteQuiz.class);
									else
										if (contentType.equals("WordPuzzle"))
											if (qt==0)
												intent = new Intent(this, VCDemo.class);
											else
												intent = new Intent(this, VCWordPuzzle.class);
										else
											intent = new Intent(this, VCChooseImage.class);

		// The target gets the total, the "l" value stored in score, the label, the qt value and
		// the row index.
		intent.putExtra(getString(R.string.grand_total),total);
		intent.putExtra(getString(R.string.levelno), ((GrammarResult) items.get(no)).score);
		intent.putExtra(getString(R.string.setname), ((GrammarResult) items.get(no)).label);
		intent.putExtra(getString(R.string.wordtype), ((GrammarResult) items.get(no)).questionCount);
		intent.putExtra(getString(R.string.set_no), no);
		this.startActivity(intent);
		applyTransition(true);
	}

	/**
	 * A forward move overrides the animation only below API 34. A backward move (forward false, as
	 * in onResume) runs the ActivityTransitions3 close only from API 34 up.
	 */
	public final void applyTransition(boolean forward) {
		if (forward) {
			if (Build.VERSION.SDK_INT < 34)
				overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
		} else {
			if (Build.VERSION.SDK_INT >= 34)
				ActivityTransitions3.closeMenuGameV3(this);
		}
	}

	@Override
	public final void onBackPressed() {
		// super finishes the activity first, then the matching back transition is applied for the
		// API level.
		super.onBackPressed();
		if (Build.VERSION.SDK_INT >= 34)
			ActivityTransitions3.openMenuGameV3(this);
		else
			overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
	}

}
