/*
 * Holds a row's label, sub-label and layout views; it has no behaviour.
 */
package app.quiz;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class RowViews {
    public TextView label;
    public TextView subLabel;
    public RelativeLayout rowLayout;
}
