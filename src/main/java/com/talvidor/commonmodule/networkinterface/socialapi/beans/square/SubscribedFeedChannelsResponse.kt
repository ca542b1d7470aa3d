/*
 * Lists the user's subscriptions per first-level label plus a 1/0 login-and-recommended flag; both
 * start null and are read-only outside the class.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.square

import java.io.Serializable

public class SubscribedFeedChannelsResponse : Serializable {

    // 是否已经登录并推荐，1：是，0：否
    public var userLoginAndTreat: Int? = null
        private set

    // 一级标签订阅信息, 包含一级标签下的二级标签信息，具体查看 FirstSelectedLabelResponse 定义
    public var allFirstLabel: List<FirstSelectedLabelResponse>? = null
        private set
}
