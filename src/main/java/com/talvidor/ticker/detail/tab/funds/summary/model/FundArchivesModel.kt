/*
 * Turns the fund profile response into an ordered list of display rows that the archives presenter
 * reads after each load. sendNetworkRequest asks for the profile by ticker id, and
 * onDataLoadFinish hands the reply to handleArchivesResponse. That method rebuilds items and then
 * notifies listeners through sendMessageToUI. Fields with no value show the placeholder "--",
 * except the two description rows, which are left out.
 */
package com.talvidor.ticker.detail.tab.funds.summary.model

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.FundBriefArchivesBean
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.R
import com.talvidor.core.framework.baseui.model.SinglePageModel
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.ticker.detail.tab.funds.summary.viewmodel.FundArchivesDesViewModel
import com.talvidor.ticker.detail.tab.funds.summary.viewmodel.FundArchivesItemNoDivViewModel
import com.talvidor.ticker.detail.tab.funds.summary.viewmodel.FundArchivesItemViewModel
import com.talvidor.ticker.detail.tab.funds.summary.viewmodel.FundArchivesNameViewModel

/**
 * Holds no state besides the ticker id and the row list. Every successful load replaces the list
 * completely.
 */
class FundArchivesModel(private val mTickerId: String) :
    SinglePageModel<FastjsonQuoteGwInterface, FundBriefArchivesBean>() {

    /**
     * Read directly by FundArchivesPresenter.onLoadFinish, so it must be fully rebuilt before
     * sendMessageToUI is called.
     */
    val items = ArrayList<ListItem>()

    /**
     * Only a code of 1 touches items. Any other code keeps the previous rows and only forwards the
     * code and message.
     */
    private fun handleArchivesResponse(code: Int, msg: String?, data: FundBriefArchivesBean?) {
        if (code == 1) {
            // Cleared even when data is null, so a successful but empty reply leaves no rows and
            // the presenter calls onUnload.
            items.clear()
            data?.let {
                // The name row always comes first, followed by the labelled rows in a fixed order
                // and then the optional descriptions.
                items.add(FundArchivesNameViewModel(mTickerId, it.logo, it.company))

                // it.name is passed as is, with no "--" fallback like the rows below.
                items.add(
                    FundArchivesItemViewModel(
                        R.string.icon_jiankuang2_16,
                        com.talvidor.ticker.R.string.Funds_Trd_Prf_1041,
                        it.name
                    )
                )

                val fundEnglishName =
                    if (it.fundEnglishName.isNullOrEmpty()) "--" else it.fundEnglishName
                items.add(
                    FundArchivesItemViewModel(
                        R.string.icon_jiankuang7_16,
                        com.talvidor.ticker.R.string.Funds_Trd_Prf_1042,
                        fundEnglishName
                    )
                )

                val isin = if (it.isin.isNullOrEmpty()) "--" else it.isin
                items.add(
                    FundArchivesItemViewModel(
                        R.string.icon_jiankuang2_16,
                        com.talvidor.ticker.R.string.Funds_Trd_Prf_1043,
                        isin
                    )
                )

                // The date is only formatted when present, so DateUtils2.formatDate never receives
                // a null or empty string here.
                val establishDate =
                    if (it.establishDate.isNullOrEmpty()) "--" else DateUtils2.formatDate(it.establishDate)
                items.add(
                    FundArchivesItemViewModel(
                        R.string.icon_jiankuang4_16,
                        com.talvidor.ticker.R.string.Funds_Trd_Prf_1044,
                        establishDate
                    )
                )

                val risk = if (it.risk.isNullOrEmpty()) "--" else it.risk
                items.add(
                    FundArchivesItemViewModel(
                        R.string.icon_jiankuang8_16,
                        com.talvidor.ticker.R.string.Funds_Trd_Prf_1045,
                        risk
                    )
                )

                val assetType = if (it.assetType.isNullOrEmpty()) "--" else it.assetType
                items.add(
                    FundArchivesItemViewModel(
                        R.string.icon_jiankuang3_16,
                        com.talvidor.ticker.R.string.Funds_Trd_Prf_1046,
                        assetType
                    )
                )

                // Regions joined with their invested share in percent
                val sb = StringBuilder()
                // Each region is written with its share appended. For example, regions A with
                // "0.25" and B with "x" give "A(" + formatNumber(25.0) + "%), B", because a
                // non-numeric percent is skipped.
                if (it.investmentAreas != null) {
                    it.investmentAreas!!.forEach { item ->
                        if (sb.isNotEmpty()) {
                            sb.append(", ")
                        }
                        sb.append(item.region)
                        if (NumberUtils.isNumber(item.investPercent)) {
                            val investPercent = item.investPercent
                            sb.append("(" + NumberUtils.formatNumber(investPercent?.toDouble()?.times(100)) + "%)")
                        }
                    }
                }
                // A null or empty region list, or one whose regions are all empty strings, ends up
                // as "--".
                if (sb.isEmpty()) sb.append("--")
                items.add(
                    FundArchivesItemViewModel(
                        R.string.icon_jiankuang5_16,
                        com.talvidor.ticker.R.string.Funds_Trd_Prf_1047,
                        sb.toString()
                    )
                )

                var assets = "--"
                // The amount is shown only if it parses as a number. The currency code is then
                // prefixed with a space, for example "USD " plus the formatted amount.
                if (!it.assets.isNullOrEmpty() && NumberUtils.isNumber(it.assets)) {
                    assets = NumberUtils.formatAmount(it.assets)
                    if (!it.currencyCode.isNullOrEmpty()) {
                        assets = it.currencyCode + " " + assets
                    }
                }
                // Uses the NoDiv item type, unlike the rows above it.
                items.add(
                    FundArchivesItemNoDivViewModel(
                        R.string.icon_jiankuang6_16,
                        com.talvidor.ticker.R.string.Funds_Trd_Prf_1048,
                        assets
                    )
                )

                // The two description rows are added only when their text is non-empty, so the
                // list can end at the assets row.
                if (!it.investmentStrategy.isNullOrEmpty()) {
                    items.add(
                        FundArchivesDesViewModel(
                            com.talvidor.ticker.R.string.Funds_Trd_Prf_1049,
                            it.investmentStrategy
                        )
                    )
                }

                if (!it.introduction.isNullOrEmpty()) {
                    items.add(
                        FundArchivesDesViewModel(
                            com.talvidor.ticker.R.string.Funds_Trd_Prf_1050,
                            it.introduction
                        )
                    )
                }
            }
        }
        // The emptiness flag reflects only whether data was null, whatever the code. Rows added
        // above are already in place when listeners react.
        sendMessageToUI(code, msg, data == null)
    }

    override fun onDataLoadFinish(code: Int, msg: String?, data: FundBriefArchivesBean?) {
        handleArchivesResponse(code, msg, data)
    }

    override fun sendNetworkRequest() {
        mApiService.getFundBriefArchives(mTickerId)
    }

}
