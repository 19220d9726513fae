/*
 * Holds one external account link as an immutable value that toString serializes to JSON with the
 * shared Gson instance. Builder assembles request instances from a type and OAuth data, and leaves
 * guid and the three timestamps at zero. hasValidOAuthCredentials decides whether an instance
 * carries usable credentials for its type.
 */
package com.valdato.data.api.model.user;

import com.google.gson.annotations.SerializedName;
import com.valdato.data.Serializers;
import com.valdato.util.Strings;

/**
 * AuthData
 * <p>
 * A model class for forming requests and processing responses
 * to the user link API on the core API server
 *
 */
public class AuthData {
    public final long           guid;
    public final ExternalType   type;
    @SerializedName("external_id")
    public final String         externalId;
    // The authentication data is a combination of OAuth versions 1.0a and 2.0.
    public final OAuth1         oauth1;
    public final OAuth2         oauth2;
    @SerializedName("ts_creation")
    public final long           creation;
    @SerializedName("ts_expiry")
    public final long           expiry;
    @SerializedName("ts_disabled")
    public final long           disabled;

    public AuthData(final long           guid,
                    final ExternalType   type,
                    final String         externalId,
                    final OAuth1         oauth1,
                    final OAuth2         oauth2,
                    final long           creation,
                    final long           expiry,
                    final long           disabled) {
        this.guid = guid;
        this.type = type;
        this.externalId = externalId;
        this.oauth1 = oauth1;
        this.oauth2 = oauth2;
        this.creation = creation;
        this.expiry = expiry;
        this.disabled = disabled;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this).toString();
    }

    public static final class Builder {

        private ExternalType type;
        private String externalId;
        private OAuth1 oauth1;
        private OAuth2 oauth2;

        public Builder() {}

        public Builder setType(final ExternalType type) {
            this.type = type;
            return this;
        }

        /**
         * Authorization-code form: only code is set and token stays null, which
         * hasValidOAuthCredentials accepts for every type except FACEBOOK.
         */
        public Builder setOAuth2(final String code) {
            this.oauth2 = new OAuth2(code,null);
            return this;
        }

        /**
         * Token form: code stays null and the access, refresh and expiry values go into a nested
         * OAuth2.Token.
         */
        public Builder setOAuth2(final String access, final String refresh, final long expiry) {
            this.oauth2 = new OAuth2(null,new OAuth2.Token(access,refresh,expiry));
            return this;
        }

        /**
         * guid and the creation, expiry and disabled timestamps are passed as 0; only type,
         * externalId, oauth1 and oauth2 come from the builder.
         */
        public AuthData build() {
            return new AuthData(0,
                                this.type,
                                this.externalId,
                                this.oauth1,
                                this.oauth2,
                                0, 0 ,0);
        }

    }

    /**
     * The outer test needs a non-null instance, a type other than UNKNOWN and at least one OAuth
     * block; GUEST and every other type pass it.
     */
    public static final boolean hasValidOAuthCredentials(final AuthData data) {
        if (data != null &&
                data.type != ExternalType.UNKNOWN &&
                (data.oauth1 != null || data.oauth2 != null)) {
            // An OAuth1 block fails only when token and secret are both blank, so one non-blank
            // value is enough; when it does not fail, the OAuth2 test below still runs.
            if (data.oauth1 != null &&
                    (Strings.isBlank(data.oauth1.token) && Strings.isBlank(data.oauth1.secret))) {
                return false;
            } else if (data.oauth2 != null &&
                    (Strings.isBlank(data.oauth2.code) &&
                            (data.oauth2.token == null || Strings.isBlank(data.oauth2.token.accessToken)))) {
                // Reached when OAuth2 has neither a non-blank code nor a token with a non-blank
                // access token, for example the code form built from a blank string.
                return false;
            }

            // Facebook additionally requires an OAuth2 access token.
            if (data.type == ExternalType.FACEBOOK &&
                    (data.oauth2 == null || data.oauth2.token == null ||
                            Strings.isBlank(data.oauth2.token.accessToken))) {
                // A valid code is not enough here: a FACEBOOK instance built with setOAuth2(code)
                // alone has a null token and returns false.
                return false;
            }
            return true;
        }
        // Reached for null data, an UNKNOWN type, or an instance with neither OAuth block.
        return false;
    }

}
