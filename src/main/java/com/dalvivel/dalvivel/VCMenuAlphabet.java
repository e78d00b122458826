/*
 * Shows an alphabet reference screen as an Android activity. On each resume it reads preferences,
 * picks an XML item list for the app language and script, sizes views from the screen, inflates a
 * language-specific grid layout and binds the items to it. Each item is a map from attribute name
 * to string, and the dialog methods read keys such as "a", "s", "p" and "x" by grid index to fill
 * popups and queue sounds. The SoundPool is created in onResume and released in onPause, so loads
 * and playback work only between those calls. Preferences also count instruction-dialog showings
 * and hold a quiz-entered flag that back navigation clears.
 */
package com.dalvivel.dalvivel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import app.resources.AppUtilsKt;

import androidx.appcompat.app.AlertDialog;

import androidx.core.view.ViewCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import app.util.XmlDataHelper;

import app.listeners.GridItemClickListener;

import app.quiz.AlphabetAdapter;
import app.quiz.MenuAlphabetClickListener;
import app.quiz.InsetsPaddingListener;
import app.quiz.QuizUtils;
import app.quiz.MenuClickListener;
import app.quiz.SoundLoadCounter;
import app.quiz.VolumeSeekBarListener;
import app.quiz.ActivityTransitions3;

/**
 * DiscouragedApi is suppressed because drawables, strings, raw sounds and XML files are all looked
 * up by name through getIdentifier.
 */
@SuppressLint("DiscouragedApi")
public class VCMenuAlphabet extends Activity
{
    public RelativeLayout rootLayout;

    /**
     * Null before the first onResume and after each onPause; every load and play path checks for
     * null first.
     */
    public SoundPool soundPool;
    /**
     * Sound IDs returned by SoundPool.load; playAlphabetSound treats 0 as "nothing loaded".
     */
    public int alphabetSoundId;
    public int letterSoundId;
    public int exampleSoundId;
    /**
     * Cleared before each new load in showAlphabetDialog; playAlphabetSound plays only while it is
     * true.
     */
    public boolean soundReady;
    public static final int defaultIndex = 0;

    public String languageCode;
    public String appLanguage;
    public String scriptType;
    public String quizType;
    public SharedPreferences prefs;

    /**
     * Pixel sizes derived from the display in computeSizes; they must be computed before any
     * dialog or layout code reads them.
     */
    public int closeButtonSize;
    public int quizButtonWidth;
    public int halfWidth;
    public int imageSize;
    public int textWidth;
    public int bubbleWidth;
    public int audioButtonSize;
    public int smallAudioSize;
    public int gridItemWidth;
    public int topMargin;

    public boolean largeLayout;
    public boolean darkMode;
    public boolean dalvivelMode;

    public Button quizButton;
    public ImageView formatButton;

    public AlertDialog dialog;
    public AlertDialog instructionDialog;

    public AlphabetAdapter adapter;
    public GridView gridView;
    /**
     * One map per "item" tag, attribute name to value, replaced on every loadAlphabet; dialogs
     * index into it by grid position.
     */
    public ArrayList<HashMap<String, String>> alphabetItems;
    public boolean usesPhonetics;
    /**
     * Passed to the adapter and used to choose the format button's background icon name.
     */
    public boolean showExtras;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before content is set; setContentView runs later, in
        // setupLayout during onResume, so this order holds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public final void onPause()
    {
//        Stop any sound and return its memory to OS
        if (soundPool != null)
        {
            // Releasing frees every loaded sound, and nulling the field makes the null checks skip
            // loads and playback until onResume builds a new pool.
            soundPool.release();
            soundPool = null;
        }
        // Dialogs are dismissed because onResume rebuilds the whole content view and creates fresh
        // dialogs.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        if(instructionDialog != null && instructionDialog.isShowing())
            instructionDialog.dismiss();
        super.onPause();
    }

