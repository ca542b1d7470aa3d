/*
 * Shows a sector's change ratio and its advancing, flat and declining counts taken from a
 * RankDetailBean, plus a horizontal proportion bar built from those three counts. setRankDetail is
 * the only entry point. It hides the view for a null bean; otherwise it fills every label and
 * replaces the bar's data.
 */
package com.talvidor.postItem.view.post.child.rank

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.proportion.ProportionItem
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ViewFeedRankSectorLayoutBinding
import java.util.Date

/**
 * 板块涨跌幅及上涨/平盘/下跌家数
 */
class FeedRankSectorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ViewFeedRankSectorLayoutBinding by lazy {
        ViewFeedRankSectorLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    private var rankDetail: RankDetailBean? = null

    init {
        orientation = VERTICAL
    }

    @SuppressLint("SetTextI18n")
    fun setRankDetail(rankDetail: RankDetailBean?) {
        this.rankDetail = rankDetail
        // Visibility is set before the null return, so a null bean hides the view while the old
        // text stays bound.
        this.isVisible = rankDetail != null
        rankDetail ?: return
        binding.tvSectorTabTitle.text = rankDetail.subtitle.orEmpty()
        val date = DateUtils2.formatDate(Date(rankDetail.timeStamp), DateUtils2.getDisplayDateFormat())
        binding.tvSectorDateShow.text = getFormattedString(R.string.GGXQ_GS_Profile_1009, date)
        // 更新相关数据
        binding.tvChange.text = NumberUtils.formatChangeRatio(rankDetail.changeRatio)
        // The change text colour follows the sign category that getChangeType derives from
        // changeRatio.
        binding.tvChange.setTextColor(
            ColorUtils.getChangeColor(
                context,
                ColorUtils.getChangeType(rankDetail.changeRatio, "")
            )
        )
        // 支涨
        binding.tvAdvancedCount.text = getFormattedString(R.string.SC_RMBK_48_1005) + ":" +
                NumberUtils.formatNumber(rankDetail.advancedNum)
        // The count colours are fixed per row (1 for advancing, -1 for declining, a theme
        // attribute for flat) and do not depend on the values.
        binding.tvAdvancedCount.setTextColor(ColorUtils.getChangeColor(context, 1))
        // 不变
        binding.tvUnchangeCount.text = getFormattedString(R.string.SC_RMBK_48_1007) + ":" +
                NumberUtils.formatNumber(rankDetail.flatNum)
        binding.tvUnchangeCount.setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002))
        // 支跌
        binding.tvDeclinedCount.text = getFormattedString(R.string.SC_RMBK_48_1006) + ":" +
                NumberUtils.formatNumber(rankDetail.declinedNum)
        binding.tvDeclinedCount.setTextColor(ColorUtils.getChangeColor(context, -1))

        // 设置proportionView
        val list: MutableList<ProportionItem> = java.util.ArrayList()
        val positiveProportion =
            ProportionItem(rankDetail.advancedNum.toFloat(), ColorUtils.getChangeColor(context, 1)).setChangeType(1)
        list.add(positiveProportion)
        val flatProportion =
            ProportionItem(
                rankDetail.flatNum.toFloat(),
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx003)
            ).setChangeType(
                0
            )
        list.add(flatProportion)
        val negativeProportion =
            ProportionItem(rankDetail.declinedNum.toFloat(), ColorUtils.getChangeColor(context, -1)).setChangeType(-1)
        list.add(negativeProportion)
        binding.horizontalProportionView.setData(list)
    }
}
