package com.talvidor.dynamicmodule.community.wefolio

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.talvidor.commonmodule.utils.padHintWithSpace
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.listener.BidAskAdapter

class EditWeFolioTickerSummaryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private var titleView: TalvidorTextView?
    private var summaryEditText: EditText?
    private var confirmButton: TextView?
    var editType: Int? = null
        set(value) {
            field = value
            when {
                // Only value 2 reaches the else branch; for example, null, 0 and 1 all get the
                // tall style.
                value == null || value != 2 -> {
                    titleView?.text = getFormattedString(R.string.SQ_NRCJ_ZH_030)
                    titleView?.setBold2(true)
                    summaryEditText?.hint = getFormattedString(R.string.SQ_NRCJ_ZH_031)
                    summaryEditText?.layoutParams?.apply {
                        height = 90.dpToPx()
                    }
                    titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16.dpToPx().toFloat())
                    summaryEditText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16.dpToPx().toFloat())
                }
                else -> {
                    titleView?.text = getFormattedString(R.string.SQ_NRCJ_ZH_033)
                    summaryEditText?.hint = getFormattedString(R.string.SQ_NRCJ_ZH_031)
                    summaryEditText?.layoutParams?.apply {
                        height = LayoutParams.WRAP_CONTENT
                    }
                    // The other branch never resets maxLines. After editType leaves 2, the field
                    // therefore stays single-line.
                    summaryEditText?.maxLines = 1
                    titleView?.setBold(false)
                    titleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14.dpToPx().toFloat())
                    summaryEditText?.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14.dpToPx().toFloat())
                }
            }
            // Runs again after each hint change here, and also once in init.
            summaryEditText?.let {
                it.padHintWithSpace()
            }
        }

    init {
        inflate(context, R.layout.view_edit_wefolio_stock_summary, this)
        titleView = findViewById(R.id.edit_wefolio_ticker_summary_title)
        summaryEditText = findViewById(R.id.wefolio_summary_edit_text)
        summaryEditText?.let {
            it.padHintWithSpace()
        }
        summaryEditText?.background =
            DrawableUtils.createRoundDrawable(
                1,
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx005),
                floatArrayOf(6f))
        // View.postDelayed holds the task until the view is attached, then runs it 300 ms later on
        // the UI thread. By that point the fields are set.
        summaryEditText?.postDelayed({
            summaryEditText?.apply {
                requestFocus()
                KeyboardUtils.setSoftInputVisible(this, false)
            }
        }, 300)
        confirmButton = findViewById(R.id.confirm_button)
        confirmButton?.setOnClickListener {
            // Assigning through the setter writes non-blank text back into the field. The listener
            // gets any non-null text, even blank text such as "  ".
            tickerSummary = summaryEditText?.text?.toString()
            tickerSummary?.let {
                editWeFolioTickerSummaryViewListener?.onSummaryChanged(it)
            }

        }
    }

    /**
     * Null or blank values are stored, but the field keeps its current text rather than being
     * cleared.
     */
    var tickerSummary: String? = null
        set(value) {
            field = value
            value?.let {
                if (it.isNotBlank()) {
                    summaryEditText?.setText(it)
                    summaryEditText?.setSelection(it.length)
                }
            }
        }

    /**
     * Receives the confirmed text through onSummaryChanged.
     */
    var editWeFolioTickerSummaryViewListener: BidAskAdapter? = null

    companion object
}
