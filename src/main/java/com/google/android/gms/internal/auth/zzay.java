/*
 * Rebuilds a zzax from a parcel written by zzax.writeToParcel, reading field headers until the end
 * offset returned by validateHeader.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class zzay implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        String label = null;
        int current;
        int end = ParcelReader.validateHeader(parcel);
        int version = 0;
        while (parcel.dataPosition() < end) {
            current = ParcelReader.readHeader(parcel);
            // Id 1 is the version and id 2 is the string. Any other id is skipped so the reader
            // can get past fields it does not know, and a missing string leaves label null.
            switch (ParcelReader.getFieldId(current)) {
                case 1:
                    version = ParcelReader.readInt(parcel, current);
                    break;
                case 2:
                    label = ParcelReader.readString(parcel, current);
                    break;
                default:
                    ParcelReader.skipField(parcel, current);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end offset.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzax(version, label);
    }

    public final Object[] newArray(int n) {
        return new zzax[n];
    }
}
