/*
 * A serializable holder for open and daily profit-loss values and ratios as strings, plus a title
 * and subtitle, all nullable.
 */
package com.talvidor.commonmodule.trade.model

import java.io.Serializable

class ProfitLossInfo(
    var openPlValue: String? = null,
    var openPlRatio: String? = null,
    var dayPlValue: String? = null,
    var dayPlRatio: String? = null,
    var title: String? = null,
    var subTitle: String? = null
) : Serializable
