/*
 * Drives VCMainActivity for the screen tests. controller marks the splash as already seen in
 * prefs_string, builds the activity through resume and drains the main looper. tap and clickTopBar
 * then press a grid item, found by its ct value, or a top-bar button, and return the intent the
 * shadow recorded. build checks that the intent names the expected screen and builds that screen,
 * so openItem and open(Class, int) run the whole path from the main screen to a target screen in
 * one call.
 */
package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;

/**
 * Test set-up of the screens the main screen opens: VCMainActivity past its first-run splash, one
 * tap on a grid item or a top-bar button, and what that tap started.
 */
final class MainMenu {
    private MainMenu() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        // This is the same preferences file the screens read, so values committed here before an
        // activity starts are what that activity sees.
        return context().getSharedPreferences("prefs_string", Context.MODE_PRIVATE);
    }

    static void idle(long ms) {
        // Moves the main looper's clock forward by ms and runs every task due by then, including
        // delayed posts.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** VCMainActivity as a returning user sees it: the splash flag set, built through resume. */
    static ActivityController<VCMainActivity> controller() {
        Context c = context();
        // commit rather than apply, so the flag is written before the activity reads it during
        // creation.
        prefs().edit().putBoolean(c.getString(R.string.key_splash_loaded), true).commit();
        ActivityController<VCMainActivity> controller = Robolectric.buildActivity(VCMainActivity.class).setup();
        // Runs the tasks creation posted without moving the clock, unlike idle(ms).
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    static VCMainActivity open() {
        return controller().get();
    }

    /** The grid position of the main-menu item with this ct. */
    static int positionOf(VCMainActivity main, String ct) {
        // Linear search over the grid's data, where each item is a HashMap whose ct entry names
        // it; if two items share a ct, the first one wins.
        for (int i = 0; i < main.menuItems.size(); i++) {
            if (ct.equals(((HashMap) main.menuItems.get(i)).get("ct"))) {
                return i;
            }
        }
        // Throwing instead of returning -1 makes a missing item fail with its ct rather than as a
        // click at a bad position.
        throw new AssertionError("no main menu item " + ct);
    }

    /** Taps the item with this ct on the given main screen and returns what it started. */
    static Intent tap(VCMainActivity main, String ct) {
        int position = positionOf(main, ct);
        // A null view is passed, and both the position and the id are set to the index.
        main.gridView.performItemClick(null, position, position);
        // getNextStartedActivity consumes the recorded intent, so it returns null when the tap
        // started nothing.
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /** Main screen past its first-run splash; taps the item with this ct, returns the started intent. */
    static Intent tapItem(String ct) {
        return tap(open(), ct);
    }

    /** Main screen past its first-run splash; clicks the top-bar button, returns the started intent. */
    static Intent clickTopBar(int buttonId) {
        VCMainActivity main = open();
        main.findViewById(buttonId).performClick();
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /** Checks the intent starts the screen and builds that screen with it through resume. */
    static <T extends Activity> ActivityController<T> build(Class<T> screen, Intent intent) {
        // A null intent means nothing was started; otherwise the class names must match, and the
        // error shows what was started instead.
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("the main screen did not start " + screen.getSimpleName() + ": " + intent);
        }
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Opens the screen from the main-menu item with this ct (not idled after). */
    static <T extends Activity> ActivityController<T> openItem(String ct, Class<T> screen) {
        // Unlike open(Class, int), this does not drain the looper afterwards, so work the new
        // screen posted waits for the caller.
        return build(screen, tapItem(ct));
    }

    /** Opens the screen from the main screen's top-bar button and checks it is the expected one. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, int buttonId) {
        ActivityController<T> controller = build(screen, clickTopBar(buttonId));
        // Drains the tasks the new screen posted while resuming, so views or dialogs set up that
        // way exist on return.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
