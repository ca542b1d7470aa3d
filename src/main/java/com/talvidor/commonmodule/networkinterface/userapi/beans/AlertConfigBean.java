package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * The user's automatic alert setting: whether alerts are set up by themselves for the tickers the
 * user follows.
 */
public class AlertConfigBean implements Serializable {
    public boolean autoRemind;
}
