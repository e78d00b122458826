/*
 * Describes deleting either the listed keys or every key, never both. The constructor rejects the
 * mix, checks and copies each key, and writeToParcel sends the key list followed by the flag as
 * field 2.
 */
package app.parcel;

import creator.IndexedCreator;

import android.os.Parcel;
import android.os.Parcelable;

import gms.connection.Preconditions;

import runtime.CoroutineIntrinsics;

import safeparcel.AbstractSafeParcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Request to delete the given keys, or all keys.
 */
public final class DeleteKeysRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DeleteKeysRequest> CREATOR = new IndexedCreator(20);
    public final ArrayList keys;
    public final boolean deleteAll;

    public DeleteKeysRequest(List list, boolean deleteAll) {
        super();
        // deleteAll may only go with a null or empty list; true with even one key throws before
        // any field is set.
        if (deleteAll && !(list == null || list.isEmpty())) {
            throw new IllegalStateException("deleteAll was set to true but other constraint(s) was also provided: keys");
        }
        this.deleteAll = deleteAll;
        // keys is always a fresh list. It is empty rather than null when list is null, and later
        // changes to the caller's list do not reach it.
        this.keys = new ArrayList();
        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Object o = iterator.next();
                // Each element is cast to String, so a non-String element throws
                // ClassCastException. It then passes through checkNotEmpty before it is added.
                Preconditions.checkNotEmpty(((String) o), "Element in keys cannot be null or empty");
                this.keys.add(((String) o));
            }
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = CoroutineIntrinsics.beginHeader(parcel, 20293);
        // The keys are handed over as an unmodifiable view of the stored list.
        CoroutineIntrinsics.writeStringList(parcel, Collections.unmodifiableList(this.keys));
        CoroutineIntrinsics.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.deleteAll ? 1 : 0);
        CoroutineIntrinsics.finishHeader(parcel, start);
    }
}
