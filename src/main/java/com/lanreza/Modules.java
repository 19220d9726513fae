/*
 * Builds the module array, holding one ReefsModule created with the given app.
 */
package com.lanreza;

import com.valdato.ReefsApp;
import com.valdato.ReefsModule;

public class Modules {

    public static Object[] list(ReefsApp app) {
        return new Object[]{
                new ReefsModule(app)
        };
    }

    private Modules() {
    }

}
