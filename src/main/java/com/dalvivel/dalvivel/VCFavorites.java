/*
 * Shows the saved favorites list and lets the user pick one entry, play its sound or delete it.
 * onCreate reads the preferences, loads the favorites and builds a parallel list of "false"
 * selection flags. It then sizes and colours the views and hands both lists to a FavoritesAdapter.
 * onItemClick records the chosen row id, file name and position, loads that sound and enables the
 * buttons, which onClick then acts on. onResume builds a new SoundPool each time and onPause
 * releases it, so a selected sound is reloaded after every resume.
 */
package com.dalvivel.dalvivel;

import app.data.FavoritesDb;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import app.quiz.ActivityTransitions;
import app.quiz.FavoriteRecord;
import app.quiz.FavoritesAdapter;
import app.quiz.InsetsPaddingListener;
import app.quiz.LangTableHelper;
import app.quiz.QuizUtils;
import app.quiz.SoundLoadCounter;
import app.quiz.VolumeSeekBarListener;

public class VCFavorites extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
  /**
   * Set to 0 in the static block; compared with getIdentifier results, which are 0 when no
   * resource of that name exists, and with the ID from SoundPool.load.
   */
  public static final int zeroValue;
  public FavoritesAdapter favoritesAdapter;
  public ImageView goBackButton;
  public ImageView deleteButton;
  public ImageView listenButton;
  public ListView favoritesList;
  public RelativeLayout rootLayout;
  public ArrayList favorites;
  public ArrayList selectedFlags;

  public boolean darkMode;
  public boolean largeLayout;
  public boolean romanizationOff;
  public boolean soundReady;

  public int streamId;
  public int selectedPosition;
  public int buttonSize;

  public long selectedRow;

  public String selectedFile;
  public String appLanguage;
  public String usesPhonetics;
  public String languageCode;

  public SoundPool soundPool;
  public SharedPreferences prefs;
  public AudioManager audioManager = null;
  public SeekBar volumeBar = null;

  static {
    zeroValue = 0;
  }

  /**
   * Sets the bar's range to the music stream's maximum and its position to the current volume. Any
   * exception is swallowed, leaving the bar unconfigured. It runs in onCreate after setContentView
   * has found volumeBar, and again in each onResume.
   */
  public final void initVolumeBar() {
    try {
      AudioManager manager = audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
      volumeBar.setMax(manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
      volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
      volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, 2));
    } catch (Exception e) {
    }
  }

  @Override
  public final void onBackPressed() {
    super.onBackPressed();
    // On API 34 and up ActivityTransitions supplies the back animation; below that the
    // slide-in-left and slide-out-right pair is applied to the closing activity.
    if (Build.VERSION.SDK_INT >= 34) {
      ActivityTransitions.backTransitionFavorites(this);
    } else {
      overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
    }
  }

  /**
   * Purpose: Tell Android what the app has to do when a button has been clicked.
   */
  @Override
  public void onClick(View v) {

    switch (v.getId()) {

      // The delete button is only enabled after an item click and is disabled again below, so
      // selectedRow and selectedPosition always refer to a clicked entry.
      case R.id.bDelete:

        try {
          LangTableHelper db = new LangTableHelper(this, "lang_database", null, 1);
          SQLiteDatabase SQLITEDATABASE = db.getWritableDatabase();
          // Deletes the database row whose row column equals the selected id, then removes the
          // same index from both lists so favorites and selectedFlags stay aligned with the
          // adapter.
          SQLITEDATABASE.delete("lang_table", "row=" + selectedRow, null);
          SQLITEDATABASE.close();
          favorites.remove(selectedPosition);
          selectedFlags.remove(selectedPosition);
          favoritesAdapter.notifyDataSetChanged();
        } catch (SQLiteException e) {
        }
        // These lines sit outside the try, so both buttons are greyed out and disabled even when
        // the delete throws.
        listenButton.setEnabled(false);
        deleteButton.setEnabled(false);
        listenButton.setBackgroundResource(R.drawable.a_circle_g);
        deleteButton.setBackgroundResource(R.drawable.a_circle_g);
        break;

      case R.id.bListen:

        if (soundReady) {
          // streamId holds the ID returned by SoundPool.load, which is the value play expects. If
          // it is still 0, a message is shown instead of playing.
          if (streamId != zeroValue) {
            soundPool.play(streamId, 1.0f, 1.0f, 0, 0, 1.0f);
          } else {
            Toast.makeText(getApplicationContext(), getString(R.string.contact_dev),
              Toast.LENGTH_LONG).show();
          }
        }
        break;

      case R.id.iGoBack:

        // Reuses onBackPressed so the back arrow gets the same transition as the system back
        // action.
        onBackPressed();
    }
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    appLanguage = getString(R.string.app_language);
    usesPhonetics = getString(R.string.uses_phonetics);
    prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
    languageCode = prefs.getString(getString(R.string.sp_keylang), "en");
    darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
    largeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);

    // When the language has no phonetics, romanizationOff is forced true and the stored preference
    // is ignored.
    if (usesPhonetics.equals("yes")) {
      romanizationOff = prefs.getBoolean(getString(R.string.roman_off), false);
    } else {
      romanizationOff = true;
    }

    try {
      FavoritesDb favorites_db = new FavoritesDb(this);
      favorites_db.open();
      favorites = favorites_db.getFavorites();
      favorites_db.close();
      selectedFlags = new ArrayList();
      // One "false" string per favorite; index i of selectedFlags belongs to index i of favorites.
      for (int i = 0; i < favorites.size(); i++) {
        selectedFlags.add("false");
      }

    } catch (SQLiteException e) {
    }

    DisplayMetrics dm = getResources().getDisplayMetrics();
    int screenWidth = dm.widthPixels;
    // On a 1080-px-wide screen step is 216 px for the delete and listen buttons, and buttonSize is
    // 135 px.
    int step = screenWidth / 5;
    this.buttonSize = screenWidth / 8;

    setContentView(R.layout.list_favs);
    rootLayout = (RelativeLayout) findViewById(R.id.rLayout);
    goBackButton = (ImageView) findViewById(R.id.iGoBack);
    volumeBar = (SeekBar) findViewById(R.id.seekBar);
    deleteButton = (ImageView) findViewById(R.id.bDelete);
    listenButton = (ImageView) findViewById(R.id.bListen);
    final TextView noDataTextView = (TextView) findViewById(R.id.tNoFavs);
    favoritesList = (ListView) findViewById(R.id.listView1);
    deleteButton.setEnabled(false);
    listenButton.setEnabled(false);

    // The large layout only enlarges the back button and the volume bar's height; the delete and
    // listen buttons are sized by step in every layout.
    if (largeLayout) {
      goBackButton.requestLayout();
      goBackButton.getLayoutParams().height = this.buttonSize;
      goBackButton.getLayoutParams().width = this.buttonSize;
      volumeBar.requestLayout();
      volumeBar.getLayoutParams().height = this.buttonSize;
    }

    deleteButton.requestLayout();
    deleteButton.getLayoutParams().height = step;
    deleteButton.getLayoutParams().width = step;
    listenButton.requestLayout();
    listenButton.getLayoutParams().height = step;
    listenButton.getLayoutParams().width = step;

    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    initVolumeBar();
    favoritesList.setDividerHeight(zeroValue);

    if (favorites.size() > 0) {
      // The adapter is given references to this activity's own favorites and selectedFlags lists,
      // so edits made in onClick and onItemClick appear after notifyDataSetChanged.
      FavoritesAdapter adapter = new FavoritesAdapter();
      adapter.favorites = this;
      adapter.items = favorites;
      adapter.sortMode = usesPhonetics;
      adapter.romajiFirst = romanizationOff;
      adapter.language = appLanguage;
      adapter.itemTypes = selectedFlags;
      adapter.large = darkMode;
      favoritesAdapter = adapter;
      favoritesList.setAdapter(adapter);
      favoritesList.setOnItemClickListener(this);
      noDataTextView.setVisibility(View.INVISIBLE);

    } else {
      // The empty-list message is chosen by language code, so "en" reads the string resource
      // is_no_fav_en.
      noDataTextView
        .setText(getString(getResources().getIdentifier("is_no_fav_" + languageCode, "string", getPackageName())));
      favoritesList.setVisibility(View.INVISIBLE);
    }

    if (darkMode) {
      getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
      getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
      rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75));
      favoritesList.setBackgroundColor(getResources().getColor(R.color.grey_75));
    } else {
      getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
      getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
      rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_7));
      favoritesList.setBackgroundColor(getResources().getColor(R.color.light_blue_300));
    }

    deleteButton.setOnClickListener(this);
    goBackButton.setOnClickListener(this);
    listenButton.setOnClickListener(this);

    // Edge-to-edge insets handling

    int initialLeft = rootLayout.getPaddingLeft();
    // Records the layout's own padding so InsetsPaddingListener can apply the window insets on top
    // of it.
    int initialTop = rootLayout.getPaddingTop();
    int initialRight = rootLayout.getPaddingRight();
    int initialBottom = rootLayout.getPaddingBottom();

    InsetsPaddingListener listener = new InsetsPaddingListener(initialLeft, initialTop, initialRight, initialBottom, 13);

    RelativeLayout v = rootLayout;
    ViewCompat.setOnApplyWindowInsetsListener(v, listener);

    if (Build.VERSION.SDK_INT >= 34) {
      ActivityTransitions.forwardTransitionFavorites(this);
    }

  }

  @Override
  public final void onItemClick(AdapterView parent, View view, int position, long id) {

    listenButton.setBackgroundResource(R.drawable.a_circle_g);
    listenButton.setEnabled(false);
    // rowId is stored as a string and parsed here; a non-numeric value throws
    // NumberFormatException.
    selectedRow = Long.parseLong(((FavoriteRecord) favorites.get(position)).rowId);
    selectedFile = ((FavoriteRecord) favorites.get(position)).fileName;
    // Loads the sound only when a raw resource with the file name exists; soundReady is cleared
    // before the load starts.
    if (getResources().getIdentifier(selectedFile, "raw", this.getPackageName()) != zeroValue) {
      soundReady = false;
      streamId = soundPool.load(this, getResources().getIdentifier(selectedFile, "raw", this.getPackageName()), 1);
    }

    selectedPosition = position;

    // Flips the clicked row's flag, so clicking the same row twice returns it to "false"; other
    // rows keep their flags.
    if (((String) selectedFlags.get(selectedPosition)).equals("false")) {
      selectedFlags.set(position, "true");
    } else {
      selectedFlags.set(position, "false");
    }

    favoritesAdapter.notifyDataSetChanged();

    // Listen is disabled at the start of the click and enabled again only here, after the
    // selection is recorded.
    listenButton.setEnabled(true);
    deleteButton.setEnabled(true);
    listenButton.setBackgroundResource(R.drawable.a_circle_o);
    deleteButton.setBackgroundResource(R.drawable.a_circle_p);
  }

  @Override
  public final void onPause() {
    if (soundPool != null) {
      // Nulling the field after release makes the next onResume build a fresh pool; IDs loaded
      // into the released pool cannot be used with the new one.
      soundPool.release();
      soundPool = null;
    }
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
    soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), 1);
    soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 7));
    // Reloads the last selected file into the new pool so Listen still works after the activity
    // returns to the foreground.
    if (selectedFile != null) {
      int resId = getResources().getIdentifier(selectedFile, "raw", getPackageName());
      if (resId != zeroValue) {
        soundReady = false;
        streamId = soundPool.load(this, resId, 1);
      }
    }
    setVolumeControlStream(AudioManager.STREAM_MUSIC);
    // Re-reads the stream volume because it may have changed while the activity was paused.
    initVolumeBar();
  }
}
