/*
 * Robolectric tests that drive VCMainActivity, the main menu, from first run onward. They cover
 * the splash and locale mapping, the grid built from the menu XML, what each tap starts and
 * stores, the top-bar buttons, dark mode, the premium gate and entitlement recheck, the hint
 * bubble, the daily streak reminder, and back. Every test reads two preference files: the menu's,
 * through MainMenu.prefs(), and "streak_prefs" through streak(). Tests seed these files before
 * building an activity, because the activity reads them while it is created.
 */
package com.dalvivel.dalvivel;

import static com.dalvivel.dalvivel.MainMenu.idle;
import static com.dalvivel.dalvivel.MainMenu.positionOf;
import static com.dalvivel.dalvivel.MainMenu.prefs;
import static com.dalvivel.dalvivel.MainMenu.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.quiz.StudyStreak;

import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Purchases;
import com.silvermoonapps.learnchineselanguageguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import app.util.XmlDataHelper;

@RunWith(RobolectricTestRunner.class)
public class VCMainActivityTest {
    /**
     * The Robolectric application, through which every preference file and resource lookup in
     * these tests goes.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The file that StudyStreak state is read from here; tests seed last_study_day,
     * today_goal_done and current_streak in it before the menu is built.
     */
    static SharedPreferences streak() {
        return app().getSharedPreferences("streak_prefs", Context.MODE_PRIVATE);
    }

    /** The main menu of a user who has seen the splash before. */
    static ActivityController<VCMainActivity> menuController() {
        // Idling 100 ms runs the main-looper work posted during setup, so the grid and its buttons
        // are in place before a test inspects them.
        ActivityController<VCMainActivity> controller = MainMenu.controller();
        idle(100);
        return controller;
    }

    /**
     * Builds a new activity on every call, so calling it again stands for reopening the app with
     * whatever preferences the last instance saved.
     */
    static VCMainActivity menu() {
        return menuController().get();
    }

    static int drawable(String name) {
        // getIdentifier returns 0 when no drawable has that name, so a missing image shows up as 0
        // rather than an exception.
        return app().getResources().getIdentifier(name, "drawable", app().getPackageName());
    }

    static int resIdOf(android.graphics.drawable.Drawable d) {
        // Robolectric's drawable shadow records the resource id a drawable was inflated from,
        // which lets images be compared by id.
        return shadowOf(d).getCreatedFromResId();
    }

    @Test
    public void firstRunShowsTheSplashSavesTheLanguageAndShowsTheMenuAfterTwoSeconds() {
        // Built directly rather than through MainMenu.controller, so no splash flag is set and
        // this is the first-run path; setup() runs create, start and resume.
        VCMainActivity main = Robolectric.buildActivity(VCMainActivity.class).setup().get();
        assertEquals(drawable("splash_" + main.getString(R.string.app_language)), resIdOf(main.iconView.getBackground()));
        assertEquals(View.INVISIBLE, main.gridView.getVisibility());
        assertEquals(View.INVISIBLE, main.settingsButton.getVisibility());
        // The language is already saved during setup, before any idling, so it is chosen at create
        // time.
        assertEquals("en", prefs().getString("KEY_LANG", null));
        assertTrue(prefs().getBoolean(main.getString(R.string.key_splash_loaded), false));
        // After the two seconds the splash stays up, the grid replaces the icon.
        idle(2000);
        assertEquals(View.VISIBLE, main.gridView.getVisibility());
        assertEquals(View.INVISIBLE, main.iconView.getVisibility());
        assertTrue(main.gridView.getAdapter().getCount() > 0);
    }

