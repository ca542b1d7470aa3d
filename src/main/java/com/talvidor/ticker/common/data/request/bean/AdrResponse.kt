/*
 * Response body of the ADR endpoint: a quote whose adr defaults to an empty AdrRatio.
 */
package com.talvidor.ticker.common.data.request.bean

import com.talvidor.core.framework.bean.TickerQuote
import java.io.Serializable

class AdrResponse : TickerQuote(), Serializable {
    val adr: AdrRatio = AdrRatio()
}
