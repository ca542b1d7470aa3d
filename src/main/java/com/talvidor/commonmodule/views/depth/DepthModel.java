/*
 * Turns a TickerQuote into bid/ask rows ready for display, plus summary values for a depth view.
 * The constructor does all the work in a fixed order. It parses the book sizes, then builds rows
 * from the lists returned by the overridable extract methods. Next it derives the bid share of
 * first-level volume and its percent texts, and finally pads both row lists up to bookSize,
 * returning early when data is missing.
 */
package com.talvidor.commonmodule.views.depth;

import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.bean.TickerQuote.DepthLevel;
import com.talvidor.financechats.util.ChartValueParser;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class DepthModel {
    /**
     * Number of bid/ask levels to display
     */
    public int bookSize = 1;
    /**
     * Starts at 1, so the constructor's nativeSize <= 1 check always passes and the value always
     * comes from the quote.
     */
    public int nativeSize = 1;
    /**
     * Set to the result of computeBidRatio, which is -1 when no share can be computed; stays 0
     * when the constructor returns before that step.
     */
    public double ratio = 0;

    public String quoteInfo;
    public String bidRatioText;
    public String askRatioText;

    public List<DepthLevel> askList;
    public List<DepthLevel> bidList;

    public ArrayList<DepthItem> askRows;
    public ArrayList<DepthItem> bidRows;
    
    public boolean initialized = false;

    /**
     * 参考价格
     */
    public Double preClose;

    private String formatPercent(double value) {
        return NumberUtils.toPercentString(value);
    }

    /**
     * Any failure, including a null or non-numeric size, yields 0, and a bookSize of 0 makes the
     * constructor skip the ratio and the padding.
     */
    public int parseBookSize(TickerQuote tickerQuote) {
        try {
            return Integer.parseInt(tickerQuote.getBaSize());
        } catch (Exception ignored) {
            return 0;
        }
    }

    public int parseNativeSize(TickerQuote tickerQuote) {
        try {
            return Integer.parseInt(tickerQuote.getNtvSize());
        } catch (Exception ignored) {
            return 0;
        }
    }

    public List<DepthLevel> extractAskList(TickerQuote tickerQuote) {
        return tickerQuote.getAskList();
    }

    public List<DepthLevel> extractBidList(TickerQuote tickerQuote) {
        return tickerQuote.getBidList();
    }

    /**
     * Joins as "maker (address)", so "A" and "B" give "A (B)". Without an address it returns the
     * maker alone, and without a maker it returns null.
     */
    public static String joinQuoteInfo(String quoteMaker, String quoteMakerAddress) {
        if (quoteMaker != null) {
            if (quoteMakerAddress == null) {
                return quoteMaker;
            } else {
                return quoteMaker + " " + "(" + quoteMakerAddress + ")";
            }
        } else {
            return null;
        }
    }

    private void padRows(ArrayList<DepthItem> list, int bookSize) {
        int cnt = list.size();
        // Only grows the list; rows beyond bookSize are kept. With 3 rows and bookSize 5, two rows
        // with empty display strings are appended.
        if (cnt >= bookSize) return;
        for (int i = 0; i < bookSize - cnt; ++i) {
            DepthItem item = new DepthItem();
            item.displayPrice = "";
            item.displayVolume = "";
            list.add(item);
        }
    }


    public DepthModel(TickerQuote tickerQuote, boolean isTotalBid) {
        bookSize = parseBookSize(tickerQuote);
        if (nativeSize <= 1) {
            nativeSize = parseNativeSize(tickerQuote);
        }

        quoteInfo = DepthModel.joinQuoteInfo(tickerQuote.getQuoteMaker(), tickerQuote.getQuoteMakerAddress());

        // These calls go through overridable methods, so a subclass such as AggregatedDepthModel
        // chooses the source lists; they run before any subclass field initializer.
        List<DepthLevel> askList = extractAskList(tickerQuote);
        List<DepthLevel> bidList = extractBidList(tickerQuote);

        this.bidList = bidList;
        this.askList = askList;

        // Asks get ratio -1 and bids get 1, which marks each row's side; a null list gives an
        // empty row list.
        askRows = DepthModel.buildRows(askList, -1, isTotalBid);
        bidRows = DepthModel.buildRows(bidList, 1, isTotalBid);

        if (askList == null && bidList == null) {
            return;
        }

        preClose = ChartValueParser.toDouble(tickerQuote.getPreClose());

        if (bookSize == 0) {
            return;
        }

        ratio = computeBidRatio(askList, bidList);
        if (ratio >= 0) {
            bidRatioText = formatPercent(ratio);
            askRatioText = formatPercent(1 - ratio);
        }

        // Because && binds tighter than ||, this returns when the ask list is null, or when both
        // lists are empty.
        if (askList == null || askList.isEmpty() && (bidList == null || bidList.isEmpty())) {
            return;
        }

        padRows(askRows, bookSize);
        padRows(bidRows, bookSize);
    }

    /**
     * Example: ask volume "300" and bid volume "100" give 100 / 400 = 0.25, so the texts are
     * formatPercent(0.25) for bids and formatPercent(0.75) for asks. It returns 1 when only the
     * bid side has data and 0 when only the ask side has data, checked first on the lists and then
     * on the first-level volume strings. It returns -1 when neither side has data, when a volume
     * fails to parse, or when the volumes sum to 0.
     */
    private double computeBidRatio(List<DepthLevel> askList, List<DepthLevel> bidList) {
        if (CollectionUtils.isEmpty(askList) && CollectionUtils.isEmpty(bidList)) {
            return -1;
        }
        if (CollectionUtils.isEmpty(askList)) {
            return 1;
        }
        if (CollectionUtils.isEmpty(bidList)) {
            return 0;
        }
        String a0vol = askList.get(0).getVolume();
        String b0vol = bidList.get(0).getVolume();
        if (a0vol == null && b0vol == null) {
            return -1;
        }
        if (a0vol != null && b0vol == null) {
            return 0;
        }
        if (a0vol == null) {
            return 1;
        }
        Double bv;
        Double av;
        try {
            av = Double.parseDouble(a0vol);
            bv = Double.parseDouble(b0vol);
            if (av + bv == 0) {
                return -1;
            }
        } catch (NumberFormatException ignored) {
            return -1;
        }
        return bv / (av + bv);
    }

    public static ArrayList<DepthItem> buildRows(List<DepthLevel> levels, float ratio, boolean isTotalBid) {
        ArrayList<DepthItem> rows = new ArrayList<>();
        if(levels == null){
            return rows;
        }
        for (int i = 0; i < levels.size(); ++i) {
            DepthLevel item = levels.get(i);
            DepthItem row = new DepthItem();
            row.displayPrice = NumberUtils.formatValue((Object) item.getPrice());
            row.ratio = ratio;
            row.index = i;
            row.price = item.getPrice();
            // On the total-bid view, volumes above 100000 use formatVolume; every other volume,
            // including a non-numeric one, uses formatValue.
            if (isTotalBid && NumberUtils.isNumeric((Object) item.getVolume()) && Double.parseDouble(item.getVolume()) > 100000) {
                row.displayVolume = NumberUtils.formatVolume(item.getVolume());
            } else {
                row.displayVolume = NumberUtils.formatValue((Object) item.getVolume());
            }
            row.volume = item.getVolume();
            row.quoteEx = item.getQuoteEx();
            row.bkCount = item.getBkCount();
            rows.add(row);
        }
        return rows;
    }
}
