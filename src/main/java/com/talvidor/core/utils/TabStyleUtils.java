package com.talvidor.core.utils;

import com.talvidor.networkapi.logging.AppSettings;

/**
 * Which style the home screen's bottom tabs take: the plain one (icon and title) or the custom,
 * icon-only one whose icons follow the light or dark theme. The choice is kept in the app settings.
 */
public final class TabStyleUtils {
    private static final String KEY_CUSTOM_TAB_STYLE = "key_custom_tab_style";

    private TabStyleUtils() {
    }

    public static boolean isCustomTabStyle() {
        return AppSettings.getInstance().getBoolean(KEY_CUSTOM_TAB_STYLE, false);
    }

    /**
     * The custom style shows the tabs as icons only.
     */
    public static boolean isIconOnlyTab() {
        return isCustomTabStyle();
    }
}
