/*
 * Serializable image description with key, size, local path, remote URL, an upload flag and a post
 * image type; the three constructors build it empty, from all parts, or from a local path only.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common;

import java.io.Serializable;

public class ImageBean implements Serializable {
    public ImageBean() {
    }

    public ImageBean(String key, String width, String hight, String url, String path) {
        this.url = url;
        this.key = key;
        // Prefixing the empty string turns a null argument into the text "null"; a non-null one is
        // kept as is.
        this.width = "" + width;
        this.height = "" + hight;
        this.path = path;
    }

    public ImageBean(String path) {
        this.path = path;
    }

    public String key;
    /**
     * 图片宽度
     */
    public String width;

    /**
     * 图片高度
     */
    public String height;

    /**
     * 本地图片的路径
     */
    public String path;
    public String url;
    /**
     * Starts true for every constructor, including one that is given only a local path.
     */
    public boolean needUpload = true;

    /**
     * 帖子介绍文的时候传6
     */
    public String imgPostType;
}
