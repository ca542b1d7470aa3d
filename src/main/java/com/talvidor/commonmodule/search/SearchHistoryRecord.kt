/*
 * A serializable pair of item type and saved data string, the unit stored in the search history
 * JSON list.
 */
package com.talvidor.commonmodule.search

import java.io.Serializable

/**保存搜索历史记录用的
 * @param type 类型
 * @param savejson 保存的json
 * */
data class SearchHistoryRecord constructor(var type: String = "",
                                           var savejson: String = "") : Serializable {
    override fun toString(): String {
        return "SearchResult(type=$type, savejson=$savejson)"
    }
}
