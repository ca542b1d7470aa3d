/*
 * Row models for the position filter sheet: a title row and a family of filters, each of which
 * decides whether a PositionGroup belongs to its category. itemType tells the multi-type adapter
 * which kind of row it has, and the dialog's decoration uses it to find where groups start. A
 * filter accepts a position only when it is enabled and its matches test passes. Each test reads
 * the group's comboTickerType string, the ticker of its first position, or both.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.dialog.item

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.talvidor.commonmodule.trade.model.PositionGroup
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.library.trade.R

sealed class AssetsPositionSelectItem(
    val text: String,
    override val itemType: Int,
) : MultiItemEntity {

    class TitleItem(title: String) : AssetsPositionSelectItem(title, TYPE_TITLE)

    /**
     * enable is mutable so a filter can be switched off in place; a disabled filter rejects every
     * position whatever matches returns.
     */
    sealed class FilterItem(text: String, var enable: Boolean = true) : AssetsPositionSelectItem(text, TYPE_ITEM) {

        fun accepts(position: PositionGroup): Boolean {
            return enable && matches(position)
        }

        protected abstract fun matches(position: PositionGroup): Boolean

        class RegionFilter1005 : FilterItem(getFormattedString(R.string.First_Pg_Info_1005)) {
            /**
             * Region tests read the first position's ticker regionId and fall back to 0 when the
             * group is empty or the ticker is null.
             */
            override fun matches(position: PositionGroup) = ColorUtils.isHkRegion(position.positions.getOrNull(0)?.ticker?.regionId ?: 0)
        }

        class RegionFilter1006 : FilterItem(getFormattedString(R.string.First_Pg_Info_1006)) {
            override fun matches(position: PositionGroup) = ColorUtils.isAShareRegion(position.positions.getOrNull(0)?.ticker?.regionId ?: 0)
        }

        class RegionFilter1014 : FilterItem(getFormattedString(R.string.First_Pg_Info_1014)) {
            override fun matches(position: PositionGroup) = ColorUtils.isUsRegion(position.positions.getOrNull(0)?.ticker?.regionId ?: 0)
        }

        class SecTypeFilter1009 : FilterItem(getFormattedString(R.string.First_Pg_Info_1009)) {
            override fun matches(position: PositionGroup): Boolean {
                // Only stock or EQUITY combos qualify, compared exactly and with case.
                if(position.comboTickerType != "stock" && position.comboTickerType != "EQUITY") {
                    return false
                }
                // Because the check is != true, a missing ticker counts as non-ETF, so such stock
                // groups land here rather than in SecTypeFilter1010.
                return position.positions.getOrNull(0)?.ticker?.isETF() != true
            }
        }

        class SecTypeFilter1010 : FilterItem(getFormattedString(R.string.First_Pg_Info_1010)) {
            override fun matches(position: PositionGroup): Boolean {
                if(position.comboTickerType != "stock" && position.comboTickerType != "EQUITY") {
                    return false
                }
                // Because the check is == true, a ticker must report isETF, so this filter and
                // SecTypeFilter1009 split stock groups with no overlap.
                return position.positions.getOrNull(0)?.ticker?.isETF() == true
            }
        }

        // 期权
        class OptionFilter1011 : FilterItem(getFormattedString(R.string.First_Pg_Info_1011)) {
            /**
             * Type filters compare comboTickerType exactly, so case matters: OPTION and FUND are
             * uppercase, while crypto is lowercase.
             */
            override fun matches(position: PositionGroup) = position.comboTickerType == "OPTION"
        }

        class CryptoFilter1012 : FilterItem(getFormattedString(com.talvidor.commonmodule.R.string.First_Pg_Info_1012)) {
            override fun matches(position: PositionGroup) = position.comboTickerType == "crypto"
        }

        class FundFilter1368 : FilterItem(getFormattedString(R.string.Funds_Trd_Prf_1368)) {
            override fun matches(position: PositionGroup) =  position.comboTickerType == "FUND"
        }

        class AllFilter1002 : FilterItem(getFormattedString(R.string.Position_Display_All_1002)) {
            /**
             * Hands the first ticker, possibly null, to ColorUtils.isDisplayAllTicker, so which
             * groups count here is decided there.
             */
            override fun matches(position: PositionGroup) = ColorUtils.isDisplayAllTicker(position.positions.getOrNull(0)?.ticker)
        }
    }

    companion object {
        /**
         * The dialog's decoration compares rows against TYPE_TITLE to find where each group
         * starts.
         */
        const val TYPE_TITLE = 0
        const val TYPE_ITEM = 1
    }
}
