/*
 * Plain holder for one TextView reference, with no behavior of its own.
 */
package app.quiz;

import android.widget.TextView;

public final class LabelHolder {
    public TextView label;
}
