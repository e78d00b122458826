/*
 * Pairs a Bundle with a list of DataItem entries and builds a key-to-item map from that list at
 * construction. Only the bundle and the list are written to a parcel, as fields 1 and 2; the map
 * is rebuilt from the list rather than stored.
 */
package app.parcel;

import creator.IndexedCreator;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import runtime.CoroutineIntrinsics;

import safeparcel.AbstractSafeParcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds a bundle and a list of {@link DataItem} objects, also indexed by key.
 */
public final class DataHolder extends AbstractSafeParcelable {

    public static final Parcelable.Creator<DataHolder> CREATOR = new IndexedCreator(22);
    public final Bundle extras;
    public final List items;
    public final HashMap itemsByKey;

    public DataHolder(Bundle extras, ArrayList items) {
        super();
        this.extras = extras;
        this.items = items;
        // A repeated key keeps only the last item in the map, while items still holds all of them.
        // A null list throws at the loop.
        HashMap map = new HashMap();
        for(Object o: items) {
            DataItem dataItem = (DataItem)o;
            map.put(dataItem.key, dataItem);
        }
        this.itemsByKey = map;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Both fields are written between beginHeader and finishHeader, and the value beginHeader
        // returns must be handed back to finishHeader.
        int start = CoroutineIntrinsics.beginHeader(parcel, 20293);
        CoroutineIntrinsics.writeBundle(parcel, 1, this.extras);
        CoroutineIntrinsics.writeTypedList(parcel, 2, this.items);
        CoroutineIntrinsics.finishHeader(parcel, start);
    }
}
