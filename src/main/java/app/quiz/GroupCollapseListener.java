/*
 * Collapsing a group on the phrases screen plays that group's phrase through
 * VCPhrasesView.playPhrase, but only when soundEnabled is set and the group index is below
 * spareCounter.
 */
package app.quiz;

import android.widget.ExpandableListView;

import com.dalvivel.dalvivel.VCPhrasesView;

/**
 * Passes collapsed groups within range on to the phrases screen.
 */
public final class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    public final VCPhrasesView phrases;

    public GroupCollapseListener(VCPhrasesView phrases) {
        this.phrases = phrases;
    }

    @Override
    public final void onGroupCollapse(int groupPosition) {
        VCPhrasesView phrases = this.phrases;
        // Example: collapsing group 3 plays only if spareCounter is at least 4; later groups are
        // ignored.
        if (phrases.soundEnabled && groupPosition < phrases.spareCounter) {
            VCPhrasesView.playPhrase(phrases, groupPosition);
        }
    }
}
