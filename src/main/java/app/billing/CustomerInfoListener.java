/*
 * Decides whether a locked menu item is unlocked once the purchases SDK delivers the customer's
 * info. An active entitlement is stored as a boolean in the app's shared preferences; anything
 * else starts the upgrade screen over the calling activity. The mode is kept as a field, but
 * onReceived does not consult it, so every screen gets the same behaviour.
 */
package app.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.dalvivel.dalvivel.VCUpgrade;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.silvermoonapps.learnchineselanguageguide.R;

/**
 * Customer-info callback of the locked items on the menu screens. The mode tells which screen
 * asked (2 VCAlphabetQuizMenu, 3 VCBatWordsIntro, 6 VCMenuGame, 7 VCMenuGameV3, 8 VCMenuGrammar,
 * 9 VCMenuGrammarExp, 10 VCMenuPhrases, 11 VCWordGuess). An active "all_access_android"
 * entitlement stores the DALVIVEL flag, which those screens read again from the preferences;
 * a missing or inactive one opens VCUpgrade.
 */
public final class CustomerInfoListener implements ReceiveCustomerInfoCallback {
    public final int mode;
    public final Activity activity;

    public CustomerInfoListener(int mode, Activity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void onReceived(CustomerInfo customerInfo) {
        // A null result means the customer has never held this entitlement. The check below treats
        // that like an inactive entitlement, so it also leads to the upgrade screen.
        EntitlementInfo entitlementInfo = customerInfo.getEntitlements().get("all_access_android");
        if (entitlementInfo != null && entitlementInfo.isActive()) {
            SharedPreferences prefs = activity.getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("DALVIVEL", true);
            // commit writes synchronously, so the flag is already stored when onReceived returns
            // and a screen that reads the preferences afterwards sees it.
            editor.commit();
        } else {
            activity.startActivity(new Intent(activity, VCUpgrade.class));
            // Called right after startActivity so that the slide animation applies to this
            // transition and not to a later one.
            activity.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
        }
    }

    /** Errors are ignored, as in LaunchEntitlementCallback. */
    @Override
    public void onError(PurchasesError error) {
    }
}
