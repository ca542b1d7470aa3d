/*
 * Serializable record of one cash or share transfer, with its direction, source and times, all
 * held as strings.
 */
package com.talvidor.commonmodule.trade.model;

import java.io.Serializable;

public class TransferRecord implements Serializable {
    public String id;
    public String tickerId;
    public String symbol;
    public String serialId;
    public String quantity;
    public String createTime;
    public String updateTime;
    // CASH 现金
    // SEC  正股
    public String transferType;
    // IN
    // OUT
    public String transfer;
    // 子账户转账；其他渠道转账；
    public String source;
}
