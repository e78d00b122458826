/*
 * Handles ExpandableListView group collapses by doing nothing; the position is ignored.
 */
package app.quiz;

import android.widget.ExpandableListView;

public final class EmptyGroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    public EmptyGroupCollapseListener() {
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }
}
