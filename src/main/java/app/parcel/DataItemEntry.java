/*
 * Keeps a byte array, a boolean flag and a string key. It writes them to a parcel as fields 1, 2
 * and 3.
 */
package app.parcel;

import creator.IndexedCreator;

import android.os.Parcel;
import android.os.Parcelable;

import runtime.CoroutineIntrinsics;

import safeparcel.AbstractSafeParcelable;

/**
 * Byte data stored under a key, with a flag.
 */
public final class DataItemEntry extends AbstractSafeParcelable {
    public static final Parcelable.Creator<DataItemEntry> CREATOR = new IndexedCreator(23);
    public final byte[] data;
    public final boolean enabled;
    public final String key;

    public DataItemEntry(byte[] data, boolean enabled, String key) {
        super();
        this.data = data;
        this.enabled = enabled;
        this.key = key;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = CoroutineIntrinsics.beginHeader(parcel, 20293);
        byte[] bytes = this.data;
        // A null array is skipped entirely, while fields 2 and 3 are written every time.
        if(bytes != null) {
            int dataStart = CoroutineIntrinsics.beginHeader(parcel, 1);
            parcel.writeByteArray(bytes);
            CoroutineIntrinsics.finishHeader(parcel, dataStart);
        }
        // A header for field 2 with argument 4 comes first, then the flag as an int: 1 for true, 0
        // for false.
        CoroutineIntrinsics.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        CoroutineIntrinsics.writeString(parcel, 3, this.key);
        CoroutineIntrinsics.finishHeader(parcel, start);
    }
}
