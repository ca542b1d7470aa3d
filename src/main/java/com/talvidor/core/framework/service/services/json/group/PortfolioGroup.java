package com.talvidor.core.framework.service.services.json.group;

import java.io.Serializable;

/**
 * A named group of watch-list entries, as the portfolio service lists them.
 */
public class PortfolioGroup implements Serializable {
    public int id;
    public String name;
    public String url;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
}
