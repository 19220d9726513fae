/*
 * Immutable Wire message of seven string fields describing a device, built directly or through its
 * Builder. build() passes the builder to a private constructor that copies each field and then
 * hands the builder to the Message base. equals compares all seven fields, two nulls counting as
 * equal, and hashCode folds them into one value that is cached after the first non-zero result.
 */
package com.htc.studio.pomelo.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Handset description sent with every log envelope.
 */
public final class DeviceInfo extends Message {

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String model_id;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String device_id;

    /**
     * The tags, not the Java names, decide the wire format, so a field can be renamed in Java
     * without changing encoded data, but not renumbered.
     */
    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String device_SN;

    @ProtoField(tag = 4, type = Datatype.STRING)
    public final String cid;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String rom_version;

    @ProtoField(tag = 6, type = Datatype.STRING)
    public final String sense_version;

    @ProtoField(tag = 7, type = Datatype.STRING)
    public final String privacy_statement_version;

    public DeviceInfo(String model_id, String device_id, String device_SN, String cid, String rom_version, String sense_version, String privacy_statement_version) {
        this.model_id = model_id;
        this.device_id = device_id;
        this.device_SN = device_SN;
        this.cid = cid;
        this.rom_version = rom_version;
        this.sense_version = sense_version;
        this.privacy_statement_version = privacy_statement_version;
    }

    private DeviceInfo(Builder builder) {
        // The argument order must match the public constructor; swapping two string fields here
        // would compile but store each value in the other's field.
        this(builder.model_id, builder.device_id, builder.device_SN, builder.cid, builder.rom_version, builder.sense_version, builder.privacy_statement_version);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DeviceInfo)) return false;
        DeviceInfo o = (DeviceInfo) other;
        // Comparison stops at the first field that differs.
        return equals(model_id, o.model_id)
                && equals(device_id, o.device_id)
                && equals(device_SN, o.device_SN)
                && equals(cid, o.cid)
                && equals(rom_version, o.rom_version)
                && equals(sense_version, o.sense_version)
                && equals(privacy_statement_version, o.privacy_statement_version);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies the running value by 37 before adding the next field's hash, so
            // the same strings in different fields give different hashes; a null field adds 0.
            result = (model_id != null ? model_id.hashCode() : 0);
            result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
            result = result * 37 + (device_SN != null ? device_SN.hashCode() : 0);
            result = result * 37 + (cid != null ? cid.hashCode() : 0);
            result = result * 37 + (rom_version != null ? rom_version.hashCode() : 0);
            result = result * 37 + (sense_version != null ? sense_version.hashCode() : 0);
            result = result * 37 + (privacy_statement_version != null ? privacy_statement_version.hashCode() : 0);
            // Caching is sound because every field is final.
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<DeviceInfo> {

        public String model_id;
        public String device_id;
        public String device_SN;
        public String cid;
        public String rom_version;
        public String sense_version;
        public String privacy_statement_version;

        public Builder() {
        }

        /**
         * Copies the message's fields so the builder can change some of them and build a new
         * message, leaving the original as it was.
         */
        public Builder(DeviceInfo message) {
            super(message);
            // A null message leaves all seven fields null.
            if (message == null) return;
            this.model_id = message.model_id;
            this.device_id = message.device_id;
            this.device_SN = message.device_SN;
            this.cid = message.cid;
            this.rom_version = message.rom_version;
            this.sense_version = message.sense_version;
            this.privacy_statement_version = message.privacy_statement_version;
        }

        public Builder model_id(String model_id) {
            this.model_id = model_id;
            return this;
        }

        public Builder device_id(String device_id) {
            this.device_id = device_id;
            return this;
        }

        public Builder device_SN(String device_SN) {
            this.device_SN = device_SN;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder rom_version(String rom_version) {
            this.rom_version = rom_version;
            return this;
        }

        public Builder sense_version(String sense_version) {
            this.sense_version = sense_version;
            return this;
        }

        public Builder privacy_statement_version(String privacy_statement_version) {
            this.privacy_statement_version = privacy_statement_version;
            return this;
        }

        @Override
        public DeviceInfo build() {
            // Fields not set on the builder stay null in the message, and null fields are left out
            // when it is encoded.
            return new DeviceInfo(this);
        }
    }
}
