/*
 * Immutable Wire message describing a server with twelve string fields under tags 1 through 12,
 * from id to osver. Builder collects values with chained setters, each returning the builder.
 * build() passes all twelve to the private constructor, which delegates to the public one in the
 * same positional order and then calls setBuilder. equals and hashCode walk the fields in
 * declaration order, and hashCode caches its result in the inherited hashCode field.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Server extends Message {
    
    /**
     * No constructor or build() here substitutes these DEFAULT_ values, so any field that is not
     * set stays null.
     */
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_PACKAGE = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_VERCODE = "";
    public static final String DEFAULT_VERNAME = "";
    public static final String DEFAULT_IP = "";
    public static final String DEFAULT_INSTANCE = "";
    public static final String DEFAULT_CLUSTER = "";
    public static final String DEFAULT_ZONE = "";
    public static final String DEFAULT_PROVIDER = "";
    public static final String DEFAULT_OS = "";
    public static final String DEFAULT_OSVER = "";
    
    /**
     * Tags identify fields in the encoded protobuf bytes, so renumbering one would misread data
     * already written with the old tags.
     */
    @ProtoField(type = Datatype.STRING, tag = 1)
    public final String id;
    
    @ProtoField(type = Datatype.STRING, tag = 2)
    public final String _package;
    
    @ProtoField(type = Datatype.STRING, tag = 3)
    public final String name;
    
    @ProtoField(type = Datatype.STRING, tag = 4)
    public final String vercode;
    
    @ProtoField(type = Datatype.STRING, tag = 5)
    public final String vername;
    
    @ProtoField(type = Datatype.STRING, tag = 6)
    public final String ip;
    
    @ProtoField(type = Datatype.STRING, tag = 7)
    public final String instance;
    
    @ProtoField(type = Datatype.STRING, tag = 8)
    public final String cluster;
    
    @ProtoField(type = Datatype.STRING, tag = 9)
    public final String zone;
    
    @ProtoField(type = Datatype.STRING, tag = 10)
    public final String provider;
    
    @ProtoField(type = Datatype.STRING, tag = 11)
    public final String os;
    
    @ProtoField(type = Datatype.STRING, tag = 12)
    public final String osver;
    
    /**
     * All twelve parameters are Strings and purely positional, so swapping two arguments compiles
     * without complaint and stores values under the wrong fields; Builder's named setters avoid
     * that.
     */
    public Server(String id, String _package, String name, String vercode, String vername, String ip,
            String instance, String cluster, String zone, String provider, String os, String osver) {
        this.id = id;
        this._package = _package;
        this.name = name;
        this.vercode = vercode;
        this.vername = vername;
        this.ip = ip;
        this.instance = instance;
        this.cluster = cluster;
        this.zone = zone;
        this.provider = provider;
        this.os = os;
        this.osver = osver;
    }
    
    private Server(Builder builder) {
        // This argument order must match the public constructor's parameter list exactly, since
        // every parameter has the same String type.
        this(builder.id, builder._package, builder.name, builder.vercode, builder.vername, builder.ip,
                builder.instance, builder.cluster, builder.zone, builder.provider, builder.os, builder.osver);
        setBuilder(builder);
    }
    
    @Override
    public boolean equals(Object other) {
        // Server is final, so the instanceof test admits only Server instances. The fields are
        // then compared in order, and the chain stops at the first mismatch.
        if (other == this) return true;
        if (!(other instanceof Server)) return false;
        Server o = (Server) other;
        return equals(id, o.id)
                && equals(_package, o._package)
                && equals(name, o.name)
                && equals(vercode, o.vercode)
                && equals(vername, o.vername)
                && equals(ip, o.ip)
                && equals(instance, o.instance)
                && equals(cluster, o.cluster)
                && equals(zone, o.zone)
                && equals(provider, o.provider)
                && equals(os, o.os)
                && equals(osver, o.osver);
    }
    
    @Override
    public int hashCode() {
        // Each step multiplies the running total by 37 before adding the next field's hash, with
        // null counting as 0. The int wraps on overflow, and changing the field order changes the
        // result. A total of 0 is not kept and is recomputed on each call. Example: id "a" with
        // every other field null gives 97 multiplied by 37 eleven times, wrapped to an int.
        int result = hashCode;
        if (result == 0) {
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (_package != null ? _package.hashCode() : 0);
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (vercode != null ? vercode.hashCode() : 0);
            result = result * 37 + (vername != null ? vername.hashCode() : 0);
            result = result * 37 + (ip != null ? ip.hashCode() : 0);
            result = result * 37 + (instance != null ? instance.hashCode() : 0);
            result = result * 37 + (cluster != null ? cluster.hashCode() : 0);
            result = result * 37 + (zone != null ? zone.hashCode() : 0);
            result = result * 37 + (provider != null ? provider.hashCode() : 0);
            result = result * 37 + (os != null ? os.hashCode() : 0);
            result = result * 37 + (osver != null ? osver.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
    
    public static final class Builder extends com.squareup.wire.Message.Builder<Server> {

        public String id;
        public String _package;
        public String name;
        public String vercode;
        public String vername;
        public String ip;
        public String instance;
        public String cluster;
        public String zone;
        public String provider;
        public String os;
        public String osver;
        
        public Builder() {
            super();
        }
        
        /**
         * A null message leaves all twelve fields null. Otherwise each field is taken from the
         * message, so an immediate build() yields an equal Server.
         */
        public Builder(Server message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            this._package = message._package;
            this.name = message.name;
            this.vercode = message.vercode;
            this.vername = message.vername;
            this.ip = message.ip;
            this.instance = message.instance;
            this.cluster = message.cluster;
            this.zone = message.zone;
            this.provider = message.provider;
            this.os = message.os;
            this.osver = message.osver;
        }
        
        /**
         * Every setter overwrites the stored value, null included, and returns this, so calls
         * chain and the last call for a field wins.
         */
        public Builder id(String id) {
            this.id = id;
            return this;
        }
        public Builder _package(String _package) {
            this._package = _package;
            return this;
        }
        public Builder name(String name) {
            this.name = name;
            return this;
        }
        public Builder vercode(String vercode) {
            this.vercode = vercode;
            return this;
        }
        public Builder vername(String vername) {
            this.vername = vername;
            return this;
        }
        public Builder ip(String ip) {
            this.ip = ip;
            return this;
        }
        public Builder instance(String instance) {
            this.instance = instance;
            return this;
        }
        public Builder cluster(String cluster) {
            this.cluster = cluster;
            return this;
        }
        public Builder zone(String zone) {
            this.zone = zone;
            return this;
        }
        public Builder provider(String provider) {
            this.provider = provider;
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
        /**
         * Each call makes a new Server from the builder's current values, so later setter calls do
         * not change earlier results.
         */
        @Override
        public Server build() {
            return new Server(this);
        }
        
    }
    
}
