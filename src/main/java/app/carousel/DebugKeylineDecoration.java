/*
 * Draws one line over a RecyclerView for each entry in keylines. Each line uses the keyline width
 * from resources and a colour blended between magenta and blue. Whether the line runs vertically
 * at x 0 or horizontally at y 0 depends on x0() of the view's CarouselLayoutManager. The end
 * points come from that manager's helper field p.
 */
package app.carousel;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.recyclerview.widget.RecyclerView;

import colorutil.ColorDefaults;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import recycler.ItemDecorator;

/**
 * Item decoration that draws debug keylines over the carousel.
 */
public final class DebugKeylineDecoration extends ItemDecorator {


    public final Paint paint = new Paint();

    public final List keylines = Collections.unmodifiableList(new ArrayList());

    public DebugKeylineDecoration() {
        // Both values here are replaced in onDraw before any line is drawn.
        paint.setStrokeWidth(5.0f);
        paint.setColor(-65281);
    }

    @Override
    public final void onDraw(Canvas canvas, RecyclerView recyclerView) {
        // Read on every draw, so this resource width overrides the 5.0 set in the constructor.
        float strokeWidth = recyclerView.getResources().getDimension(R.dimen.m3_carousel_debug_keyline_width);
        Paint linePaint = paint;
        linePaint.setStrokeWidth(strokeWidth);
        Iterator iterator = keylines.iterator();
        while(iterator.hasNext()) {
            Object item = iterator.next();
            Keyline keyline = (Keyline)item;
            // Calling getClass throws NullPointerException on a null entry before anything is
            // drawn for it.
            keyline.getClass();
            int defaultValue = ColorDefaults.defaultValue;
            // Color blended from magenta to blue at a fixed fraction of 0
            float fraction = 0.0f;
            // With fraction 0, alpha works out as 255 × 1 + 255 × 0 = 255, and each other channel
            // likewise equals magenta's own value.
            float alpha = ((float)Color.alpha(-65281)) * (1.0f - fraction) + ((float)Color.alpha(-16776961)) * 0.0f;
            float red = ((float)Color.red(-65281)) * (1.0f - fraction) + ((float)Color.red(-16776961)) * 0.0f;
            float green = ((float)Color.green(-65281)) * (1.0f - fraction) + ((float)Color.green(-16776961)) * 0.0f;
            float blueStart = ((float)Color.blue(-65281)) * (1.0f - fraction);
            linePaint.setColor(Color.argb(((int)alpha), ((int)red), ((int)green), ((int)(fraction * ((float)Color.blue(-16776961)) + blueStart))));
            // The cast assumes the RecyclerView's layout manager is a CarouselLayoutManager; any
            // other manager throws ClassCastException here.
            if(((CarouselLayoutManager)recyclerView.getLayoutManager()).x0()) {
                // The vertical line runs from the helper's end padding to its end-after-padding
                // value.
                float startY = ((CarouselLayoutManager)recyclerView.getLayoutManager()).p.getEndPadding();
                float endY = ((CarouselLayoutManager)recyclerView.getLayoutManager()).p.getEndAfterPadding();
                canvas.drawLine(0.0f, startY, 0.0f, endY, linePaint);
            }
            else {
                // The horizontal line runs from start-after-padding to total space.
                canvas.drawLine(((CarouselLayoutManager)recyclerView.getLayoutManager()).p.getStartAfterPadding(), 0.0f, ((CarouselLayoutManager)recyclerView.getLayoutManager()).p.getTotalSpace(), 0.0f, linePaint);
            }
        }
    }
}