    @Override
    public final void onResume()
    {
//        First, load current preferences
        super.onResume();
        // Must run before setupLayout, which reads appLanguage, usesPhonetics, largeLayout,
        // darkMode and alphabetItems, and whose computeSizes reads largeLayout.
        loadAlphabet();
//        sets sizes, inflates specific alphabet layout, sets up grid
        setupLayout();
//        Set up window insets
        int initialLeft = rootLayout.getPaddingLeft();
        // Padding is read only after setupLayout has set the content view, so the listener
        // receives the base padding of the freshly inflated layout.
        int initialTop = rootLayout.getPaddingTop();
        int initialRight = rootLayout.getPaddingRight();
        int initialBottom = rootLayout.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new InsetsPaddingListener(initialLeft, initialTop, initialRight, initialBottom, 17));

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        // A new pool is needed on every resume since onPause released the previous one; its
        // load-complete listener is a SoundLoadCounter built with this activity.
        soundPool = QuizUtils.createSoundPool(audioAttributes, 1);

//        Make SoundPool listener for OnResume
        soundPool.setOnLoadCompleteListener(new SoundLoadCounter(this, 10));

//        Ensure to adujst of music (not of calls)
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Syncs the seek bar's range and position to the current music volume; any exception is
        // swallowed so the screen still opens, leaving the bar unsynced.
        try
        {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, AudioManager.STREAM_MUSIC));
        }
        catch( Exception e ) { }

//        If QUIZ NOT ENTERED, might need instructional dialog
        boolean quizEntered = prefs.getBoolean("QUIZ_ENTERED", false);
        if( quizEntered == false )
        {
            // Reassigns prefs to the same "prefs_string" file that loadAlphabet opened.
            prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);

//        Get number of times the instructions were shown
            String ic_key = AppUtilsKt.getInstCountKey(quizType);
            // The count is stored per quiz type. The dialog appears only while it is below 3: a
            // stored 2 shows the dialog and saves 3, after which this branch never shows it for
            // that key again.
            int ic_value = prefs.getInt(ic_key, 0);

//        If under 3 times, show the dialog
            if( ic_value < 3 )
            {
//        Get proper instruction image, based on course
                String dis2 = AppUtilsKt.getInstAssetName(quizType, appLanguage);

//        Get the proper instruction text, based on course
                String dis3 = AppUtilsKt.getCourseFlagName(quizType, languageCode);

//        Increase ic count and save to file
                SharedPreferences.Editor spile = prefs.edit();
                // The count is incremented and committed synchronously before the dialog shows, so
                // the showing is recorded even if the user leaves at once.
                ic_value++;
                spile.putInt(ic_key, ic_value);
                spile.commit();

//        Inflate default dismiss dialog
                LayoutInflater inflaterI = getLayoutInflater();
                // Inflated without a parent because the dialog becomes the owner of the view.
                @SuppressLint("InflateParams") View viewI = inflaterI.inflate(R.layout.d_inst_image_text, null);
                RelativeLayout rLayoutI = viewI.findViewById(R.id.rLayoutI);
                ImageView iInst = viewI.findViewById(R.id.iInst);
                TextView tInst = viewI.findViewById(R.id.tInst);
                ImageView bDismissI = viewI.findViewById(R.id.bDismissI);

//        Dark version
                if (darkMode)
                {
                    rLayoutI.setBackgroundResource(R.drawable.a_rt_r16_g75);
                    tInst.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                    tInst.setTextColor(getResources().getColor(R.color.grey_3));
                }
//        Large
                if( largeLayout )
                    tInst.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);

//        Set values
                iInst.setBackgroundResource(getResources().getIdentifier(dis2, "drawable", getPackageName()));
                tInst.setText(getString(getResources().getIdentifier(dis3, "string",  getPackageName())));

//        Size
                int width = closeButtonSize;
                // The dismiss button is made square, a tenth of the screen height; changing the
                // existing params in place needs the layout request.
                bDismissI.requestLayout();
                bDismissI.getLayoutParams().height = width;
                bDismissI.getLayoutParams().width = width;

//        Create and show dialog
                instructionDialog = new AlertDialog.Builder(this).create();
                // Not cancelable, so back or outside taps do not close it; only the dismiss button
                // does.
                instructionDialog.setCancelable(false);
                instructionDialog.setView(viewI);
                instructionDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                instructionDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                instructionDialog.show();

