/*
 * Feeds Retrofit HTTP errors built from a status and body into ApiErrors and checks what each
 * becomes. A 404 error object maps to doc-not-found, and a 419 is swallowed and posted as a sticky
 * expired-session event. A body that is not an error object still yields an ApiResponse.
 */
package com.valdato.data.api;

import com.lanreza.data.ApiServiceManager;
import com.valdato.data.Serializers;
import com.valdato.data.api.model.ApiResponse;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ApiErrorsTest {

    @Test
    public void errorAnswersBecomeApiErrorsAndAnExpiredSessionBecomesAnEvent() {
        // A private EventBus keeps the sticky event out of the default bus that other code reads.
        EventBus bus = new EventBus();
        ApiErrors errors = new ApiErrors(bus);

        assertTrue(ApiServiceManager.isDocNotFound(errors.handleError(answer(404, "{\"code\":404,\"error\":\"document not found\"}"))));

        // An expired session is told to the app through a sticky event, and the call gets no error.
        assertNull(errors.handleError(answer(419, "{\"code\":419,\"error\":\"session expired\"}")));
        assertTrue(bus.getStickyEvent(ApiErrors.SessionTokenExpiredEvent.class).expired);

        // A body that is no error object keeps the status and the text.
        ApiResponse gateway = ((ApiError) errors.handleError(answer(502, "<html>Bad Gateway</html>"))).getApiResponse();
        assertEquals(502, gateway.code);
        // The raw body text becomes the error field when it does not parse as an error object.
        assertEquals("<html>Bad Gateway</html>", gateway.error);
    }

    private static RetrofitError answer(int status, String body) {
        Response response = new Response("http://localhost:8080/document/ae", status, "", Collections.<Header>emptyList(),
                new TypedByteArray("application/json; charset=UTF-8", body.getBytes()));
        // httpError with a GsonConverter and ApiResponse.class lets handleError read the body as
        // an ApiResponse.
        return RetrofitError.httpError(response.getUrl(), response, new GsonConverter(Serializers.getGson()), ApiResponse.class);
    }
}
