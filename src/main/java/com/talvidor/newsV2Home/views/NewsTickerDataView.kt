/*
 * Fills a vertical news card from a NewsItem2 with a title, an optional avatar, a source name and
 * a count. A non-empty label is drawn as a RoundedTagSpan before the title. setTitleLines lets the
 * caller either cap the title height or fix it.
 */
package com.talvidor.newsV2Home.views

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.dynamicmodule.databinding.ViewNewsTickerDataBinding
import com.talvidor.newsV2Home.model.NewsItem2

class NewsTickerDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val binding: ViewNewsTickerDataBinding =
        ViewNewsTickerDataBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
    }

    fun setData(data: NewsItem2) {
        binding.titleTv.text = if (data.label.isNullOrEmpty()) {
            data.title
        } else {
            // The single space at index 0 is the character the span replaces, so the tag sits just
            // before the title text.
            SpannableStringBuilder().apply {
                append(" ")
                setSpan(RoundedTagSpan(context, data.label!!), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                append(data.title)
            }.let { SpannedString(it) }
        }
        // A null or empty accountImage hides the avatar rather than leaving a blank slot.
        if (!TextUtils.isEmpty(data.accountImage)) {
            binding.avatarIv.visibility = VISIBLE
            ImageLoader.withContext(context).loadUrl(data.accountImage).placeholder(14.dpToPx())
                .into(binding.avatarIv)
        } else {
            binding.avatarIv.visibility = GONE
        }
        binding.supplyTv.text = data.displayName()
        binding.countTv.text = data.displayCount()
    }

    fun setTitleLines(lines: Int, isMaxMode: Boolean) {
        // Max mode lets the title shrink below the given count, while setLines pins the height to
        // exactly that many lines even for a short title.
        if (isMaxMode) {
            binding.titleTv.minLines = 0
            binding.titleTv.maxLines = lines
        } else {
            binding.titleTv.setLines(lines)
        }
    }
}
