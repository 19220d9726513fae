/*
 * Maps notification services to fixed integer codes; toString gives the code as text, and get
 * turns a code back into a constant.
 */
package com.valdato.data.api.model.notification;

public enum NotificationType {
    UNKNOWN(0),
    GCM(1),
    BAIDU(2),
    APNS(3);

    private final int value;

    private NotificationType(final int value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }

    public int getIntValue() {
        return value;
    }

    /**
     * Linear scan over the constants; an unmatched code such as 7 yields UNKNOWN rather than an
     * exception.
     */
    public static NotificationType get(final int value) {
        for (NotificationType type : NotificationType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }

}
