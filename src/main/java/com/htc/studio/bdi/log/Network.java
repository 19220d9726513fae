/*
 * Holds a network record as a Wire protobuf message with six fields: strings for type, ip,
 * provider and apid, a float signal, and a unit string. The Builder gathers values through public
 * fields or chained setters, and build() passes the builder to the private constructor, which
 * delegates to the public six-argument one. Builder(Network) copies a record back for editing.
 * equals compares the six fields, and hashCode caches their combination in the inherited hashCode
 * field.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.FLOAT;
import static com.squareup.wire.Message.Datatype.STRING;

public final class Network extends Message {

    /**
     * No constructor assigns these defaults, so unset fields are null rather than "" or 0F.
     */
    public static final String DEFAULT_TYPE = "";
    public static final String DEFAULT_IP = "";
    public static final String DEFAULT_PROVIDER = "";
    public static final String DEFAULT_APID = "";
    public static final Float DEFAULT_SIGNAL = 0F;
    public static final String DEFAULT_UNIT = "";

    @ProtoField(tag = 1, type = STRING)
    public final String type;

    @ProtoField(tag = 2, type = STRING)
    public final String ip;

    @ProtoField(tag = 3, type = STRING)
    public final String provider;

    @ProtoField(tag = 4, type = STRING)
    public final String apid;

    /**
     * signal is nullable, and unboxing it while it is unset throws NullPointerException.
     */
    @ProtoField(tag = 5, type = FLOAT)
    public final Float signal;

    @ProtoField(tag = 6, type = STRING)
    public final String unit;

    /**
     * Uses the public constructor's assignments, then hands the builder to the base class.
     */
    private Network(Builder builder) {
        this(builder.type, builder.ip, builder.provider, builder.apid, builder.signal, builder.unit);
        setBuilder(builder);
    }

    public Network(String type, String ip, String provider, String apid, Float signal, String unit) {
        this.type = type;
        this.ip = ip;
        this.provider = provider;
        this.apid = apid;
        this.signal = signal;
        this.unit = unit;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof Network)) return false;
        Network o = (Network) obj;
        // Compares in tag order and stops at the first field that differs.
        return equals(type, o.type)
                && equals(ip, o.ip)
                && equals(provider, o.provider)
                && equals(apid, o.apid)
                && equals(signal, o.signal)
                && equals(unit, o.unit);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed. A record with all six fields null hashes to
        // 0 and is recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (ip != null ? ip.hashCode() : 0);
            result = result * 37 + (provider != null ? provider.hashCode() : 0);
            result = result * 37 + (apid != null ? apid.hashCode() : 0);
            // Float.hashCode uses the bit pattern, so a signal of 0.0F adds 0 and -0.0F does not.
            result = result * 37 + (signal != null ? signal.hashCode() : 0);
            result = result * 37 + (unit != null ? unit.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Network> {

        public String type;
        public String ip;
        public String provider;
        public String apid;
        public Float signal;
        public String unit;

        public Builder() {
        }

        /**
         * Copy constructor. With a null message, all six fields stay null.
         */
        public Builder(Network message) {
            super(message);
            if (message == null) return;
            this.type = message.type;
            this.ip = message.ip;
            this.provider = message.provider;
            this.apid = message.apid;
            this.signal = message.signal;
            this.unit = message.unit;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder ip(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder provider(String provider) {
            this.provider = provider;
            return this;
        }

        public Builder apid(String apid) {
            this.apid = apid;
            return this;
        }

        /**
         * Passing null clears the signal.
         */
        public Builder signal(Float signal) {
            this.signal = signal;
            return this;
        }

        public Builder unit(String unit) {
            this.unit = unit;
            return this;
        }

        @Override
        public Network build() {
            // Each call makes a new Network from the current builder values.
            return new Network(this);
        }
    }
}
