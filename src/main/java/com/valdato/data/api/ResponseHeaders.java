/*
 * Looks at each HTTP response and saves its session-token header into the injected setting, but
 * only when the request was a POST or PUT to a URL containing user.
 */
package com.valdato.data.api;

import com.valdato.data.prefs.StringLocalSetting;
import com.valdato.util.Strings;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.ResponseInterceptor;

@Singleton
public class ResponseHeaders implements ResponseInterceptor {
    private final StringLocalSetting mSessionToken;

    @Inject
    public ResponseHeaders(@SessionToken StringLocalSetting sessionToken) {
        this.mSessionToken = sessionToken;
    }

    @Override
    public void intercept(ResponseFacade response) {

        final String session = response.getHeader("X-Htc-Session-Token");

        final String method = response.getMethod();
        final String url = response.getUrl();

        // For example, a POST to /user/profile that returns a non-blank token replaces the stored
        // one. A GET to /user, or a blank or absent header, leaves it unchanged.
        if (!Strings.isBlank(url) &&
                ("POST".equals(method) || "PUT".equals(method))
                && url.contains("user")
                && !Strings.isBlank(session)) {
            mSessionToken.set(session);
        }
    }
}
