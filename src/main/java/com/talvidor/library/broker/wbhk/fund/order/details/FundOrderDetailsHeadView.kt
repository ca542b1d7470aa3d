/*
 * Header view for a fund order's detail screen, filled by assigning fundOrderInfo. It shows the
 * ticker icon and names, the order status and the order's step list. bgColor paints the header
 * block. getColorBgHeight and setContentAlpha expose that block's height and let callers fade its
 * contents.
 */
package com.talvidor.library.broker.wbhk.fund.order.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.library.trade.databinding.ViewFundOrderDetailsHeadLayoutBinding
import com.talvidor.library.tradenetwork.bean.FundOrderInfo
import com.talvidor.resource.R
import com.talvidor.ticker.icon.TickerIconLoader

/**
 * 基金下单详情
 */
class FundOrderDetailsHeadView(context: Context, attributes: AttributeSet) : FrameLayout(context, attributes) {
    /**
     * Inflated and attached into this view on first access; the init block touches it, so
     * inflation happens during construction.
     */
    val binding by lazy {
        val parent = this
        ViewFundOrderDetailsHeadLayoutBinding.inflate(LayoutInflater.from(context), parent, true)
    }

    var bgColor: Int? = null
        set(value) {
            field = value
            // A null color leaves whatever background was set before.
            value?.let {
                binding.rlHeaderLayout.setBackgroundColor(it)
            }
        }

    var fundOrderInfo: FundOrderInfo? = null
        set(value) {
            field = value
            value?.let {
                setData(it)
            }
            // This runs even for a null order, which clears the steps. Null nodes are dropped and
            // missing fields become empty strings: a node with describe "Submitted" and no
            // dateTime gives ("Submitted", "").
            binding.orderStepView.stepItems = (value?.nodeList.orEmpty().filterNotNull().map {
                (it.describe ?: "") to (it.dateTime ?: "")
            })
            // The divider copies the step view's visibility as it stands right after the steps are
            // assigned.
            binding.stepDivider.isVisible = binding.orderStepView.isVisible
        }

    init {
        binding.tvTitle.typeface = FontUtils.getBoldTypeface(context)
    }

    /**
     * Returns 0 until the header has been laid out.
     */
    fun getColorBgHeight() : Int {
        return binding.rlHeaderLayout.height
    }

    fun setContentAlpha(percent: Float) {
        // Only direct children fade, so the header's own background stays fully opaque.
        for (i in 0 until binding.rlHeaderLayout.childCount) {
            binding.rlHeaderLayout.getChildAt(i).alpha = percent
        }
    }

    private fun setData(info: FundOrderInfo) {
        info.ticker?.apply {
            val drawable = TickerIconLoader.loadIcon(context, tickerId, name)
            binding.ivTickerIcon.loadImage(
                TickerIconLoader.getIconUrl(tickerId),
                drawable
            )

            val preferenceService = getService(PreferenceService::class.java)
            // If the preference service is missing or not ready, the display symbol becomes the
            // title and the name the subtitle; otherwise they are the other way round.
            if (preferenceService == null || !preferenceService.isReady) {
                binding.tvSubTitle.text = name
                binding.tvTitle.text = disSymbol
            } else {
                binding.tvTitle.text = name
                binding.tvSubTitle.text = disSymbol
            }
        }

        binding.tvStatus.text = info.orderStatus
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel size is applied without
        // further scaling.
        binding.tvStatus.setTextSize(0, resources.getDimensionPixelSize(R.dimen.dd18).toFloat())

        // Area type 3 uses its own label, and its status text depends on the side: "BUY" picks one
        // string, and any other side, including null, picks the other. All other area types show
        // orderStatus again as the status text.
        if (info.fundAreaType == 3) {
            binding.tvStatusLabel.setText(com.talvidor.library.trade.R.string.Funds_Trd_Prf_SG_Order_1017)
            if (info.side == "BUY") {
                binding.tvStatusStr.setText(com.talvidor.library.trade.R.string.Funds_Trd_Prf_SG_Order_1001)
            } else {
                binding.tvStatusStr.setText(com.talvidor.library.trade.R.string.Funds_Trd_Prf_SG_Order_1008)
            }
        } else {
            binding.tvStatusLabel.setText(com.talvidor.library.trade.R.string.Funds_Trd_Prf_1087)
            binding.tvStatusStr.text = info.orderStatus
        }
    }
}
