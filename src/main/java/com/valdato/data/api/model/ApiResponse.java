package com.valdato.data.api.model;

/**
 * ApiResponse
 * <p>
 * A generic way for checking responses coming back from the core API servers.
 *
 */
public class ApiResponse extends Error {

    /**
     * The code is passed to the Error superclass. For a successful parse it is typically zero, as
     * User's constructor shows.
     */
    public ApiResponse(int code, String message) {
        super(code, message);
    }


}
