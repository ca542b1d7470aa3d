/*
 * Holds the transfer records and total amount for a contribution summary.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;

public class ContributionSummary implements Serializable {
    public List<TransferRecord> details;
    public String totalAmount;
}
