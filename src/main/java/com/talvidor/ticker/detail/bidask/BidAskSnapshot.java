/*
 * Turns one quote source, polled or pushed, into two OrderRow lists for the bid and ask sides,
 * with formatted price and volume, a band alpha and a background color for each row. convert walks
 * the levels in order and starts a new band each time the price changes. Once it meets the side's
 * own marker (LD on bids, LU on asks), every later row gets the zx015 background and
 * OVERLOAD_MODEL. Exchange labels come from getShowExchange, which builds a static sip-to-code map
 * from app config on first use. A null quote leaves both lists null and isPushData false.
 */
package com.talvidor.ticker.detail.bidask;

import com.talvidor.commonmodule.config.AppConfigManager;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.InsideQuote;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.bean.BboLevel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.core.utils.DensityUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.financechats.util.NumberFormatUtils;
import com.talvidor.resource.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Bid and ask rows built from either a polled InsideQuote or a pushed TickerQuote; isPushData records
 * which source was used.
 */
public class BidAskSnapshot implements Serializable {
    /**
     * Compared with each level's quoteEx by exact, case-sensitive equality.
     */
    public static final String LU = "LU";
    public static final String LD = "LD";


    /**
     * Null only when the constructor got a null quote; otherwise convert always supplies a list,
     * which may be empty.
     */
    public ArrayList<TickerRealtimeViewModel.OrderRow> bidList;
    public ArrayList<TickerRealtimeViewModel.OrderRow> askList;
    public boolean isPushData;


    /**
     * Stored in OrderRow.bboModel: LD_LU_MODEL for an LD or LU row itself, OVERLOAD_MODEL for rows
     * after the side's own marker. Ordinary rows do not set it.
     */
    public static final int LD_LU_MODEL = 1;// 掛單簿 LD LU
    public static final int OVERLOAD_MODEL = 2;


    public BidAskSnapshot(InsideQuote quote) {
        if (quote == null) {
            return;
        }
        bidList = convert(quote.getBids(), true);
        askList = convert(quote.getAsks(), false);
        isPushData = false;

    }

    public BidAskSnapshot(TickerQuote quote) {
        if (quote == null) {
            return;
        }
        bidList = convert(quote.getBboBidList(), true);
        askList = convert(quote.getBboAskList(), false);
        isPushData = true;
    }

    /**
     * Keeps source order and makes one OrderRow per level. The bidList flag picks the side color
     * and which marker turns on covering; a null source gives an empty list. Colors are resolved
     * against the application's current context.
     */
    public static ArrayList<TickerRealtimeViewModel.OrderRow> convert(List<? extends TickerQuote.DepthLevel> source, boolean bidList) {
        ArrayList<TickerRealtimeViewModel.OrderRow> target = new ArrayList<>();
        boolean isDarkMode = ThemeUtils.isDarkThemeActive();
        if (source == null) {
            return target;
        }
        // Band counter that grows whenever a level's price differs from the previous one. Example:
        // prices 10, 10, 9.9, 9.8 give bands 0, 0, 1, 2, so alphas 0.16, 0.16, then 0.08 (0.1 in
        // dark mode), then 0.16.
        int lastIndex = 0;
        // once the limit row of this side has been seen, all following rows are covered
        boolean isCoverBg = false;
        String lastKey = null;
        for (int i = 0; i < source.size(); i++) {

            TickerQuote.DepthLevel item = source.get(i);
            TickerRealtimeViewModel.OrderRow target2 = new TickerRealtimeViewModel.OrderRow();
            target2.formattedPrice = NumberUtils.format((Object) item.getPrice());
            target2.isAskSide = bidList;
            target2.price = item.getPrice();
            target2.volumeText = NumberFormatUtils.formatAbbreviated(item.getVolume(), "--", 1);
            target2.volume = item.getVolume();
            target2.quoteExtra = item.getQuoteEx();
            String key = target2.price;
            if (lastKey != null && !lastKey.equals(key)) {
                lastIndex++;
            }
            target2.colorAlpha = getIndexColorAlphaSecondType(lastIndex, isDarkMode);
            lastKey = key;
            target2.colorAlphaSecond = target2.colorAlpha;
            target2.showExchange = getShowExchange(target2.quoteExtra);
            // Checked before the marker test, so the marker row itself still gets the LD/LU style
            // and only the rows after it are covered.
            if (isCoverBg) {
                target2.backgroundColor = ThemeUtils.resolveThemeColor(BaseApplication.instance.getCurrentContext(), R.attr.zx015);
                target2.bboModel = OVERLOAD_MODEL;
            } else {
                // Any LD or LU row, on either side, loses its volume text and gets zx004 at half
                // alpha. Only the side's own marker turns covering on, since && binds tighter than
                // || in the test below.
                if (LD.equals(item.getQuoteEx()) || LU.equals(item.getQuoteEx())) {
                    target2.volumeText = "";
                    target2.bboModel = LD_LU_MODEL;
                    target2.backgroundColor = ThemeUtils.resolveThemeColorAlphaRatio(BaseApplication.instance.getCurrentContext(), R.attr.zx004 , 0.5f);
                    if (LU.equals(item.getQuoteEx()) && !bidList || LD.equals(item.getQuoteEx()) && bidList) {
                        isCoverBg = true;
                    }
                } else {
                    // Ordinary rows use the side color with the band alpha. The dark-mode argument
                    // here is false, so dark mode affects only the alpha.
                    target2.backgroundColor = DensityUtils.applyAlpha(target2.colorAlphaSecond, ColorUtils.getBidAskColor(BaseApplication.instance.getCurrentContext(), bidList, false));
                }
            }
            target.add(target2);
        }
        return target;
    }

    /**
     * Static cache shared by all snapshots. While it is empty, every call tries to build it again.
     */
    private static HashMap<String, String> sipMap;

    /**
     * Returns the configured code for the given sip value, or the input itself when there is no
     * mapping. If the config, its data or its sips are missing, the exception is printed, the
     * input is returned and the map stays empty, so the next call retries.
     */
    public static String getShowExchange(String ticker) {
        try {
            if (sipMap == null || sipMap.isEmpty()) {
                SipConfig sipConfig = AppConfigManager.getInstance().getConfigObjectByClass("ticker.sipCode.config", SipConfig.class);
                sipMap = new HashMap<>();
                for (SipConfig.SipEntry sipEntry : sipConfig.data.sips) {
                    sipMap.put(sipEntry.sip, sipEntry.code);
                }
            }
            return sipMap.get(ticker) == null ? ticker : sipMap.get(ticker);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ticker;
    }


    /**
     * Even bands get 0.16; odd bands get 0.1 in dark mode and 0.08 otherwise. A negative odd index
     * also has a nonzero remainder, so it takes the odd branch.
     */
    public static float getIndexColorAlphaSecondType(int index, boolean isDarkMode) {
        if (index % 2 == 0) {
            return 0.16f;
        }
        if (isDarkMode) {
            return 0.1f;
        }
        return 0.08f;
    }

}
