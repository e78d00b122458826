/*
 * Handles ExpandableListView group expansions by doing nothing; the position is ignored.
 */
package app.quiz;

import android.widget.ExpandableListView;

public final class EmptyGroupExpandListener implements ExpandableListView.OnGroupExpandListener {

    public EmptyGroupExpandListener() {
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }
}
