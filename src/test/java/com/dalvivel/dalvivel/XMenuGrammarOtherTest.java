/*
 * Opens the comparatives and then the superlatives reference screen with a type and a title extra,
 * reading rows straight from the list adapter. Unpaid, the screen shows its title and a visible
 * example line taken from comparatives_ex, lists every form, and masks those from index 40 on.
 * Once the DALVIVEL flag is set, index 40 shows its real form and the back button finishes the
 * screen.
 */
package com.dalvivel.dalvivel;

import static com.dalvivel.dalvivel.GrammarFixture.*;
import static com.dalvivel.dalvivel.MainMenu.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The comparatives and superlatives reference lists of an en app's grammar menu (groups 7 and 8). */
@RunWith(RobolectricTestRunner.class)
public class XMenuGrammarOtherTest {

    static XMenuGrammarOther open(String type, String title) {
        Intent intent = new Intent(app(), XMenuGrammarOther.class)
                .putExtra("GRAMMAR_TYPE", type).putExtra("GRAMMAR_TITLE", title);
        return start(XMenuGrammarOther.class, intent);
    }

    /**
     * Builds the row through the adapter with no recycled view, so its text is read without a
     * layout pass.
     */
    static String rowText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void listsTheFormsWithAnExampleHidingThoseFromTheFortyFirstUnpaid() {
        XMenuGrammarOther other = open("comparatives", "Comparatives");
        String[] forms = app().getResources().getStringArray(R.array.comparatives);
        ListView list = other.findViewById(R.id.lvList);
        assertEquals("Comparatives", other.titleView.getText().toString());
        assertEquals(app().getString(R.string.comparatives_ex), other.exampleView.getText().toString());
        assertEquals(View.VISIBLE, other.exampleView.getVisibility());
        assertEquals(forms.length, list.getAdapter().getCount());
        assertEquals(forms[39], rowText(list, 39));
        // The limit is ten lower than on the nouns screen: index 39, the fortieth form, shows, and
        // index 40 already reads as the placeholder.
        assertEquals("?????", rowText(list, 40));

        prefs().edit().putBoolean("DALVIVEL", true).commit();
        XMenuGrammarOther paid = open("superlatives", "Superlatives");
        ListView paidList = paid.findViewById(R.id.lvList);
        assertEquals(app().getResources().getStringArray(R.array.superlatives)[40], rowText(paidList, 40));
        paid.backButton.performClick();
        assertTrue(paid.isFinishing());
    }
}
