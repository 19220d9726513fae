/*
 * Starts an activity by class from a context with an explicit intent; cannot be instantiated.
 */
package com.valdato.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class Activities {

    public static void start(Context context, Class<? extends Activity> activity) {
        context.startActivity(new Intent(context, activity));
    }

    private Activities() {
    }
}
