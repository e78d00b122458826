/*
 * Feeds an expandable phrase list: each group is a phrase string, its children are found in
 * children under that string, and romanizations and altScripts use the same keys with lists
 * aligned index for index with the child list. Group rows show the phrase with a speaker button.
 * Child rows show the text with extra lines chosen by the VCPhrasesView's usesPhonetics,
 * appLanguage and romanOff settings, plus a favourite button whose icon follows favoriteFlags for
 * the group. Both buttons send taps to PhraseClickListener with the group position, so playing and
 * favourites are tracked per group.
 */
package app.quiz;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCPhrasesView;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PhrasesExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Supplies the settings and per-group lists read on every bind; activity is used only for the
     * layout inflater.
     */
    public final VCPhrasesView phrasesView;
    public final VCPhrasesView activity;
    public final List groups;
    /**
     * A group string missing from this map makes getChild and getChildrenCount throw on the null
     * list.
     */
    public final HashMap children;
    /**
     * Keyed like children, with each list in step with that group's child list.
     */
    public final HashMap romanizations;
    public final HashMap altScripts;

    public long getChildId(int groupPosition, int childPosition) {
        return (long) childPosition;
    }

    public long getGroupId(int groupPosition) {
        return (long) groupPosition;
    }

    public boolean hasStableIds() {
        // False tells the list not to rely on ids across data changes, since ids are plain
        // positions.
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public PhrasesExpandableAdapter(VCPhrasesView view, VCPhrasesView activity, ArrayList groups, HashMap children, HashMap romanizations, HashMap altScripts) {
        this.activity = activity;
        this.groups = groups;
        this.children = children;
        this.phrasesView = view;
        this.romanizations = romanizations;
        this.altScripts = altScripts;
    }

    public Object getChild(int groupPosition, int childPosition) {
        return ((List) this.children.get(this.groups.get(groupPosition))).get(childPosition);
    }

    public int getChildrenCount(int groupPosition) {
        return ((List) this.children.get(this.groups.get(groupPosition))).size();
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String child = (String) getChild(groupPosition, childPosition);
        // No holder is kept, so the views are looked up on every call.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.row_child2, null);
        }
        TextView textView = convertView.findViewById(R.id.tSetName);
        ImageView imageView = convertView.findViewById(R.id.iFavorite);
        // Size is reapplied on every bind, so recycled rows follow the current lgeLayout value: 36
        // dip when set, 28 dip otherwise.
        if (!this.phrasesView.lgeLayout) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0f);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.0f);
        }
        // The flag is per group, so every child of a group shows the same favourite state.
        if (((String) this.phrasesView.favoriteFlags.get(groupPosition)).equals("0")) {
            imageView.setBackgroundResource(R.drawable.a_icon_favorites);
        } else if (((String) this.phrasesView.favoriteFlags.get(groupPosition)).equals("1")) {
            imageView.setBackgroundResource(R.drawable.a_icon_favorites_p);
        }
        // Without phonetics only the child text shows. For "ja" and "chs" with romanOff false, the
        // text is followed by the alternate script line and the romanization line. For other
        // languages with romanOff false, only the romanization line is added.
        if (!this.phrasesView.usesPhonetics) {
            textView.setText(child);
        } else if (this.phrasesView.appLanguage.equals("ja")) {
            if (this.phrasesView.romanOff) {
                textView.setText(child);
            } else {
                String altScript = (String) ((List) this.altScripts.get(this.groups.get(groupPosition))).get(childPosition);
                // An alternate script equal to the child is left out. Example: child "A",
                // romanization "a" and altScript "A" give the two lines "A\na"; altScript "B"
                // gives three lines.
                if (altScript.equals(child)) {
                    textView.setText(new StringBuilder().append(child).append("\n").append((String) ((List) this.romanizations.get(this.groups.get(groupPosition))).get(childPosition)).toString());
                } else {
                    textView.setText(new StringBuilder().append(child).append("\n").append(altScript).append("\n").append((String) ((List) this.romanizations.get(this.groups.get(groupPosition))).get(childPosition)).toString());
                }
            }
        } else if (this.phrasesView.appLanguage.equals("chs")) {
            if (this.phrasesView.romanOff) {
                textView.setText(child);
            } else {
                String altScript = (String) ((List) this.altScripts.get(this.groups.get(groupPosition))).get(childPosition);
                if (altScript.equals(child)) {
                    textView.setText(new StringBuilder().append(child).append("\n").append((String) ((List) this.romanizations.get(this.groups.get(groupPosition))).get(childPosition)).toString());
                } else {
                    textView.setText(new StringBuilder().append(child).append("\n").append(altScript).append("\n").append((String) ((List) this.romanizations.get(this.groups.get(groupPosition))).get(childPosition)).toString());
                }
            }
        } else if (this.phrasesView.romanOff) {
            textView.setText(child);
        } else {
            textView.setText(new StringBuilder().append(child).append("\n").append((String) ((List) this.romanizations.get(this.groups.get(groupPosition))).get(childPosition)).toString());
        }
        // The group position is passed, not the child position, so favourites are saved per group.
        imageView.setOnClickListener(new PhraseClickListener(this, groupPosition, 0));
        return convertView;
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public Object getGroup(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // The group string is also the key into children, romanizations and altScripts.
        String str = (String) this.groups.get(groupPosition);
        if (convertView == null) {
            convertView = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.row_parent2, null);
        }
        TextView textView = convertView.findViewById(R.id.tSetName);
        ImageView imageView = convertView.findViewById(R.id.iSpeaker);
        if (!this.phrasesView.lgeLayout) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0f);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.0f);
        }
        textView.setText(str);
        // The speaker plays group groupPosition and marks it played.
        imageView.setOnClickListener(new PhraseClickListener(this, groupPosition, 1));
        return convertView;
    }
}
