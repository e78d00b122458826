package app.quiz;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holds one alphabet cell's views (AlphabetAdapter); every field starts null.
 */
public final class CellHolder {
    public TextView label;
    public TextView subLabel;
    public RelativeLayout rowLayout;
}
