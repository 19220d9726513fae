// Stand-in for the event of HTC's active sensor library (not served): a sensor type, its values
// and their time. It is Parcelable because the app's service interface passes it over IPC.
package com.htc.se.active.sensor;

import android.os.Parcel;
import android.os.Parcelable;

public class ActiveSensorEvent implements Parcelable {
    private final long mTimestamp;
    private final int mSensorType;
    private final float[] mValues;

    public ActiveSensorEvent(long timestamp, int sensorType, float[] values) {
        mTimestamp = timestamp;
        mSensorType = sensorType;
        mValues = values;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public int getSensorType() {
        return mSensorType;
    }

    public float[] getValues() {
        return mValues;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mTimestamp);
        dest.writeInt(mSensorType);
        dest.writeFloatArray(mValues);
    }

    public static final Creator<ActiveSensorEvent> CREATOR = new Creator<ActiveSensorEvent>() {
        @Override
        public ActiveSensorEvent createFromParcel(Parcel in) {
            return new ActiveSensorEvent(in.readLong(), in.readInt(), in.createFloatArray());
        }

        @Override
        public ActiveSensorEvent[] newArray(int size) {
            return new ActiveSensorEvent[size];
        }
    };
}
