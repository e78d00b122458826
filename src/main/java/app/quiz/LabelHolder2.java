/*
 * Holds one TextView in a public field and has no methods, so callers set and read it directly.
 */
package app.quiz;

import android.widget.TextView;

public final class LabelHolder2 {
    public TextView label;
}
