/*
 * Click handler for the VCPrivacy screen: action 0 goes back, and any other action opens the
 * privacy_policy_url string with ACTION_VIEW in whichever app handles it.
 */
package app.quiz;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dalvivel.dalvivel.VCPrivacy;
import com.silvermoonapps.learnchineselanguageguide.R;

public final class PrivacyClickListener implements View.OnClickListener {
    /**
     * 0 means back; every other value opens the policy link.
     */
    public final int action;
    public final VCPrivacy activity;

    public PrivacyClickListener(VCPrivacy vCPrivacy, int i) {
        this.action = i;
        this.activity = vCPrivacy;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        VCPrivacy vCPrivacy = this.activity;
        switch (i) {
            case 0:
                vCPrivacy.onBackPressed();
                return;
            default:
                vCPrivacy.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(vCPrivacy.getString(R.string.privacy_policy_url))));
                return;
        }
    }
}
