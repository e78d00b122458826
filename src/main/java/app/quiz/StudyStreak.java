/*
 * Keeps a daily study streak in its own preferences file. recordSession is the only method here
 * that writes the streak keys: it advances the count when the last study day was yesterday and
 * restarts it after a gap. imageName and dialogText turn a count into a drawable name or a
 * localised string. All day comparisons use today(), so they compare local calendar days rather
 * than 24-hour spans.
 */
package app.quiz;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;

/**
 * The app's study-streak tracker. It keeps, in the prefs file "streak_prefs": last_study_day
 * (local day number, -1 = never), today_goal_done, current_streak and reminder_shown_day
 * (written by VCMainActivity). The daily goal is one completed exercise.
 */
public final class StudyStreak {
    public final SharedPreferences prefs;
    private final Context context;

    public StudyStreak(Context context) {
        // The application context is kept so that the tracker does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.prefs = this.context.getSharedPreferences("streak_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Today's local day number: consecutive calendar days differ by exactly 1.
     */
    public static long today() {
        long now = System.currentTimeMillis();
        // Adding the zone offset before dividing by the 86,400,000 ms of a day moves the day
        // boundary to local midnight. For example, at UTC+8 a moment at 18:00 UTC already counts
        // as the next local day.
        return (now + TimeZone.getDefault().getOffset(now)) / 86400000L;
    }

    /**
     * Drawable name of the streak image for count days; style 1 is the main-screen reminder and
     * the achievements icon, style 2 the result dialogs. Every count of 0 or more has one.
     */
    public static String imageName(int count, int style) {
        int tier;
        // Tier boundaries: 0 for counts of 0 or less, 1 for 1 to 2, 2 for 3 to 6, 3 for 7 to 13, 4
        // for 14 to 29 and 5 for 30 and more. For example, count 10 with style 2 gives
        // "a_streak2_3".
        if (count <= 0) {
            tier = 0;
        } else if (count < 3) {
            tier = 1;
        } else if (count < 7) {
            tier = 2;
        } else if (count < 14) {
            tier = 3;
        } else if (count < 30) {
            tier = 4;
        } else {
            tier = 5;
        }
        return "a_streak" + style + "_" + tier;
    }

    /**
     * Records a completed study session. Returns true only the first time each day, when the
     * streak grows (or starts again at 1 after a gap).
     */
    public boolean recordSession() {
        long today = today();
        long last = prefs.getLong("last_study_day", -1L);
        // A repeat session on a day whose goal is already done changes nothing and returns false.
        if (last == today && prefs.getBoolean("today_goal_done", false)) {
            return false;
        }
        int streak = prefs.getInt("current_streak", 0);
        // Studied yesterday: a streak of 4 becomes 5.
        if (last == today - 1) {
            streak = streak + 1;
        } else if (last == today) {
            streak = Math.max(streak, 1);
        } else {
            streak = 1;
        }
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // currentStreak sees the new value immediately.
        prefs.edit().putLong("last_study_day", today).putBoolean("today_goal_done", true)
                .putInt("current_streak", streak).apply();
        return true;
    }

    /** The current streak in days. */
    public int currentStreak() {
        return prefs.getInt("current_streak", 0);
    }

    /**
     * The dialog text for count days in language lang: mode 1 is the reminder on the main screen,
     * any other mode the "goal done" text of the result screens. English when lang has none.
     */
    public String dialogText(int count, String lang, int mode) {
        String prefix = mode == 1 ? "is_streak_rem_" : "is_streak_done_";
        // The resource name is the prefix plus the language code, for example is_streak_rem_fr.
        // getIdentifier returns 0 when no such string exists.
        int id = context.getResources().getIdentifier(prefix + lang, "string", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(prefix + "en", "string", context.getPackageName());
        }
        // The count is passed as the format argument. If neither the language's string nor the
        // English one exists, id stays 0 and getString throws Resources.NotFoundException.
        return context.getString(id, count);
    }
}
