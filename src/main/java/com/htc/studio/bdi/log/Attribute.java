/*
 * Protobuf message of two strings, with a Builder, null-safe field equality and a cached hash.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class Attribute extends Message {

	public static final String DEFAULT_LABEL = "";
	public static final String DEFAULT_EXTRA = "";

	@ProtoField(tag = 1, type = STRING)
	public final String label;

	@ProtoField(tag = 2, type = STRING)
	public final String extra;

	public Attribute(String label, String extra) {
		this.label = label;
		this.extra = extra;
	}

	private Attribute(Builder builder) {
		this(builder.label, builder.extra);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof Attribute))
			return false;
		Attribute o = (Attribute) other;
		// Both fields must match, and two null labels count as equal through the base class's
		// null-safe equals helper.
		return equals(label, o.label) && equals(extra, o.extra);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Example: label "a" and extra null give 97, then 97 * 37 + 0 = 3589, which is stored
			// for later calls.
			result = label != null ? label.hashCode() : 0;
			result = result * 37 + (extra != null ? extra.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<Attribute> {

		public String label;
		public String extra;

		public Builder() {
		}

		public Builder(Attribute message) {
			super(message);
			if (message == null)
				return;
			this.label = message.label;
			this.extra = message.extra;
		}

		/**
		 * Setters return the builder itself, so calls can be chained before build().
		 */
		public Builder label(String label) {
			this.label = label;
			return this;
		}

		public Builder extra(String extra) {
			this.extra = extra;
			return this;
		}

		@Override
		public Attribute build() {
			// Each build() makes a fresh Attribute from the builder's current values, so later
			// setter calls do not alter messages already built.
			return new Attribute(this);
		}
	}
}
