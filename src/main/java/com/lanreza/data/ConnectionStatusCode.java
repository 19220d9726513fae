/*
 * Result codes sent to observers through onFinished, each carrying a fixed int value.
 */
package com.lanreza.data;

public enum  ConnectionStatusCode {
    SUCCESS(0),
    DOC_NOT_FOUND(1),
    OTHER_ERROR(2);

    private final int value;

    ConnectionStatusCode(int value) {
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
     * Any unknown value maps to OTHER_ERROR; for example get(7) returns OTHER_ERROR.
     */
    public static ConnectionStatusCode get(int value) {
        for (ConnectionStatusCode category : ConnectionStatusCode.values()) {
            if (category.value == value) {
                return category;
            }
        }
        return OTHER_ERROR;
    }
}
