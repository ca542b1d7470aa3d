/*
 * Trading window strings, with a regular start and end pair and a GTC pair, given in the server's
 * time zone.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class TradeTimeInfo implements Serializable {
    //真实的服务器的时区
    public String timeZone;

    public String startTime;
    public String endTime;

    public String gtcStartTime;
    public String gtcEndTime;


}