//        Set dismiss click listener
                bDismissI.setOnClickListener(new MenuAlphabetClickListener(this, 11));
            }
        }

        // With false this does nothing below API 34; on 34 and later it hands off to
        // ActivityTransitions3.closeMenuAlphabet.
        overrideTransition(false);
    }

    /**
     * Stores the flag that onResume reads; while it is true the instruction dialog is skipped
     * entirely.
     */
    public final void setQuizEntered(boolean completed)
    {
        QuizUtils.savePreferenceBoolean(prefs,"QUIZ_ENTERED",completed);
    }

    /**
     * Plays only when the pool is alive (between onResume and onPause), loading has been marked
     * ready, and showAlphabetDialog stored a non-zero ID; otherwise it silently does nothing.
     */
    public static void playAlphabetSound(VCMenuAlphabet activity)
    {
        if (activity.soundPool != null && activity.soundReady)
        {
            if (activity.alphabetSoundId != 0)
            {
                activity.soundPool.play(activity.alphabetSoundId, 1, 1, 0, 0, 1);
            }
        }
    }

    /**
     * Walks the parser's event stream, turning each start tag named "item" into a map of its
     * attributes; other tags are ignored and nesting is flattened. For example, an item tag with
     * attributes a and s yields {a=…, s=…}. A parse or IO error ends the walk but keeps the maps
     * read so far, and the parser is always closed. A name with no XML resource fails in getXml
     * before the try.
     */
    public final ArrayList<HashMap<String, String>> loadXmlItems(String resourceName)
    {
//        Read the attributes of every "item" tag into a map
        ArrayList<HashMap<String, String>> exList = new ArrayList<>();
        XmlResourceParser parser = getResources().getXml(getResources().getIdentifier(resourceName, "xml", getPackageName()));
        try
        {
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT)
            {
                if (event == XmlPullParser.START_TAG && parser.getName().equals("item"))
                {
                    HashMap<String, String> map = new HashMap<>();
                    for (int i = 0; i < parser.getAttributeCount(); i++)
                    {
                        String attributeName = parser.getAttributeName(i);
                        String attributeValue = parser.getAttributeValue(i);
                        map.put(attributeName, attributeValue);
                    }
                    exList.add(map);
                }
                event = parser.next();
            }
        }
        catch (IOException | XmlPullParserException e)
        {
//            Keep the items read so far
        }
        finally
        {
            parser.close();
        }
        return exList;
    }

    /**
     * Reads language, script, layout and theme settings from preferences, then chooses the item
     * source. Japanese apps load hiragana or katakana through XmlDataHelper, or kanji through
     * loadXmlItems chosen by languageCode: "pt" gives kanji_search3, while an unlisted code such
     * as "nl" gives kanji_search1 and rewrites languageCode to "en" in memory only. Japanese with
     * any other script leaves an empty list; every other app language loads "alphabet".
     */
    public final void loadAlphabet()
    {
//        Initialize
        appLanguage =  getString(R.string.app_language);
        usesPhonetics =  AppUtilsKt.isYes(getString(R.string.uses_phonetics));

        prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
        // Defaults apply when a key is missing: "en", "hiragana", false for the flags and "0" for
        // the quiz type.
        languageCode = prefs.getString(getString(R.string.sp_keylang), "en");
        scriptType = prefs.getString(getString(R.string.key_ct), "hiragana");
        largeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
        dalvivelMode = prefs.getBoolean("DALVIVEL", false);
        darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
        quizType = prefs.getString(getString(R.string.key_qt), "0");

        getResources();
        alphabetItems = new ArrayList<>();

        if( appLanguage .equals("ja") )
        {
            if( scriptType.equals("hiragana") )
            {
                alphabetItems = XmlDataHelper.readItemMaps(this, "alphabet_hiragana");
            }
            else if( scriptType.equals("katakana") )
            {
                alphabetItems = XmlDataHelper.readItemMaps(this, "alphabet_katakana");
            }
            else if( scriptType.equals("kanji") )
            {
                if( languageCode.equals("es") || languageCode.equals("fr") || languageCode.equals("ru") )
                    alphabetItems = loadXmlItems("kanji_search2");

                else if( languageCode.equals("pt") || languageCode.equals("it") || languageCode.equals("de") )
                    alphabetItems = loadXmlItems("kanji_search3");

                else if( languageCode.equals("th") || languageCode.equals("vi") || languageCode.equals("in") )
                    alphabetItems = loadXmlItems("kanji_search4");

                else if( languageCode.equals("pl") )
                    alphabetItems = loadXmlItems("kanji_search5");

                else if( languageCode.equals("ko") || languageCode.equals("chs") || languageCode.equals("cht") )
                    alphabetItems = loadXmlItems("kanji_search1");

                else
                {
                    languageCode = "en";
                    alphabetItems = loadXmlItems("kanji_search1");
                }
            }
        }
        else
        {
            alphabetItems = XmlDataHelper.readItemMaps(this, "alphabet");
        }
    }

    /**
     * Integer division truncates. With a 1080 by 1920 portrait display: quiz button 486, half
     * width 540, image 432, text 324, bubble 270, audio 216, small audio 180, top margin 384,
     * close button 192, and grid item 270, or 216 when largeLayout is set. Metrics follow the
     * current orientation, so sizes are recomputed on every resume.
     */
    public final void computeSizes()
    {
//        Determine the width and height of the screen
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int height = metrics.heightPixels;
        int width = metrics.widthPixels;

//        Set all item sizes based on width
        quizButtonWidth = width * 45 / 100;
        halfWidth = width / 2;
        imageSize  = width * 4 / 10;
        textWidth = width * 3 / 10;
        bubbleWidth = width / 4;
        audioButtonSize = width / 5;
        smallAudioSize = width / 6;

//        These are based on height
        topMargin = height / 5;
        closeButtonSize = height / 10;
        if( largeLayout)
            gridItemWidth = audioButtonSize;
        else
            gridItemWidth = bubbleWidth;
    }

    public final void setupLayout()
    {
        computeSizes();
        // Unlisted languages use the English grid layout. Every layout must provide rLayout,
        // iGoBack, seekBar, iTextFormat and gridView; the ja, ko, th and vi layouts also need
        // bQuiz, and th also needs bTones.
        if( appLanguage.equals("fa") )
            setContentView(R.layout.z_alp_grid_fa);
        else if( appLanguage.equals("ja") )
            setContentView(R.layout.z_alp_grid_ja);
        else if( appLanguage.equals("ko") )
            setContentView(R.layout.z_alp_grid_ko);
        else if( appLanguage.equals("th") )
            setContentView(R.layout.z_alp_grid_th);
        else if( appLanguage.equals("vi") )
            setContentView(R.layout.z_alp_grid_vi);
        else
            setContentView(R.layout.z_alp_grid_en);

//        Set views that will always be active
        rootLayout = findViewById(R.id.rLayout);
        ImageView goBack = findViewById(R.id.iGoBack);
        volumeSeekBar = findViewById(R.id.seekBar);
        formatButton = findViewById(R.id.iTextFormat);

//        Set languages that use more than one type of text
        if( usesPhonetics)
        {
            // Arabic and Hindi reuse the "chs" icon; other languages build the name from the code,
            // so "ja" needs a drawable named mi_changelanguage_ja.
            if( appLanguage.equals("ar") || appLanguage.equals("hi") )
            {
                int textFormatIcon = getResources().getIdentifier("mi_changelanguage_chs", "drawable", getPackageName());
                formatButton.setImageResource(textFormatIcon);
            }
            else
            {
                int textFormatIcon = getResources().getIdentifier("mi_changelanguage_" + appLanguage, "drawable", getPackageName());
                formatButton.setImageResource(textFormatIcon);
            }

//          Set background
            int buttonBackground = getResources().getIdentifier(AppUtilsKt.getSquareIconName(showExtras),"drawable", getPackageName());
            formatButton.setBackgroundResource(buttonBackground);
            formatButton.setOnClickListener(new MenuAlphabetClickListener(this,8));
        }
        else
        {
//              Some languages have only one text alphabet, no need to show
            formatButton.setVisibility(View.GONE);
        }

//        Set background and status bar
        if (darkMode)
        {
            // Dark mode uses one grey for the bars and background; light mode uses separate
            // colours for the bars and the background.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75));
        }
        else
        {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.blue_x));
            getWindow().setStatusBarColor(getResources().getColor(R.color.blue_x));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.light_blue_300));
        }
