/*
 * Lists external account kinds, each with a wire integer and a label returned by toBDIString;
 * toString returns the integer as text, and get maps an integer back to a constant.
 */
package com.valdato.data.api.model.user;

public enum ExternalType {
    GUEST(0, "Guest"),
    /**
     * Code 1 maps to UNKNOWN, while code 0 is GUEST; get also falls back to UNKNOWN for unmatched
     * codes such as 10.
     */
    UNKNOWN(1, "Unkown"),
    DROPBOX(2, "Dropbox"),
    FACEBOOK(3, "Facebook"),
    FLICKR(4, "Flickr"),
    GPLUS(5, "Gplus"),
    GDRIVE(6, "Gdrive"),
    MAIL(7, "Mail"),
    PHONE(8, "Phone"),
    DEVICE(9, "Device");

    private final int value;
    private final String bdiString;

    private ExternalType(final int value, final String bdiString) {
        this.value = value;
        this.bdiString = bdiString;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }

    public int getIntValue() {
        return value;
    }

    public static ExternalType get(final int value) {
        for (ExternalType type : ExternalType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public String toBDIString() {
        return this.bdiString;
    }

}
