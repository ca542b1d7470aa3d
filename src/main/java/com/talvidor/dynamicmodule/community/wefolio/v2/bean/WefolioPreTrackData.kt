/*
 * Holds pre-page tracking fields read from JSON by their Gson names, and reportPreTrack copies all
 * four into PageTracker's shared pre fields, nulls included, overwriting earlier values so later
 * events built from those fields carry them.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2.bean

import com.google.gson.annotations.SerializedName
import com.talvidor.dynamicmodule.community.wefolio.v2.track.PageTracker

class WefolioPreTrackData {
    @SerializedName("pre_content_value")
    private var preContentValue: String? = null

    @SerializedName("pre_card_name")
    private var preCardName: String? = null

    @SerializedName("pre_card_pos")
    private var preCardPos: String? = null

    @SerializedName("pre_business_type")
    private var preBusinessType: String? = null

    fun reportPreTrack() {
        PageTracker.preCardName = preCardName
        PageTracker.preCardPos = preCardPos
        PageTracker.preBusinessType = preBusinessType
        PageTracker.preContentValue = preContentValue
    }
}
