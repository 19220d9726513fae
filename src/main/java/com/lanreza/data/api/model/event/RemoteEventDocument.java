/*
 * Holds a DocData under the JSON key "docdata" (unlike EventDocument's "doc") and prints itself as
 * Gson JSON.
 */
package com.lanreza.data.api.model.event;

import com.google.gson.annotations.SerializedName;
import com.valdato.data.Serializers;

public final class RemoteEventDocument {
    @SerializedName("docdata")
    public DocData docData;

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this).toString();
    }
}
