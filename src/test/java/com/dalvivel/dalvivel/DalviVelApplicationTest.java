/*
 * Checks that the shared Purchases instance carries the API key from the app_iap string resource
 * once Robolectric has created the application.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.revenuecat.purchases.Purchases;
import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DalviVelApplicationTest {
    @Test
    public void onCreateConfiguresPurchasesWithTheAppKey() {
        Context context = RuntimeEnvironment.getApplication();
        // The runner creates the application before the test body runs, so this comparison holds
        // only if that start-up has already configured the shared instance.
        assertEquals(context.getString(R.string.app_iap), Purchases.getSharedInstance().configuration.apiKey);
    }
}
