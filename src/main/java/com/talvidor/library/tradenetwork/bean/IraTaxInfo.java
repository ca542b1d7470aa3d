/*
 * Holds the IRA contribution types, distribution reasons and withholding types offered for a
 * transfer. TransferTaxSettings reuses the three nested classes.
 */
package com.talvidor.library.tradenetwork.bean;

import java.io.Serializable;
import java.util.List;

public class IraTaxInfo implements Serializable{

    public List<IraContributionItem> iraContributions;
    public List<IraDistributionItem> allIraDistributions;
    public List<IraDistributionItem> partIraDistributions;
    public List<IraWithholdingItem> iraWithholdings;



    /**
     * The nested classes are not static, so each instance holds a reference to an outer
     * IraTaxInfo.
     */
    public class IraContributionItem implements Serializable {
        public List<String> years;
        public String type;
        public String typeI18nName;
        /**
         * Held as an int, not a boolean.
         */
        public int needSign;
    }

    public class IraDistributionItem implements Serializable {
        public String reason;
        public String reasonI18nName;
        public boolean withholdingEnabled;
        public boolean stateWithholdingEnabled;
    }

    public class IraWithholdingItem implements Serializable {
        public String type;
        public String typeI18nName;
    }
}
