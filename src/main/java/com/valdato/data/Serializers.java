/*
 * Holds one lazily built Gson instance for the data layer, set up with a serializer and a
 * deserializer for each of ExternalType, NotificationType, EventType, DocModeType, SocialType,
 * GcmMessageType and DisplaySetting. The first getGson call builds and caches it, and every later
 * call returns that same object. The adapters registered here therefore apply wherever this
 * instance is used, including DocDifference.toString.
 */
package com.valdato.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanreza.data.api.EventType;
import com.lanreza.data.api.converter.DisplaySettingJsonDeserializer;
import com.lanreza.data.api.converter.DisplaySettingJsonSerializer;
import com.lanreza.data.api.converter.EventTypeJsonDeserializer;
import com.lanreza.data.api.converter.EventTypeJsonSerializer;
import com.lanreza.data.api.converter.GcmMessageTypeJsonDeserializer;
import com.lanreza.data.api.converter.GcmMessageTypeJsonSerializer;
import com.lanreza.data.api.converter.ModeTypeJsonDeserializer;
import com.lanreza.data.api.converter.ModeTypeJsonSerializer;
import com.lanreza.data.api.converter.SocialTypeJsonDeserializer;
import com.lanreza.data.api.converter.SocialTypeJsonSerializer;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.data.social.GcmMessageType;
import com.lanreza.data.social.SocialType;
import com.lanreza.ui.view.data.DisplaySetting;
import com.valdato.data.api.converter.ExternalTypeJsonDeserializer;
import com.valdato.data.api.converter.ExternalTypeJsonSerializer;
import com.valdato.data.api.converter.NotificationTypeJsonDeserializer;
import com.valdato.data.api.converter.NotificationTypeJsonSerializer;
import com.valdato.data.api.model.notification.NotificationType;
import com.valdato.data.api.model.user.ExternalType;

public class Serializers {

	/**
	 * This field is null until the first getGson call and is never reset after that.
	 */
	private static Gson sGson;

	public static final Gson getGson() {
		if (sGson == null) {
			// Each type gets its serializer and its deserializer in separate registrations. Gson
			// keeps both, using one to write JSON and the other to read it. DocModeType is handled
			// by the ModeType adapters. Any type not listed here falls back to Gson's reflective
			// handling.
			sGson = new GsonBuilder()
					.registerTypeAdapter(ExternalType.class, new ExternalTypeJsonSerializer())
					.registerTypeAdapter(ExternalType.class, new ExternalTypeJsonDeserializer())
					.registerTypeAdapter(NotificationType.class, new NotificationTypeJsonSerializer())
					.registerTypeAdapter(NotificationType.class, new NotificationTypeJsonDeserializer())
					.registerTypeAdapter(EventType.class, new EventTypeJsonSerializer())
					.registerTypeAdapter(EventType.class, new EventTypeJsonDeserializer())
					.registerTypeAdapter(DocModeType.class, new ModeTypeJsonSerializer())
					.registerTypeAdapter(DocModeType.class, new ModeTypeJsonDeserializer())
					.registerTypeAdapter(SocialType.class, new SocialTypeJsonSerializer())
					.registerTypeAdapter(SocialType.class, new SocialTypeJsonDeserializer())
					.registerTypeAdapter(GcmMessageType.class, new GcmMessageTypeJsonSerializer())
					.registerTypeAdapter(GcmMessageType.class, new GcmMessageTypeJsonDeserializer())
					.registerTypeAdapter(DisplaySetting.class, new DisplaySettingJsonSerializer())
					.registerTypeAdapter(DisplaySetting.class, new DisplaySettingJsonDeserializer())
					.create();
		}
		return sGson;
	}

}
