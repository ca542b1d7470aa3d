/*
 * Header for an option detail screen. It shows price, change and change ratio, trade status, an
 * expandable panel of six detail values, and a grid of label/value pairs on the right. setData
 * fills it from an OptionDetailViewModel and falls back to placeholders and theme colors when the
 * model is disabled; bindState refreshes everything from a state object directly. Tapping the menu
 * icon or the right grid animates the panel's height between collapsedHeight and expandedHeight.
 * The expanded flag blocks clicks while an animation runs, and ExpandAnimatorListener clears it
 * when the animation ends. toggled records which way the panel last moved and drives the menu
 * icon's rotation and background.
 */
package com.talvidor.library.broker.talvidor.option.detail.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.talvidor.commonmodule.option.viewmodel.OptionDetailHeaderExpandViewModelV2
import com.talvidor.commonmodule.views.flex.TalviDorFlexGridLayoutV2
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.talvidor.option.detail.viewmodel.OptionDetailViewModel
import com.talvidor.library.trade.databinding.LayoutTickerOptionDetailHeaderV2Binding
import com.talvidor.resource.R

class OptionDetailHeaderViewV2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val binding = LayoutTickerOptionDetailHeaderV2Binding.inflate(LayoutInflater.from(context), this, true)
    /**
     * measureExpandHeight measures only when this is not positive, so while it keeps its 92dp
     * start value the panel opens to 92dp.
     */
    private var expandedHeight: Int = 92.dpToPx()
    /**
     * Collapsing to this 0 height makes ExpandAnimatorListener hide the panel.
     */
    private var collapsedHeight: Int = 0
    /**
     * True after a tap that opens the panel, false after one that closes it.
     */
    private var toggled = false
    private val placeholder = "--"

    // true while the expand/collapse animation is running
    private var expanded = false

    /**
     * Shared by the menu icon and the right grid, so a tap on either toggles the same panel.
     */
    private val debounce = View.OnClickListener {
        onToggleClick(it)
    }

    init {
        binding.tvPrice.setChangeColors(
            ColorUtils.getChangeColor(context, 1), ColorUtils.getChangeColor(
                context, -1
            ), ColorUtils.getChangeColor(context, 0)
        )
        binding.tvPrice.setBold(true)
        binding.menuIcon.setOnClickListener(debounce)

        binding.rightInfoLayout.setBestShowColumnNum(1)
        binding.rightInfoLayout.setOnClickListener(debounce)

        // Every value starts as the placeholder until data is bound.
        resetPlaceholders()
    }

    private fun onToggleClick(v: View) {
        // Taps during a running animation are ignored, so a half-finished animation is never
        // reversed from a stale height.
        if (expanded) {
            return
        }
        // 300ms when the open height is more than twice the closed height, otherwise 150ms. With
        // 92dp and 0 this gives 300ms; with 184px and 100px, 184 > 200 is false, so it gives
        // 150ms.
        val duration = if (expandedHeight > collapsedHeight * 2) 300L else 150L
        // The current toggled value is the state before this tap: true animates down to
        // collapsedHeight, false animates up to expandedHeight.
        if (toggled) {
            animateHeight(binding.expandLayoutParent, expandedHeight, collapsedHeight, duration)
        } else {
            animateHeight(binding.expandLayoutParent, collapsedHeight, expandedHeight, duration)
        }
        toggled = !toggled
        // After the flip, an open panel shows the icon rotated 180 degrees on a tinted background,
        // and a closed one shows it unrotated on the plain theme color.
        if (toggled) {
            binding.menuIcon.rotation = 180f
            binding.menuIcon.background = DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColorAlphaRatio(context, R.attr.nc401, 0.1F),
                floatArrayOf(4f)
            )
        } else {
            binding.menuIcon.rotation = 0f
            binding.menuIcon.background = DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColor(context, R.attr.zx007),
                floatArrayOf(4f)
            )
        }
    }


    private fun resetPlaceholders() {
        binding.tvPrice.text = placeholder
        binding.tvChangeNumber.text = placeholder
        binding.tvChangePercent.text = placeholder
        binding.closePreCloseValue.text = placeholder
        binding.dayRangeValue.text = placeholder
        binding.latestVolumeValue.text = placeholder
        binding.impVolValue.text = placeholder
        binding.breakEvenValue.text = placeholder
        binding.breakEvenPercentValue.text = placeholder
    }

    private fun measureExpandHeight() {
        if (expandedHeight > 0) return
        // measure(0, 0) passes unspecified specs for both dimensions, so the panel reports its
        // natural height.
        if (binding.expandLayoutParent.measuredHeight <= 0) {
            binding.expandLayoutParent.measure(0, 0)
        }
        expandedHeight = binding.expandLayoutParent.measuredHeight
        collapsedHeight = 0
    }

    private fun animateHeight(view: View?, start: Int, end: Int, duration: Long) {
        if (view == null) return
        // The click lock is set before the animator starts and is released only by
        // ExpandAnimatorListener.
        expanded = true
        // A hidden panel is made visible first so that a growing height can be seen.
        if (view.visibility == View.GONE) {
            view.visibility = View.VISIBLE
        }
        val anim = ValueAnimator.ofInt(start, end)
        anim.addUpdateListener { valueAnimator -> updateHeightFromAnimator(view, valueAnimator) }
        anim.interpolator = DecelerateInterpolator()
        anim.setDuration(duration).start()
        // The listener receives the target height, which lets it tell a collapse to zero apart
        // from an expand.
        anim.addListener(ExpandAnimatorListener(end, view, this))
    }

    private fun updateHeightFromAnimator(view: View, valueAnimator: ValueAnimator) {
        val layoutParams = view.layoutParams
        // The animator was built with ofInt, so each frame's value is an Int height in pixels.
        layoutParams.height = valueAnimator.getAnimatedValue() as Int
        view.requestLayout()
    }

    public fun setData(viewModel: OptionDetailViewModel) {
        // A disabled model shows placeholders and default colors, and the trade status text is
        // left as it was.
        if (!viewModel.enabled) {
            resetPlaceholders()
            applyDefaultColors()
            return
        }
        val state = viewModel.state
        binding.tvPrice.text = state.close
        binding.tvChangePercent.text = state.changeRatio
        binding.tvChangeNumber.text = state.change
        binding.tvTimeAndStatus.text = state.tradeStatusText
        binding.menuIcon.setVisibility(View.VISIBLE)
        // Only active derivatives get change colors, the up/down arrow and the right grid;
        // otherwise the panel values are bound with default colors.
        if (viewModel.derivativeActive) {
            binding.tvPrice.setTextColor(state.changeColor)
            binding.tvChangePercent.setTextColor(state.changeColor)
            binding.tvChangeNumber.setTextColor(state.changeColor)
            bindExpandValues(state.headerViewModel)
            binding.icUpDown.setTextColor(state.changeColor)
            try {
                // The change text is parsed as a number: "-0.35" rotates the arrow 180 degrees.
                // Text that is not numeric, such as the placeholder, throws and is caught, so the
                // rotation stays as it was.
                if (state.change.toFloat() >= 0) {
                    binding.icUpDown.rotation = 0F
                } else {
                    binding.icUpDown.rotation = 180F
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            bindRightInfo(state.pairs)
        } else {
            bindExpandValues(state.headerViewModel)
            applyDefaultColors()
        }
    }

    private fun applyDefaultColors() {
        val color = ThemeUtils.resolveThemeColor(context, R.attr.nc312)
        binding.tvPrice.setTextColor(color)
        binding.tvChangePercent.setTextColor(color)
        binding.tvChangeNumber.setTextColor(color)
        binding.tvTimeAndStatus.setTextColor(color)
    }

    /**
     * Unlike setData, this applies colors, panel values and the right grid without checking
     * enabled or derivativeActive. It uses the numeric changeValue for the arrow.
     */
    public fun bindState(model: OptionDetailViewModel.OptionDetailState) {
        binding.tvPrice.setTextColor(model.changeColor)
        binding.tvPrice.text = model.close
        binding.tvChangePercent.setTextColor(model.changeColor)
        binding.tvChangePercent.text = model.changeRatio
        binding.tvChangeNumber.setTextColor(model.changeColor)
        binding.tvChangeNumber.text = model.change
        binding.icUpDown.setTextColor(model.changeColor)
        try {
            if (model.changeValue >= 0) {
                binding.icUpDown.rotation = 0F
            } else {
                binding.icUpDown.rotation = 180F
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        bindExpandValues(model.headerViewModel)
        bindRightInfo(model.pairs)
    }

    private fun bindExpandValues(v: OptionDetailHeaderExpandViewModelV2?) {
        // Measuring runs before the null check, so the panel height is settled even when there are
        // no values to bind.
        measureExpandHeight()
        // A null model leaves the previous panel texts unchanged.
        if (v == null) return
        binding.closePreCloseValue.text = v.expireDateText
        binding.dayRangeValue.text = v.strikeText
        binding.latestVolumeValue.text = v.callPutText
        binding.impVolValue.text = v.priceText
        binding.breakEvenValue.text = v.volumeText
        binding.breakEvenPercentValue.text = v.openInterestText
    }

    private fun bindRightInfo(list: List<androidx.core.util.Pair<String, String>>?) {
        // A null or empty list leaves whatever the grid already shows.
        if (list == null || list.isEmpty()) return
        binding.rightInfoLayout.setFlexGridData(RightInfoAdapter(list, this))
    }

    // hides the view once it has collapsed to zero height and releases the click lock
    private class ExpandAnimatorListener(
        private val end: Int,
        private val view: View,
        private val owner: OptionDetailHeaderViewV2
    ) : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            // Only an animation that ends at height 0 hides the view, and either direction
            // releases the click lock.
            if (end == 0) {
                view.visibility = View.GONE
            }
            owner.expanded = false
        }
    }

    class RightInfoAdapter(
        private val items: List<androidx.core.util.Pair<String, String>>?,
        private val owner: OptionDetailHeaderViewV2
    ) : TalviDorFlexGridLayoutV2.FlexGridAdapterBase() {
        override fun getLayoutResId(): Int = com.talvidor.library.trade.R.layout.item_option_detail_head_right

        override fun createLayoutParams(): ViewGroup.MarginLayoutParams =
            LinearLayoutCompat.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )

        /**
         * A null list yields zero grid items.
         */
        override fun getItemCount(): Int = items?.size ?: 0

        override fun bindView(convertView: View, index: Int) {
            val tileView = convertView!!.findViewById<TextView>(com.talvidor.library.trade.R.id.tx_handicap_tile)
            val valueView = convertView.findViewById<TextView>(com.talvidor.library.trade.R.id.tx_handicap_value)
            // An index outside the list leaves both text views unchanged.
            val item = items?.takeIf { index in it.indices }?.get(index)
            if (item != null) {
                tileView?.text = item.first
                valueView?.text = item.second
            }
        }

        /**
         * Rows in the grid are spaced 2dp apart vertically.
         */
        override fun getVerticalSpacing(): Int = DensityUtils.dpToPx(owner.context, 2.0f)
    }

}
