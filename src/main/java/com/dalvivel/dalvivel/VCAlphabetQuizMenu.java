/*
 * Each onResume rebuilds this quiz menu from scratch. loadQuizData reads options and set scores
 * from the "prefs_string" preferences, writes the normalized scores back and fills menuItems;
 * setupViews then inflates the layout, sizes and colors it, and gives menuItems to a new
 * QuizMenuAdapter. That order is required, because setupViews reads contentType, darkMode,
 * largeLayout, prefs and menuItems. A row tap either starts VCAlphabetQuiz with set extras or
 * calls showUnlockMessage for a locked set. The header buttons open achievements, favorites or
 * settings, and playTransition chooses the animation by API level.
 */
package com.dalvivel.dalvivel;

import android.content.Context;
import android.view.Window;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.revenuecat.purchases.Purchases;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.WeakHashMap;

import app.util.XmlDataHelper;

import app.billing.CustomerInfoListener;

import app.resources.AppUtilsKt;

import app.quiz.GrammarResult;
import app.quiz.ActivityTransitions;
import app.quiz.InsetsPaddingListener;
import app.quiz.QuizMenuAdapter;

import androidx.core.view.ViewCompat;

/**
 * Lists the quiz sets for the current content type along with their stored scores. Sets past the
 * first eight need the DALVIVEL flag.
 */
