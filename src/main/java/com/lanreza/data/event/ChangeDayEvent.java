/*
 * Event stamped with the wall-clock time in milliseconds at construction.
 */
package com.lanreza.data.event;

public class ChangeDayEvent extends ActiveEvent {
  public ChangeDayEvent() {
    super(System.currentTimeMillis());
  }
}
