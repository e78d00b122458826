/*
 * Shows one set of phrases loaded from XML resources, either as an expandable list (PhraseBook) or
 * one card at a time (FlashCards), depending on a stored preference. onCreate reads preferences
 * and intent extras, picks a data file by app language, builds per-phrase lists and text maps,
 * then inflates the matching layout and wires the click listeners. onResume loads one sound per
 * phrase into a new SoundPool and onPause releases it, so playback only works between those two
 * calls. Favorites live in a database and are mirrored in favoriteFlags or isFavorite.
 * onBackPressed turns progress into a percentage and stores it in a preference only when it beats
 * the stored value.
 */
package com.dalvivel.dalvivel;

import app.data.FavoritesDb;
import androidx.appcompat.app.AlertDialog;
import app.quiz.ActivityTransitions3;
import app.quiz.EmptyGroupClickListener;
import app.quiz.FavoriteRecord;
import app.quiz.GroupCollapseListener;
import app.quiz.IgnoreChildClickListener;
import app.quiz.InsetsPaddingListener;
import app.quiz.LangTableHelper;
import app.quiz.PhrasesExpandableAdapter;
import app.quiz.PhrasesGroupExpandListener;
import app.quiz.QuizUtils;
import app.quiz.SoundLoadCounter;
import app.quiz.VolumeSeekBarListener;
import app.resources.AppUtilsKt;
import app.util.XmlDataHelper;
import androidx.core.view.ViewCompat;

import com.silvermoonapps.learnchineselanguageguide.R;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.quiz.PostedTask;

import java.util.ArrayList;
import java.util.HashMap;

public class VCPhrasesView extends Activity implements View.OnClickListener {
	public static final int ZERO_VALUE = 0;
	public SharedPreferences prefs;

	/**
	 * checkCount is read from the "CHECK_COUNT_M" preference; cardSize is one sixth of the screen
	 * width in pixels and sets the side of each flashcard button.
	 */
	public int checkCount, cardSize;
	public ExpandableListView phraseList;
	public PhrasesExpandableAdapter cardAdapter;
	public AlertDialog infoDialog;
	public RelativeLayout rootLayout;

	/**
	 * romanOff is flipped by the text-format button and persisted; toastShown limits the
	 * romanization dialog to one showing per activity instance.
	 */
	public boolean isFavorite, usesPhonetics, lgeLayout, darkMode, toastShown, romanOff;
	public ImageView goBackIcon, textFormatIcon, flipIcon, listenIcon, saveIcon, nextIcon, backIcon;
	public SeekBar volumeSeekBar = null;
	public AudioManager audioManager = null;
	public TextView cardText;

	/**
	 * scoresKey is "SCORES_" plus scoreType, so the default type gives "SCORES_PB".
	 */
	public String langCode, contentType, appLanguage, displayLanguageKey, setName, phraseFileName, scoreType, scoresKey;
	/**
	 * One map per phrase. "i" is matched against favorite langId, "a" names a raw sound resource,
	 * "r" and "d" supply extra card lines, and displayLanguageKey selects the main text.
	 */
	public ArrayList<HashMap<String, String>> phraseData;
	/**
	 * These lists are indexed in parallel with phraseData; a "1" in favoriteFlags marks a
	 * favorite, and scoreCounts is summed when leaving the screen.
	 */
	public ArrayList<String> phraseIds, defaultScores, favoriteFlags, scoreCounts, phraseKeys;
	public ArrayList<FavoriteRecord> savedFavorites;
	/**
	 * Keyed by each phrase's "u" value, each holding a one-element list; without phonetics all
	 * three maps share the same list object per key.
	 */
	public HashMap<String, ArrayList<String>> primaryTextMap, romanTextMap, detailTextMap;
	/**
	 * currentIndex is the card shown; furthestIndex is the highest card reached and never
	 * decreases.
	 */
	public int phraseCount, furthestIndex, currentIndex, spareCounter;

