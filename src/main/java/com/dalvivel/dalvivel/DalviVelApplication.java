/*
 * Application subclass that sets up the Purchases SDK once, when the process starts.
 */
package com.dalvivel.dalvivel;

import android.app.Application;

import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesConfiguration;
import com.silvermoonapps.learnchineselanguageguide.R;

public class DalviVelApplication extends Application {
    @Override
    public final void onCreate() {
        super.onCreate();
        // The API key comes from the app_iap string; the quiz menu's Purchases.getSharedInstance()
        // call depends on this having run.
        Purchases.configure(new PurchasesConfiguration.Builder(this, getString(R.string.app_iap)).build());
    }
}
