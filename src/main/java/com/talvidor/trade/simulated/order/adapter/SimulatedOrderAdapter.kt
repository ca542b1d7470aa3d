/*
 * Binds simulated-order rows into a RecyclerView on top of OpenOrderAdapter, and lets an order's
 * price be changed from its row. The orderType string, set in the constructor or through
 * setOrderType, picks the row layout and the bind path. Fund order types go through
 * setItemClickListener. All other types go through bindStrategyIcons and bindTickerNames, and
 * "open_order" also runs bindPriceRow, bindQuantities and bindLegFlag. View types 47 and 48 bypass
 * both paths: 47 wires a cancel-all button and 48 binds nothing. setItems recomputes
 * hasCancelableOrders, which the fund path reads, and diffs the new list against the current one;
 * PriceClickListener writes an edited order back into its row.
 */
package com.talvidor.trade.simulated.order.adapter

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.trade.model.Order2
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.DebouncedClickListener
import com.talvidor.core.common.views.IconFontTextView
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.adapter.common.CommonViewHolder
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutofitTextView
import com.talvidor.core.framework.baseui.views.roundImage.RoundedImageView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ContextUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.broker.common.home.page.fragment.assets.view.position.view.DividerView
import com.talvidor.library.broker.common.order.list.format.OrderItemModel
import com.talvidor.library.broker.common.order.openorder.adapter.OpenOrderAdapter
import com.talvidor.library.broker.common.order.openorder.modify.dialog.HighLightRangePickerDialog
import com.talvidor.library.broker.wbhk.fund.order.details.FundOrderDetailsActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.trade.util.TradeOrderUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.ticker.icon.TickerIconLoader

class SimulatedOrderAdapter(context: Context, mTypeTradeOrder: String?) :OpenOrderAdapter<OrderItemModel>(context) {
    /**
     * Compared against "open_order", "ipo_order", "fund_open_order", "fund_position_open_order"
     * and "fund_today_order"; a null value matches none of them, so such rows take the generic
     * bind path without the open-order extras.
     */
    private var orderType: String? = mTypeTradeOrder
    /**
     * One of the three conditions for showing a ticker icon; it also suppresses the extra marker
     * on the first order of a combination group.
     */
    private var showComboIcons = true
    /**
     * Recomputed on every setItems call. It decides whether fund rows reserve space for a cancel
     * button at all.
     */
    var hasCancelableOrders = false // 是否有可取消的订单
    /**
     * Every holder comes from createItemViewHolder, which always returns a CommonViewHolder, so
     * the cast in onBindViewHolder holds.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createItemViewHolder(group, viewType)
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as CommonViewHolder, position)
    }

    /**
     * No notify call follows, so the new value only shows on rows bound after this call.
     */
    fun setShowComboIcons(showComboIcons: Boolean) {
        this.showComboIcons = showComboIcons
    }

    /**
     * Like setShowComboIcons, this only affects later creates and binds; rows already on screen
     * keep their layout until rebound.
     */
    fun setOrderType(orderType: String) {
        this.orderType = orderType
    }

    /**
     * A null list counts as having no cancelable orders. It must be computed before any bind,
     * because setItemClickListener reads it for every fund row.
     */
    override fun setItems(list: MutableList<OrderItemModel>?) {
        // 检查是否有可取消的订单
        hasCancelableOrders = list?.any { it?.canCancel == true } ?: false
        // Empty lists and IPO lists are handed to the base class as they are, with no diff; every
        // other list is diffed against the current items.
        if (CollectionUtils.isEmpty(list) || "ipo_order" == orderType) {
            super.setItems(list)
        } else {
            // The diff must be calculated before the items are cleared, since OrderDiffCallback reads
            // the old list. Passing true also detects moved rows.
            val diffResult = DiffUtil.calculateDiff(OrderDiffCallback(getItems(), list), true)
            // The base list returned by getItems() is changed in place, so the adapter's item
            // count already matches the new list when the diff is dispatched.
            getItems().clear()
            if (!CollectionUtils.isEmpty(list)) getItems().addAll(list!!)
            // Dispatching after the list swap lets RecyclerView request the new rows by their new
            // positions.
            diffResult.dispatchUpdatesTo(this)
        }
    }

