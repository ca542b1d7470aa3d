/*
 * Reports a click on one fund type option together with its view.
 */
package com.talvidor.marketmodule.list.callback

import android.view.View
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundTypeBean

interface FundOptionClickListener {
    fun onOptionClick(v: View, item: FundTypeBean)
}
