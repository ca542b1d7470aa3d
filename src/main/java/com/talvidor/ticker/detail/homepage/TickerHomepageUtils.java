/*
 * Static helpers for the ticker homepage. One builds an epoch-millisecond value for 9:30:00 today,
 * switching the Calendar to the given time zone ID before reading it. The other tells whether two
 * data-level responses agree on the fields compared here.
 */
package com.talvidor.ticker.detail.homepage;

import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TickerHomepageUtils {

    /**
     * Fields 11, 12 and 13 are Calendar.HOUR_OF_DAY, MINUTE and SECOND. MILLISECOND is never
     * cleared, so the result keeps the current millisecond.
     */
    public static long getMarketOpenMillis(String str) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(new Date());
        instance.set(11, 9);
        instance.set(12, 30);
        instance.set(13, 0);
        instance.setTimeZone(TimeZone.getTimeZone(str));
        return instance.getTimeInMillis();
    }

    /**
     * Returns false if the second response is null, or if either response is unsuccessful or has
     * no data. Otherwise it is true only if data level, ask/bid size, purchase status, the NBBO
     * flag and hasNtv all match; for example, level 2 against level 1 with everything else equal
     * gives false.
     */
    public static boolean isSameSnapshot(DataLevelBean dataLevelBean, DataLevelBean dataLevelBean2) {
        if (dataLevelBean2 == null || !dataLevelBean2.success || dataLevelBean2.data == null || !dataLevelBean.success || dataLevelBean.data == null) {
            return false;
        }
        DataLevelBean.Data dataLevelInfo = dataLevelBean.data;
        DataLevelBean.Data dataLevelInfo2 = dataLevelBean2.data;
        int currentDataLevel = dataLevelInfo.currentDataLevel;
        int askbidSize = dataLevelInfo.askbidSize;
        int purchaseStatus = dataLevelInfo.purchaseStatus;
        int currentDataLevel2 = dataLevelInfo2.currentDataLevel;
        int askbidSize2 = dataLevelInfo2.askbidSize;
        int purchaseStatus2 = dataLevelInfo2.purchaseStatus;
        boolean isNbboOwer = dataLevelInfo.isNbboOwer();
        boolean isNbboOwer2 = dataLevelInfo2.isNbboOwer();
        boolean hasNtv = dataLevelInfo.hasNtv;
        boolean hasNtv2 = dataLevelInfo2.hasNtv;
        if (currentDataLevel == currentDataLevel2 && askbidSize == askbidSize2 && purchaseStatus == purchaseStatus2 && isNbboOwer == isNbboOwer2 && hasNtv == hasNtv2) {
            return true;
        }
        return false;
    }
}
