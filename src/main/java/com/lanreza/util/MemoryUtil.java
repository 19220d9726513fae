/*
 * Reports the heap size class the system grants the app, using the large-heap figure when the
 * largeHeap flag is set, or -1 when either argument is null.
 */
package com.lanreza.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.pm.ApplicationInfo;

public class MemoryUtil {

    private MemoryUtil() {}

    public static int getMemoryClass(Application application, ActivityManager am) {
        if (application == null || am == null) {
            return -1;
        }
        boolean largeHeap = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
        int memoryClass = largeHeap ?
                am.getLargeMemoryClass() : am.getMemoryClass();
        return memoryClass;
    }
}
