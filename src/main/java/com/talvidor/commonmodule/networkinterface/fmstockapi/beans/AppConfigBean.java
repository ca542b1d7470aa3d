package com.talvidor.commonmodule.networkinterface.fmstockapi.beans;

import java.io.Serializable;
import java.util.Map;

/**
 * The app's start-up config: feature info, the user's account regions and the key/value configs
 * that AppConfigManager serves.
 */
public class AppConfigBean implements Serializable {
    public Info info;
    public UserRegionInfo regions;
    public Map<String, String> configs;

    /**
     * discovery above 0 shows the discovery tab.
     */
    public static class Info implements Serializable {
        public int discovery;
    }
}
