package app.launch;

import android.content.Intent;

import com.dalvivel.dalvivel.VCMainActivity;
import com.dalvivel.dalvivel.VCUpgrade;
import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceiveCustomerInfoCallback;

// RevenueCat customer-info callback. Mode 1 only updates the premium flag; any other mode
// opens VCUpgrade unless the "all_access_android" entitlement is active.
public class LaunchEntitlementCallback implements ReceiveCustomerInfoCallback {

    // Callback mode selector: 1 sets the premium flag, any other value also gates through VCUpgrade.
    public final int mode;
    // Main activity receiving premium state and upgrade navigation.
    public final VCMainActivity activity;

    // Stores the mode and activity that own this callback.
    public LaunchEntitlementCallback(VCMainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    // Routes RevenueCat payloads by mode: premium flag update or upgrade gate.
    public void onReceived(CustomerInfo customerInfo) {

        VCMainActivity main = activity;

        switch ( mode )
        {

        case 1:

            EntitlementInfo entitlementInfo = customerInfo.getEntitlements().get("all_access_android");

            // In mode 1, a missing entitlement leaves the premium flag untouched. Only a present
            // entitlement sets it, to true or false.
            if ( entitlementInfo != null )
            {
                boolean isActive = entitlementInfo.isActive();

                if ( isActive )
                {
                    VCMainActivity.setPremiumFlag(main, true);
                }
                else
                {
                    VCMainActivity.setPremiumFlag(main, false);
                }
            }

            break;

        default:

            EntitlementInfo entitlementInfo_case2 = customerInfo.getEntitlements().get("all_access_android");

            if ( entitlementInfo_case2 != null )
            {
                boolean isActive = entitlementInfo_case2.isActive();

                if ( isActive )
                {
                    VCMainActivity.setPremiumFlag(main, true);
                }
                else
                {
                    // An inactive entitlement opens the upgrade screen here but does not clear the
                    // premium flag, unlike mode 1.
                    final int ZERO = VCMainActivity.ZERO;
                    Intent intent = new Intent(main, VCUpgrade.class);
                    main.startActivity(intent);
                    main.applyForwardTransition();
                }
            }
            else
            {
                // A missing entitlement is handled like an inactive one, so the upgrade screen
                // opens.
                final int ZERO = VCMainActivity.ZERO;
                Intent intent = new Intent(main, VCUpgrade.class);
                main.startActivity(intent);
                main.applyForwardTransition();
            }

            break;

        }
    }

    @Override
    // RevenueCat errors are ignored in every mode.
    public void onError(PurchasesError purchasesError) {

        switch ( mode )
        {

        case 1:
            break;

        default:
            break;
        }
    }

    // Unused, empty error hook.
    private final void reportError(PurchasesError purchasesError) {

    }

    // Unused, empty error hook.
    private final void handleError(PurchasesError purchasesError) {

    }
}
