/*
 * Protobuf message of five string fields, created with the public constructor or its Builder, with
 * value equality and a lazily cached hash.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class Data extends Message {

	/**
	 * These are empty-string fallbacks for fields missing from encoded input, but the constructor
	 * does not use them.
	 */
	public static final String DEFAULT_URI = "";
	public static final String DEFAULT_TYPE = "";
	public static final String DEFAULT_PROVIDER = "";
	public static final String DEFAULT_IMPID = "";
	public static final String DEFAULT_EXPID = "";

	/**
	 * Tag numbers 1 to 5 fix the wire identity of each field; for encoding, the tags matter, not
	 * the order of the fields in Java.
	 */
	@ProtoField(tag = 1, type = STRING)
	public final String uri;

	@ProtoField(tag = 2, type = STRING)
	public final String type;

	@ProtoField(tag = 3, type = STRING)
	public final String provider;

	@ProtoField(tag = 4, type = STRING)
	public final String impid;

	@ProtoField(tag = 5, type = STRING)
	public final String expid;

	public Data(String uri, String type, String provider, String impid, String expid) {
		this.uri = uri;
		this.type = type;
		this.provider = provider;
		this.impid = impid;
		this.expid = expid;
	}

	private Data(Builder builder) {
		this(builder.uri, builder.type, builder.provider, builder.impid, builder.expid);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof Data))
			return false;
		Data o = (Data) other;
		// All five fields take part, and && stops at the first mismatch, so uri is checked first.
		return equals(uri, o.uri) && equals(type, o.type) && equals(provider, o.provider) && equals(impid, o.impid)
				&& equals(expid, o.expid);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Example: uri "a" with the rest null gives 97, then 97 * 37 = 3589, 3589 * 37 =
			// 132793, 132793 * 37 = 4913341 and 4913341 * 37 = 181793617.
			result = uri != null ? uri.hashCode() : 0;
			result = result * 37 + (type != null ? type.hashCode() : 0);
			result = result * 37 + (provider != null ? provider.hashCode() : 0);
			result = result * 37 + (impid != null ? impid.hashCode() : 0);
			result = result * 37 + (expid != null ? expid.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<Data> {

		public String uri;
		public String type;
		public String provider;
		public String impid;
		public String expid;

		public Builder() {
		}

		/**
		 * Starting a builder from an existing Data lets one field, such as expid, be replaced
		 * while the other four keep their values.
		 */
		public Builder(Data message) {
			super(message);
			if (message == null)
				return;
			this.uri = message.uri;
			this.type = message.type;
			this.provider = message.provider;
			this.impid = message.impid;
			this.expid = message.expid;
		}

		public Builder uri(String uri) {
			this.uri = uri;
			return this;
		}

		public Builder type(String type) {
			this.type = type;
			return this;
		}

		public Builder provider(String provider) {
			this.provider = provider;
			return this;
		}

		public Builder impid(String impid) {
			this.impid = impid;
			return this;
		}

		public Builder expid(String expid) {
			this.expid = expid;
			return this;
		}

		@Override
		public Data build() {
			return new Data(this);
		}
	}
}
