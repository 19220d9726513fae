/*
 * Immutable Wire message that pairs a nested Data message under tag 1 with a nested User message
 * under tag 2. Builder collects both, and build() hands them to the private constructor, which
 * delegates to the public one and then passes the builder to the Message base. equals and hashCode
 * rely on the nested messages' own equals and hashCode.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Referrer extends Message {
    
    @ProtoField(tag = 1)
    public final Data data;
    
    @ProtoField(tag = 2)
    public final User user;
    
    public Referrer(Data data, User user) {
        this.data = data;
        this.user = user;
    }
    
    private Referrer(Builder builder) {
        this(builder.data, builder.user);
        setBuilder(builder);
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Referrer)) return false;
        Referrer o = (Referrer) other;
        return equals(data, o.data)
                && equals(user, o.user);
    }
    
    @Override
    public int hashCode() {
        // The cache is keyed on zero, so an instance whose combined hash is 0, as when both fields
        // are null, recomputes it on each call. The result is data's hash times 37 plus user's
        // hash, with null counting as 0.
        int result = hashCode;
        if (result == 0) {
            result = data != null ? data.hashCode() : 0;
            result = result * 37 + (user != null ? user.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
    
    public static final class Builder extends Message.Builder<Referrer> {

        public Data data;
        public User user;
        
        public Builder() {
            super();
        }
        
        public Builder(Referrer message) {
            super(message);
            if (message == null) return;
            this.data = message.data;
            this.user = message.user;
        }
        
        public Builder data(Data data) {
            this.data = data;
            return this;
        }
        
        public Builder user(User user) {
            this.user = user;
            return this;
        }
        
        @Override
        public Referrer build() {
            return new Referrer(this);
        }
    }
    
}
