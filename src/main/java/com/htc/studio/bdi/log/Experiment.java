/*
 * Holds an experiment id and group as a two-field Wire protobuf message. The nested Builder
 * gathers both strings, and build() creates the Experiment through the private constructor. equals
 * compares both fields, and hashCode caches their combination.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class Experiment extends Message {

    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_GROUP = "";

    @ProtoField(tag = 1, type = STRING)
    public final String id;

    @ProtoField(tag = 2, type = STRING)
    public final String group;

    private Experiment(Builder builder) {
        this(builder.id, builder.group);
        setBuilder(builder);
    }

    public Experiment(String id, String group) {
        this.id = id;
        this.group = group;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof Experiment)) return false;
        Experiment o = (Experiment) obj;
        return equals(id, o.id)
                && equals(group, o.group);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // With id "a" (hash 97) and group null, the result is 97*37+0 = 3589. When both are
            // null the result is 0, which is never kept as cached.
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (group != null ? group.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Experiment> {

        public String id;
        public String group;

        public Builder() {
        }

        /**
         * A null message leaves id and group null.
         */
        public Builder(Experiment message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            this.group = message.group;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder group(String group) {
            this.group = group;
            return this;
        }

        @Override
        public Experiment build() {
            return new Experiment(this);
        }
    }
}
