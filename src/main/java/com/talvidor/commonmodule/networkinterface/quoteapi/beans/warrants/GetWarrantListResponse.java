/*
 * One warrant list response: TickerQuote entries plus the rankType used, a direction defaulting to
 * 0 and a hasMore flag.
 */
package com.talvidor.commonmodule.networkinterface.quoteapi.beans.warrants;

import com.talvidor.core.framework.bean.TickerQuote;

import java.io.Serializable;
import java.util.List;

public class GetWarrantListResponse implements Serializable {
    public List<TickerQuote> data;
    public String rankType;
    public int direction = 0;
    public boolean hasMore;
}
