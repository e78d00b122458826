/*
 * Child-click listener that returns false for every child, so the click counts as unhandled and
 * the list's default handling goes on.
 */
package app.quiz;

import android.view.View;
import android.widget.ExpandableListView;

public final class IgnoreChildClickListener implements ExpandableListView.OnChildClickListener {
    @Override public final boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) { return false; }
}