//        Set go back button for all formats b4 load grid
        goBack.setOnClickListener(new MenuAlphabetClickListener(this,12));

//        Set language-specific buttons for korean, japanese, thai, and vnamese
        if( appLanguage.equals("ja") || appLanguage.equals("ko") || appLanguage.equals("th") || appLanguage.equals("vi") )
        {
//            Quiz button for korean, japanese, thai, and vnamese
            quizButton = findViewById(R.id.bQuiz);
            // The width is changed on the existing layout params, so a layout request is issued
            // for it to take effect.
            quizButton.requestLayout();
            quizButton.getLayoutParams().width = quizButtonWidth;
            // The suffix is a triangular bullet character.
            String prompt = "QUIZ \u2023";

            quizButton.setText(prompt);

            // Japanese and Korean get only the quiz action; Thai gets a tones button plus a quiz
            // button with a different code; Vietnamese relabels the quiz button as TONES.
            if (appLanguage.equals("ja") || appLanguage.equals("ko"))
                quizButton.setOnClickListener(new MenuAlphabetClickListener(this, 13));

            else if (appLanguage.equals("th"))
            {
                Button tonesButton = findViewById(R.id.bTones);
                tonesButton.requestLayout();
                tonesButton.getLayoutParams().width = quizButtonWidth;
                String prompt2 = "TONES \u2023";
                tonesButton.setText(prompt2);
                tonesButton.setOnClickListener(new MenuAlphabetClickListener(this,14));
                quizButton.setOnClickListener(new MenuAlphabetClickListener(this,15));

            }
            else if (appLanguage.equals("vi"))
            {
                quizButton.setText("TONES \u2023");
                quizButton.setOnClickListener(new MenuAlphabetClickListener(this,16));
            }
        }

