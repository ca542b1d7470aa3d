package com.talvidor.ticker.detailsub.viewmodel;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NetWorthHistoryListBean;
import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * One row of a fund's net worth history: the day's record.
 */
public class NetWorthItem extends ListItem {
    public NetWorthHistoryListBean data;

    public NetWorthItem(NetWorthHistoryListBean data) {
        this.data = data;
    }
}
