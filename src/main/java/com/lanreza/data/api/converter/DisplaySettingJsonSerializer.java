/*
 * Writes a DisplaySetting as a JSON object holding its type, a date stamp and the fields of the
 * subclass matching that type, using the same keys that DisplaySettingJsonDeserializer reads back.
 */
package com.lanreza.data.api.converter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.lanreza.ui.view.data.ActiveDisplaySetting;
import com.lanreza.ui.view.data.DisplaySetting;
import com.lanreza.ui.view.data.FriendDisplaySetting;

import java.lang.reflect.Type;

import org.joda.time.LocalDate;

public class DisplaySettingJsonSerializer implements JsonSerializer<DisplaySetting> {
  @Override
  public JsonElement serialize(DisplaySetting src, Type typeOfSrc, JsonSerializationContext context) {
    JsonObject jsonObject = new JsonObject();

    jsonObject.addProperty("type", src.type);

    // The date is computed at serialization time, not stored, so it is today's local date as an
    // eight-digit year-month-day string.
    String firstEventSentDate = new LocalDate().toString("yyyyMMdd");
    jsonObject.addProperty("time", firstEventSentDate);
    // These casts rely on type 0 always being an ActiveDisplaySetting and type 1 a
    // FriendDisplaySetting. Any other type gets only the type and time keys.
    if(src.type == 0) {
      jsonObject.addProperty("modeId", ((ActiveDisplaySetting) src).modeId);
      jsonObject.addProperty("target", ((ActiveDisplaySetting) src).target);
      jsonObject.addProperty("isShowing", ((ActiveDisplaySetting) src).isShowing);
    }else if(src.type == 1){
      jsonObject.addProperty("guid",new Long(((FriendDisplaySetting) src).guid));
      jsonObject.addProperty("socialId", ((FriendDisplaySetting) src).socialId);
    }

    return jsonObject;
  }
}
