/*
 * Declares the seven callbacks of the account-transfer callback interface. zzas maps transaction
 * codes 1 to 7 onto these methods, and zzan supplies a throwing body for each one.
 */
package com.google.android.gms.internal.auth;

import accounttransfer.AccountData;
import accounttransfer.TransferDetails;
import accounttransfer.TransferInfo;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface zzat extends IInterface {
  void zzh(Status status);

  void zzf(Status status, TransferInfo info);

  void zzg(Status status, TransferDetails options);

  void zze();

  void zzd(Status status);

  void zzb(byte[] bytes);

  void zzc(AccountData accountData);
}
