package com.valdato.data.api.model.user;

/**
 * OAuth1
 * <p>
 * A model class for forming requests and processing responses
 * to the user link and unlink APIs on the core API server
 *
 */
public class OAuth1 {

    /**
     * Either value may be blank. AuthData treats oauth1 as invalid only when both are blank.
     */
    public String token;
    public String secret;
}
