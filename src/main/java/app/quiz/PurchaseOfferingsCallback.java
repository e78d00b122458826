/*
 * Once offerings arrive, buys one package from the "default_android" offering. It uses upgrade as
 * the purchasing activity and hands the result to a PurchaseCompletionCallback built from this
 * callback.
 */
package app.quiz;

import com.dalvivel.dalvivel.VCUpgrade;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchaseParams;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsCallback;

import java.util.List;

public final class PurchaseOfferingsCallback implements ReceiveOfferingsCallback {

    public final int packageIndex;
    public final VCUpgrade upgrade;


    public PurchaseOfferingsCallback(VCUpgrade upgrade, int packageIndex) {
        this.upgrade = upgrade;
        this.packageIndex = packageIndex;
    }

    @Override
    public void onError(PurchasesError error) {
    }

    @Override
    public void onReceived(Offerings offerings) {
        // If that offering is absent, nothing happens; packageIndex must fall within its available
        // packages, since List.get throws otherwise.
        if (offerings.get("default_android") != null) {
            List<com.revenuecat.purchases.Package> available = offerings.get("default_android").getAvailablePackages();
            Purchases.getSharedInstance().purchase(
                new PurchaseParams.Builder(upgrade, available.get(packageIndex)).build(), new PurchaseCompletionCallback(this));
        }
    }
}
