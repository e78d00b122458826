/*
 * A BaseAdapter that shows each GrammarResult in entries as a grammar-menu row, choosing the
 * layout and the icon by language and position. Thai and Vietnamese use a one-line layout with a
 * title and an arrow; every other language uses a row with a title, score text sized by largeText
 * and an icon looked up by name among the drawables. When fullVersion is false, rows from a
 * per-language position onward get the crown drawable instead. Recycled rows carry their
 * RowViewHolder as tag, so the layout chosen when a row was inflated must match the language used
 * when it is bound.
 */
package app.quiz;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCMenuGrammar;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;

/**
 * Adapter for grammar menu rows.
 */
public final class GrammarMenuAdapter extends BaseAdapter {
    /**
     * Replaced on every getView call; it refers only to the row being bound at that moment.
     */
    public RowViewHolder holder;
    public ArrayList entries;
    public VCMenuGrammar menu;
    public boolean fullVersion;
    public boolean largeText;
    public String language;

    @Override
    public final int getCount() { return this.entries.size(); }
    @Override
    public final Object getItem(int position) { return this.entries.get(position); }
    @Override
    public final long getItemId(int position) { return (long)position; }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        boolean full = this.fullVersion;
        String language = this.language;
        VCMenuGrammar context = this.menu;
        GrammarResult result = (GrammarResult)this.entries.get(position);

        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The th and vi layout has no score view, so scoreView stays null in that holder and
            // the th and vi binding branch below never touches it.
            if (language.equals("th") || language.equals("vi")) {
                convertView = inflater.inflate(R.layout.z_row_one, (ViewGroup) null);
                this.holder = new RowViewHolder();
                this.holder.titleView = (TextView) convertView.findViewById(R.id.tTitle);
                this.holder.iconView = (ImageView) convertView.findViewById(R.id.iArrow);
            } else {
                convertView = inflater.inflate(R.layout.z_gram_row2_en, (ViewGroup) null);
                this.holder = new RowViewHolder();
                this.holder.titleView = (TextView) convertView.findViewById(R.id.tSetName);
                this.holder.scoreView = (TextView) convertView.findViewById(R.id.tScore);
                this.holder.iconView = (ImageView) convertView.findViewById(R.id.iCup);

                // Text size is set only when a row is inflated, so a recycled row keeps the size
                // it was created with.
                if (!this.largeText) {
                    this.holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
                    this.holder.scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f);
                } else {
                    this.holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
                    this.holder.scoreView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30f);
                }
            }
            convertView.setTag(this.holder);
        } else {
            this.holder = (RowViewHolder)convertView.getTag();
        }

        if (language.equals("th") || language.equals("vi")) {
            this.holder.titleView.setText(result.label);

            // Positions are zero-based, so Thai and Vietnamese leave positions 0 to 5 free (six
            // rows), while Japanese below locks from 5 (five free rows) and English from 15.
            if (position > 5 && !full) {
                this.holder.iconView.setBackgroundResource(R.drawable.a_crown);
            } else {
                this.holder.iconView.setBackgroundResource(R.drawable.a_icon_arrow);
            }
        } else if (language.equals("ja")) {
            this.holder.titleView.setText(result.label);
            this.holder.scoreView.setText(result.percentText);

            if (position >= 5 && !full) {
                this.holder.iconView.setBackgroundResource(R.drawable.a_crown);
            } else {
                // The icon is resolved by name at bind time; getIdentifier returns 0 for an
                // unknown name, and setting resource 0 clears the background.
                this.holder.iconView.setBackgroundResource(context.getResources().getIdentifier(
                        result.iconName, "drawable", context.getPackageName()));
            }
        } else if (language.equals("en")) {
            this.holder.titleView.setText(result.label);
            this.holder.scoreView.setText(result.percentText);

            if (position >= 15 && !full) {
                this.holder.iconView.setBackgroundResource(R.drawable.a_crown);
            } else {
                this.holder.iconView.setBackgroundResource(context.getResources().getIdentifier(
                        result.iconName, "drawable", context.getPackageName()));
            }
        } else {
            this.holder.titleView.setText(result.label);
            this.holder.scoreView.setText(result.percentText);

            // Other languages lock from position 12, except Spanish, where only positions 12 to 61
            // are locked and rows from 62 on show their own icon again. Example: es at 70 shows
            // result.iconName, de at 70 shows the crown.
            if (!full && position >= 12 && (!language.equals("es") || position <= 61)) {
                this.holder.iconView.setBackgroundResource(R.drawable.a_crown);
            } else {
                this.holder.iconView.setBackgroundResource(context.getResources().getIdentifier(
                        result.iconName, "drawable", context.getPackageName()));
            }
        }

        return convertView;
    }
}
