// Stand-in for HTC's active service manager (the step hardware service of HTC phones, not
// served): it answers as a device without that service, so connecting fails with
// ActiveNotFoundException and the app counts steps with Android's sensors instead.
package com.htc.lib2.activeservice;

import android.content.Context;

import com.htc.lib2.activeservice.exception.ActiveNotFoundException;
import com.htc.lib2.activeservice.exception.ActiveRemoteException;
import com.htc.lib2.activeservice.exception.ActiveSecurityException;

public class HtcActiveManager {
    private static final String NO_SERVICE = "No HTC active service on this device";

    public HtcActiveManager(Context context) {
    }

    public boolean isServiceConnected() {
        return false;
    }

    public void connect(ServiceConnectionListener listener) throws ActiveNotFoundException {
        throw new ActiveNotFoundException(NO_SERVICE);
    }

    public void disconnect() {
    }

    public boolean isSupported() throws ActiveSecurityException {
        return false;
    }

    public boolean isEnabled() throws ActiveRemoteException {
        throw new ActiveRemoteException(NO_SERVICE);
    }

    public void enableWithPermission() throws ActiveRemoteException {
        throw new ActiveRemoteException(NO_SERVICE);
    }

    public TransportRecordsQueryResult queryTransportModeRecords(long startTime, long endTime) throws ActiveRemoteException {
        throw new ActiveRemoteException(NO_SERVICE);
    }

    public void registerTransportModeListener(TransportModeListener listener) throws ActiveRemoteException {
        throw new ActiveRemoteException(NO_SERVICE);
    }

    public void unregisterTransportModeListener(TransportModeListener listener) {
    }
}
