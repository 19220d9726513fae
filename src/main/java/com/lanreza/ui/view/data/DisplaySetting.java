/*
 * Common base whose type field tells settings apart: subclasses set 0 for active data and 1 for a
 * friend.
 */
package com.lanreza.ui.view.data;

public abstract class DisplaySetting {
	public int type;
}
