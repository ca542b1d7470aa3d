/*
 * Renders one search result row as a symbol line, a name line and an exchange line, coloring every
 * occurrence of the search keyword. setData stores the item, sets text sizes from its font scheme,
 * then fills the three text views, swapping symbol and name when isNameOverSymbol is set. The
 * ItemView action listener and style hooks do nothing here.
 */
package com.talvidor.marketmodule.fractionalshare.search

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.utils.FontSchemeManager
import com.talvidor.marketmodule.R
import com.talvidor.marketmodule.databinding.ViewItemFractionalShareSearchBinding
import java.util.Locale

class ItemFractionalShareSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs),
    ItemView<FractionalShareSearchViewData> {

    val binding = ViewItemFractionalShareSearchBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    private var boundData: FractionalShareSearchViewData? = null

    private val styleHelper = FontSchemeManager.getInstance()

    init {
        binding.tvTickerExchange.isVisible = true
    }

    override fun setData(data: FractionalShareSearchViewData) {
        boundData = data
        // For listStatus 3 a parenthesized string resource follows the exchange code; for any
        // other status, or no tickerBase, the suffix is empty.
        val tickerStatus = (if (data.tickerBase?.listStatus == 3) String.format(
            "(%s)",
            BaseApplication.getFormattedString(R.string.GGXQ_SY_211_1003)
        ) else "")

        applyFontScheme(boundData)
        val exchangeCode = data.disExchangeCode
        // In name-over-symbol mode the name goes in the symbol view and symbol, exchange and
        // status share the name view, so the exchange view is emptied.
        if (data.isNameOverSymbol) {
            binding.tvTickerSymbol.text = highlightKeyword(
                data.tickerName,
                data.mKeyWords
            )
            binding.tvTickerExchange.text = ""
            binding.tvTickerName.text = highlightKeyword(
                "${data.tickerSymbol} $exchangeCode $tickerStatus",
                data.mKeyWords
            )
        } else {
            binding.tvTickerSymbol.text = highlightKeyword(
                data.tickerSymbol,
                data.mKeyWords
            )
            binding.tvTickerName.text = highlightKeyword(
                data.tickerName,
                data.mKeyWords
            )
            binding.tvTickerExchange.text = highlightKeyword(
                "$exchangeCode $tickerStatus",
                data.mKeyWords
            )
        }
    }

    override fun setActionListener(listener: ActionListener?) {
        // no-op
    }

    override fun setStyle(styleResId: Int) {
        // no-op
    }

    /**
     * fontScheme indexes the symbolTextSizes and nameTextSizes arrays; sizes are applied in
     * pixels, and the exchange line reuses the name size.
     */
    private fun applyFontScheme(data: FractionalShareSearchViewData?) {
        if (data == null) {
            return
        }
        // 名字/代码
        binding.tvTickerSymbol.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            styleHelper.symbolTextSizes[data.fontScheme]
        )

        // 公司名字
        binding.tvTickerName.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            styleHelper.nameTextSizes[data.fontScheme]
        )

        // ticker exchange
        binding.tvTickerExchange.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            styleHelper.nameTextSizes[data.fontScheme]
        )
    }

    /**
     * @param content 需要加色的文案
     * @param keyword 高亮关键词
     */
    private fun highlightKeyword(content: String?, keyword: String?): SpannableString {
        var content = content
        if (content.isNullOrEmpty()) {
            content = "" //这里默认给个""
        }

        val spannableString = SpannableString(content)
        if (TextUtils.isEmpty(keyword)) return spannableString

        // The keyword is lowercased and trimmed of spaces and control characters, and content is
        // lowercased below, so matching ignores case while spans land on the original text.
        val trimKeyword = keyword?.lowercase(Locale.getDefault())?.trim { it <= ' ' }?.toString()
        content = content.lowercase(Locale.getDefault())

        val keywordLength: Int = trimKeyword?.length ?: 0
        var index = 0
        var matchIndex: Int
        // Example: content "Apple Apps" with keyword " app " gives "app"; matches at 0 and 6 get
        // spans 0..3 and 6..9, each search resumes after the last match, and the third indexOf
        // returns -1, ending the loop. A blank trimmed keyword gives -1 at once, so no span is
        // added.
        do {
            matchIndex = if (trimKeyword.isNullOrBlank()) -1 else content.indexOf(trimKeyword, index)
            if (matchIndex != -1) {
                val color = resolveColor(com.talvidor.resource.R.attr.c609)
                spannableString.setSpan(
                    ForegroundColorSpan(color),
                    matchIndex,
                    matchIndex + keywordLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            index = matchIndex + keywordLength
        } while (matchIndex != -1)
        return spannableString
    }
}
