/*
 * Lists grammar lessons with their saved scores and opens the lesson activity for a tapped row, or
 * starts a purchase-status check when the row is not available. Each onResume runs loadTitles,
 * which reads preferences, picks a title array by app and UI language, normalises and saves the
 * score string and builds the rows. It then runs setupList, which inflates the layout and binds a
 * GrammarMenuAdapter to those rows. A tap saves the first visible list position under the key that
 * onResume restores from, then picks the target class and the free-lesson limit by app language.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.revenuecat.purchases.Purchases;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;
import java.util.Random;

import app.billing.CustomerInfoListener;
import app.quiz.ActivityTransitions3;
import app.quiz.GrammarMenuAdapter;
import app.quiz.GrammarResult;
import app.quiz.InsetsPaddingListener;
import app.resources.AppUtilsKt;
import app.util.XmlDataHelper;

public class VCMenuGrammar extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	public static final int DEFAULT_INDEX = 0;
	public SharedPreferences prefs;
	public String language;
	/**
	 * Name of the extra that carries the chosen lesson index, set in loadTitles from a string
	 * resource.
	 */
	public String setNoKey;
	/**
	 * Chosen by app language in loadTitles; saveScores writes under this key, so it has to be set
	 * first.
	 */
	public String scoreKey;
	public String questType;
	public String title;
	public String appLanguage;
	/**
	 * Row that onResume scrolls to, read from "menu_pos_" plus questType, the same key that
	 * onItemClick writes.
	 */
	public int menuPos;
	public boolean largeLayout;
	public String[] titles;
	public ArrayList items;
	public ListView listView;
	public boolean dalvivelMode;
	public RelativeLayout rootLayout;

	public boolean darkMode;

	// Intents
	@Override
	public void onClick(View arg0) {
		int id = arg0.getId();
		if (id == R.id.iGoBack) {
			onBackPressed();
		} else if (id == R.id.iSettings) {
			startActivity(new Intent(this, VCSettings.class));
			applyTransition(true);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public final void onItemClick(AdapterView a, View v, int pos, long id) {

		// The branch is chosen by the app language from the build resources, not by the user's UI
		// language.
		if (appLanguage.equals("ja")) {
			// On an emulator, an install not from the Play Store or a debuggable build, a tap on
			// an index above 10 is replaced by a random index from 0 to 9.
			if (XmlDataHelper.isEmulator()||!XmlDataHelper.isInstalledFromPlayStore(this) || XmlDataHelper.isDebuggable(this)) {
				if (pos>10)
					pos = new Random().nextInt(10);
			}

			// Save Menu Position
			int currentPosition = listView.getFirstVisiblePosition();
			// Saves the first visible row, not the tapped one, so the list reopens at the same
			// scroll place. commit writes it before the next activity starts.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("menu_pos_" + questType, currentPosition);
			editor.commit();

			// Parses as dalvivelMode || pos < 5: full mode opens every lesson, otherwise only the
			// first five.
			if (dalvivelMode || (!dalvivelMode) && pos < 5) {
				// Only this target gets the GRAMMAR_TYPE extra, with "ja_grammar".
				Intent intent = new Intent(this, XQuizGrammarJA.class);
				intent.putExtra(setNoKey, pos);
				intent.putExtra("GRAMMAR_TYPE", "ja_grammar");
				startActivity(intent);
				applyTransition(true);
			} else {
				// Rows outside the open range start the purchase-status check instead of a lesson.
				requireConnection();
			}
		}

		// Non JA
		else {
			// Under the same conditions, indexes above 11 are replaced by a random index from 0 to
			// 11.
			if (XmlDataHelper.isEmulator()||!XmlDataHelper.isInstalledFromPlayStore(this) || XmlDataHelper.isDebuggable(this)) {
				if (pos>11)
					pos = new Random().nextInt(12);
			}

			// Save Menu Position
			int currentPosition = listView.getFirstVisiblePosition();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("menu_pos_" + questType, currentPosition);
			editor.commit();

			// In th and vi builds, indexes 0 to 5 are open without the DALVIVEL flag and go to
			// XGrammarPlain.
			if (appLanguage.equals("th")  || appLanguage.equals("vi") ) {
				if (dalvivelMode || (!dalvivelMode) && pos < 6) {
					Intent intent = new Intent(this, XGrammarPlain.class);
					intent.putExtra(setNoKey, pos);
					startActivity(intent);
					applyTransition(true);
				} else
					requireConnection();
			} else {
				// Because && binds tighter, this reads as: full mode, or pos below 12, or an es
				// build with pos above 61. For example, es pos 62 opens without full mode, while
				// pos 30 goes to requireConnection.
				if (dalvivelMode || (!dalvivelMode) && pos < 12 || (appLanguage.equals("es") && pos > 61) ) {
					Intent intent = new Intent(this, VCGrammarQuiz.class);
					intent.putExtra(setNoKey, pos);
					startActivity(intent);

					applyTransition(true);
				} else
					requireConnection();
			}
		}
	}

	@Override
	public final void onResume() {
		// loadTitles has to run first because setupList reads the items, title and darkMode values
		// that it sets.
		super.onResume();

		loadTitles();
		setupList();

		RelativeLayout relLayout = findViewById(R.id.rLayout);
		// Gets the root layout's padding right after inflation, together with the constant 21.
		ViewCompat.setOnApplyWindowInsetsListener(relLayout, new InsetsPaddingListener(
				relLayout.getPaddingLeft(), relLayout.getPaddingTop(),
				relLayout.getPaddingRight(), relLayout.getPaddingBottom(), 21));

		// Scrolls the saved row into view; 0 leaves the list at the top.
		if (menuPos > 0)
			listView.setSelection(menuPos);

		applyTransition(false);
	}

	// ==========================
	public final void requireConnection() {

		// With a network, it asks Purchases for customer info, and CustomerInfoListener, given 8
		// and this activity, handles the answer. Without a network, it shows a toast whose string
		// resource name is "is_con_int_" plus the UI language.
		if (AppUtilsKt.isNetworkConnected(this)) {
			Purchases.getSharedInstance().getCustomerInfo(
					new CustomerInfoListener(8, this));
		} else {
			Toast.makeText(
					getApplicationContext(),
					getString(this.getResources().getIdentifier("is_con_int_" + language, "string", this.getPackageName())),
					Toast.LENGTH_LONG).show();
		}
	}

	// ========= Items List =========//

	public final void loadTitles() {

		// Preferences
		setNoKey = getString(R.string.set_no);
		// ja builds keep scores under sp_keygq, and all other builds under sp_keygqx.
		appLanguage = getString(R.string.app_language);
		if (appLanguage.equals("ja"))
			scoreKey = getString(R.string.sp_keygq);
		else
			scoreKey = getString(R.string.sp_keygqx);

		prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
		language = prefs.getString(getString(R.string.sp_keylang), "en");
		largeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
		questType = prefs.getString(getString(R.string.key_qt), "gq1");
		dalvivelMode = prefs.getBoolean("DALVIVEL", false);
		darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
		// The title comes from the stored content type, which defaults to "Grammar", in the UI
		// language.
		title = XmlDataHelper.lookupMenuTranslation(this, prefs.getString(getString(R.string.key_ct), "Grammar"), language);
		menuPos = prefs.getInt("menu_pos_" + questType, DEFAULT_INDEX);
		// Defaults to "0" when nothing is stored.
		String scores = prefs.getString(scoreKey, "0");

		// In ja builds, nine UI languages have their own title array, and any other language uses
		// the English one.
		if (appLanguage.equals("ja")) {
			if (language.equals("de") || language.equals("es") || language.equals("fr") || language.equals("in") || language.equals("ko")
					|| language.equals("pl") || language.equals("pt") || language.equals("ru") || language.equals("vi"))
				titles = getResources().getStringArray(getResources().getIdentifier("grammar_titles_" +language, "array", this.getPackageName()));
			else
				titles = getResources().getStringArray(getResources().getIdentifier("grammar_titles_en", "array", this.getPackageName()));
			// The score list is sized from the title count, saved back at once, and then paired
			// with the titles to build the rows.
			ArrayList<String> scoreList = XmlDataHelper.normalizeScoreList(titles.length, scores);
			saveScores(scoreList);
			items = GrammarResult.buildResults(titles, scoreList);
		} else { // non JA
			// th and vi builds use one title array whatever the UI language is; other builds have
			// 15 language arrays and fall back to English.
			if (appLanguage.equals("th")|| appLanguage.equals("vi") )
				titles = getResources().getStringArray(getResources().getIdentifier("grammar_titles", "array", this.getPackageName()));
			else {
				if (language.equals("ko") || language.equals("ja") || language.equals("chs") || language.equals("cht") || language.equals("es") || language.equals("fr") || language.equals("ru") || language.equals("pt") || language.equals("it") || language.equals("de") || language.equals("th") || language.equals("vi") || language.equals("in") || language.equals("tr") || language.equals("pl") )
					titles = getResources().getStringArray(getResources().getIdentifier("g_titles_" + language, "array", this.getPackageName()));
				else
					titles = getResources().getStringArray(getResources().getIdentifier("g_titles_en", "array", this.getPackageName()));
			}
			ArrayList<String> scoreList = XmlDataHelper.normalizeScoreList(titles.length, scores);
			saveScores(scoreList);
			items = GrammarResult.buildResults(titles, scoreList);
		}
	}

	/**
	 * Joins the scores with commas and no trailing comma: ["80","0","45"] gives "80,0,45", one
	 * entry gives no comma, and an empty list stores "". prefs and scoreKey have to be set before
	 * this call.
	 */
	public final void saveScores(ArrayList<String> grammarScores) {
		String r = "";
		for (int i = 0; i < grammarScores.size(); i++) {
			r += (grammarScores.get(i) + "");
			if (i != (grammarScores.size() - 1))
				r += (",");
		}
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(scoreKey, r);
		editor.commit();
	}

	// ==========================
	public final void setupList() {

		// DisplayGetter
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// One tenth of the screen width, so 108 on a 1080-pixel screen. It sets the title height
		// and the square top buffer.
		int s = dm.widthPixels / 10;
		// Layout
		setContentView(R.layout.list_menu);

		rootLayout = findViewById(R.id.rLayout);
		ImageView goBack = (ImageView) findViewById(R.id.iGoBack);
		ImageView settings = (ImageView) findViewById(R.id.iSettings);
		// This local variable hides the title field, so the text set below comes from this.title.
		TextView title = (TextView) findViewById(R.id.tTitle);
		TextView topBuffer = (TextView) findViewById(R.id.tTopBuffer);

		if (darkMode) {
			getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
			getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
			rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75));
		} else {
			getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
			getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
			rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_6));
		}

		// Layout
		title.requestLayout();
		title.getLayoutParams().height = s;
		topBuffer.requestLayout();
		topBuffer.getLayoutParams().height = s;
		topBuffer.getLayoutParams().width = s;
		title.setText(this.title);

		listView = (ListView) findViewById(R.id.listView);
		// A zero height together with a null divider removes the separators between rows.
		listView.setDividerHeight(0);
		listView.setDivider(null);

		// The adapter's fields are set directly, and fullVersion gets the same dalvivelMode value
		// that onItemClick uses to decide which rows open.
		GrammarMenuAdapter adapter = new GrammarMenuAdapter();
		adapter.menu = this;
		adapter.entries = items;
		adapter.fullVersion = dalvivelMode;
		adapter.largeText = largeLayout;
		adapter.language = appLanguage;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		goBack.setOnClickListener(this);
		settings.setOnClickListener(this);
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
				ActivityTransitions3.closeMenuGrammar(this);
		}
	}

	@Override
	public final void onBackPressed() {
		// Finishes through super first, then applies the back transition that matches the API
		// level.
		super.onBackPressed();
		if (Build.VERSION.SDK_INT >= 34)
			ActivityTransitions3.openMenuGrammar(this);
		else
			overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
	}

}
