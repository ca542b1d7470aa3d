/*
 * Builds the "setting.list" action string with one parameter, resources_type, set to the given
 * type.
 */
package com.talvidor.accountmodule.settings.prefs;

import com.talvidor.commonmodule.navigation.ActionCollection;

import java.util.HashMap;
import java.util.Map;

public class SettingsListRequest {
    public static String fetchSettingsList(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("resources_type", type);
        return ActionCollection.buildAction("setting.list", (Map) params);
    }
}
