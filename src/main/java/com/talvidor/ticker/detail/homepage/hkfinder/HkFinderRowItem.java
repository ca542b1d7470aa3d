/*
 * Entry for the broker list, in one of two forms: a broker row carrying id, name and label, or a
 * price-level row with id -1000 that wraps an order row. In both constructors the last argument is
 * the value getRank returns, and the builder passes a background color there.
 */
package com.talvidor.ticker.detail.homepage.hkfinder;

import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

/**
 * HKFInder经纪列表item实体对象
 **/
public class HkFinderRowItem extends HkFinderBrokerEntry {
    private int rank;
    private TickerRealtimeViewModel.OrderRow detailRow;

    public HkFinderRowItem(int id, String nameStr, String raw, int rank) {
        super(id, nameStr, raw);
        this.rank = rank;
    }

    public HkFinderRowItem(TickerRealtimeViewModel.OrderRow detailRow, int rank, int rowColor) {
        super(-1000, "", "");
        this.detailRow = detailRow;
        // Writes the level position into the passed OrderRow object itself.
        this.detailRow.rank = rank;
        this.rank = rowColor;
    }

    public TickerRealtimeViewModel.OrderRow getDetailRow() {
        return detailRow;
    }

    public int getRank() {
        return rank;
    }

}
