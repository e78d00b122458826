/*
 * Shows the app's privacy policy and terms of use as one long text inside a scroll view, built
 * entirely in onCreate. A boolean read from the "prefs_string" preferences picks between a dark
 * grey and a light grey palette for the system bars, scroll view and text. A spacer view at the
 * top is sized to a tenth of the screen width, and the scroll view gets an insets listener seeded
 * with its layout padding. The back image and the policy button both get a PrivacyClickListener,
 * told apart by the integers 0 and 1. On API 34 and above, ActivityTransitions3 is called at the
 * end of onCreate and again on back; older versions only apply a slide animation pair on back.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import androidx.core.view.ViewCompat;

import app.quiz.InsetsPaddingListener;
import app.quiz.PrivacyClickListener;
import app.quiz.ActivityTransitions3;

/**
 * Extends the plain framework Activity rather than an AppCompat one, so window features and bar
 * colours are set straight on the platform Window.
 */
public class VCPrivacy extends Activity {

    /**
     * Declared without an initializer and assigned in the static block, so it is not a
     * compile-time constant: other classes read the field at run time instead of having 0 copied
     * into their own code.
     */
    public static final int DEFAULT_VALUE;

    /**
     * Public and assigned only in onCreate from R.id.scrollView, so it is null for any code that
     * reads it before onCreate has run.
     */
    public ScrollView scrollView;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Final, so subclasses cannot change the exit transition.
     */
    @Override
    public final void onBackPressed() {
        // The default Activity back handling finishes this activity. The transition work below
        // runs after that, and overridePendingTransition only takes effect when it is called right
        // after the finish.
        super.onBackPressed();
        // Detect if the Android version is 14 or higher
        if (Build.VERSION.SDK_INT >= 34) {
            // On API 34 and above the exit is handed to the helper with this activity, and the
            // fixed animation pair in the else branch is not used.
            ActivityTransitions3.openPrivacy(this);
        } else {
            // Below API 34 the closing screen slides out to the right while the one beneath slides
            // in from the left.
            overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        // The superclass must run first; everything below assumes the Activity is set up.
        super.onCreate(savedInstanceState);


        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // MODE_PRIVATE keeps the file to this app. The file name and key must match wherever the
        // dark-mode flag is written, or this screen always falls back to the default.
        SharedPreferences myPrefs = this.getSharedPreferences("prefs_string", MODE_PRIVATE);
        // The key is the text of the dark_mode string resource, not its id. If the key was never
        // stored the default false applies, so the light palette is used.
        boolean myLoading = myPrefs.getBoolean(getString(R.string.dark_mode), false);
        // Integer division truncates. A 1080-pixel-wide screen gives 108, and 1085 pixels also
        // gives 108.
        int p = getResources().getDisplayMetrics().widthPixels / 10;


        // Inflating the layout has to come before every findViewById below; earlier lookups would
        // return null.
        setContentView(R.layout.vc_privacy);
        scrollView = findViewById(R.id.scrollView);

        // Main view objects
        ImageView iGoBack = findViewById(R.id.iGoBack);
        // Used only as a spacer whose size comes from p, not from the layout.
        TextView tTopBuffer = findViewById(R.id.tTopBuffer);
        // The policy body lives in the view with id textView; its colours and text are all set
        // below.
        TextView tPrivacy = findViewById(R.id.textView);

        // Its label and click handling are set in code further down, so any text in the layout is
        // replaced.
        Button bPrivacy = findViewById(R.id.bPrivacyPolicy);


        // Size the top buffer to a tenth of the screen width
        tTopBuffer.requestLayout();
        // The params are edited in place before the first layout pass. Because the view has not
        // been measured yet, the new size is used when that pass runs.
        ViewGroup.LayoutParams params = tTopBuffer.getLayoutParams();
        params.height = p;
        // getLayoutParams returns the same object as params, so both assignments hit one instance
        // and the spacer becomes a p-by-p square, for example 108 by 108 on a 1080-pixel screen.
        tTopBuffer.getLayoutParams().width = p;

        // Dark palette when the stored flag is true. Both branches set the same five properties,
        // so no colour is left over from the layout in either mode.
        if (myLoading) {

            // Navigation bar, status bar and content all share grey_75 in dark mode, so the edges
            // of the screen blend with the body.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_75));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_75));
            scrollView.setBackgroundColor(getResources().getColor(R.color.grey_75));
            tPrivacy.setBackgroundColor(getResources().getColor(R.color.grey_75));
            // grey_3 is the text colour on the grey_75 background.
            tPrivacy.setTextColor(getResources().getColor(R.color.grey_3));
        } else {

            // In light mode the bars use grey_20 while the content below uses grey_6, so unlike
            // dark mode the bars stand apart from the body.
            getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_20));
            getWindow().setStatusBarColor(getResources().getColor(R.color.grey_20));
            scrollView.setBackgroundColor(getResources().getColor(R.color.grey_6));
            tPrivacy.setBackgroundColor(getResources().getColor(R.color.grey_6));
            // grey_txt is the text colour on the grey_6 background.
            tPrivacy.setTextColor(getResources().getColor(R.color.grey_txt));
        }


