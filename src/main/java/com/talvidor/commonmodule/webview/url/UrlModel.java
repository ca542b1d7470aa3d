/*
 * Serializable holder for one web page link, readable only through getUrl.
 */
package com.talvidor.commonmodule.webview.url;

import java.io.Serializable;

public class UrlModel implements Serializable {

    private String url; //h5链接

    public String getUrl() {
        return url;
    }
}
