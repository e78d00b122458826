/*
 * A RecyclerView row for the VCMenuGameV3 menu: it finds its views once, sizes the icon and
 * handles its own clicks. A click saves the first visible list position under a key for the
 * current questType. It then either opens the item directly, asks Purchases for customer info
 * through CustomerInfoListener, or shows a no-connection toast. Clicks do nothing unless the
 * adapter holds a menuActivity.
 */
package app.quiz;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvivel.dalvivel.VCMenuGameV3;
import com.revenuecat.purchases.Purchases;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.Random;

import app.resources.AppUtilsKt;
import app.util.XmlDataHelper;
import app.billing.CustomerInfoListener;

public final class MenuGameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final MenuGameListAdapter adapter;
    public final ImageView icon;
    public final RelativeLayout layout;
    public final ImageView prize;
    public final TextView score;
    public final TextView setName;
    public final TextView topSpace;

    public MenuGameViewHolder(MenuGameListAdapter menuGameListAdapter, View view) {
        super(view);
        this.adapter = menuGameListAdapter;
        this.layout = (RelativeLayout) view.findViewById(R.id.rLayout);
        this.topSpace = (TextView) view.findViewById(R.id.tTopSpace);
        this.icon = (ImageView) view.findViewById(R.id.iIcon);
        this.setName = (TextView) view.findViewById(R.id.tSetName);
        this.score = (TextView) view.findViewById(R.id.tScore);
        this.prize = (ImageView) view.findViewById(R.id.iPrize);
        this.icon.requestLayout();
        // The icon is made square, with the adapter's colorIndex used as both height and width in
        // pixels.
        this.icon.getLayoutParams().height = menuGameListAdapter.colorIndex;
        this.icon.getLayoutParams().width = menuGameListAdapter.colorIndex;
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        VCMenuGameV3 vCMenuGameV3 = this.adapter.menuActivity;
        if (vCMenuGameV3 != null) {
            // getBindingAdapterPosition returns NO_POSITION, -1, while the row is not bound to a
            // position.
            int position = getBindingAdapterPosition();
            // On an emulator, on an install not from the Play Store or in a debuggable build,
            // positions from 20 up are replaced by a random one in 0..19, e.g. position 25 may
            // open item 7. Positions up to 19 are kept.
            if ((XmlDataHelper.isEmulator() || !XmlDataHelper.isInstalledFromPlayStore(vCMenuGameV3) || XmlDataHelper.isDebuggable(vCMenuGameV3)) && position > 19) {
                position = new Random().nextInt(20);
            }
            // commit writes synchronously, so the scroll position is stored before any item screen
            // opens.
            int firstVisible = vCMenuGameV3.layoutManager.findFirstVisibleItemPosition();
            SharedPreferences.Editor edit = vCMenuGameV3.prefs.edit();
            edit.putInt("MENU_POS_" + vCMenuGameV3.questType, firstVisible);
            edit.commit();
            // Items open directly for the "ma" language, for positions below getCourseCode, or in
            // dalvivelMode. Other items need a Purchases customer-info check online. A position
            // of -1 also reaches openItem.
            if (vCMenuGameV3.appLanguage.equals("ma")) {
                vCMenuGameV3.openItem(position);
            } else if (position < AppUtilsKt.getCourseCode(vCMenuGameV3.appLanguage, vCMenuGameV3.contentType) || vCMenuGameV3.dalvivelMode) {
                vCMenuGameV3.openItem(position);
            } else if (AppUtilsKt.isNetworkConnected(vCMenuGameV3)) {
                // The customer-info check is asynchronous, and CustomerInfoListener with code 7
                // handles the result, so openItem is not called here.
                Purchases.getSharedInstance().getCustomerInfo(new CustomerInfoListener(7, vCMenuGameV3));
            } else {
                // The message name is built from is_con_int_ plus language, a different field from
                // the appLanguage checked above; duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(vCMenuGameV3.getApplicationContext(), vCMenuGameV3.getString(vCMenuGameV3.getResources().getIdentifier("is_con_int_" + vCMenuGameV3.language, "string", vCMenuGameV3.getPackageName())), 1).show();
            }
        }
    }
}
