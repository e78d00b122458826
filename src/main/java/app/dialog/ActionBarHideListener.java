/*
 * Runs the end-of-animation work for a DecorActionBar, with mode choosing the job. Mode 0 finishes
 * hiding the bar: it resets translations, hides the container, clears the animation state, hands
 * any deferred action mode to its callback and asks the overlay layout to reapply insets. Any
 * other mode only clears the current animation and relayouts the container.
 */
package app.dialog;

import android.view.View;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import com.google.android.gms.internal.play_billing.w1;

import data.FavoritesDb;

import viewutil.InsetsRequests;
import viewutil.ViewTags;

import java.util.WeakHashMap;

public final class ActionBarHideListener extends w1 {
    public final int mode;
    public final DecorActionBar owner;
    public ActionBarHideListener(DecorActionBar window, int index) {
        mode = index;
        owner = window;
    }
    @Override
    public final void g() {
        switch (mode) {
            case 0:
                DecorActionBar actionBar = owner;
                // Translations are zeroed only when content animations are on and a content view
                // exists; the container's translation is reset inside the same check.
                if (actionBar.contentAnimations) {
                    View view = actionBar.contentView;
                    if (view != null) {
                        view.setTranslationY(0.0f);
                        owner.container.setTranslationY(0.0f);
                    }
                }
                // 8 is View.GONE, so the hidden container takes no layout space.
                owner.container.setVisibility(8);

                owner.container.setTransitioning(false);
                owner.currentAnimation = null;

                // ActionModeWrapper.finish parks its mode and callback here when deferFinish is
                // set; destroyMode is delivered now and both fields are cleared so it runs only
                // once.
                FavoritesDb copyListener = owner.deferredCallback;
                if (copyListener != null) {
                    copyListener.destroyMode(owner.deferredMode);
                    owner.deferredMode = null;
                    owner.deferredCallback = null;
                }
                ActionBarOverlayLayout parentLayout = owner.overlayLayout;
                if (parentLayout != null) {
                    WeakHashMap tags = ViewTags.tags;
                    InsetsRequests.requestApply(parentLayout);
                }
                return;
            default:
                owner.currentAnimation = null;
                owner.container.requestLayout();
                return;
        }
    }
}
