/*
 * Holds the help-center URL read from the remote app configuration.
 */
package com.talvidor.commonmodule.webview.url;

import java.io.Serializable;

/**
 * 配置中心的帮助中心配置
 */
public class HelpCenterConfig implements Serializable {
    public String url;
}
