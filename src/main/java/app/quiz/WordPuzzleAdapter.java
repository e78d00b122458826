/*
 * Draws the word list of the VCWordPuzzle screen: each DirectionEntry's name appears in bold, and
 * is struck through and gray once the entry is in selectedWords. Rows are display-only, with every
 * item disabled and not focusable. items, selectedWords and activity are set through fields, not a
 * constructor, and must be set before the list asks for rows.
 */
package app.quiz;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dalvivel.dalvivel.VCWordPuzzle;
import com.silvermoonapps.learnchineselanguageguide.R;

import java.util.ArrayList;
import java.util.HashSet;

public final class WordPuzzleAdapter extends BaseAdapter implements ListAdapter {

    public ArrayList items;
    public HashSet selectedWords;
    public VCWordPuzzle activity;

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int i) {
        return false;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    /**
     * The position is the id, so ids are not stable across changes to items.
     */
    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        // inflate the layout for each list row
        if (convertView == null) {
            // With a null parent, the row root's layout parameters from the XML are not applied.
            convertView = LayoutInflater.from(activity).inflate(R.layout.word_item, null);
        }

        DirectionEntry it;

        it = (DirectionEntry) items.get(pos);

        // update the row view's text and style
        final TextView txtName = (TextView) convertView.findViewById(R.id.txt_word);

        convertView.setFocusable(false);
        txtName.setFocusable(false);

        // Membership is tested with the DirectionEntry object itself.
        if (!selectedWords.contains(it)) {
            // case not found in selectedWords, keep normal
            txtName.setText(it.name);
            // A recycled row keeps its last style, so each branch sets the typeface and
            // strike-through again.
            txtName.setTypeface(Typeface.DEFAULT_BOLD);
            txtName.setPaintFlags(txtName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            // A recycled view may still be gray from a found word, and the colors saved in its tag
            // bring back the first color; a view never marked has no tag and keeps its own colors.
            if (txtName.getTag() != null) {
                txtName.setTextColor((ColorStateList) txtName.getTag());
            }
        } else {
            // mark found
            txtName.setText(it.name);
            txtName.setTypeface(Typeface.DEFAULT_BOLD);
            txtName.setPaintFlags(txtName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // Colors are saved only the first time, so the tag keeps the colors from before the
            // gray rather than Color.GRAY.
            if (txtName.getTag() == null) {
                txtName.setTag(txtName.getTextColors());
            }
            txtName.setTextColor(Color.GRAY);
        }

        return convertView;
    }
}
