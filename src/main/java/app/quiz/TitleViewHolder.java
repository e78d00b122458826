package app.quiz;

import android.widget.TextView;

/**
 * Holder for a row's title TextView.
 */
public final class TitleViewHolder {

    public TextView titleView;
}
