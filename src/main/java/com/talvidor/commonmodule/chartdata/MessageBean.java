package com.talvidor.commonmodule.chartdata;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean;

import java.io.Serializable;

/**
 * A message's text and the entities it links to; content marks a linked ticker with a token
 * that AlertLinkParser resolves through link.tickers.
 */
public class MessageBean implements Serializable {
    public String title;
    public String content;
    public PostDetailBean.PostLinkBean link;
    /**
     * When the message was made, in epoch milliseconds.
     */
    public long createTime;
}
