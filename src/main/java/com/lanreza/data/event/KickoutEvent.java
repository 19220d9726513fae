/*
 * Declares an empty public class with no fields or methods.
 */
package com.lanreza.data.event;

public class KickoutEvent {
}
