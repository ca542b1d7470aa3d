package com.talvidor.dynamicmodule.ui.newsList.ui.bean;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.BaseEconeomicEvent;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.dynamicmodule.ui.newsList.ui.settings.CalendarTitleData;

/**
 * One row of the calendar list. mType is a CalendarEventAdapter.EventType value and says which of
 * the event fields (or the date, or titleData) the row shows.
 */
public class CalendarItem extends ListItem {
    public int mType;
    public String eventDate;
    public boolean isShowLine;
    public CalendarTitleData titleData;
    public BaseEconeomicEvent eventEconeomic;
    public BaseEconeomicEvent eventFinancial;
    public BaseEconeomicEvent eventExDividend;
    public BaseEconeomicEvent eventHoliday;
    public BaseEconeomicEvent eventIPO;
}
