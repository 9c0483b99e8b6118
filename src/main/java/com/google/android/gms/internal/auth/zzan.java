/*
 * Callback receiver in which every handler throws UnsupportedOperationException, so any zzas
 * transaction that reaches a plain zzan fails inside its handler. zzh, zzf and zzg are final and
 * always throw. zzd, zzb, zzc and zze can be overridden, so a subclass implements only the
 * callbacks it expects and leaves the rest throwing.
 */
package com.google.android.gms.internal.auth;

import accounttransfer.AccountData;
import accounttransfer.TransferDetails;
import accounttransfer.TransferInfo;

import com.google.android.gms.common.api.Status;

public class zzan extends zzas {
  @Override
  public final void zzh(Status status) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void zzf(Status status, TransferInfo info) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final void zzg(Status status, TransferDetails extra) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void zzd(Status status) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void zzb(byte[] bytes) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void zzc(AccountData accountData) {
    throw new UnsupportedOperationException();
  }

  @Override
  public void zze() {
    throw new UnsupportedOperationException();
  }
}
