package com.dalvivel.dalvivel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.silvermoonapps.learnchineselanguageguide.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** Test set-up of the side-screen tests: the main screen past its first-run splash, one top-bar click. */
final class SideScreensFromMain {
    private SideScreensFromMain() {
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Builds VCMainActivity as a returning user, clicks the top-bar button, returns the started intent. */
    static Intent clickTopBar(int buttonId) {
        Context c = context();
        c.getSharedPreferences("prefs_string", 0).edit()
                .putBoolean(c.getString(R.string.key_splash_loaded), true).commit();
        VCMainActivity main = Robolectric.buildActivity(VCMainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(buttonId).performClick();
        return Shadows.shadowOf(main).getNextStartedActivity();
    }

    /** Opens the screen from the main screen's top-bar button and checks it is the expected one. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen, int buttonId) {
        Intent intent = clickTopBar(buttonId);
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("the main screen did not start " + screen.getSimpleName() + ": " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }
}
