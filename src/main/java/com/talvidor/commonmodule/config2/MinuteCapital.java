/*
 * One minute's total capital with its trade time as text, plus a Date parsed from that text on
 * demand.
 */
package com.talvidor.commonmodule.config2;

import com.talvidor.commonmodule.utils.DateUtils2;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class MinuteCapital implements Serializable {
    protected Double totalCapital;
    protected String tradeTime;
    /**
     * Parsed or set Date; setTradeTime does not clear it, so a date already parsed or set stays
     * after the text changes.
     */
    protected Date mDate;

    public Double getTotalCapital() {
        return totalCapital;
    }

    public void setTotalCapital(Double totalCapital) {
        this.totalCapital = totalCapital;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public void setTradeTime(String tradeTime) {
        this.tradeTime = tradeTime;
    }

    public void setMoneyTradeTime(Date moneyTradeTime) {
        mDate = moneyTradeTime;
    }

    /**
     * Parses with the DateUtils2 format in the US locale only when no Date is held and the text is
     * not null; a parse failure returns null and is tried again on the next call.
     */
    public Date getMoneyTradeTime(){
        if(mDate == null && tradeTime != null){
            try {
                mDate = new java.text.SimpleDateFormat(DateUtils2.getDateFormat(), java.util.Locale.US).parse(tradeTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return mDate;
    }
}