    /**
     * View type 47 gets the cancel-all layout and 48 the empty tail layout. For other types only
     * "open_order" inflates a row layout; any other order type passes a null layout to
     * CommonViewHolder.
     */
    override fun createItemViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder {
        var layout: View? = null
        if (viewType == 47) {
            return CommonViewHolder.create(context, R.layout.item_cancel_all_order_layout, parent)
        } else if (viewType == 48) {
            return CommonViewHolder.create(context, R.layout.item_empty_tail_order_layout, parent)
        } else {
            if (orderType == "open_order") {
                layout = LayoutInflater.from(context).inflate(R.layout.item_open_order_page_layout, parent, false)
            }
            return CommonViewHolder(context, layout)
        }
    }

    /**
     * Type checks and the item lookup use bindingAdapterPosition; the divider check uses the
     * position argument.
     */
    override fun bindItem(holder: CommonViewHolder, position: Int) {
        val adapterPosition = holder.bindingAdapterPosition
        // 处理特殊类型的item
        if (getItemViewType(adapterPosition) == 47) {
            // Debounced, so repeated quick taps send only one cancel-all request to
            // actionListener.
            holder.findView<View?>(R.id.tv_cancel)?.setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    actionListener?.onCancelAllClick()
                }
            })
            return
        } else if (getItemViewType(adapterPosition) == 48) {
            return
        }

        // Hides the divider of the row right before a type 48 row. Example: with items [A, B,
        // tail] and itemCount 3, B at position 1 passes 1 < 2 and the type of row 2 is 48, so its
        // divider is GONE. The bounds check keeps getItemViewType from being asked for a position
        // past the end.
        val div_item = holder.findView<View?>(R.id.div_item)
        if (div_item != null) {
            div_item.visibility =
                if (position < getItemCount() - 1 && getItemViewType(position + 1) == 48) View.GONE else View.VISIBLE
        }

        // Both fund order types use setItemClickListener; every other order type, including null,
        // uses the generic bind below.
        if (orderType != "fund_open_order"
            && orderType != "fund_position_open_order"
        ) {
            // A row whose item is missing is left with whatever it showed before, because binding
            // stops here.
            val item = getItemAt(adapterPosition) as OrderItemModel? ?: return
            bindStrategyIcons(holder, item)
            bindTickerNames(holder, item)
            if (orderType == "open_order") {
                // With account names shown, rows can belong to different brokers, so each row
                // looks up the account for its own brokerId. Otherwise the adapter's single
                // accountInfo is used.
                if (showAccountName) {
                    bindPriceRow(
                        holder, TradeAccountDataManager.getInstance().getAccountByBrokerId(item.brokerId),
                        item, modifyEnabled
                    )
                } else {
                    bindPriceRow(holder, this.accountInfo, item, modifyEnabled)
                }
                bindQuantities(holder, item)
                bindLegFlag(holder, item)
            }

            // The captured adapterPosition is reported, not a position read at click time.
            holder.getRootView().setOnClickListener(object : DebouncedClickListener() {
                override fun onDebouncedClick(v: View?) {
                    itemClickListener?.onItemClick(v, item, adapterPosition)
                }
            })
            // 隐藏取消按钮
            if (holder.findView<View>(R.id.iv_cancel) != null) {
                holder.setVisibility(R.id.iv_cancel, View.GONE)
                holder.findView<View>(R.id.iv_cancel)?.setOnClickListener(null)
            }
        } else {
            setItemClickListener(holder)
        }
    }

    /**
     * A null legInOrLegOut hides the flag. "LI" shows string 1014, and any other non-null value,
     * for example "LO", shows string 1022.
     */
    private fun bindLegFlag(holder: CommonViewHolder, item: OrderItemModel) {
        val flagView = holder.findView<TalvidorTextView>(R.id.tv_leg_in_flag)

        if (item.legInOrLegOut != null) {
            flagView.visibility = View.VISIBLE
            if ("LI" == item.legInOrLegOut) {
                flagView.text = flagView.resources.getString(R.string.Option_Leg_In_1014)
            } else {
                flagView.text = flagView.resources.getString(R.string.Option_Leg_In_1022)
            }
        } else {
            flagView.visibility = View.GONE
        }
    }

    /**
     * Binds fund order rows: a name or placement-time block, the action and filled amount, a
     * cancel button, and a tap that opens the fund order detail screen.
     */
    private fun setItemClickListener(holder: CommonViewHolder) {
        var builder: SpannableStringBuilder? = null
        val adapterPosition = holder.bindingAdapterPosition
        // A non-null cast: a row bound on this path must have an item at its adapter position.
        val item = getItemAt(adapterPosition) as OrderItemModel
        //正股基金申购
        val isFundOrder = orderType == "fund_open_order"
        val nameText: CharSequence? //正股基金申购时，展示标的名称
        if (isFundOrder) {
            nameText = item.tickerName
        } else {
            //非正股基金申购
            val placeTime: String? = item.placeTime
            // The time is split on single spaces. The first token is passed through
            // formatPlaceTime and sized 14dp. The second token starts a new line and later tokens
            // follow a space, all sized 11dp. Example: "A B C" becomes formatted A, a line break,
            // then "B C" in the smaller size.
            placeTime?.let {
                val split: List<String> = placeTime.split(" ")
                for (i in split.indices) {
                    val s = split[i]
                    if (i == 0) {
                        builder = SpannableStringBuilder()
                        val sp = SpannableString(formatPlaceTime(s))
                        // The span covers the raw token's length, not the formatted string's
                        // length.
                        sp.setSpan(
                            AbsoluteSizeSpan(14, true),
                            0,
                            s.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        builder?.append(sp)
                    } else if (i >= 1) {
                        if (i == 1) {
                            builder?.append("\n")
                        } else {
                            builder?.append(" ")
                        }

                        val sp = SpannableString(s)
                        sp.setSpan(
                            AbsoluteSizeSpan(11, true),
                            0,
                            s.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        builder?.append(sp)
                    }
                }
            }
            // A null placeTime leaves builder null, and the setText below then shows "--".
            nameText = builder //买入日期 新增一行特定样式
        }
        holder.setText(R.id.tv_ticker_symbol, nameText ?: "--")

        //买入||卖出类型
        val actionView = holder.findView<TextView>(R.id.tv_action)
        actionView.text = item.orderActionDesc ?: ""
        val fundFilled = holder.findView<TextView>(R.id.fundFilled)
        fundFilled.text = item.filledAmount ?: ""

        val iv_cancel = holder.findView<TextView>(R.id.iv_cancel)

        // If no row can be cancelled, the button is GONE everywhere. Otherwise rows that cannot be
        // cancelled use INVISIBLE, which still takes up layout space, so those rows keep the same
        // width as cancelable rows.
        val visibility: Int = if (hasCancelableOrders) {
            if (!item.canCancel) View.INVISIBLE else View.VISIBLE
        } else {
            View.GONE
        }

        iv_cancel.setVisibility(visibility)

        iv_cancel?.setOnClickListener(object : DebouncedClickListener() {
            override fun onDebouncedClick(v: View?) {
                // The click checks canCancel again, so an invisible button never sends a cancel
                // request.
                if (item.canCancel) {
                    actionListener?.onCancelOrder(item)
                }
            }
        })
        // This listener is a plain one, not debounced. It opens details with the adapter's
        // accountInfo brokerId, not a per-row account.
        holder.itemView.setOnClickListener {
            FundOrderDetailsActivityLauncher.startActivity(
                context,
                accountInfo.brokerId,
                item.orderId
            )
        }
    }

    /**
     * Draws the left column that links orders in a combination or option-strategy group: ticker
     * icon, connector lines, circle, parent flag or strategy title. Under "fund_today_order" it
     * returns at once and leaves these views as they were.
     */
    private fun bindStrategyIcons(holder: CommonViewHolder, item: OrderItemModel) {
        // 正股基金成交Tab下不展示卡片左侧样式
        if (orderType == "fund_today_order") return

        val combinationIconView = holder.findView<LinearLayout>(R.id.comb_icon_ll)
        val topDivView = holder.findView<DividerView>(R.id.topLine)
        val relatedIcon = holder.findView<AppCompatImageView>(R.id.relatedIcon)
        val combinationImageView = holder.findView<View>(R.id.iv_circle)
        val tvStrategyTitle = holder.findView<IconFontTextView>(R.id.iv_strategy_title)
        val bottomChartLine = holder.findView<DividerView>(R.id.bottomLine)
        val div_item = holder.findView<View>(R.id.div_item)
        val tickerIcon = holder.findView<RoundedImageView>(R.id.strategyTickerIcon)
        val mIconFl = holder.findView<ViewGroup>(R.id.fl_icon)

        // This is the divider's own params object, changed in place below to set its left indent.
        val lp = div_item.layoutParams as ViewGroup.MarginLayoutParams

        //有tickerId、已登录且showComboIcons为true时才展示标的icon
        val showOrderIcon =
            (!CollectionUtils.isEmptyString(item.tickerId)
                    && loginService.isReady
                    && showComboIcons)
        // The icon container is dd32 wide when a ticker icon can show and dd18 when it cannot.
        val iconSize =
            if (showOrderIcon) com.talvidor.resource.R.dimen.dd32 else com.talvidor.resource.R.dimen.dd18
        mIconFl.layoutParams.width = context.getResources().getDimensionPixelSize(iconSize)

        // Every view is reset first, because holders are reused and would otherwise keep the
        // previous row's icons and lines.
        combinationIconView.visibility = View.VISIBLE
        topDivView.visibility = View.INVISIBLE
        bottomChartLine.visibility = View.INVISIBLE
        tickerIcon.visibility = View.GONE
        combinationImageView.visibility = View.GONE
        tvStrategyTitle.visibility = View.GONE
        relatedIcon.visibility = View.GONE

        // The icon goes on plain orders, which are neither combination nor strategy orders, and on
        // the first order of a group. Later group members get lines or circles instead.
        if (showOrderIcon && (!item.isCombinationOrder && !item.isOptionStrategyOrder || item.isOptionStrategyFirstOrder || item.isCombinationFirstOrder)) {
            //组合首单或普通单展示标的icon
            val tickerBase = item.tickerBase ?: item.originOrderData?.orders?.firstOrNull()?.ticker
            tickerBase?.let {
                // The locally built icon is both placeholder and error image, so the view never
                // shows blank while the URL loads or after it fails.
                val errorDrawable = TickerIconLoader.loadIcon(context, it)
                ImageLoader.withContext(context)
                    .loadUrl(TickerIconLoader.getIconUrl(it.getTickerId()))
                    .placeholderDrawable(errorDrawable)
                    .errorDrawable(errorDrawable)
                    .into(tickerIcon)
                tickerIcon.visibility = View.VISIBLE
            }
        }

        // A plain order indents its divider by 12dp. Without an icon the whole left column is
        // removed.
        if (!item.isCombinationOrder && !item.isOptionStrategyOrder) {
            //普通单
            lp.leftMargin = DensityUtils.dpToPx(context, 12f)
            if (!showOrderIcon) {
                //不展示icon，就不用展示组合单iconView
                combinationIconView.visibility = View.GONE
            }
        } else {
            // In a group, the last order's divider uses dd12 so it spans under the column. Other
            // members use dd52 with an icon or dd42 without, so the divider starts after the
            // column.
            lp.leftMargin =
                if (item.isCombinationLastOrder || item.isOptionStrategyLastOrder) context.resources.getDimensionPixelSize(
                    com.talvidor.resource.R.dimen.dd12
                ) else if (showOrderIcon) context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd52) else context.resources.getDimensionPixelSize(
                    com.talvidor.resource.R.dimen.dd42
                )
            // 上面 线条
            if (item.isCombinationFirstOrder || item.isOptionStrategyFirstOrder) {
                topDivView.visibility = View.INVISIBLE
            } else {
                topDivView.visibility = View.VISIBLE
            }
            // 底部 线条
            if (item.isCombinationLastOrder || item.isOptionStrategyLastOrder) {
                bottomChartLine.visibility = View.INVISIBLE
            } else {
                bottomChartLine.visibility = View.VISIBLE
            }

            // Combination groups turn the path effect off on both lines and option-strategy groups
            // turn it on, so the two kinds of group are drawn differently.
            if (item.isCombinationOrder) {
                topDivView.setEnablePathEffect(false)
                bottomChartLine.setEnablePathEffect(false)
            } else {
                topDivView.setEnablePathEffect(true)
                bottomChartLine.setEnablePathEffect(true)
            }

            // Branch order matters. A combination first order with combo icons on gets no marker.
            // A parent order or strategy first order gets its flag or title only when no ticker
            // icon is shown. Every other group member gets the stroked circle.
            if (item.isCombinationFirstOrder && showComboIcons) {
                //组合首单不展示额外标记
            } else if (item.isCombinationParentOrder) {
                if (!showOrderIcon) {
                    relatedIcon.visibility = View.VISIBLE
                    relatedIcon.setBackgroundResource(com.talvidor.resource.R.drawable.icon_parent_order_flag)
                    relatedIcon.setTag("skin:icon_parent_order_flag:src")
                }
            } else if (item.isOptionStrategyFirstOrder) {
                if (!showOrderIcon) {
                    tvStrategyTitle.visibility = View.VISIBLE
                    tvStrategyTitle.background = DrawableUtils.createStrokeDrawable(
                        context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd005),
                        ThemeUtils.resolveThemeColor(
                            context,
                            com.talvidor.resource.R.attr.nc401
                        )
                    )
                    tvStrategyTitle.text = OptionStrategyManager.getStrategyDescription(item.strategy)
                }
            } else if (item.isCombinationOrder || item.isOptionStrategyOrder) {
                //正常展示组合或者期权策略的圆圈
                combinationImageView.visibility = View.VISIBLE
                combinationImageView.background = DrawableUtils.createStrokeDrawable(
                    context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd005),
                    ThemeUtils.resolveThemeColor(
                        context,
                        com.talvidor.resource.R.attr.cg006
                    )
                )
            }
        }
    }

    /**
     * Fills the name, symbol and broker label. Empty names or symbols become "--".
     */
    private fun bindTickerNames(holder: CommonViewHolder, item: OrderItemModel) {
        val tickerName = if (CollectionUtils.isEmptyString(item.tickerName)) "--" else item.tickerName!!
        val tickerSymbol = if (CollectionUtils.isEmptyString(item.tickerDisSymbol)) "--" else item.tickerDisSymbol!!

        val tickerNameView = holder.findView<TextView>(R.id.tv_ticker_name)
        // This view may not be an auto-resize view; when it is, its size is held between 14dp and
        // dd09.
        val tickerSymbolView = holder.findView<View?>(R.id.tv_ticker_symbol) as? TalvidorAutoResizeTextView
        if (tickerSymbolView != null) {
            tickerSymbolView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_DIP, 14f)
            tickerSymbolView.setMinTextSize(context.resources.getDimensionPixelOffset(com.talvidor.resource.R.dimen.dd09).toFloat())
        }
        // Today's fund orders show only the ticker name, in the symbol slot, and skip the broker
        // label.
        if (orderType == "fund_today_order") {
            holder.setText3(R.id.tv_ticker_symbol, tickerName)
            return
        }

        // A strategy's first order shows the strategy title in the name slot, with the selected
        // style, and hides the AM flag.
        if (item.isOptionStrategyFirstOrder) {
            holder.setText3(R.id.tv_ticker_name, OptionStrategyManager.getStrategyTitle(item.strategy))
            holder.setText3(R.id.tv_ticker_symbol, tickerName)
            TradeHelper.setSelectedStyle(tickerNameView, true)
            val amIndicator = holder.findView<View?>(R.id.amFlag)
            amIndicator?.visibility = View.GONE
        } else {
            // The name goes into the tv_ticker_symbol view and the symbol into tv_ticker_name.
            // Only rows that are not strategy orders, not option assets and not logged in swap
            // them back.
            if (item.isOptionStrategyOrder ||
                loginService?.isReady == true ||
                "option" == item.assetType
            ) {
                holder.setText3(R.id.tv_ticker_symbol, tickerName)
                holder.setText3(R.id.tv_ticker_name, tickerSymbol)
            } else {
                // 非登录用户+非期权策略订单，默认展示代码而非名称
                holder.setText3(R.id.tv_ticker_symbol, tickerSymbol)
                holder.setText3(R.id.tv_ticker_name, tickerName)
            }
            TradeHelper.setSelectedStyle(tickerNameView, false)
            val amIndicator = holder.findView<View?>(R.id.amFlag)
            // A missing original order counts as false, so the AM flag is hidden.
            amIndicator?.visibility = if (item.originOrderData?.isShowAmFlag.orElse(false)) View.VISIBLE else View.GONE
        }

        val brokerView = holder.findView<TextView>(R.id.tv_account_name)
        // The label shows only when account names are on and the broker has a non-empty short type
        // name.
        val brokerType = TradeHelper.getBrokerShortTypeName(BaseApplication.instance, item.brokerId)
        if (showAccountName && !TextUtils.isEmpty(brokerType)) {
            brokerView.visibility = View.VISIBLE
            brokerView.text = brokerType
        } else {
            brokerView.visibility = View.GONE
        }
    }

    /**
     * Shows filled against total. Amounts are used for cash orders, unit-formatted numbers for
     * very large orders, and plain quantities otherwise. The text set just below is always
     * replaced at the end.
     */
    private fun bindQuantities(holder: CommonViewHolder, item: OrderItemModel) {
        val filledView = holder.findView<TalvidorAutoResizeTextView>(R.id.filled)
        val filledSubView = holder.findView<TalvidorAutoResizeTextView>(R.id.filled_sub)
        filledView.setMaxTextSize(context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14).toFloat())
        filledSubView.setMaxTextSize(context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11).toFloat())
        val filledQuantity = NumberUtils.formatTickerQuantity(item.filledQuantity)
        val totalQuantity = NumberUtils.formatTickerQuantity(item.totalQuantity)
        filledView.setText(filledQuantity)
        filledSubView.text = totalQuantity

        // CFD 标记
        val positionTypesView = holder.findView<TalvidorAutoResizeTextView>(R.id.position_type)
        // A "cfdOnStock" asset shows a rounded CFD tag. Any other asset type hides the tag.
        if (positionTypesView != null) {
            if ("cfdOnStock" == item.assetType) {
                positionTypesView.visibility = View.VISIBLE
                positionTypesView.setBackground(
                    DrawableUtils.createRoundDrawable(
                        ContextCompat.getColor(
                            context,
                            R.color.trade_home_position_cfd
                        ), 2f
                    )
                )
                positionTypesView.setText(context.getString(R.string.JY_ZHZB_SY_1044))
            } else {
                positionTypesView.visibility = View.GONE
            }
        }

        val quantityText: String
        val totalText: String
        // Cash orders use amounts with the ticker's currency symbol. The default currency is used
        // when there is no tickerBase.
        if ("CASH" == item.entrustType) {
            val currencyId =
                if (item.tickerBase == null) CurrencyUtils.DEFAULT_CURRENCY_ID else item.tickerBase?.getCurrencyId()
            val currencySymbol = CurrencyUtils.getCurrencySymbol(currencyId!!)
            quantityText = currencySymbol + NumberUtils.formatAmount(item.filledAmount)
            totalText = currencySymbol + NumberUtils.formatAmount(item.placeAmount)
        } else if (NumberUtils.parseDouble(item.totalQuantity) >= 1000 * 1000) {
            quantityText = NumberUtils.formatNumberAddUnit(item.filledQuantity)
            totalText = NumberUtils.formatNumberAddUnit(item.totalQuantity)
        } else {
            quantityText = filledQuantity
            totalText = totalQuantity
        }

        // If "filled/total" is longer than 10 characters, the two parts go on separate views.
        // Example: "12345/67890" has 11 characters and splits; "100/200" has 7 and stays on one
        // line.
        if ((quantityText + "/" + totalText).length > 10) {
            filledView.text = quantityText
            filledSubView.text = totalText
            filledSubView.visibility = View.VISIBLE
        } else {
            filledView.text = String.format("%s/%s", quantityText, totalText)
            filledSubView.visibility = View.GONE
        }
    }

    /**
     * Binds the action side, limit price, order type and the modify button for one order, using
     * the account given by the caller.
     */
    fun bindPriceRow(holder: CommonViewHolder, accountInfo: AccountInfo?, it: OrderItemModel?, modifyEnables: Boolean) {
        val modifyView = holder.findView<IconFontTextView>(R.id.iv_add)
        val valueView = holder.findView<TalvidorAutoResizeTextView>(R.id.tv_price)
        val sideView = holder.findView<TextView>(R.id.tv_action)
        val orderTypeView = holder.findView<TalvidorAutofitTextView>(R.id.tv_order_type)
        orderTypeView.setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_DIP, 11f)
        // isNeedShowPrice controls whether the modify check counts the price, whether the price
        // and order type show, and the side text size.
        val useLimitPrice = it?.isNeedShowPrice == true
        val isModifiable = isOrderModifiable(it?.order, accountInfo, useLimitPrice,it?.comboTickerType)
        if (isModifiable) {
            modifyView.visibility = View.VISIBLE
            // The touch area is enlarged before the listener is set, which makes the small icon
            // easier to tap.
            DensityUtils.expandTouchArea(modifyView)
            // The listener keeps this row's price view, so a successful edit refreshes the price
            // text on this row.
            modifyView.setOnClickListener(PriceClickListener(accountInfo, it, this, valueView))
        } else {
            modifyView.visibility = View.GONE
            modifyView.setOnClickListener(null)
        }
        // The text is set even when the view is about to be hidden, so it is already current if
        // the row is later bound with a price.
        valueView.text = OrderTypeUtils.getOrderPriceText(context, accountInfo, it?.order)
        valueView.setMaxTextSizeInUnit(
            TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14).toFloat()
        )
        valueView.visibility = if (useLimitPrice) View.VISIBLE else View.GONE
        // The side text is dd11 when a price line sits next to it and dd14 when it stands alone.
        sideView.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            (if (useLimitPrice) context.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11) else context.resources.getDimensionPixelSize(
                com.talvidor.resource.R.dimen.dd14
            )).toFloat()
        )
        sideView.setTextColor(TradeOrderUtils.getSideColor(context, it?.orderAction, modifyEnables))
        sideView.text = TradeOrderUtils.getSideText(context, it?.orderAction)
        if (orderTypeView != null) {
            orderTypeView.visibility = if (it != null && it.isNeedShowPrice) View.VISIBLE else View.GONE
            orderTypeView.text = TradeHelper.getOrderTypeName(context, it?.order?.orderType)
        }
    }

    /**
     * Treats the first 10 characters as a date for DateUtils2.formatDateOnly and appends the rest
     * unchanged. A token shorter than 10 characters makes subSequence throw, and the catch returns
     * the token as given.
     */
    private fun formatPlaceTime(placeTime: String?): String {
        try {
            val date = placeTime?.subSequence(0, 10)?.toString()
            return DateUtils2.formatDateOnly(date) + placeTime?.removeRange(0, 10)
                .toString()
        } catch (e: Exception) {
            return placeTime ?: ""
        }
    }

    /**
     * Holds the account, item, adapter and price view from bind time, so the dialog result is
     * applied to the row that opened it.
     */
    class PriceClickListener: DebouncedClickListener {
        private var accountInfo: AccountInfo? = null
        private var orderItem: OrderItemModel? = null
        private var priceView: TalvidorAutoResizeTextView
        private var adapter: SimulatedOrderAdapter? = null
        constructor(account: AccountInfo?, orderItem: OrderItemModel?, adapter: SimulatedOrderAdapter,
            value: TalvidorAutoResizeTextView) {
            this.accountInfo = account
            this.orderItem = orderItem
            this.adapter = adapter
            this.priceView = value
        }

        /**
         * A new dialog is built on each click. The success callback swaps the item's order for the
         * returned one and formats it the same way bindPriceRow does.
         */
        override fun onDebouncedClick(v: View?) {
            val dialog = HighLightRangePickerDialog().setAccountAndOrder(accountInfo, orderItem?.order)
                .setSuccessCallback(object : HighLightRangePickerDialog.SuccessCallback {
                    override fun onSuccessful(orderItem: Order2?) {
                        // The shared item is changed in place, so later binds of this row also use
                        // the edited order.
                        this@PriceClickListener.orderItem?.order = orderItem
                        priceView.setText(
                            OrderTypeUtils.getOrderPriceText(
                                adapter!!.context,
                                accountInfo, orderItem
                            )
                        )
                    }
                })
            // 仅在 AppCompatActivity 中展示弹窗
            val activity = ContextUtils.getActivity(adapter!!.context) as? AppCompatActivity
            // If the context does not resolve to an AppCompatActivity, the dialog is built but
            // never shown.
            activity?.supportFragmentManager?.let { dialog.show(it) }
        }
    }
}
