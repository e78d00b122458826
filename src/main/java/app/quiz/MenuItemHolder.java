/*
 * Caches one menu row's layout, icon, prize image and three text labels for reuse.
 */
package app.quiz;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class MenuItemHolder
{
	public RelativeLayout rowLayout;
	public ImageView icon, prize;
	public TextView title, subtitle, detail;
}
