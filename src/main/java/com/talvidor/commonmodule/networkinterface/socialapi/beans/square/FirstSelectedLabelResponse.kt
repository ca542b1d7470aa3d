/*
 * Describes one first-level label in the user's channel view: its code, an all-selected flag, and
 * hot and user-selected second-level label lists; every setter is private.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.square

import java.io.Serializable

/**
 *  我的频道，查看自己的订阅的 一级标签 以及各自的订阅的二级标签 response
 */
public class FirstSelectedLabelResponse : Serializable {
    // 对应的一级标签分类
    public var code: String? = null
        private set

    //是否是全选
    public var first: Boolean = false
        private set

    //以下可以理解为单个一级标签返回的数据及已订阅的二级标签信息
    public var hotLabels: List<UserSelectedLabelResponse>? = null
        private set
    public var userSelectedLabels: List<UserSelectedLabelResponse>? = null
        private set
}
