/*
 * Plain holder for one row's two icons, two text views and layout; it has no behavior.
 */
package app.quiz;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ItemViews {
    public ImageView iconLeft;
    public ImageView iconRight;
    public TextView textPrimary;
    public TextView textSecondary;
    public RelativeLayout layout;
}
