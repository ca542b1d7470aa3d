/*
 * Provides the option screener's configuration as a singleton built on the stock screener
 * configuration manager, reusing its flow but overriding the request, asset file name, preference
 * key and result-count text. Creating the instance calls refresh() at once, which goes through the
 * overridden sendNetworkRequest with the local version. The save, range, delete, count and rename
 * operations each build a one-shot request model, hand it the caller's callbacks and start it with
 * refresh(). applyTextStyle renders the matching-count label with the counts colored by a theme
 * attribute.
 */
package com.talvidor.marketmodule.screener.option

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.RangeValueItem
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.SearchResult
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.StockScreenerListBean
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.click.isThrottled
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.screener.option.builder.model.OptionScreenerAddOrUpdateModel
import com.talvidor.marketmodule.screener.option.home.model.OptionScreenerCountQueryModel
import com.talvidor.marketmodule.screener.option.home.model.OptionScreenerDeleteModel
import com.talvidor.marketmodule.screener.option.home.model.OptionScreenerIntervalQueryModel
import com.talvidor.marketmodule.screener.option.home.model.OptionScreenerRenameModel
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.networkapi.http.MediaTypes

class OptionScreenerConfManager private constructor() : StockScreenerConfManager() {

    companion object {

        /**
         * Created lazily, so the first getInstance() call constructs the manager and so fires the
         * first configuration request from init.
         */
        @get:JvmName("instanceLazy")
        private val instance: OptionScreenerConfManager by lazy { OptionScreenerConfManager() }

        fun getInstance() = instance
    }

    /**
     * Runs once per instance; with the private constructor and lazy holder that is once per
     * process.
     */
    init {
        refresh()
    }

    override fun sendNetworkRequest() {
        // Calls for the same key within 1000 ms of each other are dropped, so repeated refreshes
        // do not stack up requests; startTime is set only for requests that are really sent.
        if (isThrottled(1000L, "getOptionScreenerConf")) return
        startTime = System.currentTimeMillis()
        // Sends the locally held version so the server can compare it with its own.
        mApiService.getOptionScreenerConf(MediaTypes.ParamHashMap<String, String>().also { params ->
            params["version"] = localVersion
        })
    }

    override fun saveScreener(
        id: String?,
        screenerName: String,
        strategyStr: String,
        success: (listBean: StockScreenerListBean) -> Unit,
        failure: (code: Int?, msg: String?) -> Unit
    ) {
        val listBean = StockScreenerListBean()
        listBean.name = screenerName
        listBean.strategyStr = strategyStr
        // The id is set only when non-empty, because OptionScreenerAddOrUpdateModel puts it in the
        // body only in that case; both branches start the same model type.
        if (!id.isNullOrEmpty()) {
            listBean.id = id
            OptionScreenerAddOrUpdateModel(listBean, success, failure).refresh()
        } else {
            OptionScreenerAddOrUpdateModel(listBean, success, failure).refresh()
        }
    }

    /**
     * Only the rule is passed on; selectedRule is not used by the option query.
     */
    override fun queryRangeValues(
        rule: Rule,
        selectedRule: Map<String, ScreenerCondition>,
        success: (list: List<RangeValueItem>) -> Unit,
        failure: (code: Int?, msg: String?) -> Unit
    ) {
        OptionScreenerIntervalQueryModel(rule, success, failure).refresh()
    }

    /**
     * Despite its name, this override deletes the screener with the given id; success receives the
     * id reported by the server, or this one if the response is empty.
     */
    override fun showRuleSelectorByKey(
        screenerId: String,
        success: (screenerId: String) -> Unit,
        failure: (code: Int, msg: String?) -> Unit
    ) {
        OptionScreenerDeleteModel(screenerId, success, failure).refresh()
    }

    override fun queryCount(
        requestMap: Map<String, String>,
        success: (searchResult: SearchResult) -> Unit,
        failure: (code: Int?, msg: String?) -> Unit
    ) {
        OptionScreenerCountQueryModel(requestMap, success, failure).refresh()
    }

    /**
     * Despite its name, this override renames screenerBean to screenerName, and success always
     * receives screenerBean.id.
     */
    override fun showRuleSelector(
        screenerBean: StockScreenerListBean,
        screenerName: String,
        success: (String) -> Unit,
        failure: (code: Int, msg: String?) -> Unit
    ) {
        OptionScreenerRenameModel(screenerBean.id, screenerName, success, failure).refresh()
    }


    override fun getAssetFileName(): String = "option_screener_conf.json"
    override fun getPreferenceKey(): String = "option_screener_preference_key"

    override fun applyTextStyle(textView: TextView, totalCount: Int, newlyCount: Int) {
        // Negative counts hide the label and stop here; every later branch first makes it visible
        // again.
        if (totalCount < 0) {
            textView.visibility = View.GONE
            return
        }
        textView.visibility = View.VISIBLE
        when {
            // Only zero reaches this branch, since negatives have already returned.
            totalCount <= 0 -> textView.setText(R.string.Screener_Strategy_Act_1007)

            // Above 200 a fixed text is shown in place of the exact number, e.g. 250 gives the
            // same label as 5000.
            totalCount > 200 -> textView.setText(R.string.Screener_Strategy_Act_1004)

            else -> {
                val formatCount = NumberUtils.formatNumber(totalCount)
                when {
                    newlyCount > 0 -> {
                        val newlyFormatCount = NumberUtils.formatNumber(newlyCount)
                        val text = textView.context.getString(R.string.Screener_Strategy_Act_1005, formatCount, newlyFormatCount)
                        // A zero-width space is added at the end; span offsets are taken from
                        // text, and they stay valid in countText because the extra character comes
                        // after them.
                        val countText = SpannableString("$text\u200B")
                        val theColor = ThemeUtils.resolveThemeColor(textView.context, com.talvidor.resource.R.attr.nc401)
                        // The total is found with indexOf and the new count below with
                        // lastIndexOf, so when both format to the same digits (e.g. 7 and 7) two
                        // different occurrences are colored, given the total comes first in the
                        // template.
                        countText.setSpan(
                            ForegroundColorSpan(theColor),
                            text.indexOf(formatCount),
                            text.indexOf(formatCount) + formatCount.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        countText.setSpan(
                            ForegroundColorSpan(theColor),
                            text.lastIndexOf(newlyFormatCount),
                            text.lastIndexOf(newlyFormatCount) + newlyFormatCount.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        textView.text = countText
                    }
                    else -> {
                        val text = textView.context.getString(R.string.Screener_Strategy_Act_1006, formatCount)
                        val countText = SpannableString("$text\u200B")
                        countText.setSpan(
                            ForegroundColorSpan(ThemeUtils.resolveThemeColor(textView.context, com.talvidor.resource.R.attr.nc401)),
                            text.indexOf(formatCount),
                            text.indexOf(formatCount) + formatCount.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        textView.text = countText
                    }
                }
            }
        }
    }

}
