package app.quiz;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row view holder with icon, title, and score.
 */
public final class RowViewHolder {
    /**
     * Rows inflated from z_row_one leave scoreView null.
     */
    public TextView titleView;
    public TextView scoreView;
    public ImageView iconView;
}
