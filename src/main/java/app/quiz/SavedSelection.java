/*
 * View state that carries a set of DirectionEntry objects after the superclass state.
 * writeToParcel writes the parent state first and then the set as a DirectionEntry array. CREATOR
 * reads the parent state through the Parcel constructor and then reads that array into a new
 * HashSet. The two sides must keep this order to stay in step.
 */
package app.quiz;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.Arrays;
import java.util.HashSet;

public final class SavedSelection extends View.BaseSavedState {
    public static final Parcelable.Creator<SavedSelection> CREATOR = new Parcelable.Creator<SavedSelection>() {
        @Override
        public SavedSelection createFromParcel(Parcel in) {
            // Reads back the entries writeToParcel wrote after the superstate.
            SavedSelection state = new SavedSelection(in);
            // Equal entries in the array collapse into one in the HashSet. Each element is rebuilt
            // with DirectionEntry's class loader.
            state.selectedItems = new HashSet(Arrays.asList(in.readParcelableArray(DirectionEntry.class.getClassLoader())));
            return state;
        }

        @Override
        public SavedSelection[] newArray(int size) {
            return new SavedSelection[size];
        }
    };
    public HashSet selectedItems;

    public SavedSelection() {
        super(Parcel.obtain());
        selectedItems = new HashSet();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Copying into a DirectionEntry array throws ArrayStoreException if the set holds any
        // other type.
        out.writeParcelableArray((DirectionEntry[]) selectedItems.toArray(new DirectionEntry[] {}), flags);
    }

    /**
     * This constructor and the next leave selectedItems null; CREATOR fills it after this one.
     */
    public SavedSelection(Parcel in) {
        super(in);
    }

    public SavedSelection(Parcelable parcelable) {
        super(parcelable);
    }
}
