/*
 * Runs the app's main menu screen. onCreate binds the views and the study-streak helper, and each
 * onResume reloads the "prefs_string" preferences. On the very first resume it shows a splash
 * state, derives a language code from the device locale, stores it with a splash-loaded flag and
 * posts a DialogShowTask after 2 s. Every later resume calls loadMenuState. That method builds
 * menuItems from two XML lists, may recheck the purchase entitlement, shows the buttons and theme,
 * and may show the instruction bubble and a daily streak dialog. Grid taps save the scroll
 * position and chosen section to prefs before starting a screen picked by the item's "ct" value,
 * and button taps open screens, toggle dark mode or start the premium flow.
 */
package com.dalvivel.dalvivel;

import android.util.TypedValue;
import android.content.Context;
import android.view.Window;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.quiz.StudyStreak;

import com.revenuecat.purchases.Purchases;
import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.appcompat.app.AlertDialog;

import app.launch.LaunchEntitlementCallback;
import androidx.core.splashscreen.SplashScreen;

import app.resources.AppUtilsKt;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.util.XmlDataHelper;

import app.quiz.ActivityClickListener;
import app.quiz.InsetsPaddingListener;
import app.quiz.MenuCellAdapter;
import app.quiz.QuizUtils;
import app.quiz.ActivityTransitions3;
import app.quiz.DialogShowTask;

/**
 * Fields are filled in onCreate (views, studyStreak) and onResume/loadMenuState (prefs, flags,
 * menu data). Most state also lives in SharedPreferences, so the fields mirror stored values and
 * are reread on each resume.
 */
