package app.quiz;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one row's views; every field starts null.
 */
public final class RowViews {
    public TextView textTitle;
    public TextView textSubtitle;
    public RelativeLayout layout;
}
