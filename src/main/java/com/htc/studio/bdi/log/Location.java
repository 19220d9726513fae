/*
 * Holds a location record as a Wire protobuf message: three doubles (lat, lng and range) followed
 * by five strings (provider, region, city, area and place). Values are gathered in the mutable
 * Builder and fixed by build(), which passes the builder to the private constructor.
 * Builder(Location) copies an existing record back for editing. equals compares all eight fields,
 * and hashCode caches their combined hash in the inherited hashCode field.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.DOUBLE;
import static com.squareup.wire.Message.Datatype.STRING;

public final class Location extends Message {

    /**
     * This class never assigns these defaults, so a missing coordinate is null rather than 0.0.
     * Unboxing it to double would throw NullPointerException.
     */
    public static final Double DEFAULT_LAT = 0D;
    public static final Double DEFAULT_LNG = 0D;
    public static final Double DEFAULT_RANGE = 0D;
    public static final String DEFAULT_PROVIDER = "";
    public static final String DEFAULT_REGION = "";
    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_AREA = "";
    public static final String DEFAULT_PLACE = "";

    @ProtoField(tag = 1, type = DOUBLE)
    public final Double lat;

    @ProtoField(tag = 2, type = DOUBLE)
    public final Double lng;

    @ProtoField(tag = 3, type = DOUBLE)
    public final Double range;

    @ProtoField(tag = 4, type = STRING)
    public final String provider;

    @ProtoField(tag = 5, type = STRING)
    public final String region;

    @ProtoField(tag = 6, type = STRING)
    public final String city;

    @ProtoField(tag = 7, type = STRING)
    public final String area;

    @ProtoField(tag = 8, type = STRING)
    public final String place;

    /**
     * Assigns through the public constructor, then hands the builder to the base class.
     */
    private Location(Builder builder) {
        this(builder.lat, builder.lng, builder.range, builder.provider, builder.region, builder.city, builder.area, builder.place);
        setBuilder(builder);
    }

    /**
     * Takes values as given, with no range or null check on lat, lng or range.
     */
    public Location(Double lat, Double lng, Double range, String provider, String region, String city, String area, String place) {
        this.lat = lat;
        this.lng = lng;
        this.range = range;
        this.provider = provider;
        this.region = region;
        this.city = city;
        this.area = area;
        this.place = place;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof Location)) return false;
        Location o = (Location) obj;
        // Compares in tag order, stopping at the first field that differs.
        return equals(lat, o.lat)
                && equals(lng, o.lng)
                && equals(range, o.range)
                && equals(provider, o.provider)
                && equals(region, o.region)
                && equals(city, o.city)
                && equals(area, o.area)
                && equals(place, o.place);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Double.hashCode folds the 64-bit pattern into an int, so lat 0.0 adds 0 while -0.0
            // adds a nonzero value, and the two hash differently.
            result = lat != null ? lat.hashCode() : 0;
            result = result * 37 + (lng != null ? lng.hashCode() : 0);
            result = result * 37 + (range != null ? range.hashCode() : 0);
            result = result * 37 + (provider != null ? provider.hashCode() : 0);
            result = result * 37 + (region != null ? region.hashCode() : 0);
            result = result * 37 + (city != null ? city.hashCode() : 0);
            result = result * 37 + (area != null ? area.hashCode() : 0);
            result = result * 37 + (place != null ? place.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Location> {

        public Double lat;
        public Double lng;
        public Double range;
        public String provider;
        public String region;
        public String city;
        public String area;
        public String place;

        public Builder() {
        }

        /**
         * A null message leaves all eight fields null.
         */
        public Builder(Location message) {
            super(message);
            if (message == null) return;
            this.lat = message.lat;
            this.lng = message.lng;
            this.range = message.range;
            this.provider = message.provider;
            this.region = message.region;
            this.city = message.city;
            this.area = message.area;
            this.place = message.place;
        }

        public Builder lat(Double lat) {
            this.lat = lat;
            return this;
        }

        public Builder lng(Double lng) {
            this.lng = lng;
            return this;
        }

        public Builder range(Double range) {
            this.range = range;
            return this;
        }

        public Builder provider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder area(String area) {
            this.area = area;
            return this;
        }

        public Builder place(String place) {
            this.place = place;
            return this;
        }

        /**
         * Each call returns a new Location. Later builder changes do not affect it.
         */
        @Override
        public Location build() {
            return new Location(this);
        }
    }
}