//        Set up alphabet grid and adapter for all languages
        gridView = findViewById(R.id.gridView);

        // A new adapter is built on every resume because loadAlphabet replaces the item list and
        // settings each time.
        adapter = new AlphabetAdapter(this,  alphabetItems, largeLayout, appLanguage, scriptType, darkMode, showExtras);
        gridView.setAdapter( adapter );
        gridView.setOnItemClickListener(new GridItemClickListener(2, this));
    }

    /**
     * Assigned in onResume; the seek bar is found in setupLayout, which runs before the volume
     * sync that reads it.
     */
    public AudioManager audioManager = null;
    public SeekBar volumeSeekBar = null;


    /**
     * Index is a position in alphabetItems, whose map must hold "s" (raw sound name), "a"
     * (letter), "p" (drawable name or "no_image") and "x" (example). The sound loads
     * asynchronously, so soundReady is cleared until loading is reported.
     */
    public final void showAlphabetDialog(int index)
    {
//        Sound is not ready until it has loaded
        soundReady = false;
//        Set alphabet audio and display
        if (soundPool != null)
        {
            int drawID = getResources().getIdentifier((alphabetItems.get(index).get("s")), "raw", getPackageName());
            alphabetSoundId = soundPool.load(this, drawID, 1);
        }

//        INFLATE
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View viewD = inflater.inflate(R.layout.z_d_alp1, null);
        ImageView iExit = viewD.findViewById(R.id.iExit);
        TextView tAlphabet = viewD.findViewById(R.id.tAlphabet);
        ImageView iPic = viewD.findViewById(R.id.iPic);
        TextView tExample = viewD.findViewById(R.id.tExample);
        ImageView iAudio1 = viewD.findViewById(R.id.iAudio1);

//        SIZES
        int bigWidth = audioButtonSize;
        tAlphabet.requestLayout();
        tAlphabet.getLayoutParams().width = (textWidth *2);
        tExample.requestLayout();
        tExample.getLayoutParams().width = (textWidth *2);

        if (!largeLayout)
        {
            iPic.requestLayout();
            iPic.getLayoutParams().height = imageSize;
            iPic.getLayoutParams().width = imageSize;
        }
        else
        {
            iPic.requestLayout();
            iPic.getLayoutParams().height = textWidth;
            iPic.getLayoutParams().width = textWidth;
        }

        iAudio1.requestLayout();
        iAudio1.getLayoutParams().height = bigWidth;
        iAudio1.getLayoutParams().width = bigWidth;

//        TEXT
        if (!largeLayout)
        {
            tAlphabet.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60);
            tExample.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36);

        }
