// Stand-in for an exception of HTC's active service SDK (step hardware of HTC phones, not served).
package com.htc.lib2.activeservice.exception;

public class ActiveNotFoundException extends Exception {
    public ActiveNotFoundException(String message) {
        super(message);
    }
}
