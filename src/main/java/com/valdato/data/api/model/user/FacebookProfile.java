package com.valdato.data.api.model.user;

/**
 * FacebookProfile
 * <p>
 * A model class for processing responses to the user link,
 * and follow user API on the core API server
 *
 */
public class FacebookProfile {

    public String id;
    public String name;
    public String email;
    // Large user profile photo metadata
    public String picture;
    // User's cover photo metadata
    public String cover;

}
