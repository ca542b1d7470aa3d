/*
 * Builds the clickable mention tag for a followed user: the display text is '@' plus the nickname,
 * framed by control characters, and the upload text wraps the user's uuid as <D|uuid>.
 */
package com.talvidor.dynamicmodule.comment.span

import com.talvidor.commonmodule.networkinterface.socialapi.beans.FollowBeanResponse

class AtUserSpan : ClickableTagSpan {

    constructor(
        followUserData: FollowBeanResponse,
        color: Int,
        listener: OnSpanClickListener? = null
    ) : super(
        displayText = "\u0000" + "@" + followUserData.nickName + " " + "\u0002",
        uploadText = "<D|" + followUserData.userUuid + ">",
        color,
        listener
    )

    constructor(spanModel: SpanModel, color: Int, listener: OnSpanClickListener?) : super(
        spanModel,
        color,
        listener
    )
}
