/*
 * Supplies list rows for two screens, picked by the type fixed at construction. Type 0 turns
 * GrammarResult items into phrase-set rows for a VCMenuPhrases activity. Any other type turns
 * HashMap items into search rows for a VCSearchWord activity. The caller must set activity and
 * items, and may set the two flags, before the list first asks for rows, and activity must be of
 * the class the type expects or the cast fails. A row is inflated only when no recycled view is
 * passed, and its holder is kept in the view's tag, so the flag-driven sizes and colours are
 * applied once per inflated row.
 */
package app.quiz;

import android.util.TypedValue;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.dalvivel.dalvivel.VCMenuPhrases;
import com.dalvivel.dalvivel.VCSearchWord;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class ActivityListAdapter extends BaseAdapter {

    public final int type;
    /**
     * Valid only during one getView call; each call overwrites it with a new holder or the one
     * from the recycled view's tag.
     */
    public Object holder;
    public Activity activity;
    /**
     * For type 0 it turns off the crown rule; for other types it picks a 32 dip label over 24 dip.
     */
    public boolean secondaryFlag;
    /**
     * Elements are GrammarResult for type 0 and HashMap with a "u" key otherwise; a null list
     * makes getCount throw.
     */
    public ArrayList items;
    /**
     * For type 0 it picks 30 dip texts over 22 dip; for other types it picks the grey_60
     * background over blue_x.
     */
    public boolean primaryFlag;

    public ActivityListAdapter(int i) {
        this.type = i;
    }

    public final int getCount() {
        switch (this.type) {
            case 0:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    public final Object getItem(int i) {
        switch (this.type) {
            case 0:
                return this.items.get(i);
            default:
                return this.items.get(i);
        }
    }

    /**
     * Ids are positions, so an item's id changes if items are reordered.
     */
    public final long getItemId(int i) {
        switch (this.type) {
            case 0:
                return (long) i;
            default:
                return (long) i;
        }
    }

    public final View getView(int i, View view, ViewGroup viewGroup) {
        RelativeLayout relativeLayout;
        int color;
        switch (this.type) {
            case 0:
                VCMenuPhrases menuPhrases = (VCMenuPhrases) this.activity;
                GrammarResult grammarResult = (GrammarResult) this.items.get(i);
                // This branch only finds or builds the holder; every field is rebound after it, so
                // a recycled row never keeps its previous item's text or images.
                if (view == null) {
                    view = ((LayoutInflater) menuPhrases.getSystemService("layout_inflater")).inflate(R.layout.row_phrases, null);
                    this.holder = new PhraseRowHolder();
                    ((PhraseRowHolder) this.holder).layout = view.findViewById(R.id.rLayout);
                    ((PhraseRowHolder) this.holder).icon = view.findViewById(R.id.iIcon);
                    ((PhraseRowHolder) this.holder).title = view.findViewById(R.id.tSetName);
                    ((PhraseRowHolder) this.holder).score = view.findViewById(R.id.tScore);
                    ((PhraseRowHolder) this.holder).cup = view.findViewById(R.id.iCup);
                    if (!this.primaryFlag) {
                        ((PhraseRowHolder) this.holder).title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
                        ((PhraseRowHolder) this.holder).score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
                    } else {
                        ((PhraseRowHolder) this.holder).title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f);
                        ((PhraseRowHolder) this.holder).score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f);
                    }
                    // Stored so a later call with this recycled view skips the findViewById
                    // lookups.
                    view.setTag((PhraseRowHolder) this.holder);
                } else {
                    this.holder = (PhraseRowHolder) view.getTag();
                }
                ((PhraseRowHolder) this.holder).layout.setBackgroundResource(menuPhrases.getResources().getIdentifier(grammarResult.key, "drawable", menuPhrases.getPackageName()));
                ((PhraseRowHolder) this.holder).icon.setBackgroundResource(menuPhrases.getResources().getIdentifier(grammarResult.subtitle, "drawable", menuPhrases.getPackageName()));
                ((PhraseRowHolder) this.holder).title.setText(grammarResult.detail);
                ((PhraseRowHolder) this.holder).score.setText(grammarResult.percentText);
                // rows from index 7 on show a crown unless the second flag is set
                if (i < 7 || this.secondaryFlag) {
                    ((PhraseRowHolder) this.holder).cup.setBackgroundResource(menuPhrases.getResources().getIdentifier(grammarResult.iconName, "drawable", menuPhrases.getPackageName()));
                } else {
                    ((PhraseRowHolder) this.holder).cup.setBackgroundResource(R.drawable.a_crown);
                }
                // Drawables are resolved by name with getIdentifier, which yields 0 for an unknown
                // name. Example with secondaryFlag false: position 6 gets the drawable named by
                // its iconName, position 7 the crown; with secondaryFlag true every row uses its
                // iconName.
                return view;
            default:
                // Every type other than 0 lands here, so activity must be a VCSearchWord.
                VCSearchWord searchWord = (VCSearchWord) this.activity;
                if (view == null) {
                    view = ((LayoutInflater) searchWord.getSystemService("layout_inflater")).inflate(R.layout.row_search, null);
                    this.holder = new LayoutLabelPair();
                    ((LayoutLabelPair) this.holder).layout = view.findViewById(R.id.rLayoutSA);
                    ((LayoutLabelPair) this.holder).label = view.findViewById(R.id.tTextSA);
                    // Colour and size are set only here, at inflation, so changing a flag later
                    // affects only newly inflated rows.
                    if (this.primaryFlag) {
                        relativeLayout = ((LayoutLabelPair) this.holder).layout;
                        color = searchWord.getResources().getColor(R.color.grey_60);
                    } else {
                        relativeLayout = ((LayoutLabelPair) this.holder).layout;
                        color = searchWord.getResources().getColor(R.color.blue_x);
                    }
                    relativeLayout.setBackgroundColor(color);
                    if (!this.secondaryFlag) {
                        ((LayoutLabelPair) this.holder).label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
                    } else {
                        ((LayoutLabelPair) this.holder).label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32.0f);
                    }
                    view.setTag((LayoutLabelPair) this.holder);
                } else {
                    this.holder = (LayoutLabelPair) view.getTag();
                }
                ((LayoutLabelPair) this.holder).label.setText((CharSequence) ((HashMap) this.items.get(i)).get("u"));
                // Only the label text is rebound per row; the background colour stays as set at
                // inflation.
                return view;
        }
    }
}
