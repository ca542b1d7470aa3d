/*
 * Binds one leg of an option order into a row. The row shows a headline with the side and quantity
 * colored as buy or sell, a subtitle line, an edit icon, a row tap target, and values for each
 * column. It overrides OptionLegViewHolder's bindLegLabels, formatLabel, configureLayout and
 * createLabelView. Column values come from the leg's option quote or its realtime quote, chosen by
 * isStock, and use the same keys as OptionFieldLabels. Taps on the edit icon go out through
 * onTickerIdClick, while taps on the row navigate directly through JumpRouter.
 */
package com.talvidor.library.broker.talvidor.option.view

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.strategy.SingleStrategy
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.ui.span.appendSpan
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.databinding.OptionOrderLegItemBinding
import com.talvidor.library.trade.util.TradeOrderUtils
import com.talvidor.resource.R
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 期权/期货腿部视图
 * 负责获取标签文本和布局配置、绑定腿部数据、处理点击逻辑
 */
internal class OptionLegItemHolder(binding: OptionOrderLegItemBinding) :
    OptionLegViewHolder(binding) {

    /**
     * Receives the leg's tickerId when the edit icon is tapped. While this is null, the tap does
     * nothing.
     */
    var onTickerIdClick: ((String) -> Unit)? = null

    override fun bindLegLabels(
        isFirst: Boolean?,
        labels: List<String>,
        leg: OptionLeg?,
        quantity: String?,
        rowKey: String?,
        isEditable: Boolean?
    ) {
        // A null leg skips the whole body, including the base bindLegLabels call, so this call
        // updates none of the row's views.
        leg?.let {
            // Only action 1 is treated as buy; every other code passes false to getBidAskColor.
            val isBuy = (1 == it.action)
            val actionColor = ColorUtils.getBidAskColor(context, isBuy)
            if (it.isOption) {
                // The option quantity is the order quantity times the leg's gravity, truncated to
                // Int before formatting. For example, quantity "2" and gravity "3" give 6, and a
                // product of 1.5 would show as 1.
                val quantityDis = NumberUtils.formatNumber(
                    NumberUtils.parseBigDecimal(quantity).multiply(NumberUtils.parseBigDecimal(it.gravity)).toInt()
                )
                // Each bind uses a fresh builder, so no spans are carried over from an earlier
                // leg. The color span covers only the side text and quantity. The title is
                // appended without a span, and a null title adds just a trailing space.
                SpannableStringBuilder().let { sp ->
                    // 方向和数量着色，后接合约名称
                    sp.appendSpan(
                        "${
                            TradeOrderUtils.getSideTextForCode(
                                context,
                                it.action
                            )
                        } $quantityDis",
                        ForegroundColorSpan(actionColor)
                    ).append(" ${it.tickerOptionBean?.title ?: ""}")
                    binding.tvAction.text = sp
                    binding.tvAction.invalidate()
                }
                binding.tvExpireDate.text = it.tickerOptionBean?.subTitle
            } else {
                // The non-option quantity also multiplies by the quote lot size, and it uses
                // BigDecimal's toString instead of formatNumber. If the three values parse to 2, 1
                // and 100, the text is 200.
                val quantityDis = NumberUtils.parseBigDecimal(quantity)
                    .multiply(NumberUtils.parseBigDecimal(it.gravity))
                    .multiply(NumberUtils.parseBigDecimal(it.getQuoteLotSize())).toString()
                SpannableStringBuilder().let { sp ->
                    // 方向和数量着色，后接代码
                    sp.appendSpan(
                        "${
                            TradeOrderUtils.getSideTextForCode(
                                context,
                                it.action
                            )
                        } $quantityDis",
                        ForegroundColorSpan(actionColor)
                    ).append(" ${it.tickerRealtimeV2?.disSymbol ?: ""}")
                    binding.tvAction.text = sp
                    binding.tvAction.invalidate()
                }
                binding.tvExpireDate.text = it.tickerOptionBean?.subTitle
            }
            // orElse(false) makes a null isEditable hide the edit area.
            binding.editLayout.visibility = if (isEditable.orElse(false)) View.VISIBLE else View.GONE
            // The listener is reassigned on every non-null bind, so it reports the tickerId of the
            // leg from the latest bind.
            binding.ivLegEdit.setOnClickNotDoubleListener { _ ->
                onTickerIdClick?.invoke(it.tickerId)
            }
            // This runs after both branches have set the text, so an empty or null subtitle hides
            // the line.
            binding.tvExpireDate.visibility =
                if (binding.tvExpireDate.text.toString().isNullOrEmpty()) View.GONE else View.VISIBLE
            // The same leg is passed as both clickLeg and leg; rowKey decides in onRowClick
            // whether the tap navigates.
            binding.clickView.setOnClickListener { v ->
                onRowClick(key = rowKey, clickLeg = it, holder = this, leg = it, itemView = v)
            }
            // The base binding runs last, after the headline, the visibility settings and the
            // listeners are in place.
            super.bindLegLabels(isFirst, labels, leg, quantity, rowKey, isEditable)
        }
    }


    /**
     * A non-empty key ends the tap with no action. Otherwise option legs open the strategy page
     * built from SingleStrategy's name, and other legs open ticker detail built from the realtime
     * quote. Because of that early return, the strategy URL only ever receives a null or empty
     * key.
     */
    private fun onRowClick(
        key: String?,
        clickLeg: OptionLeg,
        holder: OptionLegItemHolder,
        leg: OptionLeg,
        itemView: View
    ) {
        // 仅在 key 为空时跳转
        if (!key.isNullOrEmpty()) return
        clickLeg.let {
            // isOption decides the destination, and the leg object itself goes into the strategy
            // URL.
            if (it.isOption) {
                JumpRouter.jump(
                    holder.context,
                    ActionCollection.optionStrategyUrl(
                        SingleStrategy().name,
                        leg,
                        key
                    )
                )
            } else {
                JumpRouter.jump(
                    holder.context,
                    ActionCollection.tickerDetailUrl(
                        TickerData(
                            TickerKey(
                                it.tickerRealtimeV2
                            )
                        )
                    )
                )
            }
        }
    }

    /**
     * 格式化标签内容
     */
    override fun formatLabel(label: String, leg: OptionLeg?): CharSequence {
        // leg must be non-null. isStock selects the realtime-quote formatter and every other leg
        // uses the option-quote formatter. bindLegLabels branches on isOption instead, so the two
        // methods test different flags.
        return if (leg!!.isStock) {formatFutureField(leg, label) } else {formatOptionField(leg, label) }
    }

    /**
     * 配置布局 - 隐藏首个标题标签，显示期权/期货分组
     */
    override fun configureLayout() {
        // 隐藏首个标题标签
        binding.titleFirstLabel.visibility = View.GONE
        // 显示期权/期货分组
        binding.optionFutureGroup.visibility = View.VISIBLE
    }

    /**
     * Label cells use the theme color zx001, stay on one line, and are aligned to the end and
     * centered vertically.
     */
    override fun createLabelView(): TalvidorTextView {
        return TalvidorTextView(context).apply {
            setTextColor(
                ThemeUtils.resolveThemeColor(
                    context,
                    R.attr.zx001
                )
            )
            // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX keeps the size from
            // being scaled a second time.
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                context.resources
                    .getDimensionPixelSize(R.dimen.dd14).toFloat()
            )
            setFitSetting(false)
            maxLines = 1
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
    }

    /**
     * Only the first ask and first bid entries are read. MidPrice needs both lists non-empty and
     * both prices valid; it then averages them to two decimals with HALF_UP before formatNumber.
     * For example, ask 1.25 and bid 1.20 give 2.45 / 2 = 1.225, which rounds to 1.23. A null from
     * the Ask, Bid or MidPrice branches, a null tickerOptionBean, or an unknown label all end as
     * "--" through the elvis.
     */
    private fun formatOptionField(data: OptionLeg, label: String): CharSequence {
        return data.tickerOptionBean?.let {
            when (label) {
                "Last" -> NumberUtils.formatNumber(it.close)
                "ChangeRatio" -> {
                    // A change type of 0 falls back to the theme color nc301; any other type is
                    // mapped through getChangeColor.
                    val changeColorRid = ColorUtils.getChangeType(it.change)
                    val rid =
                        if (changeColorRid == 0) ThemeUtils.resolveThemeColor(context, R.attr.nc301) else ColorUtils.getChangeColor(
                            context,
                            changeColorRid
                        )
                    // The span runs from 0 to the string length, so it colors the whole percent
                    // text. SPAN_EXCLUSIVE_EXCLUSIVE leaves text inserted at either edge
                    // uncolored.
                    SpannableString(NumberUtils.formatPercent(it.changeRatio)).also { span ->
                        span.setSpan(
                            ForegroundColorSpan(rid),
                            0,
                            span.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                "Volume" -> NumberUtils.formatLargeNumber(it.volume, 100000.0)
                "OpenInt" -> {
                    // Volume and open interest both pass 100000.0 to formatLargeNumber here,
                    // whereas the realtime formatter passes 1000000.0 for volume.
                    NumberUtils.formatLargeNumber(it.openInterest, 100000.0)
                }

                "Ask" -> it.askList?.takeIf { it.isNotEmpty() }?.let { list ->
                    list[0]?.price?.let { price ->
                        SpannableString(NumberUtils.formatNumber(price)).also { span ->
                            span.setSpan(
                                ForegroundColorSpan(
                                    ColorUtils.getBidAskColor(
                                        context,
                                        false
                                    )
                                ),
                                0,
                                span.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }

                "Bid" -> it.bidList?.takeIf { it.isNotEmpty() }?.let { list ->
                    list[0]?.price?.let { price ->
                        SpannableString(NumberUtils.formatNumber(price)).also { span ->
                            span.setSpan(
                                ForegroundColorSpan(
                                    ColorUtils.getBidAskColor(
                                        context,
                                        true
                                    )
                                ),
                                0,
                                span.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }

                "MidPrice" -> it.askList?.takeIf { it.isNotEmpty() }
                    ?.let { askList ->
                        it.bidList?.takeIf { it.isNotEmpty() }?.let { bidList ->
                            askList[0]?.let { ask ->
                                bidList[0]?.takeIf { bid -> NumberUtils.isValidNumber(ask.price) && NumberUtils.isValidNumber(bid.price) }
                                    ?.let { bid ->
                                        NumberUtils.formatNumber(
                                            NumberUtils.parseBigDecimal(ask.price).add(
                                                NumberUtils.parseBigDecimal(
                                                    bid.price
                                                )
                                            ).divide(
                                                BigDecimal("2"),
                                                2,
                                                RoundingMode.HALF_UP
                                            ).toString()
                                        )
                                    }
                            }
                        }
                    }

                else -> "--"
            }
        } ?: "--"
    }


    /**
     * Follows the same rules as formatOptionField but reads tickerRealtimeV2. Volume passes
     * 1000000.0 to formatLargeNumber, OpenInt is always "--", and a null realtime quote gives "--"
     * for every label.
     */
    private fun formatFutureField(data: OptionLeg, label: String): CharSequence {
        return data.tickerRealtimeV2?.let {
            when (label) {
                "Last" -> NumberUtils.formatNumber(it.close)
                "ChangeRatio" -> {
                    // As in the option formatter, a change type of 0 uses nc301 and any other type
                    // goes through getChangeColor.
                    val changeColorRid = ColorUtils.getChangeType(it.change)
                    val rid =
                        if (changeColorRid == 0) ThemeUtils.resolveThemeColor(context, R.attr.nc301) else ColorUtils.getChangeColor(
                            context,
                            changeColorRid
                        )
                    SpannableString(NumberUtils.formatPercent(it.changeRatio)).also { span ->
                        span.setSpan(
                            ForegroundColorSpan(rid),
                            0,
                            span.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }

                "Volume" -> NumberUtils.formatLargeNumber(it.volume, 1000000.0)
                "OpenInt" -> "--"
                "Ask" -> it.askList?.takeIf { it.isNotEmpty() }?.let { list ->
                    list[0]?.price?.let { price ->
                        SpannableString(NumberUtils.formatNumber(price)).also { span ->
                            span.setSpan(
                                ForegroundColorSpan(
                                    ColorUtils.getBidAskColor(
                                        context,
                                        false
                                    )
                                ),
                                0,
                                span.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }

                "Bid" -> it.bidList?.takeIf { it.isNotEmpty() }?.let { list ->
                    list[0]?.price?.let { price ->
                        SpannableString(NumberUtils.formatNumber(price)).also { span ->
                            span.setSpan(
                                ForegroundColorSpan(
                                    ColorUtils.getBidAskColor(
                                        context,
                                        true
                                    )
                                ),
                                0,
                                span.length,
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }

                "MidPrice" -> it.askList?.takeIf { it.isNotEmpty() }
                    ?.let { askList ->
                        it.bidList?.takeIf { it.isNotEmpty() }?.let { bidList ->
                            askList[0]?.let { ask ->
                                bidList[0]?.takeIf { bid -> NumberUtils.isValidNumber(ask.price) && NumberUtils.isValidNumber(bid.price) }
                                    ?.let { bid ->
                                        NumberUtils.formatNumber(
                                            NumberUtils.parseBigDecimal(ask.price).add(
                                                NumberUtils.parseBigDecimal(
                                                    bid.price
                                                )
                                            ).divide(
                                                BigDecimal("2"),
                                                2,
                                                RoundingMode.HALF_UP
                                            ).toString()
                                        )
                                    }
                            }
                        }
                    }

                else -> "--"
            }
        } ?: "--"
    }
}
