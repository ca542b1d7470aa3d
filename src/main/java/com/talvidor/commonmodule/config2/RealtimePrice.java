/*
 * Serializable price snapshot of close, change and change ratio strings, with optional status, UTC
 * offset and trade time.
 */
package com.talvidor.commonmodule.config2;

import java.io.Serializable;
import java.util.Date;

public class RealtimePrice implements Serializable {
    public String utcOffset;
    public String stockStatus;
    public String close;
    public String change;
    public String changeRatio;
    public Date tradeTime;

    /**
     * Sets only the three price strings; status, utcOffset and tradeTime stay null unless the
     * caller sets them afterwards.
     */
    public RealtimePrice(String close, String change, String changeRatio) {
        this.close = close;
        this.change = change;
        this.changeRatio = changeRatio;
    }

    public void setStatus(String status) {
        this.stockStatus = status;
    }

}
