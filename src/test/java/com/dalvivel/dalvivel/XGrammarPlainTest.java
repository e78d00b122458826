/*
 * Opens the plain rule screen on set 4 and checks that its title, rule and example all come from
 * index 4 of the matching grammar string arrays, then that its back button finishes the activity.
 */
package com.dalvivel.dalvivel;

import static com.dalvivel.dalvivel.GrammarFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The plain rule page that the lesson list of th and vi apps opens. */
@RunWith(RobolectricTestRunner.class)
public class XGrammarPlainTest {

    @Test
    public void showsTheChosenRuleAndGoesBack() {
        Intent intent = new Intent(app(), XGrammarPlain.class).putExtra(str(R.string.set_no), 4);
        XGrammarPlain plain = start(XGrammarPlain.class, intent);
        assertEquals(app().getResources().getStringArray(R.array.grammar_titles)[4], plain.titleView.getText().toString());
        // Rule and example each carry a label line ahead of the array text; the title carries
        // none, so only it matches the array entry exactly.
        assertEquals("Rule:\n" + app().getResources().getStringArray(R.array.grammar_info)[4], plain.infoView.getText().toString());
        assertEquals("Example:\n" + app().getResources().getStringArray(R.array.grammar_examples)[4],
                plain.exampleView.getText().toString());
        plain.backButton.performClick();
        assertTrue(plain.isFinishing());
    }
}
