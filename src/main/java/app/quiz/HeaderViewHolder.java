/*
 * Keeps a header row's TextView so an adapter can reuse it.
 */
package app.quiz;

import android.widget.TextView;

public final class HeaderViewHolder {

    public TextView headerView;
}
