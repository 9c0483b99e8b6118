/*
 * Rebuilds a zzaz from a parcel written by zzaz.writeToParcel. It loops over field headers until
 * the end offset from validateHeader and builds the object only after the whole region has been
 * read.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class zzba implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        String label = null;
        int current;
        int end = ParcelReader.validateHeader(parcel);
        int version = 0;
        byte[] payload = null;
        while (parcel.dataPosition() < end) {
            current = ParcelReader.readHeader(parcel);
            // Id 3 must be read with readByteArray to match writeByteArray on the writer side.
            // Unknown ids are skipped, and missing fields leave label and payload null and version
            // 0.
            switch (ParcelReader.getFieldId(current)) {
                case 1:
                    version = ParcelReader.readInt(parcel, current);
                    break;
                case 2:
                    label = ParcelReader.readString(parcel, current);
                    break;
                case 3:
                    payload = ParcelReader.readByteArray(parcel, current);
                    break;
                default:
                    ParcelReader.skipField(parcel, current);
                    break;
            }
        }
        // Checks that the read position ended exactly at the end offset.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzaz(version, label, payload);
    }

    public final Object[] newArray(int n) {
        return new zzaz[n];
    }
}
