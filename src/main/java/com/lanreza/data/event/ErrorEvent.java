/*
 * Parcelable event with no fields. writeToParcel writes the Gson JSON from toString, and the
 * parcel constructor consumes that one string. The read must stay paired with the write so that
 * the parcel position stays aligned for whatever follows.
 */
package com.lanreza.data.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdato.data.Serializers;

public class ErrorEvent implements Parcelable {
  public static final Creator<ErrorEvent> CREATOR = new Creator<ErrorEvent>() {
    @Override public ErrorEvent createFromParcel(Parcel parcel) {
      return new ErrorEvent(parcel);
    }

    @Override public ErrorEvent[] newArray(int i) {
      return new ErrorEvent[i];
    }
  };

  public ErrorEvent() {
  }

  /**
   * Reads and discards the string that writeToParcel writes.
   */
  public ErrorEvent(Parcel in) {
    in.readString();
  }

  @Override public String toString() {
    return Serializers.getGson().toJson(this).toString();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel parcel, int i) {
    // The parcelled form is exactly toString's output.
    parcel.writeString(toString());
  }
}
