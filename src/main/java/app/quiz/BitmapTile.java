package app.quiz;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * A bitmap tile with its bounds, position, size, label and checked flag.
 */
public final class BitmapTile {

    public Rect bounds;
    public Bitmap bitmap;
    // As GameView and VCBatWordsX use them: left and top are the left and right x edges, width and
    // height the top and bottom y edges (bounds.set(left, width, top, height)).
    public int top;
    public int left;
    public int height;
    public int width;

    public String label;
    public boolean checked;
}
