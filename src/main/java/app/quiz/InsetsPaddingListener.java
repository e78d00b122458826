/*
 * Pads a view by the system bar insets on top of a fixed base padding whenever insets are applied
 * to it. Modes 1, 2, 8 and 13 to 16 add only the top inset; mode 0 and every other mode add both
 * the top and bottom insets. The insets are returned unchanged, so they pass on as received.
 */
package app.quiz;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {

    public final int mode;
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;


    public InsetsPaddingListener(int left, int top, int right, int bottom, int mode) {
        this.mode = mode;

        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    // 7 is the system bars inset type mask
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        switch (mode) {
            case 0:
                Insets statusBar0 = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // Padding is rebuilt from the stored base each time, so repeated dispatches don't
                // stack: a base top of 16 with a 24 px bar gives 40 on every pass.
                view.setPadding(left, top + statusBar0.top, right, bottom + statusBar0.bottom);
                break;
            case 1:
            case 2:
            case 8:
            case 13:
            case 14:
            case 15:
            case 16:
                Insets statusBar1 = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                // The bottom stays at its base value, so no room is kept for a bottom system bar.
                view.setPadding(left, top + statusBar1.top, right, bottom);
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            // Modes 0 and 3 through 28 all pad top and bottom, and so does any unlisted mode.
            default:
                Insets statusBar2 = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                view.setPadding(left, top + statusBar2.top, right, bottom + statusBar2.bottom);
                break;
        }
        return insets;
    }
}
