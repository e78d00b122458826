/*
 * Caches the five views of one phrase-set row so a recycled row is rebound without new lookups.
 */
package app.quiz;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class PhraseRowHolder {

    public RelativeLayout layout;
    public TextView title;
    public TextView score;
    public ImageView icon;
    public ImageView cup;
}
