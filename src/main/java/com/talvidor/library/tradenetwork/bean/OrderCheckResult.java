package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Pre-check answer for an order, a transfer or an exercise. forward true with no warnings lets the
 * action go on; otherwise checkResultList holds what to show first.
 */
public class OrderCheckResult implements Serializable {
    public boolean forward;
    public ArrayList<WarningItem> checkResultList;
    public String msg;

    /**
     * Buying power the order needs (day-trade and overnight), as response strings.
     */
    public String reqDtbp;
    public String reqOnBp;

    /**
     * Withdraw pre-check: the amount that can be withdrawn, a number string.
     */
    public String availableToWithdraw;

    /**
     * True when the order is a short sale of a hard-to-borrow stock.
     */
    public boolean shortHtb;

    /**
     * Option pre-check: the open/close side the server found for the order, sent when it differs
     * from the one asked for; shown to the user as the error.
     */
    public String openOrClose;

    public static class WarningItem implements Serializable {
        public String code;
        public String msg;
        /**
         * A link shown under the message, with its text; both may be empty.
         */
        public String url;
        public String urlTxt;
        /**
         * Which child order the warning is about (e.g. "stop_loss"), for combination orders.
         */
        public String relatedType;
    }
}
