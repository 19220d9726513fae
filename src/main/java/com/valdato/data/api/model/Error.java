package com.valdato.data.api.model;

/**
 * The error part of an API answer: {"code":…, "error":"…"}.
 */
public class Error {
    public final int code;
    public final String error;

    /**
     * Both fields are final, so an Error does not change once built.
     */
    public Error(int code, String error) {
        this.code = code;
        this.error = error;
    }
}
