package com.talvidor.ticker.detail.tab.stock.announce.viewmodel;

import com.talvidor.core.framework.baseui.model.ListItem;

/**
 * One dividend plan row: amount per share, its dates, yield and plan text. Dates are kept as the
 * server gives them; the row formats them when shown.
 */
public class DividendItem extends ListItem {
    public String dividendPreShare;
    public String declarationDate;
    public String exDividendDate;
    public String dividendPayDate;
    public String dividendRecordDate;
    public String specialPlanDesc;
    public String dividendYield;
    public String annualizedDividend;
    public String planDesc;

    public String getDeclarationDate() {
        return declarationDate;
    }

    public void setDeclarationDate(String declarationDate) {
        this.declarationDate = declarationDate;
    }

    public String getExDividendDate() {
        return exDividendDate;
    }

    public void setExDividendDate(String exDividendDate) {
        this.exDividendDate = exDividendDate;
    }

    public void setDividendPayDate(String dividendPayDate) {
        this.dividendPayDate = dividendPayDate;
    }

    public void setSpecialPlanDesc(String specialPlanDesc) {
        this.specialPlanDesc = specialPlanDesc;
    }
}
