/*
 * Supplies rows for the alphabet quiz menu list from a list of GrammarResult items. Each row
 * reuses a recycled view through a CellViewHolder2 kept in the view's tag. The row fills in the
 * icon, title, score and a prize image. Rows from position 8 onward show a crown instead of the
 * prize unless unlocked is set.
 */
package app.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvivel.dalvivel.VCAlphabetQuizMenu;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;

public final class QuizMenuAdapter extends BaseAdapter {
    /**
     * language must be non-null, because getView calls equals on it.
     */
    public String language;
    /**
     * Raw list whose elements must be GrammarResult, since getView casts each one.
     */
    public ArrayList items;
    public boolean unlocked;
    /**
     * Held as a field and overwritten on every getView call, so it refers only to the row most
     * recently bound.
     */
    public CellViewHolder2 holder;
    /**
     * The menu activity doubles as the Context for inflation and resource lookups, so it must be
     * set before the first getView.
     */
    public VCAlphabetQuizMenu menu;
    public int iconSize;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String language = this.language;
        boolean unlocked = this.unlocked;
        int iconSize = this.iconSize;
        Context context = menu;
        GrammarResult grammarResult = (GrammarResult) items.get(position);

        // A new row is inflated only when there is no recycled view. Recycled rows take their
        // holder back from the tag set here.
        if (convertView == null) {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_quiz, null);
            holder = new CellViewHolder2();
            holder.iconImage = convertView.findViewById(R.id.iIcon);
            holder.titleText = convertView.findViewById(R.id.tSetName);
            holder.scoreText = convertView.findViewById(R.id.tScore);
            holder.prizeImage = convertView.findViewById(R.id.iCup);
            convertView.setTag(holder);
        } else {
            holder = (CellViewHolder2) convertView.getTag();
        }

        // The kanji, thai and default branches give the same result: the prize icon when unlocked
        // is set or the position is below 8, and the crown otherwise. For example, position 7
        // while locked shows its prize, and position 8 shows the crown.
        if (language.equals("kanji")) {
            holder.iconImage.setBackgroundResource(context.getResources().getIdentifier(grammarResult.key, "drawable", context.getPackageName()));
            holder.iconImage.setImageResource(context.getResources().getIdentifier(grammarResult.subtitle, "drawable", context.getPackageName()));
            holder.iconImage.requestLayout();
            // Both sides are set to iconSize in pixels on the view's existing LayoutParams, so
            // every row icon is square.
            holder.iconImage.getLayoutParams().height = iconSize;
            holder.iconImage.getLayoutParams().width = iconSize;
            holder.titleText.setText(grammarResult.label);
            holder.scoreText.setText(grammarResult.percentText);
            if (position < 8 || unlocked){
                // iconName is looked up as a drawable name. A name that is not found gives 0,
                // which leaves the prize view without a background.
                holder.prizeImage.setBackgroundResource(context.getResources().getIdentifier(grammarResult.iconName, "drawable", context.getPackageName()));
            } else {
                holder.prizeImage.setBackgroundResource(R.drawable.a_crown);
            }
            return convertView;
        }
        holder.iconImage.setBackgroundResource(context.getResources().getIdentifier(grammarResult.key, "drawable", context.getPackageName()));
        holder.iconImage.setImageResource(context.getResources().getIdentifier(grammarResult.subtitle, "drawable", context.getPackageName()));
        holder.iconImage.requestLayout();
        holder.iconImage.getLayoutParams().height = iconSize;
        holder.iconImage.getLayoutParams().width = iconSize;
        holder.titleText.setText(grammarResult.label);
        holder.scoreText.setText(grammarResult.percentText);

        if (language.equals("thai")) {
            if (unlocked || position < 8){
                holder.prizeImage.setBackgroundResource(context.getResources().getIdentifier(grammarResult.iconName, "drawable", context.getPackageName()));
            } else {
                holder.prizeImage.setBackgroundResource(R.drawable.a_crown);
            }
            return convertView;
        }
        // Locked rows at position 8 or later return early with the crown, skipping the prize
        // lookup.
        if (!unlocked && position >= 8){
            holder.prizeImage.setBackgroundResource(R.drawable.a_crown);
            return convertView;
        }
        holder.prizeImage.setBackgroundResource(context.getResources().getIdentifier(grammarResult.iconName, "drawable", context.getPackageName()));
        return convertView;
    }
}
