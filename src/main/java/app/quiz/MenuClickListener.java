/*
 * Click handler whose kind selects the action: 0 toggles the favorite at index on VCDemo, 1 plays
 * that card's sound on VCDemo, and any other value plays the letter sound on VCMenuAlphabet. The
 * activity is cast according to kind, so the kind passed in must match the activity's real class,
 * or the click throws ClassCastException.
 */
package app.quiz;

import android.app.Activity;
import android.view.View;

import com.dalvivel.dalvivel.VCDemo;
import com.dalvivel.dalvivel.VCMenuAlphabet;

/**
 * Handles item taps on the demo screen and the alphabet menu.
 */
public final class MenuClickListener implements View.OnClickListener {

    public final int kind;
    public final Activity activity;
    public final int index;

    public MenuClickListener(Activity activity, int index, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                VCDemo.toggleFavorite((VCDemo) activity, index);
                return;
            case 1:
                VCDemo.playCardSound((VCDemo) activity, index);
                return;
            default:
                VCMenuAlphabet menu = (VCMenuAlphabet) activity;
                // Index 48 is silent only when the script is katakana; the same index plays for
                // any other script.
                if (!menu.scriptType.equals("katakana") || index != 48) {
                    // The sound plays only once the pool exists, soundReady is set and a nonzero
                    // letter id is held.
                    if (menu.soundPool != null && menu.soundReady && menu.letterSoundId != 0) {
                        menu.soundPool.play(menu.letterSoundId, 1f, 1f, 0, 0, 1f);
                    }
                }
        }
    }
}
