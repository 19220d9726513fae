/*
 * Immutable holder for one ServiceState value, fixed at construction.
 */
package com.lanreza.data.event;

import com.lanreza.service.ipc.ServiceState;

public class RemoteServerStateEvent {
  public final ServiceState state;
  public RemoteServerStateEvent(ServiceState state) {
    this.state = state;
  }
}
