/*
 * Turns the first asset-analysis record of a fund into labelled, coloured ratio items for a tab
 * view. It keeps only the non-zero asset classes and orders them from largest to smallest share.
 * Each of six asset classes is paired with a localized label and a theme color. The pairs are then
 * filtered, sorted and mapped into TabRatioItem entries that carry a two-decimal percentage
 * string.
 */
package com.talvidor.ticker.detail.tab.funds.portfolio.holder

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.AssetAnalysis
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.ticker.R
import com.talvidor.ticker.common.tabview.TabRatioItem

object AssetAllocationMapper {
    @JvmStatic
    fun toAllocationItems(list: List<AssetAnalysis>?): ArrayList<TabRatioItem>? {
        // Only the first element is read, and a null or empty list yields null rather than an
        // empty list, so callers must handle both.
        val assetAnalysis = list?.firstOrNull() ?: return null

        val items = arrayOf(
            Triple(
                assetAnalysis.stockRatio ?: "",
                getFormattedString(R.string.Funds_Trd_Prf_1473),
                resolveColor(com.talvidor.resource.R.attr.fz007)
            ),
            Triple(
                assetAnalysis.bondRatio ?: "",
                getFormattedString(R.string.Funds_Trd_Prf_1474),
                resolveColor(com.talvidor.resource.R.attr.fz010)
            ),
            Triple(
                assetAnalysis.cashRatio ?: "",
                getFormattedString(R.string.Funds_Trd_Prf_1475),
                resolveColor(com.talvidor.resource.R.attr.cg006)
            ),
            Triple(
                assetAnalysis.preferredRatio ?: "",
                getFormattedString(R.string.Funds_Trd_Prf_1476),
                resolveColor(com.talvidor.resource.R.attr.fz011)
            ),
            Triple(
                assetAnalysis.convertibleRatio ?: "",
                getFormattedString(R.string.Funds_Trd_Prf_1477),
                resolveColor(com.talvidor.resource.R.attr.fz015)
            ),
            Triple(
                assetAnalysis.otherRatio ?: "",
                getFormattedString(R.string.Funds_Trd_Prf_1478),
                resolveColor(com.talvidor.resource.R.attr.fz013)
            ),
        )
        // A blank or non-numeric ratio parses to null and counts as 0.0, so it is dropped here;
        // negatives stay and sort last, and equal ratios keep declaration order because the sort
        // is stable. E.g. stock "30", bond "55.5" and cash "" give bond ("55.50%") then stock
        // ("30.00%").
        return items
            .filter { orElse(it.first.toDoubleOrNull(), 0.0) != 0.0 }
            .sortedByDescending { orElse(it.first.toDoubleOrNull(), 0.0) }
            .map {
                TabRatioItem(
                    it.first,
                    it.second,
                    it.third,
                    String.format("%.2f", orElse(it.first.toDoubleOrNull(), 0)) + "%"
                )
            }
            .toArrayList()
    }
}
