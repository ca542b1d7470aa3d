package com.talvidor.core.framework.service.services.subscription.bean;

import java.io.Serializable;

/**
 * The quote data level the user has on one exchange, as the quote server answers it.
 */
public class DataLevelBean implements Serializable {
    public Data data;

    public static class Data implements Serializable {
        public String exchangeCode;
        /** 0 delayed, 1 level 1 real time, 2 and up deeper books */
        public int currentDataLevel;
        public int purchaseStatus;
        /** how many bid/ask levels the level shows */
        public int askbidSize;
        /** minutes the quotes of this level lag behind the market */
        public int srcDelayTime;

        public boolean isHadLv1Permission() {
            return currentDataLevel >= 1;
        }
    }
}
