/*
 * Shows either one pinyin alphabet entry (text, picture, one sound) or a lesson on the five
 * Mandarin tones, choosing by the GAME_TYPE preference read in onCreate. onCreate reads the
 * preference and, in pinyin mode, the entry's strings from the intent extras. It then inflates one
 * of two layouts, binds only that layout's views, colours them for dark or light mode, sizes them
 * from the screen height, and attaches click and insets listeners. onResume builds a fresh
 * SoundPool, loads the needed clips into the public sound id fields and wires the volume bar.
 * onPause releases the pool, so clips are reloaded on every resume.
 */
package com.dalvivel.dalvivel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import app.quiz.ActivityTransitions;
import app.quiz.AlphabetZHClickListener;
import app.quiz.InsetsPaddingListener;
import app.quiz.QuizUtils;
import app.quiz.VolumeSeekBarListener;

import androidx.core.view.ViewCompat;

/**
 * Fields are public and are filled during onCreate and onResume. Which view fields are non-null
 * depends on gameType: pinyin mode fills rootLayout and the four text views, while any other value
 * fills scrollContainer and the tone views.
 */
public class VCAlphabetZH extends Activity {
	
	/**
	 * Read once in onCreate. Every later branch tests it against "ZH_PINYIN", and any other value
	 * selects the tone layout.
	 */
	public String gameType;
	public boolean darkMode;
	public SharedPreferences prefs;
	public static final int DEFAULT_OFFSET = 0;
	
	//GUI
	public int pictureSize,toneButtonSize,speakerSize,soundId;
	/**
	 * Null from onPause until the next onResume creates a new pool.
	 */
	public SoundPool soundPool;
	public ImageView backButton,speakerButton,pictureView,
		toneButton1,toneButton2,toneButton3,toneButton4,toneButton5;
	public ScrollView scrollContainer;
	public TextView pinyinView,nativeView,phoneticView,
		englishView,titleView,tone1Label,tone2Label,tone3Label,
		tone4Label,tone5Label;
	public RelativeLayout rootLayout;
	public SeekBar volumeBar = null;
	public AudioManager audioManager = null;
	/**
	 * Ids returned by SoundPool.load for the tone layout. They belong to the current pool only and
	 * are replaced on each resume.
	 */
	public int allTonesSoundId,tone1SoundId,tone2SoundId,tone3SoundId,
		tone4SoundId,tone5SoundId;
	/**
	 * Copied from intent extras in pinyin mode. sound and image are resource names resolved later
	 * with getIdentifier. Without extras they stay null.
	 */
	public String alphabet,chinese,phonetic,english,sound,image;
	public ImageView toneImage1,toneImage2,toneImage3,toneImage4,toneImage5;

