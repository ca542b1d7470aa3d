/*
 * Describes one first-level system label with code, name, a 1/0 full-subscription flag defaulting
 * to 1, and its second-level labels.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.square

import java.io.Serializable

public class SubSysFirstLabelResponse : Serializable {
    // 对应的一级标签分类
    public var code: String? = null
        private set

    // 一级标签名
    public var name: String? = null
        private set

    // 标识当前一级是否全选， 1：是， 0： 否
    public val isSysSubscriptions: Int = 1

    // 二级标签
    public var subSysSecondLabels: List<SubSysSecondLabelResponse>? = null
        private set
}
