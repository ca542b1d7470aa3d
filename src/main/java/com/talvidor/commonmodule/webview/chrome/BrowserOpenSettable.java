/*
 * Lets a holder be told whether links should open in a browser.
 */
package com.talvidor.commonmodule.webview.chrome;

/**
 * 链接是否使用浏览器打开
 */
public interface BrowserOpenSettable {
    void setEnableOpenToBrowser(boolean enableOpenToBrowser);
}
