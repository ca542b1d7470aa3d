/*
 * Turns a market home card into a model holding a parsed list of sector beans. parseCard accepts
 * only cards of type "boxlistWithPerforming" with non-empty data, reads that data as a JSON array
 * of BestSectorBean, and returns null on any other type, on empty data, on a parse failure or on a
 * null parse result. The init block copies the name and type into the base model and fixes its
 * view type.
 */
package com.talvidor.marketmodule.list.view.bestsector

import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketHomeCard
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel
import java.io.Serializable

class BestSectorModel(
    id: String?,
    type: String,
    name: String,
    val sectorList: List<BestSectorBean>
) :
    CommonBaseMarketViewModel(id) {
    init {
        this.name = name
        this.type = type
        // Each instance gets the same view type, 139.
        this.viewType = 139
    }

    /**
     * Every parameter has a default, so fields absent from the JSON keep these values; the ticker
     * list is read from the JSON key "data".
     */
    data class BestSectorBean @JvmOverloads constructor(
        val id: Long = 0L,
        val name: String = "",
        val changeRatio: String = "",
        val marketValue: String = "",
        val regionId: Int = 6,
        val img: String = "",
        @SerializedName("data")
        val tickers: List<MarketCommonItemBean> = emptyList()
    ) : Serializable

    companion object {
        /**
         * A TypeToken subclass keeps the generic List<BestSectorBean> type at runtime so Gson can
         * build the list.
         */
        private class SectorListTypeToken : TypeToken<List<BestSectorBean>>()

        fun parseCard(marketHomeCard: MarketHomeCard): BestSectorModel? {
            if ("boxlistWithPerforming" == marketHomeCard.type) {
                val data = marketHomeCard.data
                if (!data.isNullOrEmpty()) {
                    val sectorList = try {
                        // runCatching already turns parse errors into null, and a JSON literal
                        // null also gives null; both cases return null.
                        runCatching {
                            gsonFor(true).fromJson<List<BestSectorBean>>(
                                data,
                                SectorListTypeToken().type
                            )
                        }.getOrNull() ?: return null
                    } catch (e: Exception) {
                        return null
                    }
                    return BestSectorModel(marketHomeCard.id, marketHomeCard.type, marketHomeCard.name, sectorList)
                }
            }
            return null
        }
    }
}
