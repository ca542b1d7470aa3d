package com.talvidor.commonmodule.webview.bean;

import java.io.Serializable;

/**
 * What the page posts to the bridge: code 200 carries a message in data; any other code carries
 * errorCode and msg.
 */
public class JsResponse implements Serializable {
    public int code;
    public String errorCode;
    public String msg;
    public JsMessage data;
}
