/*
 * Immutable Wire message with three string fields, id, category and label, under tags 1 to 3; it
 * serves as the session part of ServerPayload. Builder gathers the values, and build() goes
 * through the private constructor to the public one and then calls setBuilder. equals compares the
 * three fields in order, and hashCode folds them with 37 and caches the result.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Session extends Message {
    
    /**
     * Unset builder fields stay null in the built Session, because this class does not fill in
     * these DEFAULT_ values.
     */
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_CATEGORY = "";
    public static final String DEFAULT_LABEL = "";

    @ProtoField(type = Datatype.STRING, tag = 1)
    public final String id;
    
    @ProtoField(type = Datatype.STRING, tag = 2)
    public final String category;
    
    @ProtoField(type = Datatype.STRING, tag = 3)
    public final String label;
    
    public Session(String id, String category, String label) {
        this.id = id;
        this.category = category;
        this.label = label;
    }
    
    private Session(Builder builder) {
        this(builder.id, builder.category, builder.label);
        setBuilder(builder);
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Session)) return false;
        Session o = (Session) other;
        return equals(id, o.id)
                && equals(category, o.category)
                && equals(label, o.label);
    }
    
    @Override
    public int hashCode() {
        // Example: id "a" (hash 97), category "b" (hash 98) and label null give 97, then
        // 97*37+98=3687, then 3687*37+0=136419. A total of 0 is not kept.
        int result = hashCode;
        if (result == 0) {
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (category != null ? category.hashCode() : 0);
            result = result * 37 + (label != null ? label.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }
    
    public static final class Builder extends com.squareup.wire.Message.Builder<Session> {

        public String id;
        public String category;
        public String label;
        
        public Builder() {
            super();
        }
        
        /**
         * A null message leaves all three fields null. Copying a message and then calling build()
         * without changes gives a Session equal to it.
         */
        public Builder(Session message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            this.category = message.category;
            this.label = message.label;
        }
        
        public Builder id(String id) {
            this.id = id;
            return this;
        }
        
        public Builder category(String category) {
            this.category = category;
            return this;
        }
        
        public Builder label(String label) {
            this.label = label;
            return this;
        }
        
        @Override
        public Session build() {
            return new Session(this);
        }
    }
    
}
