package com.htc.studio.software.BDILogger;

import com.htc.studio.bdi.log.Attribute;
import com.htc.studio.bdi.log.BDIPayload;
import com.htc.studio.bdi.log.Event;

import java.util.ArrayList;

/**
 * Build the {@link BDILog}.
 */
@SuppressWarnings("unused")
public class BDILogBuilder {

    private BDIPayload.Builder mPayload = null;

    private final int MAX_EXPERIMENT_COUNT = 10;
    private final int MAX_DATA_COUNT = 64;
    private final int MAX_ATTRIBUTE_COUNT = 64;

    /**
     * Private, so a builder comes only from createEvent or createError and always starts with an
     * event or an error payload.
     */
    private BDILogBuilder() {
        mPayload = new BDIPayload.Builder();
    }

    /**
     * Builds the log; returns null if the serialized payload exceeds 10240 bytes.
     */
    public BDILog build() {
        Log.dDebug("BDILogBuilder.build()");
        BDILog bdiLog = null;
        // Size is measured on a fresh build of the payload; a log of exactly 10240 bytes still
        // passes. If Log.throwException returns, build returns null.
        if (10240 < mPayload.build().getSerializedSize()) {
            Log.throwException("This BDILog is too large to send. "
                    + "Please make it smaller. "
                    + "BDILog size limitation is " + 10240
                    + " bytes. Current log size="
                    + mPayload.build().getSerializedSize() + " bytes");
        } else {
            bdiLog = new BDILog(mPayload);
        }
        return bdiLog;
    }

    /**
     * Creates a builder for an "Event" BDILog.
     *
     * @param category Event category.
     * @param action   Event action.
     * @param label    Event label. This parameter can be null if not used.
     * @param value    Event value. This parameter can be null if not used.
     * @return Builder with event information.
     */
    public static BDILogBuilder createEvent(String category, String action, String label, Long value) {
        Log.dDebug("BDILogBuilder.createEvent(), " + category + "," + action + "," + label + ", value=" + value);
        BDILogBuilder builder = new BDILogBuilder();
        // No X, Y or Z values are passed, so only category, action, label and value can be set
        // here.
        builder.addEventPayload(category, action, label, value, null, null, null);

        return builder;
    }

    /**
     * Creates a builder for an "Error" BDILog.
     *
     * @param level     Error level.
     * @param reason    Brief description of the error. This parameter can be null if not used.
     * @param exception Exception type. This parameter can be null if not used.
     * @param stack     Full description of the error. This parameter can be null if not used.
     * @return Builder with error information.
     */
    public static BDILogBuilder createError(String level, String reason, String exception, String stack) {
        Log.dDebug("BDILogBuilder.createError(), level=" + level + ", reason=" + reason +
                ", exception=" + exception + ", stacktrack=" + stack);
        BDILogBuilder builder = new BDILogBuilder();
        builder.addErrorPayload(level, reason, exception, stack);

        return builder;
    }

    /**
     * Category and action are required. Every other field is set only when non-null, so absent
     * ones stay unset in the event.
     */
    private void addEventPayload(String category, String action, String label, Long value,
                                 Double valueX, Double valueY, Double valueZ) {
        Event.Builder eventBuilder = new Event.Builder();
        if (category != null) {
            eventBuilder.category(category);
        } else {
            Log.throwException("Error: addEventPayload(). category can't be null.");
        }

        if (action != null) {
            eventBuilder.action(action);
        } else {
            Log.throwException("Error: addEventPayload(). action can't be null.");
        }

        if (label != null) {
            eventBuilder.label(label);
        }

        if (value != null) {
            eventBuilder.value(value);
        }

        if (valueX != null) {
            eventBuilder.valuex(valueX);
        }

        if (valueY != null) {
            eventBuilder.valuey(valueY);
        }

        if (valueZ != null) {
            eventBuilder.valuez(valueZ);
        }

        mPayload.event(eventBuilder.build());
    }

    /**
     * Only level is required; reason, exception and stack are set only when non-null.
     */
    private void addErrorPayload(String level, String reason, String exception, String stack) {
        com.htc.studio.bdi.log.Error.Builder errorBuilder = new com.htc.studio.bdi.log.Error.Builder();
        if (level != null) {
            errorBuilder.level(level);
        } else {
            Log.throwException("Error: addErrorPayload(). level can't be null.");
        }

        if (reason != null) {
            errorBuilder.reason(reason);
        }

        if (exception != null) {
            errorBuilder.exception(exception);
        }

        if (stack != null) {
            errorBuilder.stacktrace(stack);
        }

        mPayload.error(errorBuilder.build());
    }

    /**
     * Additional information for the BDILog. Optional.
     * A BDILog holds at most 64 Attribute entries.
     *
     * @param label Attribute label. This can be null.
     * @param extra Attribute extra information. This can be null.
     * @return This builder.
     */
    public BDILogBuilder addAttribute(String label, String extra) {
        Attribute.Builder builder = new Attribute.Builder();
        if (label != null) {
            builder.label(label);
        }

        if (extra != null) {
            builder.extra(extra);
        }

        // The list is created on first use, so a log without attributes keeps attr null.
        if (mPayload.attr == null) {
            mPayload.attr(new ArrayList<Attribute>());
        }

        // The first 64 attributes are kept; the 65th and later go to Log.throwException instead.
        if (mPayload.attr.size() < MAX_ATTRIBUTE_COUNT) {
            mPayload.attr.add(builder.build());
        } else {
            Log.throwException("Error: add too many Attributes!! The max count of Attribute is "
                    + MAX_ATTRIBUTE_COUNT);
        }
        return this;
    }

    /**
     * Overwrites any earlier timing; the last call wins.
     */
    public BDILogBuilder addTiming(long timing) {
        mPayload.timing = timing;
        return this;
    }
}