//        Large
        else
        {
            tAlphabet.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 100);
            tExample.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 50);
        }
        tAlphabet.setText( alphabetItems.get(index).get("a") );

//        IMAGE
        if( !(alphabetItems.get(index).get("p")).equals("no_image") )
            iPic.setBackgroundResource( getResources().getIdentifier(alphabetItems.get(index).get("p") , "drawable", getPackageName()));
        else
            iPic.setBackgroundResource(0);

        tExample.setText( alphabetItems.get(index).get("x"));

//        SHOW DIALOG
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(true);
        dialog.setView(viewD);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

//        SET CLICKS
        iAudio1.setOnClickListener(new MenuAlphabetClickListener(this, 17));
        iExit.setOnClickListener(new MenuAlphabetClickListener(this, 18));
    }

    public final void showDetailDialog(int index)
    {
        // A blank letter marks an empty grid cell; no dialog and no sound load happen for it.
        if ( (alphabetItems.get(index).get("a")).equals(""))
            return;
        // Katakana position 48 gets no letter sound loaded; every other item loads its "s" sound
        // into letterSoundId.
        if( ! (scriptType.equals("katakana") && index == 48) )
        {
//        Load audio button now, after click
            if (soundPool != null)
            {
                int drawID = getResources().getIdentifier((alphabetItems.get(index).get("s")), "raw", getPackageName());
                letterSoundId = soundPool.load(this, drawID, 1);
            }
        }
//        Example audio only when there is an example
        if ( !(alphabetItems.get(index).get("x")).equals("") && !appLanguage.equals("th") )
        {
            if (soundPool != null)
            {
                int drawID2 = getResources().getIdentifier((alphabetItems.get(index).get("s2")), "raw", getPackageName());
                exampleSoundId = soundPool.load(this, drawID2, 1);
            }
        }

//        INFLATE
        LayoutInflater inflater = getLayoutInflater();
        @SuppressLint("InflateParams") View viewD = inflater.inflate(R.layout.z_d_alp3, null);
        RelativeLayout rLayout = viewD.findViewById(R.id.rLayout);
        ImageView iExit = viewD.findViewById(R.id.iExit);
        LinearLayout lAlphabet = viewD.findViewById(R.id.lAlphabet);
        TextView tAlphabet = viewD.findViewById(R.id.tAlphabet);
        TextView tRoman = viewD.findViewById(R.id.tRoman);
        ImageView iAudio1 = viewD.findViewById(R.id.iAudio1);
        ImageView iPic = viewD.findViewById(R.id.iPic);
        TextView tExample = viewD.findViewById(R.id.tExample);
        ImageView iAudio2 = viewD.findViewById(R.id.iAudio2);

//        BACKGROUND
        if (darkMode)
        {
            rLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
            lAlphabet.setBackgroundResource(R.drawable.a_rt_r16p16_g60);
            tExample.setBackgroundResource(R.drawable.a_rt_r16p4_g60);
            tAlphabet.setTextColor(getResources().getColor(R.color.grey_3));
            tRoman.setTextColor(getResources().getColor(R.color.grey_3));
            tExample.setTextColor(getResources().getColor(R.color.grey_3));

        }
        else
        {
            rLayout.setBackgroundResource(R.drawable.a_rt_r16_bx);
            lAlphabet.setBackgroundResource(R.drawable.a_rt_r16p16_w98);
            tExample.setBackgroundResource(R.drawable.a_rt_r16p4_w98);
            tAlphabet.setTextColor(getResources().getColor(R.color.grey_60));
            tRoman.setTextColor(getResources().getColor(R.color.grey_60));
            tExample.setTextColor(getResources().getColor(R.color.grey_60));
        }
//        SIZES

        int bubbleWidth2 = bubbleWidth;

        lAlphabet.requestLayout();
        // Twice the bubble width is half the screen, 540 px on a 1080 px display; both audio
        // buttons use the small size, 180 px there.
        lAlphabet.getLayoutParams().width = (bubbleWidth2 * 2);

        tExample.requestLayout();
        tExample.getLayoutParams().width = (textWidth *2);

//        IMAGE
        if( !largeLayout )
        {
            iPic.requestLayout();
            iPic.getLayoutParams().height = imageSize;
            iPic.getLayoutParams().width = imageSize;
        }
        else
        {
            iPic.requestLayout();
            iPic.getLayoutParams().height = textWidth;
            iPic.getLayoutParams().width = textWidth;
        }

//        AUDIO BUTTONS
        iAudio1.requestLayout();
        iAudio1.getLayoutParams().height = smallAudioSize;
        iAudio1.getLayoutParams().width = smallAudioSize;

        iAudio2.requestLayout();
        iAudio2.getLayoutParams().height = smallAudioSize;
        iAudio2.getLayoutParams().width = smallAudioSize;

//        TEXT
        if (!largeLayout)
        {
            tAlphabet.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 80);
            tRoman.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);
            tExample.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24);

        }
