/*
 * Shows an upgrade screen. onCreate binds the views, requests offerings from the Purchases shared
 * instance with an UpgradeBillingCallbacks object, fills the texts from per-language strings, and
 * gives each tappable view an UpgradeClickListener with its own number. A back press opens a
 * non-cancelable dialog whose two icons also use UpgradeClickListener, and exitWithoutMenu leaves
 * without that dialog. showPriceError lets callers replace the price buttons' text with a fallback
 * message, and the dialog is kept in a field so onDestroy can dismiss it.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.ViewCompat;

import com.revenuecat.purchases.Purchases;
import com.silvermoonapps.learnchineselanguageguide.R;

import app.quiz.ActivityTransitions2;
import app.quiz.PaddingInsetsListener;
import app.quiz.UpgradeBillingCallbacks;
import app.quiz.UpgradeClickListener;

public class VCUpgrade extends Activity{
    public static final int UNSET = 0;

    //SHARED PREFERENCE VALUES
    public SharedPreferences prefs;
    public String language;
    public boolean largeTextLayout;
    public boolean darkMode;

    //DIALOG
    public AlertDialog dialog;

    //TEXT STRINGS
    public String instructionTitle;
    public String instructionPara1;
    public String instructionPara2;
    public String instructionPara3;
    public String instructionPara4;
    public String instructionPara5;
    public String instructionPara6;
    public String instructionPara7;
    public String instructionPara8;
    /**
     * Edge length in pixels for the two dialog icons. It is computed in onCreate and must be set
     * before onBackPressed sizes them.
     */
    public int iconSize;

    //LAYOUT COMPONENTS
    public ScrollView scrollView;
    public Button monthlyButton,annualButton,lifetimeButton,restoreButton;
    public ImageView iconImage,goBackImage;
    public TextView titleText,detailsText,monthlyTitleText,annualTitleText,lifetimeTitleText,benefitsText,privacyText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or the request throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.vc_upgrade);

        scrollView = findViewById(R.id.scrollView);
        goBackImage = findViewById(R.id.iGoBack);
        iconImage = findViewById(R.id.iIcon);
        titleText = findViewById(R.id.tTitle);
        benefitsText = findViewById(R.id.tBenefits);
        monthlyTitleText = findViewById(R.id.tTitleMonthly);
        monthlyButton = findViewById(R.id.bMonthly);
        annualTitleText = findViewById(R.id.tTitleAnnual);
        annualButton = findViewById(R.id.bAnnual);
        lifetimeTitleText =  findViewById(R.id.tTitleLifetime);
        lifetimeButton = findViewById(R.id.bLifetime);
        restoreButton = findViewById(R.id.bRestorePurchase);
        privacyText = findViewById(R.id.bPrivacy);
        detailsText = findViewById(R.id.tDetails);

        // The request starts before the preference reads below; its result arrives later through
        // the callback object.
        Purchases.getSharedInstance().getOfferings(new UpgradeBillingCallbacks(this, 0));

        prefs = getSharedPreferences("prefs_string", MODE_PRIVATE);
        // Language code used as the suffix of every inst_ string name below; defaults to en.
        language = prefs.getString(getString(R.string.sp_keylang),"en");
        largeTextLayout = prefs.getBoolean(getString(R.string.sp_lgelayout),false);
        darkMode =  prefs.getBoolean(getString(R.string.dark_mode),false);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        // Integer division: on a screen 1080 px wide, screenQuarter is 270 and screenFourFifths is
        // 216.
        int screenQuarter = (int)(screenWidth/4);
        int screenFourFifths = (int)((screenWidth/5));

        // The normal layout uses the quarter width, and the large text layout uses
        // screenFourFifths, the smaller of the two.
        if(!largeTextLayout) {
            iconSize = screenQuarter;
        }
        else{
            iconSize = screenFourFifths;
        }

        // Each name must exist for the stored language, for example inst_p1_en; getIdentifier
        // returns 0 for a missing name and getString then throws.
        instructionTitle = getString(getResources().getIdentifier("inst_t1_" + language, "string", getPackageName()));
        instructionPara1 = getString(getResources().getIdentifier("inst_p1_" + language, "string", getPackageName()));
        instructionPara2 = getString(getResources().getIdentifier("inst_p2_" + language, "string", getPackageName()));
        instructionPara3 = getString(getResources().getIdentifier("inst_p3_" + language, "string", getPackageName()));
        instructionPara4 = getString(getResources().getIdentifier("inst_p4_" + language, "string", getPackageName()));
        instructionPara5 = getString(getResources().getIdentifier("inst_p5_" + language, "string", getPackageName()));
        instructionPara6 = getString(getResources().getIdentifier("inst_p6_" + language, "string", getPackageName()));
        instructionPara7 = getString(getResources().getIdentifier("inst_p7_" + language, "string", getPackageName()));
        instructionPara8 = getString(getResources().getIdentifier("inst_p8_" + language, "string", getPackageName()));

        // ORs in the underline flag so that the existing paint flags are kept.
        privacyText.setPaintFlags(privacyText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        iconImage.setBackgroundResource(getResources().getIdentifier("mi_dalvivel128", "drawable", getPackageName()));

        // The first paragraph goes above the title in the same view.
        titleText.setText(instructionPara1 + "\n" + instructionTitle);

        benefitsText.setText(instructionPara2);
        monthlyTitleText.setText(instructionPara3);
        annualTitleText.setText(instructionPara4);
        lifetimeTitleText.setText(instructionPara5);
        restoreButton.setText(instructionPara6);
        privacyText.setText(instructionPara7);
        detailsText.setText(instructionPara8);

        // Only dark mode recolours the body; the light branch changes just the system bars and
        // keeps the layout's own colours.
        if(darkMode) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
            scrollView.setBackgroundColor(getResources().getColor(R.color.grey_75));
            titleText.setTextColor(getResources().getColor(R.color.grey_3));
            benefitsText.setTextColor(getResources().getColor(R.color.grey_3));
            privacyText.setBackgroundColor(getResources().getColor(R.color.grey_75));
            privacyText.setTextColor(getResources().getColor(R.color.grey_3));
            detailsText.setTextColor(getResources().getColor(R.color.grey_3));
        }
        else{
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
        }

        // Each view gets a distinct number from 2 to 7; the dialog icons use 0 and 1.
        goBackImage.setOnClickListener(new UpgradeClickListener(this, 2));
        monthlyButton.setOnClickListener(new UpgradeClickListener(this, 3));
        annualButton.setOnClickListener(new UpgradeClickListener(this, 4));
        lifetimeButton.setOnClickListener(new UpgradeClickListener(this, 5));
        restoreButton.setOnClickListener(new UpgradeClickListener(this, 6));
        privacyText.setOnClickListener(new UpgradeClickListener(this, 7));

        PaddingInsetsListener insetsPaddingListener = new PaddingInsetsListener(scrollView.getPaddingLeft(),
                scrollView.getPaddingTop(), scrollView.getPaddingRight(), scrollView.getPaddingBottom(), 2);
        ViewCompat.setOnApplyWindowInsetsListener(scrollView, insetsPaddingListener);

        if (android.os.Build.VERSION.SDK_INT >= 34) {
            ActivityTransitions2.slideInRight(this);
        }
    }

    /**
     * Static and given the activity so other code can call it. It shows a long toast, then gives
     * all three price buttons 14 sp text and the same fallback label.
     */
    public static void showPriceError(VCUpgrade activity) {
        Toast.makeText(activity.getApplicationContext(), "Check your internet connection. See Google Play for pricing", Toast.LENGTH_LONG).show();
        activity.monthlyButton.setTextSize(14);
        activity.annualButton.setTextSize(14);
        activity.lifetimeButton.setTextSize(14);
        activity.monthlyButton.setText("Check price here on Google Play");
        activity.annualButton.setText("Check price here on Google Play");
        activity.lifetimeButton.setText("Check price here on Google Play");
    };

    // Leaves the screen without showing the back menu dialog
    public static void exitWithoutMenu(VCUpgrade activity) {
        // Static code cannot call super on the activity, so this goes through the private helper,
        // which runs Activity's own back handling instead of this class's dialog override.
        activity.superOnBackPressed();
    }

    @Override
    public final void onDestroy() {
        // A dialog still showing when the activity is destroyed would leak its window, so it is
        // dismissed before the superclass cleanup.
        if(dialog !=null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Each back press inflates a fresh layout and replaces the dialog field, so onDestroy sees
        // only the latest dialog.
        LayoutInflater lInflater = getLayoutInflater();
        View myView = lInflater.inflate(R.layout.d_back_menu, null);

        RelativeLayout rLayoutB = myView.findViewById(R.id.rLayoutB);
        ImageView bMenu = myView.findViewById(R.id.bMenu);
        ImageView bDismissB = myView.findViewById(R.id.bDismissB);

        // Only dark mode swaps the panel background; otherwise the layout's own drawable stays.
        if(darkMode){
            rLayoutB.setBackgroundResource(R.drawable.a_rt_r16_g75);
        }

        // Both icons take iconSize from onCreate, for example 270 px on a 1080 px screen in the
        // normal layout; the new sizes apply on the pending layout pass.
        int sizeBM = iconSize;
        bMenu.requestLayout();
        bMenu.getLayoutParams().height = sizeBM;
        bMenu.getLayoutParams().width = sizeBM;

        int sizeBD = iconSize;
        bDismissB.requestLayout();
        bDismissB.getLayoutParams().height = sizeBD;
        bDismissB.getLayoutParams().width = sizeBD;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        dialog = builder.create();
        // Because the dialog is not cancelable, the back key and outside taps do not close it;
        // only the two icons' listeners act.
        dialog.setCancelable(false);
        dialog.setView(myView);
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        dialog.show();

        // Numbers 0 and 1 tell the menu icon apart from the dismiss icon inside
        // UpgradeClickListener.
        bMenu.setOnClickListener(new UpgradeClickListener(this, 0));
        bDismissB.setOnClickListener(new UpgradeClickListener(this, 1));
    }

    /**
     * Gives exitWithoutMenu access to the superclass back handling, which finishes the activity
     * without showing the dialog.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }
}
