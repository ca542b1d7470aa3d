/*
 * Holds the "ticker.sipCode.config" app config; getShowExchange in BidAskSnapshot maps each
 * entry's sip to its code.
 */
package com.talvidor.ticker.detail.bidask;

import java.io.Serializable;

public class SipConfig implements Serializable {
    public boolean enable;
    public SipData data;

    public static class SipEntry implements Serializable {
        public String name;
        public String sip;
        public String code;
    }

    public static class SipData implements Serializable {
        public SipEntry[] sips;
    }
}
