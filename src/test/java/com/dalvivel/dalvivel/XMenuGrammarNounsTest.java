/*
 * Opens the verbs and then the nouns reference screen through GrammarFixture.start with a type and
 * a title extra, and reads list rows by building them from the adapter. The first screen runs
 * unpaid and checks the title, the first example row and where the forms start being hidden. The
 * second runs after the DALVIVEL flag is set and checks that the same position now shows its form.
 */
package com.dalvivel.dalvivel;

import static com.dalvivel.dalvivel.GrammarFixture.*;
import static com.dalvivel.dalvivel.MainMenu.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The verbs and nouns reference lists of an en app's grammar menu (groups 9 and 10). */
@RunWith(RobolectricTestRunner.class)
public class XMenuGrammarNounsTest {

    static XMenuGrammarNouns open(String type, String title) {
        Intent intent = new Intent(app(), XMenuGrammarNouns.class)
                .putExtra("GRAMMAR_TYPE", type).putExtra("GRAMMAR_TITLE", title);
        return start(XMenuGrammarNouns.class, intent);
    }

    /**
     * Asks the adapter for a fresh row with no view to recycle, so a row can be read without the
     * list having laid it out.
     */
    static String rowText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void listsTheFormsHidingThoseFromTheFiftyFirstUnpaid() {
        XMenuGrammarNouns verbs = open("verbs", "Verbs");
        String[] forms = app().getResources().getStringArray(R.array.verbs);
        ListView examples = verbs.findViewById(R.id.lvList);
        ListView entries = verbs.findViewById(R.id.lvList2);
        assertEquals("Verbs", verbs.titleView.getText().toString());
        assertEquals(app().getResources().getStringArray(R.array.verbs_exp)[0], rowText(examples, 0));
        assertEquals(forms.length, entries.getAdapter().getCount());
        assertEquals(forms[49], rowText(entries, 49));
        // Index 49 is the fiftieth form and still shows; index 50, the fifty-first, shows the
        // placeholder, yet the count above still includes it.
        assertEquals("?????", rowText(entries, 50));

        prefs().edit().putBoolean("DALVIVEL", true).commit();
        XMenuGrammarNouns nouns = open("nouns", "Nouns");
        ListView paid = nouns.findViewById(R.id.lvList2);
        assertEquals(app().getResources().getStringArray(R.array.nouns)[50], rowText(paid, 50));
        nouns.backButton.performClick();
        assertTrue(nouns.isFinishing());
    }
}
