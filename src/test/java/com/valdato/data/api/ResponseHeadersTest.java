/*
 * Checks when ResponseHeaders stores the session token header into the global-pref setting: only
 * POST or PUT responses on the user URL count, and an empty token on such a response leaves the
 * stored one.
 */
package com.valdato.data.api;

import com.valdato.data.prefs.StringLocalSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit.ResponseInterceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ResponseHeadersTest {

    @Test
    public void theSessionTokenIsSavedOnlyFromPostOrPutOnAUserUrl() {
        StringLocalSetting token = new StringLocalSetting(
                RuntimeEnvironment.getApplication().getSharedPreferences("global-pref", 0), "api_session_token", true);
        ResponseHeaders headers = new ResponseHeaders(token);

        headers.intercept(answer("GET", "http://localhost:8080/user", "read"));
        headers.intercept(answer("PUT", "http://localhost:8080/document/replace/ae", "document"));
        // A GET on the user URL and a PUT on a document URL both carry a token, yet nothing is
        // saved.
        assertFalse(token.isNotEmpty());

        headers.intercept(answer("POST", "http://localhost:8080/user", "signed-in"));
        headers.intercept(answer("PUT", "http://localhost:8080/user", ""));
        // The PUT with an empty header did not overwrite the token saved from the POST.
        assertEquals("signed-in", token.get());
    }

    private static ResponseInterceptor.ResponseFacade answer(final String method, final String url, final String token) {
        return new ResponseInterceptor.ResponseFacade() {
            // Only the session-token header is answered; any other name gives null.
            @Override public String getHeader(String name) { return "X-Htc-Session-Token".equals(name) ? token : null; }
            @Override public String getMethod() { return method; }
            @Override public String getUrl() { return url; }
        };
    }
}