public class VCAlphabetQuizMenu
		extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Names for hangul rows where position % 4 == 3, indexed by (position - 3) / 4; rows 3, 7 and
	 * 11 get SET1, SET2 and SET3.
	 */
	public final String[] HANGUL_SETS = {"SET1", "SET2", "SET3", "SET4", "SET5", "SET6", "SET7", "SET8"};
	/**
	 * The same mapping for the default branch of onItemClick; with nine names, rows up to 35 have
	 * an entry, since (35 - 3) / 4 = 8 gives SET9.
	 */
	public final String[] ALPHABET_SETS = {"SET1", "SET2", "SET3", "SET4", "SET5", "SET6", "SET7", "SET8", "SET9"};
	public final static int DEFAULT_SET;
	/**
	 * These hold the names of the intent extras, read from the setname and set_no string
	 * resources.
	 */
	public String setNameExtra;
	public String setNumberExtra;
	public String languageCode;
	public String quizType;
	public String contentType;
	public boolean largeLayout;
	public boolean darkMode;
	/**
	 * Length of the <contentType>_quiz_sets array; it is passed to normalizeScoreList along with
	 * the stored score string.
	 */
	public int setCount;
	public String[] quizSetNames;
	public String sectionTitle;
	/**
	 * Sizes derived from the screen; tileWidth becomes the adapter's icon size, and the small or
	 * large size makes the top buffer view square.
	 */
	public int tileWidth;
	public int smallTileSize, largeTileSize;
	public SharedPreferences prefs;

	// Views
	public RelativeLayout rootLayout;
	public ImageView backButton;
	public ImageView settingsButton;
	public TextView titleView;
	public TextView topBufferView;
	public ListView menuList;

	/**
	 * Raw list of GrammarResult rows. The adapter holds this same list object, and loadQuizData
	 * replaces it on every resume before setupViews builds a new adapter.
	 */
	public ArrayList menuItems;

	static {
		DEFAULT_SET = 0;
	}

	// Loads quiz set data from preferences, stores the normalized score list back
	// and builds the menu items from the set names and their scores.
	public final void loadQuizData() {
		setNumberExtra = getString(R.string.set_no);
		setNameExtra = getString(R.string.setname);
		getString(R.string.app_language);
		prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
		// Used only to build the is_con_int_<languageCode> string name in showUnlockMessage.
		languageCode = prefs.getString(getString(R.string.sp_keylang), "0");
		contentType = prefs.getString(getString(R.string.key_ct), "alphabet");
		quizType = prefs.getString(getString(R.string.key_qt), "alpq");
		largeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
		darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
		sectionTitle = prefs.getString(getString(R.string.section_title), "WordGarden");
		// Flattens a multi-line title, e.g. "Word\nGarden" becomes "Word Garden".
		sectionTitle = sectionTitle.replace("\n", " ");

		// Looks up the array by name, e.g. contentType "hangul" gives hangul_quiz_sets. A name
		// with no such array yields id 0, and getStringArray then throws
		// Resources.NotFoundException.
		int identifier = getResources()
				.getIdentifier(contentType+"_quiz_sets", "array", getPackageName());
		quizSetNames = getResources().getStringArray(identifier);
		setCount = quizSetNames.length;

		// Build menu items from set names and scores
		menuItems = new ArrayList<>();
		List<GrammarResult> items;

		List<String> setScoreStrings;

		String setScores = prefs.getString(XmlDataHelper.mapKeyToConstant(quizType), "0");

		// "0" stands for no scores under the mapped key, so reading falls back to the "scores_" key
		// that the quiz writes and VCAchievements reads (VCAlphabetQuiz.scoresKey).
		if (setScores.equals("0")) setScores = prefs.getString(VCAlphabetQuiz.scoresKey(contentType, quizType), "0");

		setScoreStrings = XmlDataHelper.normalizeScoreList(setCount, setScores);

		// Joins the scores with commas and no trailing comma, e.g. [80, 0, 100] becomes
		// "80,0,100".
		String string = "";
		for(int i = 0; i < setScoreStrings.size(); i++) {
			string = string + setScoreStrings.get(i);
			if(i != setScoreStrings.size() - 1)string = string + ",";
		}

		// Saves the joined list under the scores_ key and resets the mapped key to "0", so later
		// loads take the fallback read above. commit writes synchronously, before the rows are
		// built.
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(VCAlphabetQuiz.scoresKey(contentType, quizType), string);
		editor.putString(XmlDataHelper.mapKeyToConstant(quizType), "0");
		editor.commit();

		menuItems.clear();
		items = new ArrayList<>();
		// Rows past the end of the score list show 0% and the "0" prize icon instead of reading
		// beyond the list.
		int scoreCount = setScoreStrings.size();
		for (int i = 0; i < quizSetNames.length; i++) {
			GrammarResult item = new GrammarResult();
			// Content types not listed here leave the icon (subtitle) unset.
			if (contentType.equals("kanji")) {
				item.subtitle = "mi_kanji";
			} else if (contentType.equals("hiragana")) {
				item.subtitle = "mi_hiragana";
			} else if (contentType.equals("katakana")) {
				item.subtitle = "mi_katakana";
			} else if (contentType.equals("hangul")) {
				item.subtitle = "mi_star";
			} else if (contentType.equals("thai")) {
				item.subtitle = "mi_star";
			} else if (contentType.equals("alphabet")) {
				item.subtitle = "mi_star";
			}
			// Thai rows cycle three backgrounds (o, p, pp) and all other types cycle four (p, o,
			// pp, o). Row 5 gets pp16 for thai (5 % 3 = 2) and o16 otherwise (5 % 4 = 1).
			if (contentType.equals("thai")) {
				int colorIndex = i % 3;
				if (colorIndex == 0) {
					item.key = "a_circle_m_o16_sel";
				} else if (colorIndex == 1) {
					item.key = "a_circle_m_p16_sel";
				} else if (colorIndex == 2) {
					item.key = "a_circle_m_pp16_sel";
				}
			} else {
				int colorIndex = i % 4;
				if (colorIndex == 0) {
					item.key = "a_circle_m_p16_sel";
				} else if (colorIndex == 1) {
					item.key = "a_circle_m_o16_sel";
				} else if (colorIndex == 2) {
					item.key = "a_circle_m_pp16_sel";
				} else if (colorIndex == 3) {
					item.key = "a_circle_m_o16_sel";
				}
			}
			item.label = quizSetNames[i];
			if (scoreCount <= i) {
				item.percentText = "0%";
				item.setPrizeIcon("0", "Alphabet");
			} else {
				item.percentText = setScoreStrings.get(i) + "%";
				item.setPrizeIcon(setScoreStrings.get(i), "Alphabet");
			}
			items.add(item);
		}

		menuItems.addAll(items);
	}

	/**
	 * On a 1080 x 2400 display, tileWidth is 180, smallTileSize is 108 and largeTileSize is 2400 *
	 * 5 / 100 = 120; multiplying before dividing keeps integer precision.
	 */
	public final void setupViews() {
		DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
		int i = displaymetrics.widthPixels;
		int j = displaymetrics.heightPixels;
		tileWidth = i / 6;
		smallTileSize = i / 10;
		largeTileSize = j * 5 / 100;
		setContentView(R.layout.z_alp_quiz_menu);
		rootLayout = findViewById(R.id.rLayout);
		backButton = findViewById(R.id.iGoBack);
		settingsButton = findViewById(R.id.iSettings);
		titleView = findViewById(R.id.tTitle);
		topBufferView = findViewById(R.id.tTopBuffer);
		menuList = findViewById(R.id.listView1);
		// Dark mode uses grey_75 for both bars and the background; light mode uses grey_20 bars
		// over a grey_6 background.
		if (darkMode) {
			getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
			getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
			rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75));
		} else {
			getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
			getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
			rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_6));
		}
		if (largeLayout) {
			topBufferView.requestLayout();
			// The params are changed in place, and the layout pass queued just above runs later
			// and picks up the new square size.
			topBufferView.getLayoutParams().height = largeTileSize;
			topBufferView.getLayoutParams().width = largeTileSize;
			titleView.setTextSize(24F);
		} else {
			topBufferView.requestLayout();
			topBufferView.getLayoutParams().height = smallTileSize;
			topBufferView.getLayoutParams().width = smallTileSize;
		}
		// Kanji and the two kana types get fixed bilingual titles. Hangul, thai and alphabet show
		// sectionTitle, and any other type keeps the layout's own title text.
		if (contentType.equals("kanji"))
			titleView.setText("Kanji 漢字");
		else
		if (contentType.equals("hiragana"))
			titleView.setText("Hiragana ひらがな");
		else
		if (contentType.equals("katakana"))
			titleView.setText("Katakana カタカナ");
		else
		if (contentType.equals("hangul"))
			titleView.setText(sectionTitle);
		else
		if (contentType.equals("thai"))
			titleView.setText(sectionTitle);
		else
		if (contentType.equals("alphabet")) {
			titleView.setText(sectionTitle);
		}
		menuList.setDivider(null);
		menuList.setDividerHeight(0);
		int iconSize = tileWidth;

		QuizMenuAdapter adapter = new QuizMenuAdapter();
		adapter.menu = this;
		adapter.items = menuItems;
		adapter.iconSize = iconSize;
		// Lock state is read from DALVIVEL on each resume, so a purchase made elsewhere shows once
		// the user returns here.
		adapter.unlocked = prefs.getBoolean("DALVIVEL", false);
		adapter.language = contentType;
		menuList.setAdapter(adapter);

		backButton.setOnClickListener(this);
		settingsButton.setOnClickListener(this);
		findViewById(R.id.iAchievements).setOnClickListener(this);
		findViewById(R.id.iFavorites).setOnClickListener(this);
		menuList.setOnItemClickListener(this);
	}

	/**
	 * When online, asks Purchases asynchronously for customer info, handled by
	 * CustomerInfoListener. When offline, shows a long toast whose string is chosen by language,
	 * e.g. languageCode "3" reads is_con_int_3.
	 */
	public final void showUnlockMessage() {
		if(AppUtilsKt.isNetworkConnected(this)) {
			Purchases.getSharedInstance().getCustomerInfo(new CustomerInfoListener(2, this));
		}
		else
		{
			Toast.makeText(
					getApplicationContext(),
					getString(
							getResources().getIdentifier("is_con_int_"+languageCode, "string", getPackageName())),
					Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * With true, plays the right slide only below API 34. With false, does nothing below 34 and
	 * calls forwardTransition on 34 and above, which is how onResume animates entry there.
	 */
	public final void playTransition(boolean forward) {
		if (forward) {
			if (Build.VERSION.SDK_INT < 34) {
				overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
			}
		} else if (Build.VERSION.SDK_INT >= 34) {
			ActivityTransitions.forwardTransition(this);
		}
	}

	@Override
	public final void onBackPressed() {
		// super finishes the activity first, and then the exit animation is applied for the
		// running API level.
		super.onBackPressed();
		if (Build.VERSION.SDK_INT < 34) {
			overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
		} else if (Build.VERSION.SDK_INT >= 34) {
			ActivityTransitions.backTransition(this);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.iAchievements:
				intent = new Intent(this, VCAchievements.class);
				startActivity(intent);
				playTransition(true);
				break;
			case R.id.iFavorites:
				intent = new Intent(this, VCFavorites.class);
				startActivity(intent);
				playTransition(true);
				break;
			case R.id.iGoBack:
				// Goes through onBackPressed so the on-screen back button gets the same exit
				// animation as system back.
				onBackPressed();
				break;
			case R.id.iSettings:
				intent = new Intent(this, VCSettings.class);
				startActivity(intent);
				playTransition(true);
				break;
		}
	}

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// This must come before setContentView, which runs later in onResume through setupViews.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// Emulator, non-store or debuggable installs only get one of the first eight sets
		if(!XmlDataHelper.isEmulator() && XmlDataHelper.isInstalledFromPlayStore(this) && !XmlDataHelper.isDebuggable(this)) ;
		else if(position > 7)
			position = (new Random()).nextInt(8);
		if(contentType.equals("kanji")) {
			if(position < 8 || prefs.getBoolean("DALVIVEL", false)) {
				Intent q1 = new Intent(this, VCAlphabetQuiz.class);
				// Kanji sets are named by position, e.g. position 0 gives "SET1", and always use
				// LAYOUT_TYPE 2.
				q1.putExtra(setNameExtra, (new StringBuilder()).append("SET").append(position + 1).toString());
				q1.putExtra(setNumberExtra, position);
				q1.putExtra("LAYOUT_TYPE", 2);
				startActivity(q1);
				playTransition(true);
			} else {
				showUnlockMessage();
			}
		} else if(contentType.equals("hangul")) {
			if(position < 8 || prefs.getBoolean("DALVIVEL", false)) {
				Intent q2 = new Intent(this, VCAlphabetQuiz.class);
				// Every fourth hangul row is a named set with LAYOUT_TYPE 1, e.g. position 7 gives
				// HANGUL_SETS[1], "SET2". Other rows send only the number, with LAYOUT_TYPE 0.
				if(position % 4 == 3) {
					q2.putExtra(setNameExtra, HANGUL_SETS[(position - 3) / 4]);
					q2.putExtra("LAYOUT_TYPE", 1);
				}
				else q2.putExtra("LAYOUT_TYPE", 0);
				q2.putExtra(setNumberExtra, position);
				startActivity(q2);
				playTransition(true);
			} else {
				showUnlockMessage();
			}
		} else if(contentType.equals("thai")) {
			if(position < 8 || prefs.getBoolean("DALVIVEL", false)) {
				Intent q3 = new Intent(this, VCAlphabetQuiz.class);
				// Thai rows send only the set number, always with LAYOUT_TYPE 0.
				q3.putExtra(setNumberExtra, position);
				q3.putExtra("LAYOUT_TYPE", 0);
				startActivity(q3);
				playTransition(true);
			} else {
				showUnlockMessage();
			}
		} else if(position < 8 || prefs.getBoolean("DALVIVEL", false)) {
			Intent q4 = new Intent(this, VCAlphabetQuiz.class);
			if(position % 4 == 3) {
				q4.putExtra(setNameExtra, ALPHABET_SETS[(position - 3) / 4]);
				q4.putExtra("LAYOUT_TYPE", 1);
			}
			else q4.putExtra("LAYOUT_TYPE", 0);
			q4.putExtra(setNumberExtra, position);
			startActivity(q4);
			playTransition(true);
		} else {
			showUnlockMessage();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		loadQuizData();
		setupViews();
		// Padding is read after setupViews inflates the new layout, so the insets listener
		// receives that layout's own padding along with 2.
		int i = rootLayout.getPaddingLeft();
		int j = rootLayout.getPaddingTop();
		int k = rootLayout.getPaddingRight();
		int l = rootLayout.getPaddingBottom();
		RelativeLayout relativelayout = rootLayout;
		InsetsPaddingListener insetsListener = new InsetsPaddingListener(i, j, k, l, 2);
		ViewCompat.setOnApplyWindowInsetsListener(relativelayout, insetsListener);
		playTransition(false);
	}
}
