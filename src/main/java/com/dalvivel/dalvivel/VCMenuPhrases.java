/*
 * Shows the phrase-set menu for one of four sections (phrase book, flash cards, listening quiz,
 * multiple-choice quiz), chosen by a row of tab icons. The current section, its code and title are
 * stored in SharedPreferences: readPreferences loads them once in onCreate before initViews builds
 * the views, and loadPreferences reloads them and rebuilds the list whenever a tab is picked or
 * the screen resumes. Each row comes from a set read by XmlDataHelper and is paired with a score
 * stored per section. A tapped row opens a viewer or quiz activity, unless the set is locked.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.revenuecat.purchases.Purchases;
import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import app.resources.AppUtilsKt;

import app.util.XmlDataHelper;

import app.billing.CustomerInfoListener;

import app.quiz.GrammarResult;
import app.quiz.InsetsPaddingListener;
import app.quiz.ActivityListAdapter;
import app.quiz.ActivityTransitions3;

@SuppressWarnings({ "rawtypes", "unchecked"})
public class VCMenuPhrases extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {

  // Parallel to sectionCodes: the index of each entry is the index passed to selectSection by the
  // matching tab button.
  public final String [] sectionNames = {"PhraseBook", "FlashCards", "ListenQuiz", "MultiQuiz"};
  public final String [] sectionCodes = {"PB", "FC", "LQ", "MQ"};
  public boolean largeLayout;

  // Raw list of HashMaps for the current sets; keys "s", "p" and "u" fill each row's label,
  // subtitle and detail, and "s" is also sent as the set name when a set is opened.
  public ArrayList setData;
  public ArrayList listItems;
  public TextView titleView;
  public ListView listView;
  public RelativeLayout rl;
  public ImageView igoBack, iTPhrase, iLQuiz, iMQuiz, iFCard, iFav, iSett;
  public SharedPreferences prefs;

  public String currentSection, sectionTitle, langCode;

  // Since this is 0, every fallback below resolves to "PhraseBook" and "PB".
  public static final int defaultIndex = 0;
  public int menuPosition, checkCount, gridCellSize, titleHeight;
  public String appLanguage, sectionCode, sectionKey;
  public boolean unlocked, darkMode;

  public static void setViewSize(ImageView iview, int height, int width){
    iview.requestLayout();
    iview.getLayoutParams().height = height;
    iview.getLayoutParams().width = width;
  }

  // Writes the new section to prefs before calling loadPreferences, which reads currentSection and
  // sectionCode back from prefs. If the writes came after, the list would be rebuilt for the old
  // section.
  public final void selectSection(int index){

    currentSection = sectionNames[index];
    sectionCode = sectionCodes[index];
    sectionTitle = (XmlDataHelper.lookupMenuTranslation(VCMenuPhrases.this, sectionNames[index], langCode));
    titleView.setText(sectionTitle);

    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(getString(R.string.key_ct), currentSection);
    editor.putString(getString(R.string.key_qt), sectionCode);
    editor.putString(getString(R.string.section_title), sectionTitle);
    editor.commit();

    updateTabHighlight();
    loadPreferences();
  }

  // Clears all four tabs, then marks one. The final else also catches any stored name that matches
  // none of the first three.
  public final void updateTabHighlight(){

    iTPhrase.setBackgroundResource(R.drawable.a_square_bx);
    iFCard.setBackgroundResource(R.drawable.a_square_bx);
    iLQuiz.setBackgroundResource(R.drawable.a_square_bx);
    iMQuiz.setBackgroundResource(R.drawable.a_square_bx);

    if (currentSection.equals(sectionNames[0])){
      iTPhrase.setBackgroundResource(R.drawable.a_square_p);
    } else if (currentSection.equals(sectionNames[1])){
      iFCard.setBackgroundResource(R.drawable.a_square_p);
    } else if (currentSection.equals(sectionNames[2])) {
      iLQuiz.setBackgroundResource(R.drawable.a_square_p);
    } else {
      iMQuiz.setBackgroundResource(R.drawable.a_square_p);
    }
  }

  public final void loadSetList(){

    // Scroll position saved per section by onItemClick and restored in onResume.
    menuPosition = prefs.getInt("MENU_POS_"+ sectionCode, 0);

    // The set resource depends only on the app's build language; langCode only picks the
    // translation within it.
    if (appLanguage.equals("ma")){
      setData = XmlDataHelper.buildMenuPhraseList(this, "a_pbook_setsv3b", langCode);
    } else if (appLanguage.equals("pl") || appLanguage.equals("ru") || appLanguage.equals("tr") || appLanguage.equals("uk")){
      setData = XmlDataHelper.buildMenuPhraseList(this, "a_pbook_setsv1a", langCode);
    } else {
      setData = XmlDataHelper.buildMenuPhraseList(this, "a_pbook_setsv3", langCode);
    }
  }

  // The stored score string is merged with the current sets and saved back. It is then split on
  // commas, one entry per set by position, and the text after the first colon is read as the
  // percent. For example, an entry "x:75" gives "75%".
  public final void buildSetItems(){

    listItems = new ArrayList();

    String pref_scores = "SCORES_" + sectionCode;
    String scores = (prefs.getString(pref_scores, "0"));
    scores = AppUtilsKt.mergeKeyedCounts(scores, setData);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString(pref_scores, scores);
    editor.commit();

    String[] percents_per_set = scores.split(",");

    listItems.clear();

    ArrayList<HashMap> list = setData;
    String currentTest = currentSection;

    ArrayList tempList = new ArrayList();
    String score;

    for (int i = 0; i < list.size(); i++) {
      int j;

      /** Create item */
      GrammarResult lir = new GrammarResult();
      score = "0";

      /** Add set name and details */
      lir.label = (String) list.get(i).get("s");
      lir.subtitle = (String) list.get(i).get("p");
      lir.detail = (String) list.get(i).get("u");

      // Consecutive pairs of rows share a colour, repeating every eight rows. For example, i=5
      // gives j=5 and "a_square_bx_sel", and i=10 gives j=2 and "a_square_pp_sel".
      j = i%8;
      if (j == 0) {
        lir.key = "a_square_p_sel";
      } else if (j == 1) {
        lir.key = "a_square_p_sel";
      } else if (j == 2) {
        lir.key = "a_square_pp_sel";
      } else if (j == 3) {
        lir.key = "a_square_pp_sel";
      } else if (j == 4) {
        lir.key = "a_square_bx_sel";
      } else if (j == 5) {
        lir.key = "a_square_bx_sel";
      } else if (j == 6) {
        lir.key = "a_square_o_sel";
      } else if (j == 7) {
        lir.key = "a_square_o_sel";
      }

      // Sets beyond the stored entries show 0% with no section, so the prize icon is chosen
      // without a test name.
      if (percents_per_set.length <= i) {
        lir.percentText = "0%";
        lir.setPrizeIcon("0", "");
      } else {
        score = percents_per_set[i];
        String parts[] = score.split(":");

        lir.percentText = parts[1] + "%";
        lir.setPrizeIcon(parts[1], currentTest);
      }
      tempList.add(lir);
    }

    listItems.addAll(tempList);
  }

  // Needs the views, because updateAdapter sets the list's adapter; this is why readPreferences,
  // which runs before initViews, stops at buildSetItems.
  public final void loadPreferences(){

    prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
    langCode = prefs.getString(getString(R.string.sp_keylang), "en");
    currentSection = prefs.getString(getString(R.string.key_ct), defaultIndex == 0 ? "PhraseBook" : "FlashCards");
    sectionCode = prefs.getString(sectionKey, defaultIndex == 0 ? "PB" : "FC");

    loadSetList();
    buildSetItems();
    updateAdapter();
  }

  public final void updateAdapter(){

    // This assignment stays in the field, so the "ma" build keeps every set unlocked for the rest
    // of the activity.
    if (appLanguage.equals("ma")){
      unlocked = true;
    }

    ArrayList temp = listItems;
    boolean unl = unlocked;
    // The large-layout preference is passed as the adapter's primaryFlag (large text).
    boolean purchased = largeLayout;
    ActivityListAdapter activityListAdapter = new ActivityListAdapter(0);

    activityListAdapter.activity = this;
    activityListAdapter.items = temp;
    activityListAdapter.secondaryFlag = unl;
    activityListAdapter.primaryFlag = purchased;
    listView.setAdapter(activityListAdapter);
  }

  // Also reads the settings that initViews needs (appLanguage, darkMode, largeLayout,
  // sectionTitle), so it must run first.
  public final void readPreferences(){

    appLanguage = getString(R.string.app_language);
    sectionKey = getString(R.string.key_qt);
    prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
    langCode = prefs.getString(getString(R.string.sp_keylang), "en");
    largeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);

    currentSection = prefs.getString(getString(R.string.key_ct), defaultIndex == 0 ? "PhraseBook" : "FlashCards");
    sectionCode = prefs.getString(sectionKey, defaultIndex == 0 ? "PB" : "FC");

    checkCount = prefs.getInt("CHECK_COUNT_M", 0);
    // The same "DALVIVEL" flag is read again in onItemClick straight from prefs, so a change made
    // after this read still takes effect on tap.
    unlocked = prefs.getBoolean("DALVIVEL", false);
    darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
    sectionTitle = XmlDataHelper.lookupMenuTranslation(VCMenuPhrases.this, currentSection, langCode);

    loadSetList();
    int setCount = setData.size();
    buildSetItems();
  }

  // Tab icons are one sixth of the screen width and the title one tenth. For example, a 1080-pixel
  // width gives 180-pixel tabs and a 108-pixel title.
  public final void initViews() {

    int screenSize = getResources().getDisplayMetrics().widthPixels;
    gridCellSize = screenSize/6;
    titleHeight = screenSize/10;

    // Called after requestWindowFeature in onCreate, which Android requires to come before content
    // is set.
    setContentView(R.layout.vc_phrases_list);

    rl = findViewById(R.id.relLayout);
    igoBack = findViewById(R.id.iGoBack);
    iFav = findViewById(R.id.iFavorites);
    iSett = findViewById(R.id.iSettings);

    titleView = findViewById(R.id.tTitle);

    iFCard = findViewById(R.id.iFlashCards);
    iTPhrase = findViewById(R.id.iPhraseBook);
    iLQuiz = findViewById(R.id.iListenQuiz);
    iMQuiz = findViewById(R.id.iMultiQuiz);

    listView = findViewById(R.id.listView);

    if (darkMode){
      getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
      getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
      rl.setBackgroundColor(getResources().getColor(R.color.grey_75));
      listView.setBackgroundColor(getResources().getColor(R.color.grey_75));
      ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.grey_75));
      listView.setDivider(cd);
    } else {
      getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
      getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
      rl.setBackgroundColor(getResources().getColor(R.color.grey_6));
      listView.setBackgroundColor(getResources().getColor(R.color.grey_6));
      ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.grey_6));
      listView.setDivider(cd);
    }

    listView.setDividerHeight(8);
    titleView.requestLayout();
    titleView.getLayoutParams().height = titleHeight;

    if (largeLayout) {
      titleView.setTextSize(24);
    }

    setViewSize(iTPhrase, gridCellSize, gridCellSize);
    setViewSize(iFCard, gridCellSize, gridCellSize);
    setViewSize(iLQuiz, gridCellSize, gridCellSize);
    setViewSize(iMQuiz, gridCellSize, gridCellSize);

    updateTabHighlight();
    titleView.setText(sectionTitle);
    updateAdapter();

    /** Lang specific layout */
    if (appLanguage.equals("ma") || appLanguage.equals("pl") || appLanguage.equals("ru") || appLanguage.equals("tr") || appLanguage.equals("uk")) {
      iSett.setVisibility(View.INVISIBLE);
      iFav.setVisibility(View.INVISIBLE);
      iLQuiz.setVisibility(View.INVISIBLE);
      iMQuiz.setVisibility(View.INVISIBLE);
    }

    /** Main listener */
    igoBack.setOnClickListener(this);
    iFav.setOnClickListener(this);
    iSett.setOnClickListener(this);

    /** Top buttons */
    iTPhrase.setOnClickListener(this);
    iFCard.setOnClickListener(this);
    iLQuiz.setOnClickListener(this);
    iMQuiz.setOnClickListener(this);

    listView.setOnItemClickListener(this);
  }

  // Phrase book and flash cards share the phrase viewer; any other section opens the quiz
  // activity. The index is both the position sent to the next screen and the index into setData.
  public final void openSet(int index){

    Intent intent;

    if (currentSection.equals("PhraseBook") || currentSection.equals("FlashCards")) {
      intent = new Intent(VCMenuPhrases.this, VCPhrasesView.class);
    } else {
      intent = new Intent(VCMenuPhrases.this, VCMultiQuiz.class);
    }

    intent.putExtra(getString(R.string.set_no), index);
    intent.putExtra(getString(R.string.setname), (String) ((HashMap) (setData.get(index))).get("s"));
    startActivity(intent);
    applyTransition(true);
  }

  // On API 34 and later, opening plays no animation here, and closing is handled by
  // ActivityTransitions3. Below API 34, only opening overrides the animation.
  public final void applyTransition(boolean isOpening) {
    if (isOpening) {
      if (Build.VERSION.SDK_INT < 34) {
        overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
      }
    } else if (Build.VERSION.SDK_INT >= 34) {
      ActivityTransitions3.closeMenuPhrases(this);
    }
  }

  @Override
  public final void onBackPressed() {
    // The parent call finishes the activity; the exit animation is then chosen by API level.
    super.onBackPressed();
    if (Build.VERSION.SDK_INT >= 34) {
      ActivityTransitions3.openMenuPhrases(this);
    } else {
      overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
    }
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.iGoBack:
        onBackPressed();
        break;
      case R.id.iPhraseBook:
        selectSection(0);
        break;
      case R.id.iFlashCards:
        selectSection(1);
        break;
      case R.id.iListenQuiz:
        selectSection(2);
        break;
      case R.id.iMultiQuiz:
        selectSection(3);
        break;
      case R.id.iFavorites:
        startActivity(new Intent(VCMenuPhrases.this, VCFavorites.class));
        applyTransition(true);
        break;
      case R.id.iSettings:
        startActivity(new Intent(VCMenuPhrases.this, VCSettings.class));
        applyTransition(true);
        break;
    }
  }

  @Override
  public final void onCreate(Bundle icicle) {
    super.onCreate(icicle);
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    readPreferences();
    initViews();

    /** Keep the layout's own padding when applying window insets */
    int paddingLeft = rl.getPaddingLeft();
    int paddingTop = rl.getPaddingTop();
    int paddingRight = rl.getPaddingRight();
    int paddingBottom = rl.getPaddingBottom();
    ViewCompat.setOnApplyWindowInsetsListener(rl, new InsetsPaddingListener(paddingLeft, paddingTop, paddingRight, paddingBottom, 23));
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id){

    /** Builds that are not verified store installs only open one of the first sets */
    if ((XmlDataHelper.isEmulator() || !XmlDataHelper.isInstalledFromPlayStore(this) || XmlDataHelper.isDebuggable(this)) && position > 7) {
      Random random = new Random();
      position = random.nextInt(8);
    }

    checkCount++;

    // Saved so that onResume, through loadSetList, can scroll back to this row after the opened
    // screen closes.
    int pos = listView.getFirstVisiblePosition();
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("MENU_POS_"+ sectionCode, pos);
    editor.putInt("CHECK_COUNT_M", checkCount);
    editor.commit();

    if (appLanguage.equals("ma")){
      openSet(position);
    } else {

      // Sets from index 7 on need the DALVIVEL flag. Without it, customer info is requested and
      // the set is not opened here.
      if (!prefs.getBoolean("DALVIVEL", false) && position >= 7) {
        if (AppUtilsKt.isNetworkConnected(this)) {
          // Only the request is started here; this method does not open the set afterwards.
          Purchases.getSharedInstance().getCustomerInfo(new CustomerInfoListener(10, VCMenuPhrases.this));
        } else {
          // The message is looked up by name for the current language, for example
          // "is_con_int_en".
          String resName = "is_con_int_" + langCode;
          Toast.makeText(getApplicationContext(), this.getString(getResources().getIdentifier(resName, "string", this.getPackageName())), Toast.LENGTH_LONG).show();
        }
      } else {
        openSet(position);
      }
    }
  }

  @Override
  public final void onResume() {
    super.onResume();
    // Rebuilds the list on every resume, so scores changed in the opened set or quiz are shown and
    // the saved menu position is reloaded.
    loadPreferences();
    // Position 0 is already the top of the list, so it needs no scroll.
    if (menuPosition > 0) {
      listView.setSelection(menuPosition);
    }
    applyTransition(false);
  }
}
