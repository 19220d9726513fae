/*
 * Holds one event payload whose sections are keyed for Gson by their @SerializedName values. The
 * Builder's constructors each choose one section and set the matching EventType. setTimeStamp
 * converts a millisecond time through DocUtil.getActiveTimestamp. build() passes every Builder
 * field to the DocData constructor, so any section that was not set stays null in the result.
 */
package com.lanreza.data.api.model.event;

import com.google.gson.annotations.SerializedName;
import com.lanreza.data.api.EventType;
import com.lanreza.data.api.model.event.profile.DocDataDisplayPreference;
import com.lanreza.data.api.model.event.profile.DocDataFriends;
import com.lanreza.data.api.model.event.profile.DocDataUserPreference;
import com.lanreza.data.api.model.event.summary.DocDataActiveLog;
import com.lanreza.data.api.model.event.summary.DocDataActiveSummary;
import com.lanreza.data.api.model.event.summary.DocDataCurrentAcitveSummary;
import com.lanreza.data.api.model.event.summary.DocDataWeatherLog;
import com.lanreza.data.symbol.DocDataSymbolPreference;
import com.lanreza.data.util.DocUtil;

public final class DocData {

    @SerializedName("profile_summary")
    public final DocDataUserPreference profile;

    @SerializedName("friends_summary")
    public final DocDataFriends friends;

    @SerializedName("day_summary")
    public final DocDataActiveSummary daySummary;

    @SerializedName("year_summary")
    public final DocDataActiveSummary yearSummary;

    @SerializedName("current_summary")
    public final DocDataCurrentAcitveSummary currentSummary;

    @SerializedName("activelog_summary")
    public final DocDataActiveLog activeLogSummary;

    @SerializedName("weather_summary")
    public final DocDataWeatherLog weatherLogSummary;

    @SerializedName("display_summary")
    public final DocDataDisplayPreference display;

    @SerializedName("symbol_summary")
    public final DocDataSymbolPreference symbolSummary;

    public final EventType type;

    /**
     * The only field that is not final; when it comes from the Builder it holds
     * DocUtil.getActiveTimestamp's int result, not raw milliseconds.
     */
    public int timestamp;

    /**
     * Stores every reference exactly as given. The parameter order differs from the field order,
     * so build() must pass its arguments in this order.
     */
    public DocData(int currentTimeStamp,
            EventType datatype,
            DocDataActiveSummary daySummary,
            DocDataActiveSummary yearSummary,
            DocDataUserPreference profile,
            DocDataDisplayPreference display,
            DocDataFriends friends,
            DocDataCurrentAcitveSummary currentSummary,
            DocDataActiveLog activeLogSummary,
            DocDataWeatherLog weatherLogSummary,
            DocDataSymbolPreference symbolSummary) {
        this.timestamp = currentTimeStamp;
        this.type = datatype;
        this.daySummary = daySummary;
        this.yearSummary = yearSummary;
        this.profile = profile;
        this.display = display;
        this.friends = friends;
        this.currentSummary = currentSummary;
        this.activeLogSummary = activeLogSummary;
        this.weatherLogSummary = weatherLogSummary;
        this.symbolSummary = symbolSummary;
    }

    public static final class Builder {
        public DocDataUserPreference profile;
        public DocDataActiveSummary daySummary;
        public DocDataActiveSummary yearSummary;
        public DocDataCurrentAcitveSummary currentSummary;
        public DocDataActiveLog activeLogSummary;
        public DocDataWeatherLog weatherLogSummary;
        public DocDataDisplayPreference display;
        public DocDataFriends friends;
        public DocDataSymbolPreference symbols;
        public EventType type;
        public int timestamp;

        /**
         * Shared by the single-section constructors. display and friends are not assigned here,
         * but as object fields they start as null anyway.
         */
        private Builder(EventType type) {
            this.type = type;
            profile = null;
            daySummary = null;
            yearSummary = null;
            currentSummary = null;
            activeLogSummary = null;
            weatherLogSummary = null;
            symbols = null;
        }

        public Builder(DocDataUserPreference profile) {
            this(EventType.PROFILE);
            this.profile = profile;
        }

        public Builder(DocDataDisplayPreference display) {
            this(EventType.DISPLAY);
            this.display = display;
        }

        /**
         * Unlike the other constructors, this one does not chain to this(type). The summary is
         * stored only for DAYSUMMARY (into daySummary) or YEARSUMMARY (into yearSummary); with any
         * other type, both fields stay null and the summary is dropped.
         */
        public Builder(DocDataActiveSummary currentSummary, EventType type) {
            this.type = type;
            if (type == EventType.DAYSUMMARY) {
                this.daySummary = currentSummary;
            } else if (type == EventType.YEARSUMMARY) {
                this.yearSummary = currentSummary;
            }
        }

        public Builder(DocDataActiveLog pokeHistory) {
            this(EventType.POKEHISTORY);
            this.activeLogSummary = pokeHistory;
        }

        public Builder(DocDataSymbolPreference symbolPreference) {
            this(EventType.SYMBOLS);
            this.symbols = symbolPreference;
        }

        /**
         * Narrows the long millisecond input to the int that DocUtil.getActiveTimestamp returns.
         * If this is never called, timestamp stays 0.
         */
        public Builder setTimeStamp(long timeStamp) {
            this.timestamp = DocUtil.getActiveTimestamp(timeStamp);
            return this;
        }

        /**
         * The Builder's symbols field is stored as DocData.symbolSummary. No constructor sets
         * friends, currentSummary or weatherLogSummary, so they are null unless the public fields
         * are assigned before build().
         */
        public DocData build() {
            return new DocData(timestamp, type, daySummary, yearSummary, profile, display, friends,
                    currentSummary, activeLogSummary, weatherLogSummary, symbols);
        }
    }
}
