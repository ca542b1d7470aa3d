package com.talvidor.core.framework.service.services.subscription.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The quote data level the user has on one exchange, as the quote server answers it.
 */
public class DataLevelBean implements Serializable {
    public Data data;
    /** the answer's envelope: whether the server answered the request, and its result code */
    public boolean success;
    public String code;

    public static class Data implements Serializable {
        public String exchangeCode;
        /** 0 delayed, 1 level 1 real time, 2 and up deeper books */
        public int currentDataLevel;
        public int purchaseStatus;
        /** how many bid/ask levels the level shows */
        public int askbidSize;
        /** minutes the quotes of this level lag behind the market */
        public int srcDelayTime;
        /** the exchange offers the net trade volume (NTV) product, and the user has it */
        public boolean supportNtv;
        public boolean hasNtv;
        /** the user owns the national best bid and offer (NBBO) product */
        public boolean nbboOwner;
        /** the level is withheld: by the user's device (didDown) or by the user's IP (ipDown) */
        public boolean didDown;
        public boolean ipDown;
        /** the levels the user can buy, lowest first */
        public List<Integer> purchaseDataLevels;
        public Map<String, String> extInfo;

        public boolean isHadLv1Permission() {
            return currentDataLevel >= 1;
        }

        public boolean isHadLv2Permission() {
            return currentDataLevel >= 2;
        }

        public boolean isNbboOwer() {
            return nbboOwner;
        }

        /**
         * The level was bought but its permission has run out. The subscription code reads purchaseStatus
         * 2 or 3 as bought and 1 or 2 as a permission in force, so 3 is bought and no longer in force.
         */
        public boolean isExpiredOptionPermission() {
            return purchaseStatus == 3;
        }
    }
}