	// Flashcards
	public boolean showingBack, soundEnabled;
	public SoundPool soundPool;
	/**
	 * Parallel to phraseData; an entry of 0 means no sound was loaded for that phrase.
	 */
	public int[] soundIds;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		appLanguage = getString(R.string.app_language);
		displayLanguageKey = getString(R.string.display_language);
		usesPhonetics = AppUtilsKt.isYes(getString(R.string.uses_phonetics));
		prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
		langCode = prefs.getString(getString(R.string.sp_keylang), "en");
		lgeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
		darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
		romanOff = prefs.getBoolean(getString(R.string.roman_off), false);
		checkCount = prefs.getInt("CHECK_COUNT_M", (ZERO_VALUE));

		contentType = prefs.getString(getString(R.string.key_ct), "PhraseBook");
		scoreType = prefs.getString(getString(R.string.key_qt), "PB");
		scoresKey = "SCORES_" + scoreType;
		// Without extras the screen falls back to the "gre1" set.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			setName = extras.getString(getString(R.string.setname));
			extras.getInt(getString(R.string.set_no));
		} else {
			setName = "gre1";
		}

		// Data fetching
		if (appLanguage.equals("ma"))
			phraseFileName = "z_phrasebook3b";
		else if (appLanguage.equals("pl") || appLanguage.equals("ru") || appLanguage.equals("tr")
				|| appLanguage.equals("uk"))
			phraseFileName = "z_phrasebook_v1a";
		else if (appLanguage.equals("cs") || appLanguage.equals("pt") || appLanguage.equals("sv"))
			phraseFileName = "z_phrasebook_v3a";
		else
			phraseFileName = "z_phrasebook";

		// Raw attribute values for setName come from the language-specific file; mergeTranslations
		// turns them into one map per phrase for langCode.
		ArrayList<String> phraseData = XmlDataHelper.readAttributeValues(this, phraseFileName, setName);

		this.phraseData = new ArrayList<HashMap<String, String>>();
		this.phraseData = XmlDataHelper.mergeTranslations(this, phraseData, langCode, appLanguage);

		phraseIds = new ArrayList<String>();
		defaultScores = new ArrayList<String>();
		// Every phrase gets a "0" entry; defaultScores is later copied into scoreCounts and
		// favoriteFlags, so all of these have phraseCount entries.
		for (int i = 0; i < this.phraseData.size(); i++) {
			phraseIds.add(this.phraseData.get(i).get("i"));
			defaultScores.add("0");
		}
		phraseCount = phraseIds.size();
		scoreCounts = new ArrayList<String>(defaultScores);

		// The text maps exist only in PhraseBook mode; FlashCards mode reads phraseData directly
		// in updateCardText.
		if (contentType.equals("PhraseBook")) {
			this.phraseKeys = new ArrayList<String>();
			for (int i = 0; i < phraseCount; i++)
				this.phraseKeys.add(this.phraseData.get(i).get("u"));

			primaryTextMap = new HashMap<String, ArrayList<String>>();
			romanTextMap = new HashMap<String, ArrayList<String>>();
			detailTextMap = new HashMap<String, ArrayList<String>>();

			if (!usesPhonetics) {
				for (int i = 0; i < phraseCount; i++) {
					ArrayList<String> primaryTexts = new ArrayList<String>();
					primaryTexts.add(this.phraseData.get(i).get(displayLanguageKey));
					primaryTextMap.put(this.phraseKeys.get(i), primaryTexts);
					romanTextMap.put(this.phraseKeys.get(i), primaryTexts);
					detailTextMap.put(this.phraseKeys.get(i), primaryTexts);
				}
			} else {
				// Japanese adds the "d" detail text as a third line; other phonetic languages
				// reuse the primary list as their detail.
				if (appLanguage.equals("ja")) {
					for (int i = 0; i < phraseCount; i++) {
						ArrayList<String> primaryTexts = new ArrayList<String>();
						primaryTexts.add(this.phraseData.get(i).get(displayLanguageKey));
						ArrayList<String> romanTexts = new ArrayList<String>();
						romanTexts.add(this.phraseData.get(i).get("r"));
						ArrayList<String> detailTexts = new ArrayList<String>();
						detailTexts.add(this.phraseData.get(i).get("d"));
						primaryTextMap.put(this.phraseKeys.get(i), primaryTexts);
						romanTextMap.put(this.phraseKeys.get(i), romanTexts);
						detailTextMap.put(this.phraseKeys.get(i), detailTexts);
					}
				} else {
					for (int i = 0; i < phraseCount; i++) {
						ArrayList<String> primaryTexts = new ArrayList<String>();
						primaryTexts.add(this.phraseData.get(i).get(displayLanguageKey));
						ArrayList<String> romanTexts = new ArrayList<String>();
						romanTexts.add(this.phraseData.get(i).get("r"));
						primaryTextMap.put(this.phraseKeys.get(i), primaryTexts);
						romanTextMap.put(this.phraseKeys.get(i), romanTexts);
						detailTextMap.put(this.phraseKeys.get(i), primaryTexts);
					}
				}
			}
		}

		// A 1080-pixel-wide screen, for example, gives 180-pixel buttons.
		int size = getResources().getDisplayMetrics().widthPixels / 6;
		this.cardSize = size;

		// The layout must be set before the findViewById calls. FlashCards-only views are looked
		// up only in that mode and stay null otherwise, so code that touches them checks
		// contentType first.
		if (contentType.equals("PhraseBook"))
			setContentView(R.layout.exp_langsets);
		else
			setContentView(R.layout.vc_fcards);

		rootLayout = (RelativeLayout) findViewById(R.id.rLayout);
		goBackIcon = (ImageView) findViewById(R.id.iGoBack);
		textFormatIcon = (ImageView) findViewById(R.id.iTextFormat);
		volumeSeekBar = (SeekBar) findViewById(R.id.seekBar);

		if (contentType.equals("FlashCards")) {
			cardText = (TextView) findViewById(R.id.tCard);
			listenIcon = (ImageView) findViewById(R.id.bListen);
			saveIcon = (ImageView) findViewById(R.id.bSave);
			flipIcon = (ImageView) findViewById(R.id.bFlipCard);
			nextIcon = (ImageView) findViewById(R.id.bNext);
			backIcon = (ImageView) findViewById(R.id.bBack);
		}

		if (darkMode) {
			getWindow().setNavigationBarColor(this.getResources().getColor(R.color.grey_75));
			getWindow().setStatusBarColor(this.getResources().getColor(R.color.grey_75));
			rootLayout.setBackgroundColor(this.getResources().getColor(R.color.grey_75));
		} else {
			getWindow().setNavigationBarColor(this.getResources().getColor(R.color.grey_20));
			getWindow().setStatusBarColor(this.getResources().getColor(R.color.grey_20));
			rootLayout.setBackgroundColor(this.getResources().getColor(R.color.grey_6));
		}
		if (contentType.equals("FlashCards")) {
			if (darkMode) {
				cardText.setBackgroundResource(R.drawable.a_rt_r8p8_g60);
				cardText.setTextColor(this.getResources().getColor(R.color.grey_3));
			} else {
				cardText.setBackgroundResource(R.drawable.a_text_wbx);
				cardText.setTextColor(this.getResources().getColor(R.color.grey_60));
			}
		}

		// The icon is found by drawable name; Arabic and Hindi reuse the "chs" icon. Without
		// phonetics the button is shown with a grey square and disabled.
		if (usesPhonetics) {
			if (appLanguage.equals("ar") || appLanguage.equals("hi"))
				textFormatIcon.setImageResource(
						this.getResources().getIdentifier("mi_" + "changelanguage" + "_" + "chs", "drawable", this.getPackageName()));
			else
				textFormatIcon.setImageResource(this.getResources()
						.getIdentifier("mi_" + "changelanguage" + "_" + appLanguage, "drawable", this.getPackageName()));
			textFormatIcon.setBackgroundResource(this.getResources()
					.getIdentifier(AppUtilsKt.getSquareIconName(romanOff), "drawable", this.getPackageName()));
		} else {
			textFormatIcon.setImageResource(
					this.getResources().getIdentifier("mi_" + "changelanguage" + "_" + "chs", "drawable", this.getPackageName()));
			textFormatIcon.setBackgroundResource(R.drawable.a_square_g);
			textFormatIcon.setEnabled(false);
		}
		if (contentType.equals("FlashCards")) {
			setViewSize(flipIcon, cardSize, cardSize);
			setViewSize(listenIcon, cardSize, cardSize);
			setViewSize(saveIcon, cardSize, cardSize);
			setViewSize(nextIcon, cardSize, cardSize);
			setViewSize(backIcon, cardSize, cardSize);
		}

		// PhraseBook mode shows all phrases through the adapter; FlashCards mode shows the card at
		// currentIndex, which starts at 0.
		if (contentType.equals("PhraseBook")) {
			phraseList = (ExpandableListView) findViewById(R.id.lvExp);
			phraseList.setDivider(null);
			phraseList.setDividerHeight(0);
			cardAdapter = new PhrasesExpandableAdapter(this, this, phraseKeys, primaryTextMap, romanTextMap, detailTextMap);
			phraseList.setAdapter(cardAdapter);
			phraseList.setOnGroupClickListener(new EmptyGroupClickListener());
			phraseList.setOnGroupExpandListener(new PhrasesGroupExpandListener(this));
			phraseList.setOnGroupCollapseListener(new GroupCollapseListener(this));
			phraseList.setOnChildClickListener(new IgnoreChildClickListener());
		} else
			updateCardText();

		// Listener setup
		if ((!XmlDataHelper.isEmulator() && XmlDataHelper.isInstalledFromPlayStore(this)) || checkCount < 6) {
			goBackIcon.setOnClickListener(this);
			textFormatIcon.setOnClickListener(this);
			if (contentType.equals("FlashCards")) {
				flipIcon.setOnClickListener(this);
				listenIcon.setOnClickListener(this);
				saveIcon.setOnClickListener(this);
				nextIcon.setOnClickListener(this);
				backIcon.setOnClickListener(this);
			}
		}

		// The listener receives the layout's padding as it was before any insets were applied,
		// plus the value 25.
		ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new InsetsPaddingListener(rootLayout.getPaddingLeft(),
				rootLayout.getPaddingTop(), rootLayout.getPaddingRight(), rootLayout.getPaddingBottom(), 25));

		// This must run after phraseIds is built and, in FlashCards mode, after saveIcon is found,
		// because both are used inside.
		loadFavoriteState();
	}

	/**
	 * Plays the sound at index, which must be within soundIds. When the pool is null, as between
	 * onPause and onResume, it instead leaves through the default back handling, so no progress is
	 * written, and then applies the exit transition.
	 */
	public static void playPhrase(VCPhrasesView view, int index) {
		// Play selected phrase by its index
		if (view.soundPool != null) {
			int soundId = view.soundIds[index];
			if (soundId != 0) {
				view.soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
			} else {
				Toast.makeText(view.getApplicationContext(), view.getString(R.string.contact_dev), Toast.LENGTH_LONG).show();
			}
		} else {
			// Leave the screen without recording the progress
			view.superOnBackPressed();
			int versionSdk = Build.VERSION.SDK_INT;
			if (versionSdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
				ActivityTransitions3.openPhrasesView(view);
			} else {
				view.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
			}
		}
	}

	/**
	 * Note the parameter order: height comes before width. The new values are picked up by the
	 * layout pass that requestLayout schedules.
	 */
	public static void setViewSize(ImageView view, int height, int width) {
		view.requestLayout();
		view.getLayoutParams().height = height;
		view.getLayoutParams().width = width;
	}

	/**
	 * With a single card, currentIndex 0 is also the last index; the first branch wins, so back
	 * shows grey and next shows active.
	 */
	public final void updateNavButtons() {
		// Greys out the back or next button when the first or last card is shown
		if (currentIndex == 0) {
			backIcon.setBackgroundResource(R.drawable.a_circle_g);
			nextIcon.setBackgroundResource(R.drawable.a_circle_o_sel);
		} else if (currentIndex == phraseCount - 1) {
			backIcon.setBackgroundResource(R.drawable.a_circle_o_sel);
			nextIcon.setBackgroundResource(R.drawable.a_circle_g);
		} else {
			backIcon.setBackgroundResource(R.drawable.a_circle_o_sel);
			nextIcon.setBackgroundResource(R.drawable.a_circle_o_sel);
		}
	}

	/**
	 * Deletes the rows in lang_table whose sec_type is "favorites" and whose lang_id is the phrase
	 * id. A SQLiteException is only printed, and callers update isFavorite either way.
	 */
	public final void removeFavorite(int index) {
		try {
			LangTableHelper languageDb = new LangTableHelper(this, "lang_database", null, 1);
			SQLiteDatabase sqLiteDatabase = languageDb.getWritableDatabase();
			String deleteString = "sec_type = ? AND lang_id = ?";
			String[] whereArgs = { "favorites", "" + phraseIds.get(index) };
			sqLiteDatabase.delete("lang_table", deleteString, whereArgs);
			sqLiteDatabase.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the phrase's "i", "b", "d", "u" and "a" values, with "x" in place of the phonetics
	 * when the language has none.
	 */
	public final void saveFavorite(int index) {
		String phonetics = "x";
		if (usesPhonetics)
			phonetics = phraseData.get(index).get("r");
		try {
			FavoritesDb dbHelper = new FavoritesDb(this);
			dbHelper.open();
			dbHelper.addFavorite(
					phraseData.get(index).get("i"),
					phraseData.get(index).get("b"),
					phraseData.get(index).get("d"),
					phonetics,
					phraseData.get(index).get("u"),
					phraseData.get(index).get("a"));
			dbHelper.close();
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The back of the card shows "u". The front shows the main text, plus the "r" line unless
	 * romanOff is set. For ja and chs the "d" line goes between them, but when it equals the main
	 * text the middle line is left blank, giving "text\n\nroman".
	 */
	public final void updateCardText() {
		String contentText = phraseData.get(currentIndex).get(displayLanguageKey);
		if (showingBack) {
			cardText.setText(phraseData.get(currentIndex).get("u"));
		} else {
			if (!usesPhonetics)
				cardText.setText(contentText);
			else {
				if (romanOff)
					cardText.setText(contentText);
				else {
					String roman = phraseData.get(currentIndex).get("r");
					if (appLanguage.equals("ja") || appLanguage.equals("chs")) {
						if (romanOff)
							cardText.setText(contentText);
						else {
							String detail = phraseData.get(currentIndex).get("d");
							if (detail.equals(contentText))
								cardText.setText(contentText + "\n" + "\n" + roman);
							else
								cardText.setText(contentText + "\n" + detail + "\n" + roman);
						}
					} else {
						if (romanOff)
							cardText.setText(contentText);
						else if (!romanOff)
							cardText.setText(contentText + "\n" + "\n" + roman);
					}
				}
			}
		}
	}

	/**
	 * Rebuilds favorite state from the database. In PhraseBook mode it compares each phrase with
	 * each record (phrases × favorites checks), and the first record with non-null text and a
	 * matching langId sets that flag to "1". In FlashCards mode it checks only the current card
	 * and sets the save icon and isFavorite.
	 */
	public final void loadFavoriteState() {
		// Load favorite flags from the database
		int c = (ZERO_VALUE);
		savedFavorites = new ArrayList<FavoriteRecord>();
		if (contentType.equals("PhraseBook")) {
			// The flags start as a fresh all-"0" copy, so phrases removed from the database lose
			// their mark on reload.
			favoriteFlags = new ArrayList<String>(defaultScores);
			try {
				FavoritesDb favoritesDb = new FavoritesDb(this);
				favoritesDb.open();
				savedFavorites = favoritesDb.getFavorites();
				favoritesDb.close();

				for (int i = 0; i < phraseCount; i++) {
					for (int j = 0; j < savedFavorites.size(); j++) {
						if (savedFavorites.get(j).text != null)
							if (phraseIds.get(i).equals(savedFavorites.get(j).langId)) {
								favoriteFlags.set(i, "1");
								break;
							}
					}
				}
			} catch (SQLiteException e) {
				// Favorites stay unmarked when the database can't be read
			}
		} else {
			// The icon and flag are reset first, so a card with no matching record, or a failed
			// read, ends up unmarked.
			if (!lgeLayout)
				saveIcon.setBackgroundResource(R.drawable.a_circle_o);
			else
				saveIcon.setBackgroundResource(R.drawable.a_circle_o);
			isFavorite = false;
			try {
				FavoritesDb favoritesDb = new FavoritesDb(this);
				favoritesDb.open();
				savedFavorites = favoritesDb.getFavorites();
				favoritesDb.close();
				String currentId = phraseIds.get(currentIndex);
				while (c < savedFavorites.size()) {
					if (currentId.equals(savedFavorites.get(c).langId)) {
						if (!lgeLayout)
							saveIcon.setBackgroundResource(R.drawable.a_circle_p);
						else
							saveIcon.setBackgroundResource(R.drawable.a_circle_p);
						isFavorite = true;
						break;
					}
					c++;
				}
			} catch (SQLiteException e) {
				// The card stays unmarked when the database can't be read
			}
		}
	}

	@Override
	public final void onBackPressed() {
		int sum = (ZERO_VALUE);
		// PhraseBook progress is the sum of scoreCounts; FlashCards progress is the number of
		// cards reached.
		if (contentType.equals("PhraseBook")) {
			for (int i = 0; i < phraseCount; i++)
				sum = sum + Integer.parseInt(scoreCounts.get(i));
		} else
			sum = furthestIndex + 1;

		// Integer percentage of progress, truncated. In FlashCards mode sum is the number of cards
		// reached, so reaching card 5 of 10 (index 4) gives 5 * 100 / 10 = 50, and the last card
		// of 10 gives 100.
		int percent = sum * 100 / phraseCount;
		if (percent > 0) {
			// Scores for all sets share one comma-separated preference string, and setName's entry
			// is read from it. The string is rewritten only on improvement: a stored 40 with a new
			// 50 writes 50, while a stored 60 stays 60. commit writes synchronously before the
			// activity finishes.
			String withKey = prefs.getString(scoresKey, "0");
			String[] scores = withKey.split(",");
			int existingScore = AppUtilsKt.parseKeyedInt(setName, scores);
			int newScore = percent - existingScore;
			if (newScore > 0) {
				String updatedScore = AppUtilsKt.updateKeyedValue(setName, scores, percent);
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString(scoresKey, updatedScore);
				editor.commit();
			}
		}

		super.onBackPressed();
		int versionSdk = Build.VERSION.SDK_INT;
		// On newer SDKs ActivityTransitions3 handles the exit animation; older ones use the slide
		// animations.
		if (versionSdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			ActivityTransitions3.openPhrasesView(this);
		} else {
			overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
		}
	}

	/**
	 * Lets the static playPhrase leave the screen without running this class's score-saving
	 * onBackPressed.
	 */
	private void superOnBackPressed() {
		super.onBackPressed();
	}

	@Override
	public final void onResume() {
		super.onResume();

		// A new pool is built on every resume because onPause releases the old one.
		soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), 1);

		soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 12));
		soundIds = new int[phraseCount];
		// Only phrases whose "a" names an existing raw resource get a sound loaded; the rest keep
		// 0, which playback treats as missing and answers with a toast.
		for (int i = 0; i < phraseCount; i++) {
			if (phraseData.size() > 0) {
				if (this.getResources().getIdentifier(phraseData.get(i).get("a"), "raw", this.getPackageName()) != 0)
					soundIds[i] = soundPool.load(this,
							this.getResources().getIdentifier(phraseData.get(i).get("a"), "raw", this.getPackageName()), 1);
			}
		}

		// Routes the hardware volume keys to the music stream. The seek bar mirrors that stream's
		// maximum and current volume; any exception here is swallowed and the bar keeps its
		// defaults.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		try {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, 4));
		} catch (Exception e) {
		}
		int versionSdk = Build.VERSION.SDK_INT;
		if (versionSdk >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
			ActivityTransitions3.closePhrasesView(this);
		}
	}

	/**
	 * Nulling the field after release is what playPhrase and the listen button test before
	 * playing.
	 */
	@Override
	public final void onPause() {
		// Release SoundPool resources when activity is paused
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		super.onPause();
	}

	@Override
	public final void onDestroy() {
		// Dismisses the dialog so it is not left attached to a destroyed window.
		if (infoDialog != null && infoDialog.isShowing())
			infoDialog.dismiss();

		super.onDestroy();
	}

	/**
	 * Dispatches by view id. The FlashCards cases only receive clicks in that mode, because
	 * onCreate registers them only then.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case (R.id.iGoBack):
			onBackPressed();
			break;
		case (R.id.iTextFormat):
			// The new state is persisted at once, so it also applies the next time the screen
			// opens.
			romanOff = !romanOff;

			prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
			QuizUtils.savePreferenceBoolean(prefs, getString(R.string.roman_off), romanOff);
			textFormatIcon.setBackgroundResource(this.getResources()
					.getIdentifier(AppUtilsKt.getSquareIconName(romanOff), "drawable", this.getPackageName()));
			// Show a one-time toast describing the new romanization state
			boolean romOff = romanOff;
			// The message is built from string resources named by langCode: the "is_rom_<lang>"
			// label, then ": ", then the on/off word for the new state.
			String toastText = getString(
					this.getResources().getIdentifier("is_rom" + "_" + langCode, "string", this.getPackageName()));
			toastText = toastText + ": ";
			toastText = new StringBuilder(toastText)
					.append(getString(
							this.getResources().getIdentifier(AppUtilsKt.getOnOffFlagName(langCode, romOff), "string", this
									.getPackageName())))
					.toString();
			// The dialog appears only on the first toggle; a PostedTask is scheduled on its decor
			// view 1000 ms after it is shown.
			if (!toastShown) {
				toastShown = true;
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.d_toast, null);
				TextView toastTextView = (TextView) layout.findViewById(R.id.toast_text);
				toastTextView.setText(toastText);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				infoDialog = builder.create();
				infoDialog.setCancelable(false);
				infoDialog.setView(layout);
				infoDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

				infoDialog.show();
				infoDialog.getWindow().getDecorView().postDelayed(new PostedTask(19, this), 1000L);
			}

			// A card showing its back is not redrawn because the back ignores romanization; in
			// PhraseBook mode the adapter redraws its rows instead.
			if (contentType.equals("FlashCards")) {
				if (!showingBack)
					updateCardText();
			} else
				cardAdapter.notifyDataSetChanged();
			break;
		// FlashCards
		case (R.id.bFlipCard):
			if (showingBack)
				showingBack = false;
			else
				showingBack = true;
			updateCardText();
			break;
		case (R.id.bListen):
			// Plays only when soundEnabled is true and a pool exists; otherwise the click does
			// nothing.
			if (soundEnabled && soundPool != null) {
				int soundId = soundIds[currentIndex];
				if (soundId != 0) {
					soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.contact_dev), Toast.LENGTH_LONG)
							.show();
				}
			}
			break;
		case (R.id.bSave):
			// Toggles the database row and the icon together, so isFavorite stays in step with the
			// card.
			if (isFavorite) {
				removeFavorite(currentIndex);
				isFavorite = false;
				saveIcon.setBackgroundResource(R.drawable.a_circle_o);
			} else {
				saveFavorite(currentIndex);
				isFavorite = true;
				saveIcon.setBackgroundResource(R.drawable.a_circle_p);
			}
			break;
		case (R.id.bNext):
			// furthestIndex grows by at most one per step, so it tracks the highest card reached.
			// Going 0→1→2, back to 1, then to 2 again leaves it at 2.
			if (currentIndex < phraseCount - 1) {
				currentIndex++;
				showingBack = false;
				updateCardText();
				loadFavoriteState();
				if (furthestIndex < currentIndex)
					furthestIndex++;
			}
			updateNavButtons();
			break;
		case (R.id.bBack):
			// Stepping back leaves furthestIndex unchanged, so progress already reached still
			// counts.
			if (currentIndex > 0) {
				currentIndex--;
				showingBack = false;
				updateCardText();
				loadFavoriteState();
			}
			updateNavButtons();
			break;
		default:
			break;
		}
	}
}
