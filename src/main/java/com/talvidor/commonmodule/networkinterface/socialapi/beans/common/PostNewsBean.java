/*
 * Serializable news item attached to a post: uuid, source, original link, title and image URL, a
 * posts count starting at -1, a block flag, and a widget display flag starting false.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;

public class PostNewsBean implements Serializable {

    public String uuid;
    /**
     * 来源
     */
    public String source;
    /**
     * 原文链接
     */
    public String site;
    /**
     * 标题
     */
    public String title;
    /**
     * 图片链接
     */
    public String titleImageUrl;
    public long posts = -1;
    public boolean block;
    public boolean isShowNewsWidget = false;
}
