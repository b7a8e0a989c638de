// Stand-in for Play services' FIDO credential service, which answers through the callback.
package com.google.android.gms.internal.fido;

import callbacks.TaskResultCallback;
import credentials.CredentialRequest;

public interface zzs {
    void zzc(TaskResultCallback callback, CredentialRequest request);
}
