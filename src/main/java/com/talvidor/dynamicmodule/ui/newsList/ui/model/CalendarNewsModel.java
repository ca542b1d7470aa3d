/*
 * Builds the query for a calendar-events request from filters set through the setters, and keeps
 * the last successful result list for the UI. Callers set the filters before the base class calls
 * sendNetworkRequest. onDataLoadFinish stores the list only when code is 1, then notifies the UI
 * with no next page, so every load is a single request.
 */
package com.talvidor.dynamicmodule.ui.newsList.ui.model;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.CalendarEvent;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CalendarNewsModel extends FastjsonMultiPageModel<FastjsonQuoteGwInterface, ArrayList<CalendarEvent>> {

    /**
     * Defaults to "all" when setEventType is never called.
     */
    private String eventType = "all";
    private String startDate;
    private String endDate;
    private String regionIds;
    private int secType;
    private int hasNum;

    private ArrayList<CalendarEvent> events;

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setRegionIds(String regionIds) {
        this.regionIds = regionIds;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSecType(int secType) {
        this.secType = secType;
    }

    public void setHasNum(int hasNum) {
        this.hasNum = hasNum;
    }

    public ArrayList<CalendarEvent> getEvents() {
        return events;
    }

    @Override
    protected boolean isDataEmpty() {
        // Only a null list counts as empty, so an empty list returned on success is reported as
        // data.
        return events == null;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String errMsg, ArrayList<CalendarEvent> calendarEvents) {
        // Any other code keeps the previously stored events, so a failed reload still exposes the
        // old list through getEvents.
        if (code == 1) {
            this.events = calendarEvents;
        }
        sendMessageToUI(code, errMsg, isDataEmpty(), isFirstPage, hasNextPage());
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("eventType", this.eventType);
        // secType is sent only when positive, so the default 0 omits that filter. hasNum is always
        // sent, as "0" unless set. Dates and regionIds are put into the map even when they were
        // never set.
        if (secType > 0) {
            map.put("secType", secType + "");
        }
        map.put("hasNum", hasNum + "");
        map.put("startDate", startDate);
        map.put("endDate", endDate);
        map.put("regionIds", regionIds);
        map.put("pageSize", pageSize + "");
        mApiService.getCalendarList(map);

    }

    @Override
    protected boolean hasNextPage() {
        // Paging is never offered; pageSize travels only as a request parameter.
        return false;
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }
}
