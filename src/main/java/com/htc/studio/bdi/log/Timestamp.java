/*
 * Immutable Wire message for a point in time, a 64-bit ts and a 32-bit tz, built directly or
 * through its Builder, with field-wise equality and a cached hash code.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Point in time of a log record: milliseconds since the epoch and the time-zone offset.
 */
public final class Timestamp extends Message {

    @ProtoField(tag = 1, type = Datatype.INT64)
    public final Long ts;

    /**
     * SINT32 uses zigzag encoding, so a negative offset takes as few bytes as a positive one.
     */
    @ProtoField(tag = 2, type = Datatype.SINT32)
    public final Integer tz;

    public Timestamp(Long ts, Integer tz) {
        this.ts = ts;
        this.tz = tz;
    }

    private Timestamp(Builder builder) {
        this(builder.ts, builder.tz);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Timestamp)) return false;
        Timestamp o = (Timestamp) other;
        return equals(ts, o.ts)
                && equals(tz, o.tz);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (ts != null ? ts.hashCode() : 0);
            // For example ts 1000 and tz 8 give 1000 * 37 + 8 = 37008, since a Long hashes to its
            // own value when it fits in 32 bits.
            result = result * 37 + (tz != null ? tz.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Timestamp> {

        public Long ts;
        public Integer tz;

        public Builder() {
        }

        public Builder(Timestamp message) {
            super(message);
            // Without a source message the builder starts with both fields null.
            if (message == null) return;
            this.ts = message.ts;
            this.tz = message.tz;
        }

        public Builder ts(Long ts) {
            this.ts = ts;
            return this;
        }

        public Builder tz(Integer tz) {
            this.tz = tz;
            return this;
        }

        @Override
        public Timestamp build() {
            return new Timestamp(this);
        }
    }
}
