/*
 * Shows one news row: a title that may start with a label badge, an optional author avatar that
 * opens the author's profile, and a name and count line. setData rebinds every part, so a recycled
 * view is fully reset by each call. setTitleLines is separate and controls how many lines the
 * title takes.
 */
package com.talvidor.ticker.news.views

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.ticker.databinding.ViewTickerNewsDataBinding
import com.talvidor.ticker.news.model.item.NewsItem2

class TickerNewDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: ViewTickerNewsDataBinding =
        ViewTickerNewsDataBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
    }

    fun setData(data: NewsItem2) {
        // A non-empty label becomes a leading space covered by LabelSpan, so the badge is drawn
        // before the title. A null or empty label shows the plain title.
        binding.titleTv.text = data.label?.takeIf { it.isNotEmpty() }?.let {
            // 设置空格显示 label
            val labelSpan = SpannableStringBuilder().apply {
                append(" ")
                val span = LabelSpan(context, it)
                setSpan(span, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(data.title)
            }
            SpannedString(labelSpan)
        } ?: data.title
        if (!TextUtils.isEmpty(data.accountImage)) {
            binding.avatarIv.visibility = VISIBLE
            val context = this@TickerNewDataView.context
            ImageLoader.withContext(context).loadUrl(data.accountImage)
                .placeholder(14.dpToPx())
                .into(binding.avatarIv)
            // The click is reported every time, but the profile opens only when accountId is
            // non-empty.
            binding.bottomInfoLayout.setOnClickNotDoubleListener {
                // 埋点：点击头像
                TalvidorReportManager.reportPostShare(
                    "Stock_NewsList",
                    SuperBaseActivity.lastPageName,
                    "ClickAvatar",
                    ReportParams.from("accountid", data.accountId).create()
                )
                data.accountId?.takeIf { id -> id.isNotEmpty() }
                    ?.let {
                        JumpRouter.jump(
                            binding.supplyTv,
                            context,
                            ActionCollection.userProfileUrl(it)
                        )
                    }
            }
            binding.avatarIv.setOnClickNotDoubleListener {
                // Taps on the avatar are forwarded as a click on bottomInfoLayout.
                binding.bottomInfoLayout.performClick()
            }
        } else {
            // The profile click listener from an earlier setData call is cleared on this path.
            binding.avatarIv.visibility = GONE
            binding.bottomInfoLayout.setOnClickListener(null)
            // Android's setOnClickListener marks a view clickable even when the listener is null,
            // so clickable is turned off separately.
            binding.bottomInfoLayout.isClickable = false
        }
        binding.supplyTv.text = data.displayName()
        binding.countTv.text = data.displayCount()
    }

    fun setTitleLines(line: Int, maxLine: Boolean) {
        // With maxLine, the title grows up to line lines and shrinks for short text. Otherwise
        // setLines fixes both the minimum and the maximum, so a one-line title still takes line
        // lines of height.
        if (maxLine) {
            binding.titleTv.minLines = 0
            binding.titleTv.maxLines = line
        } else {
            binding.titleTv.setLines(line)
        }
    }
}
