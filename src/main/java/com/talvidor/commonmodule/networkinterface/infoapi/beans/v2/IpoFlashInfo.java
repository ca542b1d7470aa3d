/*
 * Serializable holder for one flash news item, filled through public fields: text, time kept as a
 * string, numeric site type, source, image and link, plus related TickerBase tickers.
 */
package com.talvidor.commonmodule.networkinterface.infoapi.beans.v2;

import com.talvidor.core.framework.bean.TickerBase;

import java.io.Serializable;
import java.util.List;

public class IpoFlashInfo implements Serializable {
    public String id;
    public String title;
    public String summary;
    public String newsTime;
    public int siteType;
    public String sourceName;
    public List<TickerBase> tickers;
    public String mainPic;
    public String collectSource;
    public String newsUrl;
}