        // The four paddings are read once here, before any insets have been sent to the view, so
        // the listener gets the padding values as written in the layout.
        int paddingLeft = scrollView.getPaddingLeft();
        int paddingTop = scrollView.getPaddingTop();
        int paddingRight = scrollView.getPaddingRight();
        int paddingBottom = scrollView.getPaddingBottom();

        // Registered through ViewCompat and given the original paddings plus the value 26; the
        // scroll view's padding is left to this listener when the window insets arrive.
        ViewCompat.setOnApplyWindowInsetsListener(scrollView, new InsetsPaddingListener(paddingLeft, paddingTop, paddingRight, paddingBottom, 26));


        // Same listener class as the policy button, built with this activity and 0; the integer is
        // the only difference between the two handlers.
        iGoBack.setOnClickListener(new PrivacyClickListener(this, 0));


        // Set in code, so the label is the same in every locale and ignores any text in the
        // layout.
        bPrivacy.setText("VIEW PRIVACY POLICY ON WEBSITE");
        // Built with this activity and 1, which separates it from the back image's handler set up
        // with 0.
        bPrivacy.setOnClickListener(new PrivacyClickListener(this, 1));


        tPrivacy.setText("PRIVACY POLICY\n" +
                "\n" +
                "INTRODUCTION\n" +
                "Wordhaven [Wordhaven Holdings] (we, us, our) complies with the New Zealand Privacy Act 2020 (the Act) when dealing with personal information.  Personal information is information about an identifiable individual (a natural person).\n" +
                "This policy sets out how we will collect, use, disclose and protect your personal information.\n" +
                "This policy does not limit or exclude any of your rights under the Act.  If you wish to seek further information on the Act, see www.privacy.org.nz.\n" +
                "\n" +
                "CHANGES TO THIS POLICY\n" +
                "We may change this policy by uploading a revised policy onto the website.  The change will apply from the date that we upload the revised policy.\n" +
                "\n" +
                "WHAT DATA / INFORMATION DO WE COLLECT IN THIS APP\n" +
                "\n" +
                "This app collects limited data necessary for managing in-app purchases and subscriptions. Specifically:\n" +
                "Purchase History: We collect anonymized data about your purchase history to manage and verify subscriptions and in-app purchases.\n" +
                "This data is not shared with third parties for marketing purposes.\n" +
                "The data is used solely for app functionality and analytics related to subscriptions.\n" +
                "This information is handled in conjunction with RevenueCat, our subscription service provider.\n" +
                "No personal identifiers (such as name or email) are collected through this app.\n" +
                "You may request deletion of this data at any time.\n" +
                "\n" +
                "WHAT OTHER DATA / INFORMATION WE MAY COLLECT BY WEBSITE OR EMAIL\n" +
                "\n" +
                "We may collect personal information about you from:\n" +
                "- you, when you provide that personal information to us, including via the website and through any contact with us (e.g. telephone call or email).\n" +
                "- third parties where you have authorised this or the information is publicly available.\n" +
                "If possible, we will collect personal information from you directly.\n" +
                "\n" +
                "HOW WE USE YOUR PERSONAL INFORMATION\n" +
                "We will use your personal information: \n" +
                "\u25b2         to verify your identity\n" +
                "\u25b2         to provide services and products to you\n" +
                "\u25b2         to market our services and products to you, including contacting you electronically (e.g. by email for this purpose)\n" +
                "\u25b2         to improve the services and products that we provide to you\n" +
                "\u25b2         to respond to communications from you, including a complaint\n" +
                "\u25b2         to conduct research and statistical analysis (on an anonymised basis)\n" +
                "\u25b2         to protect and/or enforce our legal rights and interests, including defending any claim\n" +
                "\u25b2         for any other purpose authorised by you or the Act.]\n" +
                "\n" +
                "DISCLOSING YOUR PERSONAL INFORMATION\n" +
                "We may disclose your personal information to: \n" +
                "\u25b2         another company within our group\n" +
                "\u25b2         any business that supports our services and products, including any person that hosts or maintains any underlying IT system or data centre that we use to provide the website or other services and products. Including the Google Play Store (Google) & the App Store (Apple).\n" +
                "\u25b2         other third parties (for anonymised statistical information)\n" +
                "\u25b2         a person who can require us to supply your personal information (e.g. a regulatory authority)\n" +
                "\u25b2         any other person authorised by the Act or another law (e.g. a law enforcement agency)\n" +
                "\u25b2         any other person authorised by you.\n" +
                "\n" +
                "[A business that supports our services and products may be located outside New Zealand.  This may mean your personal information is held and processed outside New Zealand.] \n" +
                "\n" +
                "PROTECTING YOUR PERSONAL INFORMATION\n" +
                "We will take reasonable steps to keep your personal information safe from loss, unauthorised activity, or other misuse.\n" +
                "\n" +
                "ACCESSING AND CORRECTING YOUR PERSONAL INFORMATION\n" +
                "Subject to certain grounds for refusal set out in the Act, you have the right to access your readily retrievable personal information that we hold and to request a correction to your personal information.  Before you exercise this right, we will need evidence to confirm that you are the individual to whom the personal information relates.\n" +
                "In respect of a request for correction, if we think the correction is reasonable and we are reasonably able to change the personal information, we will make the correction.  If we do not make the correction, we will take reasonable steps to note on the personal information that you requested the correction.\n" +
                "If you want to exercise either of the above rights, email us at support@wordhaven.example.  Your email should provide evidence of who you are and set out the details of your request (e.g. the personal information, or the correction, that you are requesting).\n" +
                "We may charge you our reasonable costs of providing to you copies of your personal information or correcting that information.\n" +
                "\n" +
                "INTERNET USE\n" +
                "While we take reasonable steps to maintain secure internet connections, if you provide us with personal information over the internet, the provision of that information is at your own risk.\n" +
                "If you follow a link on our website to another site, the owner of that site will have its own privacy policy relating to your personal information.  We suggest you review that site\u2019s privacy policy before you provide personal inform\n" +
                "\n" +
                "\n" +
                "\n" +
                "TERMS OF USE\n" +
                "\n" +
                "SUBSCRIPTIONS\n" +
                "This app has subscriptions to unlock all the content in the app. The [1 month/1 year] subscriptions renew automatically. Subscriptions will automatically renew unless cancelled at least 24 hours before the end of the current period. Your account is charged for renewal within 24 hours before the current subscription period ends. Manage and cancel your subscriptions in your account settings on Google Play. Auto renewal may be turned off in your account settings on the Google Play. The [Lifetime] purchase is a one-time payment. All purchases will be charged to your Google Play account at confirmation of purchase.\n" +
                "\n" +
                "SERVICES\n" +
                "This app allows you to use the Services available in this app. You shall not use the services for any illegal aims.\n" +
                "We may, at our sole discretion, set fees for using this app for you. We may, at our sole discretion, at any time change any fees.\n" +
                "We may use certified payment systems, which also may have their commissions. Such commissions may be implied on you when you choose a particular payment system. Detailed information about commissions of such payment systems may be found on their apps.\n" +
                "\n" +
                "THIRD PARTY SERVICES\n" +
                "This app may include links to other apps, applications, and platforms (hereinafter the \"Linked Sites\").\n" +
                "We do not control the Linked Sites, and shall not be responsible for the content and other materials of the Linked Sites. We make these links available to you for providing the functionality or services on this app.\n" +
                "\n" +
                "PROHIBITED USES AND INTELLECTURAL PROPERTY\n" +
                "We grant you a non-transferable, non-exclusive, revocable license to access and use this app on one device in accordance with the Terms. You shall not use this app for unlawful or prohibited purpose. You may not use this app in a way that may disable, damage, or interfere with this app.\n" +
                "All content present in this app includes text, code, graphics, logos, images, audio, sound files, compilation, software used in this app (hereinafter and hereinbefore the \"Content\"). The Content is the property of Wordhaven or its contractors and protected by intellectual property laws that protect such rights. You agree to use all copyright and other proprietary notices or restrictions contained in the Content and you are prohibited from changing the Content.\n" +
                "You may not publish, transmit, modify, reverse engineer, participate in the transfer, or create and sell derivative works, or in any way use any of the Content. Your enjoyment of this app shall not entitle you to make any illegal and disallowed use of the Content, and in particular you shall not change proprietary rights or notices in the Content. You shall use the Content only for your personal and non-commercial use. We do not grant you any licenses to the intellectual property of Wordhaven.\n" +
                "\n" +
                "DISCLAIMER OF CERTAIN LIABILITIES\n" +
                "The information available via this app may include typographical errors or inaccuracies. We shall not be liable for these inaccuracies and errors.\n" +
                "We make no representations about the availability, accuracy, reliability, suitability, and timeliness of the Content contained on and services available in this app. To the maximum extent allowed by the applicable law, all such Content and services are provided on the \"as is\" basis. We disclaim all warranties and conditions regarding this Content and services, including warranties and provisions of merchantability, fitness for a certain purpose.\n" +
                "To the maximum extent permitted by the applicable law, in no event shall we be liable for any direct, indirect, incidental, consequential, special, punitive damages including, but not limited to, damages for loss of enjoyment, data or profits, in the connection with the enjoyment or execution of this app in the context of the inability or delay to enjoy this app or its services, or for any Content of this app, or otherwise arising out of the enjoyment of this app, based on contract and non-contract liability or other reason.\n" +
                "If the exclusion or limitation of liability for damages, whether consequential or incidental, are prohibited in a particular case, the exclusion or limitation of liability shall not apply to you.\n" +
                "\n" +
                "INDEMNIFICATION\n" +
                "You agree to indemnify, defend and hold harmless Wordhaven, its managers, directors, employees, agents, and third parties, for any costs, losses, expenses (including attorneys' fees), liabilities regarding or arising out of your enjoyment of or inability to enjoy this app or its services and our services and products, your violation of the Terms or your violation of any rights of third parties, or your violation of the applicable law. We may assume the exclusive defense and you shall cooperate with us in asserting any available defenses.\n" +
                "\n" +
                "TERMINATION AND ACCESS RESTRICTION\n" +
                "We may terminate your access and account to this app and its related services or any part at any time, without notice, in case of your violation of the Terms.\n" +
                "\n" +
                "MISCELLANEOUS\n" +
                "The governing law of the Terms shall be the substantive laws of New Zealand where Wordhaven is set up, except the conflict of laws rules. You shall not use this app in jurisdictions that do not give effect to all provisions of the Terms.\n" +
                "No joint venture, partnership, employment, or agency relationship shall be implied between you and Wordhaven as a result of the Terms or use of this app.\n" +
                "Nothing in the Terms shall be a derogation of our right to comply with governmental, court, police, and law enforcement requests or requirements regarding your enjoyment of this app.\n" +
                "If any part of the Terms is determined to be void or unenforceable in accordance with applicable law then the void or unenforceable clauses will be deemed superseded by valid and enforceable clauses shall be similar to the original version of the Terms and other parts and sections of the Terms shall be applicable to you and Wordhaven.\n" +
                "The Terms constitute the entire agreement between you and Wordhaven regarding the enjoyment of this app and the Terms supersede all prior or communications and offers, whether electronic, oral or written, between you and Wordhaven.\n" +
                "We and our affiliates shall not be liable for a failure or delay to fulfill our obligations where the failure or delay results from any cause beyond Company's reasonable control, including technical failures, natural disasters, blockages, embargoes, riots, acts, regulation, legislation, or orders of government, terroristic acts, war, or any other force outside of Wordhaven's control.\n" +
                "In case of controversies, demands, claims, disputes, or causes of action between Wordhaven and you relating to this app or other related issues, or the Terms, you and Wordhaven agree to attempt to resolve such controversies, demands, claims, disputes, or causes of action by good faith negotiation, and in case of failure of such negotiation, exclusively through the courts of the New Zealand where Wordhaven is set up.\n" +
                "\n" +
                "COMPLAINTS\n" +
                "We are committed to resolve any complaints about our collection or use of your personal data. If you would like to make a complaint regarding this Privacy Policy and Terms or our practices in relation to your personal data, please contact us through this app. We will reply to your complaint as soon as we can and in any event, within 30 days. We hope to resolve any complaint brought to our attention, however if you feel that your complaint has not been adequately resolved, you reserve the right to contact your local data protection supervisory authority.\n" +
                "\n" +
                "CONTACT INFORMATION\n" +
                "We welcome your comments or questions about our Privacy Policy and Terms. You may contact us through the contact information available in this app.\n" +
                "\n" +
                "Copyright \u00a9 2013 Wordhaven Holdings. All Rights Reserved.\n");


        // Only API 34 and above make this call, after the layout, colours, text and listeners are
        // all in place. Below that, onCreate does no transition work of its own.
        if (Build.VERSION.SDK_INT >= 34) {

            // Gets this activity, the same argument that openPrivacy gets in onBackPressed.
            ActivityTransitions3.closePrivacy(this);
        }



    }

}
