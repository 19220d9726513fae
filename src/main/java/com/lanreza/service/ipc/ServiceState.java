/*
 * Connection phases of NemoRemoteServiceManager, reported to listeners on each change.
 */
package com.lanreza.service.ipc;

public enum ServiceState {
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED,
}
