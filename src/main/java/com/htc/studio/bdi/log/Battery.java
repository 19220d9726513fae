/*
 * Protobuf message with two INT32 integers and a string, built through a Builder, compared field
 * by field and hashed once.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT32;
import static com.squareup.wire.Message.Datatype.STRING;

public final class Battery extends Message {

	/**
	 * The zero and empty defaults describe absent fields, but the constructor does not substitute
	 * them, so an unset level stays null, not 0.
	 */
	public static final Integer DEFAULT_LEVEL = 0;
	public static final Integer DEFAULT_SCALE = 0;
	public static final String DEFAULT_CHARGER = "";

	/**
	 * INT32 writes a negative number as a ten-byte varint, while a non-negative value takes only
	 * as many bytes as it needs.
	 */
	@ProtoField(tag = 1, type = INT32)
	public final Integer level;

	@ProtoField(tag = 2, type = INT32)
	public final Integer scale;

	@ProtoField(tag = 3, type = STRING)
	public final String charger;

	public Battery(Integer level, Integer scale, String charger) {
		this.level = level;
		this.scale = scale;
		this.charger = charger;
	}

	private Battery(Builder builder) {
		this(builder.level, builder.scale, builder.charger);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof Battery))
			return false;
		Battery o = (Battery) other;
		return equals(level, o.level) && equals(scale, o.scale) && equals(charger, o.charger);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Example: level 50, scale 100 and charger null give 50 * 37 + 100 = 1950, then 1950 *
			// 37 + 0 = 72150.
			result = level != null ? level.hashCode() : 0;
			result = result * 37 + (scale != null ? scale.hashCode() : 0);
			result = result * 37 + (charger != null ? charger.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<Battery> {

		public Integer level;
		public Integer scale;
		public String charger;

		public Builder() {
		}

		/**
		 * Copying the three values from an existing Battery lets one field be changed and a new
		 * message built; a null source leaves all three null.
		 */
		public Builder(Battery message) {
			super(message);
			if (message == null)
				return;
			this.level = message.level;
			this.scale = message.scale;
			this.charger = message.charger;
		}

		public Builder level(Integer level) {
			this.level = level;
			return this;
		}

		public Builder scale(Integer scale) {
			this.scale = scale;
			return this;
		}

		public Builder charger(String charger) {
			this.charger = charger;
			return this;
		}

		@Override
		public Battery build() {
			return new Battery(this);
		}
	}
}
