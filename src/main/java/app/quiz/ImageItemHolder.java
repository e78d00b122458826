/*
 * Keeps one image row's views, a root layout, four ImageViews and a TextView, so an adapter can
 * reuse them.
 */
package app.quiz;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ImageItemHolder {

    public RelativeLayout root;
    public ImageView imageView1;
    public ImageView imageView2;
    public ImageView imageView3;
    public ImageView imageView4;
    public TextView textView;
}
