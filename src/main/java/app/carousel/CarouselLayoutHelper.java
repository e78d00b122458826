/*
 * Answers the base class's padding, offset and space queries from the carousel layout manager. The
 * orientation given at construction picks between two sets of values, taken from the manager's
 * fields and its padding methods.
 */
package app.carousel;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselLayoutHelper extends LayoutHelper {

    public final CarouselLayoutManager layoutManager;
    public final int orientation;

    public CarouselLayoutHelper(CarouselLayoutManager carouselLayoutManager, int orientation) {

        // Orientation 1 passes 0 to the base class, any other value passes 1
        super(orientation != 1 ? 1 : 0);
        // Only 0 selects the first branch of each switch below; 1 and every other value fall to
        // the default branch.
        this.orientation = orientation;
        this.layoutManager = carouselLayoutManager;
    }

    @Override
    public final int getEndAfterPadding() {
        switch(this.orientation) {
            case 0: {
                return this.layoutManager.n;
            }
            default: {
                CarouselLayoutManager manager = this.layoutManager;
                // Result is n minus C(); for example an n of 1000 and a C() of 16 give 984.
                return manager.n - manager.C();
            }
        }
    }

    @Override
    public final int getStartAfterPadding() {
        switch(this.orientation) {
            case 0: {
                return this.layoutManager.D();
            }
            default: {
                return 0;
            }
        }
    }

    @Override
    public final int getTotalSpace() {
        switch(this.orientation) {
            case 0: {
                CarouselLayoutManager manager = this.layoutManager;
                // Result is m minus E(); for example an m of 600 and an E() of 24 give 576.
                return manager.m - manager.E();
            }
            default: {
                return this.layoutManager.m;
            }
        }
    }

    @Override
    public final int getCarouselOffset() {
        switch(this.orientation) {
            case 0: {
                return 0;
            }
            default: {
                // The offset is either the full m or 0, with nothing in between, depending on
                // y0().
                return this.layoutManager.y0() ? this.layoutManager.m : 0;
            }
        }
    }

    @Override
    public final int getEndPadding() {
        switch(this.orientation) {
            case 0: {
                return 0;
            }
            default: {
                CarouselLayoutManager manager = this.layoutManager;
                return manager.F();
            }
        }
    }
}
