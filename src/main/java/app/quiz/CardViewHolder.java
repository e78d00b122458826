/*
 * Keeps a cell's label so that recycled grid cells skip the findViewById lookup.
 */
package app.quiz;

import android.widget.TextView;

public final class CardViewHolder {
    public TextView label;
}
