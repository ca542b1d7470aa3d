/*
 * Serializable ticker entry of a home page tab. Every field is a nullable string as received,
 * including the ratings and earnings, so numbers are parsed only when read. The two rating helpers
 * scan the same four ratings in the same order (overall, ten, five and three years), and the label
 * helper falls back to the overall rating.
 */
package com.talvidor.wealth.pojo

import com.talvidor.core.ktx.cast.orElse
import java.io.Serializable

class WealthHomePageTicker : Serializable {
    var quoteId: String? = null
    var tickerName: String? = null
    var tickerCode: String? = null
    var tickerType: String? = null
    var tickerCacheType: String? = null
    var template: String? = null
    var language: String? = null
    var assetStyle: String? = null
    var fixedIncomeStyle: String? = null
    var sort: String? = null

    var oneYearEarning: String? = null
    var threeYearEarning: String? = null
    var oneYearRating: String? = null
    var threeYearRating: String? = null
    var fiveYearRating: String? = null
    var tenYearRating: String? = null
    var ratingOverall: String? = null
    var labelResultList: List<WealthHomePageTickerLabel>? = null

    /**
     * 最高评级的下标，没有时为 -1
     */
    fun getHighRatingIndex(): Int {
        val ratings = arrayOf(ratingOverall, tenYearRating, fiveYearRating, threeYearRating)
        // Ratings are parsed as Float, and null or unparsable ones count as 0; on ties the first
        // index wins, so "3","5","5",null gives 1.
        return ratings.indices.maxByOrNull { ratings[it]?.toFloatOrNull().orElse(0f) }.orElse(-1)
    }

    /**
     * 最高评级
     */
    val highRating: Int
        get() {
            // Ratings are parsed as Int here, so "4.5" counts as 0, unlike the Float parse above;
            // "4","4.5",null,null gives 4.
            return arrayOf(ratingOverall, tenYearRating, fiveYearRating, threeYearRating).maxOf {
                it?.toIntOrNull().orElse(0)
            }
        }

    fun getDefaultLabel(): String? {
        // The first label's name wins; with no label or a null name, ratingOverall is used, and it
        // becomes empty when null.
        return labelResultList?.firstOrNull()?.labelName.orElse(ratingOverall.orEmpty())
    }
}
