/*
 * Builds a settings screen whose state lives in the "prefs_string" shared preferences. onCreate
 * reads the stored flags and language, binds the views, styles them for dark mode and text size,
 * and makes this activity the click listener for every control. onClick routes each tap: a
 * language button goes through selectLanguage, which stores the code and then calls updateLabels
 * and updateButtonStates to relabel the texts and move the highlight. The switches and reset
 * buttons commit their own keys at once. Fields such as selectedLanguage, romanOff and answersOff
 * are shared by these methods and track what was last written.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.silvermoonapps.learnchineselanguageguide.R;

import app.quiz.ActivityTransitions3;
import app.quiz.InsetsPaddingListener;
import app.quiz.VolumeSeekBarListener;
import app.resources.AppUtilsKt;

public class VCSettings extends Activity implements View.OnClickListener {
    /**
     * Value written to a grid width key by the reset buttons, alongside a grid and height of 3.
     */
    public static final int UNSET = 0;

    //SHARED PREFERENCE VALUES
    public SharedPreferences prefs;
    public String pageGridKey,pageGridWidthKey,pageGridHeightKey;
    /**
     * Read only for ja, ko and chs app languages; for any other build these three fields stay
     * null.
     */
    public String pageGridKey2,pageGridWidthKey2,pageGridHeightKey2;
    /**
     * The roman keys are assigned only when the app uses phonetics, and the iRom branch of onClick
     * writes through them.
     */
    public String languageKey,romanSetKey,romanSetKey2,romanSetPKey,romanOffKey;
    public String appLanguage;
    /**
     * Turning the roman switch off sets romanSetting to 2 and romanSettingAlt to 0. Turning it on
     * restores romanSetting from romanSettingDefault and sets romanSettingAlt to 1.
     */
    public int romanSetting;
    public int romanSettingAlt;
    public int romanSettingDefault;
    public boolean usesPhonetics;
    public String selectedLanguage;
    public boolean answersOff,largeTextLayout,darkMode;
    public boolean romanOff;
    /**
     * Parallel to languageCodes and languageButtonIds: index i gives the label of button i and the
     * code selected when it is tapped. Both arrays need at least 28 entries, since the loops index
     * them with every button position.
     */
    public String[] userLanguageNames;
    public String[] languageCodes;

    //AUDIOMANAGER AND VOLUME CONTROLS
    public AudioManager audioManager = null;
    /**
     * Its range and position are set in music-stream volume steps in onCreate.
     */
    public SeekBar volumeSeekBar = null;

    //USER LANGUAGE BUTTONS
    public final int[] languageButtonIds = {
            R.id.b1, R.id.b2, R.id.b3, R.id.b4, R.id.b5,
            R.id.b6, R.id.b7, R.id.b8, R.id.b9, R.id.b10,
            R.id.b11, R.id.b12, R.id.b13, R.id.b14, R.id.b15,
            R.id.b16, R.id.b17, R.id.b18, R.id.b19, R.id.b20,
            R.id.b21, R.id.b22, R.id.b23, R.id.b24, R.id.b25,
            R.id.b26, R.id.b27, R.id.b28
    };
    /**
     * Filled in onCreate in the same order as languageButtonIds, so position i is the same
     * on-screen button in both arrays. The length 28 must match the ids and the 28 language cases
     * in onClick.
     */
    public final Button[] languageButtons = new Button[28];

    //LAYOUT COMPONENTS
    public ScrollView scrollView;
    public ImageView downloadImage,answersSwitch,romanSwitch,goBackImage;
    public TextView downloadText,answersText,romanText;
    public Button resetButton,resetButton2,resetAllButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // appLanguage comes from resources and is fixed for the build, while selectedLanguage
        // below is the user's stored choice. The two are checked separately throughout.
        appLanguage = getString(R.string.app_language);
        usesPhonetics = AppUtilsKt.isYes(getString(R.string.uses_phonetics));
        pageGridKey = getString(R.string.sp_keypg);
        pageGridWidthKey = getString(R.string.sp_keypgw);
        pageGridHeightKey = getString(R.string.sp_keypgh);
        languageKey = getString(R.string.sp_keylang);
        userLanguageNames = getResources().getStringArray(R.array.user_languages);
        languageCodes = getResources().getStringArray(R.array.language_codes);
        // Every write in this class uses the same file name, so these reads see earlier commits.
        prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
        answersOff = prefs.getBoolean(getString(R.string.answers_off),false);
        largeTextLayout = prefs.getBoolean(getString(R.string.sp_lgelayout),false);
        // Defaults to "en" when nothing is stored under the language key.
        selectedLanguage = prefs.getString(getString(R.string.sp_keylang),"en");
        romanOff = prefs.getBoolean(getString(R.string.roman_off),false);
        darkMode = prefs.getBoolean(getString(R.string.dark_mode),false);
        prefs.getBoolean("NOTIFICATIONS_ON", false);

        // romanOff is read again here through romanOffKey, which is the same key as the earlier
        // read, so its value does not change.
        if(usesPhonetics) {
            romanOffKey = getString(R.string.roman_off);
            romanSetKey = getString(R.string.sp_keyrs);
            romanSetKey2 = getString(R.string.sp_keyrs2);
            romanSetPKey = getString(R.string.sp_keyrsp);
            romanOff = prefs.getBoolean(romanOffKey,false);
            romanSetting = prefs.getInt(romanSetKey,0);
            romanSettingAlt = prefs.getInt(romanSetKey2,1);
            romanSettingDefault = prefs.getInt(romanSetPKey,0);
        }

        // The second grid keys exist only for these three app languages, and the bReset2 handler
        // depends on them being assigned here.
        if(appLanguage.equals("ja") || appLanguage.equals("ko") ||appLanguage.equals("chs")){
            pageGridKey2 = getString(R.string.sp_keypg2);
            pageGridWidthKey2 = getString(R.string.sp_keypgw2);
            pageGridHeightKey2 = getString(R.string.sp_keypgh2);
        }

        // Fall back to the first language code when none has been stored
        if(selectedLanguage.equals("0")) {
            selectedLanguage = languageCodes[0];
        }

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;

        // Views can be looked up only after the layout is set.
        setContentView(R.layout.vc_settings);
        scrollView = findViewById(R.id.scrollView);
        goBackImage =  findViewById(R.id.iGoBack);
        volumeSeekBar = findViewById(R.id.seekBar);

        downloadImage = findViewById(R.id.iDWN);
        answersSwitch = findViewById(R.id.iAP);
        romanSwitch = findViewById(R.id.iRom);

        downloadText = findViewById(R.id.tDWN);

        answersText = findViewById(R.id.tAP);
        romanText = findViewById(R.id.tRom);

        for(int i = 0; i < languageButtonIds.length; i++) {
            languageButtons[i] = findViewById(languageButtonIds[i]);
        }

        resetAllButton = findViewById(R.id.bResetAll);
        resetButton = findViewById(R.id.bReset);
        resetButton2 = findViewById(R.id.bReset2);

        // In dark mode the bars and background use grey_75 and the labels use grey_3. Otherwise
        // the bars use grey_20, the background grey_6 and the labels grey_60.
        if(darkMode){
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
            scrollView.setBackgroundColor(getResources().getColor(R.color.grey_75));
            answersText.setTextColor(getResources().getColor(R.color.grey_3));
            romanText.setTextColor(getResources().getColor(R.color.grey_3));
        }
        else{
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
            scrollView.setBackgroundColor(getResources().getColor(R.color.grey_6));
            answersText.setTextColor(getResources().getColor(R.color.grey_60));
            romanText.setTextColor(getResources().getColor(R.color.grey_60));
        }

        // Text sizes in dp: 24 for the reset buttons and labels and 26 for the language buttons,
        // or 30 and 36 with the large text layout.
        if(!largeTextLayout){
            resetButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
            resetButton2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
            resetAllButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
            answersText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);
            romanText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,24);

            for(int i=0; i<languageButtons.length; i++) {
                languageButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP,26);
            }
        }
        else{
            resetButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
            resetButton2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
            resetAllButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
            answersText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);
            romanText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,30);

            for(int i=0; i<languageButtons.length; i++) {
                languageButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_DIP,36);
            }
        }
        // The switch image mirrors the stored flag; onClick flips the two together.
        if(answersOff) {
            answersSwitch.setImageResource(R.drawable.a_switchoff);
        }
        else {
            answersSwitch.setImageResource(R.drawable.a_switchon);
        }
        // Both need selectedLanguage and the bound views. updateLabels throws
        // Resources.NotFoundException when a name such as is_rall_ plus the code is missing,
        // because getIdentifier then returns 0.
        updateButtonStates();
        updateLabels();
        // Any failure here is swallowed so the screen still opens, and the seek bar is then left
        // unconfigured. The bar counts music-stream steps: for example, a maximum of 15 with a
        // current level of 7 puts the thumb near the middle.
        try {
            audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
            volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this, 6));
        }catch (Exception ignored){}

        // Requires userLanguageNames to have at least 28 entries.
        for(int i = 0; i< languageButtons.length; i++) {
            languageButtons[i].setText(userLanguageNames[i]);
            languageButtons[i].setOnClickListener(this);
        }

        // These six views start hidden whatever the settings; later code in this method makes only
        // resetButton2 visible again.
        downloadImage.setVisibility(View.GONE);
        downloadText.setVisibility(View.GONE);
        answersSwitch.setVisibility(View.GONE);
        answersText.setVisibility(View.GONE);
        romanSwitch.setVisibility(View.GONE);
        romanText.setVisibility(View.GONE);

        goBackImage.setOnClickListener(this);
        answersSwitch.setOnClickListener(this);
        romanSwitch.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        resetButton2.setOnClickListener(this);
        resetAllButton.setOnClickListener(this);

        // Shown again below only for ja, ko and chs, the app languages whose second grid keys are
        // assigned.
        resetButton2.setVisibility(View.GONE);

        if(!usesPhonetics) {
            romanSwitch.setVisibility(View.GONE);
            romanText.setVisibility(View.GONE);
        }
        if(appLanguage.equals("ja") || appLanguage.equals("ko") || appLanguage.equals("chs")){
            resetButton2.setVisibility(View.VISIBLE);
        }

        // Passes the scroll view's padding from the layout, read before any insets are applied, to
        // the listener along with 28.
        InsetsPaddingListener insetsPaddingListener = new InsetsPaddingListener(scrollView.getPaddingLeft(),
                scrollView.getPaddingTop(), scrollView.getPaddingRight(), scrollView.getPaddingBottom(), 28);
        ViewCompat.setOnApplyWindowInsetsListener(scrollView, insetsPaddingListener);

        // On API 34 and above the transition is handed to ActivityTransitions3; on older versions
        // onCreate sets no transition.
        if (android.os.Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions3.closeSettings(this);
        }
    }

    /**
     * index is the button position from onClick, 0 for b1 through 27 for b28. For example, index 0
     * stores languageCodes[0] under languageKey, committed synchronously before the screen is
     * refreshed.
     */
    public final void selectLanguage(int index) {
        selectedLanguage = languageCodes[index];
        prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(languageKey, selectedLanguage);
        editor.commit();

        // Labels first, then the highlight; both read the updated selectedLanguage.
        updateLabels();
        updateButtonStates();
    }

    /**
     * Builds resource names from a prefix plus the selected code; for example, "fr" looks up
     * is_rall_fr, is_rwg_fr and is_sa_fr. Each such string must exist or getString throws.
     */
    public final void updateLabels() {
        resetAllButton.setText(getString(getResources().getIdentifier("is_rall_"+ selectedLanguage, "string", getPackageName())));
        resetButton.setText(getString(getResources().getIdentifier("is_rwg_"+ selectedLanguage, "string", getPackageName())));

        if(appLanguage.equals("ja") || appLanguage.equals("ko") || appLanguage.equals("chs")) {
            // The second grid button reuses the first label with " 2" appended.
            resetButton2.setText(getString(getResources().getIdentifier("is_rwg_"+ selectedLanguage, "string", getPackageName()))+" 2");
        }

        answersText.setText(getString(getResources().getIdentifier("is_sa_"+ selectedLanguage, "string", getPackageName())));

        if(usesPhonetics) {
            romanText.setText(getString(getResources().getIdentifier("is_rom_"+ selectedLanguage, "string", getPackageName())));
            // This branch is the only place the roman switch image is set, so it tracks romanOff
            // only when phonetics are used.
            if(romanOff) {
                romanSwitch.setImageResource(R.drawable.a_switchoff);
            }
            else {
                romanSwitch.setImageResource(R.drawable.a_switchon);
            }
        }
    }

    /**
     * Gives a_square_p to each button whose code equals selectedLanguage and a_square_bx to the
     * rest. If the stored code matches none, every button gets a_square_bx.
     */
    public final void updateButtonStates() {
        for (int i = 0; i < languageButtons.length; i++) {
            if (selectedLanguage.equals(languageCodes[i])) {
                languageButtons[i].setBackgroundResource(R.drawable.a_square_p);
            }
            else {
                languageButtons[i].setBackgroundResource(R.drawable.a_square_bx);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // Runs the default back handling first, then sets the exit animation; below API 34 it
        // slides in from the left and out to the right.
        super.onBackPressed();

        if (android.os.Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions3.openSettings(this);
        } else {
            overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iGoBack: onBackPressed(); break;
            // Flips romanOff and commits all four roman keys together so they stay consistent;
            // romanSettingDefault is written back unchanged. These keys are assigned only when
            // phonetics are used.
            case R.id.iRom:
                if(romanOff) {
                    romanOff = false;
                    romanSetting = romanSettingDefault;
                    romanSettingAlt=1;
                }
                else {
                    romanOff = true;
                    romanSetting = 2;
                    romanSettingAlt=0;
                }
                prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(romanOffKey, romanOff);
                editor.putInt(romanSetKey, romanSetting);
                editor.putInt(romanSetKey2, romanSettingAlt);
                editor.putInt(romanSetPKey, romanSettingDefault);
                editor.commit();
                // Refreshes the switch image to match the new romanOff.
                updateLabels();
                break;
            // The image and the flag flip together, then only the answers key is committed.
            case R.id.iAP:
                if(answersOff) {
                    answersSwitch.setImageResource(R.drawable.a_switchon);
                    answersOff = false;
                }
                else {
                    answersSwitch.setImageResource(R.drawable.a_switchoff);
                    answersOff = true;
                }
                prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = prefs.edit();
                editor1.putBoolean(getString(R.string.answers_off), answersOff);
                editor1.commit();
                break;
            // Cases b1 to b28 map to indexes 0 to 27, in the same order as languageButtonIds.
            case R.id.b1: selectLanguage(0); break;
            case R.id.b2: selectLanguage(1); break;
            case R.id.b3: selectLanguage(2); break;
            case R.id.b4: selectLanguage(3); break;
            case R.id.b5: selectLanguage(4); break;
            case R.id.b6: selectLanguage(5); break;
            case R.id.b7: selectLanguage(6); break;
            case R.id.b8: selectLanguage(7); break;
            case R.id.b9: selectLanguage(8); break;
            case R.id.b10: selectLanguage(9); break;
            case R.id.b11: selectLanguage(10); break;
            case R.id.b12: selectLanguage(11); break;
            case R.id.b13: selectLanguage(12); break;
            case R.id.b14: selectLanguage(13); break;
            case R.id.b15: selectLanguage(14); break;
            case R.id.b16: selectLanguage(15); break;
            case R.id.b17: selectLanguage(16); break;
            case R.id.b18: selectLanguage(17); break;
            case R.id.b19: selectLanguage(18); break;
            case R.id.b20: selectLanguage(19); break;
            case R.id.b21: selectLanguage(20); break;
            case R.id.b22: selectLanguage(21); break;
            case R.id.b23: selectLanguage(22); break;
            case R.id.b24: selectLanguage(23); break;
            case R.id.b25: selectLanguage(24); break;
            case R.id.b26: selectLanguage(25); break;
            case R.id.b27: selectLanguage(26); break;
            case R.id.b28: selectLanguage(27); break;
            // Writes UNSET for the width and 3 for the grid and height. It then greys and disables
            // the button, so it cannot run again on this screen instance.
            case R.id.bReset:
                prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = prefs.edit();
                editor2.putInt(pageGridWidthKey, UNSET);
                editor2.putInt(pageGridKey, 3);
                editor2.putInt(pageGridHeightKey, 3);
                editor2.commit();
                resetButton.setBackgroundResource(R.drawable.a_square_g);
                resetButton.setEnabled(false);
                break;

            // Same reset for the second grid keys. Those keys are null outside ja, ko and chs, and
            // this button is visible only for those languages.
            case R.id.bReset2:
                prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
                SharedPreferences.Editor editor3 = prefs.edit();
                editor3.putInt(pageGridWidthKey2, UNSET);
                editor3.putInt(pageGridKey2, 3);
                editor3.putInt(pageGridHeightKey2, 3);
                editor3.commit();
                resetButton2.setBackgroundResource(R.drawable.a_square_g);
                resetButton2.setEnabled(false);
                break;

            // Overwrites score strings with "0": sixteen shared keys, plus extra keys for en, ja,
            // ko or th. Any other app language gets only the shared keys. The button is then
            // disabled like the grid resets.
            case R.id.bResetAll:
                prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
                SharedPreferences.Editor editor4 = prefs.edit();
                editor4.putString("scores_course", "0");
                editor4.putString("scores_easy","0");
                editor4.putString("scores_pb","0");
                editor4.putString("scores_fc","0");
                editor4.putString("scores_mg","0");
                editor4.putString("scores_tg","0");
                editor4.putString("scores_wq1","0");
                editor4.putString("scores_pq1","0");
                editor4.putString("scores_pq2","0");
                editor4.putString("scores_pq3","0");
                editor4.putString("scores_pq4","0");
                editor4.putString("scores_lq1","0");
                editor4.putString("scores_lq2","0");
                editor4.putString("scores_mq1","0");
                editor4.putString("scores_mq2","0");
                editor4.putString("scores_wq2","0");
                if(appLanguage.equals("en")){
                    editor4.putString(getString(R.string.sp_keyphq),"0");
                    editor4.putString(getString(R.string.sp_keypvq),"0");
                    editor4.putString(getString(R.string.sp_keyvq1),"0");
                    editor4.putString(getString(R.string.sp_keyvq2),"0");
                    editor4.putString(getString(R.string.sp_keyvq3),"0");
                }
                else if(appLanguage.equals("ja")){
                    editor4.putString(getString(R.string.sp_keygq),"0");
                    editor4.putString("scores_kanji","0");
                    editor4.putString("scores_hiragana","0");
                    editor4.putString("scores_katakana","0");
                }
                else if(appLanguage.equals("ko")){
                    editor4.putString("scores_koq","0");
                }
                else if(appLanguage.equals("th")){
                    editor4.putString("scores_thq","0");
                }
                editor4.commit();
                resetAllButton.setBackgroundResource(R.drawable.a_square_g);
                resetAllButton.setEnabled(false);
                break;
        }
    }
}
