/*
 * Serves the upgrade screen as both the RevenueCat offerings callback and the customer-info
 * callback. Offerings fill the monthly, annual and lifetime buttons with formatted prices.
 * Customer info sets the stored flag when the all_access_android entitlement is active and reports
 * the outcome in a toast. The mode given at construction only changes onError.
 */
package app.quiz;

import android.content.SharedPreferences;
import android.widget.Toast;

import com.dalvivel.dalvivel.VCUpgrade;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;

public final class UpgradeBillingCallbacks implements ReceiveOfferingsCallback, ReceiveCustomerInfoCallback {
    public final int mode;
    public final VCUpgrade upgradeActivity;

    public UpgradeBillingCallbacks(VCUpgrade activity, int type) {
        mode = type;
        upgradeActivity = activity;
    }

    @Override
    public final void onError(PurchasesError error) {
        switch (mode) {
            // Mode 0 treats a failure as a price-loading error; any other mode reports it as no
            // purchase made.
            case 0 -> VCUpgrade.showPriceError(upgradeActivity);
            default -> {
                Toast toast = Toast.makeText(
                        upgradeActivity.getApplicationContext(),
                        "No purchases made",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    @Override
    public void onReceived(Offerings offerings) {
        // All prices come from the "default_android" offering. If that offering or any of its
        // three packages is missing, the price error is shown and the buttons keep their current
        // text.
        Offering entitlementOffering = offerings.get("default_android");
        VCUpgrade a = upgradeActivity;
        if (entitlementOffering == null) {
            VCUpgrade.showPriceError(a);
            return;
        }
        Offering defaultOfferings = offerings.get("default_android");
        if (defaultOfferings.getMonthly() == null
                || defaultOfferings.getAnnual() == null
                || defaultOfferings.getLifetime() == null) {
            VCUpgrade.showPriceError(a);
            return;
        }
        // A formatted price of one character or less counts as missing. The buttons are set only
        // when every price has at least two characters, as a price like 4.99 does.
        boolean pricesAvailable = defaultOfferings.getMonthly().getProduct().getPrice()
                        .getFormatted().length() > 1
                && defaultOfferings.getAnnual().getProduct().getPrice()
                        .getFormatted().length() > 1
                && defaultOfferings.getLifetime().getProduct().getPrice()
                        .getFormatted().length() > 1;
        if (!pricesAvailable) {
            VCUpgrade.showPriceError(a);
            return;
        }
        a.monthlyButton.setText(defaultOfferings.getMonthly().getProduct().getPrice().getFormatted());
        a.annualButton.setText(defaultOfferings.getAnnual().getProduct().getPrice().getFormatted());
        a.lifetimeButton.setText(defaultOfferings.getLifetime().getProduct().getPrice().getFormatted());
    }

    @Override
    public void onReceived(CustomerInfo info) {
        // A missing entitlement and an inactive one get the same "No purchases made" toast; only
        // an active one writes the DALVIVEL flag.
        EntitlementInfo entitlement = info.getEntitlements().get("all_access_android");
        VCUpgrade a = upgradeActivity;
        if (entitlement != null) {
            if (info.getEntitlements().get("all_access_android").isActive()) {
                SharedPreferences.Editor prefsEd = a.prefs.edit();
                prefsEd.putBoolean("DALVIVEL", true);
                // commit saves the flag synchronously, before the success toast appears.
                prefsEd.commit();
                Toast toast = Toast.makeText(
                        a.getApplicationContext(),
                        "Purchase completed",
                        Toast.LENGTH_SHORT);
                toast.show();
            } else {
                Toast toast = Toast.makeText(
                        a.getApplicationContext(),
                        "No purchases made",
                        Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            Toast toast = Toast.makeText(
                    a.getApplicationContext(),
                    "No purchases made",
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
