package app.quiz;

import android.view.LayoutInflater;

import com.dalvivel.dalvivel.VCMenuGameV3;

import java.util.ArrayList;

import z0.y_2;

/** @noinspection unchecked*/
public final class MenuGameListAdapter extends y_2 {

    /**
     * The constructor does not set this field, so it stays null until assigned. It is separate
     * from activity.
     */
    public VCMenuGameV3 menuActivity;

    public final LayoutInflater inflater;
    public final VCMenuGameV3 activity;

    public final ArrayList items;
    public final int colorIndex;
    public final int layoutIndex;
    public final int rowCount;
    public final boolean showLabels;
    public final boolean showIcons;

    public final boolean enabled;

    /**
     * textColor is kept as colorIndex and layout as layoutIndex. displayList is stored by
     * reference, so later changes to it change the count.
     */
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

    /**
     * Returns the number of entries in items.
     */
    @Override
    public int a() {
        return items.size();

    }

}
