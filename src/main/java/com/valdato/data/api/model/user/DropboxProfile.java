package com.valdato.data.api.model.user;

import com.google.gson.annotations.SerializedName;

/**
 * DropboxProfile
 * <p>
 * A model class for processing responses to the user link,
 * and follow user API on the core API server
 *
 */
public class DropboxProfile {

    /**
     * The JSON key is display_name, not the Java field name.
     */
    @SerializedName("display_name")
    public String displayName;

}
