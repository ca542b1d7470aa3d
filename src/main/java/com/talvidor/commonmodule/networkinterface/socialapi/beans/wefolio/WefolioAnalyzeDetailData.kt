package com.talvidor.commonmodule.networkinterface.socialapi.beans.wefolio

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A wefolio's state and returns as shown on a post: deleted (isDelete 1), taken down (isDown 1),
 * private (isShare 0), else its total yield over its positions.
 */
class WefolioAnalyzeDetailData : Serializable {
    var wefolioId: String? = null

    @SerializedName("isDelete")
    var delete: Int? = null
    var isDown: Int? = null
    var isShare: Int? = null
    var totalYield: String? = null
    var positions: Int? = null

    val isDelete: Int?
        get() = delete
}
