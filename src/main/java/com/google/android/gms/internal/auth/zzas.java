/*
 * Receives Binder transactions for the account-transfer callback descriptor passed to the super
 * constructor and turns each one into a zzat callback. zza reads the arguments from the incoming
 * parcel in the order the sender wrote them, calls zzc.zzb on the parcel, then invokes the
 * matching callback. It returns true for a handled code and false otherwise.
 */
package com.google.android.gms.internal.auth;

import accounttransfer.AccountData;
import accounttransfer.TransferDetails;
import accounttransfer.TransferInfo;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class zzas extends zzb implements zzat {
  public zzas() {
    super("com.google.android.gms.auth.api.accounttransfer.internal.IAccountTransferCallbacks");
  }

  @Override
  protected final boolean zza(int code, Parcel parcel, Parcel out, int flags) {
    // Codes map as 1 to zzh, 2 to zzf, 3 to zzg, 4 to zze, 5 to zzd, 6 to zzb and 7 to zzc. Any
    // other code returns false, so the caller learns that it was not handled.
    switch (code) {
      case 1: {
        Status status = (Status) zzc.zza(parcel, Status.CREATOR);
        zzc.zzb(parcel);
        zzh(status);
        break;
      }
      case 2: {
        Status status = (Status) zzc.zza(parcel, Status.CREATOR);
        // The Status has to be read before the TransferInfo because fields are read in the order
        // they were written.
        TransferInfo info = (TransferInfo) zzc.zza(parcel, TransferInfo.CREATOR);
        zzc.zzb(parcel);
        zzf(status, info);
        break;
      }
      case 3: {
        Status status = (Status) zzc.zza(parcel, Status.CREATOR);
        TransferDetails options = (TransferDetails) zzc.zza(parcel, TransferDetails.CREATOR);
        zzc.zzb(parcel);
        zzg(status, options);
        break;
      }
      case 4: {
        // Code 4 carries no arguments, so nothing is read and zzc.zzb is not called.
        zze();
        break;
      }
      case 5: {
        Status status = (Status) zzc.zza(parcel, Status.CREATOR);
        zzc.zzb(parcel);
        zzd(status);
        break;
      }
      case 6: {
        // Code 6 reads a raw byte array straight from the parcel instead of going through zzc.zza
        // with a CREATOR.
        byte[] bytes = parcel.createByteArray();
        zzc.zzb(parcel);
        zzb(bytes);
        break;
      }
      case 7: {
        AccountData accountData = (AccountData) zzc.zza(parcel, AccountData.CREATOR);
        zzc.zzb(parcel);
        zzc(accountData);
        break;
      }
      default:
        return false;
    }
    return true;
  }
}
