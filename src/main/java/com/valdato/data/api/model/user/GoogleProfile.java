package com.valdato.data.api.model.user;

/**
 * GoogleProfile
 * <p>
 * A model class for processing responses to the user link,
 * and follow user API calls of the core API server
 *
 */
public class GoogleProfile {

    public String id;
    public String name;
    public String email;
    // Large user profile photo metadata
    public String picture;
    // User's cover photo metadata
    public String cover;

}
