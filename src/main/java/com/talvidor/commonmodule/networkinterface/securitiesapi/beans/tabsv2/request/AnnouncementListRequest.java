package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.request;

import java.io.Serializable;

/**
 * One page of a ticker's announcements, optionally of some types only (typeIds). options "2" also
 * asks for the list of announcement types.
 */
public class AnnouncementListRequest implements Serializable {
    public String tickerId;
    public String pageIndex;
    public String pageSize;
    public String typeIds;
    public String options;
}
