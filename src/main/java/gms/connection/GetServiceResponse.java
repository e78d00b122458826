/*
 * Parcelable service response whose writeToParcel writes its four fields as numbered entries, 1 to
 * 4, inside one object header.
 */
package gms.connection;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class GetServiceResponse extends parcelable.SafeParcelableBase {

    public static final Parcelable.Creator<GetServiceResponse> CREATOR = new creators.IndexedCreator(9);
    public int versionCode;
    public common.ServiceFeature[] features;
    public Bundle extras;
    public ConnectionConfig connectionResult;

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int j = helpers.CoroutineIntrinsics.beginObjectHeader(parcel, 20293);
        helpers.CoroutineIntrinsics.writeBundle(parcel, 1, extras);
        helpers.CoroutineIntrinsics.writeTypedArray(parcel, 2, features, i);
        int version_code = versionCode;
        // The int gets its own header for field 3 with size 4, followed by the raw value.
        helpers.CoroutineIntrinsics.writeHeader(parcel, 3, 4);
        parcel.writeInt(version_code);
        helpers.CoroutineIntrinsics.writeParcelable(parcel, 4, connectionResult, i);
        // Passing j, the start position from beginObjectHeader, closes the object header opened
        // above.
        helpers.CoroutineIntrinsics.finishObjectHeader(parcel, j);
    }
}
