package com.talvidor.core.framework.service.services.json.group;

import java.io.Serializable;

/**
 * A named group of watch-list entries, as the portfolio service lists them.
 */
public class PortfolioGroup implements Serializable {
    /**
     * The server's id of the collected group.
     */
    public String id;
    public String name;
    public String url;
    /**
     * The kind of list the group opens (simplelist, actives, topOption ...), with the ids and the
     * tab the market page needs; h5Url is opened for a kind the app has no page for.
     */
    public String groupType;
    public String groupId;
    public int regionId;
    public String tabId;
    public String bizId;
    public String h5Url;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
