package com.valdato.data.api.model;

import com.google.gson.annotations.SerializedName;

/**
 * Document
 * <p>
 * A generic Document class for managing all of the different
 * document types received from our API services
 *
 */
public abstract class Document {

    /**
     * Gson sets both fields directly through reflection, so the no-argument constructor below
     * leaves them at their defaults.
     */
    public int      version;

    @SerializedName("dockey")
    public String   docKey;

    public Document(final int version, final String key) {
        this.version = version;
        this.docKey = key;
    }

    public Document() {};

}
