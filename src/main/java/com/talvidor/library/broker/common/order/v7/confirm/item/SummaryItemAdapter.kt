/*
 * Binds ItemData rows to a RecyclerView and picks a holder from each row's viewType. Major, leg
 * and normal rows inflate their own layouts and copy the title, values and colours into TextViews.
 * When a colour is null, these holders use a theme colour instead. Temp rows are a bare
 * fixed-height spacer with nothing to bind.
 */
package com.talvidor.library.broker.common.order.v7.confirm.item

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R

class SummaryItemAdapter : SelectableItemAdapter<ItemData>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Delegates to createItemViewHolder, so the choice of holder by view type is made in one
        // place.
        return createItemViewHolder(parent, viewType)
    }

    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<ItemData> {
        return when(viewType) {
            ItemData.TYPE_MAJOR -> {
                MajorHolder(parent, R.layout.item_option_order_confirm_adapter_major_layout)
            }
            ItemData.TYPE_LEG -> {
                LegHolder(parent, R.layout.item_option_order_confirm_adapter_leg_layout)
            }
            ItemData.TYPE_TEMP -> {
                // The spacer is built in code rather than inflated. It is a plain View at full
                // width, 6dp high through ScreenUtils.dpToPx.
                val spaceView = View(parent.context)
                spaceView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(parent.context, 6f)
                )
                SpacerHolder(spaceView)
            }
            else -> {
                // TYPE_NORMAL and any unknown value both land here. A row whose type is missing or
                // wrong therefore still renders with the normal layout.
                NormalHolder(parent, R.layout.item_option_order_confirm_adapter_normal_layout)
            }
        }
    }


    class SpacerHolder(itemView: View) : BaseItemViewHolder<ItemData>(itemView) {

        /**
         * Nothing to bind, because the spacer has no child views. Unlike the other holders, its
         * parameter is nullable.
         */
        override fun bind(data: ItemData?) {

        }
    }

    class LegHolder(parent: ViewGroup, layout: Int) : BaseItemViewHolder<ItemData>(parent, layout) {
        override fun bind(data: ItemData) {
            findView<TextView>(R.id.tvTitle).text = data.title
            // subTitle is assigned even when null, and unlike MajorHolder this holder never hides
            // the view.
            findView<TextView>(R.id.tvSubTitle).text = data.subTitle

            val tvAction = findView<TextView>(R.id.tvAction)
            tvAction.text = data.leftValue
            // A null leftValueColor falls back to theme attribute zx001. The colour is therefore
            // set on every bind, and a reused holder never keeps an earlier row's colour.
            val leftColor = data.leftValueColor ?: ThemeUtils.resolveThemeColor(itemContext, com.talvidor.resource.R.attr.zx001)
            tvAction.setTextColor(leftColor)

            findView<TextView>(R.id.tvQuantity).text = data.rightValue

            // With the nullable lookup and safe call, binding continues if findView returns null
            // for amFlag.
            val amFlag = findView<View?>(R.id.amFlag)
            amFlag?.visibility = if (data.isShowAMFlag) View.VISIBLE else View.GONE
        }
    }

    class MajorHolder(parent: ViewGroup, layout: Int) : BaseItemViewHolder<ItemData>(parent, layout) {
        override fun bind(data: ItemData) {
            findView<TextView>(R.id.tvTitle).text = data.title

            val tvSubTitle = findView<TextView>(R.id.tvSubTitle)
            // The subtitle view is hidden when subTitle is null or empty, so a missing subtitle
            // takes up no space.
            tvSubTitle.visibility = if (!TextUtils.isEmpty(data.subTitle)) View.VISIBLE else View.GONE
            tvSubTitle.text = data.subTitle

            val value = findView<TextView>(R.id.tvValue)
            value.text = data.rightValue
            val rightColor = data.rightValueColor ?: ThemeUtils.resolveThemeColor(itemContext, com.talvidor.resource.R.attr.zx001)
            value.setTextColor(rightColor)
        }
    }

    class NormalHolder(parent: ViewGroup, layout: Int) : BaseItemViewHolder<ItemData>(parent, layout) {
        override fun bind(data: ItemData) {
            findView<TextView>(R.id.tvName).text = data.title

            val tvValue = findView<TextView>(R.id.tvValue)
            tvValue.text = data.rightValue
            // Normal rows fall back to zx002, whereas major and leg rows use zx001.
            val rightColor = data.rightValueColor ?: ThemeUtils.resolveThemeColor(itemContext, com.talvidor.resource.R.attr.zx002)
            tvValue.setTextColor(rightColor)
         }
    }
}
