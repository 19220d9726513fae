/*
 * Keeps a newest-first list of activity log entries, each an ActiveLogData holding time, type,
 * mode, value, step count, distance and rank. addActiveLogData puts each new entry at the front
 * and then trims the tail, so list order follows the order of calls, not the timestamps.
 */
package com.lanreza.data.api.model.event.summary;

import com.lanreza.analysis.AnalysisMode;
import com.lanreza.data.social.SocialEventType;
import com.lanreza.util.TimeUtils;

import java.util.ArrayList;

public final class DocDataActiveLog {

  public static class ActiveLogData {
    public long timeStamp;
    public int activeLogType;
    public AnalysisMode mode;
    public String value;
    public int step;
    public float distance;
    public int rank;

    ActiveLogData(long timeStamp, int activeLogType, AnalysisMode mode, String value, int step,
        float distance, int rank) {
      this.timeStamp = timeStamp;
      this.activeLogType = activeLogType;
      this.mode = mode;
      this.value = value;
      this.step = step;
      this.distance = distance;
      this.rank = rank;
    }

    public ActiveLogData(String value) {
      this.timeStamp = 0;
      this.activeLogType = SocialEventType.UNKNOWN.getIntValue();
      this.mode = AnalysisMode.NONE;
      this.value = value;
      this.step = 0;
      this.distance = 0;
      this.rank = 0;
    }
  }

  public final ArrayList<ActiveLogData> activeLogData = new ArrayList<>();

  public void addActiveLogData(long timeStamp, int activeLogType, AnalysisMode mode, String value,
      int step, float distance, int rank) {
    // A CHAMPION entry always gets rank 1, whatever rank the caller passed.
    if (activeLogType == SocialEventType.CHAMPION.getIntValue()) {
      rank = 1;
    }

    // Index 0 holds the latest entry, so the tail holds the earliest added.
    activeLogData.add(0,
        new ActiveLogData(timeStamp, activeLogType, mode, value, step, distance, rank));

    // Trim the oldest entries beyond 15, but never drop entries from today
    while (activeLogData.size() > 15) {
      // The loop stops at the first tail entry from today. With 16 entries whose last is from
      // today, nothing is removed and the list stays above 15.
      if (!TimeUtils.isToday(activeLogData.get(activeLogData.size() - 1).timeStamp)) {
        activeLogData.remove(activeLogData.size() - 1);
        continue;
      }
      break;
    }
  }
}
