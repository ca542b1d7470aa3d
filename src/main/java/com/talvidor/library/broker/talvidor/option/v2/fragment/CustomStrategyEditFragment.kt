/*
 * Screen for editing one leg of a custom option strategy: it shows the leg's quantity, direction,
 * expiry and strike from pageData, and lets the user pick a new strike from the page's strike
 * list. The chosen strike is kept in modifiedStrikePrice, which starts as the leg's own strike and
 * changes with each selection. Pressing the complete button returns that strike to the launching
 * activity and finishes it.
 */
package com.talvidor.library.broker.talvidor.option.v2.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.library.broker.talvidor.option.v2.bean.OptionCustomStrategyPageData
import com.talvidor.library.broker.talvidor.option.v2.bean.OptionCustomStrategyPageResultData
import com.talvidor.library.broker.talvidor.option.view.OptionSimpleStrikeItem
import com.talvidor.library.broker.talvidor.option.view.select.OptionBaseSelectLayout
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentCustomStrategyEditBinding

class CustomStrategyEditFragment : AppBaseFragment<FragmentCustomStrategyEditBinding, EmptyViewModel>() {
    /**
     * Must be set before the view is created; otherwise populateViews leaves every value blank.
     */
    var pageData: OptionCustomStrategyPageData? = null
    // The underlying the edited strategy belongs to, as the launcher hands it over.
    var tickerId: String? = null
    var selectedStrike: String? = null
    /**
     * Cache for the picker's items; filled on the first request and reused afterwards.
     */
    var strikeItems: List<OptionSimpleStrikeItem>? = null
    /**
     * Readable from outside but only written here, by populateViews and by the strike picker's
     * listener.
     */
    var modifiedStrikePrice: String? = null
        private set

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appActionBar.appTitleTv.text = getFormattedString(R.string.App_Updates_OptionStrategy_0000)
        populateViews()
    }

    private fun populateViews() {
        pageData?.let { data ->
            modifiedStrikePrice = data.selectedOptionLegStrikePrice
            binding.run {
                // Quantity is parsed as a double and truncated to a whole number before
                // formatting, so "2.7" shows as 2; text that isn't a number shows as empty.
                tvOptionQuantityValue.text = NumberUtils.formatNumber(data.selectedOptionLegQuantity?.toDoubleOrNull()?.toInt()?.toString().orElse(""))
                tvOptionTypeValue.text = data.selectedOptionLegDirection.orElse("")
                tvOptionDataValue.text = data.selectedOptionLegExpireDate.orElse("")
                strikesSelectLayout.setValue(NumberUtils.formatNumber(modifiedStrikePrice ?: ""))
            }
        }
        // Runs whether or not pageData was set.
        binding.strategyEditCompleteBtn.applyEmptyStyle()
    }

    override fun observePageState() {
        super.observePageState()
        binding.strikesSelectLayout.setSelectDataCreator(
            object : OptionBaseSelectLayout.SelectDataProvider<OptionSimpleStrikeItem> {
                override fun getItems(): List<OptionSimpleStrikeItem>? {
                    // Strike items are built lazily from the page data on first request
                    if (strikeItems == null) {
                        // Each raw strike string becomes an item holding the raw value and its
                        // formatted label; if pageData or its list is null, the cache stays null
                        // and is built again on the next request.
                        strikeItems = pageData?.optionStrikeList?.map {
                            OptionSimpleStrikeItem(it, NumberUtils.formatNumber(it))
                        }?.toMutableList()
                    }
                    return strikeItems
                }

                override fun findIndex(text: String?): Int {
                    return -1
                }
            }
        )
        binding.strikesSelectLayout.setSelectListener {
            // A null selection clears the strike that will be returned.
            modifiedStrikePrice = it?.price
        }
        binding.strategyEditCompleteBtn.setOnClickNotDoubleListener {
            requireActivity().let { activity ->
                val intent = Intent()
                // The result holds only the chosen strike, under this extra key.
                intent.putExtra(
                    "CustomStrategyEdit",
                    OptionCustomStrategyPageResultData().apply {
                        modifiedStrikePrice = this@CustomStrategyEditFragment.modifiedStrikePrice
                    }
                )
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
        }
    }

    companion object
}
