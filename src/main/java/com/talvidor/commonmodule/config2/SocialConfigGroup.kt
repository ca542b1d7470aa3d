/*
 * Serializable group that gives each social area its own CommunityConfig, plus one OpenConfig
 * holding switches and domains. Every CommunityConfig entry may be null, so readers must handle a
 * missing area.
 */
package com.talvidor.commonmodule.config2

import java.io.Serializable

class SocialConfigGroup : Serializable {
    val tickerVO:CommunityConfig? =null
    val assetVO: CommunityConfig? = null
    val marketVO: CommunityConfig? = null
    val postVO: CommunityConfig? = null
    val feedVO: CommunityConfig? = null
    val forecastVO: CommunityConfig? = null
    val simulationVO: CommunityConfig? = null
    val stockVO: CommunityConfig? = null
    val answerVO: CommunityConfig? = null
    val rankingVO: CommunityConfig? = null
    val topicVO: CommunityConfig? = null
    val flashVO: CommunityConfig? = null
    val industryVO: CommunityConfig? = null
    val wefolioVO: CommunityConfig? = null
    val educationVO: CommunityConfig? = null
    val mallVO: CommunityConfig? = null
    val eventVO: CommunityConfig? = null
    val groupVO: CommunityConfig? = null
    val pointVO: CommunityConfig? = null
    val plateVO: CommunityConfig? = null
    val timelineVO: CommunityConfig? = null
    val searchVO: CommunityConfig? = null
    val fliterVO: CommunityConfig? = null
    val translationVO: CommunityConfig? = null
    /**
     * Unlike the other fields, openVO is non-null and starts as a default OpenConfig, so readers
     * need no null check.
     */
    val openVO: OpenConfig = OpenConfig()
}
