package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;
import java.util.Map;

/**
 * The user's automatic alert setting: whether alerts are set up by themselves for the tickers the
 * user follows.
 */
public class AlertConfigBean implements Serializable {
    public boolean autoRemind;
    public Data data;

    /**
     * The alert switches by key, e.g. "alerts.auto.enable".
     */
    public static class Data implements Serializable {
        public Map<String, Boolean> switchers;
    }
}
