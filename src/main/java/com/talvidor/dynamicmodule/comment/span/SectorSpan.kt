package com.talvidor.dynamicmodule.comment.span

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.LinkSectorBean

class SectorSpan : ClickableTagSpan {

    constructor(
        linkSectorBean: LinkSectorBean,
        color: Int,
        listener: OnSpanClickListener? = null
    ) : super(
        displayText = "$" + "$" + linkSectorBean.title + " " + "\u0000",
        uploadText = "<F|" + linkSectorBean.uuid + ">",
        color,
        listener
    )

    constructor(spanModel: SpanModel, color: Int, listener: OnSpanClickListener?) : super(
        spanModel,
        color,
        listener
    )
}
