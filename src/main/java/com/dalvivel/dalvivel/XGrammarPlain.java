/*
 * Shows one grammar entry by taking a title, a rule and an example at the same position from three
 * string arrays, with the position read from the launching intent. onCreate reads the dark-mode
 * flag from shared preferences, sets the window and scroll colours from it, hands the scroll
 * view's padding to an inset listener, and fills the three text views. On API 34 and later,
 * opening also slides in; going back slides on every release, through ActivityTransitions2 on 34
 * and later and overridePendingTransition before that.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import app.dialog.ClickDispatcher;

import androidx.core.view.ViewCompat;

import app.quiz.ActivityTransitions2;
import app.quiz.PaddingInsetsListener;

public class XGrammarPlain extends Activity {
    public SharedPreferences prefs;

    public TextView titleView, infoView, exampleView;
    public String[] titles, infos, examples;
    public ImageView backButton;
    public ScrollView scrollView;

	public static final int DEFAULT_INDEX = 0;
    public int grammarIndex;
    
	public boolean darkMode;

    @Override
    public final void onBackPressed()
    {
        // super.onBackPressed finishes the activity first, so the transition chosen next applies
        // to that finish.
        super.onBackPressed();
        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions2.slideInLeft(this);
        } else {
            overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView below, as Android requires window features to be
        // requested before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// The intent extra's key is this resource string, so the launching screen has to use the
		// same string.
		String index_of_grammar_selection = getString(R.string.set_no);
        
      	// Mode 0 is Context.MODE_PRIVATE.
      	prefs = getSharedPreferences(
                "prefs_string", 0);   
     	String app_language = prefs.getString(getString(R.string.sp_keylang), "en"); 
        
        String used_language = getString(R.string.app_language);
        
		darkMode = prefs.getBoolean(getString(R.string.dark_mode), false); // Is dark mode active?
		
		BaseBundle extras = getIntent().getExtras();
		
		if (extras != null ) {	
			// A missing key gives DEFAULT_INDEX; with no extras at all, grammarIndex keeps its
			// field default, which is also 0.
			grammarIndex = extras.getInt(index_of_grammar_selection, DEFAULT_INDEX);
		}
		
		// Arrays are looked up by name at run time and indexed in parallel by grammarIndex, so
		// they need matching order; an index past any array's end throws when the text is set
		// below.
		titles 	=  getResources().getStringArray(getResources().getIdentifier("grammar_titles", 	"array", getPackageName()));
		infos 	=  getResources().getStringArray(getResources().getIdentifier("grammar_info", 		"array", getPackageName()));
		examples  =  getResources().getStringArray(getResources().getIdentifier("grammar_examples",  "array", getPackageName()));	
		
        
        int measuredWidth = getResources().getDisplayMetrics().widthPixels;
        
        setContentView(R.layout.z_grammar_view);
    	
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        backButton = (ImageView) findViewById(R.id.iGoBack);
        titleView = (TextView) findViewById(R.id.tTitle);
        infoView = (TextView) findViewById(R.id.tInfo);
        exampleView = (TextView) findViewById(R.id.tExample);

        if (darkMode) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
            scrollView.setBackgroundColor(getResources().getColor(R.color.grey_75));
        } else {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
            scrollView.setBackgroundColor(getResources().getColor(R.color.grey_6));
        }


        // The layout's own padding is read before the listener is attached and passed to it, so
        // the listener receives the base values from the layout file.
        int start_padding = scrollView.getPaddingLeft();
        int top_padding = scrollView.getPaddingTop();
        int end_padding = scrollView.getPaddingRight();
        int bottom_padding = scrollView.getPaddingBottom();
        PaddingInsetsListener insetsListener = new PaddingInsetsListener(start_padding,
                        top_padding, end_padding, bottom_padding, 5);
        ViewCompat.setOnApplyWindowInsetsListener(scrollView, insetsListener);

        titleView.setText(titles[grammarIndex]);
        // Each body is prefixed with a fixed label and a line break.
        infoView.setText(new StringBuilder("Rule:\n")
                .append(infos[grammarIndex]));
        exampleView.setText(new StringBuilder("Example:\n")
                .append(examples[grammarIndex]));
        backButton.setOnClickListener(new ClickDispatcher(6, this));

        if (Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions2.slideInRight(this);
        }
    }
}
