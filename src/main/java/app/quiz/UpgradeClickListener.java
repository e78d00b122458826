/*
 * Handles clicks on the upgrade screen by action code. A click closes the dialog and leaves, goes
 * back, asks RevenueCat for offerings with one of three purchase codes, restores purchases, or
 * opens the privacy screen. Purchase results arrive later through the callback objects, not in
 * this method.
 */
package app.quiz;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.dalvivel.dalvivel.VCPrivacy;
import com.dalvivel.dalvivel.VCUpgrade;
import com.revenuecat.purchases.Purchases;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class UpgradeClickListener implements View.OnClickListener {
    public final int action;
    public final VCUpgrade upgrade;

    public UpgradeClickListener(VCUpgrade upgrade, int action) {
        this.action = action;
        this.upgrade = upgrade;
    }

    @Override
    public void onClick(View v) {
        final VCUpgrade activity = upgrade;
        switch (action) {
            case 0:
                // The dialog is closed before leaving. From API 34 the slide goes through
                // ActivityTransitions2, and older versions use overridePendingTransition.
                activity.dialog.dismiss();
                VCUpgrade.exitWithoutMenu(activity);
                if (Build.VERSION.SDK_INT >= 34) {
                    ActivityTransitions2.slideInLeft(activity);
                } else {
                    activity.overridePendingTransition(R.anim.slidein_left, R.anim.slideout_right);
                }
                break;
            case 1:
                activity.dialog.dismiss();
                break;
            case 2:
                activity.onBackPressed();
                break;
            case 3: {
                // getOfferings answers asynchronously. Codes 3, 4 and 5 differ only in the code
                // handed to PurchaseOfferingsCallback.
                Purchases.getSharedInstance().getOfferings(new PurchaseOfferingsCallback(activity, 0));
                break;
            }
            case 4: {
                Purchases.getSharedInstance().getOfferings(new PurchaseOfferingsCallback(activity, 1));
                break;
            }
            case 5: {
                Purchases.getSharedInstance().getOfferings(new PurchaseOfferingsCallback(activity, 2));
                break;
            }
            case 6: {
                Purchases.getSharedInstance().restorePurchases(new UpgradeBillingCallbacks(activity, 1));
                break;
            }
            default:
                // The privacy screen opens on top without finishing this one, so going back
                // returns here.
                activity.startActivity(new Intent(activity, VCPrivacy.class));
                if (Build.VERSION.SDK_INT < 34) {
                    activity.overridePendingTransition(R.anim.slidein_right, R.anim.slideout_left);
                }
        }
    }
}
