/*
 * Rebuilds a zzaq from a parcel written by zzaq.writeToParcel.
 */
package com.google.android.gms.internal.auth;

import android.os.Parcel;
import android.os.Parcelable;

import safeparcel.ParcelReader;

public final class zzar implements Parcelable.Creator {
    public final Object createFromParcel(Parcel parcel) {
        String description = null;
        int current;
        // validateHeader returns the offset where this object's data ends, and the loop reads
        // field headers until the parcel position reaches it.
        int end = ParcelReader.validateHeader(parcel);
        int version = 0;
        while (parcel.dataPosition() < end) {
            current = ParcelReader.readHeader(parcel);
            // Chooses the read by field id. Unknown ids are skipped, so a parcel with extra fields
            // still reads, and a missing field leaves description null and version 0.
            switch (ParcelReader.getFieldId(current)) {
                case 1:
                    version = ParcelReader.readInt(parcel, current);
                    break;
                case 2:
                    description = ParcelReader.readString(parcel, current);
                    break;
                default:
                    ParcelReader.skipField(parcel, current);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end offset before the object is built.
        ParcelReader.ensureAtEnd(parcel, end);
        return new zzaq(version, description);
    }

    public final Object[] newArray(int n) {
        return new zzaq[n];
    }
}
