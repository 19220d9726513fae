/*
 * Immutable Wire message for one log record: two strings, a 64-bit timestamp, a byte-string
 * attachment and a text field, built directly or through its Builder. Equality compares the five
 * fields and the hash is computed once and cached.
 */
package com.htc.studio.pomelo.log;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import okio.ByteString;

/**
 * One log record of an envelope: the serialized BDI payload as attachment, or text data.
 */
public final class LogPayload extends Message {

    @ProtoField(tag = 1, type = Datatype.STRING)
    public final String app_id;

    @ProtoField(tag = 2, type = Datatype.STRING)
    public final String category;

    /**
     * INT64 is a varint on the wire, so a negative timestamp takes ten bytes.
     */
    @ProtoField(tag = 3, type = Datatype.INT64)
    public final Long timestamp;

    /**
     * BYTES is held as an okio ByteString, which is immutable and compares and hashes by content,
     * so two payloads with equal bytes are equal.
     */
    @ProtoField(tag = 4, type = Datatype.BYTES)
    public final ByteString attachment;

    @ProtoField(tag = 5, type = Datatype.STRING)
    public final String data;

    public LogPayload(String app_id, String category, Long timestamp, ByteString attachment, String data) {
        this.app_id = app_id;
        this.category = category;
        this.timestamp = timestamp;
        this.attachment = attachment;
        this.data = data;
    }

    private LogPayload(Builder builder) {
        this(builder.app_id, builder.category, builder.timestamp, builder.attachment, builder.data);
        // Hands the builder to the Message base once the fields are copied.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LogPayload)) return false;
        LogPayload o = (LogPayload) other;
        return equals(app_id, o.app_id)
                && equals(category, o.category)
                && equals(timestamp, o.timestamp)
                && equals(attachment, o.attachment)
                && equals(data, o.data);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = (app_id != null ? app_id.hashCode() : 0);
            result = result * 37 + (category != null ? category.hashCode() : 0);
            // Long.hashCode folds the high and low 32 bits together, so two timestamps can share a
            // hash; equals still tells them apart.
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (attachment != null ? attachment.hashCode() : 0);
            result = result * 37 + (data != null ? data.hashCode() : 0);
            // The cache is kept only for a non-zero result.
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<LogPayload> {

        public String app_id;
        public String category;
        public Long timestamp;
        public ByteString attachment;
        public String data;

        public Builder() {
        }

        public Builder(LogPayload message) {
            super(message);
            // A null message gives an empty builder.
            if (message == null) return;
            this.app_id = message.app_id;
            this.category = message.category;
            this.timestamp = message.timestamp;
            // Builder and message then refer to the same ByteString, which cannot be changed.
            this.attachment = message.attachment;
            this.data = message.data;
        }

        public Builder app_id(String app_id) {
            this.app_id = app_id;
            return this;
        }

        public Builder category(String category) {
            this.category = category;
            return this;
        }

        public Builder timestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder attachment(ByteString attachment) {
            this.attachment = attachment;
            return this;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        @Override
        public LogPayload build() {
            // Unset fields stay null in the built message.
            return new LogPayload(this);
        }
    }
}
