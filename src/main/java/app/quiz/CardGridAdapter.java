/*
 * Feeds memory-game cells to a grid, one string map per card. getView inflates a cell only when it
 * is given no view to reuse. On inflation it sizes the label to a cardSize square, picks a text
 * size and keeps a CardViewHolder in the view's tag. Every call, new or reused, then sets the
 * label's text and background from the card. The holder field is replaced on each call, so it
 * refers to the last cell bound.
 */
package app.quiz;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCMemoryGame;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class CardGridAdapter extends BaseAdapter {
    public final VCMemoryGame activity;
    public final ArrayList cards;
    public final boolean showRomanization;
    public final boolean largeText;
    public final int cardSize;
    public final boolean emphasized;
    public CardViewHolder holder;

    public CardGridAdapter(VCMemoryGame mg, ArrayList cards, boolean showRomanization,
                    boolean largeText, int cardSize, boolean emphasized) {
        this.activity = mg;
        this.cards = cards;
        this.showRomanization = showRomanization;
        this.largeText = largeText;
        this.cardSize = cardSize;
        this.emphasized = emphasized;
    }

    @Override
    public final int getCount() {
        return cards.size();
    }

    @Override
    public final Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup inflater) {
        // Each card map needs lan and bkd, and it needs ro whenever showRomanization is true,
        // because a missing ro throws on equals. r is shown under lan when ro is not "true".
        HashMap<String, String> entry = (HashMap<String, String>) cards.get(position);
        String romanized = entry.get("ro");
        boolean showRo = showRomanization;
        Context ctx = activity;
        if (view == null) {
            view = ((LayoutInflater) ctx.getSystemService("layout_inflater"))
                    .inflate(R.layout.cell_match, null);
            holder = new CardViewHolder();
            holder.label = (TextView) view.findViewById(R.id.tCard);
            holder.label.requestLayout();
            holder.label.getLayoutParams().height = cardSize;
            holder.label.getLayoutParams().width = cardSize;
            // Sizes are in dp: 18, 22 or 24 for normal text and 30, 32 or 34 for large text. Cards
            // that are not emphasized get the smallest size; the largest needs emphasis,
            // romanization on and ro "true".
            if (!largeText) {
                if (!emphasized) {
                    holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                } else if (showRo && romanized.equals("true")) {
                    holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0f);
                } else {
                    holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22.0f);
                }
            } else if (!emphasized) {
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30.0f);
            } else if (showRo && romanized.equals("true")) {
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 34.0f);
            } else {
                holder.label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32.0f);
            }
            view.setTag(holder);
        } else {
            holder = (CardViewHolder) view.getTag();
        }
        // With romanization on and ro not "true", lan and r go on two lines, so lan X and r Y show
        // as X above Y. In every other case only lan shows.
        String text = showRo
                ? (romanized.equals("true")
                        ? entry.get("lan")
                        : entry.get("lan") + "\n" + entry.get("r"))
                : entry.get("lan");
        // A bkd of "0" falls back to the grey card; any other value is looked up as a drawable
        // name. A name with no match gives id 0, which clears the background.
        String bg = !entry.get("bkd").equals("0") ? entry.get("bkd") : "a_card_grey";
        holder.label.setText(text);
        holder.label.setBackgroundResource(
                ctx.getResources().getIdentifier(bg, "drawable", ctx.getPackageName()));
        return view;
    }
}
