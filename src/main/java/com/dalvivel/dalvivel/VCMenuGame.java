/*
 * Shows a grid of quiz sets for the course stored in preferences, each cell with a subtitle, a
 * colour key and a score, plus optional easy and hard toggles. onResume runs loadSettings, which
 * picks the set list by course name and app language and calls loadScores to fill gameItems. It
 * then runs setupLayout, which builds the grid adapter over that same gameItems list, so
 * selectDifficulty can later refill the list in place and refresh the adapter. A tap opens VCDemo
 * with the set number and name, shows a "Coming Soon" toast, or goes through a network check and a
 * customer-info query. The grid's first visible position is stored per mode and restored on
 * resume.
 */
package com.dalvivel.dalvivel;

import android.content.Context;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.revenuecat.purchases.Purchases;
import com.silvermoonapps.learnchineselanguageguide.R;

import app.resources.AppUtilsKt;

import app.billing.CustomerInfoListener;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import app.util.XmlDataHelper;

import app.quiz.ActivityTransitions3;
import app.quiz.CourseCellAdapter;
import app.quiz.GrammarResult;
import app.quiz.InsetsPaddingListener;
import app.quiz.MenuAdapter;
import app.quiz.QuizUtils;

public class VCMenuGame extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final int DEFAULT_INDEX = 0;
    public SharedPreferences prefs;
    public RelativeLayout rootLayout;
    public ImageView goBackButton, settingsButton;
    public TextView titleText;
    public Button easyButton, hardButton;
    public GridView gridView;
    public CourseCellAdapter gridAdapter;
    /**
     * gameSets holds one map per set read from resources; gameItems holds the GrammarResult rows
     * built from it and is the same list object the grid adapter displays.
     */
    public ArrayList gameItems, gameSets;
    /**
     * selectedMode is the stored quiz-mode code, such as "mg", "mge" or the default "pq1", and
     * modeKey is the preferences key it is stored under.
     */
    public String title, language, appLanguage, courseName, selectedMode, modeKey;
    public boolean largeLayout, iapPopupOn, dalvivelFlag, darkMode;
    /**
     * courseType is 0, 1, 2 or 3 as set in setupLayout; setCount equals gameSets.size() once
     * loadSettings has run.
     */
    public int tileSize, columnWidth, menuPosition, setCount, courseType;

    /**
     * A value of 1 selects the easy mode "mge" and any other value selects "mg". Both buttons are
     * reset to the plain background before the chosen one is highlighted. The mode is committed
     * under modeKey so the next loadSettings reads it back, and the scores are then reloaded into
     * the list the adapter already holds.
     */
    public final void selectDifficulty(int difficultyIndex) {
        easyButton.setBackgroundResource(R.drawable.a_square_bx);
        hardButton.setBackgroundResource(R.drawable.a_square_bx);
        if (difficultyIndex == 1) {
            easyButton.setBackgroundResource(R.drawable.a_square_o);
            selectedMode = "mge";
        } else {
            hardButton.setBackgroundResource(R.drawable.a_square_o);
            selectedMode = "mg";
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(modeKey, selectedMode);
        editor.commit();
        loadScores();
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Reads a comma-separated score string from the key that mapKeyToConstant gives for the mode.
     * If that value is "0" or missing, it reads from "scores_" plus the mode instead. The list is
     * normalised with setCount and written back under "scores_" plus the mode, and the first key
     * is set to "0", so a later call reads the newer key. Finally gameItems is refilled with one
     * row per set.
     */
    public final void loadScores() {
        String modeKey = XmlDataHelper.mapKeyToConstant(selectedMode);
        String rawScores = prefs.getString(modeKey, "0");
        if (rawScores.equals("0")) {
            String scoreKey = "scores_" + selectedMode;
            rawScores = prefs.getString(scoreKey, "0");
        }
        ArrayList scoreList = XmlDataHelper.normalizeScoreList(setCount, rawScores);
        // Joins the list back with commas and no trailing comma; for example, ["40","100","0"]
        // becomes "40,100,0".
        String md = "";
        for (int i = 0; i < scoreList.size(); i++) {
            md = md + scoreList.get(i);
            if (i != scoreList.size() - 1) {
                md = md + ",";
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        String scoreKey = "scores_" + selectedMode;
        editor.putString(scoreKey, md);
        editor.putString(modeKey, "0");
        editor.commit();
        // The list is cleared rather than replaced, because the adapters keep a reference to this
        // same list object.
        gameItems.clear();
        ArrayList setMaps = gameSets;
        String courseName = this.courseName;
        ArrayList items = new ArrayList();
        int scoreSize = scoreList.size();
        for (int i = DEFAULT_INDEX; i < setMaps.size(); i++) {
            GrammarResult item = new GrammarResult();
            item.subtitle = (String) ((HashMap) setMaps.get(i)).get("p");
            // Colour keys come in pairs over a cycle of eight: sets 0–1 get p16, 2–3 get pp16, 4–5
            // get b16 and 6–7 get o16, and set 8 starts the cycle again with p16.
            if (i % 8 == 0) {
                item.key = "a_circle_m_p16_sel";
            } else if (i % 8 == 1) {
                item.key = "a_circle_m_p16_sel";
            } else if (i % 8 == 2) {
                item.key = "a_circle_m_pp16_sel";
            } else if (i % 8 == 3) {
                item.key = "a_circle_m_pp16_sel";
            } else if (i % 8 == 4) {
                item.key = "a_circle_m_b16_sel";
            } else if (i % 8 == 5) {
                item.key = "a_circle_m_b16_sel";
            } else if (i % 8 == 6) {
                item.key = "a_circle_m_o16_sel";
            } else if (i % 8 == 7) {
                item.key = "a_circle_m_o16_sel";
            }
            item.label = (String) ((HashMap) setMaps.get(i)).get("s");
            item.detail = (String) ((HashMap) setMaps.get(i)).get("u");
            // SpeedQuiz shows the raw score, while other courses add a percent sign. Sets past the
            // end of the score list show zero; with 3 scores, set index 3 gets "0%".
            if (courseName.equals("SpeedQuiz")) {
                if (scoreSize <= i) {
                    item.percentText = "0";
                    item.setPrizeIcon("0", courseName);
                } else {
                    item.percentText = (String) scoreList.get(i);
                    item.setPrizeIcon((String) scoreList.get(i), courseName);
                }
            } else if (scoreSize <= i) {
                item.percentText = "0%";
                item.setPrizeIcon("0", "");
            } else {
                item.percentText = ((String) scoreList.get(i)) + "%";
                item.setPrizeIcon((String) scoreList.get(i), "");
            }
            items.add(item);
        }
        gameItems.addAll(items);
    }

    /**
     * Reads every setting and builds gameSets for the course, then resets gameItems before
     * loadScores, which needs selectedMode, setCount and courseName from here. The defaults are
     * language "en", course "PicQuiz" and mode "pq1".
     */
    public final void loadSettings() {
        appLanguage = getString(R.string.app_language);
        modeKey = getString(R.string.key_qt);
        prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
        language = prefs.getString(getString(R.string.sp_keylang), "en");
        largeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
        courseName = prefs.getString(getString(R.string.key_ct), "PicQuiz");
        selectedMode = prefs.getString(modeKey, "pq1");
        iapPopupOn = prefs.getBoolean("IAP_POPUP_ON", false);
        dalvivelFlag = prefs.getBoolean("DALVIVEL", false);
        darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
        title = XmlDataHelper.lookupMenuTranslation(this, courseName, language);
        // The saved grid position is keyed per mode, matching the key written in onItemClick.
        String menuKey = "MENU_POS_" + selectedMode;
        menuPosition = prefs.getInt(menuKey, 0);
        if (courseName.equals("CourseV1")) {
            // CourseV1 uses the v4 set resource when the app language is "th".
            if (appLanguage.equals("th")) {
                gameSets = XmlDataHelper.buildTranslatedList(this, "a_course_setsv4", language);
            } else {
                gameSets = XmlDataHelper.buildTranslatedList(this, "a_course_setsv1", language);
            }
        } else if (courseName.equals("CourseV4")) {
            gameSets = XmlDataHelper.buildTranslatedList(this, "a_course_setsv4", language);
        } else if (courseName.equals("Easy")) {
            String language = this.language;
            ArrayList translations = XmlDataHelper.readTranslationsFor(this, language);
            String setsResource = "a_easy_setsv1";
            ArrayList setMaps = XmlDataHelper.readItemMaps(this, setsResource);
            ArrayList result = new ArrayList();
            for (int i = DEFAULT_INDEX; i < setMaps.size(); i++) {
                HashMap entry = new HashMap();
                entry.put("s", (String) ((HashMap) setMaps.get(i)).get("s"));
                entry.put("p", (String) ((HashMap) setMaps.get(i)).get("p"));
                entry.put("f", (String) ((HashMap) setMaps.get(i)).get("f"));
                String tn = (String) ((HashMap) setMaps.get(i)).get("tn");
                // The "tn" value must have at least 3 characters. Its first 3 are matched against
                // the "s" key of each translation entry, and the rest follows the translation; for
                // "abcxyz", "abc" is looked up and "xyz" is appended after the translation and a
                // space.
                String chrs = tn.substring(0, 3);
                String pinyin = tn.substring(3);
                for (int j = DEFAULT_INDEX; j < translations.size(); j++) {
                    if (!((String) ((HashMap) translations.get(j)).get("s")).equals(chrs)) continue;
                    String placeholder = (String) ((HashMap) translations.get(j)).get(language);
                    // An empty translation adds no space, so "u" becomes just the remainder.
                    if (placeholder.length() > 0) {
                        placeholder = placeholder + " ";
                    }
                    entry.put("u", placeholder + pinyin);
                    break;
                }
                // When no translation matches, the entry is still added, but without a "u" value.
                result.add(entry);
            }
            gameSets = result;
        } else if (appLanguage.equals("ma")) {
            String language = this.language;
            ArrayList translations = XmlDataHelper.readTranslationsFor(this, language);
            String setsResource = "a_game_setsv1m";
            ArrayList setMaps = XmlDataHelper.readItemMaps(this, setsResource);
            ArrayList result = new ArrayList();
            for (int i = DEFAULT_INDEX; i < setMaps.size(); i++) {
                HashMap entry = new HashMap();
                String s = (String) ((HashMap) setMaps.get(i)).get("s");
                entry.put("s", s);
                entry.put("p", (String) ((HashMap) setMaps.get(i)).get("p"));
                String chrs = s.substring(0, 3);
                String pinyin = s.substring(3);
                for (int j = DEFAULT_INDEX; j < translations.size(); j++) {
                    if (!((String) ((HashMap) translations.get(j)).get("s")).equals(chrs)) continue;
                    String placeholder = (String) ((HashMap) translations.get(j)).get(language);
                    if (placeholder.length() > 0) {
                        placeholder = placeholder + " ";
                    }
                    entry.put("u", placeholder + pinyin);
                    break;
                }
                result.add(entry);
            }
            gameSets = result;
        } else {
            gameSets = XmlDataHelper.buildTranslatedList(this, "a_game_setsv1", language);
        }
        // setCount must be set before loadScores, which normalises the scores with it.
        setCount = gameSets.size();
        gameItems = new ArrayList();
        loadScores();
    }

    public final void setupLayout() {
        // All sizes come from the screen width. At 1080 px a cell is 270 px, or 216 px in the
        // large layout, and a tile is 108 px. The title is therefore 108 px tall and each
        // difficulty button is 432 px wide.
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        int cellWidth = displayWidth / 4;
        int largeCellWidth = displayWidth / 5;
        tileSize = displayWidth / 10;
        columnWidth = cellWidth;
        if (largeLayout) columnWidth = largeCellWidth;
        setContentView(R.layout.grid_course);
        rootLayout = findViewById(R.id.rLayout);
        goBackButton = findViewById(R.id.iGoBack);
        settingsButton = findViewById(R.id.iSettings);
        titleText = findViewById(R.id.tTitle);
        easyButton = findViewById(R.id.bEasy);
        hardButton = findViewById(R.id.bHard);
        gridView = findViewById(R.id.gridView);
        if (darkMode) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75));
            gridView.setBackgroundColor(getResources().getColor(R.color.grey_75));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_6));
            gridView.setBackgroundColor(getResources().getColor(R.color.grey_6));
        }
        titleText.requestLayout();
        // The new height and widths are written into the views' existing LayoutParams objects
        // rather than assigned as new ones.
        ViewGroup.LayoutParams params = titleText.getLayoutParams();
        params.height = tileSize;
        easyButton.requestLayout();
        params = easyButton.getLayoutParams();
        params.width = tileSize * 4;
        hardButton.requestLayout();
        params = hardButton.getLayoutParams();
        params.width = tileSize * 4;
        if (largeLayout) titleText.setTextSize(24.0f);
        titleText.setText(title);
        // An int code from isCjkOrRtlLanguage, passed to either adapter as its level or layout
        // mode.
        int layoutType = XmlDataHelper.isCjkOrRtlLanguage(language);
        String courseName = this.courseName;
        String appLanguage = this.appLanguage;
        // 1 and 2 cap the number of available sets in onItemClick; 3 marks the "ma" app
        courseType = DEFAULT_INDEX;
        if (appLanguage.equals("ar") || appLanguage.equals("hi") || appLanguage.equals("pl") || appLanguage.equals("ru") || appLanguage.equals("tr") || appLanguage.equals("uk")) {
            if (courseName.equals("Easy")) {
                courseType = 1;
            } else {
                courseType = 2;
            }
        } else if (appLanguage.equals("ma")) {
            courseType = 3;
        }
        // The "ma" app forces dalvivelFlag on; the adapters receive it as locked, and it skips the
        // purchase check in onItemClick.
        if (this.appLanguage.equals("ma")) {
            dalvivelFlag = true;
            settingsButton.setVisibility(View.INVISIBLE);
        }
        // Easy courses use MenuAdapter and leave gridAdapter unset; every other course uses
        // CourseCellAdapter, which is the adapter selectDifficulty refreshes.
        if (courseName.equals("Easy")) {
            MenuAdapter menuAdapter = new MenuAdapter();
            menuAdapter.activity = this;
            menuAdapter.items = gameItems;
            menuAdapter.cellSize = columnWidth;
            menuAdapter.level = layoutType;
            menuAdapter.locked = dalvivelFlag;
            menuAdapter.largeText = largeLayout;
            menuAdapter.selected = darkMode;
            gridView.setAdapter(menuAdapter);
        } else {
            CourseCellAdapter courseCellAdapter = new CourseCellAdapter();
            courseCellAdapter.activity = this;
            courseCellAdapter.items = gameItems;
            courseCellAdapter.iconSize = columnWidth;
            courseCellAdapter.layoutMode = layoutType;
            courseCellAdapter.locked = dalvivelFlag;
            courseCellAdapter.largeText = largeLayout;
            courseCellAdapter.stage = courseType;
            courseCellAdapter.quizType = courseName;
            courseCellAdapter.selected = darkMode;
            gridAdapter = courseCellAdapter;
            gridView.setAdapter(gridAdapter);
        }
        if (this.appLanguage.equals("ma")) settingsButton.setVisibility(View.INVISIBLE);
        gridView.setOnItemClickListener(this);
        goBackButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        // Only courses other than CourseV1, Easy and WriteQuiz show the two buttons. Their labels
        // come from strings named is_easy_ and is_diff_ followed by the language code, and easy is
        // highlighted only when the mode is "mge".
        if (courseName.equals("CourseV1") || courseName.equals("Easy") || courseName.equals("WriteQuiz")) {
            easyButton.setVisibility(View.GONE);
            hardButton.setVisibility(View.GONE);
        } else {
            String resName = "is_easy_" + language;
            int resID = getResources().getIdentifier(resName, "string", getPackageName());
            String leText = getString(resID);
            easyButton.setText(leText);
            resName = "is_diff_" + language;
            resID = getResources().getIdentifier(resName, "string", getPackageName());
            String rtText = getString(resID);
            hardButton.setText(rtText);
            if (selectedMode.equals("mge")) {
                easyButton.setBackgroundResource(R.drawable.a_square_o);
            } else {
                hardButton.setBackgroundResource(R.drawable.a_square_o);
            }
            easyButton.setOnClickListener(this);
            hardButton.setOnClickListener(this);
        }
    }

    /**
     * With a network connection, asks Purchases for customer info and hands the result to a
     * CustomerInfoListener built with code 6 and this activity. Offline, it shows the is_con_int_
     * string for the language as a long toast.
     */
    public final void checkPurchasesOrOffline() {
        boolean isConnected = AppUtilsKt.isNetworkConnected(this);
        if (isConnected) {
            Purchases.getSharedInstance().getCustomerInfo(new CustomerInfoListener(6, this));
        } else {
            final String resourceName = "is_con_int_" + language;
            int resId = getResources().getIdentifier(resourceName, "string", getPackageName());
            String message = getString(resId);
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Below SDK 34 an opening call sets a slide to the left; on 34 and later only the closing call
     * acts, through ActivityTransitions3.closeMenuGame.
     */
    public final void applyTransition(boolean isOpening) {
        if (isOpening) {
            if (Build.VERSION.SDK_INT < 34) {
                overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
            }
        } else if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions3.closeMenuGame(this);
        }
    }

    @Override
    public final void onBackPressed() {
        // The default back handling runs first, and the animation chosen afterwards applies to
        // that exit.
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions3.openMenuGame(this);
        } else {
            overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
        }
    }

    @Override
    public void onClick(View view) {
        // The codes 1 and 2 map to easy and hard in selectDifficulty; opening settings also plays
        // the forward transition.
        switch (view.getId()) {
            case R.id.bEasy:
                selectDifficulty(1);
                break;
            case R.id.bHard:
                selectDifficulty(2);
                break;
            case R.id.iGoBack:
                onBackPressed();
                break;
            case R.id.iSettings:
                Intent intent = new Intent(this, VCSettings.class);
                startActivity(intent);
                applyTransition(true);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        int pos = position;
        // In these environments a set past the first 20 is swapped for a random one among them
        if (XmlDataHelper.isEmulator() || !XmlDataHelper.isInstalledFromPlayStore(this) || XmlDataHelper.isDebuggable(this)) {
            if (pos > 19) {
                Random random = new Random();
                pos = random.nextInt(20);
            }
        }
        // Stored before any branch, so the grid returns to the same scroll position on the next
        // resume, whichever path the tap takes.
        int first = gridView.getFirstVisiblePosition();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("MENU_POS_" + selectedMode, first);
        editor.commit();
        // Sets 0–19 are free. Later sets go through the purchase check unless DALVIVEL is set or
        // this is the "ma" app.
        if (!dalvivelFlag && pos >= 20 && !appLanguage.equals("ma")) {
            checkPurchasesOrOffline();
        } else if (courseType == 1 && pos > 200 || courseType == 2 && pos > 123) {
            Toast.makeText(getApplicationContext(), "Coming Soon", Toast.LENGTH_LONG).show();
        } else {
            // The extras carry the set index and the label of the GrammarResult row at that index
            // in gameItems.
            Intent intent = new Intent(this, VCDemo.class);
            intent.putExtra(getString(R.string.set_no), pos);
            GrammarResult item = (GrammarResult) gameItems.get(pos);
            String setName = item.label;
            intent.putExtra(getString(R.string.setname), setName);
            startActivity(intent);
            applyTransition(true);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadSettings();
        setupLayout();
        // Registered after setupLayout, because rootLayout is a new view after every call there;
        // the base is its current padding, with 19 passed alongside.
        InsetsPaddingListener paddingListener = new InsetsPaddingListener(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop(), rootLayout.getPaddingRight(), rootLayout.getPaddingBottom(), 19);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, paddingListener);
        if (menuPosition > 0) gridView.setSelection(menuPosition);
        // IAP_POPUP_ON is saved as false right after the check, so a later resume does not run it
        // again until the flag is set once more.
        if (iapPopupOn) {
            checkPurchasesOrOffline();
            QuizUtils.savePreferenceBoolean(prefs, "IAP_POPUP_ON", false);
        }
        // Passing false means a transition runs here only on SDK 34 and later.
        applyTransition(false);
    }
}
