/*
 * Builds display data for an option's order book from a TickerOptionBean. The constructor extracts
 * the ask and bid levels through the overridable extractAsks and extractBids, then turns each side
 * into DepthItem rows tagged -1 for asks and 1 for bids. If either list is non-null, it reads
 * preClose, computes the bid share of top-level volume, formats the two percentages, and may pad
 * the rows with a "--" placeholder.
 */
package com.talvidor.library.broker.talvidor.option.viewmodel;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.commonmodule.views.depth.DepthItem;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class TickerOptionViewModel {
    /**
     * Bid volume over ask plus bid volume at the first level, from 0 to 1, or -1 when it cannot be
     * computed; it stays 0 when both lists are null.
     */
    public double ratio = 0;
    public String bidPercent;
    public String askPercent;
    public List<TickerQuote.DepthLevel> bids;
    public List<TickerQuote.DepthLevel> asks;
    public List<DepthItem> askItems;
    public List<DepthItem> bidItems;
    public boolean hasQuotes = false;
    public Double preClose;


    public TickerOptionViewModel(TickerOptionBean tickerOptionBean) {
        List<TickerQuote.DepthLevel> askList = extractAsks(tickerOptionBean);
        List<TickerQuote.DepthLevel> bidList = extractBids(tickerOptionBean);
        this.bids = bidList;
        this.asks = askList;
        this.askItems = toItems(askList, -1);
        this.bidItems = toItems(bidList, 1);
        // With both lists null, preClose and both percentages stay null.
        if (askList != null || bidList != null) {
            this.preClose = ChartValueParser.parseDouble(tickerOptionBean.getPreClose());
            /*use first ask and fist bid */
            double ratio = computeAskRatio(askList, bidList);
            this.ratio = ratio;
            // A ratio of -1 leaves both percentages null.
            if (ratio >= 0) {
                // bidPercent is formatted from ratio and askPercent from its complement: 0.7 gives
                // bid 70% and ask 30%.
                this.askPercent = formatPercent(1d - ratio);
                this.bidPercent = formatPercent(ratio);
            }
            // Padding needs a non-null ask list and at least one non-empty side. For example, no
            // asks and two bids give askItems one "--" row, while a null ask list pads nothing.
            if (askList != null && (!askList.isEmpty() || (bidList != null && !bidList.isEmpty()))) {
                padItems(this.askItems, 1);
                padItems(this.bidItems, 1);
            }
        }
    }

    private String formatPercent(double ratio) {
        return NumberUtils.formatPercent(ratio);
    }

    /**
     * 子类可以重写这个，获取ask list
     */
    public List<TickerQuote.DepthLevel> extractAsks(TickerOptionBean tickerOptionBean) {
        return tickerOptionBean.getAskList();
    }

    /**
     * 子类可以重写这个，获取bid list
     */
    public List<TickerQuote.DepthLevel> extractBids(TickerOptionBean tickerOptionBean) {
        return tickerOptionBean.getBidList();
    }

    /*将list填充至准备显示的个数. target:准备显示的个数*/
    private void padItems(List<DepthItem> items, int target) {
        int size = items.size();
        if (size >= target) {
            return;
        }
        for (int i = 0; i < target - size; i++) {
            DepthItem depthItem = new DepthItem();
            depthItem.displayPrice = "--";
            depthItem.displayVolume = "--";
            items.add(depthItem);
        }
    }

    /**
     * Returns the bid share of first-level volume: ask 300 and bid 700 give 700/1000 = 0.7. Only
     * asks, or only an ask volume, give 0; only bids, or only a bid volume, give 1. Both empty,
     * both volumes null, a zero sum or an unparsable volume give -1.
     */
    private double computeAskRatio(List<TickerQuote.DepthLevel> askList, List<TickerQuote.DepthLevel> bidList) {
        if (CollectionUtils.isEmpty(askList) && CollectionUtils.isEmpty(bidList)) {
            return -1;
        }
        if (CollectionUtils.isEmpty(askList)) {
            return 1;
        }
        if (CollectionUtils.isEmpty(bidList)) {
            return 0;
        }
        String askVolumeStr = askList.get(0).getVolume();
        String bidVolumeStr = bidList.get(0).getVolume();

        if (askVolumeStr == null && bidVolumeStr == null) {
            return -1.0;
        } else if (askVolumeStr != null && bidVolumeStr == null) {
            return 0;
        } else if (askVolumeStr == null && bidVolumeStr != null) {
            return 1;
        }

        try {
            double askVolume = Double.parseDouble(askVolumeStr);
            double bidVolume = Double.parseDouble(bidVolumeStr);

            if (askVolume + bidVolume == 0) {
                return -1;
            }
            return bidVolume / (askVolume + bidVolume);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * A null list gives an empty list. Null levels are skipped, but index keeps each level's
     * position, so [L0, null, L2] gives rows with index 0 and 2. ratio marks the side on each row,
     * and the volume text defaults to "--" through formatWithDefault.
     */
    public static List<DepthItem> toItems(List<TickerQuote.DepthLevel> levels, float ratio) {
        List<DepthItem> res = new ArrayList<>();
        if (levels == null) {
            return res;
        }
        for (int i = 0; i < levels.size(); i++) {
            TickerQuote.DepthLevel bid = levels.get(i);
            if (bid == null) {
                continue;
            }
            DepthItem depthItem = new DepthItem();
            depthItem.displayPrice = NumberUtils.formatNumber(bid.getPrice());
            depthItem.ratio = ratio;
            depthItem.index = i;
            depthItem.price = bid.getPrice();
            depthItem.displayVolume = NumberUtils.formatWithDefault(bid.getVolume(), "--", 1);
            depthItem.volume = bid.getVolume();
            depthItem.quoteEx = bid.getQuoteEx();
            res.add(depthItem);
        }
        return res;
    }

}
