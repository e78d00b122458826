package app.quiz;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.dalvivel.dalvivel.VCMenuGrammarExp;
import com.dalvivel.dalvivel.XMenuGrammarNouns;
import com.dalvivel.dalvivel.XMenuGrammarOther;

/**
 * Opens sub-menus for some grammar groups. This happens only when the app language is "en", and only
 * for groups 7 to 10. Other groups and languages just expand or collapse.
 */
public final class GrammarMenuGroupClickListener implements ExpandableListView.OnGroupClickListener {
    public final VCMenuGrammarExp menuActivity;

    public GrammarMenuGroupClickListener(VCMenuGrammarExp a) {
        menuActivity = a;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        VCMenuGrammarExp a = menuActivity;
        if (a.appLanguage.equals("en")) {
            // Groups 7 and 8 open XMenuGrammarOther for comparatives and superlatives. Groups 9
            // and 10 open XMenuGrammarNouns for verbs and nouns. groupLabels is indexed by group
            // position, so its order must match the list's groups.
            if (groupPosition == 7) {
                Intent intent = new Intent(a, XMenuGrammarOther.class);
                intent.putExtra("GRAMMAR_TYPE", "comparatives");
                intent.putExtra("GRAMMAR_TITLE", a.groupLabels[groupPosition]);
                a.startActivity(intent);
                a.applyTransition(true);
            }
            if (groupPosition == 8) {
                Intent intent = new Intent(a, XMenuGrammarOther.class);
                intent.putExtra("GRAMMAR_TYPE", "superlatives");
                intent.putExtra("GRAMMAR_TITLE", a.groupLabels[groupPosition]);
                a.startActivity(intent);
                a.applyTransition(true);
            }
            if (groupPosition == 9) {
                Intent intent = new Intent(a, XMenuGrammarNouns.class);
                intent.putExtra("GRAMMAR_TYPE", "verbs");
                intent.putExtra("GRAMMAR_TITLE", a.groupLabels[groupPosition]);
                a.startActivity(intent);
                a.applyTransition(true);
            }
            if (groupPosition == 10) {
                Intent intent = new Intent(a, XMenuGrammarNouns.class);
                intent.putExtra("GRAMMAR_TYPE", "nouns");
                intent.putExtra("GRAMMAR_TITLE", a.groupLabels[groupPosition]);
                a.startActivity(intent);
                a.applyTransition(true);
            }
        }
        // Returning false lets the list still expand or collapse the group, even after a screen
        // was launched.
        return false;
    }
}