//                Large
        else
        {
            tAlphabet.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 120);
            tRoman.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
            tExample.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
        }

        tAlphabet.setText(alphabetItems.get(index).get("a"));

//        Need two text location when key phonetics, otherwise just show key
        if (appLanguage.equals("ja") || appLanguage.equals("th"))
            tRoman.setText(alphabetItems.get(index).get("r") + "\n");

        else
            tRoman.setText(alphabetItems.get(index).get("r2") + "\n" + alphabetItems.get(index).get("r") + "\n");

        // With no example, the picture, example text and second audio button are all hidden, which
        // matches the listener guard below.
        if ((alphabetItems.get(index).get("x")).equals(""))
        {
            iPic.setVisibility(View.GONE);
            tExample.setVisibility(View.GONE);
            iAudio2.setVisibility(View.GONE);
        }
        else
        {
            if (appLanguage.equals("th"))
            {
                if ((alphabetItems.get(index).get("p")).equals(""))
                    iPic.setVisibility(View.GONE);
                else
                    iPic.setBackgroundResource(getResources().getIdentifier((alphabetItems.get(index).get("p")), "drawable", getPackageName()));

                // Thai shows the example, its romanization and the "e" value in parentheses on
                // three lines; its picture is hidden when "p" is blank.
                tExample.setText((alphabetItems.get(index).get("x")) + "\n" + (alphabetItems.get(index).get("xr")) + "\n(" + (alphabetItems.get(index).get("e")) + ")");
                iAudio2.setVisibility(View.GONE);
            }
            else
            {
                iPic.setBackgroundResource(getResources().getIdentifier((alphabetItems.get(index).get("p")), "drawable", getPackageName()));
                if (appLanguage.equals("ja"))
                    tExample.setText((alphabetItems.get(index).get("x")) + "\n" + (alphabetItems.get(index).get("xr")).toUpperCase());
                else
                    tExample.setText(( alphabetItems.get(index).get("x")) + "\n" + (alphabetItems.get(index).get("xr")) );
            }
        }
//        SHOW DIALOG
        dialog = new AlertDialog.Builder(this).create();
        dialog.setCancelable(true);
        dialog.setView(viewD);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

//        SET CLICK LISTENERS
        iAudio1.setOnClickListener(new MenuClickListener(this, index, 2));
        // iAudio2 gets a listener only when an example exists, the same case in which it stays
        // visible.
        if (!(alphabetItems.get(index).get("x")).equals(""))
            iAudio2.setOnClickListener(new MenuAlphabetClickListener(this, 2));

        iExit.setOnClickListener(new MenuAlphabetClickListener(this, 3));
    }

    /**
     * Below API 34 only entering animates, through overridePendingTransition with slide-in-right;
     * from API 34 entering does nothing and leaving is handed to ActivityTransitions3.
     */
    public final void overrideTransition( boolean enter )
    {

        if( enter )
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            { /* Nothing to do on this version */ }
            else
            {
                overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
            }
        }
        else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            {
                ActivityTransitions3.closeMenuAlphabet(this);
            }
        }
    }
    @Override
    public final void onBackPressed()
    {
        // Clearing the flag first lets the next resume of this screen show instructions again, if
        // the per-quiz count is still below 3.
        setQuizEntered(false);
        super.onBackPressed();

        // The transition is applied after super.onBackPressed has started finishing: slide-in-left
        // below API 34, and ActivityTransitions3.openMenuAlphabet from API 34.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
        {
            ActivityTransitions3.openMenuAlphabet(this);
        }
        else
        {
            overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
        }
    }
}
