/*
 * Retrofit request interceptor that adds the device id, application id and API key, all fixed at
 * construction, to every outgoing request, plus the session token when one is stored.
 */
package com.valdato.data.api;

import com.valdato.data.prefs.StringLocalSetting;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit.RequestInterceptor;

@Singleton
public class ApiHeaders implements RequestInterceptor {

	private final String mDeviceId;
	private final String mApplicationIdValue;
	private final String mApiKeyValue;
	/**
	 * The token is kept as the setting rather than a string, so each request reads the token as it
	 * stands at that moment.
	 */
	private final StringLocalSetting mSessionTokenValue;

	@Inject
	public ApiHeaders(@DeviceId String deviceId,
			@ApplicationId String applicationId,
			@ApiKey String apiKey,
			@SessionToken StringLocalSetting sessionToken) {

		mDeviceId = deviceId;
		mApplicationIdValue = applicationId;
		mApiKeyValue = apiKey;
		mSessionTokenValue = sessionToken;
	}

	@Override
	public void intercept(RequestFacade request) {
		request.addHeader("X-Htc-Device-Id", mDeviceId);
		request.addHeader("X-Htc-Application-Id", mApplicationIdValue);
		request.addHeader("X-Htc-Rest-Api-Key", mApiKeyValue);
		// When the setting is not set, the request goes out without a session header.
		if (mSessionTokenValue.isSet())
			request.addHeader("X-Htc-Session-Token", mSessionTokenValue.get());
	}

}
