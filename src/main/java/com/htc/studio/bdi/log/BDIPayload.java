/*
 * Top-level protobuf message that bundles a sequence number, four timestamps, a string, six nested
 * messages, three repeated lists, event and error messages, a signed timing value, and client and
 * server sub-payloads. Values reach it through the all-argument constructor or through the
 * Builder, whose build() passes every builder field through that same constructor. The constructor
 * stores single fields by reference but wraps the three lists with immutableCopyOf. The Builder's
 * copy constructor takes copyOf of those lists, so edits happen on the builder's side. Equality
 * and the cached hash cover all twenty fields.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Datatype.SINT64;
import static com.squareup.wire.Message.Datatype.STRING;
import static com.squareup.wire.Message.Datatype.UINT64;
import static com.squareup.wire.Message.Label.REPEATED;

public final class BDIPayload extends Message {

	/**
	 * These are defaults for absent fields. The list defaults are shared empty lists, and the
	 * constructor leaves unset scalar fields null instead of copying these values in.
	 */
	public static final String DEFAULT_TRACKER = "";
	public static final Long DEFAULT_SN = 0L;
	public static final List<Experiment> DEFAULT_EXP = Collections.emptyList();
	public static final List<Data> DEFAULT_DATA = Collections.emptyList();
	public static final List<Attribute> DEFAULT_ATTR = Collections.emptyList();
	public static final Long DEFAULT_TIMING = 0L;

	/**
	 * sn is declared UINT64, so it is unsigned on the wire but held in Java as a signed Long;
	 * values above Long.MAX_VALUE would read back negative.
	 */
	@ProtoField(tag = 1, type = UINT64)
	public final Long sn;

	@ProtoField(tag = 2)
	public final Timestamp record;

	@ProtoField(tag = 3)
	public final Timestamp send;

	@ProtoField(tag = 4)
	public final Timestamp recv;

	@ProtoField(tag = 5)
	public final Timestamp main;

	/**
	 * Tags are grouped in bands: 1 to 5, 10 to 16, 20 to 22, 30 to 32 and 40 to 41. A new field
	 * needs an unused number, and existing numbers must stay fixed so that already-encoded data
	 * still decodes.
	 */
	@ProtoField(tag = 10, type = STRING)
	public final String tracker;

	@ProtoField(tag = 11)
	public final Application app;

	@ProtoField(tag = 12)
	public final Device device;

	@ProtoField(tag = 13)
	public final Network network;

	@ProtoField(tag = 14)
	public final Location location;

	@ProtoField(tag = 15)
	public final User user;

	@ProtoField(tag = 16)
	public final Referrer referrer;

	/**
	 * A REPEATED field is encoded as one entry per list element, in list order.
	 */
	@ProtoField(tag = 20, label = REPEATED)
	public final List<Experiment> exp;

	@ProtoField(tag = 21, label = REPEATED)
	public final List<Data> data;

	@ProtoField(tag = 22, label = REPEATED)
	public final List<Attribute> attr;

	@ProtoField(tag = 30)
	public final Event event;

	@ProtoField(tag = 31)
	public final Error error;

	/**
	 * SINT64 uses zigzag encoding, so small negative timings stay short on the wire, unlike plain
	 * int64, where any negative value takes ten bytes.
	 */
	@ProtoField(tag = 32, type = SINT64)
	public final Long timing;

	@ProtoField(tag = 40)
	public final ClientPayload client;

	@ProtoField(tag = 41)
	public final ServerPayload server;

	public BDIPayload(Long sn, Timestamp record, Timestamp send, Timestamp recv, Timestamp main, String tracker,
			Application app, Device device, Network network, Location location, User user, Referrer referrer,
			List<Experiment> exp, List<Data> data, List<Attribute> attr, Event event, Error error, Long timing,
			ClientPayload client, ServerPayload server) {
		this.sn = sn;
		this.record = record;
		this.send = send;
		this.recv = recv;
		this.main = main;
		this.tracker = tracker;
		this.app = app;
		this.device = device;
		this.network = network;
		this.location = location;
		this.user = user;
		this.referrer = referrer;
		// Lists pass through immutableCopyOf, so a caller who later changes the list it passed in
		// does not change this message.
		this.exp = immutableCopyOf(exp);
		this.data = immutableCopyOf(data);
		this.attr = immutableCopyOf(attr);
		this.event = event;
		this.error = error;
		this.timing = timing;
		this.client = client;
		this.server = server;
	}

	private BDIPayload(Builder builder) {
		this(builder.sn, builder.record, builder.send, builder.recv, builder.main, builder.tracker, builder.app,
				builder.device, builder.network, builder.location, builder.user, builder.referrer, builder.exp,
				builder.data, builder.attr, builder.event, builder.error, builder.timing, builder.client,
				builder.server);
		// setBuilder runs only after the constructor chain has assigned all twenty fields.
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof BDIPayload))
			return false;
		BDIPayload o = (BDIPayload) other;
		// Lists are compared with equals, so both order and element equality matter: the same Data
		// items in a different order make two payloads unequal.
		return equals(sn, o.sn) && equals(record, o.record) && equals(send, o.send) && equals(recv, o.recv)
				&& equals(main, o.main) && equals(tracker, o.tracker) && equals(app, o.app) && equals(device, o.device)
				&& equals(network, o.network) && equals(location, o.location) && equals(user, o.user)
				&& equals(referrer, o.referrer) && equals(exp, o.exp) && equals(data, o.data) && equals(attr, o.attr)
				&& equals(event, o.event) && equals(error, o.error) && equals(timing, o.timing)
				&& equals(client, o.client) && equals(server, o.server);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		// Each step multiplies by 37 and adds the next field's hash. Int overflow simply wraps,
		// and the result is kept in the inherited hashCode field unless it comes out as 0.
		if (result == 0) {
			result = sn != null ? sn.hashCode() : 0;
			result = result * 37 + (record != null ? record.hashCode() : 0);
			result = result * 37 + (send != null ? send.hashCode() : 0);
			result = result * 37 + (recv != null ? recv.hashCode() : 0);
			result = result * 37 + (main != null ? main.hashCode() : 0);
			result = result * 37 + (tracker != null ? tracker.hashCode() : 0);
			result = result * 37 + (app != null ? app.hashCode() : 0);
			result = result * 37 + (device != null ? device.hashCode() : 0);
			result = result * 37 + (network != null ? network.hashCode() : 0);
			result = result * 37 + (location != null ? location.hashCode() : 0);
			result = result * 37 + (user != null ? user.hashCode() : 0);
			result = result * 37 + (referrer != null ? referrer.hashCode() : 0);
			// A null list contributes 1, whereas a null single field contributes 0, so changing
			// this constant changes every hash that involves an unset list.
			result = result * 37 + (exp != null ? exp.hashCode() : 1);
			result = result * 37 + (data != null ? data.hashCode() : 1);
			result = result * 37 + (attr != null ? attr.hashCode() : 1);
			result = result * 37 + (event != null ? event.hashCode() : 0);
			result = result * 37 + (error != null ? error.hashCode() : 0);
			result = result * 37 + (timing != null ? timing.hashCode() : 0);
			result = result * 37 + (client != null ? client.hashCode() : 0);
			result = result * 37 + (server != null ? server.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<BDIPayload> {

		public Long sn;
		public Timestamp record;
		public Timestamp send;
		public Timestamp recv;
		public Timestamp main;
		public String tracker;
		public Application app;
		public Device device;
		public Network network;
		public Location location;
		public User user;
		public Referrer referrer;
		public List<Experiment> exp;
		public List<Data> data;
		public List<Attribute> attr;
		public Event event;
		public Error error;
		public Long timing;
		public ClientPayload client;
		public ServerPayload server;

		public Builder() {
		}

		/**
		 * A null source leaves all twenty builder fields null; otherwise the nested messages are
		 * shared by reference with the source.
		 */
		public Builder(BDIPayload message) {
			super(message);
			if (message == null)
				return;
			this.sn = message.sn;
			this.record = message.record;
			this.send = message.send;
			this.recv = message.recv;
			this.main = message.main;
			this.tracker = message.tracker;
			this.app = message.app;
			this.device = message.device;
			this.network = message.network;
			this.location = message.location;
			this.user = message.user;
			this.referrer = message.referrer;
			this.exp = copyOf(message.exp);
			this.data = copyOf(message.data);
			this.attr = copyOf(message.attr);
			this.event = message.event;
			this.error = message.error;
			this.timing = message.timing;
			this.client = message.client;
			this.server = message.server;
		}

		public Builder sn(Long sn) {
			this.sn = sn;
			return this;
		}

		public Builder record(Timestamp record) {
			this.record = record;
			return this;
		}

		public Builder send(Timestamp send) {
			this.send = send;
			return this;
		}

		public Builder recv(Timestamp recv) {
			this.recv = recv;
			return this;
		}

		public Builder main(Timestamp main) {
			this.main = main;
			return this;
		}

		public Builder tracker(String tracker) {
			this.tracker = tracker;
			return this;
		}

		public Builder app(Application app) {
			this.app = app;
			return this;
		}

		public Builder device(Device device) {
			this.device = device;
			return this;
		}

		public Builder network(Network network) {
			this.network = network;
			return this;
		}

		public Builder location(Location location) {
			this.location = location;
			return this;
		}

		public Builder user(User user) {
			this.user = user;
			return this;
		}

		public Builder referrer(Referrer referrer) {
			this.referrer = referrer;
			return this;
		}

		public Builder exp(List<Experiment> exp) {
			// checkForNulls validates the list when it is set, so a null element is caught before
			// build(). Assigning the public exp field directly skips this check.
			this.exp = checkForNulls(exp);
			return this;
		}

		public Builder data(List<Data> data) {
			this.data = checkForNulls(data);
			return this;
		}

		public Builder attr(List<Attribute> attr) {
			this.attr = checkForNulls(attr);
			return this;
		}

		public Builder event(Event event) {
			this.event = event;
			return this;
		}

		public Builder error(Error error) {
			this.error = error;
			return this;
		}

		public Builder timing(Long timing) {
			this.timing = timing;
			return this;
		}

		public Builder client(ClientPayload client) {
			this.client = client;
			return this;
		}

		public Builder server(ServerPayload server) {
			this.server = server;
			return this;
		}

		@Override
		public BDIPayload build() {
			// Each call builds a new payload from the builder's current fields, so one builder can
			// produce several payloads with small changes between build() calls.
			return new BDIPayload(this);
		}
	}
}
