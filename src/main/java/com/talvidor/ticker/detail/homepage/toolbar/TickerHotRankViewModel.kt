/*
 * Holds one ticker's hot-rank list in its data holder and fills it through TickerRealHotModel; an
 * empty ticker id skips the request and leaves data unchanged.
 */
package com.talvidor.ticker.detail.homepage.toolbar

import com.talvidor.commonmodule.networkinterface.socialapi.beans.ticker.HotRankData
import com.talvidor.core.framework.model.AppViewModel

class TickerHotRankViewModel : AppViewModel<List<HotRankData>>() {

    fun postRankData(list: List<HotRankData>){
        data.value = list
    }

    fun loadRankData(tickerId:String){
        if (tickerId.isNotEmpty()){
            TickerRealHotModel(tickerId, { postRankData(it) }).refresh()
        }
    }

}
