/*
 * Immutable Wire protobuf message with seven optional fields, created either with the public
 * constructor or through the nested Builder, whose public fields are filled by chained setters and
 * turned into a message by build(). Equality compares every field, and the hash code is computed
 * once and cached in the inherited hashCode field.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * Event message: category, action and label, with an optional value and three optional coordinates.
 */
public final class Event extends Message {

    /**
     * The tag numbers 1 to 7 are the field numbers on the wire; renumbering a field stops it from
     * matching data encoded with the old number.
     */
    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String category;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String action;

    @ProtoField(tag = 3, type = Datatype.STRING)
    public final String label;

    /**
     * Every field is a boxed type, so null means not set, and Wire leaves unset fields out of the
     * encoded bytes.
     */
    @ProtoField(tag = 4, type = Datatype.INT64)
    public final Long value;

    @ProtoField(tag = 5, type = Datatype.DOUBLE)
    public final Double valuex;

    @ProtoField(tag = 6, type = Datatype.DOUBLE)
    public final Double valuey;

    @ProtoField(tag = 7, type = Datatype.DOUBLE)
    public final Double valuez;

    public Event(String category, String action, String label, Long value, Double valuex, Double valuey, Double valuez) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.value = value;
        this.valuex = valuex;
        this.valuey = valuey;
        this.valuez = valuez;
    }

    private Event(Builder builder) {
        // After copying the builder's fields, the builder is handed to the Message base so the
        // base can carry over what the builder holds beyond them.
        this(builder.category, builder.action, builder.label, builder.value, builder.valuex, builder.valuey, builder.valuez);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Event)) return false;
        Event o = (Event) other;
        // The two-argument equals from Message treats two nulls as equal, so messages that leave
        // the same fields unset compare equal.
        return equals(category, o.category)
                && equals(action, o.action)
                && equals(label, o.label)
                && equals(value, o.value)
                && equals(valuex, o.valuex)
                && equals(valuey, o.valuey)
                && equals(valuez, o.valuez);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Zero marks the hash as not yet computed; a set of fields whose hash really is zero is
        // recomputed on every call.
        if (result == 0) {
            result = (category != null ? category.hashCode() : 0);
            result = result * 37 + (action != null ? action.hashCode() : 0);
            result = result * 37 + (label != null ? label.hashCode() : 0);
            result = result * 37 + (value != null ? value.hashCode() : 0);
            result = result * 37 + (valuex != null ? valuex.hashCode() : 0);
            result = result * 37 + (valuey != null ? valuey.hashCode() : 0);
            result = result * 37 + (valuez != null ? valuez.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Event> {

        public String category;
        public String action;
        public String label;
        public Long value;
        public Double valuex;
        public Double valuey;
        public Double valuez;

        public Builder() {
        }

        public Builder(Event message) {
            super(message);
            // A null source gives a builder with every field null.
            if (message == null) return;
            this.category = message.category;
            this.action = message.action;
            this.label = message.label;
            this.value = message.value;
            this.valuex = message.valuex;
            this.valuey = message.valuey;
            this.valuez = message.valuez;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder label(String label) {
            this.label = label;
            return this;
        }

        public Builder value(Long value) {
            this.value = value;
            return this;
        }

        public Builder valuex(Double valuex) {
            this.valuex = valuex;
            return this;
        }

        public Builder valuey(Double valuey) {
            this.valuey = valuey;
            return this;
        }

        public Builder valuez(Double valuez) {
            this.valuez = valuez;
            return this;
        }

        @Override
        public Event build() {
            // Each call makes a new message from the builder's current fields, so the builder can
            // be changed and built again.
            return new Event(this);
        }
    }
}
