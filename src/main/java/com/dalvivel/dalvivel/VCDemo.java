/*
 * Shows a set of vocabulary cards before a course or game starts. onCreate reads preferences and
 * intent extras, picks a table and card count from the course type, and turns the XmlDataHelper
 * maps into ListItem cards, with "a_con" pictures moved to the end. It then sizes views from the
 * screen metrics, fills up to eight card rows and marks favourites read from FavoritesDb. For
 * CourseV3, CourseV1, CourseV4 and Easy, demoOff chooses between the row list and a single-card
 * view driven by currentIndex; other course types always show rows. onResume builds a SoundPool
 * with one clip per card and onPause releases it, so playCardSound works only between those two
 * calls.
 */
package com.dalvivel.dalvivel;

import app.data.FavoritesDb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.WeakHashMap;

import app.util.XmlDataHelper;

import app.resources.AppUtilsKt;

import app.quiz.ActivityTransitions;
import app.quiz.FavoriteRecord;
import app.quiz.InsetsPaddingListener;
import app.quiz.LangTableHelper;
import app.quiz.ListItem;
import app.quiz.MenuClickListener;
import app.quiz.DemoClickListener;
import app.quiz.QuizUtils;
import app.quiz.SoundLoadCounter;
import app.quiz.VolumeSeekBarListener;

/**
 * State is kept in public fields, and the static helpers take the instance as a parameter instead
 * of using this.
 */
public class VCDemo extends Activity {
	
	// objects
	public SoundPool soundPool;
	public AudioManager audioManager = null;
	public SeekBar volumeSeekBar = null;
	public SharedPreferences prefs;
	
	// views
	public ScrollView scrollView;
	public ImageView goBackIcon, flipCardIcon, cardImage, nextIcon, backIcon, textFormatIcon, switchViewIcon;
	public ImageView listenIcon, favoritesIcon;
	public TextView topText, bottomText;
	public Button nextButton;
	public RelativeLayout rootLayout, textLayout, instructionLayout;
	/**
	 * These five arrays run in parallel and are indexed by row position 0 to 7; onCreate fills
	 * them in cardViewIds order.
	 */
	public final ImageView[] cardPics = new ImageView[8];
	public final ImageView[] favoriteButtons = new ImageView[8];
	public final ImageView[] speakerButtons = new ImageView[8];
	public final RelativeLayout[] cardRows = new RelativeLayout[8];
	public final TextView[] cardWords = new TextView[8];
		
	// variables
	public boolean usesPhonetics, romanOff, demoOff, darkMode, gridLayout, userLangOff;
	/**
	 * currentIndex is the card shown by the single-card view and must be a valid index into cards;
	 * onPause resets pauseIndex to 0.
	 */
	public int currentIndex, pauseIndex;
	public static final int ZERO=0;
	public String savedLanguage, appLanguage, courseType;
	/**
	 * favoriteFlags holds one Boolean per shown card, at the same index as cards; onCreate
	 * rebuilds it with cardCount entries.
	 */
	public ArrayList favoriteFlags, cards;
	/**
	 * onCreate sets cardCount from the course type to 7, 8 or 4, and most loops run only over that
	 * many rows.
	 */
	public int grandTotal, levelNo, setNo, wordType, cardCount, romCount, imageSize, iconSize;
	public int pictureHeight, textHeightNormal, textHeightLarge, halfThumbSize;
	public String setName, tableName;
	/**
	 * soundIds holds the ids that onResume gets from SoundPool.load; a zero entry makes
	 * playCardSound show a toast instead of playing.
	 */
	public final int[] soundIds = new int[8];
	/**
	 * This is 1 when the card's own raw clip was found and 0 when the "a_correct" fallback was
	 * loaded instead.
	 */
	public final int[] soundLoaded = new int[8];
	public long timestamp;
	/**
	 * The order of these ids sets the row index used by every per-row array.
	 */
	public final int[] cardViewIds = new int[] {R.id.r1, R.id.r2, R.id.r3, 
			R.id.r4, R.id.r5, R.id.r6, R.id.r7, R.id.r8};

	/**
	 * Reopens the shared preferences file before each write, so prefs always points at
	 * "prefs_string" afterwards.
	 */
	public final void saveFlag(final String key, final boolean value) {
		prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
		QuizUtils.savePreferenceBoolean(prefs, key, value);
	}
	
