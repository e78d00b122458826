/*
 * Holds the two text views and two image views of one list cell.
 */
package app.quiz;

import android.widget.ImageView;
import android.widget.TextView;

public final class CellViewHolder2 {
    public TextView titleText;
    public TextView scoreText;
    public ImageView prizeImage;
    public ImageView iconImage;
}
