package app.quiz;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Applies the system bar insets as padding on top of a view's base padding.
 *
 * <p>It reads the system bar insets from the
 * {@link androidx.core.view.WindowInsetsCompat} object. Modes 1 to 4 add both the
 * top and the bottom inset; every other mode adds only the top inset.
 *
 * <p>To use, construct it with the base padding and the mode:
 * <pre>{@code
 *   ViewCompat.setOnApplyWindowInsetsListener(view,
 *       new PaddingInsetsListener(paddingLeft, paddingTop, paddingRight, paddingBottom, mode));
 * }</pre>
 */
public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * Only values 1 to 4 also pad the bottom; any other value, including 0 or a negative one, pads
     * only the top.
     */
    public final int mode;
    public final int paddingLeft;
    public final int paddingTop;
    public final int paddingRight;
    public final int paddingBottom;

    public PaddingInsetsListener(final int left, final int top, final int right,
                   final int bottom, final int mode) {
        this.mode = mode;
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    /**
     * Padding is rebuilt from the stored base values on every dispatch, so repeated inset passes
     * never add up. The insets are returned unconsumed, so child views still receive them.
     */
    @NonNull
    @Override
    public WindowInsetsCompat onApplyWindowInsets(@NonNull final View v, @NonNull final WindowInsetsCompat insets) {
        final Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        switch (mode) {
            case 1:
            case 2:
            case 3:
            case 4:
                v.setPadding(paddingLeft, paddingTop + bars.top, paddingRight, paddingBottom + bars.bottom);
                break;
            default:
                v.setPadding(paddingLeft, paddingTop + bars.top, paddingRight, paddingBottom);
                break;
        }
        return insets;
    }
}
