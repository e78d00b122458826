/*
 * A Robolectric test opens the privacy screen from the main menu and checks the policy text. It
 * then checks that the button fires an ACTION_VIEW intent carrying the privacy_policy_url string,
 * and that the back icon finishes the screen.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class VCPrivacyTest {
    @Test
    public void showsThePolicyOpensItsWebPageAndGoesBack() {
        VCPrivacy privacy = MainMenu.open(VCPrivacy.class, R.id.iPrivacy).get();
        assertTrue(((TextView) privacy.findViewById(R.id.textView)).getText().toString().startsWith("PRIVACY POLICY"));

        Button web = privacy.findViewById(R.id.bPrivacyPolicy);
        web.performClick();
        // The web page is only requested as an intent; the test reads that intent from the shadow
        // and nothing is loaded.
        Intent view = Shadows.shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(privacy.getString(R.string.privacy_policy_url), view.getData().toString());

        privacy.findViewById(R.id.iGoBack).performClick();
        assertTrue(privacy.isFinishing());
    }
}
