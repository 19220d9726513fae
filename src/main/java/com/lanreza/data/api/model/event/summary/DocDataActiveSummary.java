/*
 * Accumulates per-mode float series keyed by an integer index: modeTime for WALK, RUN and BIKE,
 * and steps for those plus UNKNOWN. The add methods sum into an existing index, while the set
 * methods overwrite it. The getters total one mode or, for steps, every mode. Gson serializes
 * modeTime under the name mode_time.
 */
package com.lanreza.data.api.model.event.summary;

import com.google.gson.annotations.SerializedName;
import com.lanreza.data.api.model.event.mode.DocModeType;
import com.lanreza.util.MapEntrySetHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import timber.log.Timber;

public final class DocDataActiveSummary {

  @SerializedName("mode_time") public final ConcurrentSkipListMap<DocModeType,
      ConcurrentSkipListMap<Integer, Float>> modeTime = new ConcurrentSkipListMap<>();
  public final ConcurrentSkipListMap<DocModeType,
      ConcurrentSkipListMap<Integer, Float>> steps;
  /**
   * Created empty; no method here reads or writes it.
   */
  public final ConcurrentSkipListMap<Integer, Integer> pokes;

  public DocDataActiveSummary() {
    modeTime.put(DocModeType.WALK, new ConcurrentSkipListMap<Integer, Float>());
    modeTime.put(DocModeType.RUN, new ConcurrentSkipListMap<Integer, Float>());
    modeTime.put(DocModeType.BIKE, new ConcurrentSkipListMap<Integer, Float>());
    steps = new ConcurrentSkipListMap<>();
    steps.put(DocModeType.WALK, new ConcurrentSkipListMap<Integer, Float>());
    steps.put(DocModeType.RUN, new ConcurrentSkipListMap<Integer, Float>());
    steps.put(DocModeType.BIKE, new ConcurrentSkipListMap<Integer, Float>());
    steps.put(DocModeType.UNKNOWN, new ConcurrentSkipListMap<Integer, Float>());
    pokes = new ConcurrentSkipListMap<>();
  }

  public void addSteps(DocModeType type, int index, float step) {
    ConcurrentSkipListMap<Integer, Float> map = steps.get(type);
    // Zero and negative increments are logged and dropped, as is a type with no map.
    if (step <= 0.0f) {
      Timber.e("Update steps == " + step + ", skipped it.");
    } else if (map == null) {
      Timber.w("Update steps invalid doc mode type = " + type);
    } else {
      // A missing index starts from 0: if index 3 holds 120, adding 30 stores 150; if index 3 is
      // absent, it stores 30.
      float old = 0.0f;
      if (MapEntrySetHelper.containsIntKey(map, index)) {
        old = map.get(index);
      }
      map.put(index, old + step);
    }
  }

  public void addModeTime(DocModeType type, int index, float time) {
    ConcurrentSkipListMap<Integer, Float> map = modeTime.get(type);
    // modeTime has no UNKNOWN map, so UNKNOWN time is rejected here with a warning.
    if (time <= 0.0f) {
      Timber.e("Update time == " + time + ", skipped it.");
    } else if (map == null) {
      Timber.w("Update modetime invalid doc mode type = " + type);
    } else {
      float old = 0.0f;
      if (MapEntrySetHelper.containsIntKey(map, index)) {
        old = map.get(index);
      }
      map.put(index, old + time);
    }
  }

  public void setSteps(DocModeType type, int index, float step) {
    ConcurrentSkipListMap<Integer, Float> map = steps.get(type);
    // Only an exact zero is rejected, so unlike addSteps a negative value is stored as given,
    // replacing any earlier one.
    if (step == 0.0f) {
      Timber.w("Update steps == 0, skipped it.");
    } else if (map == null) {
      Timber.w("Update steps invalid doc mode type = " + type);
    } else {
      map.put(index, step);
    }
  }

  public void setModeTime(DocModeType type, int index, float time) {
    ConcurrentSkipListMap<Integer, Float> map = modeTime.get(type);
    if (time == 0.0f) {
      Timber.w("Update time == 0, skipped it.");
    } else if (map == null) {
      Timber.w("Update modetime invalid doc mode type = " + type);
    } else {
      // Overwrites rather than adds; a negative time is stored as given.
      map.put(index, time);
    }
  }

  public float getStepTotalDataByType(DocModeType type) {
    float value = 0.0f;
    Map<Integer, Float> map = MapEntrySetHelper.getMapByDocModeType(steps, type);
    if (map == null) {
      Timber.w("getStepTotalDataByType failed = " + type);
      return value;
    }
    for (Map.Entry<Integer, Float> entry : map.entrySet()) {
      // Each stored value passes through MapEntrySetHelper.getFloat, with 0 as its fallback,
      // before it is summed.
      value += MapEntrySetHelper.getFloat(entry.getValue(), 0.0f);
    }
    return value;
  }

  public float getModetimeTotalDataByType(DocModeType type) {
    float value = 0.0f;
    ConcurrentSkipListMap<Integer, Float> map = this.modeTime.get(type);
    // A mode with no map, such as UNKNOWN, totals 0 after a warning.
    if (map == null) {
      Timber.w("getModetimeTotalDataByType failed = " + type);
      return value;
    }
    for (Map.Entry<Integer, Float> entry : map.entrySet()) {
      value += MapEntrySetHelper.getFloat(entry.getValue(), 0.0f);
    }
    return value;
  }

  public float getTotalSteps() {
    float totalSteps = 0;
    for (Map.Entry<DocModeType, ConcurrentSkipListMap<Integer, Float>> entry : steps.entrySet()) {
      // Each key passes through MapEntrySetHelper.getMode with WALK as fallback, and that mode's
      // total is added, so UNKNOWN steps count too.
      DocModeType type = MapEntrySetHelper.getMode(entry.getKey(), DocModeType.WALK);
      totalSteps += getStepTotalDataByType(type);
    }
    return totalSteps;
  }
}
