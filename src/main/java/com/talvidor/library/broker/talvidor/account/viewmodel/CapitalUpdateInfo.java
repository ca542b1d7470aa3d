/*
 * Update time text plus currency id, passed to showUpdateInfo.
 */
package com.talvidor.library.broker.talvidor.account.viewmodel;

import java.io.Serializable;

public class CapitalUpdateInfo implements Serializable {
    public String updateTime;
    public int currencyId;
}
