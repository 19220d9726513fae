/*
 * Base event carrying one mutable timestamp, which the no-argument constructor sets to zero.
 */
package com.lanreza.data.event;

public class ActiveEvent {
  /** Event timestamp */
  public long timestamp;

  public ActiveEvent(long timestamp) {
    this.timestamp = timestamp;
  }

  public ActiveEvent() {
    this.timestamp = 0;
  }
}
