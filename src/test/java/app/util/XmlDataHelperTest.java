package app.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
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
        assertEquals("CourseV1", sets.get(0).get("ct"));
        assertEquals("a_menu_coursev1", sets.get(0).get("ic"));
    }
}
