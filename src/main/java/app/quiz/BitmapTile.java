package app.quiz;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A bitmap tile with its bounds, position, size, label and checked flag.
 */
public final class BitmapTile {

    public Rect bounds;
    public Bitmap bitmap;
    public int top;
    public int left;
    public int height;
    public int width;

    public String label;
    public boolean checked;
}
