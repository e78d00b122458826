/*
 * Keeps a byte array under a string key and writes both to a parcel as fields 1 and 2. Equality
 * and hashing depend on the bytes alone.
 */
package app.parcel;

import creator.IndexedCreator;

import android.os.Parcel;
import android.os.Parcelable;

import runtime.CoroutineIntrinsics;

import safeparcel.AbstractSafeParcelable;

import java.util.Arrays;

/**
 * Byte data stored under a key.
 */
public final class DataItem extends AbstractSafeParcelable {

    public static final Parcelable.Creator<DataItem> CREATOR = new IndexedCreator(19);
    public final byte[] data;
    public final String key;

    public DataItem(byte[] data, String key) {
        super();
        this.data = data;
        this.key = key;
    }

    @Override
    public final boolean equals(Object o) {
        if(!(o instanceof DataItem)) {
            return false;
        }
        if(this == ((DataItem)o)) {
            return true;
        }
        DataItem other = (DataItem)o;
        // The key is ignored, so two items with equal bytes under different keys compare equal.
        return Arrays.equals(this.data, other.data);
    }

    @Override
    public final int hashCode() {
        // Wrapping the one value in an array gives 31 + Arrays.hashCode(data). A null array hashes
        // to 0, so the result is 31, which stays consistent with equals.
        return Arrays.hashCode(new Object[]{Integer.valueOf(Arrays.hashCode(this.data))});
    }


    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = CoroutineIntrinsics.beginHeader(parcel, 20293);
        byte[] bytes = this.data;
        // Field 1 is written only for non-null data; with null data only the key field goes
        // between the outer headers.
        if(bytes != null) {
            int dataStart = CoroutineIntrinsics.beginHeader(parcel, 1);
            parcel.writeByteArray(bytes);
            CoroutineIntrinsics.finishHeader(parcel, dataStart);
        }
        CoroutineIntrinsics.writeString(parcel, 2, this.key);
        CoroutineIntrinsics.finishHeader(parcel, start);
    }
}
