package com.talvidor.commonmodule.networkinterface.socialapi.beans.square

import java.io.Serializable

/**
 *  频道，用户自选的二级标签
 */
public class UserSelectedLabelResponse : Serializable {
    // 二级标签code
    public var code: String? = null
        /**
         * code and name have private setters, while hasSelected and uiSelect stay writable from
         * outside.
         */
        private set

    // 是否允许被选中
    public val canSelect: Int = 1

    // 二级标签名
    public var name: String? = null
        private set

    // 有发文或关注, 1： 是， 0： 否
    public var hasSelected = 0

    // 本地，界面用，标识当前是否被选中  true: 是，  false：否
    public var uiSelect = false
}
