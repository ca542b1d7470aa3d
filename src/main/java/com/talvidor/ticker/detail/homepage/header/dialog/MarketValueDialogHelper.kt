/*
 * Opens the market value dialog for a ticker. It reads the ticker's current market value from its
 * real-time provider and throttles repeated calls under one tag. It then asks
 * MarketMultiValueViewModel to load exchange rates, and its callback shows the dialog only when
 * rates arrived, the value is positive and no dialog with that tag already exists.
 */
package com.talvidor.ticker.detail.homepage.header.dialog

import android.content.Context
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.runIfNotThrottled
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.ticker.common.data.TickerViewModel
import com.talvidor.ticker.detail.homepage.header.viewmodel.MarketMultiValueViewModel
import java.math.BigDecimal

object MarketValueDialogHelper {

    @JvmStatic
    fun Context.showMarketValueDialog(tickerId: String) {
        // The value is read once from the LiveData at call time. A missing value becomes zero,
        // which later stops the dialog from opening.
        val marketValue = TickerRealTimeProviderHelper.createProviderFromContext(this, tickerId, TickerViewModel::class.java)
            .realTimeLiveData.value?.marketValue?.let { BigDecimal(it) }.orElse(BigDecimal.ZERO)
        // The same tag serves as the throttle key and as the fragment tag checked below.
        val dialogTag = "MarketMultiValueDialog"

        runIfNotThrottled(1000L, dialogTag) {
            findFragmentActivity()?.apply {
                getViewModel<MarketMultiValueViewModel>().loadMarketValue(tickerId) {
                    if (it == null || marketValue <= BigDecimal.ZERO || supportFragmentManager.findFragmentByTag(dialogTag) != null) {
                        return@loadMarketValue
                    }
                    // showNow commits at once, so a later callback's findFragmentByTag check
                    // already sees this dialog.
                    MarketMultiValueDialogLauncher.newInstance(marketValue, it).showNow(supportFragmentManager, dialogTag)
                }
            }
        }
    }
}
