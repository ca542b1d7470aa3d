/*
 * Binds one main indicator chip, reports taps through the listener given to setCallback, and
 * styles the chip by its selected flag. After layout, the chip width is pinned to its measured
 * pixel width. It goes back to wrap content only when the label text changes, so a rebind with the
 * same text keeps the old width.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.viewholder

import android.view.View
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MainIndicatorMenu
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R
import com.talvidor.ticker.databinding.ItemFinanceMainIndexV8Binding
import com.talvidor.ticker.detail.tab.stock.reportv8.adapter.MainIndicatorAdapter

open class MainIndexHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val binding = ItemFinanceMainIndexV8Binding.bind(itemView)
    private var callback: MainIndicatorAdapter.OnIndicatorSelectListener? = null
    private var position:Int? = null
    private var mainIndicator : MainIndicatorMenu? = null

    init {
        binding.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            updateWidthIfNeeded()
        }
        binding.tvLabel.setOnClickListener {
            // NO_POSITION is -1, so a detached holder falls back to the last position passed to
            // bindData. Nothing is reported until bindData has supplied an indicator.
            val po = bindingAdapterPosition.takeIf { it >= 0 } ?: position
            val indicator = mainIndicator
            if (po != null && indicator != null) {
                callback?.onIndicatorSelected(po, indicator)
            }
        }
    }

    fun setCallback(callback: MainIndicatorAdapter.OnIndicatorSelectListener?) {
        this.callback = callback
    }

    private var isWrapContent = true
    /**
     * Pins the width once per wrap-content phase. For example, a new label measured at 120 px sets
     * layoutParams.width to 120 and isWrapContent to false, so later layout passes return early
     * until applyWidth() restores WRAP_CONTENT.
     */
    protected fun updateWidthIfNeeded() {
        val width = binding.root.width
        if (width <= 0) return
        if (!isWrapContent) return  // 宽度已固定，不需要再改
        isWrapContent = false
        applyWidth(width)
    }

    protected fun applyWidth(width: Int = WRAP_CONTENT) {
        isWrapContent = (width == WRAP_CONTENT)
        binding.root.layoutParams.width=width
        // Reassigning the same params object goes through setLayoutParams, so the view requests a
        // new layout with the changed width.
        binding.root.layoutParams=binding.root.layoutParams
    }

    open fun bindData(detailBean: MainIndicatorMenu?, pos:Int) {
        this.position = pos
        mainIndicator = detailBean
        val text = detailBean?.name ?: ""
        if(text != binding.tvLabel.text) applyWidth()
        binding.tvLabel.text = text

        // The check is posted so it runs after the label has been laid out with the new text, and
        // the layout change listener covers later passes.
        binding.tvLabel.post {
            updateWidthIfNeeded()
        }

        binding.tvLabel.apply {
            if(detailBean?.isSelected == true) {
                binding.root.background = DrawableUtils.createRoundDrawable(
                    ThemeUtils.resolveThemeColorAlphaRatio(itemView.context, R.attr.cg006, ThemeUtils.getShadowAlphaStrong()),
                    floatArrayOf(8f)
                )
                setTextColor(ThemeUtils.resolveThemeColor(itemView.context, R.attr.cg006))
                setBold(true)
            } else {
                binding.root.background = DrawableUtils.createRoundDrawable(
                    ThemeUtils.resolveThemeColor(itemView.context, R.attr.zx007),
                    floatArrayOf(8f)
                )
                setTextColor(ThemeUtils.resolveThemeColor(itemView.context, R.attr.zx002))
                setBold(false)
            }
        }
    }
}
