/*
 * Callback contract between the puzzle board and whatever checks a dragged selection. The list is
 * raw, and its elements are whatever cell index objects the board collects.
 */
package app.quiz;

import java.util.ArrayList;

/**
 * Receives the cell indices of a finished drag on the word puzzle board (WPLayout).
 */
public interface OnWordHighlightedListener {
    void checkSelection(ArrayList cells);
}
