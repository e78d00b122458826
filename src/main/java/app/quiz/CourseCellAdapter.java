/*
 * List adapter that fills course menu cells from a list of GrammarResult items and recycles each
 * cell's views through an ItemViews holder stored as the view tag. Colours and text sizes come
 * from the selected, largeText and layoutMode fields and are applied only when a cell is first
 * inflated. Icons and texts are set on every call. Rows that fail the unlock test show a
 * placeholder circle, a crown and a zero score.
 */
package app.quiz;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCMenuGame;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;

public final class CourseCellAdapter extends BaseAdapter {
    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int index) {
        return items.get(index);
    }

    @Override
    public final long getItemId(int index) {
        return index;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        boolean hasStreak;
        int iconSize = this.iconSize;
        Context view = this.activity;

        Object oItem = items.get(position);
        // items is a raw list, so any element that is not a GrammarResult fails here with
        // ClassCastException.
        GrammarResult item = (GrammarResult) oItem;

        // Styling runs only on inflation, so a recycled cell keeps the colours and sizes it was
        // built with, even if selected, largeText or layoutMode change later.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) view.getSystemService("layout_inflater");
            convertView = inflater.inflate(R.layout.cell_course, null);
            holder = new ItemViews();
            holder.layout = (RelativeLayout) convertView.findViewById(R.id.rLayout);
            holder.iconLeft = (ImageView) convertView.findViewById(R.id.iIcon);
            holder.textPrimary = (TextView) convertView.findViewById(R.id.tSetName);
            holder.textSecondary = (TextView) convertView.findViewById(R.id.tScore);
            holder.iconRight = (ImageView) convertView.findViewById(R.id.iPrize);
            holder.iconLeft.requestLayout();
            // The icon is made square at iconSize pixels.
            holder.iconLeft.getLayoutParams().height = iconSize;
            holder.iconLeft.getLayoutParams().width = iconSize;
            if (selected) {
                holder.layout.setBackgroundColor(view.getResources().getColor(R.color.grey_75));
                holder.textPrimary.setTextColor(view.getResources().getColor(R.color.grey_3));
                holder.textSecondary.setTextColor(view.getResources().getColor(R.color.grey_3));
            } else {
                holder.layout.setBackgroundColor(view.getResources().getColor(R.color.grey_6));
                holder.textPrimary.setTextColor(view.getResources().getColor(R.color.grey_txt));
                holder.textSecondary.setTextColor(view.getResources().getColor(R.color.grey_txt));
            }
            // Text size in dp: large text gives 28 in layout mode 1 and 26 otherwise; normal text
            // gives 20 in mode 1 and 18 otherwise.
            if (!largeText) {
                if (layoutMode == 1) {
                    holder.textPrimary.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                    holder.textSecondary.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20.0f);
                } else {
                    holder.textPrimary.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                    holder.textSecondary.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18.0f);
                }
            } else if (layoutMode == 1) {
                holder.textPrimary.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0f);
                holder.textSecondary.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0f);
            } else {
                holder.textPrimary.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26.0f);
                holder.textSecondary.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26.0f);
            }
            convertView.setTag(holder);
        } else {
            Object object = convertView.getTag();
            holder = (ItemViews) object;
        }

        // A row shows its own data when its position is below 20, the list is locked, or stage is
        // 3. For example, position 25 with locked false and stage 2 gives false, so the row shows
        // the placeholders.
        hasStreak = position < 20 || locked || stage == 3;

        if (!hasStreak) {
            holder.iconLeft.setBackgroundResource(R.drawable.a_circle_g_l_sel);
            holder.iconRight.setBackgroundResource(R.drawable.a_crown);
            // quizType must be non-null here; SpeedQuiz shows a bare 0 and other types show 0%.
            if (quizType.equals("SpeedQuiz")) {
                holder.textSecondary.setText("0");
            } else {
                holder.textSecondary.setText("0%");
            }
        } else {
            // getIdentifier looks the drawables up by the names in item.key and item.iconName and
            // returns 0 when none matches.
            holder.iconLeft.setBackgroundResource(view.getResources().getIdentifier(item.key, "drawable", view.getPackageName()));
            holder.iconRight.setBackgroundResource(view.getResources().getIdentifier(item.iconName, "drawable", view.getPackageName()));
            holder.textSecondary.setText(item.percentText);
        }
        // The centre image comes from item.subtitle in both branches.
        holder.iconLeft.setImageResource(view.getResources().getIdentifier(item.subtitle, "drawable", view.getPackageName()));
        holder.textPrimary.setText(item.detail);
        return convertView;
    }

    /**
     * Holder of the cell bound last; it is overwritten on every getView call.
     */
    public ItemViews holder;
    public VCMenuGame activity;
    public boolean largeText;
    public String quizType;
    public int iconSize;
    public int stage;
    public int layoutMode;
    public boolean selected;
    /**
     * Elements are cast to GrammarResult in getView.
     */
    public ArrayList items;
    public boolean locked;
}
