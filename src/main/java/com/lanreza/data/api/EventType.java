/*
 * Enumerates event kinds, each with a fixed integer code from 1 to 11, so they can travel as plain
 * numbers in JSON.
 */
package com.lanreza.data.api;

public enum EventType {
  UNKNOWN(1),
  PROFILE(2),
  DAYSUMMARY(3),
  YEARSUMMARY(4),
  DISPLAY(5),
  CURRENTSUMMARY(6),
  FRIENDS(7),
  STATISTICS(8),
  POKEHISTORY(9),
  WEATHER(10),
  SYMBOLS(11);

  private final int value;

  private EventType(int value) {
    this.value = value;
  }

  public int getIntValue() { return value; }

  /**
   * Scans the values in order, and any unmatched code (for example 0 or 12) falls back to UNKNOWN
   * rather than null.
   */
  public static EventType get(int v) {
    for (EventType mode : EventType.values()) {
      if(mode.getIntValue() == v) return mode;
    }
    return UNKNOWN;
  }
}
