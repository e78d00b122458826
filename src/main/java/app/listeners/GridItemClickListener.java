/*
 * Routes a tap on a VCMenuAlphabet grid cell to one of the activity's two dialogs. It reads the
 * activity's current script type, app language and the cell map at the tapped position. The kind
 * field is stored but not consulted.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.dalvivel.dalvivel.VCMenuAlphabet;

/**
 * Cell taps of the alphabet grid (kind 2, VCMenuAlphabet). The languages whose cells carry
 * romanisation (fa, ja, ko, th) open the detail dialog; the others open the plain letter dialog.
 * Kanji cells have no letter to show, and blank cells are placeholders: both open nothing.
 */
public final class GridItemClickListener implements AdapterView.OnItemClickListener {

    public final int kind;
    public final VCMenuAlphabet activity;

    public GridItemClickListener(int kind, VCMenuAlphabet activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Checked before the language, so in kanji mode no language opens any dialog.
        if (activity.scriptType.equals("kanji")) {
            return;
        }
        String language = activity.appLanguage;
        if (language.equals("fa") || language.equals("ja") || language.equals("ko") || language.equals("th")) {
            activity.showDetailDialog(position);
        } else if (!"".equals(activity.alphabetItems.get(position).get("a"))) {
            activity.showAlphabetDialog(position);
        }
    }
}
