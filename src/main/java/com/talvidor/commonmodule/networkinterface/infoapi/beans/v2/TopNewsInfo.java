package com.talvidor.commonmodule.networkinterface.infoapi.beans.v2;

import java.io.Serializable;
import java.util.List;

/**
 * The top news list: the news items in order.
 */
public class TopNewsInfo implements Serializable {
    public List<TickerNewsInfo> news;
}
