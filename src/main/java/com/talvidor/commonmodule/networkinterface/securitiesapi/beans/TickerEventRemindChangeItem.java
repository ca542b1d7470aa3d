package com.talvidor.commonmodule.networkinterface.securitiesapi.beans;

import java.io.Serializable;

/**
 * A coming company event of a ticker (earnings, dividend ...): its kind, text and date, and whether
 * the simple option flow shows it.
 */
public class TickerEventRemindChangeItem implements Serializable {
    public int changeEventType;
    public String changeEventContent;
    public String eventDate;
    public boolean needShowInEasyOption;

    public boolean isNeedShowInEasyOption() {
        return needShowInEasyOption;
    }
}
