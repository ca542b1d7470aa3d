package com.talvidor.library.tradenetwork.bean.account;

import java.io.Serializable;

/**
 * A margin call (or good-faith violation) of an account: its type, trade date, text and help page.
 */
public class WbAssetsMarginCall implements Serializable {
    private String type;
    private String tradeDate;
    private String content;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTradeDate() {
        return tradeDate;
    }

    public void setTradeDate(String tradeDate) {
        this.tradeDate = tradeDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
