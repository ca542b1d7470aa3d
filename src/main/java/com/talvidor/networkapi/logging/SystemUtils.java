package com.talvidor.networkapi.logging;

public final class SystemUtils {

    private static final String KEY_DEVICE_ID = "system_device_id";

    private SystemUtils() {
    }

    /**
     * An id made once for this installation and kept in AppSettings.
     */
    public static synchronized String getDeviceId() {
        String id = AppSettings.getInstance().getString(KEY_DEVICE_ID);
        if (CollectionUtils.isEmpty(id)) {
            id = ClientIdGenerator.getId();
            AppSettings.getInstance().putString(KEY_DEVICE_ID, id);
        }
        return id;
    }
}
