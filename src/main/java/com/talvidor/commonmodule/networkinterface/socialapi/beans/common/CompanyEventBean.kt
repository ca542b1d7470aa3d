/*
 * Company event ticker; Gson fills eventTitle from the JSON key "title".
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.common

import com.google.gson.annotations.SerializedName
import com.talvidor.core.framework.bean.TickerBase

open class CompanyEventBean(
    @SerializedName("title")
    val eventTitle: String = ""
) : TickerBase()
