/*
 * Describes fetching either the listed keys or every key, and refuses both at once. The key list
 * is checked and copied on construction, then written to a parcel ahead of the flag as field 2.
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

/**
 * Request to retrieve the given keys, or all keys.
 */
public final class RetrieveKeysRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<RetrieveKeysRequest> CREATOR = new IndexedCreator(21);
    public final ArrayList keys;
    public final boolean retrieveAll;

    public RetrieveKeysRequest(ArrayList list, boolean retrieveAll) {
        super();
        // With retrieveAll true, the list must be null or empty; a single key makes the
        // constructor throw.
        if (retrieveAll && !(list == null || list.isEmpty())) {
            throw new IllegalStateException("retrieveAll was set to true but other constraint(s) was also provided: keys");
        }
        this.retrieveAll = retrieveAll;
        // A new list is always made, so keys is never null and does not share the caller's list.
        this.keys = new ArrayList();
        if (list != null) {
            for (Object o : list) {
                // Keys are added in the caller's order, and duplicates are kept, since the list is
                // not checked for repeats.
                Preconditions.checkNotEmpty(((String) o), "Element in keys cannot be null or empty");
                this.keys.add(((String) o));
            }
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = CoroutineIntrinsics.beginHeader(parcel, 20293);
        // Writing uses an unmodifiable view, so the writer cannot change keys.
        CoroutineIntrinsics.writeStringList(parcel, Collections.unmodifiableList(this.keys));
        CoroutineIntrinsics.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.retrieveAll ? 1 : 0);
        CoroutineIntrinsics.finishHeader(parcel, start);
    }
}
