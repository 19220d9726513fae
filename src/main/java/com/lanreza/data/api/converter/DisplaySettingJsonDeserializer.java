/*
 * Rebuilds a DisplaySetting from a JSON object, using the object's integer type field to pick the
 * subclass: 0 gives an ActiveDisplaySetting and 1 gives a FriendDisplaySetting.
 */
package com.lanreza.data.api.converter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.lanreza.analysis.AnalysisMode;
import com.lanreza.ui.view.data.ActiveDisplaySetting;
import com.lanreza.ui.view.data.DisplaySetting;
import com.lanreza.ui.view.data.FriendDisplaySetting;

import java.lang.reflect.Type;

import timber.log.Timber;

public class DisplaySettingJsonDeserializer implements JsonDeserializer<DisplaySetting> {
  @Override
  public DisplaySetting deserialize(JsonElement json, Type typeOfT,
                                    JsonDeserializationContext context)
      throws JsonParseException {


    // Stays null for any type other than 0 or 1, so callers can receive null.
    DisplaySetting setting = null;
    // Each field read in this branch assumes its key is present, because Gson returns null for a
    // missing member and the chained getAs call then throws.
    if(json.getAsJsonObject().get("type").getAsInt()==0) {
      int modeId = json.getAsJsonObject().get("modeId").getAsInt();
      int target = json.getAsJsonObject().get("target").getAsInt();
      boolean showing = json.getAsJsonObject().get("isShowing").getAsBoolean();
      if(modeId==AnalysisMode.CYCLING_TIME.getValue()) showing = false;//cycling time is never shown

      setting = new ActiveDisplaySetting(modeId, target, showing);
    } else if(1==json.getAsJsonObject().get("type").getAsInt()) {
      long guid = json.getAsJsonObject().get("guid").getAsLong();
      String socialId;
      // Unlike the other fields, socialId may be absent or malformed. A missing key surfaces as a
      // NullPointerException, and a value that cannot be read as a string throws one of the other
      // two exceptions. In both cases the friend setting is still built, with an empty socialId.
      try{
        socialId = json.getAsJsonObject().get("socialId").getAsString();
      }catch (IllegalStateException | UnsupportedOperationException e){
        socialId = "";
        Timber.w("socialId cannot be found, set to empty string");
      }catch (NullPointerException e){
        socialId = "";
        Timber.w("avatarurl cannot be found, set to empty string");
      }
      setting = new FriendDisplaySetting(guid, socialId);
    }
    return setting;
  }
}
