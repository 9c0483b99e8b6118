/*
 * Rebuilds a zzbb from a parcel written by zzbb.writeToParcel. It reads field headers until the
 * end offset returned by validateHeader, then checks that the read position is exactly at that
 * offset.
 */
package com.google.android.gms.internal.auth;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class zzbc implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        String description = null;
        PendingIntent resultIntent = null;
        int current;
        int end = ParcelReader.validateHeader(parcel);
        int version = 0;
        while (parcel.dataPosition() < end) {
            current = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(current)) {
                case 1:
                    version = ParcelReader.readInt(parcel, current);
                    break;
                case 2:
                    description = ParcelReader.readString(parcel, current);
                    break;
                case 3:
                    // The nested PendingIntent is rebuilt with its own CREATOR, and its result is
                    // cast because readParcelable returns a general type.
                    resultIntent = (PendingIntent) ParcelReader.readParcelable(parcel, current, PendingIntent.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped. A missing field leaves description or resultIntent
                    // null and version 0.
                    ParcelReader.skipField(parcel, current);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzbb(version, description, resultIntent);
    }

    public final Object[] newArray(int n) {
        return new zzbb[n];
    }
}
