/*
 * Labels device form factors; each constant carries a display name that getName returns unchanged.
 */
package com.valdato.data.api.model;

public enum DeviceType {
    UNKNOWN("Unknown"),
    PHONE("Phone"),
    TABLET("Tablet"),
    PHABLET("Phablet");

    private final String name;

    private DeviceType(String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

}
