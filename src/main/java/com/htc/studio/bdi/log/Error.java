/*
 * Holds one error record as a Wire protobuf message with four string fields: level, reason,
 * exception and stacktrace. A Builder gathers the values, and build() passes the builder to the
 * private constructor, which delegates to the public four-argument one. equals compares all four
 * fields, and hashCode caches their combined value in the inherited hashCode field.
 */
package com.htc.studio.bdi.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.STRING;

public final class Error extends Message {

    /**
     * No constructor assigns these defaults, so an absent field stays null.
     */
    public static final String DEFAULT_LEVEL = "";
    public static final String DEFAULT_REASON = "";
    public static final String DEFAULT_EXCEPTION = "";
    public static final String DEFAULT_STACKTRACE = "";

    @ProtoField(tag = 1, type = STRING)
    public final String level;

    @ProtoField(tag = 2, type = STRING)
    public final String reason;

    @ProtoField(tag = 3, type = STRING)
    public final String exception;

    @ProtoField(tag = 4, type = STRING)
    public final String stacktrace;

    /**
     * Reuses the public constructor's assignments, then hands the builder to the base class.
     */
    private Error(Builder builder) {
        this(builder.level, builder.reason, builder.exception, builder.stacktrace);
        setBuilder(builder);
    }

    public Error(String level, String reason, String exception, String stacktrace) {
        this.level = level;
        this.reason = reason;
        this.exception = exception;
        this.stacktrace = stacktrace;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) return true;
        if (!(obj instanceof Error)) return false;
        Error o = (Error) obj;
        // Compares in tag order and stops at the first field that differs.
        return equals(level, o.level)
                && equals(reason, o.reason)
                && equals(exception, o.exception)
                && equals(stacktrace, o.stacktrace);
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means empty, so a record whose four fields all hash to 0 (every
        // field null or "") is hashed again on each call, with the same result each time.
        int result = hashCode;
        if (result == 0) {
            result = level != null ? level.hashCode() : 0;
            result = result * 37 + (reason != null ? reason.hashCode() : 0);
            result = result * 37 + (exception != null ? exception.hashCode() : 0);
            result = result * 37 + (stacktrace != null ? stacktrace.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Error> {

        public String level;
        public String reason;
        public String exception;
        public String stacktrace;

        public Builder() {
        }

        /**
         * Copy constructor for editing an existing record. A null message leaves all four fields
         * null.
         */
        public Builder(Error message) {
            super(message);
            if (message == null) return;
            this.level = message.level;
            this.reason = message.reason;
            this.exception = message.exception;
            this.stacktrace = message.stacktrace;
        }

        public Builder level(String level) {
            this.level = level;
            return this;
        }

        public Builder reason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder exception(String exception) {
            this.exception = exception;
            return this;
        }

        public Builder stacktrace(String stacktrace) {
            this.stacktrace = stacktrace;
            return this;
        }

        @Override
        public Error build() {
            return new Error(this);
        }
    }
}
