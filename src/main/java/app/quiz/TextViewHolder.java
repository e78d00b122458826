/*
 * Plain holder whose single field keeps one TextView reference.
 */
package app.quiz;

import android.widget.TextView;

public final class TextViewHolder {
    public TextView text;
}
