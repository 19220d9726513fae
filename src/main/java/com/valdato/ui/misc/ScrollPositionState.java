/*
 * Parcelable holder for a list scroll position: the item position, its top offset and its id.
 * writeToParcel and the Parcel constructor both use the order int, int, long, and must keep
 * matching or values are read into the wrong fields.
 */
package com.valdato.ui.misc;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

public class ScrollPositionState implements Parcelable {
	public static enum ScrollStates {
		INIT,
		NEED_SCROLL,
		SCROLLED
	}

	/**
	 * String.hashCode is fixed by the Java specification, so this int key is the same on every
	 * run.
	 */
	public final static int KEY_SCROLL_STATE = "scroll_state".hashCode();

	public final int position;
	public final int top;
	public final long id;

	public ScrollPositionState(Parcel in, ClassLoader loader) {
		position = in.readInt();
		top = in.readInt();
		id = in.readLong();
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(position);
		dest.writeInt(top);
		dest.writeLong(id);
	}

	public static final Parcelable.Creator<ScrollPositionState> CREATOR =
			ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<ScrollPositionState>() {
				@Override public ScrollPositionState createFromParcel(Parcel in, ClassLoader loader) {
					return new ScrollPositionState(in, loader);
				}

				@Override public ScrollPositionState[] newArray(int size) {
					return new ScrollPositionState[size];
				}
			});
}
