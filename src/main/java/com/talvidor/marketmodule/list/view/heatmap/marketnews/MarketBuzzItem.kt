/*
 * Turns a market home card of type "marketBuzz" into a heat-map list item. fromMarketHomeCard
 * parses the card's JSON data into NewsItem objects and hands them to the private constructor. The
 * init block maps each news item to a ListItemWrapper that carries its article count as the weight
 * and text and background colors chosen from its sentiment level. It then wraps all of them in one
 * TreeMapGroup. The color helpers in the companion object read the preference service and
 * application context each time they are called, and keep no state of their own.
 */
package com.talvidor.marketmodule.list.view.heatmap.marketnews

import android.graphics.Color
import androidx.core.content.ContextCompat
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard
import com.talvidor.commonmodule.views.ListItemWrapper
import com.talvidor.commonmodule.views.TreeMapGroup
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import com.talvidor.resource.R
import java.io.Serializable

class MarketBuzzItem private constructor(
    id: String,
    type: String?,
    name: String?,
    newsList: List<NewsItem>
) : CommonBaseMarketViewModel(id) {

    /**
     * Always holds exactly one group with every news item in input order, so an empty news list
     * yields one group with no items.
     */
    val newsTreeMapData: List<TreeMapGroup<NewsItem>>

    init {
        viewType = 136
        this.type = type
        this.name = name
        val treeMapItems = newsList.map { newsItem ->
            val articleCount = newsItem.summaries?.articlesCount ?: 0
            val sentimentLevel = newsItem.summaries?.sentimentLevel ?: ""
            
            // 计算文本颜色和背景颜色
            val textColor = getSentimentTextColor(sentimentLevel)
            val bgColor = getSentimentBgColor(sentimentLevel)
            
            ListItemWrapper(
                newsItem,
                articleCount,
                textColor,
                bgColor
            )
        }
        
        // 创建 TreeMapGroup
        newsTreeMapData = mutableListOf(
            TreeMapGroup(
                null,
                treeMapItems.toMutableList(),
                1f,
                ""
            )
        )
    }

    data class NewsItem @JvmOverloads constructor(
        val summaries: NewsInfo? = null,
        val ticker: Ticker? = null
    ) : Serializable

    data class NewsInfo @JvmOverloads constructor(
        val tickerId: String = "",
        val articlesCount: Int = 0,
        val sentimentLevel: String = "",
        val changeRate: String = ""
    ) : Serializable

    companion object {
        /**
         * These strings are compared case-sensitively against the sentimentLevel values parsed
         * from the card JSON.
         */
        const val SENTIMENT_LEVEL_VERY_POSITIVE = "veryPositive"
        const val SENTIMENT_LEVEL_POSITIVE = "positive"
        const val SENTIMENT_LEVEL_NEUTRAL = "neutral"
        const val SENTIMENT_LEVEL_NEGATIVE = "negative"
        const val SENTIMENT_LEVEL_VERY_NEGATIVE = "veryNegative"

        /**
         * 根据情感级别获取文本颜色
         */
        fun getSentimentTextColor(sentimentLevel: String): Int {
            // Neutral uses the theme attribute color and skips the preference lookup entirely.
            return if (sentimentLevel == SENTIMENT_LEVEL_NEUTRAL) {
                R.attr.fz011.resolveColor()
            } else {
                // 根据偏好设置选择正负情感颜色
                val status = getService(PreferenceService::class.java)?.status
                // Status 0 or 3 maps positive sentiment to jd001_light and negative to
                // jd003_light, and any other status, including a null service or status, swaps the
                // two.
                val useJd001ForPositive = status == 0 || status == 3
                
                val positiveColor = if (useJd001ForPositive) {
                    ContextCompat.getColor(BaseApplication.instance, R.color.jd001_light)
                } else {
                    ContextCompat.getColor(BaseApplication.instance, R.color.jd003_light)
                }
                
                val negativeColor = if (useJd001ForPositive) {
                    ContextCompat.getColor(BaseApplication.instance, R.color.jd003_light)
                } else {
                    ContextCompat.getColor(BaseApplication.instance, R.color.jd001_light)
                }
                
                // Unrecognized levels, such as the empty string from missing summaries, fall back
                // to cg006_light.
                val baseColor = when (sentimentLevel) {
                    SENTIMENT_LEVEL_VERY_POSITIVE, SENTIMENT_LEVEL_POSITIVE -> positiveColor
                    SENTIMENT_LEVEL_VERY_NEGATIVE, SENTIMENT_LEVEL_NEGATIVE -> negativeColor
                    SENTIMENT_LEVEL_NEUTRAL -> ContextCompat.getColor(BaseApplication.instance, R.color.cg006_light)
                    else -> ContextCompat.getColor(BaseApplication.instance, R.color.cg006_light)
                }
                
                // 根据情感级别选择透明度
                val alphaRatio = when (sentimentLevel) {
                    // Example: "positive" with status 0 sends jd001_light through applyAlphaRatio
                    // at 0.5, while "veryPositive" uses 1.0. Unrecognized levels also keep 1.0.
                    SENTIMENT_LEVEL_VERY_POSITIVE -> 1.0f
                    SENTIMENT_LEVEL_POSITIVE -> 0.5f
                    SENTIMENT_LEVEL_VERY_NEGATIVE -> 1.0f
                    SENTIMENT_LEVEL_NEGATIVE -> 0.5f
                    else -> 1.0f
                }
                
                ThemeUtils.applyAlphaRatio(alphaRatio, baseColor)
            }
        }

        /**
         * 根据情感级别获取背景颜色
         */
        fun getSentimentBgColor(sentimentLevel: String): Int {
            // Neutral resolves the same theme attribute as the neutral text color, but with 0.2.
            return if (sentimentLevel == SENTIMENT_LEVEL_NEUTRAL) {
                R.attr.fz011.resolveColor(0.2f)
            } else {
                // Non-neutral backgrounds use fixed hex colors whatever the preference status is,
                // so the status only swaps the text colors.
                val baseColor = when (sentimentLevel) {
                    SENTIMENT_LEVEL_VERY_POSITIVE, SENTIMENT_LEVEL_POSITIVE -> Color.parseColor("#F74863")
                    SENTIMENT_LEVEL_VERY_NEGATIVE, SENTIMENT_LEVEL_NEGATIVE -> Color.parseColor("#13C299")
                    SENTIMENT_LEVEL_NEUTRAL -> Color.parseColor("#13C299")
                    else -> Color.parseColor("#0DA2FF")
                }
                // Every non-neutral background, including the fallback for unrecognized levels,
                // gets the same 0.2 ratio.
                ThemeUtils.applyAlphaRatio(0.2f, baseColor)
            }
        }

        /**
         * 从MarketHomeCard创建MarketBuzzItem
         */
        fun fromMarketHomeCard(marketHomeCard: MarketHomeCard): MarketBuzzItem? {
            // Cards of another type, or with null or empty data, yield null, so callers must
            // handle a missing item.
            if (marketHomeCard.type != "marketBuzz" || marketHomeCard.data.isNullOrEmpty()) {
                return null
            }
            
            // Malformed JSON is caught by runCatching and becomes null, which the check below
            // turns into a null result.
            val newsList: List<NewsItem>? = try {
                runCatching {
                    gsonFor(true).fromJson<List<NewsItem>>(
                        marketHomeCard.data,
                        object : TypeToken<List<NewsItem>>() {}.type
                    )
                }.getOrNull()
            } catch (e: Exception) {
                return null
            }
            // Null here also covers data that is the JSON literal null. An empty JSON array passes
            // and produces an item whose group has no entries.
            if (newsList == null) {
                return null
            }
            // The card's id, type and name are passed through unchanged, and the init block stores
            // type and name on the base view model.
            return MarketBuzzItem(
                id = marketHomeCard.id,
                type = marketHomeCard.type,
                name = marketHomeCard.name,
                newsList = newsList
            )
        }
    }
}
