/*
 * Decides on each tap whether a grammar menu entry may open, then starts the matching quiz
 * activity. Entries with a child index of 8 or more need fullAccess; without it the tap leads to a
 * RevenueCat customer-info request when online, or to a localized no-connection toast. Open
 * entries pass a launch counter that limits some installs. The counter is then bumped and
 * committed to the activity's prefs before the app language and group choose the target class and
 * extras.
 */
package app.quiz;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.dalvivel.dalvivel.VCGrammarQuiz;
import com.dalvivel.dalvivel.VCMenuGrammarExp;
import com.dalvivel.dalvivel.XQuizGrammarAdj;
import com.dalvivel.dalvivel.XQuizGrammarJA;
import com.dalvivel.dalvivel.XQuizGrammarPVerbs;
import com.dalvivel.dalvivel.XQuizGrammarVerbs;
import com.dalvivel.dalvivel.XQuizPhrase;
import com.revenuecat.purchases.Purchases;
import com.silvermoonapps.learnchineselanguageguide.R;
import app.resources.AppUtilsKt;
import app.billing.CustomerInfoListener;

/**
 * Handles taps on grammar menu entries. It launches the quiz matching the app language, group and
 * child. The child index becomes the set number.
 */
public final class GrammarMenuClickListener implements ExpandableListView.OnChildClickListener {

    /**
     * The menu screen that supplies the access state, the preferences, the launch counter and the
     * Context for every intent and toast.
     */
    public final VCMenuGrammarExp activity;

