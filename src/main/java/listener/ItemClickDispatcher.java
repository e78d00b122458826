/*
 * Turns a tap on the Chinese alphabet list into a new VCAlphabetZH screen. It reads the tapped
 * row's HashMap, stores the scroll position and game type in the activity's preferences, and
 * copies the row's values into intent extras. kind is stored but not consulted.
 */
package listener;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

import com.dalvivel.dalvivel.VCAlphabetZH;
import com.dalvivel.dalvivel.VCMenuAlphabetZH;

import java.util.HashMap;

/**
 * Row taps of the Chinese alphabet list (kind 3, VCMenuAlphabetZH). Saves the list position that
 * the screen restores on resume, then opens VCAlphabetZH for the tapped row. A row whose item has a
 * "g" attribute passes that value as GAME_TYPE (any value but "ZH_PINYIN" opens the tone chart);
 * every other row opens the pinyin card with the row's letter, example, example romanisation,
 * meaning, sound and picture.
 */
public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {

    public final int kind;
    public final VCMenuAlphabetZH activity;

    public ItemClickDispatcher(int kind, VCMenuAlphabetZH activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The map is raw, so a row value that is not a String throws ClassCastException at one of
        // the casts below.
        HashMap row = (HashMap) activity.alphabetItems.get(position);
        // ZH_PINYIN is the fallback, so a row without "g" gets the pinyin card.
        String gameType = row.get("g") != null ? (String) row.get("g") : "ZH_PINYIN";

        SharedPreferences.Editor editor = activity.prefs.edit();
        editor.putInt("MENU_POS_ALP_ZH", activity.listView.getFirstVisiblePosition());
        editor.putString("GAME_TYPE", gameType);
        // commit is synchronous, so both values are stored before startActivity runs.
        editor.commit();

        Intent intent = new Intent(activity, VCAlphabetZH.class);
        // A key the row lacks gives a null extra.
        intent.putExtra("ALPHABET", (String) row.get("a"));
        intent.putExtra("CHINESE", (String) row.get("x"));
        intent.putExtra("PHONETIC", (String) row.get("xr"));
        intent.putExtra("ENGLISH", (String) row.get("e"));
        intent.putExtra("SOUND", (String) row.get("s"));
        intent.putExtra("IMAGE", (String) row.get("p"));
        activity.startActivity(intent);
        activity.applyTransition(true);
    }
}
