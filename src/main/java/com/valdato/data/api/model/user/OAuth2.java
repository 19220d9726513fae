/*
 * Carries OAuth 2.0 credentials either as an authorization code or as a token with access, refresh
 * and expiry values; AuthData.Builder fills exactly one of the two and leaves the other null.
 */
package com.valdato.data.api.model.user;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;
import com.valdato.data.api.model.KeyValuePair;

import java.util.List;

public class OAuth2 {

    public final String code;
    public final Token  token;

    public OAuth2(final String code, final Token token) {
        this.code = code;
        this.token = token;
    }

    public static class Token {
        @SerializedName("access_token")
        public final String accessToken;
        @SerializedName("refresh_token")
        public final String refreshToken;
        @SerializedName("ts_expiry")
        public final long   expiry;
        public final List<KeyValuePair> extra;

        /**
         * extra always starts as an empty mutable list because this constructor takes no extras.
         */
        public Token(final String access, final String refresh, final long expiry) {
            this.accessToken = access;
            this.refreshToken = refresh;
            this.expiry = expiry;
            this.extra = Lists.newArrayList();
        }

    }

}
