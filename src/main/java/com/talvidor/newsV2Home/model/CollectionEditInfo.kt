/*
 * Editable, cloneable collection entry with a sort order and a selection flag.
 */
package com.talvidor.newsV2Home.model

import com.talvidor.core.ktx.cast.orElse
import java.io.Serializable

class CollectionEditInfo(
    var collId: String? = null, // 资讯 id
    var collName : String? = null, // 名称
    var description: String? = null, // 描述
    var sort: Int = 0, // 排序
    var selected : Boolean = false) : Serializable, Cloneable {

    // 克隆失败时返回一个新的副本
    public override fun clone(): CollectionEditInfo {
        // When super.clone throws or returns another type, a new instance built from the same five
        // fields is returned.
        return runCatching { super.clone() as? CollectionEditInfo }.getOrNull().orElse(CollectionEditInfo(collId, collName, description, sort, selected))
    }
}
