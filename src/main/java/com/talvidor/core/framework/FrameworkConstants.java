/*
 * Holds shared constants in nested classes: a device id fetched once when DeviceProps is first
 * loaded, a list filled with four tab ids at class load, and a status test.
 */
package com.talvidor.core.framework;

import com.talvidor.core.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 框架中的常量
 */

public class FrameworkConstants {

    public static class DeviceProps {
        public final static String deviceId = DeviceUtils.getDeviceId();

    }

    public static class TabIds {

        public static final List<String> tabIds = new ArrayList<>();

        static {
            tabIds.add("4");
            tabIds.add("5");
            tabIds.add("6");
            tabIds.add("7");
        }
    }

    public static class StatusCheck {
        public static class StatusCode {
            public static boolean isSpecialStatus(int status) {
                // True only for the status codes 2 and 5.
                return status == 2 || status == 5;
            }
        }
    }

}
