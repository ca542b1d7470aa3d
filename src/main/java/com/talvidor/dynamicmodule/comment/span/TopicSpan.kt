/*
 * Builds the clickable tag for a topic: the display text is "#" plus the topic's content title, a
 * space and a control character, and the upload text is <C|uuid>.
 */
package com.talvidor.dynamicmodule.comment.span

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.TopicDetailBean

class TopicSpan : ClickableTagSpan {

    constructor(
        topicData: TopicDetailBean,
        color: Int,
        listener: OnSpanClickListener? = null
    ) : super(
        displayText = "#" + topicData.content.title + " \u0001",
        uploadText = "<C|" + topicData.uuid + ">",
        color,
        listener
    )

    constructor(spanModel: SpanModel, color: Int, listener: OnSpanClickListener?) : super(
        spanModel,
        color,
        listener
    )
}
