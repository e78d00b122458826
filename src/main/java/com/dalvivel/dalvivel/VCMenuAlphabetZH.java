/*
 * Shows a scrollable list of alphabet entries under an explanation text, styled for dark or light
 * mode. Each onResume rereads preferences and the "alphabet" item maps in loadPreferences, then
 * rebuilds the screen in setupViews. That order is required, because setupViews reads darkMode and
 * hands alphabetItems to the row adapter. The saved position from MENU_POS_ALP_ZH is restored only
 * after the list view exists. Row taps go to an ItemClickDispatcher built with code 3 and this
 * activity, and the back and resume paths choose animations by SDK level, with 34 as the split.
 */
package com.dalvivel.dalvivel;

import android.content.Context;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import listener.ItemClickDispatcher;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;

import app.util.XmlDataHelper;

import app.quiz.InsetsPaddingListener;
import app.quiz.AnswerRowAdapter;
import app.quiz.ActivityTransitions3;

public class VCMenuAlphabetZH extends Activity {
    /**
     * Zero, used both as the fallback list position and, in setupViews, as the divider height.
     */
    public static final int DEFAULT_INDEX = 0;
    public SharedPreferences prefs;
    public RelativeLayout rootLayout;
    public ImageView goBackButton;
    public TextView explanationText;
    public ListView listView;
    /**
     * Raw item maps read from the "alphabet" resource; they must be loaded before setupViews
     * builds the adapter over them.
     */
    public ArrayList alphabetItems;
    public String language;
    public boolean darkMode;
    /**
     * First visible row to restore; it is applied only when greater than 0, so the default leaves
     * the list at the top.
     */
    public int menuPosition;
    public int pendingInt;

    /**
     * Must run before setupViews, which depends on darkMode and alphabetItems set here; the
     * language falls back to "en" and the position to 0 when nothing is stored.
     */
    public final void loadPreferences() {
        getString(R.string.app_language);
        prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
        language = prefs.getString(getString(R.string.sp_keylang), "en");
        prefs.getBoolean(getString(R.string.sp_lgelayout), false);
        prefs.getBoolean("DALVIVEL", false);
        darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);
        menuPosition = prefs.getInt("MENU_POS_ALP_ZH", DEFAULT_INDEX);
        alphabetItems = XmlDataHelper.readItemMaps(this, "alphabet");
    }

    /**
     * Replaces the whole content view on each call, so every onResume gets fresh views, a fresh
     * adapter and fresh listeners.
     */
    public final void setupViews() {
        int displayWidth = getResources().getDisplayMetrics().widthPixels;
        setContentView(R.layout.z_zh_alp_list);
        rootLayout = findViewById(R.id.rLayout);
        goBackButton = findViewById(R.id.iGoBack);
        explanationText = findViewById(R.id.tExp);
        listView = findViewById(R.id.listView1);
        if (darkMode) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75));
            explanationText.setBackgroundResource(R.drawable.a_rt_r8p8_g60);
            explanationText.setTextColor(getResources().getColor(R.color.grey_3));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_6));
            explanationText.setBackgroundResource(R.drawable.a_rt_r4p8_w98);
            explanationText.setTextColor(getResources().getColor(R.color.grey_60));
        }
        goBackButton.setOnClickListener(view -> {
            onBackPressed();
        });
        final String resourceName = "tones_exp";
        // The explanation string is found by name at run time; getIdentifier returns 0 when no
        // such string exists, and getString then throws.
        int resId = getResources().getIdentifier(resourceName, "string", getPackageName());
        String description = getString(resId);
        explanationText.setText(description);
        // A zero height together with a null divider draws the rows with no separator between
        // them.
        listView.setDividerHeight(DEFAULT_INDEX);
        listView.setDivider(null);
        AnswerRowAdapter listAdapter = new AnswerRowAdapter(this, this, alphabetItems);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new ItemClickDispatcher(3, this));
    }

    /**
     * Below SDK 34 an opening call overrides the pending transition with a slide to the left; on
     * SDK 34 and later only the closing call acts, through
     * ActivityTransitions3.closeMenuAlphabetZH.
     */
    public final void applyTransition(boolean isOpening) {
        if (isOpening) {
            if (Build.VERSION.SDK_INT < 34) {
                overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
            }
        } else if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions3.closeMenuAlphabetZH(this);
        }
    }

    @Override
    public final void onBackPressed() {
        // The super call runs the default back handling first, and the animation chosen after it
        // applies to that exit: a slide to the right below SDK 34.
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions3.openMenuAlphabetZH(this);
        } else {
            overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested here because setContentView, which must come after this request, is deferred
        // to onResume.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public final void onResume() {
        super.onResume();
        loadPreferences();
        setupViews();
        // Built from the root layout's current padding plus the value 18; it must follow
        // setupViews, because rootLayout is a new view after every call there.
        InsetsPaddingListener paddingListener = new InsetsPaddingListener(rootLayout.getPaddingLeft(), rootLayout.getPaddingTop(), rootLayout.getPaddingRight(), rootLayout.getPaddingBottom(), 18);
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, paddingListener);
        if (menuPosition > 0) {
            listView.setSelection(menuPosition);
        }
        // Passing false means a transition runs here only on SDK 34 and later.
        applyTransition(false);
    }
}
