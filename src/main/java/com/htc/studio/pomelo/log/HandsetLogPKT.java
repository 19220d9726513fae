/*
 * Immutable Wire message that nests a DeviceInfo message and a repeated list of LogPayload
 * messages next to three scalar fields. The constructor copies the payload list, so the message
 * keeps its own list, and the Builder copies it back into a list of its own when started from an
 * existing message. Equality and the cached hash take in the nested messages and the list through
 * their own equals and hashCode.
 */
package com.htc.studio.pomelo.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import java.util.List;

/**
 * Envelope of a handset log upload: version, device, checksum and the log payloads.
 */
public final class HandsetLogPKT extends Message {

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String version;

    /**
     * A message-typed field needs no Datatype; Wire takes it from the field's class.
     */
    @ProtoField(tag = 2)
    public final DeviceInfo device_info;

    @ProtoField(tag = 3, type = Datatype.INT32)
    public final Integer lookup;

    @ProtoField(tag = 4, type = Datatype.INT32)
    public final Integer check_sum;

    /**
     * REPEATED makes this field a list, each element encoded as its own tag 5 entry.
     */
    @ProtoField(tag = 5, label = Label.REPEATED)
    public final List<LogPayload> payload;

    public HandsetLogPKT(String version, DeviceInfo device_info, Integer lookup, Integer check_sum, List<LogPayload> payload) {
        this.version = version;
        this.device_info = device_info;
        this.lookup = lookup;
        this.check_sum = check_sum;
        // immutableCopyOf copies the list into an unmodifiable one, so later changes to the list
        // passed in do not reach the message.
        this.payload = immutableCopyOf(payload);
    }

    private HandsetLogPKT(Builder builder) {
        this(builder.version, builder.device_info, builder.lookup, builder.check_sum, builder.payload);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof HandsetLogPKT)) return false;
        HandsetLogPKT o = (HandsetLogPKT) other;
        return equals(version, o.version)
                && equals(device_info, o.device_info)
                && equals(lookup, o.lookup)
                && equals(check_sum, o.check_sum)
                && equals(payload, o.payload);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (version != null ? version.hashCode() : 0);
            result = result * 37 + (device_info != null ? device_info.hashCode() : 0);
            result = result * 37 + (lookup != null ? lookup.hashCode() : 0);
            result = result * 37 + (check_sum != null ? check_sum.hashCode() : 0);
            // A null payload list adds 1 to the hash rather than the 0 used for the other fields.
            result = result * 37 + (payload != null ? payload.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<HandsetLogPKT> {

        public String version;
        public DeviceInfo device_info;
        public Integer lookup;
        public Integer check_sum;
        public List<LogPayload> payload;

        public Builder() {
        }

        public Builder(HandsetLogPKT message) {
            super(message);
            if (message == null) return;
            this.version = message.version;
            this.device_info = message.device_info;
            this.lookup = message.lookup;
            this.check_sum = message.check_sum;
            // copyOf gives the builder its own copy, so editing it does not change the message it
            // came from.
            this.payload = copyOf(message.payload);
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder device_info(DeviceInfo device_info) {
            this.device_info = device_info;
            return this;
        }

        public Builder lookup(Integer lookup) {
            this.lookup = lookup;
            return this;
        }

        public Builder check_sum(Integer check_sum) {
            this.check_sum = check_sum;
            return this;
        }

        public Builder payload(List<LogPayload> payload) {
            // The list is kept as given here; it is copied only when build() runs the constructor.
            this.payload = payload;
            return this;
        }

        @Override
        public HandsetLogPKT build() {
            return new HandsetLogPKT(this);
        }
    }
}
