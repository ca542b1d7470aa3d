/*
 * Loads per-ticker deal-volume statistics and turns them into display rows. sendNetworkRequest
 * builds the query (an optional date, plus count from pageSize) and calls getOptionDealVolume.
 * When loading finishes, onDataLoadFinish hands the result to handleResult, which stores the bean,
 * rebuilds dataList and then notifies the UI. buildListItems always starts with an average-price
 * row and a buy/sell/neutral row, followed by one row per price level. Set date and pageSize
 * before sendNetworkRequest, because they are read only while the query is built.
 */
package com.talvidor.library.broker.talvidor.option.detail.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionDealVolumeBean
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.core.utils.ColorUtils
import com.talvidor.networkapi.http.MediaTypes
import com.talvidor.ticker.common.viewmodel.AveragePriceItem
import com.talvidor.ticker.common.viewmodel.BuySellVolumeItem
import com.talvidor.ticker.common.viewmodel.PriceVolumeItem

public class OptionDealStatisticsModel(private val mTickerId:String, var pageSize: Int = 10) : SinglePageModel<FastjsonQuoteGwInterface, OptionDealVolumeBean>() {
    var date: String? = null
    var dataList: List<ListItem>? = null
        set(value) {field = value}
        get() = field

    var volumeBean: OptionDealVolumeBean ?= null
        get() = field
        set(value) {field = value}

    override fun onDataLoadFinish(code: Int, msg: String?, bean: OptionDealVolumeBean?) {
        handleResult(code, msg, (bean as OptionDealVolumeBean?))
    }

    override fun getCacheFileName(): String? {
        return null
    }

    override fun sendNetworkRequest() {
        // With an empty ticker id, setRequesting is called and no request is sent.
        if (!ColorUtils.isNotEmpty(mTickerId)) {
            setRequesting()
            return
        }
        startTime = System.currentTimeMillis()
        val map: MutableMap<String, String> = MediaTypes.ParamHashMap()
        // The date parameter is added only when set, while count is always sent.
        if (date != null) {
            map["date"] = date!!
        }
        map["count"] = pageSize.toString()
        (mApiService as FastjsonQuoteGwInterface).getOptionDealVolume(mTickerId, map)
    }

    protected fun handleResult(requestType: Int, errCode: String?, bean: OptionDealVolumeBean?) {
        // Only request type 1 replaces volumeBean and dataList. Any other code still notifies the
        // UI and leaves the previous data in place.
        if (requestType == 1) {
            volumeBean = bean
            dataList = buildListItems(bean)
        }
        sendMessageToUI(requestType, errCode, false)
    }

    /**
     * Returns null for a null bean. Otherwise the list holds at least the two summary rows, even
     * when datas is null or empty.
     */
    private fun buildListItems(bean: OptionDealVolumeBean?): List<ListItem>? {
        if (bean == null) {
            return null
        }
        val list = ArrayList<ListItem>()

        val aveVol = AveragePriceItem()
        aveVol.avePrice = bean.avgPrice?.toString()
        // Missing counts become 0, and fractional values are truncated by toInt, so 12.9 becomes
        // 12.
        aveVol.totalNum = bean.totalNum?.toInt() ?: 0
        aveVol.totalVolume = bean.totalVolume?.toInt() ?: 0
        aveVol.viewType = 240
        list.add(aveVol)

        val buyNsell = BuySellVolumeItem()
        buyNsell.buyVolume = bean.buyVolume ?: 0.0
        buyNsell.sellVolume = bean.sellVolume ?: 0.0
        buyNsell.nVolume = bean.neutralVolume ?: 0.0
        buyNsell.viewType = 241
        list.add(buyNsell)

        // the first entry's volume is the reference for every bar
        val maxTVolume = bean.datas?.firstOrNull()?.volume?:0.0

        // Every price row gets the same maxVolume, taken from the first entry, so that entry's bar
        // is the full-width reference.
        bean.datas?.forEach {
            val d = PriceVolumeItem()
            d.price = it.price
            d.buyVolume = it.buy ?: 0.0
            d.sellVolume = it.sell ?: 0.0
            d.tVolume = it.volume ?: 0.0
            d.ratio = it.ratio
            d.maxVolume = maxTVolume
            d.viewType = 242

            val price = ColorUtils.parseDouble(d.price)
            // Left unset when either price is missing. Otherwise it holds the compareTo result
            // against the average: 2.5 against 2.0 gives a positive value, and equal prices give
            // 0.
            if (bean.avgPrice != null && price != null) {
                d.priceColorValue = price.compareTo(ColorUtils.parseDouble(bean.avgPrice))
            }

            list.add(d)
        }

        return list
    }
}
