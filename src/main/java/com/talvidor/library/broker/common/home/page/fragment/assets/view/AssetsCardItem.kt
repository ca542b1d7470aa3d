/*
 * Vertical card cell that shows a title over a value, with an optional icon-font tag beside it.
 * The setters fill in the title and the value, writing "--" for empty input. Every change to the
 * value text ends in updateContentTextSize, which shrinks long values. maskContent swaps the shown
 * value for asterisks, and the right tag is shown or hidden on request.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.talvidor.core.R
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.databinding.AssetsCardItemBinding
import kotlin.math.abs

class AssetsCardItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayoutCompat(context, attrs) {
    private val binding = AssetsCardItemBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        // Copies this layout's gravity, as read at construction, onto the value text.
        binding.tvContent.gravity = gravity
    }

    fun showItemRightIcon(
        resId: Int = R.string.icon_xiaojiantou,
        textSize: Float = 12.dpToPx().toFloat(),
        iconColor: Int? = null,
        marginTop: Int? = 1.dpToPx(),
        marginRight: Int? = (-3).dpToPx(),
        click: OnClickListener? = null,
    ) {
        binding.ivRightTag.apply {
            visibility = View.VISIBLE
            setText(resId)
            iconColor?.let {
                setTextColor(iconColor)
            }
            // A non-null marginTop replaces only the tag's top margin; the other margins keep
            // their layout values.
            marginTop?.also {
                val params = layoutParams as ViewGroup.MarginLayoutParams
                params.setMargins(params.leftMargin, marginTop, params.rightMargin, params.bottomMargin)
            }
            // marginRight is applied to the tag as right padding, not as a margin.
            marginRight?.also {
                setPadding(paddingLeft, paddingTop, marginRight, paddingBottom)
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            // The listener goes on the whole item, not the tag, and a null click leaves any
            // earlier listener in place.
            click?.let { this@AssetsCardItem.setOnClickListener(it) }
        }
    }

    /**
     * 隐藏资产item后面的[icon]
     */
    fun hideItemRightIcon() {
        binding.ivRightTag.visibility = View.GONE
    }

    fun setTitleRes(
        titleResId: Int?,
        content: String?,
        valueColor: Int = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001),
    ) {
        setTitleAndContent(
            if (titleResId != null) {
                context.getString(titleResId)
            } else {
                ""
            },
            content,
            valueColor
        )
    }

    fun setTitleAndContent(
        titleText: CharSequence?,
        content: String?,
        valueColor: Int = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001),
    ) {
        binding.tvTitle.text = if (titleText.isNullOrEmpty()) "--" else titleText
        binding.tvContent.apply {
            text = if (content.isNullOrEmpty()) "--" else content
            setTextColor(valueColor)
            setBold(true)
        }
        updateContentTextSize()
    }

    /**
     * 马赛克资产
     */
    fun maskContent() {
        // setTitleAndContent always leaves at least "--", so this only skips an item whose value
        // those setters never filled.
        if (TextUtils.isEmpty(binding.tvContent.text)) {
            return
        }
        binding.tvContent.apply {
            text = "*******"
            setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001))
            setBold(true)
        }
        updateContentTextSize()
    }

    private fun updateContentTextSize() {
        val textSize = binding.tvContent.textSize
        // Values longer than 12 characters get 14dp and others get 15dp. For example,
        // "1,234,567.89 USD" (16 chars) drops to 14dp, while the mask "*******" and "--" stay at
        // 15dp.
        val targetTextSize: Float = if (binding.tvContent.text.toString().length > 12) {
            14.dpToPx().toFloat()
        } else {
            15.dpToPx().toFloat()
        }

        // Compares in pixels with a 0.1 tolerance, so an unchanged size is not set again.
        if (abs(textSize - targetTextSize) > 0.1) {
            binding.tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize)
        }
    }
}
