/*
 * Shows a searchable word list; tapping a word displays its translation, definition and, where
 * used, reading or phonetic, and lets the user play its audio clip or save it as a favorite.
 * onCreate joins the language-neutral entries with the words of the chosen language on key "i",
 * keeps only a subset unless the DALVIVEL preference is set, and fills results, the list the
 * adapter displays. refreshResults rebuilds results in place, so the adapter's reference to that
 * list stays valid. The SoundPool exists only between onResume and onPause, and the selected
 * word's fields are kept in fields that the listen and favorite buttons read.
 */
package com.dalvivel.dalvivel;

import app.data.FavoritesDb;

import android.content.Context;
import android.app.Activity;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.ViewCompat;

import com.silvermoonapps.learnchineselanguageguide.R;

import app.quiz.ActivityListAdapter;
import app.quiz.ActivityTransitions3;
import app.quiz.QuizUtils;
import app.quiz.InsetsPaddingListener;
import app.quiz.SearchWordTextWatcher;
import app.quiz.SoundLoadCounter;
import app.quiz.VolumeSeekBarListener;

import app.resources.AppUtilsKt;

import app.util.CompatUtils;
import app.util.XmlDataHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class VCSearchWord extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	public SharedPreferences prefs;
	public SoundPool soundPool;
	public int soundId;
	public AudioManager audioManager = null;
	public TextView wordView;
	public SeekBar volumeBar = null;
	public ListView wordList;
	/**
	 * Word maps keyed by "i" (id), "u" (translation), "a" (audio resource name), "b" (reading),
	 * "d" (definition) and, with phonetics, "r"; results holds copies of these maps for the list.
	 */
	public ArrayList<HashMap<String, String>> entries;
	public ArrayList<HashMap<String, String>> results;
	public EditText searchInput;
	public ImageView listenButton, deleteButton, favoriteButton, goBackButton;

	public RelativeLayout rootLayout;

	public static final int DEFAULT_VALUE = 0;
	public boolean useLgeLayout, dalvivelMode, darkMode, usesPhonetics, audioReady;
	public String appLanguage;
	public String wordId, reading, definition, translation, phonetic, audioName, langKey;

	public ActivityListAdapter adapter;

	/**
	 * Side length in pixels of the square buttons, also used as the search box height.
	 */
	public int buttonSize;

	/**
	 * Copies the listed keys of entries[i] into a fresh map and appends it to results only when it
	 * has a translation "u"; "r" is copied only when phonetics are used, and i must be below
	 * entries.size().
	 */
	public final void addResult(int i) {
		HashMap<String, String> map = new HashMap<>();
		map.put("i", entries.get(i).get("i"));
		map.put("u", entries.get(i).get("u"));
		map.put("a", entries.get(i).get("a"));
		map.put("b", entries.get(i).get("b"));
		map.put("d", entries.get(i).get("d"));
		if (usesPhonetics) {
			map.put("r", entries.get(i).get("r"));
		}
		if (map.get("u") != null) {
			results.add(map);
		}
	}

	/**
	 * Empties and refills results as the same list object, because the adapter holds that object;
	 * assigning a new list would leave the list view showing stale data.
	 */
	public final void refreshResults() {

		if (results.size() > 0) {
			results.removeAll(results);
		}

		boolean isEmulator = XmlDataHelper.isEmulator();

		boolean fromPlayStore;
		fromPlayStore = !isEmulator && CompatUtils.isInstalledFromPlayStore(this);

		// all entries only when DALVIVEL is set and the install check passes
		if (prefs.getBoolean("DALVIVEL", false) && fromPlayStore) {
			for (int i = 0; i < entries.size(); i++) {
				addResult(i);
			}
		} else {
			// Otherwise only the first 300 entries are listed, so entries must hold at least 300
			// maps.
			for (int i = 0; i < 300; i++) {
				addResult(i);
			}
		}
	}

	@Override
	public final void onBackPressed() {
		super.onBackPressed();
		// Chooses the exit animation: ActivityTransitions3 on API 34 and up, the slide-in-left and
		// slide-out-right pair through overridePendingTransition before that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			ActivityTransitions3.openSearchWord(this);
		} else {
			overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must run before setContentView further down, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		appLanguage = getString(R.string.app_language);
		// Decides whether "r" is copied into results and shown in the detail view.
		usesPhonetics = AppUtilsKt.isYes(getString(R.string.uses_phonetics));

		prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
		// Defaults to "en"; it picks the words resource and is also the key read from each word
		// map in the join below.
		langKey = prefs.getString(getString(R.string.sp_keylang), "en");
		useLgeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
		dalvivelMode = prefs.getBoolean("DALVIVEL", false);
		darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);

		String language = langKey;
		String wordsResourceName = XmlDataHelper.getWordsResourceName(language);
		ArrayList<HashMap<String, String>> allWords = XmlDataHelper.readSearchWordEntries(this, wordsResourceName);
		ArrayList<HashMap<String, String>> entries2 = XmlDataHelper.readSearchWordEntries(this, "z_app_language");

		HashMap<String, String> map;
		String AL, word;

		ArrayList<HashMap<String, String>> entriesSear = new ArrayList<>();

		// For each z_app_language entry, scans allWords for maps with the same "i" and stores that
		// word's value under the language key as "u"; the entry map itself is changed and added,
		// not copied, and entries with no matching word are dropped. This costs entries2.size()
		// times allWords.size() comparisons.
		for (int k = 0; k < entries2.size(); k++) {

			AL = entries2.get(k).get("i");
			word = "";
			map = new HashMap<>();

			for (int j = 0; j < allWords.size(); j++) {
				if (allWords.get(j).get("i").equals(AL)) {
					word = allWords.get(j).get(language);
					map = entries2.get(k);
					map.put("u", word);
					entriesSear.add(map);
				}
			}
		}

		entries = new ArrayList<>();

		if (dalvivelMode) {
			entries = new ArrayList<>(entriesSear);
		} else {
			// Outside DALVIVEL mode, only the first 400 joined entries are kept, so the join must
			// yield at least 400.
			for (int i = 0; i < 400; i++) {
				entries.add(i, entriesSear.get(i));
			}
		}

		results = new ArrayList<>();
		refreshResults();

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		// Multiplying before dividing keeps integer precision: a 1080 px wide screen gives 15 *
		// 1080 / 100 = 162 px.
		buttonSize = 15 * metrics.widthPixels / 100;

		setContentView(R.layout.vc_search_list);

		rootLayout = findViewById(R.id.rLayout);
		goBackButton = findViewById(R.id.iGoBack);
		volumeBar = findViewById(R.id.seekBar);
		deleteButton = findViewById(R.id.iDelete);
		listenButton = findViewById(R.id.iListen);
		favoriteButton = findViewById(R.id.iFavorite);
		searchInput = findViewById(R.id.eSearch);
		wordList = findViewById(R.id.lWordList);
		wordView = findViewById(R.id.tWord);

		// Dark mode uses dark grey bars, background and dividers with light text; light mode uses
		// a lighter palette.
		if (darkMode) {
			getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
			getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
			rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75));
			wordView.setBackgroundResource(R.drawable.a_rt_r8p8_g60);
			wordView.setTextColor(getResources().getColor(R.color.grey_3));
			wordList.setDivider(new ColorDrawable(getResources().getColor(R.color.grey_75)));
		} else {
			getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
			getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
			rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_6));
			wordView.setBackgroundResource(R.drawable.a_rt_r8p8_w98);
			wordView.setTextColor(getResources().getColor(R.color.grey_60));
			wordList.setDivider(new ColorDrawable(getResources().getColor(R.color.grey_6)));
		}
		wordList.setDividerHeight(2);

		if (!useLgeLayout) {
			// Large layout raises the detail text from 28 to 36 dip.
			wordView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
		} else {
			wordView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
		}

		// The three buttons become buttonSize squares; the search box gets only its height set.
		deleteButton.requestLayout();
		deleteButton.getLayoutParams().height = buttonSize;
		deleteButton.getLayoutParams().width = buttonSize;
		favoriteButton.requestLayout();
		favoriteButton.getLayoutParams().height = buttonSize;
		favoriteButton.getLayoutParams().width = buttonSize;
		listenButton.requestLayout();
		listenButton.getLayoutParams().height = buttonSize;
		listenButton.getLayoutParams().width = buttonSize;
		searchInput.requestLayout();
		searchInput.getLayoutParams().height = buttonSize;
		// Detail view stays hidden and listen and favorite stay disabled until a word is tapped.
		wordView.setVisibility(View.GONE);
		listenButton.setEnabled(false);
		favoriteButton.setEnabled(false);

        goBackButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		listenButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);

        // The adapter gets the results list itself, so refreshResults followed by
        // notifyDataSetChanged updates what is shown.
        adapter = new ActivityListAdapter(1);
        adapter.activity = this;
        adapter.items = results;
        adapter.secondaryFlag = useLgeLayout;
        adapter.primaryFlag = darkMode;
        wordList.setAdapter(adapter);

		wordList.setOnItemClickListener(this);

		searchInput.setOnClickListener(this);
		searchInput.addTextChangedListener(new SearchWordTextWatcher(this));

		// Apply window insets to root layout
		final int initialPadL = rootLayout.getPaddingLeft();
		final int initialPadT = rootLayout.getPaddingTop();
		final int initialPadR = rootLayout.getPaddingRight();
		final int initialPadB = rootLayout.getPaddingBottom();

		ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new InsetsPaddingListener(initialPadL, initialPadT, initialPadR, initialPadB,
				27));

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			ActivityTransitions3.closeSearchWord(this);
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// Listen is greyed and disabled while the new word's clip has not loaded.
		listenButton.setBackgroundResource(R.drawable.a_circle_g);
		listenButton.setEnabled(false);

		// position indexes results, the list the adapter shows, not entries.
		HashMap<String, String> map = results.get(position);

		wordId = map.get("i");
		definition = map.get("d");
		reading = map.get("b");
		translation = map.get("u");
		// Translation comes first, in grey, after a leading line break.
		String translationHtml = "<br>" + "<font color='#999999'>" + translation + "</font>";
		audioName = map.get("a");
		phonetic = "";
		
		if(usesPhonetics) {
			
			phonetic = map.get("r");
			
			// Only the ja and chs app languages also show the reading "b" before the phonetic.
			if (appLanguage.equals("ja") || appLanguage.equals("chs")) {
				wordView.setText(Html.fromHtml(translationHtml + "<br>" + definition + "<br>" + reading + "<br>" + phonetic + "<br>"), TextView.BufferType.SPANNABLE);
			} else {
				wordView.setText(Html.fromHtml(translationHtml + "<br>" + definition + "<br>" + phonetic + "<br>"), TextView.BufferType.SPANNABLE);
			}
		
		} else {
			wordView.setText(Html.fromHtml(translationHtml + "<br>" + definition + "<br>"), TextView.BufferType.SPANNABLE);
		}
		
		audioReady = false;
		// soundPool is null between onPause and onResume; getIdentifier returns 0 when no raw
		// resource has that name, so then no load is started.
		if (soundPool != null) {
			if (getResources().getIdentifier(audioName, "raw", getPackageName()) != 0) {
				soundId = soundPool.load(VCSearchWord.this, getResources().getIdentifier(audioName, "raw", getPackageName()), 1);
			}
		}
		// Each new selection re-enables favorite, which a save disables.
		favoriteButton.setBackgroundResource(R.drawable.a_circle_o);
		favoriteButton.setEnabled(true);
		wordView.setVisibility(View.VISIBLE);
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.iDelete) {
			wordView.setText("");
			searchInput.setText("");
			wordView.setVisibility(View.GONE);
			listenButton.setEnabled(false);
			favoriteButton.setEnabled(false);
			listenButton.setBackgroundResource(R.drawable.a_circle_g);
			favoriteButton.setBackgroundResource(R.drawable.a_circle_g);
			refreshResults();
			adapter.notifyDataSetChanged();
		} else if (id == R.id.iGoBack) {
			onBackPressed();
		} else if (id == R.id.iListen) { // ----------------------------- listenButton
			// Plays only while audioReady is true and a pool exists, at full left and right
			// volume, priority 0, no loop and normal rate; a soundId of 0 shows the contact_dev
			// message instead.
			if (audioReady && soundPool != null) {
				if (soundId != 0) {
					soundPool.play(soundId, 1, 1, 0, 0, 1);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.contact_dev), Toast.LENGTH_LONG).show();
				}
			}
		} else if (id == R.id.iFavorite) { // ----------------------------- favoriteButton
			// An SQLiteException ends the write silently; either way the button turns to
			// a_circle_p and is disabled, so the same selection is saved at most once.
			try {
				FavoritesDb favs = new FavoritesDb(this);
				favs.open();
				favs.addFavorite(wordId, reading, definition, phonetic, translation, audioName);
				favs.close();
			} catch (SQLiteException e) {
			}
			favoriteButton.setBackgroundResource(R.drawable.a_circle_p);
			favoriteButton.setEnabled(false);
		}
	}

	@Override
	public final void onResume() {

		super.onResume();

		// A new pool is built on each resume because onPause releases it; if a word is showing,
		// its clip is loaded again so listen works after returning.
		soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), 1);
		soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 13));
		if (audioName != null && wordView.getVisibility() == View.VISIBLE
				&& getResources().getIdentifier(audioName, "raw", getPackageName()) != 0) {
			soundId = soundPool.load(VCSearchWord.this, getResources().getIdentifier(audioName, "raw", getPackageName()), 1);
		}
		// Volume keys control the music stream, and the seek bar is set to that stream's maximum
		// and current level.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		try {
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, 5));
		} catch (Exception e) {
		}
	}

	@Override
	public final void onPause() {
		// Releases and nulls the pool so onItemClick and listen skip audio until onResume builds a
		// new one.
		audioReady = false;
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		super.onPause();
	}

}
