package com.talvidor.commonmodule.networkinterface.quoteapi.beans;

import java.io.Serializable;

/**
 * The newest news of a watched ticker, for the unread news hint.
 */
public class TickerNewsRemidItemBean implements Serializable {
    public String tickerId;
    public String newsId;
}
