package com.talvidor.library.trade.funds.talvidor.deposit.ira.confirm;

import java.io.Serializable;

/**
 * One key/value row of an IRA transfer confirm screen.
 */
public class ConfirmItem implements Serializable {

    public String key;

    public String value;

    public ConfirmItem(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
