/*
 * Filters VCSearchWord entries as the user types. On each change with non-empty input, it clears
 * results, adds every entry whose "u" value contains the input ignoring case, and then refreshes
 * the adapter.
 */
package app.quiz;

import android.text.Editable;
import android.text.TextWatcher;

import com.dalvivel.dalvivel.VCSearchWord;

import java.util.HashMap;

public final class SearchWordTextWatcher implements TextWatcher {
    public final VCSearchWord activity;

    public SearchWordTextWatcher(VCSearchWord vCSearchWord) {
        this.activity = vCSearchWord;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        VCSearchWord vCSearchWord = this.activity;
        vCSearchWord.searchInput.getText().toString();
        // Empty input changes nothing, so the last results stay in place, e.g. deleting the final
        // character keeps the list from the one-letter search.
        if (vCSearchWord.searchInput.getText().toString().length() > 0) {
            String obj = vCSearchWord.searchInput.getText().toString();
            vCSearchWord.results.removeAll(vCSearchWord.results);
            for (int i5 = 0; i5 < vCSearchWord.entries.size(); i5++) {
                // Each entry must be a HashMap whose "u" value is a non-null String, or the cast
                // or toLowerCase fails; lowercasing uses the default locale.
                if (((String) ((HashMap) vCSearchWord.entries.get(i5)).get("u")).toLowerCase().contains(obj.toLowerCase())) {
                    // addResult gets the entry's index in entries, not the entry itself.
                    vCSearchWord.addResult(i5);
                }
            }
            vCSearchWord.adapter.notifyDataSetChanged();
        }
    }
}
