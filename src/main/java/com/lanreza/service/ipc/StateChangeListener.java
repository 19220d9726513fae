/*
 * Callback that receives the previous and new ServiceState whenever the manager's state actually
 * changes.
 */
package com.lanreza.service.ipc;

public interface StateChangeListener {
    void onStateChanged(ServiceState oldState, ServiceState newState);
}
