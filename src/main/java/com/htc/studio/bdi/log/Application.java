/*
 * Protobuf message holding six string fields, built either through the public constructor or
 * through the nested Builder, whose build() passes its public fields to that constructor. Equality
 * and hashing compare all six fields null-safely, and the hash is cached after its first
 * computation.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class Application extends Message {

	/**
	 * These are fallback values for absent fields, but nothing in this class applies them, so a
	 * field that is never set stays null rather than empty.
	 */
	public static final String DEFAULT_ID = "";
	public static final String DEFAULT_PACKAGE = "";
	public static final String DEFAULT_NAME = "";
	public static final String DEFAULT_VERCODE = "";
	public static final String DEFAULT_VERNAME = "";
	public static final String DEFAULT_LANG = "";

	/**
	 * Tags 1 to 6 are the field numbers written on the wire; renumbering one would make
	 * already-encoded messages decode into the wrong field.
	 */
	@ProtoField(tag = 1, type = STRING)
	public final String id;

	@ProtoField(tag = 2, type = STRING)
	public final String _package;

	@ProtoField(tag = 3, type = STRING)
	public final String name;

	@ProtoField(tag = 4, type = STRING)
	public final String vercode;

	@ProtoField(tag = 5, type = STRING)
	public final String vername;

	@ProtoField(tag = 6, type = STRING)
	public final String lang;

	public Application(String id, String _package, String name, String vercode, String vername, String lang) {
		this.id = id;
		this._package = _package;
		this.name = name;
		this.vercode = vercode;
		this.vername = vername;
		this.lang = lang;
	}

	private Application(Builder builder) {
		this(builder.id, builder._package, builder.name, builder.vercode, builder.vername, builder.lang);
		// setBuilder runs last, after all six fields are assigned, and hands the builder to the
		// Message base class.
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof Application))
			return false;
		Application o = (Application) other;
		return equals(id, o.id) && equals(_package, o._package) && equals(name, o.name) && equals(vercode, o.vercode)
				&& equals(vername, o.vername) && equals(lang, o.lang);
	}

	@Override
	public int hashCode() {
		// The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
		// message whose fields hash to 0, such as one with every field null, is recomputed on each
		// call.
		int result = hashCode;
		if (result == 0) {
			result = id != null ? id.hashCode() : 0;
			result = result * 37 + (_package != null ? _package.hashCode() : 0);
			result = result * 37 + (name != null ? name.hashCode() : 0);
			result = result * 37 + (vercode != null ? vercode.hashCode() : 0);
			result = result * 37 + (vername != null ? vername.hashCode() : 0);
			result = result * 37 + (lang != null ? lang.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<Application> {

		public String id;
		public String _package;
		public String name;
		public String vercode;
		public String vername;
		public String lang;

		public Builder() {
		}

		/**
		 * A null message leaves every field null, so the builder starts out empty, as with the
		 * no-argument constructor.
		 */
		public Builder(Application message) {
			super(message);
			if (message == null)
				return;
			this.id = message.id;
			this._package = message._package;
			this.name = message.name;
			this.vercode = message.vercode;
			this.vername = message.vername;
			this.lang = message.lang;
		}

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

		public Builder lang(String lang) {
			this.lang = lang;
			return this;
		}

		@Override
		public Application build() {
			return new Application(this);
		}
	}
}
