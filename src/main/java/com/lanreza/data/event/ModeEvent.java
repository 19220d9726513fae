/*
 * Parcelable event carrying a timestamp, a mode type and a duration. writeToParcel writes
 * toString's Gson JSON as a single string. The parcel constructor asks
 * ParcelableUtil.getParcelableObject for a ModeEvent built from the parcel and copies its three
 * fields into this instance.
 */
package com.lanreza.data.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.service.ipc.ParcelableUtil;
import com.valdato.data.Serializers;

/** User registered mode info */
public class ModeEvent extends ActiveEvent implements Parcelable {

  public static final Creator<ModeEvent> CREATOR = new Creator<ModeEvent>() {
    @Override public ModeEvent createFromParcel(Parcel parcel) {
      return new ModeEvent(parcel);
    }

    @Override public ModeEvent[] newArray(int i) {
      return new ModeEvent[i];
    }
  };

  /**
   * Mode type
   */
  public final DocModeType type;
  /**
   * Duration of the mode
   */
  public float duration;

  public ModeEvent(long timestamp, DocModeType type, float duration) {
    super(timestamp);
    this.type = type;
    this.duration = duration;
  }

  /**
   * A constructor cannot return the instance that ParcelableUtil builds, so its fields are copied
   * over. type is final and must be assigned here.
   */
  public ModeEvent(Parcel in) {
    ModeEvent event = (ModeEvent) ParcelableUtil.getParcelableObject(in, ModeEvent.class);
    this.timestamp = event.timestamp;
    this.type = event.type;
    this.duration = event.duration;
  }

  @Override public String toString() {
    return Serializers.getGson().toJson(this).toString();
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel parcel, int i) {
    // Any change to toString changes what is written to the parcel.
    parcel.writeString(toString());
  }
}
