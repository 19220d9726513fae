/*
 * Protobuf message grouping four nested messages (session, battery, screen and process) under one
 * Builder, with field-by-field equality and a cached hash.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ClientPayload extends Message {

	/**
	 * These annotations give no type, so each field is encoded as an embedded message of its
	 * declared class.
	 */
	@ProtoField(tag = 1)
	public final Session session;

	@ProtoField(tag = 2)
	public final Battery battery;

	@ProtoField(tag = 3)
	public final Screen screen;

	@ProtoField(tag = 4)
	public final Process process;

	public ClientPayload(Session session, Battery battery, Screen screen, Process process) {
		this.session = session;
		this.battery = battery;
		this.screen = screen;
		this.process = process;
	}

	private ClientPayload(Builder builder) {
		this(builder.session, builder.battery, builder.screen, builder.process);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof ClientPayload))
			return false;
		ClientPayload o = (ClientPayload) other;
		// Nested messages are compared with their own equals, so two payloads match when each
		// sub-message matches by value, not only by identity.
		return equals(session, o.session) && equals(battery, o.battery) && equals(screen, o.screen)
				&& equals(process, o.process);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// The hash starts from session, then for battery, screen and process in turn
			// multiplies by 37 and adds that part's hash. A null part adds 0, so an all-null
			// payload hashes to 0 and is recomputed on every call.
			result = session != null ? session.hashCode() : 0;
			result = result * 37 + (battery != null ? battery.hashCode() : 0);
			result = result * 37 + (screen != null ? screen.hashCode() : 0);
			result = result * 37 + (process != null ? process.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ClientPayload> {

		public Session session;
		public Battery battery;
		public Screen screen;
		public Process process;

		public Builder() {
		}

		/**
		 * Sub-messages are taken by reference, not copied, so the builder and the source share
		 * them.
		 */
		public Builder(ClientPayload message) {
			super(message);
			if (message == null)
				return;
			this.session = message.session;
			this.battery = message.battery;
			this.screen = message.screen;
			this.process = message.process;
		}

		public Builder session(Session session) {
			this.session = session;
			return this;
		}

		public Builder battery(Battery battery) {
			this.battery = battery;
			return this;
		}

		public Builder screen(Screen screen) {
			this.screen = screen;
			return this;
		}

		public Builder process(Process process) {
			this.process = process;
			return this;
		}

		@Override
		public ClientPayload build() {
			return new ClientPayload(this);
		}
	}
}
