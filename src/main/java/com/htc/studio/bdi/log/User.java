/*
 * Immutable Wire message with four string fields, id, name, email and provider, under tags 1 to 4;
 * Referrer carries one as its user field. Builder gathers the values with chained setters, and
 * build() passes them through the private constructor to the public one before calling setBuilder.
 * equals compares the four fields in declaration order, and hashCode combines them in the same
 * order with a multiplier of 37, caching the result in the inherited hashCode field.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class User extends Message {
    
    /**
     * This class does not apply any of these DEFAULT_ values, so a field not set on Builder is
     * null in the built User.
     */
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_EMAIL = "";
    public static final String DEFAULT_PROVIDER = "";
    
    @ProtoField(type = Datatype.STRING, tag = 1)
    public final String id;
    
    @ProtoField(type = Datatype.STRING, tag = 2)
    public final String name;
    
    @ProtoField(type = Datatype.STRING, tag = 3)
    public final String email;
    
    @ProtoField(type = Datatype.STRING, tag = 4)
    public final String provider;
    
    /**
     * Values are stored as given, with no null, empty or format check on any field, email
     * included.
     */
    public User(String id, String name, String email, String provider) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.provider = provider;
    }
    
    private User(Builder builder) {
        this(builder.id, builder.name, builder.email, builder.provider);
        setBuilder(builder);
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof User)) return false;
        User o = (User) other;
        return equals(id, o.id)
                && equals(name, o.name)
                && equals(email, o.email)
                && equals(provider, o.provider);
    }
    
    @Override
    public int hashCode() {
        // Zero means not yet computed, so a User whose hash comes to 0, as when all fields are
        // null, recomputes it on each call. Changing the order of these lines would change every
        // hash.
        int result = hashCode;
        if (result == 0) {
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (email != null ? email.hashCode() : 0);
            result = result * 37 + (provider != null ? provider.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
    
    public static final class Builder extends com.squareup.wire.Message.Builder<User> {
        
        public String id;
        public String name;
        public String email;
        public String provider;
        
        public Builder() {
            super();
        }
        
        public Builder(User message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            this.name = message.name;
            this.email = message.email;
            this.provider = message.provider;
        }
        
        public Builder id(String id) {
            this.id = id;
            return this;
        }
        
        public Builder name(String name) {
            this.name = name;
            return this;
        }
        
        public Builder email(String email) {
            this.email = email;
            return this;
        }
        
        public Builder provider(String provider) {
            this.provider = provider;
            return this;
        }
        
        @Override
        public User build() {
            return new User(this);
        }
    }
    
}
