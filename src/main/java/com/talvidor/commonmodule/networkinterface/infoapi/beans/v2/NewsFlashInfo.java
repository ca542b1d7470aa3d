/*
 * Serializable holder for one flash news item with public fields; besides text, string time and
 * source it keeps the integer codes timeFlag and siteType.
 */
package com.talvidor.commonmodule.networkinterface.infoapi.beans.v2;

import java.io.Serializable;

public class NewsFlashInfo implements Serializable {
    public String id;
    public String title;

    public String summary;
    public String newsTime;
    public int timeFlag;
    public int siteType;
    public String sourceName;
    public String collectSource;
}
