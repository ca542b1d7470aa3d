package com.talvidor.library.broker.common.home.view.state.active.overview.position.model;

import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * One group of rows under a position item: a single position, or an option combo whose first row
 * is the strategy title and the rest its legs. The sort values are those of the first row.
 */
public class PositionChildGroup {

    public List<PositionViewModel> datas;

    /**
     * The unrealized P/L the group sorts by: the combo's own total, else its only row's.
     */
    public String sortPlValue;

    /**
     * Live quote difference of the group, summed from its rows.
     */
    public BigDecimal priceDifference;

    public BigDecimal dayProfitLoss;

    public BigDecimal dayProfitLossRate;

    public BigDecimal dayRealProfitLoss;

    private PositionViewModel firstData() {
        if (CollectionUtils.isEmpty(datas)) return null;
        return datas.get(0);
    }

    public String getSortQuantity() {
        PositionViewModel data = firstData();
        return data == null ? null : data.quantity;
    }

    public String getSortPLRatio() {
        PositionViewModel data = firstData();
        return data == null ? null : data.getUnrealizedProfitLossRate();
    }

    public String getSortLastPrice() {
        PositionViewModel data = firstData();
        return data == null ? null : data.getLastPrice();
    }

    public String getSortCostPrice() {
        PositionViewModel data = firstData();
        return data == null ? null : data.costPrice;
    }

    /**
     * The earliest expiry date among the group's option rows, or null when none has one. Dates
     * compare as text, so they are in a sortable form such as "2024-06-21".
     */
    public String getMinOptionExpireDate() {
        if (CollectionUtils.isEmpty(datas)) return null;
        String min = null;
        for (PositionViewModel data : datas) {
            if (data == null || data.optionExpireDate == null || data.optionExpireDate.isEmpty()) continue;
            if (min == null || data.optionExpireDate.compareTo(min) < 0) {
                min = data.optionExpireDate;
            }
        }
        return min;
    }
}
