/*
 * Plays a phrase when its group in the expandable phrase list is opened, and marks that group in
 * scoreCounts.
 */
package app.quiz;

import android.widget.ExpandableListView;

import com.dalvivel.dalvivel.VCPhrasesView;

public final class PhrasesGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    public final VCPhrasesView phrasesView;
    public PhrasesGroupExpandListener(VCPhrasesView phrasesView) {
        this.phrasesView = phrasesView;
    }

    @Override
    public final void onGroupExpand(int groupPosition) {
        VCPhrasesView view = phrasesView;
        // Only positions below spareCounter are played and marked. Expanding with sound off
        // changes nothing, so the mark is never set without playback.
        if (view.soundEnabled && groupPosition < view.spareCounter) {
            VCPhrasesView.playPhrase(view, groupPosition);
            view.scoreCounts.set(groupPosition, "1");
        }
    }
}
