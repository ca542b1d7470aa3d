package com.talvidor.commonmodule.webview.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A call from the page to the app through the JS bridge: the module and action to run, the
 * page's callback name for the answer, and the string parameters.
 */
public class JsMessage implements Serializable {
    public String module;
    public String action;
    public String callback;
    public HashMap<String, String> params = new HashMap<>();
}
