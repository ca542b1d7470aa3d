package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A company's income statement data, as loaded for the finance detail.
 */
public class FinanceIncomeBean implements Serializable {
    /** The statement's rows, in order: key into each report's values, name, bold for totals. */
    public List<LableItem> lables;
    /** One column per report period. */
    public List<IncomeReport> reports;

    public static class IncomeReport implements Serializable {
        /** The period's name shown above its column (for example "FY2023"). */
        public String title;
        /** The period kind, as the fiscal-period ids the finance tab uses. */
        public int reportType;
        /** Value of each row, by the row's key. */
        public Map<String, IncomeMapItem> values;
    }
}
