package app.quiz;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import creator.IndexedCreator;

import java.util.HashSet;

public final class SavedSelection extends View.BaseSavedState {
    public static final Parcelable.Creator<SavedSelection> CREATOR = new IndexedCreator(24);
    public HashSet selectedItems;

    public SavedSelection() {
        // Starts from a freshly obtained, empty Parcel instead of a superstate.
        super(Parcel.obtain());
        selectedItems = new HashSet();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Every element must be a DirectionEntry, or toArray throws ArrayStoreException.
        out.writeParcelableArray((DirectionEntry[]) selectedItems.toArray(new DirectionEntry[] {}), flags);
    }

    /**
     * This constructor and the next leave selectedItems null.
     */
    public SavedSelection(Parcel in) {
        super(in);
    }

    public SavedSelection(Parcelable parcelable) {
        super(parcelable);
    }
}
