/*
 * Describes the feature introduction for one app version as a list item; the version introduction
 * list call in AppFintechApiInterface returns a list of these.
 */
package com.talvidor.commonmodule.networkinterface.actapi.beans;

import com.google.gson.annotations.SerializedName;
import com.talvidor.core.framework.baseui.model.ListItem;

import java.io.Serializable;

public class AppVersionDescBean extends ListItem implements Serializable {
    public long id;
    public String version;
    public int start;
    public String language;
    public String platform;
    public String regions;
    public int del;
    public String createTime;
    public String updateTime;
    public String publishTime;
    public int endRow;
    /**
     * Gson reads and writes this field under the JSON key url.
     */
    @SerializedName("url")
    public String urlX;
}
