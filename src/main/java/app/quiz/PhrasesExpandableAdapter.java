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

/**
 * Groups are keys. children, romanizations and altScripts each map a group to a list indexed by
 * child position. A group missing from children or romanizations, or a list shorter than
 * children's, makes binding throw.
 */
public final class PhrasesExpandableAdapter extends BaseExpandableListAdapter {

    public final VCPhrasesView phrasesView;
    public final VCPhrasesView activity;
    public final List groups;
    public final HashMap children;
    public final HashMap romanizations;
    public final HashMap altScripts;

    /**
     * Ids are plain positions and hasStableIds is false, so the list does not track rows across
     * data changes.
     */
    public long getChildId(int i, int i2) {
        return (long) i2;
    }

    public long getGroupId(int i) {
        return (long) i;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int i, int i2) {
        return true;
    }

    /**
     * phrasesView supplies the display flags and favourites, while activity is used only for the
     * inflater.
     */
    public PhrasesExpandableAdapter(VCPhrasesView view, VCPhrasesView activity, ArrayList groups, HashMap children, HashMap romanizations, HashMap altScripts) {
        this.activity = activity;
        this.groups = groups;
        this.children = children;
        this.phrasesView = view;
        this.romanizations = romanizations;
        this.altScripts = altScripts;
    }

    public Object getChild(int i, int i2) {
        return ((List) this.children.get(this.groups.get(i))).get(i2);
    }

    public int getChildrenCount(int i) {
        return ((List) this.children.get(this.groups.get(i))).size();
    }

    public View getChildView(int i, int i2, boolean z, View convertView, ViewGroup parent) {
        String child = (String) getChild(i, i2);
        // Rows are inflated with a null parent, so the row root's layout params from XML are
        // dropped.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.activity.getSystemService("layout_inflater")).inflate(R.layout.row_child2, null);
        }
        TextView textView = convertView.findViewById(R.id.tSetName);
        ImageView imageView = convertView.findViewById(R.id.iFavorite);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, giving 28 dp or 36 dp text.
        if (!this.phrasesView.lgeLayout) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0f);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 36.0f);
        }
        // favoriteFlags is indexed by group, so every child of a group shows the same star.
        if (((String) this.phrasesView.favoriteFlags.get(i)).equals("0")) {
            imageView.setBackgroundResource(R.drawable.a_icon_favorites);
        } else if (((String) this.phrasesView.favoriteFlags.get(i)).equals("1")) {
            imageView.setBackgroundResource(R.drawable.a_icon_favorites_p);
        }
        if (!this.phrasesView.usesPhonetics) {
            textView.setText(child);
        } else if (this.phrasesView.appLanguage.equals("ja")) {
            if (this.phrasesView.romanOff) {
                textView.setText(child);
            } else {
                String altScript = (String) ((List) this.altScripts.get(this.groups.get(i))).get(i2);
                if (altScript.equals(child)) {
                    textView.setText(new StringBuilder().append(child).append("\n").append((String) ((List) this.romanizations.get(this.groups.get(i))).get(i2)).toString());
                } else {
                    textView.setText(new StringBuilder().append(child).append("\n").append(altScript).append("\n").append((String) ((List) this.romanizations.get(this.groups.get(i))).get(i2)).toString());
                }
            }
        } else if (this.phrasesView.appLanguage.equals("chs")) {
            if (this.phrasesView.romanOff) {
                textView.setText(child);
            } else {
                String altScript = (String) ((List) this.altScripts.get(this.groups.get(i))).get(i2);
                if (altScript.equals(child)) {
                    textView.setText(new StringBuilder().append(child).append("\n").append((String) ((List) this.romanizations.get(this.groups.get(i))).get(i2)).toString());
                } else {
                    textView.setText(new StringBuilder().append(child).append("\n").append(altScript).append("\n").append((String) ((List) this.romanizations.get(this.groups.get(i))).get(i2)).toString());
                }
            }
        } else if (this.phrasesView.romanOff) {
            textView.setText(child);
        } else {
            textView.setText(new StringBuilder().append(child).append("\n").append((String) ((List) this.romanizations.get(this.groups.get(i))).get(i2)).toString());
        }
        // The listener is rebuilt on every bind, so a recycled row acts on its current group.
        imageView.setOnClickListener(new PhraseClickListener(this, i, 0));
        return convertView;
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public Object getGroup(int i) {
        return this.groups.get(i);
    }

    public View getGroupView(int i, boolean z, View convertView, ViewGroup parent) {
        String str = (String) this.groups.get(i);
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
        // The speaker plays group i and marks it played.
        imageView.setOnClickListener(new PhraseClickListener(this, i, 1));
        return convertView;
    }
}
