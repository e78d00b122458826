/*
 * Binds GrammarResult entries to cell_course_v3 rows of a RecyclerView in the VCMenuGameV3 screen.
 * The constructor fixes every display flag up front. onBindViewHolder reads them for each row to
 * pick colors and text size, and to decide whether the row shows the entry's own icon, prize and
 * score or a locked placeholder. Drawables are found by name at bind time with
 * Resources.getIdentifier, from names carried by each GrammarResult.
 */
package app.quiz;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvivel.dalvivel.VCMenuGameV3;

import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;

/** @noinspection unchecked*/
public final class MenuGameListAdapter extends RecyclerView.Adapter<MenuGameViewHolder> {

    public VCMenuGameV3 menuActivity;

    public final LayoutInflater inflater;
    public final VCMenuGameV3 activity;

    /**
     * Raw list that must hold GrammarResult objects, because onBindViewHolder casts each entry.
     */
    public final ArrayList items;
    public final int colorIndex;
    public final int layoutIndex;
    public final int rowCount;
    public final boolean showLabels;
    public final boolean showIcons;

    public final boolean enabled;

    public MenuGameListAdapter(VCMenuGameV3 activity,
                               ArrayList displayList,
                               int textColor,
                               int rowCount,
                               boolean showLabels,
                               boolean showIcons,
                               final boolean enabled,
                               final int layout) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
        this.items = displayList;
        this.colorIndex = textColor;
        this.rowCount = rowCount;
        this.showLabels = showLabels;
        this.showIcons = showIcons;
        this.enabled = enabled;
        this.layoutIndex = layout;
    }

    @Override
    public int getItemCount() {
        return items.size();

    }

    @Override
    public MenuGameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; each holder also
        // gets a reference to this adapter.
        return new MenuGameViewHolder(this, inflater.inflate(R.layout.cell_course_v3, parent, false));
    }

    /**
     * As CourseCellAdapter.getView: colorIndex is the icon size, rowCount the layout type,
     * showLabels the unlocked flag, showIcons large text, enabled dark mode and layoutIndex the
     * number of free rows.
     */
    @Override
    public void onBindViewHolder(MenuGameViewHolder holder, int position) {
        GrammarResult item = (GrammarResult) items.get(position);
        if (enabled) {
            holder.layout.setBackgroundColor(activity.getResources().getColor(R.color.grey_75));
            holder.setName.setTextColor(activity.getResources().getColor(R.color.grey_3));
            holder.score.setTextColor(activity.getResources().getColor(R.color.grey_3));
        } else {
            holder.layout.setBackgroundColor(activity.getResources().getColor(R.color.grey_6));
            holder.setName.setTextColor(activity.getResources().getColor(R.color.grey_txt));
            holder.score.setTextColor(activity.getResources().getColor(R.color.grey_txt));
        }
        // showIcons picks the large pair and rowCount 1 the larger size of each pair: showIcons
        // true with rowCount 1 gives 28 dp, showIcons false with rowCount 3 gives 18 dp.
        float size = showIcons ? (rowCount == 1 ? 28.0f : 26.0f) : (rowCount == 1 ? 20.0f : 18.0f);
        holder.setName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        holder.score.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        // Rows from index layoutIndex on show the placeholder unless showLabels is true. With
        // layoutIndex 3 and showLabels false, rows 0 to 2 show their own data and rows 3 onward
        // show a circle, a crown and a zero score. contentType must not be null here.
        if (position >= layoutIndex && !showLabels) {
            holder.icon.setBackgroundResource(R.drawable.a_circle_g_l_sel);
            holder.prize.setBackgroundResource(R.drawable.a_crown);
            String type = activity.contentType;
            holder.score.setText(type.equals("SpeedQuiz") || type.equals("WordPuzzle") ? "0" : "0%");
        } else {
            // getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
            // then removes the background instead of failing.
            holder.icon.setBackgroundResource(activity.getResources().getIdentifier(item.key, "drawable", activity.getPackageName()));
            holder.prize.setBackgroundResource(activity.getResources().getIdentifier(item.iconName, "drawable", activity.getPackageName()));
            holder.score.setText(item.percentText);
        }
        // The foreground image always comes from subtitle, on placeholder rows as well.
        holder.icon.setImageResource(activity.getResources().getIdentifier(item.subtitle, "drawable", activity.getPackageName()));
        holder.setName.setText(item.detail);
    }

}
