/*
 * Unchecked exception that carries the server's ApiResponse. Its message is the response's error
 * field, so apiResponse must not be null.
 */
package com.valdato.data.api;

import com.valdato.data.api.model.ApiResponse;

public class ApiError extends RuntimeException {

	private final ApiResponse mApiResponse;

	public ApiError(ApiResponse apiResponse, Throwable throwable) {
		super(apiResponse.error, throwable);
		mApiResponse = apiResponse;
	}

	public ApiResponse getApiResponse() {
		return mApiResponse;
	}

}
