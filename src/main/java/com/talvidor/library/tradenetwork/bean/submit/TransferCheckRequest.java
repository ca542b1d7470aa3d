package com.talvidor.library.tradenetwork.bean.submit;

import java.io.Serializable;

/**
 * Pre-check of a deposit or withdrawal: type (ACH, WIRE), direction (IN, OUT), amount, the bank
 * link, and for IRA accounts the contribution or distribution details. tipsVersion is the version
 * of the tips the user has seen.
 */
public class TransferCheckRequest implements Serializable {
    public String type;
    public String direction;
    public String amount;
    public String achId;
    public String id;
    public Object iraDetails;
    public String distributionReason;
    public int tipsVersion;
}
