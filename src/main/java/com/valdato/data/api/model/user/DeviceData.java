/*
 * Describes a client device for the user device API as an immutable value that toString serializes
 * to JSON with the shared Gson instance. Builder fixes the id and name up front and collects
 * extras while skipping duplicates. build passes the builder's own list to the new DeviceData, so
 * later addExtra calls on the same Builder also change that instance's extras.
 */
package com.valdato.data.api.model.user;

import com.google.common.collect.Lists;
import com.google.gson.annotations.SerializedName;
import com.valdato.data.Serializers;
import com.valdato.data.api.model.KeyValuePair;

import java.util.List;

/**
 * DeviceData
 * <p>
 * A model class for forming requests and processing responses
 * to the user device API on the core API server
 *
 */
public class DeviceData {

    @SerializedName("device_id")
    public final String             deviceId;
    @SerializedName("name")
    public final String             name;
    @SerializedName("model")
    public final String             model;
    @SerializedName("make")
    public final String             make;
    @SerializedName("manufacturer")
    public final String             manufacturer;
    @SerializedName("platform")
    public final String             platform;
    @SerializedName("width")
    public final int                width;
    @SerializedName("height")
    public final int                height;
    @SerializedName("density")
    public final String             density;
    @SerializedName("extra")
    public final List<KeyValuePair> extras;


    /**
     * extras is stored as given rather than copied, and it can be null when this constructor is
     * called directly instead of through Builder.
     */
    public DeviceData(final String             deviceId,
                      final String             name,
                      final String             model,
                      final String             make,
                      final String             manufacturer,
                      final String             platform,
                      final int                width,
                      final int                height,
                      final String             density,
                      final List<KeyValuePair> extras) {
        this.deviceId = deviceId;
        this.name = name;
        this.model = model;
        this.make = make;
        this.platform = platform;
        this.manufacturer = manufacturer;
        this.width = width;
        this.height = height;
        this.density = density;
        this.extras = extras;
    }

    @Override
    public String toString() {
        return Serializers.getGson().toJson(this).toString();
    }

    public static class Builder {

        private final String    deviceId;
        private final String    name;
        private String          model;
        private String          make;
        private String          manufacturer;
        private String          platform;
        private int             width;
        private int             height;
        private String          density;
        private final List<KeyValuePair>  extras;

        /**
         * extras starts as an empty mutable list, so build never passes null extras.
         */
        public Builder(final String deviceId, final String name) {
            this.deviceId = deviceId;
            this.name = name;
            this.extras = Lists.newArrayList();
        }

        /**
         * Null extras are ignored. Duplicates are detected with KeyValuePair.equals through a
         * linear contains scan, so adding n extras costs on the order of n squared comparisons.
         */
        public Builder addExtra(final KeyValuePair extra) {
            if (extra != null && !extras.contains(extra)) {
                extras.add(extra);
            }
            return this;
        }

        /**
         * The same list object goes to every DeviceData built here, so two build calls on one
         * Builder share one extras list.
         */
        public DeviceData build() {
            return new DeviceData(  deviceId,
                                    name,
                                    model,
                                    make,
                                    manufacturer,
                                    platform,
                                    width,
                                    height,
                                    density,
                                    extras);
        }

    }

}
