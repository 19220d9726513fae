package com.valdato.data.api.model.user;

import com.google.gson.annotations.SerializedName;

/**
 * ExternalProfile
 * <p>
 * A model class for processing responses to the user link,
 * and follow user API on the core API server
 *
 */
public class ExternalProfile {
    /**
     * Each profile field is filled only when the server sends that key. Others stay null, so check
     * type or null before use.
     */
    public ExternalType         type;
    @SerializedName("facebook_profile")
    public FacebookProfile      facebookProfile;
    @SerializedName("gplus_profile")
    public GoogleProfile        gplusProfile;
    @SerializedName("dropbox_profile")
    public DropboxProfile       dropboxProfile;
    @SerializedName("gdrive_profile")
    public GoogleProfile        gdriveProfile;
    @SerializedName("flickr_profile")
    public FlickrProfile        flickrProfile;
}
