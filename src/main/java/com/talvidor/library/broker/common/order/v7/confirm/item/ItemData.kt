/*
 * Holds one row of the summary list: a title, an optional subtitle, an optional coloured left
 * value, a coloured right value and the isShowAMFlag marker. Rows are made through the companion's
 * build overloads. Every overload ends in the eight-argument build, which also sets the row's
 * viewType. SummaryItemAdapter reads that viewType to pick a holder and layout.
 */
package com.talvidor.library.broker.common.order.v7.confirm.item

import com.talvidor.core.framework.baseui.model.ListItem

data class ItemData(val title: CharSequence,
                    val subTitle: CharSequence?,
                    val leftValue: CharSequence?, val leftValueColor: Int?,
                    var rightValue: CharSequence, val rightValueColor: Int?,
                    val isShowAMFlag: Boolean = false,
                    var tag: String? = ""
) : ListItem() {

    /**
     * View types read by SummaryItemAdapter. TYPE_MAJOR, TYPE_LEG and TYPE_TEMP each get their own
     * holder.
     */
    companion object {
        const val TYPE_MAJOR = 1
        const val TYPE_NORMAL = 2
        const val TYPE_LEG = 3
        const val TYPE_TEMP = 4

        /** 占位用的空白行 */
        @JvmStatic
        fun buildTemp(): ItemData {
            // Title and value are empty strings. With TYPE_TEMP the adapter creates a blank 6dp
            // view and binds nothing, so these texts are never shown.
            return build(TYPE_TEMP, "", "")
        }

        @JvmStatic
        fun build(viewType: Int, title: CharSequence, rightValue: CharSequence): ItemData {
            // The nulls leave the subtitle, left value and both colours unset. The holders then
            // fall back to theme colours for any colour they display.
            val item = build(viewType, title, null, null, null, rightValue, null, false)
            return item
    }

        @JvmStatic
        fun build(viewType: Int, title: CharSequence, rightValue: CharSequence, rightValueColor: Int): ItemData {
            val item = build(viewType, title, null, null, null, rightValue, rightValueColor, false)
            return item
    }

        @JvmStatic
        fun build(viewType: Int, title: CharSequence, subTitle: CharSequence, rightValue: CharSequence, ): ItemData {
            val item = build(viewType, title, subTitle, null, null, rightValue, null, false)
            return item
     }

        @JvmStatic
        fun build(viewType: Int, title: CharSequence, rightValue: CharSequence, isShowAMFlag: Boolean): ItemData {
            // isShowAMFlag is read only by LegHolder, which shows or hides its amFlag view. Major
            // and normal rows ignore it.
            val item = build(viewType, title, null, null, null, rightValue, null, isShowAMFlag)
            return item
    }

        @JvmStatic
        fun build(viewType: Int, title: CharSequence, subTitle: CharSequence?, leftValue: CharSequence, leftValueColor: Int, rightValue: CharSequence, isShowAMFlag: Boolean = false): ItemData {
            // Fills the left value and its colour, which LegHolder shows in tvAction. The right
            // value colour stays null, so it falls back to the theme colour.
            val item = build(viewType, title, subTitle, leftValue, leftValueColor, rightValue, null, isShowAMFlag)
            return item
        }

        @JvmStatic
        fun build(viewType: Int, title: CharSequence, subTitle: CharSequence?,
                  leftValue: CharSequence?, leftValueColor: Int?,
                  rightValue: CharSequence, rightValueColor: Int?,
                  isShowAMFlag: Boolean = false): ItemData {
            // tag is always reset to an empty string here, whatever the caller passes. It is a
            // var, so it can still be set on the returned item.
            val item = ItemData(title, subTitle, leftValue, leftValueColor, rightValue, rightValueColor, isShowAMFlag, "")
            // viewType is not a constructor parameter but a property inherited from ListItem, so
            // it is assigned after construction. Every overload passes through here, making this
            // the only place a built row gets its type.
            item.viewType = viewType
            return item
        }

    }
}
