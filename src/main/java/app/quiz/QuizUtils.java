/*
 * Static helpers for quiz screens: building audio attributes and a SoundPool, appending to a
 * StringBuilder, saving one boolean preference and applying color resources to views. The class is
 * abstract, so it cannot be instantiated directly.
 */
package app.quiz;

import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCAlphabetZH;
import com.dalvivel.dalvivel.VCAnswers;

public abstract class QuizUtils {

    public static AudioAttributes createAudioAttributes(int usage, int contentType) {
        return new AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build();
    }

    public static SoundPool createSoundPool(AudioAttributes audioAttributes, int maxStreams) {
        return new SoundPool.Builder().setAudioAttributes(audioAttributes).setMaxStreams(maxStreams).build();
    }

    /**
     * Returns the whole content of the builder, not just the appended part: a builder holding "x",
     * given true and ';', yields "xtrue;".
     */
    public static String appendBoolAndChar(StringBuilder sb, boolean bVal, char cVal) {
        sb.append(bVal).append(cVal);
        return sb.toString();
    }

    public static void savePreferenceBoolean(SharedPreferences prefs, String key, boolean value) {
        // commit writes synchronously and blocks the caller; its success result is ignored.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void setTextColorFromResource(VCAlphabetZH activity, int resourceId, TextView textView) {
        textView.setTextColor(activity.getResources().getColor(resourceId));
    }

    public static void setBackgroundColorFromResource(VCAnswers activity, int resourceId, RelativeLayout layout) {
        layout.setBackgroundColor(activity.getResources().getColor(resourceId));
    }
}
