/*
 * Holds the IRA tax choices for one transfer type and direction, reusing IraTaxInfo's nested item
 * classes.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;

public class TransferTaxSettings implements Serializable {
    public List<IraTaxInfo.IraContributionItem> iraContributions;
    public List<IraTaxInfo.IraDistributionItem> allIraDistributions;
    public List<IraTaxInfo.IraDistributionItem> partIraDistributions;
    /**
     * State withholdings reuse the IraWithholdingItem shape.
     */
    public List<IraTaxInfo.IraWithholdingItem> stateWithholdings;

    public TransferOptions.OtherTransferOption other;//other.needAcceptAgreement
    public String type;
    public String direction;

}