    @Test
    public void firstRunMapsTheDeviceLocaleToALanguageCode() {
        // The cases cover a plain mapping (de), a regional variant dropped (pt), id stored as
        // "in", Chinese split by country into chs and cht, and an unlisted language (sw) that
        // falls back to en.
        Map<Locale, String> cases = new LinkedHashMap<>();
        cases.put(new Locale("de", "DE"), "de");
        cases.put(new Locale("pt", "BR"), "pt");
        cases.put(new Locale("id", "ID"), "in");
        cases.put(new Locale("zh", "CN"), "chs");
        cases.put(new Locale("zh", "TW"), "cht");
        cases.put(new Locale("sw", "KE"), "en");
        Locale saved = Locale.getDefault();
        try {
            for (Map.Entry<Locale, String> c : cases.entrySet()) {
                // Clearing the prefs makes every build a first run again; otherwise the previous
                // case's saved language would be found.
                prefs().edit().clear().commit();
                Locale.setDefault(c.getKey());
                VCMainActivity main = Robolectric.buildActivity(VCMainActivity.class).setup().get();
                // The saved preference is checked right after setup, while langCode is checked
                // only after the splash delay has passed.
                assertEquals(c.getKey().toString(), c.getValue(), prefs().getString(main.getString(R.string.sp_keylang), null));
                idle(2000);
                assertEquals(c.getKey().toString(), c.getValue(), main.langCode);
            }
        } finally {
            // Locale.getDefault is global to the JVM, so it is restored even when an assertion
            // fails, and later tests keep their own locale.
            Locale.setDefault(saved);
        }
    }

    @Test
    public void theMenuGridShowsEveryItemOfTheXmlWithItsLabelIconAndCyclingBackground() {
        // Presetting the language skips the locale mapping, so the menu must use ja.
        prefs().edit().putString(app().getString(R.string.sp_keylang), "ja").commit();
        VCMainActivity main = menu();
        assertEquals("ja", main.langCode);
        // The expected data comes from the same XML: a_menu_sets rows give each cell's ct and icon
        // name, and a_menu_translations maps a ct to one label per language column.
        ArrayList<HashMap<String, String>> sets = XmlDataHelper.readItemMaps(main, "a_menu_sets");
        ArrayList<HashMap<String, String>> labels = XmlDataHelper.readItemMaps(main, "a_menu_translations");
        ListAdapter adapter = main.gridView.getAdapter();
        assertEquals(sets.size(), adapter.getCount());
        String[] cycle = {"b", "pp", "p", "o"};
        for (int i = 0; i < sets.size(); i++) {
            String ct = sets.get(i).get("ct");
            String label = null;
            for (HashMap<String, String> row : labels) {
                // The label == null guard keeps the first matching translation row if a ct appears
                // twice.
                if (ct.equals(row.get("ct")) && label == null) {
                    label = row.get("ja");
                }
            }
            View cell = adapter.getView(i, null, main.gridView);
            assertEquals(ct, label, ((TextView) cell.findViewById(R.id.iconText)).getText().toString());
            ImageView icon = cell.findViewById(R.id.iconImage);
            // Without this, a missing icon would pass the next assertion, because both sides would
            // be 0.
            assertNotEquals(ct, 0, drawable(sets.get(i).get("ic")));
            assertEquals(ct, drawable(sets.get(i).get("ic")), resIdOf(icon.getDrawable()));
            // Cell i takes cycle[i % 4], except the last cell, which is always "b"; with 10 items,
            // i = 9 gives 9 % 4 = 1 and would be "pp", but it becomes "b".
            String bg = i == sets.size() - 1 ? "b" : cycle[i % 4];
            assertEquals(ct, drawable("a_circle_m_" + bg + "16_sel"), resIdOf(icon.getBackground()));
        }
        // The screens behind the menu take their titles from the same translations.
        for (String ct : new String[]{"Course", "PicQuiz", "CourseV4", "XQuizPhrase", "FlashCards", "Grammar"}) {
            assertNotEquals(ct, "", XmlDataHelper.lookupMenuTranslation(main, ct, "cht"));
        }
    }

    @Test
    public void theScrollPositionIsKeptAcrossResumes() {
        ActivityController<VCMainActivity> controller = menuController();
        VCMainActivity main = controller.get();
        // Selecting the last item forces a scroll, so the first visible position is above 0 and a
        // wrong restore would show.
        main.gridView.setSelection(main.menuItems.size() - 1);
        idle(100);
        int first = main.gridView.getFirstVisiblePosition();
        assertTrue(first > 0);
        // Leaving the menu by a tap is what stores the first visible position under menu_pos_main.
        tap(main, "Achievements");
        assertEquals(first, prefs().getInt("menu_pos_main", -1));
        // A full pause-to-resume cycle on the same instance; resuming must scroll back to the
        // stored position.
        controller.pause().stop().restart().start().resume();
        idle(100);
        assertEquals(first, main.gridView.getFirstVisiblePosition());
    }

