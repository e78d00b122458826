/*
 * Receives the result of a RevenueCat purchase for the upgrade screen. It reaches the VCUpgrade
 * activity through the upgrade field of the PurchaseOfferingsCallback it was built with. Errors
 * and user cancellations arrive in onError, which does nothing.
 */
package app.quiz;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.dalvivel.dalvivel.VCUpgrade;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.PurchaseCallback;
import com.revenuecat.purchases.models.StoreTransaction;

public final class PurchaseCompletionCallback implements PurchaseCallback {
    public final PurchaseOfferingsCallback upgradeHolder;

    public PurchaseCompletionCallback(PurchaseOfferingsCallback holder) {
        this.upgradeHolder = holder;
    }

    @Override
    public final void onCompleted(StoreTransaction storeTransaction, CustomerInfo customerInfo) {
        EntitlementInfo entitlement = customerInfo.getEntitlements().get("all_access_android");
        // Nothing is stored or shown unless "all_access_android" is there and active. On success it
        // sets the same flag and shows the same toast as UpgradeBillingCallbacks.
        if (entitlement == null || !entitlement.isActive()) return;
        VCUpgrade a = upgradeHolder.upgrade;
        SharedPreferences.Editor prefsEd = a.prefs.edit();
        prefsEd.putBoolean("DALVIVEL", true);
        // commit writes the flag to storage before returning, so the flag is saved by the time the
        // toast shows.
        prefsEd.commit();
        Toast toast = Toast.makeText(
                a.getApplicationContext(), "Purchase completed", Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public final void onError(PurchasesError purchasesError, boolean userCancelled) {
        // no-op
    }
}
