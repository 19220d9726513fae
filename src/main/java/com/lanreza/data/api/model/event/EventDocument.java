/*
 * Wraps a DocData under the JSON key "doc" together with the Document key and version. It crosses
 * process boundaries as a Parcel holding one JSON string: writeToParcel writes the Gson text from
 * toString(), and the Parcel constructor hands that parcel to ParcelableUtil.getParcelableObject,
 * then copies the fields out of the object it returns.
 */
package com.lanreza.data.api.model.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lanreza.service.ipc.ParcelableUtil;
import com.valdato.data.Serializers;
import com.valdato.data.api.model.Document;

public final class EventDocument extends Document implements Parcelable {

    @SerializedName("doc")
    public final DocData docData;

    public EventDocument(String docKey, DocData docData) {
        // Passes 1 and the key to Document's constructor; the Parcel path instead takes version
        // from the parsed object.
        super(1, docKey);
        this.docData = docData;
    }

    /**
     * Parses into a temporary EventDocument and copies its three fields, because a constructor
     * cannot return that object itself.
     */
    public EventDocument(Parcel in) {
        EventDocument event =
                (EventDocument)ParcelableUtil.getParcelableObject(in, EventDocument.class);
        this.version = event.version;
        this.docKey = event.docKey;
        this.docData = event.docData;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this).toString();
    }

    public static final Creator<EventDocument> CREATOR = new Creator<EventDocument>() {

        @Override
        public EventDocument createFromParcel(Parcel source) {
            return new EventDocument(source);
        }

        @Override
        public EventDocument[] newArray(int size) {
            return new EventDocument[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the JSON text, so this must stay in step with how the Parcel constructor
        // reads it back.
        dest.writeString(this.toString());
    }
}
