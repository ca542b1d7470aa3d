/*
 * Serializable earnings-report entry for one quarter of one ticker.
 */
package com.talvidor.commonmodule.networkinterface.socialapi.beans.post

import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkTickerBean
import java.io.Serializable

class EarningReportData : Serializable {


    var year = 0
        private set
    val type = 1
    var quarter = 0
    val endDate =""  //YYYY-MM-dd
    val epsData = ""//  "0.64|2.16"
    var ticker: LinkTickerBean? = null
    var tickerId:String =""
    var title:String  =""

    /**
     * Builds the chart x-axis label; quarter 1 and year 2020 give "Q1 2020".
     */
    fun getXAxisKey() :String{ return "Q$quarter $year"}


}
