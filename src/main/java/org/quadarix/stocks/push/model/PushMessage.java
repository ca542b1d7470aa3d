/*
 * Serializable holder for a push payload that PushMessageParser fills from JSON by field name;
 * type and action carry the codes of its MessageType and ActionType enums, data stays raw JSON
 * that is later parsed as an H5Payload, and messageHeaders holds popup settings such as popstatus.
 */
package org.quadarix.stocks.push.model;

import com.google.gson.JsonElement;
import com.talvidor.core.framework.service.services.operation.bean.SourceInfo;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;

import java.io.Serializable;
import java.util.Map;

public class PushMessage implements Serializable {

    public String source;
    public String messageContent;
    public String messageImgUrls;
    public String messageProtocolUri;
    public String messageProtocolVersion;
    public String title;
    public int type;
    public int action;
    public JsonElement data;
    public long messageId;
    public String messageTitle;
    public String batchId;

    public String androidChannelId;
    public String sound;

    public Map<String, String> messageHeaders;


    /**
     * Parses source on each call; nothing is cached.
     */
    public SourceInfo getSourceInfo() {
        return TalvidorReportManager.parseRouteMessage(this.source);
    }
}