    @Test
    public void aTapSavesTheSectionAndStartsTheScreenTheCodeNamesForItsCt() {
        // ct, the screen started, and the key_qt that the screens behind it read.
        Object[][] routes = {
                {"CourseV3", VCMenuGameV3.class, "course"}, {"ChooseImage", VCMenuGameV3.class, "CI"},
                {"SkyWords", VCMenuGameV3.class, "SW"}, {"SpeedQuiz", VCMenuGameV3.class, "sq1"},
                {"TargetGame", VCMenuGameV3.class, "TG"}, {"WordPuzzle", VCMenuGameV3.class, "WP"},
                {"CourseV1", VCMenuGame.class, "course"}, {"MemoryGame", VCMenuGame.class, "mg"},
                {"Easy", VCMenuGame.class, "easy"}, {"WriteQuiz", VCMenuGame.class, "wq1"},
                {"PhraseBook", VCMenuPhrases.class, "PB"}, {"FlashCards", VCMenuPhrases.class, "FC"},
                {"ListenQuiz", VCMenuPhrases.class, "LQ"}, {"MultiQuiz", VCMenuPhrases.class, "MQ"},
                {"alphabet", VCMenuAlphabetZH.class, "alpq"}, // app_language is chs
                {"Grammar", VCMenuGrammar.class, "gq1"}, // not an en/ja app
                {"WordGuess", VCWordGuess.class, null}, {"BatWords", VCBatWordsIntro.class, null},
                {"Search", VCSearchWord.class, null}, {"Favorites", VCFavorites.class, null},
                {"Achievements", VCAchievements.class, null}};
        VCMainActivity main = menu();
        // The two extra menu items are RateApp and MoreApps, which open the store instead of a
        // screen and are checked after the loop.
        assertEquals(routes.length + 2, main.menuItems.size());
        for (Object[] route : routes) {
            String ct = (String) route[0];
            // The item is fetched before the tap so that its "u" value can be compared with the
            // section title the tap saves.
            HashMap item = (HashMap) main.menuItems.get(positionOf(main, ct));
            Intent started = tap(main, ct);
            assertEquals(ct, ((Class) route[1]).getName(), started.getComponent().getClassName());
            assertEquals(ct, prefs().getString(main.getString(R.string.key_ct), null));
            // The prefs carry over between iterations, so a null expectation means the tap leaves
            // no key_qt behind, even after an earlier item stored one.
            assertEquals(ct, route[2], prefs().getString(main.getString(R.string.key_qt), null));
            assertEquals(ct, item.get("u"), prefs().getString(main.getString(R.string.section_title), null));
        }
        Intent rate = tap(main, "RateApp");
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());
        Intent more = tap(main, "MoreApps");
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("market://search?q=pub:ExamplePublisher", more.getDataString());
        // Without a store app the store's web page opens instead.
        shadowOf(app()).checkActivities(true);
        String web = "http://play.google.com/store/apps/details?id=" + main.getPackageName();
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        assertEquals(web, tap(main, "RateApp").getDataString());
    }

    @Test
    public void theTopBarButtonsStartTheirScreens() {
        VCMainActivity main = menu();
        // Insertion order keeps each click paired with the intent it should start.
        Map<View, Class<? extends Activity>> buttons = new LinkedHashMap<>();
        buttons.put(main.privacyButton, VCPrivacy.class);
        buttons.put(main.searchButton, VCSearchWord.class);
        buttons.put(main.favoritesButton, VCFavorites.class);
        buttons.put(main.achievementsButton, VCAchievements.class);
        buttons.put(main.settingsButton, VCSettings.class);
        for (Map.Entry<View, Class<? extends Activity>> button : buttons.entrySet()) {
            assertEquals(View.VISIBLE, button.getKey().getVisibility());
            assertTrue(button.getKey().performClick());
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // the activity its own click started.
            assertEquals(button.getValue().getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The premium gate: not installed from the store, so no upgrade button.
        assertEquals(View.INVISIBLE, main.premiumButton.getVisibility());
    }

    @Test
    public void darkModeTogglesRecoloursAndIsSaved() {
        VCMainActivity main = menu();
        String key = main.getString(R.string.dark_mode);
        assertTrue(main.darkModeButton.performClick());
        assertTrue(prefs().getBoolean(key, false));
        // Turning dark mode on switches the toggle to the moon, the status bar to grey_75 and cell
        // text to grey_3.
        assertEquals(drawable("m_moon"), resIdOf(main.darkModeButton.getDrawable()));
        assertEquals(main.getResources().getColor(R.color.grey_75), main.getWindow().getStatusBarColor());
        View cell = main.gridView.getAdapter().getView(0, null, main.gridView);
        assertEquals(main.getResources().getColor(R.color.grey_3), ((TextView) cell.findViewById(R.id.iconText)).getCurrentTextColor());
        // A newly built menu reads the saved flag, so the mode survives reopening.
        assertTrue(menu().darkMode);
        assertTrue(main.darkModeButton.performClick());
        assertFalse(prefs().getBoolean(key, true));
        assertEquals(drawable("m_sun"), resIdOf(main.darkModeButton.getDrawable()));
        assertEquals(main.getResources().getColor(R.color.grey_20), main.getWindow().getStatusBarColor());
    }

    @Test
    public void thePremiumButtonOfAStoreInstallAsksPurchasesOrSaysToConnect() {
        // Naming the Play Store as installer is what makes the premium button visible.
        app().getPackageManager().setInstallerPackageName(app().getPackageName(), "com.android.vending");
        VCMainActivity main = menu();
        assertEquals(View.VISIBLE, main.premiumButton.getVisibility());
        // Online and unpaid: the upgrade screen.
        assertTrue(main.premiumButton.performClick());
        assertEquals(VCUpgrade.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Opening the upgrade screen does not set the paid flag.
        assertFalse(prefs().getBoolean("DALVIVEL", false));
        // Offline: a toast, and nothing starts.
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertTrue(main.premiumButton.performClick());
        assertEquals(main.getString(R.string.is_con_int_en), ShadowToast.getTextOfLatestToast());
        // Null confirms that the toast replaced the screen change.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void theEntitlementIsCheckedAgainTwelveDaysLater() {
        menu();
        long firstDue = prefs().getLong("SAVED_TIME", 0);
        // Twelve days are 12 × 86,400,000 = 1,036,800,000 ms; the bound of 1,036,000,000 leaves
        // 800,000 ms of slack for the time the test takes.
        assertTrue(firstDue > System.currentTimeMillis() + 1036000000L);
        // Paid and due: an absent entitlement leaves the flag, the next check is 12 days on.
        prefs().edit().putBoolean("DALVIVEL", true).putLong("SAVED_TIME", 1L).commit();
        menu();
        assertTrue(prefs().getBoolean("DALVIVEL", false));
        assertTrue(prefs().getLong("SAVED_TIME", 0) > System.currentTimeMillis() + 1036000000L);
        // Paid and due: an inactive entitlement clears the flag.
        Purchases.getSharedInstance().customerInfo.getEntitlements().all.put("all_access_android", new EntitlementInfo(false));
        prefs().edit().putLong("SAVED_TIME", 1L).commit();
        menu();
        assertFalse(prefs().getBoolean("DALVIVEL", true));
        // Not due yet: the flag is not asked for.
        prefs().edit().putBoolean("DALVIVEL", true).commit();
        menu();
        assertTrue(prefs().getBoolean("DALVIVEL", false));
    }

    @Test
    public void theHintBubbleShowsOnTheFirstTwoLoadsAndClosesByItsButton() {
        VCMainActivity main = menu();
        // On the first load the bubble points at the dark-mode toggle.
        assertEquals(View.VISIBLE, main.instructionBubble.getVisibility());
        TextView text = main.instructionBubble.findViewById(R.id.tInst);
        assertEquals("Dark mode\nOn/Off", text.getText().toString());
        assertTrue(main.instructionBubble.findViewById(R.id.bExit).performClick());
        assertEquals(View.GONE, main.instructionBubble.getVisibility());
        // The second load still shows the bubble, the third hides it, and the count stops at 2.
        assertEquals(View.VISIBLE, menu().instructionBubble.getVisibility());
        assertEquals(View.INVISIBLE, menu().instructionBubble.getVisibility());
        assertEquals(2, prefs().getInt("BUTTON_INST_CTM", 0));
    }

    @Test
    public void theDailyReminderShowsTheStreakOnceADayAndCloses() {
        long today = StudyStreak.today();
        // A last study day of yesterday, with the goal done and a streak of 4, sets up the start
        // of a new day.
        streak().edit().putLong("last_study_day", today - 1).putBoolean("today_goal_done", true).putInt("current_streak", 4).commit();
        ActivityController<VCMainActivity> controller = menuController();
        VCMainActivity main = controller.get();
        // A new day clears the goal flag but keeps yesterday's streak.
        assertFalse(streak().getBoolean("today_goal_done", true));
        assertEquals(4, streak().getInt("current_streak", 0));
        // The shown day is stored when the menu is created, before the dialog itself appears.
        assertEquals(today, streak().getLong("reminder_shown_day", -1));
        // The reminder dialog is posted with a delay, so it only shows after idling.
        idle(800);
        assertTrue(main.dialog.isShowing());
        TextView text = main.dialog.findViewById(R.id.tTextD);
        assertEquals(main.getString(R.string.is_streak_rem_en, 4), text.getText().toString());
        ImageView image = main.dialog.findViewById(R.id.iDisplayD);
        // imageName(count, style) gives the drawable name; the reminder uses style 1.
        assertEquals(drawable(StudyStreak.imageName(4, 1)), resIdOf(image.getDrawable()));
        assertTrue(main.dialog.findViewById(R.id.bDismissD).performClick());
        assertFalse(main.dialog.isShowing());
        // The same day: no second reminder.
        controller.pause().resume();
        idle(1000);
        assertFalse(main.dialog.isShowing());
        // The goal done today: no reminder at all.
        streak().edit().putLong("last_study_day", today).putBoolean("today_goal_done", true).remove("reminder_shown_day").commit();
        assertNull(menu().dialog);
    }

    @Test
    public void aMissedDayResetsTheStreakOnTheMainScreen() {
        // A last study day two days back means a missed day, so the streak of 9 drops to 0 and the
        // reminder shows 0.
        streak().edit().putLong("last_study_day", StudyStreak.today() - 2).putBoolean("today_goal_done", true).putInt("current_streak", 9).commit();
        VCMainActivity main = menu();
        assertEquals(0, streak().getInt("current_streak", -1));
        idle(800);
        TextView text = main.dialog.findViewById(R.id.tTextD);
        assertEquals(main.getString(R.string.is_streak_rem_en, 0), text.getText().toString());
    }

    @Test
    public void theStreakTrackerCountsOneSessionADay() {
        StudyStreak tracker = new StudyStreak(app());
        // recordSession returns true when it counts a session and false when today was already
        // counted.
        assertTrue(tracker.recordSession());
        assertEquals(1, tracker.currentStreak());
        // Same day: counted once.
        assertFalse(tracker.recordSession());
        assertEquals(1, tracker.currentStreak());
        // Last session yesterday: one more.
        streak().edit().putLong("last_study_day", StudyStreak.today() - 1).commit();
        assertTrue(tracker.recordSession());
        assertEquals(2, tracker.currentStreak());
        // A missed day: it starts again.
        streak().edit().putLong("last_study_day", StudyStreak.today() - 2).commit();
        assertTrue(tracker.recordSession());
        assertEquals(1, tracker.currentStreak());
        // Every count has a picture and a text in every style.
        for (int count : new int[]{0, 1, 3, 7, 14, 30, 400}) {
            assertNotEquals(StudyStreak.imageName(count, 1), 0, drawable(StudyStreak.imageName(count, 1)));
            assertNotEquals(StudyStreak.imageName(count, 2), 0, drawable(StudyStreak.imageName(count, 2)));
        }
        // The language code "xx" has no text of its own, so the English done text comes back.
        assertEquals(app().getString(R.string.is_streak_done_en, 5), tracker.dialogText(5, "xx", 2));
    }

    @Test
    public void backClosesWithTheSlideAndDestroyDismissesTheDialog() {
        ActivityController<VCMainActivity> controller = menuController();
        VCMainActivity main = controller.get();
        // In the fresh prefs of this test the reminder shows, so a dialog is open when back is
        // pressed.
        idle(800);
        assertTrue(main.dialog.isShowing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // Finishing overrides the close transition, using slidein_left as the entering animation.
        assertEquals(R.anim.slidein_left, shadowOf(main).getOverriddenActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE).enterAnim);
        controller.pause().stop().destroy();
        // Destroying the activity dismisses the reminder dialog that was still open.
        assertFalse(main.dialog.isShowing());
    }
}
