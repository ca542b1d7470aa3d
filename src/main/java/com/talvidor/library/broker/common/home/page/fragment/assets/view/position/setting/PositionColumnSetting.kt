/*
 * Keeps the position list's column setup in one process-wide instance: which columns exist, their
 * order, which are visible, their pixel widths, and two display flags, all stored through
 * PositionListPreferences under fixed keys. Views read visible and hidden keys, optionally
 * filtered by broker, and look up a ColumnViewModel per key to set their child view ids.
 * defaultColumnKeys is both the saved sort order and the whitelist that visible keys are filtered
 * against, so saveSortedColumns changes what getVisibleColumnKeys can return. After saving,
 * callers use notifyColumnsChanged, which posts each listener's callback onto the main thread.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.setting

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.talvidor.core.utils.CallbackList
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeHelper

class PositionColumnSetting private constructor() {

    companion object {
        /**
         * The single instance is created on the first getInstance call, and SYNCHRONIZED makes
         * concurrent first calls share one object.
         */
        private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {PositionColumnSetting() }

        fun getInstance(): PositionColumnSetting {
            return instanceLazy.value
        }

        /**
         * 不同券商下默认隐藏的列
         */
        fun getDefaultHiddenColumns(brokerId:Int): Array<String> {
            // A supported broker hides nothing; any other broker hides DAY_PL and COL_REAL_PL,
            // which getVisibleColumnKeys strips and getHiddenColumnKeys then reports.
            return  if(TradeHelper.isSupportedBrokerId(brokerId)){
                arrayOf()
            } else {
                arrayOf("DAY_PL", "COL_REAL_PL")
            }
        }
    }

    private val listeners = CallbackList<OnColumnsChangedListener>()
    private val preferencesUtilLazy = lazy {PositionListPreferences() }
    private val preferencesUtil:PositionListPreferences
        get() = preferencesUtilLazy.value
    /**
     * Used only by notifyColumnsChanged, so listener callbacks always run on the main thread
     * whatever thread saved the settings.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 支持的列全部列
     * */
    private val columnModels = mapOf(
            "MARKET_VALUE" to ColumnViewModel(keyName = R.string.JY_ZHZB_SY_1024, titleId = R.id.marketValue, subTitleId = R.id.quantity, iconId = R.id.position_type),
            "LAST_PRICE" to ColumnViewModel(keyName = R.string.JY_ZHZB_SY_1025, titleId = R.id.last_price_textview, subTitleId = R.id.cost_price_textview),
            "UN_PL" to ColumnViewModel(keyName = R.string.JY_ZHZB_GGYK_1004, titleId = R.id.unrealized_gain_textview, subTitleId = R.id.unrealized_gain_ratio_textview),
            "DAY_PL" to ColumnViewModel(keyName = R.string.ZX_SY_Set_141_1003, titleId = R.id.tvDayPl, subTitleId = R.id.tvDayPlRate),
            "DAY_RATIO" to ColumnViewModel(keyName = R.string.JY_ZHZB_FDYK_1006, titleId = R.id.tvPositionRatio),
            "COL_REAL_PL" to ColumnViewModel(keyName = R.string.First_Pg_Info_1002, titleId = R.id.tvDayRealPl),
    )

    /**
     * 默认选中的列
     * */
    private val defaultColumnKeys = mutableListOf(
        "MARKET_VALUE",
        "UN_PL",
        "LAST_PRICE",
        "DAY_PL",
        "COL_REAL_PL",
    )

    fun getColumnModel(columnKey: String): ColumnViewModel? {
        return  columnModels[columnKey]
    }


    /**
     * Sums the widths of only the first 3 visible columns, or the first 2 when the ticker logo is
     * shown. Example with the logo on: indices 0 and 1 each take dd90, so the total is twice dd90.
     */
    fun getTotalColumnWidth(context: Context, brokerId:Int?) : Int {
        var width = 0
        val visibles = getVisibleColumnKeys(brokerId)
        val count = if (isShowTickerLogo()) 2 else 3
        for(item in visibles.withIndex()) {
            if(item.index<count) {
                width += getColumnWidth(context, item.value, item.index)
            }
        }
        return width
    }

    /**固定宽度*/
    fun getColumnWidth(context: Context, columnKey: String, index: Int): Int {
        val position = index
        var res = -1
        // Without the logo, the first three positions get a width chosen by key and later
        // positions get dd90; with the logo, only position is used: dd90 for the first two, dd120
        // after.
        if(!isShowTickerLogo()) {
            if (position > 2) {
                res = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd90)
            } else {
                when (columnKey) {
                    "DAY_PL_RATE" -> {
                        res = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd70)
                    }

                    "MARKET_VALUE" -> {
                        res =context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd84)
                    }

                    "LAST_PRICE" -> {
                        res = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd84)
                    }

                    "UN_PL" -> {
                        res = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd74)
                    }

                    "DAY_PL" -> {
                        res = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd70)
                    }

                    else -> {
                        res = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd80)
                    }
                }
            }
        } else {
            if (position > 1) {
                res = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd120)
            } else {
                res = context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd90)
            }
        }
        return res
    }


    fun getSortedColumnKeys():List<String> {
        // An empty stored list means no order was ever saved, so a copy of the defaults is
        // returned and the shared list cannot be changed through the result.
        val result = preferencesUtil.getStringList("sort_all_column")
        if(result.isEmpty()){
            return defaultColumnKeys.toList()
        }
        // 增加升级逻辑
        if(!result.contains("COL_REAL_PL")){ result.add("COL_REAL_PL")
            val visibles = getVisibleColumnKeys(null)
            if(!visibles.contains("COL_REAL_PL")){
                (visibles as MutableList<String>).add("COL_REAL_PL")
                saveVisibleColumns(visibles)
            }
        }
        return result
    }

    /**
     * @param brokerId 账户为null可以不过滤
     *  */
    fun getVisibleColumnKeys(brokerId: Int?): List<String> {
        // Stored order is kept; an empty stored list falls back to the defaults. Example:
        // unsupported broker with nothing stored gives MARKET_VALUE, UN_PL, LAST_PRICE.
        val results = preferencesUtil.getStringList("visible_column")
        if(results.isEmpty()) {
            results.addAll(defaultColumnKeys)
        }
        // 不同证券有需要隐藏的列
        val hiddenKeys = brokerId?.let { getDefaultHiddenColumns(it) } ?: arrayOf()
        return results.filter{columnKey -> defaultColumnKeys.contains(columnKey) && !hiddenKeys.contains(columnKey)}
    }

    /**
     * @param brokerId 账户为null可以不过滤
     *  */
    fun getHiddenColumnKeys(brokerId: Int?):List<String> {
        val visibles = getVisibleColumnKeys(brokerId)
        // Result follows defaultColumnKeys order and includes columns hidden by the broker filter,
        // so visible plus hidden always covers every key in defaultColumnKeys.
        return defaultColumnKeys.filter {
            !visibles.contains(it)
        }
    }

    fun getColumnTitleRes(columnKey:String):Int{
        // Keys without a model get R.string.Android_space instead of failing.
        return columnModels[columnKey]?.keyName ?: R.string.Android_space
    }

    fun saveVisibleColumns(visibleList:List<String>) {
        preferencesUtil.putStringList("visible_column", visibleList)
    }

    fun saveSortedColumns(allList: List<String>) {
        // A list that is empty or differs in length from the current one is ignored, and the
        // current order is written back unchanged.
        if (allList.isNotEmpty() && allList.size == defaultColumnKeys.size){
            defaultColumnKeys.clear()
            defaultColumnKeys.addAll(allList)
        }
        preferencesUtil.putStringList("sort_all_column", defaultColumnKeys)
    }

    fun notifyColumnsChanged() {
        // Each callback is posted separately, so listeners run later, not before this method
        // returns.
        listeners.forEach { l -> mainHandler.post { l.onColumnsChanged() } }
    }

    fun addListener(listener: OnColumnsChangedListener) {
        listeners.add(listener)
    }

    fun setShowTickerLogo(result:Boolean) {
        preferencesUtil.putBoolean("show_ticker_logo", result)
    }

    /**
     * Read from preferences on every call, so a width computed before setShowTickerLogo does not
     * reflect the new value.
     */
    fun isShowTickerLogo(): Boolean {
        return preferencesUtil.getBoolean("show_ticker_logo", false)
    }

    /**
     * 期权置顶
     * @param result true-置顶, false-不置顶
     * */
    fun setOptionPriority(result:Boolean) {
        preferencesUtil.putBoolean("option_priority", result)
    }

    fun isOptionPriority(): Boolean {
        return preferencesUtil.getBoolean("option_priority", false)
    }


    data class ColumnViewModel(
        val keyName:Int, // key的名称，用于setting展示
        val titleId:Int, // 主标题的id
        val subTitleId:Int? = null, // 子标题的id
        val iconId:Int? = null, // icon的id
    )

    interface OnColumnsChangedListener {
        fun onColumnsChanged()
    }
}
