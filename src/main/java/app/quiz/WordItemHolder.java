package app.quiz;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holder for a word row: three text lines, two icons and the root layout.
 */
public final class WordItemHolder {

    public TextView topText;
    public TextView middleText;
    public TextView bottomText;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public RelativeLayout root;
}