	/**
	 * Flips the favourite state of the card at index. Removal deletes the matching "favorites" row
	 * from lang_table, and adding goes through FavoritesDb. SQLite errors are caught, so the
	 * in-memory flag and the icon change even when the database write fails.
	 */
	public static void toggleFavorite(final VCDemo demo, final int index) {
		
		final ImageView[] favButtons = demo.favoriteButtons;
		
		// The cast unboxes the stored Boolean, so favoriteFlags must already hold an entry at
		// index.
		if ((Boolean)demo.favoriteFlags.get(index)) {
			
			// remove from favorites table
			try {
				LangTableHelper helper = new LangTableHelper(
						demo, "lang_database", null, 1);
				final SQLiteDatabase db = helper.getWritableDatabase();
				// The card id becomes a string by concatenation so it can be bound as a selection
				// argument next to the section name.
				db.delete("lang_table",
						"sec_type = ? AND lang_id = ?", new String[]{
								"favorites",
								"" + ((ListItem)demo.cards.get(index)).id});
				db.close();
			} catch (final SQLiteException ignored) {
			}				
			
			// reset flag
			demo.favoriteFlags.set(index, false);
			
            // show alternate image in action bar icon
			if (demo.courseType.equals("CourseV3") || demo.courseType.equals("CourseV1")
					|| demo.courseType.equals("CourseV4") || demo.courseType.equals("Easy")) {
				// For these course types, demoOff true means the row list is showing, so that
				// row's button changes; otherwise the single-card view's shared favoritesIcon
				// changes.
				if (demo.demoOff) {
					// show on card
					favButtons[index].setBackgroundResource(R.drawable.a_square_o);
				} else {
					// show in action bar
					demo.favoritesIcon.setBackgroundResource(R.drawable.a_circle_o);
				}
			} else {
				// show on card
				favButtons[index].setBackgroundResource(R.drawable.a_square_o);
			}
			
		} else {
			
			// save dataset entries to favorites table
			final String readingStr =
					demo.usesPhonetics ? ((ListItem)demo.cards.get(index)).reading : "x";
			
			try {
				FavoritesDb db = new FavoritesDb(demo);
				db.open();
				db.addFavorite(((ListItem)demo.cards.get(index)).id,
						((ListItem)demo.cards.get(index)).subtitle,
						((ListItem)demo.cards.get(index)).description, readingStr,
						((ListItem)demo.cards.get(index)).url,
						((ListItem)demo.cards.get(index)).author);
				db.close();
			} catch (final SQLiteException xcp) {
				xcp.printStackTrace();
			}		
			
			// set flag
			demo.favoriteFlags.set(index, true);
			
			// show alternate image in action bar icon
			if (demo.courseType.equals("CourseV3") || demo.courseType.equals("CourseV1")
					|| demo.courseType.equals("CourseV4") || demo.courseType.equals("Easy")) {
				if (demo.demoOff) {
					// show on card
					favButtons[index].setBackgroundResource(R.drawable.a_square_p);
				} else {
					// show in action bar
					demo.favoritesIcon.setBackgroundResource(R.drawable.a_circle_p);
				}
			} else {
				// show on card
				favButtons[index].setBackgroundResource(R.drawable.a_square_p);
			}
		}
	}
		
	/**
	 * Syncs favourite icons with favoriteFlags. In row mode each of the cardCount buttons gets a
	 * filled or outline square. In single-card mode only favoritesIcon changes, following the flag
	 * at currentIndex. An empty flag list shows outline icons everywhere.
	 */
	public final void refreshFavoriteIcons() {
		
		if (!(courseType.equals("CourseV3") || courseType.equals("CourseV1")
				|| courseType.equals("CourseV4") || courseType.equals("Easy")) || demoOff) {
			for (int ctr=0;ctr<cardCount;ctr++) {
				if (favoriteFlags.size() > ZERO) {
					if ((Boolean)favoriteFlags.get(ctr)) {
						favoriteButtons[ctr].setBackgroundResource(R.drawable.a_square_p);
					} else {
						favoriteButtons[ctr].setBackgroundResource(R.drawable.a_square_o);
					}
				} else {
					favoriteButtons[ctr].setBackgroundResource(R.drawable.a_square_o);
				}
			}
		} else {
			// The size check comes first so get(currentIndex) is never called on the empty list
			// that exists early in onCreate.
			if (favoriteFlags.size() > ZERO && (Boolean)favoriteFlags.get(currentIndex)) {
				favoritesIcon.setBackgroundResource(R.drawable.a_circle_p);
			} else {
				favoritesIcon.setBackgroundResource(R.drawable.a_circle_o);
			}
		}
	}
	
    @Override
    public final void onBackPressed() {
    	super.onBackPressed(); // back button
    	
    	// From API 34 the transition is handled by ActivityTransitions; older releases use the
    	// slide-in-left and slide-out-right pair here.
    	if (Build.VERSION.SDK_INT>=34) {
    		ActivityTransitions.backTransitionDemo(this);
    	} else {
    		super.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
    	}
    }
    
