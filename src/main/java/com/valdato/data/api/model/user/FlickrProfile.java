package com.valdato.data.api.model.user;

import com.google.gson.annotations.SerializedName;

/**
 * FlickrProfile
 * <p>
 * A model class for processing responses to the user link,
 * and follow user API on the core API server
 *
 */
public class FlickrProfile {

    /**
     * These fields map to snake_case JSON keys through their annotations.
     */
    @SerializedName("user_name")
    public String userName;
    @SerializedName("photo_url")
    public String photoUrl;
    @SerializedName("cover_photo_url")
    public String coverUrl;

}
