/*
 * Groups one account's profit view into a single Serializable object: the cumulative net-value
 * trend, the asset-composition breakdown and a list of daily yield points.
 */
package com.talvidor.library.broker.talvidor.profit.profitv6.cumulative;

import com.talvidor.library.broker.talvidor.profit.profitv6.allocationPL.bean.AllocationPLBean;
import com.talvidor.library.tradenetwork.bean.DailyYield;

import java.io.Serializable;
import java.util.List;

public class AccountProfitBean implements Serializable {

    /**
     * 净值
     */
    public CumulativePLBean accountTrend;
    /**
     * 资产构成
     */
    public AllocationPLBean constitute;

    public List<DailyYield> yieldRateTrend;
}
