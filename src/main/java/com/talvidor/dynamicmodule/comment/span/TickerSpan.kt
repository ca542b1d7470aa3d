/*
 * Builds the clickable tag for a ticker: the display text is "$" plus the ticker name, a space and
 * a control character, and the upload text is <A|tickerId>.
 */
package com.talvidor.dynamicmodule.comment.span

import com.talvidor.core.framework.bean.TickerBase

class TickerSpan : ClickableTagSpan {

    constructor(
        tickerBase: TickerBase,
        color: Int,
        listener: OnSpanClickListener? = null
    ) : super(
        displayText = "$" + tickerBase.name + " " + "\u0000",
        uploadText = "<A|" + tickerBase.tickerId + ">",
        color,
        listener
    )

    constructor(spanModel: SpanModel, color: Int, listener: OnSpanClickListener?) : super(
        spanModel,
        color,
        listener
    )
}
