/*
 * Runs against the app's real packaged XML resources. readItemMaps turns each item of a file into
 * a map from attribute to value, and buildSimpleList joins word ids across data files for a
 * language code. The expected values are tied to the resource contents, so editing those files
 * changes these tests.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class XmlDataHelperTest {
    @Test
    public void readItemMapsReadsEveryItemOfAnAaptBuiltXmlFile() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<HashMap<String, String>> sets = XmlDataHelper.readItemMaps(context, "a_menu_sets");
        // Index 0 is the first item in the file, since the list keeps document order.
        assertEquals("CourseV1", sets.get(0).get("ct"));
        assertEquals("a_menu_coursev1", sets.get(0).get("ic"));
    }

    @Test
    public void buildSimpleListJoinsAWordAcrossTheDataFilesAndItsResourcesExist() {
        Context context = RuntimeEnvironment.getApplication();
        // The ids are passed as ph9 then w15, but the results come back in file order, so the
        // requested order is not kept.
        ArrayList<HashMap<String, String>> words = XmlDataHelper.buildSimpleList(context,
                new ArrayList<>(Arrays.asList("ph9", "w15")), "en");
        // Document order of z_app_language: the word w15 comes before the phrase ph9.
        HashMap<String, String> panda = words.get(0);
        assertEquals("熊猫", panda.get("b"));
        assertEquals("xióng māo", panda.get("r"));
        assertEquals("panda", panda.get("u"));
        assertEquals("p_w15", panda.get("p"));
        assertEquals("You're welcome", words.get(1).get("u"));
        // getIdentifier returns 0 for an unknown name, so these check that the picture and sound
        // the word names exist as drawable and raw resources.
        assertNotEquals(0, context.getResources().getIdentifier(panda.get("p"), "drawable", context.getPackageName()));
        assertNotEquals(0, context.getResources().getIdentifier(panda.get("a"), "raw", context.getPackageName()));
        // The language argument chooses which translation fills "u": "cht" gives a different form
        // for the same word than "en".
        assertEquals("熊貓", XmlDataHelper.buildSimpleList(context,
                new ArrayList<>(Arrays.asList("w15")), "cht").get(0).get("u"));
    }
}
