/*
 * Request body for the warrant list, filled by GetTickerWarrantsModel and serialized to JSON;
 * boxed fields stay null when no such sort or filter is chosen, while page index and size are
 * always set.
 */
package com.talvidor.ticker.detailsub.model.warrants;

import java.io.Serializable;

public class WarrantListRequest implements Serializable {
    public String order;
    public Integer direction;
    public String tickerId;
    public Integer secType;
    public Integer issuerId;
    public String endDate;

    public int pageIndex;  // 页码
    public int pageSize;   // 每页大小

    // filter
    public String itmOtm;
    public String gearing;
    public Integer listStatus;
    public String strikePrice;
    public String outstandingRatio;
    public String conversionRatio;
    public String premium;
    public String recoveryPrice;
    public String impliedVolatility;
}
