/*
 * Caches one menu cell's layout, icon, prize image and label for view reuse.
 */
package app.quiz;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class CellViewHolder
{
	public RelativeLayout rowLayout;
	public ImageView icon, prize;
	public TextView label;
}
