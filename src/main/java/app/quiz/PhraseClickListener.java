/*
 * Handles a tap on one of a phrase group's buttons, with position being the group index into the
 * VCPhrasesView's lists: action 0 toggles the favourite, any other action plays the phrase.
 */
package app.quiz;

import android.view.View;

import com.dalvivel.dalvivel.VCPhrasesView;

public final class PhraseClickListener implements View.OnClickListener {

    public final PhrasesExpandableAdapter adapter;
    public final int action;
    public final int position;

    public PhraseClickListener(PhrasesExpandableAdapter phrasesAdapter, int i, int i2) {
        this.action = i2;
        this.adapter = phrasesAdapter;
        this.position = i;
    }

    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // Flags hold "0" or "1"; any other value skips both branches but still redraws.
                if (((String) this.adapter.phrasesView.favoriteFlags.get(this.position)).equals("0")) {
                    this.adapter.phrasesView.saveFavorite(this.position);
                    this.adapter.phrasesView.favoriteFlags.set(this.position, "1");
                } else if (((String) this.adapter.phrasesView.favoriteFlags.get(this.position)).equals("1")) {
                    this.adapter.phrasesView.removeFavorite(this.position);
                    this.adapter.phrasesView.favoriteFlags.set(this.position, "0");
                }
                // The redraw makes getChildView pick the icon for the new flag.
                this.adapter.notifyDataSetChanged();
                return;
            default:
                VCPhrasesView.playPhrase(this.adapter.phrasesView, this.position);
                // The group is marked played by storing "1" at its position in scoreCounts.
                this.adapter.phrasesView.scoreCounts.set(this.position, "1");
                return;
        }
    }
}
