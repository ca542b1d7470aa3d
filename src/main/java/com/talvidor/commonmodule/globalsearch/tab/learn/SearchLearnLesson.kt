/*
 * Search result lesson parsed from JSON by either Gson or fastjson. Alternate key names let the
 * same class read payloads keyed differently. Its type string selects the row layout through
 * isVideoLesson and isImageAndTextLesson.
 */
package com.talvidor.commonmodule.globalsearch.tab.learn

import com.alibaba.fastjson.annotation.JSONField
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class SearchLearnLesson : Serializable {
    val uuid: String = ""

    /**
     * Both parsers accept "title" as well as "name" for this field.
     */
    @SerializedName(value = "name", alternate = ["title"])
    @JSONField(alternateNames = ["title"])
    val name: String = ""

    @SerializedName(value = "icon", alternate = ["iconUrl"])
    @JSONField(alternateNames = ["iconUrl"])
    val icon: String = ""
    val type = ""
    val updateTime = ""

    var visits = 0
        private set

    var linkUrl: String? = null
        private set

    var likedCount: Int = 0
        private set

    @SerializedName(value = "desc", alternate = ["description"])
    @JSONField(alternateNames = ["description"])
    var desc: String? = null
        private set

    /**
     * A "visitTime" key also fills this field under both parsers.
     */
    @JSONField(alternateNames = ["visitTime"])
    @SerializedName(value = "videoTime", alternate = ["visitTime"])
    var videoTime: String? = null
        private set

    val shortLink: String = ""
    val courseShortLink: String = ""

    fun isVideoLesson(): Boolean {
        return type == "2"
    }

    fun isImageAndTextLesson(): Boolean {
        return type == "1"
    }
}
