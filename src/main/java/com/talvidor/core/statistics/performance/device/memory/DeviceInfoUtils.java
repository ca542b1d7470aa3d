package com.talvidor.core.statistics.performance.device.memory;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory figures of the device, for performance logs.
 */
public final class DeviceInfoUtils {

    private DeviceInfoUtils() {
    }

    /**
     * The memory the system has free, in megabytes; -1 when it cannot be read.
     */
    public static long getFreeMemory(Context context) {
        if (context == null) {
            return -1;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return -1;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.availMem / (1024 * 1024);
    }
}
