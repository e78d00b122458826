/*
 * Feeds a list of menu cells from the rows in it, each a HashMap whose "ic", "bg" and "u" entries
 * name the icon drawable, its background drawable and the title text. getView inflates cell_menu
 * only when no recycled view is passed in. It styles that view once by theme, icon size, language
 * and text size, and caches its views in a MenuCellHolder tag; every call then binds the row's
 * data. The fields are public and read on each call, so context, it and language must be set
 * before the list asks for views.
 */
package app.quiz;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dalvivel.dalvivel.VCMainActivity;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class MenuCellAdapter extends BaseAdapter {

    /**
     * Pixel size written straight into the icon's layout width and height.
     */
    public int iconSize;
    public boolean darkTheme;
    public boolean largeText;
    public VCMainActivity context;
    public ArrayList it;
    /**
     * Overwritten by every getView call, so it only ever holds the cell bound last.
     */
    public MenuCellHolder holder;
    public String language;

    @Override
    public int getCount() {
        return it.size();
    }

    @Override
    public Object getItem(int position) {
        return it.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int isize = iconSize;
        VCMainActivity fa_context = context;
        String language = this.language;
        HashMap<String, String> row_data = (HashMap<String, String>) it.get(position);
        // Styling happens only on inflation: a recycled view keeps the theme and sizes it was
        // built with, so later changes to darkTheme, largeText or iconSize reach only new cells.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) fa_context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            convertView = inflater.inflate(R.layout.cell_menu, null);
            holder = new MenuCellHolder();

            holder.layout = convertView.findViewById(R.id.rLayout);
            holder.iconImage = convertView.findViewById(R.id.iconImage);
            holder.titleText = convertView.findViewById(R.id.iconText);

            if (darkTheme) {
                holder.layout.setBackgroundColor(fa_context.getResources().getColor(R.color.grey_75));
                holder.titleText.setTextColor(fa_context.getResources().getColor(R.color.grey_3));
            } else {
                holder.layout.setBackgroundColor(fa_context.getResources().getColor(R.color.grey_6));
                holder.titleText.setTextColor(fa_context.getResources().getColor(R.color.grey_txt));
            }

            holder.iconImage.requestLayout();
            holder.iconImage.getLayoutParams().height = isize;
            holder.iconImage.getLayoutParams().width = isize;

            if (!largeText) {
                // These language codes get text 2 dp larger than the rest: 20 against 18 normally,
                // and 28 against 26 with largeText.
                if (language.equals("ko") || language.equals("ja") || language.equals("chs") ||
                    language.equals("cht") || language.equals("th") || language.equals("ar") ||
                    language.equals("fa") || language.equals("hi") || language.equals("ne")) {

                    holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
                } else {
                    holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
                }
            } else {
                if (language.equals("ko") || language.equals("ja") || language.equals("chs") ||
                    language.equals("cht") || language.equals("th") || language.equals("ar") ||
                    language.equals("fa") || language.equals("hi") || language.equals("ne")) {

                    holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28f);
                } else {
                    holder.titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26f);
                }
            }

            convertView.setTag(holder);
        } else {
            holder = (MenuCellHolder) convertView.getTag();
        }

        // Drawables are found by name at bind time, so a row's "ic" and "bg" must name drawables
        // in this package.
        holder.iconImage.setImageResource(fa_context.getResources().
                getIdentifier(row_data.get("ic"), "drawable", fa_context.getPackageName()));
        holder.iconImage.setBackgroundResource(fa_context.getResources().
                getIdentifier(row_data.get("bg"), "drawable", fa_context.getPackageName()));
        holder.titleText.setText(row_data.get("u"));

        return convertView;
    }
}