	/**
	 * Runs the default back handling first, then picks the exit animation. API 34 and up delegate
	 * to ActivityTransitions, while older releases slide the new screen in from the left and this
	 * one out to the right.
	 */
	public final void onBackPressed()
	{
		super.onBackPressed();
		if (Build.VERSION.SDK_INT >= 34) { ActivityTransitions.backTransition(this); }
		else { overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right); }
	}
	@SuppressLint("SetTextI18n")
	public final void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which comes further down.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		prefs = getSharedPreferences("prefs_string",MODE_PRIVATE);
		darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
		// Falls back to "ZH_PINYIN" when no game type was stored, so the single-entry layout is
		// the default.
		gameType = prefs.getString("GAME_TYPE", "ZH_PINYIN");
		if (gameType.equals("ZH_PINYIN"))
		{
			Bundle extras = getIntent().getExtras();
			if(extras!=null)
			{
				alphabet = extras.getString("ALPHABET");
				chinese = extras.getString("CHINESE");
				phonetic = extras.getString("PHONETIC");
				english = extras.getString("ENGLISH");
				sound = extras.getString("SOUND");
				image = extras.getString("IMAGE");
			}
		}
		// Example with a 2400 px tall display: picture 600 px, tone buttons 200 px, speaker 240
		// px. Integer division drops any remainder.
		int contentHeight = getResources().getDisplayMetrics().heightPixels;
		pictureSize = contentHeight / 4;
		toneButtonSize = contentHeight / 12;
		speakerSize = contentHeight / 10;
		
		// The two layouts hold different view ids, so the findViewById calls below must match the
		// layout inflated here.
		if (gameType.equals("ZH_PINYIN"))
		{ setContentView(R.layout.z_zh_alp_view1); }
		else
		{ setContentView(R.layout.z_zh_alp_view2); }

		backButton = findViewById(R.id.iGoBack);
		volumeBar = findViewById(R.id.seekBar);
		speakerButton = findViewById(R.id.bSpeaker);
		// Only the chosen layout's views are looked up. The other branch's fields stay null, so
		// later code repeats the same gameType test before touching them.
		if (gameType.equals("ZH_PINYIN"))
		{
			rootLayout = findViewById(R.id.rLayout);
			pinyinView = findViewById(R.id.tPhonetic1);
			nativeView = findViewById(R.id.tNative);
			phoneticView = findViewById(R.id.tPhonetic2);
			englishView = findViewById(R.id.tEnglish);
			pictureView = findViewById(R.id.iPic);
		}
		else
		{
			scrollContainer = findViewById(R.id.scrollView); 
			toneImage1 = findViewById(R.id.iTone1);
			toneImage2 = findViewById(R.id.iTone2);
			toneImage3 = findViewById(R.id.iTone3);
			toneImage4 = findViewById(R.id.iTone4);
			toneImage5 = findViewById(R.id.iTone5);
			toneButton1 = findViewById(R.id.bTone1);
			toneButton2 = findViewById(R.id.bTone2);
			toneButton3 = findViewById(R.id.bTone3);
			toneButton4 = findViewById(R.id.bTone4);
			toneButton5 = findViewById(R.id.bTone5);
			titleView = findViewById(R.id.tTitle);
			tone1Label = findViewById(R.id.tTone1);
			tone2Label = findViewById(R.id.tTone2);
			tone3Label = findViewById(R.id.tTone3);
			tone4Label = findViewById(R.id.tTone4);
			tone5Label = findViewById(R.id.tTone5);
		}

		// Dark mode uses grey_75 bars and background with grey_3 text. Light mode uses grey_20
		// bars, a grey_6 background and grey_60 text. The header view gets a rounded background
		// drawable in both modes.
		if (gameType.equals("ZH_PINYIN"))
		{
			if (darkMode)
			{
				getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
				getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
				rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75));
				pinyinView.setBackgroundResource(R.drawable.a_rt_r8p8_g60);
				QuizUtils.setTextColorFromResource(this,R.color.grey_3,pinyinView);
				QuizUtils.setTextColorFromResource(this,R.color.grey_3,nativeView);
				QuizUtils.setTextColorFromResource(this,R.color.grey_3,phoneticView);
				QuizUtils.setTextColorFromResource(this,R.color.grey_3,englishView);
			}
			else
			{
				getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
				getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
				rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_6));
				pinyinView.setBackgroundResource(R.drawable.a_rt_r4p8_w98);
				QuizUtils.setTextColorFromResource(this,R.color.grey_60,pinyinView);
				QuizUtils.setTextColorFromResource(this,R.color.grey_60,nativeView);
				QuizUtils.setTextColorFromResource(this,R.color.grey_60,phoneticView);
				QuizUtils.setTextColorFromResource(this,R.color.grey_60,englishView);
			}
		}
		else
		{
			if (darkMode)
			{
				getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
				getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
				scrollContainer.setBackgroundColor(getResources().getColor(R.color.grey_75));
				titleView.setBackgroundResource(R.drawable.a_rt_r8p8_g60);
				QuizUtils.setTextColorFromResource(this,R.color.grey_3,titleView);
				QuizUtils.setTextColorFromResource(this,R.color.grey_3,tone1Label);
				QuizUtils.setTextColorFromResource(this,R.color.grey_3,tone2Label);
				QuizUtils.setTextColorFromResource(this,R.color.grey_3,tone3Label);
				QuizUtils.setTextColorFromResource(this,R.color.grey_3,tone4Label);
				QuizUtils.setTextColorFromResource(this,R.color.grey_3,tone5Label);
			}
			else
			{
				getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
				getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
				scrollContainer.setBackgroundColor(getResources().getColor(R.color.grey_6));
				titleView.setBackgroundResource(R.drawable.a_rt_r4p8_w98);
				QuizUtils.setTextColorFromResource(this,R.color.grey_60,titleView);
				QuizUtils.setTextColorFromResource(this,R.color.grey_60,tone1Label);
				QuizUtils.setTextColorFromResource(this,R.color.grey_60,tone2Label);
				QuizUtils.setTextColorFromResource(this,R.color.grey_60,tone3Label);
				QuizUtils.setTextColorFromResource(this,R.color.grey_60,tone4Label);
				QuizUtils.setTextColorFromResource(this,R.color.grey_60,tone5Label);
			}
		}

		if (gameType.equals("ZH_PINYIN"))
		{
			// The layout params object is changed in place after requestLayout. The new width and
			// height take effect on the pending layout pass.
			speakerButton.requestLayout();
			speakerButton.getLayoutParams().height = speakerSize;
			speakerButton.getLayoutParams().width = speakerSize;
			pictureView.requestLayout();
			pictureView.getLayoutParams().height = pictureSize;
			pictureView.getLayoutParams().width = pictureSize;
		}
		else
		{
			// In the tone layout the speaker button shares the smaller tone button size rather
			// than speakerSize.
			speakerButton.requestLayout();
			speakerButton.getLayoutParams().height = toneButtonSize;
			speakerButton.getLayoutParams().width = toneButtonSize;
			toneButton1.requestLayout();
			toneButton1.getLayoutParams().height = toneButtonSize;
			toneButton1.getLayoutParams().width = toneButtonSize;
			toneButton2.requestLayout();
			toneButton2.getLayoutParams().height = toneButtonSize;
			toneButton2.getLayoutParams().width = toneButtonSize;
			toneButton3.requestLayout();
			toneButton3.getLayoutParams().height = toneButtonSize;
			toneButton3.getLayoutParams().width = toneButtonSize;
			toneButton4.requestLayout();
			toneButton4.getLayoutParams().height = toneButtonSize;
			toneButton4.getLayoutParams().width = toneButtonSize;
			toneButton5.requestLayout();
			toneButton5.getLayoutParams().height = toneButtonSize;
			toneButton5.getLayoutParams().width = toneButtonSize;
		}
		if (gameType.equals("ZH_PINYIN"))
		{
			// Captures the container's padding from the inflated layout and passes it to
			// InsetsPaddingListener with a mode number: 3 for this layout, 4 for the scroll
			// container below.
			int intialLayoutLeftPadding = rootLayout.getPaddingLeft(); int intialLayoutTopPadding = rootLayout.getPaddingTop();
			int initialLayoutRightPadding = rootLayout.getPaddingRight(); int initialLayoutBottomPadding = rootLayout.getPaddingBottom();
			ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new InsetsPaddingListener(intialLayoutLeftPadding,intialLayoutTopPadding,initialLayoutRightPadding,initialLayoutBottomPadding,3));
		}
		else
		{
			int intialScrollContainerLeftPadding = scrollContainer.getPaddingLeft(); int intialScrollContainerTopPadding = scrollContainer.getPaddingTop();
			int initialScrollContainerRightPadding = scrollContainer.getPaddingRight(); int initialScrollContainerBottomPadding = scrollContainer.getPaddingBottom();
			ViewCompat.setOnApplyWindowInsetsListener(scrollContainer, new InsetsPaddingListener(intialScrollContainerLeftPadding,intialScrollContainerTopPadding,initialScrollContainerRightPadding,initialScrollContainerBottomPadding,4));
		}
		
		if (gameType.equals("ZH_PINYIN"))
		{
			// One- or two-character entries are padded with two spaces on each side, so "a"
			// becomes "  a  ". Entries longer than ten characters drop to 36 sp.
			if (alphabet.length() < 3)
			{ pinyinView.setText("  " + alphabet + "  "); }
			else
			{ pinyinView.setText(alphabet); }
			if (alphabet.length() > 10)
			{ pinyinView.setTextSize(36); }
			nativeView.setText(chinese);
			phoneticView.setText(phonetic);
			englishView.setText(english);
			// getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
			// leaves the view without a background.
			int imageId = getResources().getIdentifier(image, "drawable", getPackageName());
			pictureView.setBackgroundResource(imageId);
		}
		else
		{
			// The tone lesson uses fixed drawable names z_tone1 to z_tone5 and fixed text, with no
			// intent extras involved.
			toneImage1.setBackgroundResource(getResources().getIdentifier("z_tone1", "drawable", getPackageName()));
			toneImage2.setBackgroundResource(getResources().getIdentifier("z_tone2", "drawable", getPackageName()));
			toneImage3.setBackgroundResource(getResources().getIdentifier("z_tone3", "drawable", getPackageName()));
			toneImage4.setBackgroundResource(getResources().getIdentifier("z_tone4", "drawable", getPackageName()));
			toneImage5.setBackgroundResource(getResources().getIdentifier("z_tone5", "drawable", getPackageName()));
			titleView.setText("5 tones\nmā má mǎ mà ma");
			tone1Label.setText("mā - 妈 (mother)");
			tone2Label.setText("má - 蟆 (toad)");
			tone3Label.setText("mǎ - 马 (horse)");
			tone4Label.setText("mà - 骂 (scold)");
			tone5Label.setText("ma - 吗 (questionmark)");
		}

		// Each control gets its own AlphabetZHClickListener holding this activity and an index: 0
		// for back, 1 for the pinyin speaker, 2 for the tone-layout speaker, and 3 to 7 for tone
		// buttons one to five.
		backButton.setOnClickListener(new AlphabetZHClickListener(this, 0));	
		if (gameType.equals("ZH_PINYIN"))
		{
			speakerButton.setOnClickListener(new AlphabetZHClickListener(this, 1));
		}
		else
		{
			speakerButton.setOnClickListener(new AlphabetZHClickListener(this, 2));
			toneButton1.setOnClickListener(new AlphabetZHClickListener(this, 3));
			toneButton2.setOnClickListener(new AlphabetZHClickListener(this, 4));
			toneButton3.setOnClickListener(new AlphabetZHClickListener(this, 5));
			toneButton4.setOnClickListener(new AlphabetZHClickListener(this, 6));
			toneButton5.setOnClickListener(new AlphabetZHClickListener(this, 7));
		}
		// On API 34 and up the entry animation is applied through ActivityTransitions; older
		// releases get no explicit forward transition here.
		if (Build.VERSION.SDK_INT >= 34)
		{ ActivityTransitions.forwardTransition(this); }
	}
	/**
	 * A new pool is built on every resume because onPause releases the previous one. Sound ids
	 * from an earlier pool are overwritten here.
	 */
	public final void onResume()
	{
		super.onResume();
		soundPool = QuizUtils.createSoundPool(QuizUtils.createAudioAttributes(1, 1), 1);
		if (gameType.equals("ZH_PINYIN"))
		{
			// Resolves the raw clip named by the SOUND extra. load returns its id immediately,
			// with priority 1.
			int soundClip = getResources().getIdentifier(sound, "raw", getPackageName());
			soundId = soundPool.load(this, soundClip, 1);
		}
		else
		{
			// Six fixed raw clips are loaded, one with all tones and one per tone, each into its
			// matching id field.
			int allTonesClip = getResources().getIdentifier("tonesall", "raw", getPackageName());
			int tone1Clip = getResources().getIdentifier("tones1", "raw", getPackageName());
			int tone2Clip = getResources().getIdentifier("tones2", "raw", getPackageName());
			int tone3Clip = getResources().getIdentifier("tones3", "raw", getPackageName());
			int tone4Clip = getResources().getIdentifier("tones4", "raw", getPackageName());
			int tone5Clip = getResources().getIdentifier("tones5", "raw", getPackageName());
			allTonesSoundId = soundPool.load(this, allTonesClip, 1);
			tone1SoundId = soundPool.load(this, tone1Clip, 1);
			tone2SoundId = soundPool.load(this, tone2Clip, 1);
			tone3SoundId = soundPool.load(this, tone3Clip, 1);
			tone4SoundId = soundPool.load(this, tone4Clip, 1);
			tone5SoundId = soundPool.load(this, tone5Clip, 1);
		}
		// Routes the hardware volume keys to the music stream, the same stream the seek bar reads
		// and controls.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// Any exception while reading the audio service or setting up the bar is swallowed. The
		// activity keeps running with the bar left as inflated.
		try
		{
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// The bar's range matches the device's music stream steps, so its progress maps one to
			// one onto volume levels.
			volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			volumeBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, 0));
		}
		catch(Exception audioException)
		{ }
	}
	/**
	 * Releases the pool before the default pause handling and clears the field, so the null check
	 * guards against a repeated pause and onResume always starts from an empty pool.
	 */
	public final void onPause()
	{
		if (soundPool != null)
		{ soundPool.release(); soundPool = null; }
		super.onPause();
	}
}
