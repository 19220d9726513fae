package com.lanreza.data.api.model.event.summary;

import java.util.HashMap;
import java.util.Map;

/**
 * Weather log
 */
public final class DocDataWeatherLog {
	/**
	 * Weather log entries keyed by index
	 */
	public final Map<Integer, Object> weatherLogs = new HashMap<>();
}
