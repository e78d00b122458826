/*
 * Static helpers shared by the grammar screen tests. They reach the Robolectric application and
 * its strings, and set the package's installer name. They build an activity from an intent through
 * resume and then run the main looper 100 ms. They also read the next started intent, tap list
 * rows, fetch the newest dialog, and wrap Resources so that app_language answers a chosen value.
 * The installer name is shared state for the rest of the test, so installFromStore has to run
 * before the action it should affect.
 */
package com.dalvivel.dalvivel;

import static com.dalvivel.dalvivel.MainMenu.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.ListView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Set-up shared by the grammar screens' tests (group F only). */
final class GrammarFixture {
    private GrammarFixture() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static String str(int id) {
        return app().getString(id);
    }

    /** Lets the anti-tamper checks pass as a store install would. */
    static void installFromStore() {
        // Records the Play Store's package name as this app's installer in the shadow package
        // manager, where it stays for the rest of the test.
        app().getPackageManager().setInstallerPackageName(app().getPackageName(), "com.android.vending");
    }

    /** Builds the activity the intent names, with that intent, through resume. */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Fails early when the intent targets a different activity, so a wrong navigation shows up
        // as a class mismatch rather than as an error further on.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Uses MainMenu's idle to run main-looper tasks due within 100 ms, so work delayed during
        // creation has run before the test inspects the screen.
        idle(100);
        return activity;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Scrolls the list to the row, lays it out and taps it. */
    static void tapRow(ListView list, int row) {
        // ListView only creates views for the rows it shows, so the row is selected and the list
        // is measured and laid out at an exact 1080 by 2000 size. Without that layout, getChildAt
        // would find no child.
        list.setSelection(row);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        // Children are indexed from the first visible row, so that position is subtracted; for
        // example, row 12 with first visible position 10 is child 2.
        View view = list.getChildAt(row - list.getFirstVisiblePosition());
        list.performItemClick(view, row, row);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Resources that answer another app_language, for the screens the code keeps for other apps. */
    static Resources appLanguage(Resources base, String language) {
        // Built on the base's assets, metrics and configuration, so every lookup except the one
        // overridden answers as the base resources do.
        return new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public CharSequence getText(int id) {
                // Only R.string.app_language is replaced, and both getText and getString are
                // overridden so either way of reading it gets the chosen value.
                return id == R.string.app_language ? language : super.getText(id);
            }

            @Override
            public String getString(int id) {
                return id == R.string.app_language ? language : super.getString(id);
            }
        };
    }
}
