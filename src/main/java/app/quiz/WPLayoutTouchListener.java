/*
 * Drives the selection state stored on WPLayout. Down and move events pass coordinates to
 * WPLayout.handleTouch, which fills touchedCellIndex, selectedDirection and selectedSteps. Up or
 * cancel turns that state into a list of cell indices, delivers it and resets it. The kind field
 * is not consulted.
 */
package app.quiz;

import android.view.MotionEvent;
import android.view.View;

import com.dalvivel.dalvivel.WPLayout;

import java.util.ArrayList;

/**
 * Touch handling of the word puzzle board: a drag selects a line of cells, and lifting the finger
 * hands that line to the board's OnWordHighlightedListener.
 */
public final class WPLayoutTouchListener implements View.OnTouchListener {
    public final int kind;
    public final WPLayout layout;

    public WPLayoutTouchListener(int kind, WPLayout layout) {
        this.kind = kind;
        this.layout = layout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                WPLayout.handleTouch(layout, ev.getX(), ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // No touched cell means nothing is reported, though the reset below still runs.
                if (layout.touchedCellIndex != null) {
                    ArrayList cells;
                    // Without both a direction and a step count, the selection is only the
                    // starting cell.
                    if (layout.selectedDirection != 0 && layout.selectedSteps != null) {
                        cells = layout.getLineIndices(layout.selectedDirection, layout.touchedCellIndex, layout.selectedSteps);
                    } else {
                        cells = new ArrayList();
                        cells.add(layout.touchedCellIndex);
                    }
                    if (layout.wordHighlightedListener != null) {
                        layout.wordHighlightedListener.checkSelection(cells);
                    }
                }
                // The reset runs whether or not a selection was reported, so the next drag starts
                // empty. postInvalidate then redraws the board without the highlight.
                layout.touchedCellIndex = null;
                layout.selectedSteps = null;
                layout.selectedDirection = 0;
                layout.selectedViews = null;
                layout.postInvalidate();
                break;
        }
        // Returning true consumes every event, which keeps the MOVE and UP events coming after
        // DOWN.
        return true;
    }
}
