/*
 * Renders one legend row of an asset allocation breakdown as a full-width, 32dp-tall horizontal
 * row: a colored swatch, a name, an optional help icon and a formatted value. The row's child
 * views come from a binding that is inflated straight into this layout the first time init reads
 * it. Callers use bindData for a plain value, or bindDataMasked to either hide the figure or color
 * it by its sign. Both share the same help-text handling, where tapping the row opens a bottom
 * info dialog titled with the legend key.
 */
package com.talvidor.library.broker.talvidor.account.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.dialog.BottomInfoDialogLauncher
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.databinding.LayoutWbAccountDetailsAssetAllocationLegendBinding
import com.talvidor.resource.R

class AssetAllocationLegendView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    /**
     * Inflating with this view as parent attaches the layout's children directly to it; the lazy
     * value is first read in init, so the children exist before any bind call.
     */
    private val binding by lazy {
        LayoutWbAccountDetailsAssetAllocationLegendBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Replaces any layout params from XML or from the parent with full width and a fixed 32dp
        // height.
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 32.dpToPx())
        // Only under isCnLegacy is the name color overridden with the nc311 theme attribute;
        // otherwise the layout's own color stays.
        if (BaseApplication.instance.isCnLegacy()) {
            binding.tvName.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc311))
        }
    }

    fun bindData(data: LegendData, dataLength: Int, showLine: Boolean) {
        binding.ivLegend.background = DrawableUtils.createColorDrawable(data.color)
        binding.tvName.text = data.key
        if (TextUtils.isEmpty(data.helpStr)) {
            // Dropping the listener set by an earlier bind keeps a rebound row that has no help
            // text from opening a stale dialog.
            setOnClickListener(null)
            binding.iconHelp.visibility = View.GONE
        } else {
            binding.iconHelp.visibility = View.VISIBLE
            setOnClickListener {
                val helpStr = data.helpStr
                if (helpStr != null) {
                    try {
                        // If the resolved activity is not a FragmentActivity the cast throws, and
                        // the catch falls back to a plain alert dialog with the same title and
                        // text; a null key becomes an empty title.
                        val supportFragmentManager = (ContextUtils.getActivity(context) as androidx.fragment.app.FragmentActivity).supportFragmentManager
                        BottomInfoDialogLauncher.newInstance(data.key ?: "", helpStr).show(supportFragmentManager)
                    } catch (e: Exception) {
                        context.showAlertDialogWithDefaults((data.key ?: ""), helpStr)
                    }
                }
            }
        }

        binding.tvValue.text = NumberUtils.formatNumber(data.value, dataLength, false)
    }

    fun bindDataMasked(data: LegendData, dataLength: Int, showLine: Boolean, showReal: Boolean) {
        binding.ivLegend.background = DrawableUtils.createColorDrawable(data.color)
        binding.tvName.text = data.key
        if (TextUtils.isEmpty(data.helpStr)) {
            setOnClickListener(null)
            binding.iconHelp.visibility = View.GONE
        } else {
            binding.iconHelp.visibility = View.VISIBLE
            setOnClickListener {
                val helpStr = data.helpStr
                if (helpStr != null) {
                    try {
                        val supportFragmentManager = (ContextUtils.getActivity(context) as androidx.fragment.app.FragmentActivity).supportFragmentManager
                        BottomInfoDialogLauncher.newInstance(data.key ?: "", helpStr)
                                .show(supportFragmentManager)
                    } catch (e: Exception) {
                        context.showAlertDialogWithDefaults((data.key ?: ""), helpStr)
                    }
                }
            }
        }
        if (showReal) {
            binding.tvValue.text = NumberUtils.formatNumber(data.value, dataLength, false)
            // The sign of the value picks its color: a negative value gives state -1 and the
            // change color from ColorUtils, while zero gives state 0 and the neutral nc301 color.
            val state = when {
                NumberUtils.isNegative(data.value) -> -1
                NumberUtils.isPositive(data.value) -> 1
                else -> 0
            }
            if (state != 0) {
                binding.tvValue.setTextColor(ColorUtils.getChangeColor(context, state, false))
            } else {
                binding.tvValue.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc301))
            }
        } else {
            // The masked text always uses the neutral color, so a row rebound from a colored real
            // value does not keep its sign color.
            binding.tvValue.text = "******"
            binding.tvValue.setTextColor(ThemeUtils.resolveThemeColor(context, R.attr.nc301))
        }
    }
}
