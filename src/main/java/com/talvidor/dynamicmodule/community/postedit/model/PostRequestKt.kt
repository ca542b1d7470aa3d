/*
 * Extension helpers for post editing. The first copies the ids gathered by a PostEditSpanManager
 * (tickers at an index, topics keyed by a time string, linked users and linked sectors) into a
 * PostExtraData. The second parses a CommentDraft's stored JSON back into PostExtraData.
 */
@file:JvmName("PostRequestKt")

package com.talvidor.dynamicmodule.community.postedit.model

import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.dynamicmodule.comment.draft.CommentDraft
import com.talvidor.dynamicmodule.community.postedit.utils.PostEditSpanManager
import com.talvidor.networkapi.logging.JsonUtils

fun PostExtraData.fillIdLists(mSpanManager: PostEditSpanManager, index: Int, time: Long) {
    // tickerId
    tickerIdList = mSpanManager.getTickerIndexes(index).toArrayList()
    //话题列表
    topicIdList = mSpanManager.getTopicIds(time.toString()).toArrayList()
    //@用户
    linkIdUser = mSpanManager.getUserIds().toArrayList()
    //@板块
    linkSectorIdList = mSpanManager.getSectorIds().toArrayList()
}

/**
 * A null uploadImageUrl is passed to the JSON parser as an empty string.
 */
fun CommentDraft.toPostBean(): PostExtraData =
    JsonUtils.fromJson(uploadImageUrl ?: "", PostExtraData::class.java)
