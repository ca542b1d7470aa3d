/*
 * Shows one news item: a title, an optional label badge, the author's avatar and name, and a likes
 * or views counter. `bindData` is the only entry point and sets every piece of visible state on
 * each call. It clears any earlier avatar click handler, so a reused view never keeps a stale
 * click target from the item it showed before.
 */
package com.talvidor.newsV2Home.views

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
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
import com.talvidor.core.framework.text.span.BackgroundTextSpan
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.databinding.ViewNewsContentDataViewBinding
import com.talvidor.financechats.util.TypefaceCache
import com.talvidor.newsV2Home.model.NewsItem2
import com.talvidor.resource.R

class NewsContentDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = ViewNewsContentDataViewBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
    }

    /**
     * 绑定数据
     */
    fun bindData(data: NewsItem2, showLike: Boolean? = true) {
        // With an empty label the plain title is used; otherwise the label is put in front of the
        // title and drawn as a badge span.
        val title = if (data.label.isNullOrEmpty()) {
            data.title
        } else {
            val sp = SpannableStringBuilder().apply {
                append(data.label)
                append(data.title)
                // Badge style: 11dp text in `cg003`, on a background of the same colour with an
                // alpha ratio picked by `choose` from 0.08, 0.12 and 0.16, with 4dp corners and
                // padding and a 6dp right margin.
                val spanText = BackgroundTextSpan(
                    data.label,
                    11f.dpToFloat(),
                    R.attr.cg003.resolveColor(context = context)
                ).apply {
                    baselineShift = 0f
                    bgColor = ThemeUtils.resolveThemeColorAlphaRatio(
                        context,
                        R.attr.cg003,
                        choose(0.08f, 0.12f, 0.16f)
                    )
                    cornerRadius = 4f.dpToFloat()
                    padding = PointF(
                        4f.dpToFloat(),
                        4f.dpToFloat()
                    )
                    margin = RectF(
                        0f,
                        1.5f.dpToFloat(),
                        6f.dpToFloat(),
                        1.5f.dpToFloat(),
                    )
                    typeface = TypefaceCache.loadTypeface("OpenSans-SemiBold.ttf", context)
                }
                // The span covers exactly the label characters. For example, label "AD" and title
                // "Foo" give "ADFoo" with the span on [0, 2). The fallback of 1 is never reached,
                // since this branch requires a non-empty label.
                setSpan(spanText, 0, orElse(data.label?.length, 1), Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            // Makes an immutable copy of the built text before it goes to the TextView.
            SpannedString(sp)
        }
        binding.titleTv.text = title
        // This reset is needed because the listener below is only set again when there is an
        // avatar image and `showLike` is true.
        binding.avatarLayout.setOnClickListener(null)
        binding.avatarLayout.isClickable = false
        if (!TextUtils.isEmpty(data.accountImage)) {
            binding.avatarIv.visibility = VISIBLE
            ImageLoader.withContext(context)
                .loadUrl(data.accountImage)
                .placeholder(14.dpToPx())
                .into(binding.avatarIv)
            // `showLike` can be null. Only an explicit `true` makes the avatar clickable; null or
            // `false` leaves it inert.
            if (showLike == true) {
                binding.avatarLayout.setOnClickNotDoubleListener {
                    TalvidorReportManager.reportPostShare(
                        "Stock_NewsList",
                        SuperBaseActivity.lastPageName,
                        "ClickAvatar", ReportParams.from(
                            "accountid", data.accountId
                        ).create()
                    )
                    // The click report is sent on every tap, but navigation to the account home
                    // happens only when `accountId` is non-empty.
                    data.accountId?.takeIf { it.isNotEmpty() }?.let { accountId ->
                        JumpRouter.jump(binding.supplyTv, context, ActionCollection.accountHomeUrl(accountId))
                    }
                }
            }
        } else {
            binding.avatarIv.visibility = GONE
        }

        binding.supplyTv.text = data.displayName()
        // A non-empty `likes` value takes priority, and in that case `views` is ignored entirely.
        if (!data.likes.isNullOrEmpty()) {
            binding.eyeViewLayout.visibility = VISIBLE
            binding.countTv.text = data.likes
            binding.eyeView.setBackgroundResource(com.talvidor.dynamicmodule.R.drawable.ic_news_like)
        } else {
            // The count comes from the last space-separated token of `views`. For example, "Views
            // 120" gives 120, which is shown as the whole string. A token such as "1.2K" fails to
            // parse, becomes 0, and hides the counter.
            val viewNum = orElse(data.views?.split(" ")?.lastOrNull()?.toIntOrNull(), 0)
            if (viewNum > 99) {
                binding.eyeViewLayout.visibility = VISIBLE
                binding.countTv.text = data.views
                binding.eyeView.setBackgroundResource(com.talvidor.dynamicmodule.R.drawable.ic_news_view)
            } else {
                binding.eyeViewLayout.visibility = GONE
            }
        }
    }
}
