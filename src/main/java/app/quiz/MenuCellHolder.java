/*
 * Holds the three views of one menu cell, stored as that cell's view tag.
 */
package app.quiz;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class MenuCellHolder {

    public TextView titleText;
    public ImageView iconImage;
    public RelativeLayout layout;

    public MenuCellHolder() {
    }
}
