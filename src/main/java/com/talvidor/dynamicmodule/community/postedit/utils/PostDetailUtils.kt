/*
 * Builds a PostDetailBean for a post that was just sent, filling its content and link objects so
 * it reads like a loaded post. PostEditUtils calls createPostDetail as its shared builder and
 * passes null for any part it lacks.
 */
package com.talvidor.dynamicmodule.community.postedit.utils

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.LinkSectorBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowBeanResponse
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.ImageBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkUserBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostDetailBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.PostNewsBean
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean
import com.talvidor.core.framework.bean.TickerBase

object PostDetailUtils {

    /**
     * The post just sent, built locally from its new uuid, its text and what it links, so the
     * page can show it before the feed reloads.
     */
    @JvmStatic
    fun createPostDetail(
        uuid: String?,
        subjectType: Int,
        text: String?,
        images: List<ImageBean>?,
        tickers: List<TickerBase>?,
        topics: List<TopicDetailBean>?,
        news: PostNewsBean?,
        users: List<FollowBeanResponse>?,
        sectors: List<LinkSectorBean>?
    ): PostDetailBean {
        return PostDetailBean().apply {
            this.uuid = uuid
            this.subjectType = subjectType
            // Both times take the same local clock value, in milliseconds, from when the bean is
            // built.
            createTime = System.currentTimeMillis()
            updateTime = createTime
            content = PostDetailBean.PostContent().apply {
                // content and txt receive the same text, and a null text leaves both null.
                content = text
                txt = text
                this.images = images
                this.news = news
            }
            link = PostDetailBean.PostLinkBean().apply {
                // Null lists stay null rather than becoming empty. Tickers go through
                // PostTickerUtils, and users are copied field by field into LinkUserBean.
                this.tickers = tickers?.let { PostTickerUtils.toPostTickers(it) }
                this.topics = topics
                this.users = users?.map { user ->
                    LinkUserBean().apply {
                        userUuid = user.userUuid
                        nickName = user.nickName
                        avatarUrl = user.avatarUrl
                        sign = user.sign
                        showType = user.showType
                        showDesc = user.showDesc
                        userSubType = user.userSubType
                    }
                }
                linkSectors = sectors
            }
        }
    }
}
