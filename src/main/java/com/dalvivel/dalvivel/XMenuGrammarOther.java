/*
 * Shows a grammar screen for phrasal verbs, comparatives or superlatives, chosen by GRAMMAR_TYPE
 * in the launching intent. onCreate reads the theme preference, loads the entry array and one
 * example string by resource name, wraps each entry in a single-key map and binds the maps to one
 * list through AnswerRowAdapter. The example text has its own view, which is hidden for phrasal
 * verbs. The back button goes through ClickDispatcher id 8, which reaches onBackPressed and its
 * slide transition.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import app.dialog.ClickDispatcher;

import app.quiz.AnswerRowAdapter;
import app.quiz.ActivityTransitions2;
import app.quiz.PaddingInsetsListener;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.HashMap;

public class XMenuGrammarOther extends Activity {

    public String grammarType;
    public String grammarTitle;
    /**
     * Example string for the chosen type, shown in exampleView.
     */
    public String exampleText;

    public SharedPreferences prefs;
    public int iconSize;

    public static final int MODE_NONE = 0;
    public String[] grammarArray;
    /**
     * One HashMap per grammarArray item, holding it under the key "grammar"; this list is the
     * adapter's data.
     */
    public ArrayList entryMaps;

    public boolean darkMode;
    public boolean lgeLayout;
    public RelativeLayout rootLayout;
    public ImageView backButton;
    public TextView titleView;
    public TextView exampleView;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= 34) { ActivityTransitions2.slideInLeft(this); }
        else { overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right); }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Preferences are read before the extras here; darkMode decides which colours and
        // backgrounds are applied below.
        prefs = getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
        lgeLayout = prefs.getBoolean(getString(R.string.sp_lgelayout), false);
        darkMode = prefs.getBoolean(getString(R.string.dark_mode), false);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            grammarType = extras.getString("GRAMMAR_TYPE");
            grammarTitle = extras.getString("GRAMMAR_TITLE");
        } else {
            grammarType = "phrasalverbs";
            grammarTitle = "Phrasal Verbs";
        }

        // Each type names its own array and example string; getIdentifier returns 0 for a missing
        // name, and the getStringArray or getString call then throws Resources.NotFoundException.
        if (grammarType.equals("phrasalverbs")) {
            grammarArray = this.getResources().getStringArray(getResources().getIdentifier("p_verbs", "array", getPackageName()));
            exampleText = this.getResources().getString(getResources().getIdentifier("phrasalverb_ex", "string", getPackageName()));
        } else if (grammarType.equals("comparatives")) {
            grammarArray = this.getResources().getStringArray(getResources().getIdentifier("comparatives", "array", getPackageName()));
            exampleText = this.getResources().getString(getResources().getIdentifier("comparatives_ex", "string", getPackageName()));
        } else if (grammarType.equals("superlatives")) {
            grammarArray = this.getResources().getStringArray(getResources().getIdentifier("superlatives", "array", getPackageName()));
            exampleText = this.getResources().getString(getResources().getIdentifier("superlatives_ex", "string", getPackageName()));
        }

        entryMaps = new ArrayList();
        HashMap toAdd;
        // For example, an array of three items gives three maps, each of the form {grammar=item}.
        for(int i = 0; i < grammarArray.length; i++) {
            toAdd = new HashMap();
            toAdd.put("grammar", grammarArray[i]);
            entryMaps.add(toAdd);
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;
        // Integer division: a 1080 px wide screen gives 108 px, used for the back button's width
        // and height and the title's height.
        iconSize = width /10;

        setContentView(R.layout.z_gram1_en);

        rootLayout = findViewById(R.id.rLayout);
        backButton = findViewById(R.id.iGoBack);
        titleView = findViewById(R.id.tTitle);
        exampleView = findViewById(R.id.tExample);

        // Both branches set the same six properties, so a view that gets a themed colour in one
        // branch needs a matching line in the other.
        if(darkMode){
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_75));
            titleView.setTextColor(getResources().getColor(R.color.grey_3));
            exampleView.setBackgroundResource(R.drawable.a_rt_r16p12_g60);
            exampleView.setTextColor(getResources().getColor(R.color.grey_3));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
            rootLayout.setBackgroundColor(getResources().getColor(R.color.grey_6));
            titleView.setTextColor(getResources().getColor(R.color.grey_60));
            exampleView.setBackgroundResource(R.drawable.a_rt_r16p12_w98);
            exampleView.setTextColor(getResources().getColor(R.color.grey_60));
        }

        // requestLayout only schedules a layout pass, so the sizes set just after it are still
        // used when that pass runs.
        backButton.requestLayout();
        backButton.getLayoutParams().height = iconSize;
        backButton.getLayoutParams().width = iconSize;

        titleView.requestLayout();
        titleView.getLayoutParams().height = iconSize;
        titleView.setText(grammarTitle);

        ListView listView = findViewById(R.id.lvList);

        // Unlike the nouns screen, this list keeps its height from the layout; only the divider
        // height is zeroed.
        listView.setDividerHeight(0);

        // The text is set for every type, phrasal verbs included, and that view is then set to
        // GONE so it takes no space.
        exampleView.setText(exampleText);

        if (grammarType.equals("phrasalverbs")) {
            exampleView.setVisibility(View.GONE);
        }

        // This screen passes 10 as the adapter's int argument, while the nouns screen passes 9 and
        // 8.
        AnswerRowAdapter adapter = new AnswerRowAdapter(this, this, entryMaps, 10, false);
        listView.setAdapter(adapter);

        // ClickDispatcher's default branch handles id 8 and calls onBackPressed on this activity.
        backButton.setOnClickListener(new ClickDispatcher(8, this));

        // Padding is read after the content is set up but before any insets are applied, and is
        // passed to the listener together with 7.
        int leftI = rootLayout.getPaddingLeft();
        int topI = rootLayout.getPaddingTop();
        int rightI = rootLayout.getPaddingRight();
        int bottyI = rootLayout.getPaddingBottom();
        // reads the shared view registry before the insets listener is installed
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, new PaddingInsetsListener(leftI, topI, rightI, bottyI, 7));

        // The entry slide is set only on API 34 and up; older versions set no transition here.
        if (Build.VERSION.SDK_INT >= 34) { ActivityTransitions2.slideInRight(this); }
    }

}
