/*
 * IPO subscription details for one stock: price range, deadlines, fees, warrant data, document
 * links and order state. Partner-account status is held in two flags. The source field decides
 * which flag isOpenIpoAccount reads and which flags updateOpenIpoAccountStatus writes.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;

public class IpoStockInfo implements Serializable {
    public String lastPrice;
    public boolean orderStatus;// 挂单状态
    public String listDate; // 上市日期
    public boolean applyDeadline; // 是否已结束申购
    public String issueUpLimit; // 申购价格区间上限
    public String issueDownLimit;//申购价格区间下限

    public String issueShares;
    public String prospectus; // 招股书链接
    public String purchaseEndDate;// 申购截至时间
    public String showPriceType;
    public String availableAmount;
    public String orderId; // 挂单id
    public String minAmount;
    public String charge;
    public String currency;// 货币名称
    /**
     * Stored as an int; only the value 1 makes isIncludeWarrant return true, so 0, 2 or any other
     * value counts as no warrant.
     */
    public int includeWarrant; // 1 表示包含权证
    public WarrantInfo warrantInfo;
    public int freezePeriod;
    public String offeringType;//  发售方式
    public String method;// 申购方式
    public String freezePeriodHint;

    public String uplistingFlag;
    public String source;
    public String fwProspectusLink;
    public String link5130;
    public String link5131;

    public boolean openTalvidorPartnerUser;
    public boolean openPartnerUser;

    public boolean focusStatus;

    /**
     * A source of "TalvidorIPO" reads openTalvidorPartnerUser. Any other source, including null, reads
     * openPartnerUser.
     */
    public boolean isOpenIpoAccount() {
        if ("TalvidorIPO".equals(source)) {
            return openTalvidorPartnerUser;
        } else {
            return openPartnerUser;
        }
    }

    public boolean isIncludeWarrant() {
        return includeWarrant == 1;
    }

    public boolean availableToOrder; // 是否可下单

    /**
     * For source "TalvidorIPO" both flags are set. For any other source, including null, only
     * openPartnerUser changes, and that is the flag isOpenIpoAccount reads in that case.
     */
    public void updateOpenIpoAccountStatus(boolean status) {
        if ("TalvidorIPO".equals(source)) {
            openTalvidorPartnerUser = status;
        }

        openPartnerUser = status;
    }
}
