package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;

/**
 * The fields of a push message's JSON ("fm_data") that its click report needs.
 */
public class FMData implements Serializable {
    public int type;
    public long messageId;
    public String messageTitle;
    public String batchId;
}
