/*
 * Shows the grammar menu as an expandable list of groups, each holding child lessons with a score
 * and a lock flag. Each resume re-reads settings from the "prefs_string" preferences and builds
 * four maps of child data keyed by group text. It then inflates and sizes the top bar and hands
 * the maps to MenuGrammarAdapter with click listeners attached. Stored score lists are padded or
 * trimmed to a fixed length and written back before display. Screen transitions use
 * overridePendingTransition below Android 14 and ActivityTransitions3 from Android 14 on.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.HashMap;

import app.util.XmlDataHelper;

import app.quiz.ActivityTransitions3;
import app.quiz.EmptyGroupCollapseListener;
import app.quiz.EmptyGroupExpandListener;
import app.quiz.GrammarMenuClickListener;
import app.quiz.GrammarMenuGroupClickListener;
import app.quiz.InsetsPaddingListener;
import app.quiz.MenuGrammarAdapter;

public class VCMenuGrammarExp extends Activity implements View.OnClickListener {

	//TopBar.
	public RelativeLayout rootLayout;
	public ImageView goBackImage, settingsImage;
	public TextView titleText, topBuffer;
	//
	public ExpandableListView listView;
	public String languageCode, appLanguage, title;
	/**
	 * Raw maps from group text to lists of child strings. In the "en" branch titles, scores and
	 * locks are keyed by groupLabels entries and ids by groupNames entries. In the "ja" branch all
	 * four are keyed by groupNames entries.
	 */
	public HashMap childTitles, childIds, childScores, childLocks;
	/**
	 * Parallel arrays: index g in each refers to the same group.
	 */
	public String[] groupLabels, groupNames, groupCodes;
	/**
	 * headerIconSize, backIconSize and bufferSize are derived from screen size in setupViews.
	 * savedPosition is the group to reopen.
	 */
	public int headerIconSize, bufferSize, backIconSize, savedPosition;
	public String noText, questionType, categoryType;
	public boolean fullAccess, darkMode, largeLayout;
	public int checkCount;
	public SharedPreferences prefs;
	//------------------------------------------------------

	public final static int zeroValue = 0;
	//------------------------------------------------------

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		// Only the title feature is requested here. setContentView runs later in setupViews, after
		// this request as the window requires.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * All loading and view setup happens on every resume, not once, so changes made in settings
	 * show up on return.
	 */
	@Override
	public final void onResume() {
		super.onResume();

		noText = getString(R.string.set_no);
		appLanguage = getString(R.string.app_language);
		prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
		languageCode = prefs.getString(getString(R.string.sp_keylang), "en");
		categoryType = prefs.getString(getString(R.string.key_ct), "Grammar");
		questionType = prefs.getString(getString(R.string.key_qt), "gq1");
		checkCount = prefs.getInt("CHECK_COUNT_G", 0);
		fullAccess = prefs.getBoolean("DALVIVEL", false);
		darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
		title = XmlDataHelper.lookupMenuTranslation(this, categoryType, languageCode);
		largeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
		// The remembered group is stored per question type, for example "menu_pos_gq1", and
		// defaults to group 0.
		savedPosition = prefs.getInt("menu_pos_" + questionType, zeroValue);

		// Order matters: setupListView needs the maps from buildMaps and both listView and
		// headerIconSize from setupViews.
		buildMaps();
		setupViews();
		RelativeLayout root = rootLayout;
		// Captures the root layout's padding before the insets listener is attached.
		InsetsPaddingListener insetsPaddingListener = new InsetsPaddingListener(root.getPaddingLeft(), root.getPaddingTop(), root.getPaddingRight(), root.getPaddingBottom(), 22);

		ViewCompat.setOnApplyWindowInsetsListener(root, insetsPaddingListener);

		setupListView();
		// Group 0 is never auto-expanded because of the strict greater-than check. A saved value
		// of 3 expands group 3 and scrolls to it.
		if(savedPosition > zeroValue) { listView.expandGroup(savedPosition); listView.setSelection(savedPosition); }

		// Called with false, so only Android 14+ does anything here, through openMenuGrammarExp.
		applyTransition(false);
	}

	/**
	 * true is passed when this screen starts another activity; below Android 14 that plays a
	 * slide-in from the right. On 14+ the opening branch does nothing.
	 */
	public final void applyTransition(boolean isOpening) {
		if (isOpening) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) { ActivityTransitions3.openMenuGrammarExp(this); }
		}
	}

	public final void setupViews() {
		// Sizes scale with the display. On a 1080x2400 screen the header icon is 180 px, the back
		// icon 108 px and the buffer 120 px.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int w = metrics.widthPixels;
		int h = metrics.heightPixels;
		headerIconSize = w/6;
		backIconSize = w/10;
		bufferSize = h*5/100;

		setContentView(R.layout.exp_grammar);
		rootLayout = findViewById(R.id.rLayout);
		goBackImage = findViewById(R.id.iGoBack);
		settingsImage = findViewById(R.id.iSettings);
		titleText = findViewById(R.id.tTitle);
		topBuffer = findViewById(R.id.tTopBuffer);
		listView = findViewById(R.id.lvExp);

		// Dark mode paints bars and background grey_75; otherwise the bars use grey_20 and the
		// background grey_6.
		if(darkMode) { getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75)); getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75)); rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75)); }
		else { getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20)); getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20)); rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_6)); }
		// Layout params are changed right after requestLayout; the new sizes take effect on the
		// next layout pass.
		if(largeLayout) { goBackImage.requestLayout(); goBackImage.getLayoutParams().height = backIconSize; goBackImage.getLayoutParams().width = backIconSize; }
		if(largeLayout) { settingsImage.requestLayout(); settingsImage.getLayoutParams().height = backIconSize; settingsImage.getLayoutParams().width = backIconSize; }
		// The title height always matches the back icon size, in either layout.
		titleText.requestLayout(); titleText.getLayoutParams().height = backIconSize;

		// The top buffer is square: 5% of screen height in large layout, otherwise the back icon
		// size.
		if(largeLayout) {
			topBuffer.requestLayout(); topBuffer.getLayoutParams().height = bufferSize; topBuffer.getLayoutParams().width = bufferSize;
			titleText.setTextSize(24);
		} else {
			topBuffer.requestLayout(); topBuffer.getLayoutParams().height = backIconSize; topBuffer.getLayoutParams().width = backIconSize;
		}

		titleText.setText(title);

		goBackImage.setOnClickListener(this);
		settingsImage.setOnClickListener(this);
	}

	@Override
	public final void onBackPressed() {
		// The activity is finished first, then the closing transition is chosen by platform
		// version.
		super.onBackPressed();

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			ActivityTransitions3.closeMenuGrammarExp(this);
		} else overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
	}

	/**
	 * Joins entries with commas and no trailing comma, so ["1","0","2"] becomes "1,0,2" and an
	 * empty list becomes "". commit writes synchronously.
	 */
	public final void saveList(String key, ArrayList<String> array){
		String scoreString = "";
		for(int i=0; i<array.size(); i++){
			scoreString += array.get(i);
			if(i != array.size()-1) scoreString += ",";
		}

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, scoreString); editor.commit();
	}

	/**
	 * Fills the maps according to the app_language resource. For values other than "en" and "ja"
	 * the four maps stay empty.
	 */
	public final void buildMaps() {
		childTitles = new HashMap();
		childIds = new HashMap();
		childLocks = new HashMap();
		childScores = new HashMap();
		if(appLanguage.equals("en")) {
			String spKey;
			// Each row is a map of XML attributes. "sn" links a child to its parent, "un" is the
			// English title and id, "lk" is the lock flag, and the language codes hold
			// translations.
			ArrayList<HashMap<String, String>> parents = XmlDataHelper.readItemMaps(this, "menu_grammar_parents");
			ArrayList<HashMap<String, String>> allChildren = XmlDataHelper.readItemMaps(this, "menu_grammar_children");
			ArrayList<String> rows = new ArrayList<>(), rowsEn = new ArrayList<>(), rowIds = new ArrayList<>();

			// The arrays are sized to the parent count so toArray fills them in place.
			groupLabels = new String[parents.size()];
			groupNames = new String[parents.size()];
			groupCodes = new String[parents.size()];
			for(int g=0; g<parents.size(); g++) {
				rows.add(parents.get(g).get(languageCode)); //Parent titles.
				rowsEn.add(parents.get(g).get("en")); //Group names.
				rowIds.add(parents.get(g).get("sn")); //Parent IDs.
			}
			rows.toArray(groupLabels);
			rowsEn.toArray(groupNames);
			rowIds.toArray(groupCodes);

			for(int g=0; g<groupCodes.length; g++) {
				String groupName = groupNames[g], groupLabel = groupLabels[g], groupId = groupCodes[g];
				// These locals shadow the fields of the same names, which is why the puts below
				// use this.
				ArrayList<String> children = new ArrayList<>(), childIds = new ArrayList<>(), childLocks = new ArrayList<>(), childScores = new ArrayList<>();
				// rawStartIdx counts children matched for this group and indexes into the score
				// list from 0.
				int rawStartIdx = 0, maxScoreCount = 0;

				//Determine key & score count.
				if (g == 0) { spKey=getString(R.string.sp_keygqx); maxScoreCount = 62; }
				else if (g == 1) { spKey=getString(R.string.sp_keyadj); maxScoreCount = 30; }
				else if (g == 2) { spKey=getString(R.string.sp_keyvq1); maxScoreCount = 30; }
				else if (g == 3) { spKey=getString(R.string.sp_keyvq2); maxScoreCount = 30; }
				else if (g == 4) { spKey=getString(R.string.sp_keyvq3); maxScoreCount = 30; }
				else if (g == 5) { spKey=getString(R.string.sp_keypvq); maxScoreCount = 50; }
				else if (g == 6) { spKey=getString(R.string.sp_keyphq); maxScoreCount = 46; }
				else { spKey=getString(R.string.sp_keyphq); maxScoreCount = 46; }

				//Score array.
				String saved = prefs.getString(spKey,"0");
				// Saved scores are normalized to the group's fixed count and stored back. For
				// example, group 1 reads sp_keyadj and keeps 30 entries. Group 6 and any later
				// group share the sp_keyphq key.
				ArrayList<String> scoreArray=XmlDataHelper.normalizeScoreList(maxScoreCount,saved); saveList(spKey,scoreArray);

				for(int ch = 0; ch<allChildren.size(); ch++) {
					// Only children whose "sn" equals this group's id are taken, in file order.
					if(!allChildren.get(ch).get("sn").equals(groupId)) continue;
					childLocks.add(allChildren.get(ch).get("lk")); //Lock.
					childIds.add(allChildren.get(ch).get("un")); //Children IDs.
					// An English UI or an empty translation gives the English title. Groups 1 to 5
					// show "(translation) English", while group 0 and groups from 6 on show only
					// the translation.
					if(languageCode.equals("en") || allChildren.get(ch).get(languageCode).equals("")) { //Translation titles.
						children.add(allChildren.get(ch).get("un"));
					} else if (g != 0 && g <= 5) children.add("(" + allChildren.get(ch).get(languageCode) + ") " + allChildren.get(ch).get("un")); //English remains main and translation added in parenthesis.
					else children.add(allChildren.get(ch).get(languageCode));
					// The number of matching children must not exceed the normalized score count,
					// or this lookup runs past the list.
					childScores.add(scoreArray.get(rawStartIdx)); //Scores.
					rawStartIdx++;
				}
				// Locks, titles and scores are keyed by the displayed label, matching the headers
				// passed to the adapter; ids are keyed by the English group name.
				this.childLocks.put(groupLabel, childLocks); //Locks.
				this.childIds.put(groupName, childIds);
				this.childTitles.put(groupLabel, children); //Translation titles.
				this.childScores.put(groupLabel, childScores);
			}
		} else if(appLanguage.equals("ja")) {
			String[] gqxTitlesArray, gqTitlesArray;
			ArrayList<String> scoreArrayAdjGqx, scoreArrayAdjGq;

			// Both arrays come from the same English resource, so labels and names are identical
			// here.
			groupNames = getResources().getStringArray(getResources().getIdentifier("grammar_headers_en", "array", getPackageName()));
			groupLabels = getResources().getStringArray(getResources().getIdentifier("grammar_headers_en", "array", getPackageName()));

			String gqxSpKey = getString(R.string.sp_keygqx), gqSpKey = getString(R.string.sp_keygq);
			String gqxSaved = prefs.getString(gqxSpKey, "0");
			String gqSaved = prefs.getString(gqSpKey, "0");

			String[] gqxEnArray = getResources().getStringArray(getResources().getIdentifier("g_titles_en", "array", getPackageName()));

			// These languages have their own translated title array; any other code falls back to
			// English.
			if(languageCode.equals("ko") || languageCode.equals("ja") || languageCode.equals("chs") || languageCode.equals("cht") || languageCode.equals("es") || languageCode.equals("fr") || languageCode.equals("ru") || languageCode.equals("pt") || languageCode.equals("it") || languageCode.equals("de") || languageCode.equals("th") || languageCode.equals("vi") || languageCode.equals("in") || languageCode.equals("tr") || languageCode.equals("pl")) { gqxTitlesArray = getResources().getStringArray(getResources().getIdentifier("g_titles_" + languageCode, "array", getPackageName())); }
			else gqxTitlesArray = getResources().getStringArray(getResources().getIdentifier("g_titles_en", "array", getPackageName()));
			// The score list length follows the title array, so it tracks the chosen resource.
			scoreArrayAdjGqx = XmlDataHelper.normalizeScoreList(gqxTitlesArray.length, gqxSaved);
			saveList(gqxSpKey, scoreArrayAdjGqx);

			String[] gqEnArray = getResources().getStringArray(getResources().getIdentifier("grammar_titles_en", "array", getPackageName()));

			// A separate, shorter list of languages has translations for the second title set.
			if(languageCode.equals("de") || languageCode.equals("es") || languageCode.equals("fr") || languageCode.equals("in") || languageCode.equals("ko") || languageCode.equals("pl") || languageCode.equals("pt") || languageCode.equals("ru") || languageCode.equals("vi")) gqTitlesArray = getResources().getStringArray(getResources().getIdentifier("grammar_titles_" + languageCode, "array", getPackageName()));
			else gqTitlesArray = getResources().getStringArray(getResources().getIdentifier("grammar_titles_en", "array", getPackageName()));
			scoreArrayAdjGq = XmlDataHelper.normalizeScoreList(gqTitlesArray.length, gqSaved);
			saveList(gqSpKey, scoreArrayAdjGq);

			for(int g=0; g<groupNames.length; g++) {
				ArrayList<String> childL = new ArrayList<>(), childTE = new ArrayList<>(), childT = new ArrayList<>(), childS = new ArrayList<>();
				String groupName = groupNames[g];
				// The child count comes from the English arrays: group 1 uses the grammar_titles
				// set and every other group uses the g_titles set. Translated arrays must be at
				// least as long.
				int chCt = gqxEnArray.length;
				if(g==1) chCt = gqEnArray.length;
				for(int ch=0; ch<chCt; ch++){
					// Without full access, only the first eight children get "1". For example, ch
					// 7 gives "1" and ch 8 gives "0"; with full access all get "1".
					if(!fullAccess && ch>=8) childL.add("0"); else childL.add("1"); //Lock.
					if(g!=1){
						childTE.add(gqxEnArray[ch]); //English titles.
						childT.add(gqxTitlesArray[ch]); //Translation titles.
						childS.add(scoreArrayAdjGqx.get(ch)); //Scores.
					} else {
						childTE.add(gqEnArray[ch]); //English titles.
						childT.add(gqTitlesArray[ch]); //Translation titles.
						childS.add(scoreArrayAdjGq.get(ch)); //Scores.
					}
				}
				childLocks.put(groupName, childL);
				childIds.put(groupName, childTE);
				childTitles.put(groupName, childT);
				childScores.put(groupName, childS);
			}
		}
	}

	public final void setupListView() {
		listView.setDivider(null);
		listView.setDividerHeight(0);
		// Headers must be the same strings used as keys in the title, score and lock maps for the
		// adapter to find each group's children.
		String[] headers = groupLabels;
		HashMap items = childTitles;
		HashMap scores = childScores;
		HashMap locks = childLocks;

		listView.setAdapter(new MenuGrammarAdapter(this, headers, items, scores, locks, headerIconSize, fullAccess, largeLayout));
		listView.setOnGroupClickListener(new GrammarMenuGroupClickListener(this));
		listView.setOnGroupExpandListener(new EmptyGroupExpandListener());
		listView.setOnGroupCollapseListener(new EmptyGroupCollapseListener());
		listView.setOnChildClickListener(new GrammarMenuClickListener(this));
	}

	@Override
	public void onClick(View v) {
		// Back returns through onBackPressed so its transition logic applies. The other buttons
		// open a screen and then play the opening transition.
		switch (v.getId()){
			case R.id.iGoBack:
				onBackPressed(); break;
			case R.id.iAchievements:
				startActivity(new Intent(VCMenuGrammarExp.this, VCAchievements.class));
				applyTransition(true); break;
			case R.id.iFavorites:
				startActivity(new Intent(VCMenuGrammarExp.this, VCFavorites.class));
				applyTransition(true); break;
			case R.id.iSettings:
				startActivity(new Intent(VCMenuGrammarExp.this, VCSettings.class));
				applyTransition(true); break;
		}
	}

}
