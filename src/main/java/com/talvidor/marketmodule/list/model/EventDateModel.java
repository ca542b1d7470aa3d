/*
 * Loads dated events for the given event types and regions over a window from 60 days before to 60
 * days after today. Every non-null event from each successful load is kept in one list.
 * sendNetworkRequest builds the query, and the base model's completion callback passes the result
 * through onEventsLoaded, which appends the events and notifies the UI.
 */
package com.talvidor.marketmodule.list.model;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.IpoEventDateBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.joda.time.DateTime;

public class EventDateModel extends FastjsonSinglePageModel {

    private String startDate;
    private String endDate;
    /**
     * Starts empty and is never cleared here, so repeat loads keep adding to it. getEvents returns
     * this same list.
     */
    private List<IpoEventDateBean> events = new ArrayList<>();

    private List<String> eventTypes = new ArrayList<>();
    private List<String> regionIds = new ArrayList<>();

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        // This cast checks only that the payload is a List; each element's type is checked as
        // onEventsLoaded reads it.
        onEventsLoaded(code, msg, (List<IpoEventDateBean>) data);
    }

    public EventDateModel() {

    }

    /**
     * The lists are kept as given. Both must be non-null, since joinIds reads their size.
     */
    public EventDateModel(List<String> eventTypes, List<String> regionIds) {
        this.eventTypes = eventTypes;
        this.regionIds = regionIds;
    }

    public List<IpoEventDateBean> getEvents() {
        return events;
    }

    protected void onEventsLoaded(int code, String msg, List<IpoEventDateBean> events) {
        // Only a code of 1 adds events, and null entries are skipped. Events are appended to
        // those from earlier loads, but the empty flag sent to the UI describes this load only.
        if (code == 1 && events != null) {
            for (IpoEventDateBean event : events) {
                if (event != null) {
                    this.events.add(event);
                }
            }
        }
        sendMessageToUI(code, msg, events == null || events.isEmpty());
    }

    @Override
    protected boolean isDataEmpty() {
        return events == null || events.isEmpty();
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    @Override
    protected void sendNetworkRequest() {
        // The window is recomputed on each request, so it moves with the clock.
        initDateRange();
        HashMap<String, String> params = new HashMap<>(4);
        params.put("eventTypes", joinIds(eventTypes));
        params.put("regionIds", joinIds(regionIds));
        params.put("startDate", startDate);
        params.put("endDate", endDate);

        FastjsonQuoteGwInterface api = (FastjsonQuoteGwInterface) mApiService;
        api.queryEventDate(params);
    }

    /**
     * 起始日期=当前日期-60天；结束日期=当前日期+60天
     */
    private void initDateRange() {
        DateTime datetime = new DateTime();
        startDate = datetime.minusDays(60).toString("yyyy-MM-dd");
        endDate = datetime.plusDays(60).toString("yyyy-MM-dd");
    }

    /**
     * Joins ids with commas and skips nulls. For example, "3" and "5" give "3,5", one id gives
     * itself, and an empty list gives "".
     */
    private String joinIds(List<String> ids) {
        StringBuilder eventTypesSb = new StringBuilder();
        int size = ids.size();
        for (int i = 0; i < size; i++) {
            if (ids.get(i) != null) {
                eventTypesSb.append(ids.get(i));
                if (size > 1 && i != size - 1) {
                    eventTypesSb.append(",");
                }
            }
        }
        return eventTypesSb.toString();
    }
}
