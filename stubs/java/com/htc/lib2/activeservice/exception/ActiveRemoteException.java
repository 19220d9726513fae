// Stand-in for an exception of HTC's active service SDK (step hardware of HTC phones, not served).
package com.htc.lib2.activeservice.exception;

public class ActiveRemoteException extends Exception {
    public ActiveRemoteException(String message) {
        super(message);
    }
}
