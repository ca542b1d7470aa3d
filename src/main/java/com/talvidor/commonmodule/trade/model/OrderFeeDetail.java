/*
 * Serializable fee breakdown in two FeeItem lists, each item holding its name, type, value and
 * receivable value as strings.
 */
package com.talvidor.commonmodule.trade.model;

import java.io.Serializable;
import java.util.List;

public class OrderFeeDetail implements Serializable  {
    public List<FeeItem> talvidorFees;
    public List<FeeItem> talvidorPartnerFees;

    public static class FeeItem implements Serializable {
        public String name;
        public String value;
        public String receivableValue;
        public String type;
    }
}
