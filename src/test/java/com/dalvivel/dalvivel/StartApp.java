/*
 * Launches the app as the system would on a first run, prints a snapshot of the main screen to
 * standard output, and then asserts only a few basics. The launch intent comes from the package
 * manager, its class is loaded and built through resume, and the main looper runs 2000 ms so the
 * splash can pass. The visible top-bar buttons, the grid entries, any hint bubble and any reminder
 * dialog are then printed.
 */
package com.dalvivel.dalvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app in its host: `mvn -B test -Dtest=StartApp`. Robolectric launches the manifest's
 * launcher activity under the manifest's application class, as the system would for a first run,
 * lets the splash pass, and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The package manager resolves this from the manifest's launcher entry; no splash flag is
        // written, so the activity starts as on a first run.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Application: " + app.getClass().getName());
        System.out.println("Launcher:    " + launcher.getName() + " (first run: splash)");
        // Moves the looper clock 2000 ms so work delayed while the splash shows has run before the
        // screen is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        // The cast requires the launcher activity itself to be VCMainActivity.
        VCMainActivity main = (VCMainActivity) activity;
        StringBuilder bar = new StringBuilder();
        int[] ids = {R.id.iPrivacy, R.id.iSearch, R.id.iDarkMode, R.id.iPremium, R.id.iAchievements,
                R.id.iFavorites, R.id.iSettings};
        for (int id : ids) {
            View button = main.findViewById(id);
            // Only visible buttons are named, by their resource entry names, so the line lists
            // what a user would see.
            if (button.getVisibility() == View.VISIBLE) {
                bar.append(' ').append(main.getResources().getResourceEntryName(id));
            }
        }
        System.out.println("Top bar (visible):" + bar);
        ListAdapter menu = main.gridView.getAdapter();
        System.out.println("Main menu (" + menu.getCount() + " items, language " + main.langCode + "):");
        for (int i = 0; i < menu.getCount(); i++) {
            // getView with a null convertView inflates a fresh cell for each item, so reading its
            // text does not depend on the grid's layout.
            View cell = menu.getView(i, null, main.gridView);
            System.out.println("  " + ((TextView) cell.findViewById(R.id.iconText)).getText());
        }
        if (main.instructionBubble.getVisibility() == View.VISIBLE) {
            TextView hint = main.instructionBubble.findViewById(R.id.tInst);
            System.out.println("Hint bubble: " + hint.getText().toString().replace('\n', ' '));
        }
        // dialog is non-null only when the main screen created a reminder; the extra 800 ms of
        // looper time runs further delayed work before its text is read.
        if (main.dialog != null) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
            TextView text = main.dialog.findViewById(R.id.tTextD);
            System.out.println("Daily reminder: " + text.getText());
        }

        // Only the application class, a visible grid and a non-empty menu are asserted; the
        // printed lines are not checked.
        assertEquals(DalviVelApplication.class, app.getClass());
        assertEquals(View.VISIBLE, main.gridView.getVisibility());
        assertTrue(menu.getCount() > 0);
    }
}
