/*
 * Parcelable event carrying a timestamp, a mode type and a float step count. writeToParcel writes
 * toString's Gson JSON as a single string. The parcel constructor asks
 * ParcelableUtil.getParcelableObject for a StepEvent built from the parcel and copies its three
 * fields into this instance.
 */
package com.lanreza.data.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.service.ipc.ParcelableUtil;
import com.valdato.data.Serializers;

/**
 * Step data event
 *
 */
public class StepEvent extends ActiveEvent implements Parcelable {
  public static final Creator<StepEvent> CREATOR = new Creator<StepEvent>() {
    @Override public StepEvent createFromParcel(Parcel parcel) {
      return new StepEvent(parcel);
    }

    @Override public StepEvent[] newArray(int i) {
      return new StepEvent[i];
    }
  };

  /**
   * Mode type
   */
  public final DocModeType type;
  /**
   * The number of steps
   */
  public final float steps;

  public StepEvent(long timestamp, DocModeType type, float steps) {
    super(timestamp);
    this.type = type;
    this.steps = steps;
  }

  /**
   * A constructor cannot return the instance that ParcelableUtil builds, so its fields are copied.
   * type and steps are final and must be assigned here.
   */
  public StepEvent(Parcel in) {
    StepEvent event = (StepEvent) ParcelableUtil.getParcelableObject(in, StepEvent.class);
    this.timestamp = event.timestamp;
    this.type = event.type;
    this.steps = event.steps;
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
