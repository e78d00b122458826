/*
 * A BaseAdapter that turns each entry of items into one TextView row of a favorites list, reusing
 * recycled rows through a LabelHolder stored as the view's tag. The row text comes from the
 * FavoriteRecord at that position and is laid out by itemTypes, sortMode, language and
 * romajiFirst. items and itemTypes are read at the same position, so they must have the same
 * length and order. The owning screen fills the public fields before the list is drawn; sortMode,
 * language and itemTypes must be non-null by then.
 */
package app.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCFavorites;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;

/**
 * Adapter binding favorite entries to a list.
 */
public final class FavoritesAdapter extends BaseAdapter {
    /**
     * Overwritten on every getView call, so it only refers to the row being bound during that
     * call.
     */
    public LabelHolder holder;
    /**
     * Raw list of FavoriteRecord entries, cast at each use.
     */
    public ArrayList items;
    /**
     * Strings parallel to items; an entry equal to "false" makes that row show only the record's
     * text.
     */
    public ArrayList itemTypes;
    public VCFavorites favorites;
    public boolean large;
    public boolean romajiFirst;
    /**
     * Only the value "yes" turns on the language-specific reading layouts; any other value shows
     * text and kana.
     */
    public String sortMode;
    public String language;

    @Override
    public final int getCount() { return this.items.size(); }
    @Override
    public final Object getItem(int position) { return this.items.get(position); }
    @Override
    public final long getItemId(int position) { return (long)position; }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        StringBuilder sourceType;
        boolean readingFirst = this.romajiFirst;
        Context context = this.favorites;
        ArrayList favoriteItems = this.items;

        // A new row is inflated without a parent and its holder is stored as the tag, so recycled
        // rows skip the findViewById lookup.
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_favs, (ViewGroup) null);
            this.holder = new LabelHolder();
            this.holder.label = (TextView) convertView.findViewById(R.id.nLang);
            convertView.setTag(this.holder);
        } else {
            this.holder = (LabelHolder)convertView.getTag();
        }

        // Only the large style is applied here; when large is false the row keeps the layout's own
        // background and text color.
        if (this.large) {
            this.holder.label.setBackgroundResource(R.drawable.a_rt_r4p4_g60);
            this.holder.label.setTextColor(context.getResources().getColor(R.color.grey_3));
        }

        if(((String) itemTypes.get(position)).equals("false")) {
            this.holder.label.setText(((FavoriteRecord)favoriteItems.get(position)).text);
        } else if (this.sortMode.equals("yes")) {
            // Japanese rows show text, a blank line, then kana; kanaAlt is added only when it
            // differs from kana, and romaji only when readingFirst is false. Example: text A, kana
            // b, kanaAlt c, romaji r with readingFirst false gives "A\n\nb\nc\nr".
            if(this.language.equals("ja")) {
                if (readingFirst) {
                    if ((((FavoriteRecord) favoriteItems.get(position)).kana).equals(((FavoriteRecord) favoriteItems.get(position)).kanaAlt)) {
                        this.holder.label.setText(new StringBuilder().append(((FavoriteRecord) favoriteItems.get(position)).text).append("\n\n")
                                .append(((FavoriteRecord) favoriteItems.get(position)).kana).toString());
                    } else {
                        this.holder.label.setText(new StringBuilder().append(((FavoriteRecord) favoriteItems.get(position)).text).append("\n\n")
                                        .append(((FavoriteRecord) favoriteItems.get(position)).kana).append("\n")
                                .append(((FavoriteRecord) favoriteItems.get(position)).kanaAlt).toString());
                    }
                } else {
                    if ((((FavoriteRecord) favoriteItems.get(position)).kana).equals(((FavoriteRecord) favoriteItems.get(position)).kanaAlt)) {
                        this.holder.label.setText(new StringBuilder().append(((FavoriteRecord) favoriteItems.get(position)).text).append("\n\n")
                                        .append(((FavoriteRecord) favoriteItems.get(position)).kana).append("\n")
                                .append(((FavoriteRecord) favoriteItems.get(position)).romaji).toString());
                    } else {
                        this.holder.label.setText(new StringBuilder().append(((FavoriteRecord) favoriteItems.get(position)).text).append("\n\n")
                                        .append(((FavoriteRecord) favoriteItems.get(position)).kana).append("\n")
                                        .append(((FavoriteRecord) favoriteItems.get(position)).kanaAlt).append("\n")
                                .append(((FavoriteRecord) favoriteItems.get(position)).romaji).toString());
                    }
                }
            } else {
                // Other languages ignore kanaAlt: readingFirst gives text and kana, otherwise
                // romaji follows on its own line.
                if(readingFirst) {
                    sourceType = new StringBuilder().append(((FavoriteRecord) favoriteItems.get(position)).text).append("\n\n");
                    this.holder.label.setText(sourceType.append(((FavoriteRecord) favoriteItems.get(position)).kana).toString());
                } else {
                    this.holder.label.setText(new StringBuilder().append(((FavoriteRecord) favoriteItems.get(position)).text).append("\n\n")
                                    .append(((FavoriteRecord) favoriteItems.get(position)).kana).append("\n")
                            .append(((FavoriteRecord) favoriteItems.get(position)).romaji).toString());
                }
            }
        } else {
            // Without sort mode "yes", every row not marked "false" is the text, a blank line,
            // then kana.
            this.holder.label.setText(new StringBuilder().append(((FavoriteRecord)favoriteItems.get(position)).text).append("\n\n")
                    .append(((FavoriteRecord)favoriteItems.get(position)).kana).toString());
        }

        return convertView;
    }
}
