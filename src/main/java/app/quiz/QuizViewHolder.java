package app.quiz;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Holds references to the views of one list item. */
public final class QuizViewHolder {
    /**
     * No logic here; each reference stays null until a caller assigns it.
     */
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public TextView text1;
    public TextView text2;
    public RelativeLayout rootLayout;
}
