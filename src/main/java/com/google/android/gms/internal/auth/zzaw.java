/*
 * Rebuilds a zzav from a parcel written by zzav.writeToParcel. It reads field headers until the
 * end offset returned by validateHeader, and fields can arrive in any order.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class zzaw implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        String description = null;
        int mode = 0;
        int current;
        int end = ParcelReader.validateHeader(parcel);
        int version = 0;
        while (parcel.dataPosition() < end) {
            current = ParcelReader.readHeader(parcel);
            // Ids 1 and 3 are both ints and 2 is a string. An unknown id is skipped, and a missing
            // id 3 leaves mode at 0.
            switch (ParcelReader.getFieldId(current)) {
                case 1:
                    version = ParcelReader.readInt(parcel, current);
                    break;
                case 2:
                    description = ParcelReader.readString(parcel, current);
                    break;
                case 3:
                    mode = ParcelReader.readInt(parcel, current);
                    break;
                default:
                    ParcelReader.skipField(parcel, current);
                    break;
            }
        }
        // Checks that the whole region was consumed before the object is built.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzav(version, description, mode);
    }

    public final Object[] newArray(int n) {
        return new zzav[n];
    }
}
