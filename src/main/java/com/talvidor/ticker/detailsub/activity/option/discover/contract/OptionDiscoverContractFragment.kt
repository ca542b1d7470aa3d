/*
 * Shows a table of option contracts for one underlying and expiry in an option discover flow, and
 * sends a tapped row's legs to the activity-scoped parent view model. The parent's date and
 * direction live data drive this fragment's own view model (expiry, direction, strategy), and that
 * view model's option pairs, ticker quote and updated ticker ids feed the adapter. Quote
 * subscriptions open on resume and close on pause. While the table is idle, every draw pass
 * resubscribes the contracts then visible. Clickable spans in the reminder and learn-guide texts
 * open web pages.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.contract

import com.talvidor.core.ktx.ui.lifecycle.observeLifecycleEvents

import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.CommunityUrl
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.views.ExpandableTextView
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.runIfNotThrottled
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentOptionDiscoverContractBinding
import com.talvidor.ticker.detailsub.activity.option.viewmodel.OptionDiscoverContractViewModel
import com.talvidor.ticker.detailsub.activity.option.viewmodel.OptionDiscoverViewModel
import com.talvidor.views.table.TableLinearLayoutManager

class OptionDiscoverContractFragment :
    AppBaseFragment<FragmentOptionDiscoverContractBinding, OptionDiscoverContractViewModel>() {

    /**
     * Read only by getCustomViewModel, which passes it to the view model constructor, so it has to
     * be assigned before the view model is first created; later assignments do not reach the view
     * model.
     */
    var tickerId: String? = null

    var expireDate: String? = null

    /**
     * Scoped to the hosting activity, so direction, date and strategy state are shared with
     * whatever else in that activity uses OptionDiscoverViewModel.
     */
    private val parentViewModel: OptionDiscoverViewModel by activityViewModels()

    /**
     * Lazy caches its result even when it is null, so if this is first read while the fragment has
     * no context, the adapter stays null and every optionAdapter?. call below does nothing.
     */
    private val optionAdapter by lazy {
        val c = context ?: return@lazy null
        val adapter = OptionContractAdapter(c, parentViewModel.getActionCode())
        // On a row tap, each option leg gets its side set from the parent's current action text;
        // non-option legs pass through unchanged before the whole list is applied to the parent.
        adapter.setOnItemClickListener { _, position ->
            adapter.getLegs(position)?.run {
                parentViewModel.applyOptionLegs(map {
                    if (it.isOption()) {
                        // 设置合约Side
                        it.side = parentViewModel.actionText()
                    }
                    it
                }.toArrayList())
            }
        }
        adapter
    }

    /**
     * The factory lambda captures tickerId and expireDate at creation time; later expiry changes
     * arrive through updateExpireDate instead.
     */
    override fun getCustomViewModel(): OptionDiscoverContractViewModel {
        return getViewModel(
            OptionDiscoverContractViewModel::class.java,
            ""
        ) { OptionDiscoverContractViewModel(tickerId, expireDate) }
    }

    /**
     * Only a discoverType of exactly "Income" yields the income page name; any other value,
     * including null, yields the leverage name.
     */
    override fun getPageName(): String {
        return if (parentViewModel.discoverType == "Income") {
            "Option_discover_income_chooserContrat"
        } else {
            "Option_discover_leverage_chooserContrat"
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The table gets its layout manager, adapter and scroll-driven resubscription here, before
        // any observer can push items.
        setupTable()
    }

    override fun initViews() {
        super.initViews()
        // Resume scrolls to the first quoted contract, then subscribes the underlying quote and
        // the visible contract ids with nulls dropped. Pause undoes both subscriptions, so quotes
        // stream only while the page is in front.
        observeLifecycleEvents(
            onResume = {
                // 合约列表滚动到查询后第一个有quote的合约
                optionAdapter?.scrollToFirstQuote()
                viewModel.subscribeQuote()
                // 刷新行情
                viewModel.subscribeOptions(optionAdapter?.getVisibleTickerIds()?.filterNotNull())
                binding.contractReminderContent.refresh()
                startStatistics()
            },
            onPause = {
                viewModel.unsubscribeQuote()
                viewModel.unsubscribeOptions()
                endStatistics()
            }
        )
        binding.optionTableView.apply {
            // If the table is already laid out with no layout pending, the scroll can run now.
            // Otherwise it waits for the next layout pass, so the scroll does not run before the
            // rows have positions.
            if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
                optionAdapter?.scrollToFirstQuote()
            } else {
                addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        v: View?,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        // The listener removes itself first, so the scroll happens once and not on
                        // every later layout change.
                        v?.removeOnLayoutChangeListener(this)
                        optionAdapter?.scrollToFirstQuote()
                    }
                })
            }
        }
    }

    override fun observePageState() {
        super.observePageState()

        // Each emission replaces the adapter's rows; the quote and ticker-id observers below
        // update rows in place.
        viewModel.optionPairs.observeSafe(this) { items ->
            optionAdapter?.setItems(items)
        }
        // 更新盘口信息
        viewModel.tickerQuote.observeSafe(this) { tickerRealtime ->
            optionAdapter?.updateTickerRealtime(tickerRealtime)
        }
        // Only the row of the changed ticker is notified, not the whole table.
        viewModel.updatedTickerId.observeSafe(this) { tickerId ->
            optionAdapter?.notifyTickerChanged(tickerId)
        }
        // 时间选择
        parentViewModel.dateData.observeSafe(this) { date ->
            viewModel.updateExpireDate(date.orEmpty())
        }
        // 多空方向
        parentViewModel.directionData.observeSafe(this) { direction ->
            viewModel.updateDirection(direction.orEmpty(), parentViewModel.getActionCode())
            // One direction change refreshes the view model's direction and strategy, the
            // adapter's direction and strategy, and the reminder wording, keeping all of them on
            // the same strategy.
            viewModel.updateStrategy(parentViewModel.strategyTag())
            optionAdapter?.setDirection(direction)
            optionAdapter?.setStrategyType(parentViewModel.strategyTag())
            updateReminderText()
        }
    }

    /**
     * Change animations are turned off so that rows updated in place by quotes redraw without the
     * default cross-fade. If there is no context, no layout manager or adapter is set.
     */
    private fun setupTable() {
        setupLeanGuide()

        (binding.optionTableView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

        context?.apply {
            binding.optionTableView.layoutManager = TableLinearLayoutManager(this)
            binding.optionTableView.adapter = optionAdapter
            // 滚动结束后刷新订阅Ticker列表
            binding.optionTableView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun onDraw(
                    c: Canvas,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    // onDraw runs on every redraw, including quote-driven ones. The idle check
                    // stops resubscribing on each scroll frame, but while idle the same ids may be
                    // sent repeatedly.
                    if (parent.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        // 获取当前显示的tickerId并获取quotes
                        viewModel.subscribeOptions(optionAdapter?.getVisibleTickerIds()?.filterNotNull())
                    }
                }
            })
            // LinkMovementMethod is needed for the ClickableSpan to receive taps, and the
            // transparent highlight removes the pressed-state box.
            binding.contractReminderContent.movementMethod = LinkMovementMethod.getInstance()
            binding.contractReminderContent.highlightColor = Color.TRANSPARENT
        }
    }

    private fun updateReminderText() {
        // A null or unrecognised strategy falls back to Option_Discover_1048.
        val reminderText = when (parentViewModel.getCurrentStrategy()) {
            "CashSecuredPut" ->
                R.string.Option_Discover_1047

            "BuyCall" ->
                R.string.Option_Discover_1049

            "BuyPut" ->
                R.string.Option_Discover_1050

            else ->
                R.string.Option_Discover_1048
        }

        // 显示Underlying的symbol
        val displaySymbol = parentViewModel.tickerKey?.symbol
        // The underlying's symbol is formatted into the text and may be null if tickerKey is null.
        val text = getFormattedString(reminderText, displaySymbol)

        val highlightText = getFormattedString(R.string.Option_Discover_1109)

        binding.contractReminderContent.run {
            val builder = SpannableStringBuilder(text)
            val styleList = listOf(
                ColorClickableSpan(
                    ThemeUtils.resolveThemeColor(
                        this@OptionDiscoverContractFragment.context,
                        com.talvidor.resource.R.attr.fz011
                    ),
                    false
                ) {
                    runIfNotThrottled(tag = "link") {
                        // The context is re-read at click time, so a tap after the fragment
                        // detaches does nothing.
                        val currentContext = this@OptionDiscoverContractFragment.context
                            ?: return@runIfNotThrottled
                        val url = HelpFaqUrl.WB_FAQ_WITH_CODE.toUrl().format("Prob_ITM_Prob_OTM")
                        JumpRouter.jump(
                            currentContext,
                            ActionCollection.getWebViewUrl(url, "")
                        )
                    }
                }
            )
            // The search ignores case. If the highlight text is missing, the reminder shows with
            // no link. For example, with index 12 and a highlight of length 9, the span covers
            // characters 12 to 20.
            val index = text.indexOf(highlightText, 0, true)
            if (index > -1) {
                styleList.forEach {
                    builder.setSpan(it, index, index + highlightText.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }

            setText(builder)
            // Expanding the text reports a "more" event under the current page name; collapsing
            // reports nothing.
            setExpandListener(object : ExpandableTextView.OnExpandListener {
                override fun onExpand(textView: ExpandableTextView) {
                    runIfNotThrottled {
                        TalvidorReportManager.reportPageWithExtra(
                            getPageName(),
                            "more",
                            null
                        )
                    }
                }

                override fun onCollapse(textView: ExpandableTextView) {
                }
            })
        }
    }

    /**
     * Runs once from setupTable. The tip is the 2001 text followed by the 2002 text, only the 2002
     * part becomes a link, and a chevron icon in the same color is appended after it.
     */
    private fun setupLeanGuide() {
        val color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz011)
        val moreLearn = getString(R.string.Option_Discover_2002)
        val tip = String.format("%s%s", getString(R.string.Option_Discover_2001), moreLearn)
        val target = binding.tvLeanGuide
        val builder = SpannableStringBuilder(tip)
        val styleList = listOf(
            ColorClickableSpan(
                color,
                false
            ) {
                runIfNotThrottled(tag = "link") {
                    // The URL is chosen when the link is tapped, so it follows the strategy at
                    // that moment: BuyPut and BuyCall open the long call/put page, and anything
                    // else opens the income page.
                    val url = when (parentViewModel.getCurrentStrategy()) {
                        "BuyPut",
                        "BuyCall" ->
                            CommunityUrl.OPTION_DISCOVER_LONG_CALL_PUT_LEANR
                        else ->
                            CommunityUrl.OPTION_DISCOVER_INCOME_STRATEGY_LEARN
                    }.toUrl(false)
                    val currentContext = context ?: return@runIfNotThrottled
                    JumpRouter.jump(
                        currentContext,
                        ActionCollection.getWebViewUrl(url, "")
                    )
                }
            }
        )
        // Case-insensitive search. If moreLearn is not found, the tip stays plain text apart from
        // the chevron.
        val index = tip.indexOf(moreLearn, 0, true)
        if (index > -1) {
            styleList.forEach {
                builder.setSpan(it, index, index + moreLearn.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }

        target.text = builder
        FontUtils.appendIconFontColored(target, com.talvidor.core.R.string.icon_chevron_right, color)
        target.movementMethod = LinkMovementMethod.getInstance()
        target.highlightColor = Color.TRANSPARENT
    }

    /**
     * Receives the index the strikes dialog reports and stores it in the view model as the strike
     * count.
     */
    private fun selectStrike(index: Int) {
        // 指定选中的行权价
        viewModel.updateStrikeCount(index)
    }

    /**
     * The dialog starts from the view model's current strike count. Without a context it returns
     * before setup, so nothing is shown.
     */
    fun showStrikesDialog() {
        val dialog = OptionDiscoverStrikesDialog()
        dialog.setSelectedStrikeCount(viewModel.strikeCount)
        val currentContext = context ?: return
        dialog.setup(currentContext, false)
        dialog.setOnStrikeSelectedListener {
            selectStrike(it)
        }
        dialog.showDialog(childFragmentManager)
    }
}
