// Stand-in for a listener of HTC's active service SDK (step hardware of HTC phones, not served).
package com.htc.lib2.activeservice;

public interface ServiceConnectionListener {
    void onConnected();

    void onDisconnected();
}
