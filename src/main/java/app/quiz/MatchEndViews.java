/*
 * Groups the points, level and achievement text and icon views with their layout; it has no
 * behaviour.
 */
package app.quiz;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class MatchEndViews {
    public TextView textPoints, textLevel, textAchievement;
    public ImageView iconPoints, iconLevel, iconAchievement;
    public RelativeLayout layout;
}
