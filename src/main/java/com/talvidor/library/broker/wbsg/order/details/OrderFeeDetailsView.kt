/*
 * Shows an order's fee total in a header row and, below it, a collapsible breakdown built in code
 * from an OrderFeeDetail's two fee lists. Callers pick one of two entry points. setFeeData shows
 * each item's value and strikes through a larger receivable amount beside it. setFeeDataForBroker
 * shows either the value or the receivable amount, depending on who pays. Both clear
 * feeDetailsLayout and rebuild it in the same order: top divider, first group header and rows, a
 * middle divider when both groups exist, then the second group. The expanded flag is shared by
 * both builders and the header click toggle, so list visibility and arrow rotation stay in step.
 */
package com.talvidor.library.broker.wbsg.order.details

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.StrikethroughSpan
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import com.talvidor.commonmodule.trade.model.OrderFeeDetail
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.span.appendClickable
import com.talvidor.core.ktx.ui.span.appendSpan
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ViewSgOrderFeeDetailsBinding
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils
import java.math.BigDecimal

/**
 * A LinearLayout whose children are the inflated binding plus rows created at runtime; its
 * (Context, AttributeSet?) constructor is the one XML inflation calls.
 */
class OrderFeeDetailsView(
    context: Context, attributeSet: AttributeSet?
) : LinearLayout(context, attributeSet) {

    /**
     * Inflation attaches the layout to this view; although lazy, the init block reads it, so
     * inflation happens during construction.
     */
    private val binding by lazy { ViewSgOrderFeeDetailsBinding.inflate(LayoutInflater.from(context), this, true) }

    /**
     * Starts expanded; both builders read it when setting detail visibility and arrow rotation,
     * and toggleExpand flips it.
     */
    private var expanded = true

    init {
        // Tapping the total row flips the breakdown open or closed.
        binding.feeTotalLayout.setOnClickListener { toggleExpand() }
    }

    /**
     * Only stores the flag; the views change on the next setFeeData or setFeeDataForBroker call,
     * so call this before them to set the initial state.
     */
    fun setExpand(expand: Boolean) {
        this.expanded = expand
    }

    private fun toggleExpand() {
        expanded = !expanded
        // Stays hidden even when expanding if no rows were built, e.g. after a builder returned
        // early without fee details, so an empty area never opens.
        binding.feeDetailsLayout.isVisible = expanded && binding.feeDetailsLayout.childCount > 0
        // 180 degrees when open, 0 when closed; both builders use the same mapping.
        binding.iconExpand.rotation = if (expanded) 180f else 0f
    }

    /**
     * Fills the header and rebuilds the breakdown; each call discards the rows from the previous
     * call, so it can be called again with new data.
     */
    fun setFeeData(
        fee: String?,
        feeReceivable: String?,
        feeDetails: OrderFeeDetail?,
        currencyId: Int,
        feesPaidByCustomer: Boolean,
        brokerId: Int
    ) {
        // A null or empty total hides the whole view and returns before the clearing below, so
        // earlier rows stay in the hidden layout.
        if (fee.isNullOrEmpty()) {
            isVisible = false
            return
        }

        // Needed because an earlier call may have hidden the view.
        isVisible = true

        // Items below are formatted with the same currency id, so the total and item amounts share
        // one number style.
        val feeStr = NumberUtils.formatNumber(fee, currencyId)

        if (NumberUtils.parseDecimal(feeReceivable)
                .compareTo(BigDecimal.ZERO) > 0 && NumberUtils.parseDecimal(feeReceivable).compareTo(NumberUtils.parseDecimal(fee)) > 0
        ) {
            binding.tvFeeValue.text = feeStr
        } else {
            binding.tvFeeValue.text = feeStr
        }

        // The label depends on the app's region first, and only outside that region on who pays
        // the fees.
        if (BaseApplication.instance.isJpRegion()) {
            binding.tvFeeKey.setText(R.string.App_Commission_0005)
        } else {
            binding.tvFeeKey.setText(if (feesPaidByCustomer) R.string.HK_Trade_115_1 else R.string.HK_Trade_115)
        }

        // 清空
        binding.feeDetailsLayout.removeAllViews()
        // Start collapsed and without the arrow; both are shown again below only when there are
        // items to list.
        binding.feeDetailsLayout.isVisible = false
        binding.iconExpand.isVisible = false

        // && binds tighter than ||, so this returns when details are null or when both lists are
        // empty; one non-empty list is enough to continue.
        if (feeDetails == null || CollectionUtils.isEmpty(feeDetails.talvidorFees) && CollectionUtils.isEmpty(feeDetails.talvidorPartnerFees)) return

        // Restores the current open or closed state instead of always opening.
        binding.feeDetailsLayout.isVisible = expanded
        binding.iconExpand.isVisible = true
        binding.iconExpand.rotation = if (expanded) 180f else 0f

        // 分割线，缩进对齐文字
        val divider = View(context)
        // Resolved from a theme attribute on every call, so the colour matches the context's theme
        // at build time.
        divider.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006))
        // A height of 1 is one raw pixel, not 1dp, so the line stays a hairline on every density.
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, 1)
        // Indented 12dp, less than the 30dp start padding of the item rows below.
        lp.marginStart = 12.dpToPx(context)
        binding.feeDetailsLayout.addView(divider, lp)

        // Each group is built only when its own list has items, so one group can appear alone.
        if (!feeDetails.talvidorFees.isNullOrEmpty()) {
            val subHeaderLayout1 = LinearLayout(context).apply {
                orientation = HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                // The 6dp marker starts at 15dp and the title adds 8dp padding, so the title text
                // begins at 15 + 6 + 8 = 29dp, close to the 30dp item indent.
                setPadding(15.dpToPx(context), 12.dpToPx(context), 0, 4.dpToPx(context))
            }

            val icon1 = View(context).apply {
                background = DrawableUtils.createColorDrawable(
                    ThemeUtils.resolveThemeColor(
                        context,
                        com.talvidor.resource.R.attr.cg006
                    )
                )
            }
            // A plain View sized 6 by 6 dp with a solid colour drawable serves as the group
            // marker.
            subHeaderLayout1.addView(icon1, 6.dpToPx(context), 6.dpToPx(context))

            val subHeader1 = TalvidorTextView(context).apply {
                setBold(true)
                textSize = 11f
                setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001))

                // This title depends on the app region, while the second group's title depends on
                // the broker id.
                if (BaseApplication.instance.isJpRegion()) {
                    setText(R.string.App_Commission_0011)
                } else {
                    setText(R.string.Account_Open_XGM_1096)
                }

                setPadding(8.dpToPx(context), 0, 0, 0)
            }
            subHeaderLayout1.addView(subHeader1, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

            // Header goes in before its rows, so the group reads top-down in list order.
            binding.feeDetailsLayout.addView(subHeaderLayout1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

            // One row per fee item, in list order: name on the left, amount right-aligned.
            feeDetails.talvidorFees?.forEach {
                val detailLayout = LinearLayout(context).apply {
                    orientation = HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    // 30dp start padding indents rows under the group title; 12dp end padding
                    // keeps amounts off the edge.
                    setPadding(30.dpToPx(context), 4.dpToPx(context), 12.dpToPx(context), 4.dpToPx(context))
                }

                TalvidorTextView(context).apply {
                    textSize = 11f
                    setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002))
                    text = it.name

                    // The name view wraps its content, so the amount view added next fills the
                    // rest of the row.
                    detailLayout.addView(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                }

                TalvidorTextView(context).apply {
                    textSize = 11f
                    setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002))
                    val feeStr1 = NumberUtils.formatNumber(it.value, currencyId)

                    // Shows the struck receivable amount only when it is positive and larger than
                    // the value. Receivable 5.00 and value 3.00 give "3.00 5.00" with 5.00 struck
                    // through. Receivable 3.00 or 0 gives just "3.00". compareTo ignores scale, so
                    // 3.0 and 3.00 count as equal.
                    if (NumberUtils.parseDecimal(it.receivableValue).compareTo(BigDecimal.ZERO) > 0 && NumberUtils.parseDecimal(it.receivableValue).compareTo(NumberUtils.parseDecimal(it.value)) > 0) {
                        val ssb = SpannableStringBuilder()
                        // The value comes first and takes the cg003 theme colour; the receivable
                        // amount follows after one space.
                        ssb.appendClickable(
                            feeStr1,
                            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg003),
                            false,
                            null
                        )
                        ssb.append(" ")
                        ssb.appendSpan(
                            NumberUtils.formatNumber(it.receivableValue, currencyId),
                            StrikethroughSpan()
                        )

                        text = ssb
                    } else {
                        text = feeStr1
                    }

                    // END gravity with MATCH_PARENT width right-aligns the amount inside the space
                    // left after the name.
                    gravity = Gravity.END

                    detailLayout.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                }

                // Each finished row is added directly to feeDetailsLayout, below its group header.
                binding.feeDetailsLayout.addView(detailLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }
        }

        /*
         * 如果两组费用都展示，在中间加一条分割线 (分割线缩进对齐 项目内容)
         */

        if (!feeDetails.talvidorFees.isNullOrEmpty() && !feeDetails.talvidorPartnerFees.isNullOrEmpty()) {
            val midDivider = View(context).apply {
                this.setBackgroundColor(
                    ThemeUtils.resolveThemeColor(
                        context,
                        com.talvidor.resource.R.attr.zx006
                    )
                )
            }
            val lpMid = LayoutParams(LayoutParams.MATCH_PARENT, 1).apply {
                topMargin = 8.dpToPx(context)
                // The 30dp start margin matches the item rows' start padding, whereas the top
                // divider starts at 12dp; the 8dp top margin separates it from the last row above.
                marginStart = 30.dpToPx(context)
            }
            binding.feeDetailsLayout.addView(midDivider, lpMid)
        }

        // feeDetailsPartner
        if (!feeDetails.talvidorPartnerFees.isNullOrEmpty()) {
            // The second group mirrors the first: same 15dp header padding, 6dp marker and 30dp
            // rows.
            val subHeaderLayout2 = LinearLayout(context).apply {
                orientation = HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(15.dpToPx(context), 12.dpToPx(context), 0, 4.dpToPx(context))
            }

            val icon2 = View(context).apply {
                background = DrawableUtils.createColorDrawable(
                    ThemeUtils.resolveThemeColor(
                        context,
                        com.talvidor.resource.R.attr.cg006
                    )
                )
            }
            subHeaderLayout2.addView(icon2, 6.dpToPx(context), 6.dpToPx(context))

            val subHeader2 = TalvidorTextView(context).apply {
                setBold(true)
                textSize = 11f
                setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001))

                // The title for this group depends on whether the broker id is a Singapore one,
                // not on region.
                if (TradeHelper.isSingaporeBrokerId(brokerId)) {
                    setText(R.string.Collection_Fee_Calculation_1001)
                } else {
                    setText(R.string.Account_Open_XGM_1099)
                }

                setPadding(8.dpToPx(context), 0, 0, 0)
            }
            subHeaderLayout2.addView(subHeader2, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

            binding.feeDetailsLayout.addView(subHeaderLayout2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

            feeDetails.talvidorPartnerFees?.forEach {
                val detailLayout = LinearLayout(context).apply {
                    orientation = HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(30.dpToPx(context), 4.dpToPx(context), 12.dpToPx(context), 4.dpToPx(context))
                }

                TalvidorTextView(context).apply {
                    textSize = 11f
                    setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002))
                    // Only for Singapore broker ids does a commission item's name get a fixed
                    // suffix in parentheses; other items and brokers show the plain name.
                    if (TradeHelper.isSingaporeBrokerId(brokerId)) {
                        // Kotlin's uppercase() is locale-independent, so "commission" and
                        // "Commission" both match.
                        if (it.type.uppercase() == "COMMISSION") {
                            text = String.format("%1\$s (Exampletrade)", it.name)
                        } else {
                            text = it.name
                        }
                    } else {
                        text = it.name
                    }
                    detailLayout.addView(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                }

                TalvidorTextView(context).apply {
                    textSize = 11f
                    setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002))
                    val feeStr1 = NumberUtils.formatNumber(it.value, currencyId)

                    // Same receivable-over-value rule as the first group: strikethrough only when
                    // the receivable is positive and larger than the value.
                    if (NumberUtils.parseDecimal(it.receivableValue).compareTo(BigDecimal.ZERO) > 0 && NumberUtils.parseDecimal(it.receivableValue).compareTo(NumberUtils.parseDecimal(it.value)) > 0) {
                        val ssb = SpannableStringBuilder()
                        ssb.appendClickable(
                            feeStr1,
                            ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg003),
                            false,
                            null
                        )
                        ssb.append(" ")
                        ssb.appendSpan(
                            NumberUtils.formatNumber(it.receivableValue, currencyId),
                            StrikethroughSpan()
                        )

                        text = ssb
                    } else {
                        text = feeStr1
                    }

                    gravity = Gravity.END

                    detailLayout.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                }

                // Rows are appended after the middle divider, if any, so this list's items always
                // come last.
                binding.feeDetailsLayout.addView(detailLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /**
     * Variant of setFeeData that shows each amount once, choosing between value and receivable by
     * who pays. It takes broker account info instead of an id, and its group titles don't vary by
     * region or broker.
     */
    fun setFeeDataForBroker(
        fee: String?,
        broker: AccountInfo,
        feeReceivable: String?,
        feeDetails: OrderFeeDetail?,
        currencyId: Int,
        feesPaidByCustomer: Boolean
    ) {
        if (fee.isNullOrEmpty()) {
            isVisible = false
            return
        }

        isVisible = true

        val feeStr = NumberUtils.formatNumber(fee, currencyId)
        // Both strings are formatted up front, though only one is displayed.
        val feeStr2 = NumberUtils.formatNumber(feeReceivable, currencyId)

        // When customers pay, the total shows fee, otherwise feeReceivable; visibility still
        // depends only on fee.
        if (feesPaidByCustomer) {
            binding.tvFeeValue.text = feeStr

        } else {
            binding.tvFeeValue.text = feeStr2
        }
        if (TradeHelper.isArmsBroker(broker)) {
            binding.tvFeeKey.setText(if (feesPaidByCustomer) R.string.HK_Trade_115_1 else R.string.HK_Trade_115)
        } else {
            binding.tvFeeKey.setText(if (feesPaidByCustomer) R.string.HK_Trade_115_1 else R.string.HK_Trade_115)
        }

        // 清空
        binding.feeDetailsLayout.removeAllViews()
        // Same reset as in setFeeData: old rows are removed, and the list and arrow stay hidden
        // until items are known.
        binding.feeDetailsLayout.isVisible = false
        binding.iconExpand.isVisible = false

        // Returns when details are null or both lists are empty; either non-empty list continues.
        if (feeDetails == null || CollectionUtils.isEmpty(feeDetails.talvidorFees) && CollectionUtils.isEmpty(feeDetails.talvidorPartnerFees)) return

        // Uses the shared expanded flag, so a toggle survives a rebuild from either entry point.
        binding.feeDetailsLayout.isVisible = expanded
        binding.iconExpand.isVisible = true
        binding.iconExpand.rotation = if (expanded) 180f else 0f

        // 分割线，缩进对齐文字
        val divider = View(context)
        divider.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006))
        val lp = LayoutParams(LayoutParams.MATCH_PARENT, 1)
        lp.marginStart = 12.dpToPx(context)
        binding.feeDetailsLayout.addView(divider, lp)

        // Layout and sizes match setFeeData, so both entry points produce the same look.
        if (!feeDetails.talvidorFees.isNullOrEmpty()) {
            val subHeaderLayout1 = LinearLayout(context).apply {
                orientation = HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(15.dpToPx(context), 12.dpToPx(context), 0, 4.dpToPx(context))
            }

            val icon1 = View(context).apply {
                background = DrawableUtils.createColorDrawable(
                    ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
                )
            }
            subHeaderLayout1.addView(icon1, 6.dpToPx(context), 6.dpToPx(context))

            val subHeader1 = TalvidorTextView(context).apply {
                setBold(true)
                textSize = 11f
                setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001))
                // The title is fixed here, with no region check.
                setText(R.string.Account_Open_XGM_1096)
                setPadding(8.dpToPx(context), 0, 0, 0)
            }
            subHeaderLayout1.addView(subHeader1, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

            binding.feeDetailsLayout.addView(subHeaderLayout1, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

            feeDetails.talvidorFees?.forEach {
                val detailLayout = LinearLayout(context).apply {
                    orientation = HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(30.dpToPx(context), 4.dpToPx(context), 12.dpToPx(context), 4.dpToPx(context))
                }

                TalvidorTextView(context).apply {
                    textSize = 11f
                    setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002))
                    text = it.name

                    detailLayout.addView(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                }

                TalvidorTextView(context).apply {
                    textSize = 11f
                    setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002))
                    // Items use formatAmount here, while setFeeData uses formatNumber; the header
                    // total uses formatNumber in both methods.
                    val feeStr11 = NumberUtils.formatAmount(it.value, currencyId)
                    val feeStr22 = NumberUtils.formatAmount(it.receivableValue, currencyId)
                    // Same payer rule as the total: the value when customers pay, the receivable
                    // amount otherwise, with no strikethrough.
                    if (feesPaidByCustomer) {
                        text = feeStr11

                    } else {
                        text = feeStr22
                    }

                    gravity = Gravity.END

                    detailLayout.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                }

                binding.feeDetailsLayout.addView(detailLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }
        }

        /*
         * 如果两组费用都展示，在中间加一条分割线 (分割线缩进对齐 项目内容)
         */

        if (!feeDetails.talvidorFees.isNullOrEmpty() && !feeDetails.talvidorPartnerFees.isNullOrEmpty()) {
            // The middle divider is added only when both groups were built.
            val midDivider = View(context).apply {
                this.setBackgroundColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006))
            }
            val lpMid = LayoutParams(LayoutParams.MATCH_PARENT, 1).apply {
                topMargin = 8.dpToPx(context)
                marginStart = 30.dpToPx(context)
            }
            binding.feeDetailsLayout.addView(midDivider, lpMid)
        }

        // feeDetailsPartner
        if (!feeDetails.talvidorPartnerFees.isNullOrEmpty()) {
            // The second group is built like the first, after the optional middle divider.
            val subHeaderLayout2 = LinearLayout(context).apply {
                orientation = HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(15.dpToPx(context), 12.dpToPx(context), 0, 4.dpToPx(context))
            }

            val icon2 = View(context).apply {
                background = DrawableUtils.createColorDrawable(
                    ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
                )
            }
            subHeaderLayout2.addView(icon2, 6.dpToPx(context), 6.dpToPx(context))

            val subHeader2 = TalvidorTextView(context).apply {
                setBold(true)
                textSize = 11f
                setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx001))

                // Fixed title, with no broker id check in this variant.
                setText(R.string.Account_Open_XGM_1099)


                setPadding(8.dpToPx(context), 0, 0, 0)
            }
            subHeaderLayout2.addView(subHeader2, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

            binding.feeDetailsLayout.addView(subHeaderLayout2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

            feeDetails.talvidorPartnerFees?.forEach {
                val detailLayout = LinearLayout(context).apply {
                    orientation = HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(30.dpToPx(context), 4.dpToPx(context), 12.dpToPx(context), 4.dpToPx(context))
                }

                TalvidorTextView(context).apply {
                    textSize = 11f
                    setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002))

                    // Plain name, with no commission suffix in this variant.
                    text = it.name

                    detailLayout.addView(this, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                }

                TalvidorTextView(context).apply {
                    textSize = 11f
                    setTextColor(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx002))
                    // Same payer choice as the first group's rows.
                    val feeStr11 = NumberUtils.formatAmount(it.value, currencyId)
                    val feeStr22 = NumberUtils.formatAmount(it.receivableValue, currencyId)
                    if (feesPaidByCustomer) {
                        text = feeStr11

                    } else {
                        text = feeStr22
                    }

                    gravity = Gravity.END

                    detailLayout.addView(this, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                }

                // Each row is appended in list order, ending the breakdown.
                binding.feeDetailsLayout.addView(detailLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            }
        }
    }
}
