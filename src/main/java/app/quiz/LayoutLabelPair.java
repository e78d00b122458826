/*
 * Pairs a RelativeLayout with a TextView in public fields, with no methods or checks.
 */
package app.quiz;

import android.widget.RelativeLayout;
import android.widget.TextView;

public final class LayoutLabelPair {
    public RelativeLayout layout;
    public TextView label;
}
