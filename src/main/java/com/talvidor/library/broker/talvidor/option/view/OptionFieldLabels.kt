/*
 * Maps each option data column key to a label string and an extra width dimension, and gives the
 * order the columns appear in. Callers look up text and pixel width with the same key, so each key
 * in labelOrder also has to be a key of labelInfoMap.
 */
package com.talvidor.library.broker.talvidor.option.view

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.StringRes
import com.talvidor.resource.R
import com.talvidor.library.trade.R as TradeR

object OptionFieldLabels {

    /**
     * 期权数据标签
     */
    private val labelInfoMap: HashMap<String, ItemFutures> = hashMapOf(
        "Bid" to ItemFutures(TradeR.string.GGXQ_Option_List_1012, R.dimen.dd04),
        "Ask" to ItemFutures(TradeR.string.GGXQ_Option_List_1011, R.dimen.dd02),
        "MidPrice" to ItemFutures(TradeR.string.OT_HQLB_1_1007, R.dimen.dd04),
        "Last" to ItemFutures(TradeR.string.OT_HQLB_1_1012, R.dimen.dd04),
        "ChangeRatio" to ItemFutures(TradeR.string.GGXQ_Option_List_1015, R.dimen.dd18),
        "Volume" to ItemFutures(TradeR.string.GGXQ_Option_List_1016, R.dimen.dd18),
        "OpenInt" to ItemFutures(TradeR.string.GGXQ_Option_List_1017, R.dimen.dd18),
    )


    /**
     * 期权数据标签顺序
     */
    val labelOrder = arrayListOf(
        "Bid", "Ask", "MidPrice", "Last", "ChangeRatio",
        "Volume", "OpenInt"
    )

    /**
     * 基础宽度
     */
    private val defaultWidthResId = R.dimen.dd56


    fun getLabelText(context: Context, label: String): String {
        // Throws NullPointerException for any label that is not a key of labelInfoMap, such as a
        // misspelled key.
        return context.resources.getString(labelInfoMap[label]!!.labelStrId)
    }

    fun getLabelWidth(context: Context, label: String, basicWidther: (() -> Int)?): Int {
        // The width is a base plus the label's extra dimension. The base comes from basicWidther
        // when it is given, otherwise from defaultWidthResId. For example, a base of 120 px plus
        // an extra of 8 px gives 128.
        return (basicWidther
            ?.invoke() ?: run {
            context.resources.getDimensionPixelSize(defaultWidthResId)
        }) + context.resources.getDimensionPixelSize(labelInfoMap[label]!!.addWidthId)
    }

    data class ItemFutures(
        @StringRes val labelStrId: Int,
        @DimenRes val addWidthId: Int,
    )
}
