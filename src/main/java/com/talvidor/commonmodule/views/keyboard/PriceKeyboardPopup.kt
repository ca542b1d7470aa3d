/*
 * Shows a bottom-sheet price keyboard tied to a BaseOrderEditText, sending every control to
 * keyboardListener from BaseKeyboardPopup. The hide area, Done and drag-dismiss all hide the
 * keyboard; the sign icon toggles and reports negative; the next button either hides or advances.
 * Callers can add a header view, show or hide the sign column, and set the next button label.
 */
package com.talvidor.commonmodule.views.keyboard

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import com.talvidor.commonmodule.databinding.PopPriceKeyboardBinding
import com.talvidor.commonmodule.views.edittext.BaseOrderEditText
import com.talvidor.commonmodule.views.keyboard.header.HeaderViewProvider
import com.talvidor.commonmodule.widget.drag.DragBottomRelativeLayout
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.resource.R

class PriceKeyboardPopup(context: Context, editText: BaseOrderEditText) : BaseKeyboardPopup(context, com.talvidor.commonmodule.R.layout.pop_price_keyboard, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, editText) {
    private val binding by lazy { PopPriceKeyboardBinding.bind(getContentLayout()) }

    private var headerView: HeaderViewProvider? = null
    private var negative = false
    private var negativeVisible = false

    init {
        // The shadow runs from the zx010 theme color at 8% alpha down to transparent, bottom to
        // top. The panel background is rounded on its top corners only.
        binding.topShadowView.background = DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, intArrayOf(ThemeUtils.resolveThemeColorAlphaRatio(mContext, R.attr.zx010, 0.08f), 0))
        binding.contentBg.background = DrawableUtils.createRoundDrawable(ThemeUtils.resolveThemeColor(mContext, R.attr.nc104), 20f, 20f, 0f, 0f)
        binding.flHide.setOnClickListener { keyboardListener.onHide() }
        binding.contentBg.setTag(R.id.drag_bottom_dialog_view, "dispatch")
        binding.rlContent.addDragListener(object : DragBottomRelativeLayout.DragListener {
            override fun onDragStart() {}

            override fun onDragEnd() {}

            // translationY is reset so the panel shows at rest the next time it opens.
            override fun onDragDismiss() {
                keyboardListener.onHide()
                binding.rlContent.translationY = 0f
            }

            override fun onDragStateChanged(value: Boolean) {}

        })

        // The local state flips first, so the listener receives the new sign.
        binding.iconNegative.setOnClickListener {
            setNegative(!negative)
            keyboardListener.onNegativeChanged(negative)
        }
        binding.tvDone.setOnClickListener {
            keyboardListener.onHide()
        }

        binding.nextButton.applyEmptyStyle()
        binding.nextButton.setOnClickListener {
            // With isInputSubmitted 1 the next button closes the keyboard instead of moving to the next
            // field.
            if (isInputSubmitted == 1) {
                keyboardListener.onHide()
            } else {
                keyboardListener.onNext()
            }
        }

        // Applies the initial hidden state: no sign column, and dd28 side padding.
        updateNegativeLayout(negativeVisible)
    }

    fun setHeaderView(headerView: HeaderViewProvider?) {
        this.headerView = headerView
        // Passing null only hides headerLayout; earlier child views remain in headerContainer.
        binding.headerLayout.visibility = if (headerView == null) View.GONE else View.VISIBLE
        if  (headerView != null) {
            headerContainer.removeAllViews()
            headerView.createHeadView(mContext)?.let {
                (it.parent as? ViewGroup)?.removeView(it)
                headerContainer.addView(it)
            }
        }
    }

    /**
     * Only the icon and the stored state change here; keyboardListener is told only from the
     * icon's click handler.
     */
    fun setNegative(negative: Boolean) {
        this.negative = negative
        binding.iconNegative.setImageResource(if (negative) R.drawable.ic_option_price_switch_fu_24 else R.drawable.ic_option_price_switch_zheng_24)
    }

    fun setNegativeVisible(negativeVisible: Boolean) {
        this.negativeVisible = negativeVisible
        updateNegativeLayout(negativeVisible)
    }

    private fun updateNegativeLayout(visible: Boolean) {
        binding.negativeLayout.visibility = if (visible) View.VISIBLE else View.GONE
        // The keys get narrower dd16 padding when the sign column takes up room, and dd28
        // otherwise.
        val padding = mContext.resources.getDimensionPixelSize(if (visible) R.dimen.dd16 else R.dimen.dd28)
        binding.keyBoardLayout.setPadding(padding, 0, padding, 0)
    }

    override fun setNextButtonVisible(visible: Boolean) {
        binding.nextButton.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun setTopIconVisible(visible: Boolean) {
        binding.topIcon.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun updateNextButtonText() {
        super.updateNextButtonText()
        // A cached nextButtonText label takes precedence over both the simple-trade label and the
        // default label.
        if (nextButtonText != null) {
            binding.nextButton.setText(nextButtonText)
        } else {
            if (keyboardListener.hasNextStep()) {
                binding.nextButton.setText(com.talvidor.commonmodule.R.string.Option_Simple_Trade_1046)
            } else {
                binding.nextButton.setText(com.talvidor.commonmodule.R.string.Operate_Button_Prs_1007)
            }
        }
    }

}
