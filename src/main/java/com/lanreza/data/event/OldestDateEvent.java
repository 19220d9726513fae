/*
 * Timestamp-only event whose toString prints the timestamp in parentheses.
 */
package com.lanreza.data.event;

public class OldestDateEvent extends ActiveEvent {
  public OldestDateEvent(long timestamp) {
    super(timestamp);
  }

  @Override public String toString() {
    return "(timestamp) = ( " + timestamp + ")";
  }
}
