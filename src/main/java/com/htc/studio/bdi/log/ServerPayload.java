/*
 * Immutable Wire message that combines a Session under tag 1 with a Server under tag 2, both
 * message-typed fields whose encoding type Wire infers from the field's class. Builder gathers the
 * two, and build() runs the private constructor, which delegates to the public one and then calls
 * setBuilder. equals and hashCode defer to the field-by-field versions in Session and Server.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ServerPayload extends Message {
    
    @ProtoField(tag = 1)
    public final Session session;
    
    @ProtoField(tag = 2)
    public final Server server;
    
    public ServerPayload(Session session, Server server) {
        this.session = session;
        this.server = server;
    }
    
    private ServerPayload(Builder builder) {
        this(builder.session, builder.server);
        setBuilder(builder);
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ServerPayload)) return false;
        ServerPayload o = (ServerPayload) other;
        return equals(session, o.session)
                && equals(server, o.server);
    }
    
    @Override
    public int hashCode() {
        // Computed as session's hash times 37 plus server's hash, with null counting as 0. Both
        // nested hashes are cached themselves, so repeat calls stay cheap, but a combined 0 is
        // recomputed every time.
        int result = hashCode;
        if (result == 0) {
            result = session != null ? session.hashCode() : 0;
            result = result * 37 + (server != null ? server.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ServerPayload> {

        public Session session;
        public Server server;
        
        public Builder() {
            super();
        }
        
        public Builder(ServerPayload message) {
            super(message);
            if (message == null) return;
            this.session = message.session;
            this.server = message.server;
        }
        
        public Builder session(Session session) {
            this.session = session;
            return this;
        }
        
        public Builder server(Server server) {
            this.server = server;
            return this;
        }
        
        @Override
        public ServerPayload build() {
            return new ServerPayload(this);
        }
    }
    
}
