/*
 * Parcelable event with no fields, parcelled as one string: the Gson JSON that toString produces.
 * The parcel constructor reads that string and ignores it, which loses nothing because the class
 * holds no state. The read keeps the parcel position in step with the write.
 */
package com.lanreza.data.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.valdato.data.Serializers;

public class GoalEvent implements Parcelable {
  public static final Creator<GoalEvent> CREATOR = new Creator<GoalEvent>() {
    @Override public GoalEvent createFromParcel(Parcel parcel) {
      return new GoalEvent(parcel);
    }

    @Override public GoalEvent[] newArray(int i) {
      return new GoalEvent[i];
    }
  };

  public GoalEvent() {
  }

  /**
   * Reads the string that writeToParcel writes.
   */
  public GoalEvent(Parcel in) {
    in.readString();
  }

  @Override public String toString() {
    return Serializers.getGson().toJson(this).toString();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(toString());
  }
}