    public GrammarMenuClickListener(VCMenuGrammarExp activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onChildClick(ExpandableListView parent, View v, int group, int child, long id) {

        VCMenuGrammarExp vcMenuGE = activity;
        // Children 0 to 7 of every group are open to all users; for example, group 2, child 8 is
        // gated unless fullAccess is true.
        if (!vcMenuGE.fullAccess && child >= 8) {
            if (AppUtilsKt.isNetworkConnected(vcMenuGE)) {
                Purchases.getSharedInstance().getCustomerInfo(new CustomerInfoListener(9, vcMenuGE));
            } else {
                // The message string is found by name, "is_con_int_" plus the user language code. A
                // matching string resource must exist for each language in use.
                int index = vcMenuGE.getResources().getIdentifier("is_con_int_" + vcMenuGE.languageCode, "string", vcMenuGE.getPackageName());
                Toast.makeText(vcMenuGE.getApplicationContext(), vcMenuGE.getString(index), Toast.LENGTH_LONG).show();
            }
        } else {
            String model = Build.MODEL;
            String device = Build.DEVICE;
            String installer;
            // Emulators, debuggable builds and installs not from the Play Store get only a limited number of launches
            if ((model.equals("virtual") || model.equals("virtual machine") || model.equals("generic") || model.equals("sdk")
                    || device.equals("virtual") || device.equals("virtual machine") || device.equals("generic") || device.equals("sdk")
                    || (installer = vcMenuGE.getPackageManager().getInstallerPackageName(vcMenuGE.getPackageName())) == null
                    || !installer.startsWith("com.android.vending")
                    || (vcMenuGE.getApplicationInfo().flags & 2) != 0) && vcMenuGE.checkCount >= 6) {
                // Returning false leaves the click unconsumed, as on every other path of this
                // method.
                return false;
            }

            // The counter rises on every allowed tap, in every language branch, even when no quiz
            // is then started. commit writes synchronously, so the new count is stored before the
            // next activity starts.
            vcMenuGE.checkCount++;
            SharedPreferences prefs = vcMenuGE.prefs;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("CHECK_COUNT_G", vcMenuGE.checkCount);
            editor.commit();

            // Only "ja" and "en" lead to a quiz; "ko" is excluded by name, and any other language
            // falls through both checks, so the tap only updates the counter.
            if (vcMenuGE.appLanguage.equals("ja")) {
                // In Japanese only groups 0 and 1 have quizzes, and group 0 shares VCGrammarQuiz
                // with English group 0.
                if (group == 0) {
                    Intent intent = new Intent(vcMenuGE, VCGrammarQuiz.class);
                    // The Japanese quizzes and English group 0 key the set number with noText.
                    // English groups 1 to 6 use R.string.set_no instead.
                    intent.putExtra(vcMenuGE.noText, child);
                    vcMenuGE.startActivity(intent);
                    vcMenuGE.applyTransition(true);
                } else if (group == 1) {
                    Intent intent = new Intent(vcMenuGE, XQuizGrammarJA.class);
                    intent.putExtra(vcMenuGE.noText, child);
                    intent.putExtra("GRAMMAR_TYPE", "ja_grammar");
                    vcMenuGE.startActivity(intent);
                    vcMenuGE.applyTransition(true);
                }
            } else if (!vcMenuGE.appLanguage.equals("ko")) {
                if (vcMenuGE.appLanguage.equals("en")) {
                    if (group == 0) {
                        Intent intent = new Intent(vcMenuGE, VCGrammarQuiz.class);
                        intent.putExtra(vcMenuGE.noText, child);
                        vcMenuGE.startActivity(intent);
                        vcMenuGE.applyTransition(true);
                    } else if (group == 1) {
                        Intent intent = new Intent(vcMenuGE, XQuizGrammarAdj.class);
                        intent.putExtra(vcMenuGE.getString(R.string.set_no), child);
                        intent.putExtra("GRAMMAR_TYPE", "adjectives");
                        vcMenuGE.startActivity(intent);
                        vcMenuGE.applyTransition(true);
                    } else if (group == 2) {
                        // Groups 2, 3 and 4 all open XQuizGrammarVerbs and differ only in
                        // GRAMMAR_TYPE; for example, group 3, child 1 starts it with set_no 1 and
                        // "simp_past".
                        Intent intent = new Intent(vcMenuGE, XQuizGrammarVerbs.class);
                        intent.putExtra(vcMenuGE.getString(R.string.set_no), child);
                        intent.putExtra("GRAMMAR_TYPE", "simp_pres");
                        vcMenuGE.startActivity(intent);
                        vcMenuGE.applyTransition(true);
                    } else if (group == 3) {
                        Intent intent = new Intent(vcMenuGE, XQuizGrammarVerbs.class);
                        intent.putExtra(vcMenuGE.getString(R.string.set_no), child);
                        intent.putExtra("GRAMMAR_TYPE", "simp_past");
                        vcMenuGE.startActivity(intent);
                        vcMenuGE.applyTransition(true);
                    } else if (group == 4) {
                        Intent intent = new Intent(vcMenuGE, XQuizGrammarVerbs.class);
                        intent.putExtra(vcMenuGE.getString(R.string.set_no), child);
                        intent.putExtra("GRAMMAR_TYPE", "pres_cont");
                        vcMenuGE.startActivity(intent);
                        vcMenuGE.applyTransition(true);
                    } else if (group == 5) {
                        Intent intent = new Intent(vcMenuGE, XQuizGrammarPVerbs.class);
                        intent.putExtra(vcMenuGE.getString(R.string.set_no), child);
                        intent.putExtra("GRAMMAR_TYPE", "phrasal_verbs");
                        vcMenuGE.startActivity(intent);
                        vcMenuGE.applyTransition(true);
                    } else if (group == 6) {
                        // Group 6 also commits two preference entries before the activity is
                        // started: the class name "XQuizPhrase" under key_ct and the sp_keyphq
                        // string under key_qt.
                        SharedPreferences prefs2 = vcMenuGE.prefs;
                        SharedPreferences.Editor editor2 = prefs2.edit();
                        editor2.putString(vcMenuGE.getString(R.string.key_ct), "XQuizPhrase");
                        editor2.putString(vcMenuGE.getString(R.string.key_qt), vcMenuGE.getString(R.string.sp_keyphq));
                        editor2.commit();
                        Intent intent = new Intent(vcMenuGE, XQuizPhrase.class);
                        intent.putExtra(vcMenuGE.getString(R.string.set_no), child);
                        intent.putExtra("GRAMMAR_TYPE", "phrase_quiz");
                        vcMenuGE.startActivity(intent);
                        vcMenuGE.applyTransition(true);
                    }
                }
            }
        }

        return false;
    }
}
