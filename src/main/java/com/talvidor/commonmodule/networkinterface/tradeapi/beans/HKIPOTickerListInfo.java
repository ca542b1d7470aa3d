/*
 * One HK IPO ticker open for subscription. The flags are boxed Booleans that may be null, so check
 * them before unboxing.
 */
package com.talvidor.commonmodule.networkinterface.tradeapi.beans;

import java.io.Serializable;

public class HKIPOTickerListInfo implements Serializable {

    public String orderId;          // 申购单号，代表已经有申购单
    public Boolean enableTrade;     // 是否可以交易
    public Boolean enableMargin;    // 是否可以保证金融资

    public SimpleTickerInfo simpleTickerInfo;
    public String tickerId;
}
