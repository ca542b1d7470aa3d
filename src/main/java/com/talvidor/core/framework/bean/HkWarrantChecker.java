package com.talvidor.core.framework.bean;

import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells whether a ticker id is a Hong Kong warrant. The ids are learnt from the quotes the app
 * receives: a warrant quoted on the Hong Kong exchange.
 */
public final class HkWarrantChecker {
    private static final Set<String> HK_WARRANT_IDS = ConcurrentHashMap.newKeySet();

    private HkWarrantChecker() {
    }

    /**
     * Notes the ticker when it is a Hong Kong warrant.
     */
    public static void record(TickerBase ticker) {
        if (ticker == null || TextUtils.isEmpty(ticker.getTickerId())) {
            return;
        }
        if (ticker.isWarrant() && ("HKG".equals(ticker.getExchangeCode()) || "SEHK".equals(ticker.getExchangeCode()))) {
            HK_WARRANT_IDS.add(ticker.getTickerId());
        }
    }

    public static boolean checkIsHkWarrant(String tickerId) {
        return !TextUtils.isEmpty(tickerId) && HK_WARRANT_IDS.contains(tickerId);
    }
}
