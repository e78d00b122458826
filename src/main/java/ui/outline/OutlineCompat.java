/*
 * Static helper that sets an Outline's shape from a Path.
 */
package ui.outline;

import android.graphics.Outline;
import android.graphics.Path;

public abstract class OutlineCompat {

    public static void setOutlinePath(final Outline outline, final Path path) {
        outline.setPath(path);
    }

}
