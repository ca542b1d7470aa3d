/*
 * Serializable page of idea feed cards, with a token string, a newFeeds count and a treaty status
 * that starts at -2 until set.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans;

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.IdeaCardBean;

import java.io.Serializable;
import java.util.List;

public class GetIdeaListResponse implements Serializable {
    public List<IdeaCardBean> feeds;
    public String token;
    public int newFeeds;
    /**
     * 是否签署协议 1：是 -1：否 -2：没权限
     */
    public int treatyStatus = -2;
}
