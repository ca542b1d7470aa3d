/*
 * Response bean with int status and popup fields, a nullable Long start and end time, and a
 * message.
 */
package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

public class Lv2FreeStatusResponse implements Serializable {
    public int status;
    public Long startTime;
    public Long endTime;
    public int receiveLv2;
    public String cycleMessage;
    public int tickerExpirePop;
    public int loginPop;
}
