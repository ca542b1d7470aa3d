/*
 * Turns a TickerKey into the TaggedKey values used to open a post-editing page preset to that
 * ticker. type, tag and priority are fixed constants, key is the ticker id and group is the ticker
 * post entrance. scope builds the edit page URL from the ticker's base object, and label
 * serializes a link bean carrying that same ticker as JSON.
 */
package com.talvidor.tickerTab.fragment

import com.talvidor.commonmodule.comment.postedit.PostEntrance
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.core.framework.service.services.session.TaggedKey
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.dynamicmodule.community.postedit.utils.PostTickerUtils
import com.talvidor.networkapi.logging.JsonUtils

class TickerPostEditParams(private val tickerKey: TickerKey) : TaggedKey() {
    private val type: Int = 1
    private val symbolType: String = "A"
    private val tickerId: String
    private val entrance: String
    private val contentFlags = 65534

    override fun type(): Int {
        return type
    }

    override fun tag(): String {
        return symbolType
    }

    override fun key(): String {
        return tickerId
    }

    override fun group(): String {
        return entrance
    }

    override fun getPriority(): Int {
        return contentFlags
    }

    override fun keyHash(): Int {
        val id: String = tickerKey.tickerId
        // toIntOrNull gives null for ids such as "12a" or ones outside Int range, and 0 is handed
        // to orElse for that case; "305" yields 305.
        return id.toIntOrNull() orElse 0
    }

    override fun scope(): String {
        return ActionCollection.getPostEditPageUrl(tickerKey.genTicerBase(), true, "simpleTextPlaceHolder")
    }

    override fun label(): String {
        val bean = PostDetailBean.PostLinkBean()
        // The bean's tickers list holds exactly one entry, built from the same genTicerBase value
        // that scope uses.
        bean.tickers = PostTickerUtils.toPostTickers(listOf(tickerKey.genTicerBase()))
        return JsonUtils.toJson<PostDetailBean.PostLinkBean>(bean)
    }

    init {
        // A null ticker id becomes "", so key never returns null.
        tickerId = tickerKey.tickerId ?: ""
        entrance = PostEntrance.Ticker.entrance
    }
}
