/*
 * One second-level label; only parentCode is publicly writable, and canSelect is read-only,
 * defaulting to 1.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.square

import java.io.Serializable

public class SubSysSecondLabelResponse : Serializable {
    public var code: String? = null
        private set

    public var name: String? = null
        private set

    public val canSelect: Int = 1

    // 对应的一级标签分类
    public var parentCode: String? = null
}
