/*
 * Picks the default order type code for an order ticket from the ticker's region, the rule default
 * held by HKOrderTypeRuleManager and the current Hong Kong clock time. The singleton keeps a fixed
 * GMT+8 zone, and the current time is device time minus the offset kept by ServerTimeSync, which
 * setServerTime feeds. The pre-market and closing-auction windows are checked only when the rule
 * manager gives no default.
 */
package com.talvidor.library.broker.wbhk.guard;

import android.text.TextUtils;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.library.broker.wbhk.manager.HKOrderTypeRuleManager;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.ServerTimeSync;

import java.util.Calendar;
import java.util.TimeZone;

public class HkTradeTimeUtils {
    /**
     * Created lazily in getInstance and never reset.
     */
    private static HkTradeTimeUtils instance = null;

    private TimeZone timeZone;

    private HkTradeTimeUtils() {
        // A fixed GMT+8 offset, so the window hours do not follow the device's zone or any
        // daylight saving.
        this.timeZone = TimeZone.getTimeZone("GMT+8");
    }

    /**
     * Synchronized, so two threads calling at the same time still get the same single instance.
     */
    public synchronized static HkTradeTimeUtils getInstance() {
        if (instance == null) {
            instance = new HkTradeTimeUtils();
        }

        return instance;
    }

    public void setServerTime(long serverTime) {
        ServerTimeSync.getInstance().setServerTime(serverTime);
    }

    public String getDefaultOrderType(TickerBase tickerBase) {
        return getDefaultOrderType(tickerBase, false);
    }

    public String getDefaultOrderType(TickerBase tickerBase, boolean isFastTrade) {
        // Checks run in order and the first match wins: no ticker gives ELO, an A-share or US
        // region gives LMT, an HK-region HK ticker gives ELO, then the rule manager's default
        // applies, then the clock.
        if (tickerBase == null) return "ELO";

        if (ColorUtils.isAShareRegion(tickerBase.getRegionId()) || ColorUtils.isUsRegion(tickerBase.getRegionId())) return "LMT";
        if (ColorUtils.isHkRegion(tickerBase.getRegionId()) && ColorUtils.isHkTicker(tickerBase)) return "ELO";

        String defOrderType = HKOrderTypeRuleManager.getInstance().getDefaultOrderType();

        if (!TextUtils.isEmpty(defOrderType)) {

            // A rule default of AUO becomes ELO only for fast trade; AUO with isFastTrade false is
            // returned as it is.
            if ("AUO".equals(defOrderType) && isFastTrade) {
                defOrderType = "ELO";
            }

            return defOrderType;
        }

        if (isPreMarket() || isClosingAuction())  {
            return "ALO";
        }

        return "ELO";
    }

    private boolean isPreMarket() {
        try {
            // Subtracting the stored offset aligns the device clock with server time before the
            // hour and minute are read.
            long currentTime = System.currentTimeMillis() - ServerTimeSync.getInstance().getTimeOffset();

            Calendar tradeCalendar = Calendar.getInstance(this.timeZone);
            tradeCalendar.setTimeInMillis(currentTime);
            int hoursOfDay = tradeCalendar.get(Calendar.HOUR_OF_DAY);
            int minutes = tradeCalendar.get(Calendar.MINUTE);

            // True from 17:00 through 09:15 inclusive: 09:15 counts, 09:16 does not, and 16:59
            // does not.
            if (hoursOfDay >= 17 || hoursOfDay < 9 || (hoursOfDay == 9 && minutes <= 15)) {
                return true;
            }

        } catch (Exception ex) {
            Logger2.error("HKTradeTimeUtils", "isPreBid Exception:" + ex.toString());
        }

        return false;
    }

    private boolean isClosingAuction() {
        try {
            long currentTime = System.currentTimeMillis() - ServerTimeSync.getInstance().getTimeOffset();
            Calendar tradeCalendar = Calendar.getInstance(this.timeZone);
            tradeCalendar.setTimeInMillis(currentTime);
            int hoursOfDay = tradeCalendar.get(Calendar.HOUR_OF_DAY);
            int minutes = tradeCalendar.get(Calendar.MINUTE);

            // True from 16:01 through 16:10; 16:00 and 16:11 fall outside. An exception is logged
            // and read as false.
            if (hoursOfDay == 16 && minutes >= 1 && minutes <= 10) {
                return true;
            }

        } catch (Exception ex) {
            Logger2.error("HKTradeTimeUtils", "isPreBid Exception:" + ex.toString());
        }

        return false;
    }

}
