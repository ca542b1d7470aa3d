/*
 * One notice setting returned by queryHKNoticeSetting: a type and its boolean status.
 */
package com.talvidor.commonmodule.networkinterface.tradeapi.beans;

import java.io.Serializable;

public class HKNoticeResponse implements Serializable {
    public String type;
    public boolean status;
}
