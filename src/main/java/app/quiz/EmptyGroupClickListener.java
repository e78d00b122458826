/*
 * Reports every group click as unhandled by returning false, so the ExpandableListView keeps its
 * default expand and collapse behavior.
 */
package app.quiz;

import android.view.View;
import android.widget.ExpandableListView;

public final class EmptyGroupClickListener implements ExpandableListView.OnGroupClickListener {
    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id){
        return false;
    }
}
