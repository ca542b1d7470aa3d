/*
 * Describes one enterprise tab by label resource, type (posts by default) and reporting type
 * (empty by default).
 */
package com.talvidor.enterprise.model2

import androidx.annotation.StringRes
import java.io.Serializable

/**
 * describe：企业号tab分类 + 埋点类型
 */
data class EnterpriseTabType @JvmOverloads constructor(
    // tab文案
    @StringRes
    var nameRes: Int,
    // tab type
    var type: String = ENTERPRISE_TYPE_POST,
    // 埋点类型
    var reportType: String = ""
): Serializable {

    companion object {

        /**
         * Possible values for type.
         */
        const val ENTERPRISE_TYPE_POST = "POSTS"
        const val ENTERPRISE_TYPE_QA = "Q&A"
    }

}
