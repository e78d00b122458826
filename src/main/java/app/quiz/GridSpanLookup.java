/*
 * Gives the VCMenuGameV3 grid a repeating pattern of double-width items, with the pattern chosen
 * by the activity's contentType.
 */
package app.quiz;

import com.dalvivel.dalvivel.VCMenuGameV3;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final VCMenuGameV3 activity;

    public GridSpanLookup(VCMenuGameV3 a) {
        activity = a;
    }

    // Returns how many grid columns the item at the given position takes
    @Override
    public final int getSpanSize(int position) {
        VCMenuGameV3 a = activity;
        if (a.contentType.equals("CourseV3")) {
            // For CourseV3, positions 0, 7 and 14 are wide. Past 14 the rule changes to position %
            // 9 == 5, which gives 23, 32, 41 and so on.
            if (position > 14) {
                if ((position % 9) == 5) {
                    return 2;
                }
                return 1;
            }
            if ((position % 7) == 0) {
                return 2;
            }
            return 1;
        }
        if (a.contentType.equals("WordPuzzle")) {
            // WordPuzzle widens remainders 0 and 3, so positions 0, 3, 4, 7 and 8 are wide.
            int remainder = (position % 4);
            if (remainder != 0 && remainder != 3) {
                return 1;
            }
            return 2;
        }
        // Every other type widens remainders 0 and 5 of each six, so positions 0, 5, 6 and 11 are
        // wide.
        int remainder = (position % 6);
        if (remainder != 0 && remainder != 5) {
            return 1;
        }
        return 2;
    }
}
