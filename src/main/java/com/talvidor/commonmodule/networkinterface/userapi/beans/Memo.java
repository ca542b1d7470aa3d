package com.talvidor.commonmodule.networkinterface.userapi.beans;

import java.io.Serializable;
import java.util.Date;

/**
 * A note the user keeps on a ticker, as synced with the server. type is the account kind the note
 * belongs to.
 */
public class Memo implements Serializable {
    public Double tickerId;
    public String tickerName;
    public String symbol;
    public String content;
    public int type;
    public Date createTime;
    public Date updateTime;
}
