/*
 * Turns Retrofit failures into ApiError exceptions and announces expired sessions on the event
 * bus. handleError first reads the error body as an ApiResponse. If that fails, it builds one from
 * the HTTP status and the raw body. A code of 419 posts a sticky SessionTokenExpiredEvent, so
 * subscribers that register later still receive it.
 */
package com.valdato.data.api;

import com.valdato.data.api.model.ApiResponse;

import de.greenrobot.event.EventBus;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.RetrofitUtils;
import retrofit.client.Response;

@Singleton
public class ApiErrors implements ErrorHandler {

	private EventBus mBus;

	@Inject
	public ApiErrors(EventBus bus) {
		mBus = bus;
	}

	@Override
	public Throwable handleError(RetrofitError e) {
		Throwable result = e;
		try {
			ApiResponse apiResponse = (ApiResponse) e.getBodyAs(ApiResponse.class);
			// For a parsed 419, only the event is posted and null is returned. In the fallback
			// path below, a 419 posts the event and an ApiError is still returned.
			if (apiResponse.code == 419) {
				mBus.postSticky(new SessionTokenExpiredEvent(true));
				result = null;
			} else {
				result = new ApiError(apiResponse, e);
			}
		} catch (Exception ex) {
			try {
				Response response = e.getResponse();
				// In this path the code is the HTTP status. If this also throws, for example when
				// there is no response, the result stays the original RetrofitError.
				ApiResponse commonApiResponse = new ApiResponse(response.getStatus(), RetrofitUtils.getBodyString(response));
				if (commonApiResponse.code == 419) {
					mBus.postSticky(new SessionTokenExpiredEvent(true));
				}
				result = new ApiError(commonApiResponse, e);
			} catch (Exception nop) {
			}
		}

		return result;
	}

	public static class SessionTokenExpiredEvent {
		public final boolean expired;

		public SessionTokenExpiredEvent(boolean expired) {
			this.expired = expired;
		}
	}

}