public class VCMainActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final int ZERO = 0;
    public ImageView achievementsButton;
    public ImageView darkModeButton;
    /**
     * Persisted under the R.string.dark_mode key. It is read in loadMenuState and flipped by the
     * iDarkMode button.
     */
    public boolean darkMode;
    public AlertDialog dialog;
    /**
     * A tenth of the screen height, used as the width and height of the streak dialog's close
     * button.
     */
    public int dismissButtonSize;
    public ImageView favoritesButton;
    public GridView gridView;
    public ImageView iconView;
    public RelativeLayout instructionBubble;
    /**
     * Set on first launch from the main layout's tag and persisted under sp_lgelayout. It selects
     * the 32 rather than 16 cell backgrounds and 32dp dialog text.
     */
    public boolean largeLayout;
    /**
     * Suffix for per-language resource names such as is_dm_<code> and is_con_int_<code>, and the
     * key used to pick each menu label from the translation maps.
     */
    public String langCode;
    public boolean premiumActive;
    public ImageView premiumButton;
    public ImageView privacyButton;
    /**
     * Read from R.string.app_language. "ma" hides several buttons and forces English, "chs" picks
     * the alternate alphabet screen, and "en"/"ja" pick the alternate grammar screen.
     */
    public String appLanguage;
    public RelativeLayout mainLayout;
    /**
     * First visible grid position saved in onItemClick under menu_pos_main; onResume restores it
     * when it is above 0.
     */
    public int menuScrollPos;
    /**
     * HashMaps carrying at least "ct", "qt", "u" and "bg". onItemClick indexes it by grid
     * position, so its order must match what the adapter shows.
     */
    public ArrayList menuItems;
    public ImageView searchButton;
    public SharedPreferences prefs;
    public ImageView settingsButton;
    public TextView splashText;
    public TextView topBuffer;
    /**
     * 5% of the screen height, applied to both dimensions of topBuffer.
     */
    public int topBufferSize;
    /**
     * 30% of the screen width, handed to the menu adapter as iconSize.
     */
    public int itemWidth;
    public StudyStreak studyStreak;
    /**
     * True when appLanguage is one of a fixed list of codes. Here its only effect is hiding the
     * search button.
     */
    public boolean rtlLanguage;

    /**
     * Stores the status under "DALVIVEL", the key loadMenuState reads at startup. commit writes
     * synchronously before the button changes. INVISIBLE (4) keeps the button's space in the
     * layout.
     */
    public static void setPremiumFlag(VCMainActivity activity, boolean status) {
        activity.premiumActive = status;
        SharedPreferences sharedPreferences = activity.prefs;
        SharedPreferences.Editor save_purchase = sharedPreferences.edit();
        save_purchase.putBoolean("DALVIVEL", activity.premiumActive);
        save_purchase.commit();
        if (activity.premiumActive) {
            activity.premiumButton.setVisibility(View.INVISIBLE);
        } else {
            activity.premiumButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a new adapter from the current fields on every call, so changes to menuItems,
     * itemWidth, langCode, largeLayout or darkMode only reach the grid after this runs. Dark mode
     * uses grey_75 for the bars and background; light mode uses grey_20 bars on a grey_6
     * background.
     */
    public final void refreshTheme() {
        MenuCellAdapter menuAdapter = new MenuCellAdapter();
        menuAdapter.context = this;
        menuAdapter.it = this.menuItems;
        menuAdapter.iconSize = this.itemWidth;
        menuAdapter.language = this.langCode;
        menuAdapter.largeText = this.largeLayout;
        menuAdapter.darkTheme = this.darkMode;
        this.gridView.setAdapter(menuAdapter);
        Resources resources = getResources();
        // The sun/moon icon is looked up by drawable name at runtime. onClick repeats the same
        // lookup before calling this method.
        int m_idx = resources.getIdentifier(this.darkMode ? "m_moon" : "m_sun", "drawable", getPackageName());
        this.darkModeButton.setImageResource(m_idx);
        if (this.darkMode) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
            this.mainLayout.setBackgroundColor(getResources().getColor(R.color.grey_75));
            this.gridView.setBackgroundColor(getResources().getColor(R.color.grey_75));
            // Returning here keeps the dark colours from being overwritten by the light-mode calls
            // below.
            return;
        }
        getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
        getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
        this.mainLayout.setBackgroundColor(getResources().getColor(R.color.grey_6));
        this.gridView.setBackgroundColor(getResources().getColor(R.color.grey_6));
    }

    /**
     * Integer arithmetic, multiplying before dividing. For a 1080x2400 screen this gives itemWidth
     * 324, topBufferSize 120 and dismissButtonSize 240.
     */
    public final void computeSizes() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        this.itemWidth = (width * 3) / 10;
        this.topBufferSize = (height * 5) / 100;
        this.dismissButtonSize = height / 10;
    }

    /**
     * Expects prefs to have been set by onResume and the views and studyStreak by onCreate. It
     * reads stored flags, joins the menu sets with their translations, schedules the entitlement
     * recheck, lays out and wires the buttons, then may show the instruction bubble and the streak
     * reminder.
     */
    public final void loadMenuState() {
        this.langCode = this.prefs.getString("KEY_LANG", "en");
        this.premiumActive = this.prefs.getBoolean("DALVIVEL", false);
        this.darkMode = this.prefs.getBoolean(getString(R.string.dark_mode), false);
        String str = this.appLanguage;
        this.rtlLanguage = str.equals("ar") || str.equals("hi") || str.equals("ma") || str.equals("pl") || str.equals("ru") || str.equals("tr") || str.equals("uk");
        SharedPreferences sharedPreferences = this.prefs;
        // Written by onItemClick each time a menu cell is tapped.
        this.menuScrollPos = sharedPreferences.getInt("menu_pos_main", 0);
        this.largeLayout = sharedPreferences.getBoolean(getString(R.string.sp_lgelayout), false);
        String str2 = this.langCode;
        ArrayList menuSets = XmlDataHelper.readItemMaps(this, "a_menu_sets");
        ArrayList menuTranslations = XmlDataHelper.readItemMaps(this, "a_menu_translations");
        ArrayList mainMenuItems = new ArrayList();
        int num = 0;
        // For each menu set, this scans the translations for the first map with the same "ct". A
        // set with no match is dropped, and the break stops at the first match, so later
        // duplicates are ignored.
        for (int i = 0; i < menuSets.size(); i++) {
            for (int j = 0; j < menuTranslations.size(); j++) {
                if (((String) ((HashMap) menuSets.get(i)).get("ct")).equals(((HashMap) menuTranslations.get(j)).get("ct"))) {
                    HashMap transmap = (HashMap) menuSets.get(i);
                    // The label is the translation map's value under langCode. If that map has no
                    // such key, "u" becomes null.
                    transmap.put("u", (String) ((HashMap) menuTranslations.get(j)).get(str2));
                    // num counts only the items kept so far. Backgrounds cycle b, pp, p, o for num
                    // mod 4 = 0..3, except that num equal to menuSets.size()-1 is forced to b.
                    // With 6 sets, all matched, the colours are b, pp, p, o, b, b. The 16 branch
                    // below follows the same pattern with smaller assets.
                    if (this.largeLayout) {
                        if (num == menuSets.size() - 1) {
                            transmap.put("bg", "a_circle_m_b32_sel");
                        } else {
                            int ml_last = num % 4;
                            if (ml_last == 0) {
                                transmap.put("bg", "a_circle_m_b32_sel");
                            } else if (ml_last == 1) {
                                transmap.put("bg", "a_circle_m_pp32_sel");
                            } else if (ml_last == 2) {
                                transmap.put("bg", "a_circle_m_p32_sel");
                            } else {
                                transmap.put("bg", "a_circle_m_o32_sel");
                            }
                        }
                    } else {
                        if (num == menuSets.size() - 1) {
                            transmap.put("bg", "a_circle_m_b16_sel");
                        } else {
                            int ml_last2 = num % 4;
                            if (ml_last2 == 0) {
                                transmap.put("bg", "a_circle_m_b16_sel");
                            } else if (ml_last2 == 1) {
                                transmap.put("bg", "a_circle_m_pp16_sel");
                            } else if (ml_last2 == 2) {
                                transmap.put("bg", "a_circle_m_p16_sel");
                            } else {
                                transmap.put("bg", "a_circle_m_o16_sel");
                            }
                        }
                    }
                    num++;
                    // The map taken from menuSets is changed in place and added, not copied.
                    mainMenuItems.add(transmap);
                    break;
                }
            }
        }
        this.menuItems = mainMenuItems;
        // Entitlement is rechecked at most every 12 days
        long save_time = this.prefs.getLong("SAVED_TIME", 0L);
        long current_time = new Date(System.currentTimeMillis()).getTime();
        // On the first run this only schedules the due time and makes no entitlement call.
        if (save_time == 0) {
            long current_time_plus1M = current_time + 1036800000;
            SharedPreferences.Editor save_time2 = this.prefs.edit();
            save_time2.putLong("SAVED_TIME", current_time_plus1M);
            save_time2.commit();
        } else if (current_time > save_time && this.premiumActive) {
            long current_time_plus1M2 = current_time + 1036800000;
            SharedPreferences.Editor save_time3 = this.prefs.edit();
            save_time3.putLong("SAVED_TIME", current_time_plus1M2);
            save_time3.commit();
            Purchases.getSharedInstance().getCustomerInfo(new LaunchEntitlementCallback(this, 1));
        }
        // The sizes must be computed before topBuffer is sized and before refreshTheme passes
        // itemWidth to the adapter.
        computeSizes();
        computeSizes();
        this.topBuffer.requestLayout();
        // The new layout params are set on the view before the layout pass that requestLayout
        // scheduled runs.
        this.topBuffer.getLayoutParams().height = this.topBufferSize;
        this.topBuffer.getLayoutParams().width = this.topBufferSize;
        // Hides the icon and text that the first-launch splash branch of onResume showed.
        this.iconView.setVisibility(View.INVISIBLE);
        this.splashText.setVisibility(View.INVISIBLE);
        this.privacyButton.setVisibility(View.VISIBLE);
        if (this.rtlLanguage) {
            this.searchButton.setVisibility(View.INVISIBLE);
        } else {
            this.searchButton.setVisibility(View.VISIBLE);
        }
        this.darkModeButton.setVisibility(View.VISIBLE);
        this.achievementsButton.setVisibility(View.VISIBLE);
        this.favoritesButton.setVisibility(View.VISIBLE);
        this.settingsButton.setVisibility(View.VISIBLE);
        // The premium button shows only when premiumActive is false and all three XmlDataHelper
        // checks pass; otherwise it is kept invisible.
        if (!this.premiumActive && !XmlDataHelper.isEmulator() && XmlDataHelper.isInstalledFromPlayStore(this) && !XmlDataHelper.isDebuggable(this)) {
            this.premiumButton.setVisibility(View.VISIBLE);
        } else {
            this.premiumButton.setVisibility(View.INVISIBLE);
        }
        this.instructionBubble.setVisibility(View.INVISIBLE);
        this.gridView.setVisibility(View.VISIBLE);
        // This comes after the general visibility settings so that it overrides them for "ma".
        if (this.appLanguage.equals("ma")) {
            this.searchButton.setVisibility(View.INVISIBLE);
            this.premiumButton.setVisibility(View.INVISIBLE);
            this.settingsButton.setVisibility(View.INVISIBLE);
        }
        refreshTheme();
        this.gridView.setOnItemClickListener(this);
        this.privacyButton.setOnClickListener(this);
        this.searchButton.setOnClickListener(this);
        this.darkModeButton.setOnClickListener(this);
        this.premiumButton.setOnClickListener(this);
        this.achievementsButton.setOnClickListener(this);
        this.favoritesButton.setOnClickListener(this);
        this.settingsButton.setOnClickListener(this);
        SharedPreferences sharedPreferences3 = this.prefs;
        int inst_ctm_count = sharedPreferences3.getInt("BUTTON_INST_CTM", 0);
        // The bubble shows on the first two menu loads: stored counts 0 and 1 become 1 and 2, and
        // from 2 on it is skipped.
        if (inst_ctm_count < 2) {
            this.prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
            SharedPreferences.Editor inc_ctm = this.prefs.edit();
            inc_ctm.putInt("BUTTON_INST_CTM", inst_ctm_count + 1);
            inc_ctm.commit();
            // The texts come from string names built with langCode. getIdentifier returns 0 for an
            // unknown name, and getString(0) throws Resources.NotFoundException.
            String p1Info = getString(getResources().getIdentifier("is_dm_" + this.langCode, "string", getPackageName()));
            String p2Info = getString(getResources().getIdentifier("is_on_" + this.langCode, "string", getPackageName())) + "/" + getString(getResources().getIdentifier("is_off_" + this.langCode, "string", getPackageName()));
            String instructions = p1Info + "\n" + p2Info;
            // The bubble starts fully transparent and fades to opaque over 500 ms. bringToFront
            // keeps it drawn above the grid.
            this.instructionBubble.setAlpha(0.0f);
            this.instructionBubble.setVisibility(View.VISIBLE);
            this.instructionBubble.setBackgroundResource(R.drawable.a_bkgd_bubble_l);
            TextView inst = (TextView) this.instructionBubble.findViewById(R.id.tInst);
            ImageView buttonExit = (ImageView) this.instructionBubble.findViewById(R.id.bExit);
            this.instructionBubble.bringToFront();
            this.instructionBubble.animate().alpha(1.0f).setDuration(500L).setListener(null);
            inst.setText(instructions);
            buttonExit.setOnClickListener(new ActivityClickListener(this, 1));
        }
        // last_study_day and today() are compared as day counts, and -1 means no study has been
        // recorded. For example, with saved day 100, day 101 only clears today_goal_done, day 103
        // also resets current_streak to 0, and day 100 changes nothing.
        SharedPreferences prefs = this.studyStreak.prefs;
        long savedDay = prefs.getLong("last_study_day", -1L);
        if (savedDay != -1) {
            long todayDay = StudyStreak.today();
            long daysBetween = todayDay - savedDay;
            SharedPreferences.Editor edit = prefs.edit();
            if (daysBetween >= 1) {
                edit.putBoolean("today_goal_done", false);
            }
            if (daysBetween > 1) {
                edit.putInt("current_streak", 0);
            }
            edit.apply();
        }
        // apply updates the in-memory prefs at once, so this read already sees the flag cleared
        // above. The reminder appears at most once per day because reminder_shown_day is written
        // before the dialog is built.
        if (!this.studyStreak.prefs.getBoolean("today_goal_done", false)) {
            long todayDay2 = StudyStreak.today();
            SharedPreferences prefs2 = this.studyStreak.prefs;
            long lastShownDay = prefs2.getLong("reminder_shown_day", -1L);
            if (lastShownDay != todayDay2) {
                SharedPreferences prefs3 = this.studyStreak.prefs;
                prefs3.edit().putLong("reminder_shown_day", StudyStreak.today()).apply();
                // The current streak selects both the dialog image name and its text.
                int todayIdx = this.studyStreak.currentStreak();
                View answerlayout = getLayoutInflater().inflate(R.layout.d_answer_text, (ViewGroup) null);
                View dialogLayout = (RelativeLayout) answerlayout.findViewById(R.id.rLayoutD);
                ImageView displayImage = (ImageView) answerlayout.findViewById(R.id.iDisplayD);
                TextView statText = (TextView) answerlayout.findViewById(R.id.tTextD);
                View exit_button = (ImageView) answerlayout.findViewById(R.id.bDismissD);
                displayImage.setBackgroundResource(R.drawable.a_rt_r16p8_wstreak);
                // Only dark mode restyles the dialog; in light mode the inflated layout keeps its
                // own backgrounds and colours.
                if (this.darkMode) {
                    dialogLayout.setBackgroundResource(R.drawable.a_rt_r16_g75);
                    statText.setBackgroundResource(R.drawable.a_rt_r16p1632_g60);
                    statText.setTextColor(getResources().getColor(R.color.grey_3));
                }
                if (this.largeLayout) {
                    statText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32.0f);
                }
                displayImage.setImageResource(getResources().getIdentifier(StudyStreak.imageName(todayIdx, 1), "drawable", getPackageName()));
                String statString = this.studyStreak.dialogText(todayIdx, this.langCode, 1);
                statText.setText(statString);
                int buttonSize = this.dismissButtonSize;
                exit_button.requestLayout();
                exit_button.getLayoutParams().height = buttonSize;
                exit_button.getLayoutParams().width = buttonSize;
                // The dialog is created here but not shown by this method. A DialogShowTask is
                // posted to run 800 ms later, and the close button gets an ActivityClickListener
                // tagged ZERO.
                this.dialog = new AlertDialog.Builder(this).create();
                this.dialog.setCancelable(true);
                this.dialog.setView(answerlayout);
                // new Handler() binds to the calling thread's looper, which is the main thread
                // here because this runs from onResume.
                new Handler().postDelayed(new DialogShowTask(this, 1), 800L);
                exit_button.setOnClickListener(new ActivityClickListener(this, ZERO));
            }
        }
    }

    /**
     * On API 34 and above no transition is overridden here; onBackPressed handles that level
     * through ActivityTransitions3.
     */
    public final void applyForwardTransition() {
        if (Build.VERSION.SDK_INT < 34) {
            overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
        }
    }

    @Override // android.app.Activity
    public final void onBackPressed() {
        // super.onBackPressed runs first, and the transition is chosen afterwards based on the API
        // level.
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions3.openMainActivity(this);
            return;
        }
        overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v2) {
        switch (v2.getId()) {
            case R.id.iAchievements:
                Intent achievementIntent = new Intent(this, VCAchievements.class);
                startActivity(achievementIntent);
                applyForwardTransition();
                return;
            case R.id.iDarkMode:
                // The new value is saved under the dark_mode key through QuizUtils and applied
                // right away through refreshTheme.
                this.darkMode = !this.darkMode;
                SharedPreferences save_dark = this.prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
                String p3 = getString(R.string.dark_mode);
                QuizUtils.savePreferenceBoolean(save_dark, p3, this.darkMode);
                Resources res = getResources();
                int m_idx = res.getIdentifier(this.darkMode ? "m_moon" : "m_sun", "drawable", getPackageName());
                this.darkModeButton.setImageResource(m_idx);
                refreshTheme();
                return;
            case R.id.iFavorites:
                Intent favoritesIntent = new Intent(this, VCFavorites.class);
                startActivity(favoritesIntent);
                applyForwardTransition();
                return;
            case R.id.iPremium:
                // Customer info is requested only when a network is available. Otherwise a long
                // toast (1 = Toast.LENGTH_LONG) shows the is_con_int_<langCode> string.
                if (AppUtilsKt.isNetworkConnected(this)) {
                    Purchases.getSharedInstance().getCustomerInfo(new LaunchEntitlementCallback(this, 2));
                    return;
                }
                Resources res2 = getResources();
                int con_idx = res2.getIdentifier("is_con_int_" + this.langCode, "string", getPackageName());
                String con_text = getString(con_idx);
                Toast toast5 = Toast.makeText(getApplicationContext(), con_text, 1);
                toast5.show();
                return;
            case R.id.iPrivacy:
                Intent privacyIntent = new Intent(this, VCPrivacy.class);
                startActivity(privacyIntent);
                applyForwardTransition();
                return;
            case R.id.iSearch:
                Intent searchIntent = new Intent(this, VCSearchWord.class);
                startActivity(searchIntent);
                applyForwardTransition();
                return;
            case R.id.iSettings:
                Intent settingsIntent = new Intent(this, VCSettings.class);
                startActivity(settingsIntent);
                applyForwardTransition();
                return;
            default:
                return;
        }
    }

    @Override // android.app.Activity
    public final void onCreate(Bundle savedInstanceState) {
        // The splash screen is installed before super.onCreate, and requestWindowFeature comes
        // before setContentView, because the window feature cannot be requested once content has
        // been added.
        SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.light_blue2));
        getWindow().setStatusBarColor(getResources().getColor(R.color.light_blue2));
        this.appLanguage = getString(R.string.app_language);
        setContentView(R.layout.grid_main_activity);
        this.mainLayout = (RelativeLayout) findViewById(R.id.mainLayout);
        this.privacyButton = (ImageView) findViewById(R.id.iPrivacy);
        this.searchButton = (ImageView) findViewById(R.id.iSearch);
        this.darkModeButton = (ImageView) findViewById(R.id.iDarkMode);
        this.premiumButton = (ImageView) findViewById(R.id.iPremium);
        this.settingsButton = (ImageView) findViewById(R.id.iSettings);
        this.favoritesButton = (ImageView) findViewById(R.id.iFavorites);
        this.achievementsButton = (ImageView) findViewById(R.id.iAchievements);
        this.topBuffer = (TextView) findViewById(R.id.tTopBuffer);
        this.gridView = (GridView) findViewById(R.id.gridView);
        this.iconView = (ImageView) findViewById(R.id.iIcon);
        this.splashText = (TextView) findViewById(R.id.tText);
        this.instructionBubble = (RelativeLayout) findViewById(R.id.rInst1);
        // The layout's padding is read once, before any insets arrive, and handed to
        // InsetsPaddingListener together with 15.
        final int paddingLeft = this.mainLayout.getPaddingLeft();
        final int paddingTop = this.mainLayout.getPaddingTop();
        final int paddingRight = this.mainLayout.getPaddingRight();
        final int paddingBottom = this.mainLayout.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(this.mainLayout, new InsetsPaddingListener(paddingLeft, paddingTop, paddingRight, paddingBottom, 15));
        // Created here because loadMenuState, which runs from the later onResume, reads
        // studyStreak.prefs.
        this.studyStreak = new StudyStreak(this);
    }

    @Override // android.app.Activity
    public final void onDestroy() {
        AlertDialog quizDialog;
        // Dismissing a dialog that is still showing before the activity is destroyed keeps its
        // window from outliving the activity.
        if (this.dialog != null && (quizDialog = this.dialog) != null && quizDialog.isShowing()) {
            this.dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView<?> parent, View view, int position, long p3) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("menu_pos_main", this.gridView.getFirstVisiblePosition());
        editor.commit();
        String ct = (String) ((HashMap) this.menuItems.get(position)).get("ct");
        SharedPreferences.Editor prefs = this.prefs.edit();
        prefs.putString(getString(R.string.key_ct), ct);
        prefs.putString(getString(R.string.key_qt), (String) ((HashMap) this.menuItems.get(position)).get("qt"));
        // The section title is the "u" value (the label in langCode) set in loadMenuState.
        prefs.putString(getString(R.string.section_title), (String) ((HashMap) this.menuItems.get(position)).get("u"));
        prefs.commit();
        // MoreApps and RateApp try a market: URI first, fall back to the web store URL when no app
        // handles it, and return without applyForwardTransition.
        if (ct.equals("MoreApps")) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:ExamplePublisher")));
                return;
            } catch (ActivityNotFoundException e2) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/search?q=pub:ExamplePublisher")));
                return;
            }
        }
        if (ct.equals("RateApp")) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + getPackageName())));
                return;
            } catch (ActivityNotFoundException e3) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                return;
            }
        }
        // Each group of ct values maps to one screen. A ct that matches no branch starts nothing,
        // yet applyForwardTransition still runs.
        if (ct.equals("CourseV3") || ct.equals("ChooseImage") || ct.equals("SkyWords") || ct.equals("SpeedQuiz") || ct.equals("TargetGame") || ct.equals("WordPuzzle")) {
            Intent courseV3Intent = new Intent(this, VCMenuGameV3.class);
            startActivity(courseV3Intent);
        } else if (ct.equals("CourseV1") || ct.equals("MemoryGame") || ct.equals("Easy") || ct.equals("WriteQuiz")) {
            Intent courseV1Intent = new Intent(this, VCMenuGame.class);
            startActivity(courseV1Intent);
        } else if (ct.equals("PhraseBook") || ct.equals("FlashCards") || ct.equals("ListenQuiz") || ct.equals("MultiQuiz")) {
            Intent videoIntent = new Intent(this, VCMenuPhrases.class);
            startActivity(videoIntent);
        } else if (ct.equals("alphabet") || ct.equals("hangul") || ct.equals("hiragana") || ct.equals("katakana") || ct.equals("kanji") || ct.equals("thai")) {
            Intent wordIntent = null;
            if (this.appLanguage.equals("chs")) {
                wordIntent = new Intent(this, VCMenuAlphabetZH.class);
            } else {
                wordIntent = new Intent(this, VCMenuAlphabet.class);
            }
            startActivity(wordIntent);
        } else if (ct.equals("WordGuess")) {
            Intent p2pIntent = new Intent(this, VCWordGuess.class);
            startActivity(p2pIntent);
        } else if (ct.equals("Grammar")) {
            Intent p2pIntent2 = null;
            if (this.appLanguage.equals("en")) {
                p2pIntent2 = new Intent(this, VCMenuGrammarExp.class);
            } else if (this.appLanguage.equals("ja")) {
                p2pIntent2 = new Intent(this, VCMenuGrammarExp.class);
            } else {
                p2pIntent2 = new Intent(this, VCMenuGrammar.class);
            }
            startActivity(p2pIntent2);
        } else if (ct.equals("BatWords")) {
            Intent menugridIntent = new Intent(this, VCBatWordsIntro.class);
            startActivity(menugridIntent);
        } else if (ct.equals("Search")) {
            Intent browseIntent = new Intent(this, VCSearchWord.class);
            startActivity(browseIntent);
        } else if (ct.equals("Favorites")) {
            Intent favoritesIntent = new Intent(this, VCFavorites.class);
            startActivity(favoritesIntent);
        } else if (ct.equals("Achievements")) {
            Intent scoreIntent = new Intent(this, VCAchievements.class);
            startActivity(scoreIntent);
        }
        applyForwardTransition();
    }

    @Override // android.app.Activity
    public final void onResume() {
        super.onResume();
        this.prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
        this.appLanguage = getString(R.string.app_language);
        if (this.appLanguage.equals("ma")) {
            // For "ma", the stored language under sp_keylang is forced to English on every resume.
            SharedPreferences.Editor editor = this.prefs.edit();
            editor.putString(getString(R.string.sp_keylang), "en");
            editor.commit();
        }
        SharedPreferences sharedPreferences = this.prefs;
        if (sharedPreferences.getBoolean(getString(R.string.key_splash_loaded), false)) {
            loadMenuState();
            if (this.menuScrollPos > 0) {
                this.gridView.setSelection(this.menuScrollPos);
                return;
            }
            return;
        }
        this.privacyButton.setVisibility(View.INVISIBLE);
        this.searchButton.setVisibility(View.INVISIBLE);
        this.darkModeButton.setVisibility(View.INVISIBLE);
        this.premiumButton.setVisibility(View.INVISIBLE);
        this.achievementsButton.setVisibility(View.INVISIBLE);
        this.favoritesButton.setVisibility(View.INVISIBLE);
        this.settingsButton.setVisibility(View.INVISIBLE);
        this.topBuffer.setVisibility(View.INVISIBLE);
        this.gridView.setVisibility(View.INVISIBLE);
        this.instructionBubble.setVisibility(View.INVISIBLE);
        this.mainLayout.setBackgroundColor(getResources().getColor(R.color.light_blue2));
        this.iconView.setBackgroundResource(getResources().getIdentifier("splash_" + this.appLanguage, "drawable", getPackageName()));
        String tagstr = (String) this.mainLayout.getTag();
        // largeLayout comes from the tag on the inflated main layout, so the resource variant
        // chosen for the device decides it.
        if (tagstr.equals("largeLayout")) {
            this.largeLayout = true;
        }
        SharedPreferences.Editor editor2 = this.prefs.edit();
        editor2.putBoolean(getString(R.string.sp_lgelayout), this.largeLayout);
        editor2.commit();
        Locale def = Locale.getDefault();
        String langName = def.toString();
        // Only the first two characters of the locale string are tested here, for example "en_US"
        // gives "en" and "id_ID" is mapped to "in". Chinese is told apart by the full string
        // ("zh_TW" gives cht), and any unlisted locale falls back to "en".
        String language = langName.substring(ZERO, 2);
        if (language.equals("en") || language.equals("es") || language.equals("fr") || language.equals("ru") || language.equals("pt") || language.equals("de") || language.equals("it") || language.equals("sv") || language.equals("cs") || language.equals("nl") || language.equals("pl") || language.equals("da") || language.equals("fi") || language.equals("ro") || language.equals("ja") || language.equals("ko") || language.equals("th") || language.equals("vi") || language.equals("tr") || language.equals("in") || language.equals("ms") || language.equals("fa") || language.equals("ar") || language.equals("km") || language.equals("ne") || language.equals("hi")) {
            this.langCode = language;
        } else if (language.equals("id")) {
            this.langCode = "in";
        } else if (langName.equals("zh_CN") || langName.equals("zh_SG") || langName.equals("zh_CHS")) {
            this.langCode = "chs";
        } else if (langName.equals("zh_TW") || langName.equals("zh_HK") || langName.equals("zh_MO") || langName.equals("zh_CHT")) {
            this.langCode = "cht";
        } else {
            this.langCode = "en";
        }
        // "ma" always ends with English, whatever the device locale.
        if (this.appLanguage.equals("ma")) {
            this.langCode = "en";
        }
        SharedPreferences.Editor editor3 = this.prefs.edit();
        editor3.putString(getString(R.string.sp_keylang), this.langCode);
        // Setting this flag makes every later onResume take the loadMenuState path instead of the
        // splash path.
        editor3.putBoolean(getString(R.string.key_splash_loaded), true);
        editor3.commit();
        // A DialogShowTask tagged ZERO is posted to run after 2000 ms, while the splash state is
        // on screen.
        new Handler().postDelayed(new DialogShowTask(this, ZERO), 2000L);
    }
}
