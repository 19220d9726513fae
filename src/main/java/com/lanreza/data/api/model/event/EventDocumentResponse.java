/*
 * Response holder that carries an EventDocument in success and an Error in error, and prints
 * itself as Gson JSON.
 */
package com.lanreza.data.api.model.event;

import com.valdato.data.Serializers;

public class EventDocumentResponse {
    public EventDocument success;
    public com.valdato.data.api.model.Error error;

    public String toString() {
        return Serializers.getGson().toJson(this).toString();
    }

}
