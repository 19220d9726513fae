/*
 * Holds one device record for the log schema as a Wire protobuf message with fifteen fields, which
 * are public, final and set once through the fifteen-argument constructor. The nested Builder
 * collects values in mutable public fields, and build() passes the builder to the private
 * constructor. Builder(Device) goes the other way, copying every field so one value can be changed
 * and the record rebuilt. equals compares all fifteen fields, and hashCode folds them into one
 * value cached in the inherited hashCode field. Unset fields stay null, because this code never
 * puts the DEFAULT_ constants into a field.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.FLOAT;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Datatype.UINT32;

public final class Device extends Message {

    /**
     * Per-field defaults in the Wire style. Neither constructor assigns them, so an unset field
     * reads as null, not "" or 0.
     */
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_SN = "";
    public static final String DEFAULT_IMEI = "";
    public static final String DEFAULT_MODEL = "";
    public static final String DEFAULT_OS = "";
    public static final String DEFAULT_OSVER = "";
    public static final String DEFAULT_TYPE = "";
    public static final Integer DEFAULT_HREZ = 0;
    public static final Integer DEFAULT_VREZ = 0;
    public static final Float DEFAULT_DSIZE = 0F;
    public static final String DEFAULT_LANG = "";
    public static final String DEFAULT_CID = "";
    public static final String DEFAULT_ROM = "";
    public static final String DEFAULT_SENSE = "";
    public static final String DEFAULT_BRAND = "";

    /**
     * Tag numbers identify each field in the encoded form. Renumbering or reusing one breaks
     * decoding of data already written, and tags 1 to 15 keep each field key to a single byte.
     */
    @ProtoField(tag = 1, type = STRING)
    public final String id;

    @ProtoField(tag = 2, type = STRING)
    public final String sn;

    @ProtoField(tag = 3, type = STRING)
    public final String imei;

    @ProtoField(tag = 4, type = STRING)
    public final String model;

    @ProtoField(tag = 5, type = STRING)
    public final String os;

    @ProtoField(tag = 6, type = STRING)
    public final String osver;

    @ProtoField(tag = 7, type = STRING)
    public final String type;

    /**
     * UINT32 is held in a signed Integer, so an encoded value above 2147483647 reads back as
     * negative; for example, 4294967295 appears as -1.
     */
    @ProtoField(tag = 8, type = UINT32)
    public final Integer hrez;

    @ProtoField(tag = 9, type = UINT32)
    public final Integer vrez;

    @ProtoField(tag = 10, type = FLOAT)
    public final Float dsize;

    @ProtoField(tag = 11, type = STRING)
    public final String lang;

    @ProtoField(tag = 12, type = STRING)
    public final String cid;

    @ProtoField(tag = 13, type = STRING)
    public final String rom;

    @ProtoField(tag = 14, type = STRING)
    public final String sense;

    @ProtoField(tag = 15, type = STRING)
    public final String brand;

    /**
     * Goes through the public constructor so that builder-made and directly made instances assign
     * fields the same way, then hands the builder to the base class. build() is the only caller.
     */
    private Device(Builder builder) {
        this(builder.id, builder.sn, builder.imei, builder.model, builder.os, builder.osver, builder.type, builder.hrez, builder.vrez, builder.dsize, builder.lang, builder.cid, builder.rom, builder.sense, builder.brand);
        setBuilder(builder);
    }

    /**
     * Stores each argument as given, with no null check and no default, so null here means the
     * field was not set.
     */
    public Device(String id, String sn, String imei, String model, String os, String osver, String type, Integer hrez, Integer vrez, Float dsize, String lang, String cid, String rom, String sense, String brand) {
        this.id = id;
        this.sn = sn;
        this.imei = imei;
        this.model = model;
        this.os = os;
        this.osver = osver;
        this.type = type;
        this.hrez = hrez;
        this.vrez = vrez;
        this.dsize = dsize;
        this.lang = lang;
        this.cid = cid;
        this.rom = rom;
        this.sense = sense;
        this.brand = brand;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof Device)) return false;
        Device o = (Device) obj;
        // Fields are compared in tag order, and the chain stops at the first pair that differs.
        return equals(id, o.id)
                && equals(sn, o.sn)
                && equals(imei, o.imei)
                && equals(model, o.model)
                && equals(os, o.os)
                && equals(osver, o.osver)
                && equals(type, o.type)
                && equals(hrez, o.hrez)
                && equals(vrez, o.vrez)
                && equals(dsize, o.dsize)
                && equals(lang, o.lang)
                && equals(cid, o.cid)
                && equals(rom, o.rom)
                && equals(sense, o.sense)
                && equals(brand, o.brand);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed. A record whose fields all hash to 0, such as
        // one with every field null, is hashed again on each call, giving 0 each time.
        int result = hashCode;
        if (result == 0) {
            // Each step is result*37 plus the field hash, with null counting as 0 and int overflow
            // wrapping. For example, id "a" (hash 97) and sn "b" (hash 98) give 97*37+98 = 3687
            // before imei is added.
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (sn != null ? sn.hashCode() : 0);
            result = result * 37 + (imei != null ? imei.hashCode() : 0);
            result = result * 37 + (model != null ? model.hashCode() : 0);
            result = result * 37 + (os != null ? os.hashCode() : 0);
            result = result * 37 + (osver != null ? osver.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (hrez != null ? hrez.hashCode() : 0);
            result = result * 37 + (vrez != null ? vrez.hashCode() : 0);
            // Float.hashCode works on the bit pattern, so a dsize of 0.0F adds 0 but -0.0F adds a
            // nonzero value.
            result = result * 37 + (dsize != null ? dsize.hashCode() : 0);
            result = result * 37 + (lang != null ? lang.hashCode() : 0);
            result = result * 37 + (cid != null ? cid.hashCode() : 0);
            result = result * 37 + (rom != null ? rom.hashCode() : 0);
            result = result * 37 + (sense != null ? sense.hashCode() : 0);
            result = result * 37 + (brand != null ? brand.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable collector. build() may be called repeatedly, and each call makes a new Device from
     * the values held at that moment.
     */
    public static final class Builder extends Message.Builder<Device> {

        public String id;
        public String sn;
        public String imei;
        public String model;
        public String os;
        public String osver;
        public String type;
        public Integer hrez;
        public Integer vrez;
        public Float dsize;
        public String lang;
        public String cid;
        public String rom;
        public String sense;
        public String brand;

        public Builder() {
        }

        /**
         * Copies every field of an existing record so it can be altered and rebuilt. With a null
         * message, all fields stay null after the super call.
         */
        public Builder(Device message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            this.sn = message.sn;
            this.imei = message.imei;
            this.model = message.model;
            this.os = message.os;
            this.osver = message.osver;
            this.type = message.type;
            this.hrez = message.hrez;
            this.vrez = message.vrez;
            this.dsize = message.dsize;
            this.lang = message.lang;
            this.cid = message.cid;
            this.rom = message.rom;
            this.sense = message.sense;
            this.brand = message.brand;
        }

        /**
         * The setters return this for chaining and accept null, which clears the field.
         */
        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder sn(String sn) {
            this.sn = sn;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder model(String model) {
            this.model = model;
            return this;
        }

        public Builder os(String os) {
            this.os = os;
            return this;
        }

        public Builder osver(String osver) {
            this.osver = osver;
            return this;
        }

        public Builder type(String type) {
            this.type = type;
            return this;
        }

        public Builder hrez(Integer hrez) {
            this.hrez = hrez;
            return this;
        }

        public Builder vrez(Integer vrez) {
            this.vrez = vrez;
            return this;
        }

        public Builder dsize(Float dsize) {
            this.dsize = dsize;
            return this;
        }

        public Builder lang(String lang) {
            this.lang = lang;
            return this;
        }

        public Builder cid(String cid) {
            this.cid = cid;
            return this;
        }

        public Builder rom(String rom) {
            this.rom = rom;
            return this;
        }

        public Builder sense(String sense) {
            this.sense = sense;
            return this;
        }

        public Builder brand(String brand) {
            this.brand = brand;
            return this;
        }

        @Override
        public Device build() {
            // Later changes to this builder do not reach the returned Device, whose final fields
            // hold the references present now.
            return new Device(this);
        }
    }
}