	/**
	 * Draws the single-card view for currentIndex. It greys out the back icon on the first card,
	 * loads the picture by resource name and sets text sizes by position. It fills the two text
	 * fields and then refreshes the favourite icon.
	 */
	public final void showCurrentCard() {
		
		if (currentIndex == ZERO) {
			backIcon.setBackgroundResource(R.drawable.a_circle_g);
		} else {
			backIcon.setBackgroundResource(R.drawable.a_circle_bx);
		}
		// The drawable is looked up by the card's path name; a name with no match gives id 0,
		// which clears the background.
		cardImage.setBackgroundResource(getResources().getIdentifier(((ListItem)cards.get(currentIndex)).path, "drawable", getPackageName()));
		listenIcon.setBackgroundResource(R.drawable.a_circle_o_sel);
		
		final int[] sizes;
		// The first four cards use larger text. For example, currentIndex 2 with gridLayout gives
		// 48 and 36 dp, while currentIndex 5 without gridLayout gives 28 and 22 dp.
		if (currentIndex < 4) {
			if (gridLayout) {
				sizes = new int[] {48, 36};
			} else {
				sizes = new int[] {36, 26};
			}
		} else {
			if (gridLayout) {
				sizes = new int[] {36, 32};
			} else {
				sizes = new int[] {28, 22};
			}
		}
		topText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizes[0]);
		bottomText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizes[1]);
		
		String topStr = ((ListItem)cards.get(currentIndex)).subtitle;
		// For these app languages the top line shows the description field instead of the
		// subtitle.
		if (appLanguage.equals("fr") || appLanguage.equals("de") || appLanguage.equals("it") || appLanguage.equals("pt") || appLanguage.equals("es") || appLanguage.equals("sv")) {
			topStr = ((ListItem)cards.get(currentIndex)).description;
		}
		if (usesPhonetics && !romanOff) {
			topText.setText(new StringBuilder().append(topStr).append("\n").append(((ListItem)cards.get(currentIndex)).reading).toString());
		} else {
			topText.setText(topStr);
		}
		// The url field holds the user-language text taken from key "u"; the leading newline adds
		// a blank line above it.
		bottomText.setText(new StringBuilder("\n").append(((ListItem)cards.get(currentIndex)).url).toString());
		
		// INVISIBLE rather than GONE keeps the text's space, so the layout does not shift when the
		// user language is toggled.
		if (!userLangOff) {
			bottomText.setVisibility(View.VISIBLE); 
		} else {
			bottomText.setVisibility(View.INVISIBLE);
		}
		
		refreshFavoriteIcons();
	}	
	
	/**
	 * Plays the clip for a row at full left and right volume, priority 0, no loop and normal rate.
	 * When the pool is null, the same state onPause leaves behind, the activity backs out instead.
	 */
	public static void playCardSound(final VCDemo demo, final int index) {
		
    	if (demo.soundPool != null) {
    		
    		if (demo.soundIds[index] != 0) { 
    			demo.soundPool.play(demo.soundIds[index], 1, 1, 0, 0, 1);
    		} else {
    			Toast.makeText(demo.getApplicationContext(), demo.getString(R.string.contact_dev), Toast.LENGTH_LONG).show();
    		}
    		
    	} else {
    		demo.onBackPressed();
    	}
	}	
	
	/**
	 * Fills a row's text. With the user language on, the text is HTML: the word, an optional
	 * reading line, then the user-language text in grey. With it off, plain text shows the word
	 * and optional reading. Here en, ja, ko and chs use the subtitle and every other language uses
	 * the description, the reverse of the rule in showCurrentCard.
	 */
	public final void setWordText(final int index) {
								
		final String urlStr = "<br><font color='#999999'>" +((ListItem)cards.get(index)).url +"</font>";
		
		String descStr = ((ListItem)cards.get(index)).description;
		if (appLanguage.equals("en") || appLanguage.equals("ja") || appLanguage.equals("ko") || appLanguage.equals("chs")) {
			descStr = ((ListItem)cards.get(index)).subtitle;
		}
		
		if (!userLangOff) {
	        if (usesPhonetics && !romanOff) {
	        	cardWords[index].setText(Html.fromHtml(descStr+ "<br>" +((ListItem)cards.get(index)).reading +urlStr), TextView.BufferType.SPANNABLE);
	        } else {
	        	cardWords[index].setText(Html.fromHtml(descStr +urlStr), TextView.BufferType.SPANNABLE);
	        }	        
		} else {
			if (usesPhonetics && !romanOff) {
	        	cardWords[index].setText(new StringBuilder().append(descStr).append("\n").append(((ListItem)cards.get(index)).reading).toString());
	        } else {
	        	cardWords[index].setText(descStr);
	        }				
		}	
	}
	
	/**
	 * Maps courseType to the activity that runs the course; an unknown type falls back to
	 * VCChooseImage, and CourseV1 and CourseV4 share VCCourseV1. The five extras use the same keys
	 * onCreate reads, so they pass through unchanged. finish removes the demo from the back stack.
	 */
	public static void openCourse(final VCDemo cDemo) {
		
		Intent nextScreen;
		if (cDemo.courseType.equals("CourseV3")) {
			nextScreen = new Intent(cDemo, VCCourseV3.class);
		} else if (cDemo.courseType.equals("CourseV1") || cDemo.courseType.equals("CourseV4")) {
			nextScreen = new Intent(cDemo, VCCourseV1.class);
		} else if (cDemo.courseType.equals("Easy")) {
			nextScreen = new Intent(cDemo, VCEasyCourse.class);
		} else if (cDemo.courseType.equals("ChooseImage")) {
			nextScreen = new Intent(cDemo, VCChooseImage.class);
		} else if (cDemo.courseType.equals("SkyWords")) {
			nextScreen = new Intent(cDemo, VCSkyWords.class);
		} else if (cDemo.courseType.equals("SpeedQuiz")) {
			nextScreen = new Intent(cDemo, VCSpeedQuiz.class);
		} else if (cDemo.courseType.equals("TargetGame")) {
			nextScreen = new Intent(cDemo, VCTargetGame.class);
		} else if (cDemo.courseType.equals("MemoryGame")) {
			nextScreen = new Intent(cDemo, VCMemoryGame.class);
		} else if (cDemo.courseType.equals("WriteQuiz")) {
			nextScreen = new Intent(cDemo, VCWriteQuiz.class);
		} else if (cDemo.courseType.equals("WordPuzzle")) {
			nextScreen = new Intent(cDemo, VCWordPuzzle.class);
		} else {
			nextScreen = new Intent(cDemo, VCChooseImage.class);
		}
		
		nextScreen.putExtra(cDemo.getString(R.string.grand_total), cDemo.grandTotal);
		nextScreen.putExtra(cDemo.getString(R.string.levelno), cDemo.levelNo);
		nextScreen.putExtra(cDemo.getString(R.string.setname), cDemo.setName);
		nextScreen.putExtra(cDemo.getString(R.string.wordtype), cDemo.wordType);
		nextScreen.putExtra(cDemo.getString(R.string.set_no), cDemo.setNo);
        cDemo.startActivity(nextScreen);
        // Below API 34 the forward slide is set here, right after startActivity, as
        // overridePendingTransition requires.
        if (Build.VERSION.SDK_INT<34) {
        	cDemo.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
        }
        cDemo.finish();		
	}
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, which comes later in this method.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		appLanguage = getString(R.string.app_language);
		usesPhonetics = AppUtilsKt.isYes(getString(R.string.uses_phonetics));

		prefs =getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
		savedLanguage = prefs.getString(getString(R.string.sp_keylang), "en");
		romanOff = prefs.getBoolean(getString(R.string.roman_off), false);
		gridLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
		// With no stored course type, "SkyWords" is used, which reaches the final branch below:
		// table z_games_v3 with 4 cards.
		courseType = prefs.getString(getString(R.string.key_ct), "SkyWords");
		darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
		demoOff = prefs.getBoolean("DEMO_OFF", false);
		userLangOff = prefs.getBoolean(getString(R.string.userlang_off), false);
		romCount = prefs.getInt("ROM_CT", 0);
		
		// Chooses the source table and visible card count. For example, MemoryGame with app
		// language "ma" gives z_games_v1m and 8 cards, and CourseV1 with "th" gives z_course_v4
		// and 8 cards.
		if (courseType.equals("CourseV3")) {
			tableName = "z_course_v3";
			cardCount = 7;
		} else if (courseType.equals("CourseV1")) {
			if (appLanguage.equals("th")) {
				tableName = "z_course_v4";
			} else {
				tableName = "z_course_v1";
			}
			cardCount = 8;
		} else if (courseType.equals("CourseV4")) {
			tableName = "z_course_v4";
			cardCount = 8;
		} else if (courseType.equals("Easy")) {
			tableName = "z_course_v3";
			cardCount = 4;
		} else if (courseType.equals("WordPuzzle")) {
			tableName = "z_games_v3x";
			cardCount = 8;
		} else if (courseType.equals("MemoryGame") ||
				courseType.equals("WriteQuiz")) {
			if (appLanguage.equals("ma")) {
				tableName = "z_games_v1m";
			} else {
				tableName = "z_games_v1";
			}
			cardCount = 8;
		} else {
			if (appLanguage.equals("ma")) {
				tableName = "z_games_v3b";
			} else {
				tableName = "z_games_v3";
			}
			cardCount = 4;
		}
		
		favoriteFlags = new ArrayList();
		
		// Without extras only levelNo and setName get explicit defaults; the other ints keep the
		// field default of 0.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			grandTotal = extras.getInt(getString(R.string.grand_total), 0);
			levelNo = extras.getInt(getString(R.string.levelno), 1);
			setName = extras.getString(getString(R.string.setname), "pla1");
			wordType = extras.getInt(getString(R.string.wordtype), 0);
			setNo = extras.getInt(getString(R.string.set_no), 0);
		} else {
			levelNo = 1;
			setName = "pla1";
		}
		
    	// Every builder returns a list of HashMaps keyed by short letters; the ListItem loop below
    	// reads i, t, b, d, r, u, p, a, x and xr.
    	final ArrayList dataSet;
    	if (courseType.equals("WordPuzzle")) {
    		dataSet = XmlDataHelper.buildWordList(this,
					XmlDataHelper.readAttributeValues(this, tableName, setName),
					savedLanguage, true);
    	} else if (courseType.equals("MemoryGame") ||
				courseType.equals("WriteQuiz")) {
    		// merge app language entries with user language translations and pictures
    		final ArrayList entries = XmlDataHelper.readAttributeValues(this, tableName, setName);
    		final String userLanguage = savedLanguage;
    		final boolean withReadings = usesPhonetics;
    		final ArrayList userLangRows = XmlDataHelper.readEntriesForKeys(this, entries, XmlDataHelper.getWordsResourceName(userLanguage));
    		final ArrayList appLangRows = XmlDataHelper.readEntriesForKeys(this, entries, "z_app_language");
    		final ArrayList pictureRows = XmlDataHelper.readEntriesForKeys(this, entries, "z_wordsp");
    		// Each app-language row is copied and given t "0" and empty x and xr. Linear searches
    		// then take "u" from the user-language row with the same "i", read from the column
    		// named after that language, and "p" from the picture row. A missing match leaves the
    		// key absent, so that ListItem field stays null.
    		dataSet = new ArrayList();
    		for (int ctr=0;ctr<appLangRows.size();ctr++) {
    			final HashMap map = new HashMap();
    			map.put("i", (String)((HashMap)appLangRows.get(ctr)).get("i"));
    			map.put("a", (String)((HashMap)appLangRows.get(ctr)).get("a"));
    			map.put("b", (String)((HashMap)appLangRows.get(ctr)).get("b"));
    			map.put("t", "0");
    			map.put("d", (String)((HashMap)appLangRows.get(ctr)).get("d"));
    			if (withReadings) {
    				map.put("r", (String)((HashMap)appLangRows.get(ctr)).get("r"));
    			}
    			map.put("x", "");
    			map.put("xr", "");
    			for (int ctr2=0;ctr2<userLangRows.size();ctr2++) {
    				if (((String)((HashMap)userLangRows.get(ctr2)).get("i")).equals(((HashMap)appLangRows.get(ctr)).get("i"))) {
    					map.put("u", (String)((HashMap)userLangRows.get(ctr2)).get(userLanguage));
    					break;
    				}
    			}
    			for (int ctr2=0;ctr2<pictureRows.size();ctr2++) {
    				if (((String)((HashMap)pictureRows.get(ctr2)).get("i")).equals(((HashMap)appLangRows.get(ctr)).get("i"))) {
    					map.put("p", (String)((HashMap)pictureRows.get(ctr2)).get("p"));
    					break;
    				}
    			}
    			dataSet.add(map);
    		}
    	} else if (courseType.equals("Easy")) {
    		dataSet = XmlDataHelper.buildFourItemList(this,
					XmlDataHelper.readLessonEntries(this, tableName, setName),
					savedLanguage);
    	} else if (courseType.equals("CourseV1")) {
    		dataSet = XmlDataHelper.buildScoredList(this,
					XmlDataHelper.readIndexedXmlElements(this, tableName, setName),
					savedLanguage, usesPhonetics);
    	} else if (courseType.equals("CourseV4")) {
			dataSet = XmlDataHelper.buildScoredList(this,
					XmlDataHelper.readIndexedXmlElements(this, tableName, setName),
					savedLanguage, usesPhonetics);
    	} else {
    		dataSet = XmlDataHelper.mergeListWithTranslations(this,
					XmlDataHelper.readLessonEntriesFromActivity(this, tableName, setName),
					savedLanguage);
    	}
    	// This local copy shadows the field for the building loop below.
    	final boolean usesPhonetics = this.usesPhonetics;
        final ArrayList listItems = new ArrayList();
        // ctr2 counts only items with t "1" and starts at 1, so these picture names alternate f,
        // m, f. For example, the first such item with nextInt returning 2 gets "a_con3f".
        int ctr2=1;
        for (int ctr=0;ctr<dataSet.size();ctr++) {
        	final ListItem item = new ListItem();
        	item.id = (String)((HashMap)dataSet.get(ctr)).get("i");
        	item.title = (String)((HashMap)dataSet.get(ctr)).get("t");
        	item.subtitle = (String)((HashMap)dataSet.get(ctr)).get("b");
        	item.description = (String)((HashMap)dataSet.get(ctr)).get("d");
        	item.reading = (String)((HashMap)dataSet.get(ctr)).get("r");
        	item.url = (String)((HashMap)dataSet.get(ctr)).get("u");
        	// The t value is compared directly, so every map must carry "t", which the merge
        	// branch sets to "0".
        	if (((String)((HashMap)dataSet.get(ctr)).get("t")).equals("1")) {
        		Random  r = new Random();
            	int ctr3 = r.nextInt(5)+1;
            	if (ctr2%2 == 0) {
                	item.path = "a_con" +String.valueOf(ctr3) +"m";
                } else {
                	item.path = "a_con" +String.valueOf(ctr3) +"f";
                }
            	ctr2++;
        	} else {
        		item.path = (String)((HashMap)dataSet.get(ctr)).get("p");
        	}
        	item.author = (String)((HashMap)dataSet.get(ctr)).get("a");
        	item.extra = (String)((HashMap)dataSet.get(ctr)).get("x");
        	if (usesPhonetics) {
        		item.extraReading = (String)((HashMap)dataSet.get(ctr)).get("xr");
        	}
        	listItems.add(item);
        }
               
    	final ArrayList userList = new ArrayList();
    	final ArrayList conList = new ArrayList();
    	// Moves items whose picture name contains "a_con" after all others, keeping each group in
    	// its original order.
    	for (int ctr=0;ctr<listItems.size();ctr++) {
    		if (((ListItem)listItems.get(ctr)).path.contains("a_con")) {
    			conList.add((ListItem)listItems.get(ctr));
    		} else {
    			userList.add((ListItem)listItems.get(ctr));
    		}
    	}

    	for (int ctr=0;ctr<conList.size();ctr++) {
    		userList.add((ListItem)conList.get(ctr));
    	}
    	
    	cards = userList;
		
		// set size of views
		final int deviceHeight, deviceWidth;   
		// Sizes come from raw pixel metrics with integer maths, multiplying before dividing. For
		// example, 1080x2340 gives imageSize 270, halfThumbSize 135, iconSize 234, pictureHeight
		// 538, textHeightNormal 1053 and textHeightLarge 1123.
		final DisplayMetrics dm = getResources().getDisplayMetrics();
	    deviceHeight = dm.heightPixels;
	    deviceWidth = dm.widthPixels;
	    
	    imageSize = deviceWidth / 4;
		halfThumbSize = deviceWidth / 8;
		iconSize = deviceHeight / 10;
		pictureHeight = deviceHeight * 23 / 100;
		textHeightNormal = deviceHeight * 45 / 100;
		textHeightLarge = deviceHeight * 48 / 100;
    	
		// Every findViewById call below depends on this layout being set first.
		setContentView(R.layout.vc_demo);
		
		scrollView = (ScrollView)findViewById(R.id.scrollView);
		rootLayout = (RelativeLayout)findViewById(R.id.relLayout);
		goBackIcon = (ImageView)findViewById(R.id.iGoBack);
		volumeSeekBar = (SeekBar) findViewById(R.id.seekBar);
		nextButton = (Button)findViewById(R.id.bNext);
		textFormatIcon = (ImageView)findViewById(R.id.iTextFormat);
		switchViewIcon = (ImageView)findViewById(R.id.iSwitchViews);
		flipCardIcon = (ImageView)findViewById(R.id.iFlipCard);
		instructionLayout = (RelativeLayout)findViewById(R.id.rInst1);
		cardImage = (ImageView)findViewById(R.id.iImage);
		textLayout = (RelativeLayout)findViewById(R.id.rText);
		topText = (TextView)textLayout.findViewById(R.id.tTop);
		bottomText = (TextView)textLayout.findViewById(R.id.tBottom);

		listenIcon = (ImageView)findViewById(R.id.iListen);
		favoritesIcon = (ImageView)findViewById(R.id.iFavorites);
		nextIcon = (ImageView)findViewById(R.id.iNext);
		backIcon = (ImageView)findViewById(R.id.iBack);
		
		// Each row layout reuses the same child ids, so children are looked up inside their own
		// row and not from the activity.
		for (int ctr=0;ctr<cardRows.length;ctr++) {
			cardRows[ctr] = (RelativeLayout)findViewById(cardViewIds[ctr]);
			cardPics[ctr] = (ImageView)cardRows[ctr].findViewById(R.id.iPic);
			cardWords[ctr] = (TextView)cardRows[ctr].findViewById(R.id.tWord);
			speakerButtons[ctr] = (ImageView)cardRows[ctr].findViewById(R.id.bSpeaker);
			favoriteButtons[ctr] = (ImageView)cardRows[ctr].findViewById(R.id.bFavorite);
		}
		
		// set theme
		if (darkMode) {			

			// The four course types with a single-card view also restyle its text panel; the
			// others only colour the bars and backgrounds.
			if (courseType.equals("CourseV3") || courseType.equals("CourseV1")
					|| courseType.equals("CourseV4") || courseType.equals("Easy")) {
				getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
				getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
				scrollView.setBackgroundColor(getResources().getColor(R.color.grey_75));
				rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75));
				textLayout.setBackgroundResource(R.drawable.a_rt_r8p8_g60);
				topText.setTextColor(getResources().getColor(R.color.grey_3));
				bottomText.setTextColor(getResources().getColor(R.color.grey_5));
			} else {
				getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
				getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
				scrollView.setBackgroundColor(getResources().getColor(R.color.grey_60));
				rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75));
			}
			
		} else {
			
			if (courseType.equals("CourseV3") || courseType.equals("CourseV1")
					|| courseType.equals("CourseV4") || courseType.equals("Easy")) {
				getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
				getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
				scrollView.setBackgroundColor(getResources().getColor(R.color.grey_6));
				rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_6));
				textLayout.setBackgroundResource(R.drawable.a_rt_r8p4_wb98);
				topText.setTextColor(getResources().getColor(R.color.grey_60));
				bottomText.setTextColor(getResources().getColor(R.color.grey_40));
			} else {
				getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
				getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
				scrollView.setBackgroundColor(getResources().getColor(R.color.grey_7));
				rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_7));
			}
		}
		
		// close button in action bar
		goBackIcon.setOnClickListener(new DemoClickListener(this, 2));
		
		// flip cards in action bar
		flipCardIcon.setOnClickListener(new DemoClickListener(this, 3));
		
		// hide character readings if no phonetics or disable
		if (usesPhonetics) {
			if (appLanguage.equals("ar") || appLanguage.equals("hi")) {
				textFormatIcon.setImageResource(getResources().getIdentifier("mi_changelanguage_chs", "drawable", getPackageName()));	
			} else {
				textFormatIcon.setImageResource(getResources().getIdentifier("mi_changelanguage_"
						+appLanguage, "drawable", getPackageName()));	
			}			
			// The square background is picked by name from the romanOff state.
			textFormatIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(romanOff), "drawable", getPackageName()));
			textFormatIcon.setOnClickListener(new DemoClickListener(this, 4));
		} else {
			textFormatIcon.setVisibility(View.INVISIBLE);
		}
				
		// flip cards in action bar
		flipCardIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(userLangOff), "drawable", getPackageName()));			
		
		instructionLayout.setVisibility(View.INVISIBLE);
		setViewSize(listenIcon, iconSize, iconSize);	
		setViewSize(favoritesIcon, iconSize, iconSize);
		setViewSize(nextIcon, iconSize, iconSize);
		setViewSize(backIcon, iconSize, iconSize);
		setViewSize(cardImage, pictureHeight, pictureHeight);
		if (gridLayout) {
			textLayout.getLayoutParams().height = textHeightLarge;
		} else {
			textLayout.getLayoutParams().height = textHeightNormal;
		}
		// favoriteFlags is still empty here, so the favourite icon starts as an outline until the
		// refresh at the end of onCreate.
		showCurrentCard();
		
		// switch to demo view in action bar
		switchViewIcon.setOnClickListener(new DemoClickListener(this, 5));
		
		// navigation buttons
		backIcon.setOnClickListener(new DemoClickListener(this, 6));
		favoritesIcon.setOnClickListener(new DemoClickListener(this, 7));
		listenIcon.setOnClickListener(new DemoClickListener(this, 8));
		nextIcon.setOnClickListener(new DemoClickListener(this, 9));
						
		// This needs a string resource named "is_next_" plus the saved language code.
		String nextText = getString(getResources().getIdentifier("is_next_"+savedLanguage, "string", getPackageName()));
		nextButton.setText(" " +nextText +" \u2023 ");
        // Rows alternate between two colours by even or odd index, with a separate pair for dark
        // mode.
        for (int ctr=0;ctr<cardCount;ctr++) {
    			
        	if (ctr<cardCount) {
        		// set card color
        		if (darkMode) {
        			if (ctr%2 == 0) {
        				cardRows[ctr].setBackgroundColor(getResources().getColor(R.color.grey_60));
        			} else {
        				cardRows[ctr].setBackgroundColor(getResources().getColor(R.color.grey_75));
        			}
        		} else {
        			if (ctr%2 == 0) {
            			cardRows[ctr].setBackgroundColor(getResources().getColor(R.color.light_blue_300));
            		} else {
            			cardRows[ctr].setBackgroundColor(getResources().getColor(R.color.blue_x));
            		}
        		}
        		
        		// set text size and picture size
        		if (!gridLayout) {
        	        cardWords[ctr].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
        		} else {
        			cardWords[ctr].setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);
        		}
    			cardPics[ctr].requestLayout();
    			cardPics[ctr].getLayoutParams().height = imageSize;
    			cardPics[ctr].getLayoutParams().width = imageSize;
    			speakerButtons[ctr].requestLayout();
    			speakerButtons[ctr].getLayoutParams().height = halfThumbSize;
    			speakerButtons[ctr].getLayoutParams().width = halfThumbSize;
    			favoriteButtons[ctr].requestLayout();
    			favoriteButtons[ctr].getLayoutParams().height = halfThumbSize;
    			favoriteButtons[ctr].getLayoutParams().width = halfThumbSize;
    			// The tag keeps the row index as a String on the favourite button.
    			favoriteButtons[ctr].setTag(String.valueOf(ctr));
    			
    			// cards must hold at least cardCount items, because each row reads its card by
    			// index.
    			cardPics[ctr].setBackgroundResource(getResources().getIdentifier(((ListItem)cards.get(ctr)).path, 
        				"drawable", getPackageName()));             			    
    			setWordText(ctr);
    			// Speaker buttons start disabled.
    			speakerButtons[ctr].setEnabled(false);
    			
    			// set handlers
    			speakerButtons[ctr].setOnClickListener(new MenuClickListener(this, ctr, 1));
    			favoriteButtons[ctr].setOnClickListener(new MenuClickListener(this, ctr, 0));
    		} else {
    			cardRows[ctr].setVisibility(View.GONE);
    		}
        }
		
        // go to questions button
		nextButton.setOnClickListener(new DemoClickListener(this, 0));
        
		// For the single-card course types the switch icon reflects demoOff: demoOff true hides
		// the single-card controls and shows rows, otherwise the rows are hidden. Other types
		// always show rows.
		if (courseType.equals("CourseV3") || courseType.equals("CourseV1")
				|| courseType.equals("CourseV4") || courseType.equals("Easy")) {
			
			// set icon image 
			switchViewIcon.setBackgroundResource(getResources().getIdentifier(AppUtilsKt.getSquareIconName(!demoOff), "drawable", getPackageName()));
			
			if (demoOff) {
				hideNavControls();
			} else {
				hideCardViews();
			}
		} else {
			switchViewIcon.setVisibility(View.GONE);
			hideNavControls();
		}
		
		// Row hiding matches cardCount: CourseV3 shows 7 rows, Easy and the default games show 4,
		// and the rest show all 8.
		if (courseType.equals("CourseV3")) {
			cardRows[7].setVisibility(View.GONE);
		} else if (courseType.equals("CourseV1") || courseType.equals("CourseV4")) {
			// all rows stay visible
		} else if (courseType.equals("Easy")) {
			for (int ctr=0;ctr<cardRows.length;ctr++) {
				if (ctr>3) {
					cardRows[ctr].setVisibility(View.GONE);
				}   			
			}
		} else if (courseType.equals("WordPuzzle") || courseType.equals("MemoryGame") 
				|| courseType.equals("WriteQuiz")) {
			// all rows stay visible
		} else {
			for (int ctr=0;ctr<cardRows.length;ctr++) {
				if (ctr>3) {
					cardRows[ctr].setVisibility(View.GONE);
				}   			
			}			
		}
				
		// set inset padding listeners
		final int paddingLeft = rootLayout.getPaddingLeft();
		final int paddingTop = rootLayout.getPaddingTop();
		final int paddingRight = rootLayout.getPaddingRight();
		final int paddingBottom = rootLayout.getPaddingBottom();
		final InsetsPaddingListener listener = new InsetsPaddingListener(paddingLeft, paddingTop,
				paddingRight, paddingBottom, 11);
		ViewCompat.setOnApplyWindowInsetsListener(rootLayout, listener);
					
    	// Resets the list to exactly cardCount false entries so set() by row index works below.
    	if (favoriteFlags.size() > ZERO) {
			favoriteFlags.removeAll(favoriteFlags);
		} 
    	for (int ctr=0;ctr<cardCount;ctr++) {
    		favoriteFlags.add(ctr, false);
    	}
    	
    	// build favorites list
    	try {
    		final FavoritesDb db = new FavoritesDb(VCDemo.this);
    		db.open();
    		final ArrayList al = db.getFavorites();
    		db.close();
    		// Each stored favourite is compared with every shown card id; a match marks that row.
    		// An SQLite error leaves every flag false.
    		for (int ctr=0;ctr<al.size();ctr++) {
    			for (int ctr3=0;ctr3<cardCount;ctr3++) {
    				if (((ListItem)cards.get(ctr3)).id.equals(((FavoriteRecord)al.get(ctr)).langId)) {
    					favoriteFlags.set(ctr3, true);
    				}
    			}
    		}
		} catch (final SQLiteException xcpt) {
		}
		// Runs again now that the flags match the database, since showCurrentCard ran earlier with
		// an empty list.
		refreshFavoriteIcons();	    
	}
	
	/**
	 * Hides the Next button and the first cardCount rows with their children; rows past cardCount
	 * keep their current visibility.
	 */
	public final void hideCardViews() {
		for (int ctr=0;ctr<cardCount;ctr++) {
			nextButton.setVisibility(View.GONE);
			cardRows[ctr].setVisibility(View.GONE);
			cardPics[ctr].setVisibility(View.GONE);
			cardWords[ctr].setVisibility(View.GONE);
			speakerButtons[ctr].setVisibility(View.GONE);
			favoriteButtons[ctr].setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides every part of the single-card view, leaving only the row list.
	 */
	public final void hideNavControls() {
		instructionLayout.setVisibility(View.GONE);
		cardImage.setVisibility(View.GONE);
		textLayout.setVisibility(View.GONE);
		backIcon.setVisibility(View.GONE);
		favoritesIcon.setVisibility(View.GONE);
		listenIcon.setVisibility(View.GONE);
		nextIcon.setVisibility(View.GONE);
	}
	
	/**
	 * The view must already have layout params; the new size takes effect on the layout pass that
	 * requestLayout schedules.
	 */
	public static void setViewSize(final ImageView imgView, int height, int width) {
		imgView.requestLayout();
		imgView.getLayoutParams().height = height;
		imgView.getLayoutParams().width = width;
	}

	@Override
    public final void onPause() {
		
		// Releasing and nulling the pool here makes playCardSound back out of the activity if it
		// is called while paused.
		pauseIndex = 0;
		
		// release sound pool resources
        if (soundPool != null) {
        	soundPool.release();
            soundPool = null;
        }
        
		super.onPause();
    }
	
	@Override
    public final void onResume() {
		super.onResume();
		
		// A new pool is built on every resume, because onPause released the previous one.
		soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), 1);
		
		soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 5));
				
		for (int ctr=0;ctr<cardCount;ctr++) {
			if (cards.size() > 0) {
				// Each card's clip is found by treating its author field as a raw resource name;
				// when none exists the "a_correct" clip is loaded and soundLoaded is set to 0.
				if (getResources().getIdentifier(((ListItem)cards.get(ctr)).author, "raw", getPackageName()) != 0) {
    				soundIds[ctr] = soundPool.load(this, getResources().getIdentifier(((ListItem)cards.get(ctr)).author, "raw", getPackageName()), 1);
    				soundLoaded[ctr] = 1;
    			} else {
    				soundIds[ctr] = soundPool.load(this, getResources().getIdentifier("a_correct", "raw", getPackageName()), 1);
    				soundLoaded[ctr] = ZERO;
    			}
			}
		} 
		
		// Hardware volume keys now control the music stream that the seek bar reflects.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Any failure here is swallowed, leaving the seek bar without limits or a listener.
        try {
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, 1));
        } catch (final Exception xcp) {
        }
    	    	
    	// On API 34 and above the forward transition is set here instead of in openCourse.
    	if (Build.VERSION.SDK_INT>=34) {
    		ActivityTransitions.forwardTransitionDemo(this);
    	}
	}
}
