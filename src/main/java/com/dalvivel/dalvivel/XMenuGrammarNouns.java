/*
 * Shows a grammar screen for nouns or verbs, picked from GRAMMAR_TYPE in the launching intent.
 * onCreate loads one string array of examples and one of grammar entries by resource name, wraps
 * each entry in a single-key map, sizes views from the screen metrics and binds the two lists to
 * AnswerRowAdapter instances. The back button goes through ClickDispatcher id 7, which calls
 * onBackPressed to close the screen with a slide transition.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import app.dialog.ClickDispatcher;

import app.quiz.AnswerRowAdapter;
import app.quiz.ActivityTransitions2;
import app.quiz.PaddingInsetsListener;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class XMenuGrammarNouns extends Activity {

	public String grammarType;
	public String grammarTitle;

	public SharedPreferences prefs;
	public int iconSize;

	public static final int MODE_NONE = 0;
	public String[] grammarArray;
	public String[] exampleArray;
	/**
	 * Copy of exampleArray, shown in the lvList list.
	 */
	public ArrayList exampleList;
	/**
	 * One HashMap per grammarArray item, each holding the item under the key "grammar", shown in
	 * the lvList2 list.
	 */
	public ArrayList entryMaps;

	public boolean darkMode;
	public boolean lgeLayout;
	public int listHeight;
	public RelativeLayout rootLayout;
	public ImageView backButton;
	public TextView titleView;

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		// On API 34 and up ActivityTransitions2 sets the exit slide; older versions pass the slide
		// animations to overridePendingTransition right after the back press.
		if (Build.VERSION.SDK_INT >= 34) { ActivityTransitions2.slideInLeft(this); }
		else { overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right); }
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Bundle extras = getIntent().getExtras();
		// With no extras the screen falls back to nouns; extras that lack these keys leave the
		// fields null, because Bundle.getString returns null for a missing key.
		if (extras != null) {
			grammarType = extras.getString("GRAMMAR_TYPE");
			grammarTitle = extras.getString("GRAMMAR_TITLE");
		} else {
			grammarType = "nouns";
			grammarTitle = "Nouns";
		}

		getString(R.string.app_language);
		prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
		prefs.getString(getString(R.string.sp_keylang), "0");
		lgeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
		darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);

		// Arrays are found by name with getIdentifier, which returns 0 when no array of that name
		// exists in the package, and getStringArray then throws Resources.NotFoundException.
		if (grammarType.equals("nouns")) {
			exampleArray = this.getResources().getStringArray(getResources().getIdentifier("nouns_exp", "array", getPackageName()));
			grammarArray = this.getResources().getStringArray(getResources().getIdentifier("nouns", "array", getPackageName()));
		} else if (grammarType.equals("verbs")) {
			exampleArray = this.getResources().getStringArray(getResources().getIdentifier("verbs_exp", "array", getPackageName()));
			grammarArray = this.getResources().getStringArray(getResources().getIdentifier("verbs", "array", getPackageName()));
		}
		exampleList = new ArrayList(Arrays.asList(exampleArray));

		entryMaps = new ArrayList();
		HashMap toAdd;
		for(int i = 0; i < grammarArray.length; i++) {
			toAdd = new HashMap();
			toAdd.put("grammar", grammarArray[i]);
			entryMaps.add(toAdd);
		}

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int height = metrics.heightPixels;
		int width = metrics.widthPixels;
		// Integer division: a 1080 by 2400 px screen gives an iconSize of 108 and a listHeight of
		// 960, 40 percent of the height.
		iconSize = width /10;
		listHeight = (height * 4) /10;

		setContentView(R.layout.z_gram2_en);

		rootLayout = findViewById(R.id.rLayout);
		backButton = findViewById(R.id.iGoBack);
		titleView = findViewById(R.id.tTitle);

		// Padding from the layout is read before any insets are applied and handed to the listener
		// together with 6.
		int leftI = rootLayout.getPaddingLeft();
		int topI = rootLayout.getPaddingTop();
		int rightI = rootLayout.getPaddingRight();
		int bottubI = rootLayout.getPaddingBottom();
		// reads the shared view registry before the insets listener is installed
		ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new PaddingInsetsListener(leftI, topI, rightI, bottubI, 6));


		if(darkMode){
			getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
			getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
			rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75));
			titleView.setTextColor(getResources().getColor(R.color.grey_3));
		} else {
			getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
			getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
			rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_6));
			titleView.setTextColor(getResources().getColor(R.color.grey_60));
		}


		// requestLayout only schedules a layout pass, so the sizes set just after it are still
		// used when that pass runs.
		backButton.requestLayout();
		backButton.getLayoutParams().height = iconSize;
		backButton.getLayoutParams().width = iconSize;

		titleView.requestLayout();
		titleView.getLayoutParams().height = iconSize;
		titleView.setText(grammarTitle);

		ListView listView = findViewById(R.id.lvList);
		ListView listView2 = findViewById(R.id.lvList2);

		listView.requestLayout();
		// Only the example list gets the fixed height; the grammar list keeps the height from the
		// layout.
		listView.getLayoutParams().height = listHeight;
		listView.setDividerHeight(0);
		listView.setDivider(null);
		listView2.setDividerHeight(0);
		listView2.setDivider(null);

		// The two adapters differ only in their data and their int argument, 9 for examples and 8
		// for grammar entries.
		AnswerRowAdapter adapter = new AnswerRowAdapter(this, this, exampleList, 9, false);
		listView.setAdapter(adapter);

		AnswerRowAdapter adapter2 = new AnswerRowAdapter(this, this, entryMaps, 8, false);
		listView2.setAdapter(adapter2);

		backButton.setOnClickListener(new ClickDispatcher(7, this));

		// The entry slide is set only on API 34 and up; older versions set no transition here.
		if (Build.VERSION.SDK_INT >= 34) { ActivityTransitions2.slideInRight(this); }
	}

}
