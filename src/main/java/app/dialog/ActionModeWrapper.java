/*
 * Implements an action mode on top of a DecorActionBar, whose contextView shows the mode's title,
 * subtitle and custom view. The wrapper owns a ModeMenu that reports back to it, and it routes
 * item selections and menu preparation to its FavoritesDb callback. On finish it either destroys
 * the mode at once or parks it on the bar for later destruction. finish and invalidate act only
 * while the bar's actionMode is this instance.
 */
package app.dialog;

import android.content.Context;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.ActionBarContextView;

import actionmode.ActionModeBase;
import actionmode.ModeMenuInflater;

import data.FavoritesDb;

import menus.MenuCallback;
import menus.ModeMenu;

import widget.ActionButtonsPresenter;

import java.lang.ref.WeakReference;

public final class ActionModeWrapper extends ActionModeBase implements MenuCallback {
    public final DecorActionBar presenter;
    public final Context context;
    public FavoritesDb callback;
    /**
     * Held weakly, so getCustomView returns null when no view was set or the view has been
     * collected.
     */
    public WeakReference customViewRef;
    public final ModeMenu menu;
    public ActionModeWrapper(DecorActionBar outer, Context ctx, FavoritesDb cb) {

        presenter = outer;
        context = ctx;
        callback = cb;
        ModeMenu mainMenu = new ModeMenu(ctx);
        mainMenu.defaultShowAsAction = 1;
        menu = mainMenu;

        // Registering as the menu callback makes the menu call onMenuItemSelected and
        // onMenuModeChange on this wrapper.
        mainMenu.callback = this;
    }
    @Override
    public final void finish() {
        DecorActionBar parent = presenter;
        // A wrapper that is no longer the bar's active mode is ignored, so a second finish does
        // nothing.
        if (parent.actionMode != this) return;
        // With deferFinish set, destroyMode is left for ActionBarHideListener mode 0, which calls
        // it on the stored callback once the hide animation ends.
        if (parent.deferFinish) {
            parent.deferredMode = this;
            parent.deferredCallback = callback;
        } else { callback.destroyMode(this); }

        // Clearing the callback makes later item selections return false and makes
        // onMenuModeChange skip its work.
        callback = null;
        parent.animateToMode(false);

        ActionBarContextView view = parent.contextView;
        if (view.l == null) view.e();

        parent.overlayLayout.setHideOnContentScrollEnabled(parent.hideOnContentScroll);

        parent.actionMode = null;
    }
    @Override
    public final View getCustomView() {
        WeakReference ref1 = customViewRef;
        if (ref1 != null) return (View) ref1.get();
        return null;
    }
    @Override
    public final ModeMenu getMenu() { return menu; }
    /**
     * A fresh inflater bound to the stored context is built on every call.
     */
    @Override
    public final ModeMenuInflater getMenuInflater() { return new ModeMenuInflater(context); }
    @Override
    public final CharSequence getSubtitle() { return presenter.contextView.getSubtitle(); }
    @Override
    public final boolean onMenuItemSelected(ModeMenu menuBuilder, MenuItem item) {
        FavoritesDb callback1 = callback;
        if (callback1 != null) return ((androidx.emoji2.text.y_2) callback1.delegate).c(this, item);
        return false;
    }
    @Override
    public final CharSequence getTitle() { return presenter.contextView.getTitle(); }

    @Override
    public final void invalidate() {
        if (presenter.actionMode != this) return;
        ModeMenu menuBuilder1 = menu;
        // Change dispatch is paused while prepareMode edits the menu and resumed in finally, so it
        // restarts even if prepareMode throws.
        menuBuilder1.stopDispatchingChanges();
        try {
            callback.prepareMode(this, menuBuilder1);
            return;
        } finally {
            menuBuilder1.startDispatchingChanges();
        }
    }
    @Override
    public final void onMenuModeChange(ModeMenu item) {
        // While the mode is live, a menu change re-prepares the menu and, if the context view has
        // a buttons presenter, shows its overflow.
        if (callback != null) {
            invalidate();
            ActionButtonsPresenter lightActionBarView = presenter.contextView.e;
            if (lightActionBarView != null) lightActionBarView.showOverflow();
        }
    }
    @Override
    public final boolean isTitleOptional() {
        return presenter.contextView.t;
    }
    @Override
    public final void setCustomView(View view) {
        presenter.contextView.setCustomView(view);
        customViewRef = new WeakReference(view);
    }
    /**
     * Resource ids are resolved through the bar's context, so both subtitle setters end in the
     * same context view call.
     */
    @Override
    public final void setSubtitleResource(int resId) { setSubtitle(presenter.context.getResources().getString(resId)); }
    @Override
    public final void setSubtitle(CharSequence subtitle) {
        presenter.contextView.setSubtitle(subtitle);
    }
    @Override
    public final void setTitleResource(int resId) { setTitle(presenter.context.getResources().getString(resId)); }
    @Override
    public final void setTitle(CharSequence title) {
        DecorActionBar window = presenter;
        window.contextView.setTitle(title);
    }
    @Override
    public final void setTitleOptionalHint(boolean titleOptional) {
        // The hint is kept in the base class field as well as passed to the context view.
        titleOptionalHint = titleOptional;
        presenter.contextView.setTitleOptional(titleOptional);
    }
}
