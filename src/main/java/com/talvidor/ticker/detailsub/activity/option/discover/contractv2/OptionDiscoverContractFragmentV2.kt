/*
 * Shows a table of option contracts for the strategy chosen in the activity-scoped
 * OptionDiscoverViewModel, with a row of expiry-date chips above it and a reminder text. Data runs
 * in a loop: this fragment's own view model loads expiry dates, the first one is pushed to the
 * parent through setDate, the parent's dateData is fed back via updateExpireDate, and the
 * resulting optionPairs are handed to OptionContractTableAdapter. Quote and option subscriptions
 * are opened on resume and closed on pause. The fragment registers with EventBus in onCreate and
 * with the strategy's column settings in observePageState, and removes both in onDestroy. A row
 * tap rewrites the option legs' side and hands them to the parent.
 */
package com.talvidor.ticker.detailsub.activity.option.discover.contractv2

import com.talvidor.core.ktx.ui.lifecycle.observeLifecycleEvents

import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpireDateBean
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.views.CustomTypefaceSpan
import com.talvidor.core.framework.baseui.views.ExpandableTextView
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.baseui.views.state.StateTextView
import com.talvidor.core.ktx.click.runIfNotThrottled
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.ktx.ui.span.applyClickableToFirstMatch
import com.talvidor.core.ktx.ui.span.toSpannable
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentOptionDiscoverContractV2Binding
import com.talvidor.ticker.detailsub.activity.option.discover.setting.OptionDiscoverColumnSettings
import com.talvidor.ticker.detailsub.activity.option.discover.setting.OptionDiscoverSettingActivity
import com.talvidor.ticker.detailsub.activity.option.view.StrategySelectAdapter
import com.talvidor.ticker.detailsub.activity.option.viewmodel.OptionDiscoverContractViewModel
import com.talvidor.ticker.detailsub.activity.option.viewmodel.OptionDiscoverViewModel
import com.talvidor.views.table.TableLinearLayoutManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class OptionDiscoverContractFragmentV2 :
    AppBaseFragment<FragmentOptionDiscoverContractV2Binding, OptionDiscoverContractViewModel>(),
    OptionDiscoverColumnSettings.ColumnChangeListener {

    /**
     * Position of the highlighted date chip. It starts at 0 so the first chip is drawn bold, which
     * matches the first expiry date that the expireDates observer sends to the parent.
     */
    private var selectedIndex: Int? = 0

    /**
     * Called through ColumnChangeListener when the visible columns of the current strategy change.
     * It reloads the column list and rebinds every row, because each row's cells depend on that
     * list.
     */
    override fun update() {
        strikeAdapter?.setIndexList(OptionDiscoverColumnSettings.forStrategy(parentViewModel.getCurrentStrategy()).visibleColumns)
        strikeAdapter?.notifyDataSetChanged()
    }

    private val parentViewModel: OptionDiscoverViewModel by activityViewModels()
    /**
     * Built on first use. It is null when no context is available at that point, which is why
     * every use goes through a safe call.
     */
    private val strikeAdapter by lazy {
        context?.let {
            OptionContractTableAdapter(it, parentViewModel.getActionCode()).also { adapter ->
                adapter.setStrategyType(parentViewModel.strategyTag())
                adapter.setIndexList(OptionDiscoverColumnSettings
                    .forStrategy(parentViewModel.getCurrentStrategy()).visibleColumns)
                // Nothing happens when getLegs returns null for the position. Option legs are
                // mutated in place via apply to take the parent's current actionText as their
                // side, and all other legs pass through unchanged.
                adapter.setOnItemClickListener { _, pos ->
                    val legs = adapter.getLegs(pos)
                    if (legs != null) {
                        val newLegs = legs.map { leg ->
                            if (leg.isOption) leg.apply { side = parentViewModel.actionText() } else leg
                        }
                        parentViewModel.applyOptionLegs(newLegs.toArrayList())

                        // statistics
                        val contractCode = newLegs.firstOrNull { it.isOption }?.tickerOptionBean?.tickerId
                        // The ticker id of the first option leg is reported, or null when the list
                        // has no option leg.
                        TalvidorReportManager.reportPageWithExtra("optionDiscover_new_chooserContrat", "click",
                            ReportParams.from("content_value",
                                contractCode)
                        )
                    }
                }
            }
        }
    }

    /**
     * Reset to false each time the popup opens and read as the if_change value when it is
     * dismissed.
     */
    var valueChanged: Boolean = false
    /**
     * Offers exactly the two strategies that make the dropdown arrow visible in setupTable, with
     * the current one preselected. Dismissing the popup turns the arrow back from 180° to 0°.
     */
    private val contractPopup by lazy {
        StrategySelectAdapter(requireContext(),
            listOf("CoveredCall", "BuyWrite"), parentViewModel.getCurrentStrategy()).also { popup ->
            popup.setStrategyListener(object : StrategySelectAdapter.OnStrategySelectListener {
                override fun onStrategySelected(strategy: String) {
                    // The parent's lastResult is passed along with the new strategy.
                    parentViewModel.selectStrategy(strategy, parentViewModel.lastResult)
                }
            })
            popup.setOnDismissListener {
                binding.ivMore.rotation = 0f

                TalvidorReportManager.reportPageWithExtra("optionDiscover_new_chooserContrat", "click",
                    ReportParams.from("content_value",
                        parentViewModel.getCurrentStrategy()).addKeyMap("if_change", if (valueChanged) "yes" else ""))
            }
        }
    }

    /**
     * Read only by the view model factory in getCustomViewModel, so it has to be set before the
     * view model is first created.
     */
    var tickerId: String? = null

    var expireDate: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The guard stops a second register call, which EventBus rejects for a subscriber that is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun getCustomViewModel(): OptionDiscoverContractViewModel =
        getViewModel(OptionDiscoverContractViewModel::class.java, "") {
            OptionDiscoverContractViewModel(tickerId, expireDate)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTable()
        // The table and adapter are set up before the expiry dates are requested, so the first
        // optionPairs emission finds an attached adapter.
        viewModel.loadExpireDates()
    }

    override fun initViews() {
        super.initViews()

        // The visible ticker ids can only be known after the table has been laid out. For that
        // reason the option subscription is either sent right away or deferred to the next layout
        // pass.
        observeLifecycleEvents(onResume = {
            strikeAdapter?.scrollToOptionItem()
            viewModel.subscribeQuote()
            // update scroll range in adapter after layout binding accomplished
            binding.optionTableView.let {
                // Already laid out with no pending layout means the visible rows are final.
                // Otherwise the code waits for the next layout change.
                if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {
                    viewModel.subscribeOptions(strikeAdapter?.getVisibleTickerIds()?.filterNotNull())
                } else {
                    it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            view: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // The listener detaches itself first, so later relayouts do not
                            // subscribe again.
                            view.removeOnLayoutChangeListener(this)
                            viewModel.subscribeOptions(strikeAdapter?.getVisibleTickerIds()?.filterNotNull())
                        }
                    })
                }
            }
            binding.contractReminderContent.collapse()

            // statistics
            startStatistics()
        }, onPause = {
            viewModel.unsubscribeQuote()
            viewModel.unsubscribeOptions()

            // statistics
            endStatistics()
        })

        // The first scroll to the option item also needs measured rows, so it follows the same
        // choice between acting now and waiting for layout.
        binding.optionTableView.let {
            if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {
                strikeAdapter?.scrollToOptionItem()
            } else {
                it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(
                        view: View,
                        left: Int,
                        top: Int,
                        right: Int,
                        bottom: Int,
                        oldLeft: Int,
                        oldTop: Int,
                        oldRight: Int,
                        oldBottom: Int
                    ) {
                        view.removeOnLayoutChangeListener(this)
                        strikeAdapter?.scrollToOptionItem()
                    }
                })
            }
        }
    }

    /**
     * Undoes the column-listener registration made in observePageState and the EventBus
     * registration made in onCreate.
     */
    override fun onDestroy() {
        OptionDiscoverColumnSettings.forStrategy(parentViewModel.getCurrentStrategy()).removeListener(this)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun observePageState() {
        super.observePageState()

        // Date chips are built only while the layout is still empty, using whatever expireDates
        // currently holds. If that value is null, the layout stays empty and the next emission
        // tries again.
        viewModel.optionPairs.observeSafe(this) { contracts ->
            // update dates
            if (binding.dateLayout.childCount <= 0) {
                renderDateChips(viewModel.expireDates.value)
            }
            strikeAdapter?.setItems(contracts)
        }

        // One quote updates both the parent's price and the adapter's realtime cells.
        viewModel.tickerQuote.observeSafe(this) { quote ->
            parentViewModel.setPrice(quote.price)
            strikeAdapter?.updateRealtime(quote)
        }

        viewModel.updatedTickerId.observeSafe(this) { code ->
            strikeAdapter?.notifyTickerChanged(code)
        }

        // On the first date there are no chips yet, so no loader is shown. Later chip taps go
        // through setDate to this observer and do show the loader while the new expiry loads.
        parentViewModel.dateData.observeSafe(this) { date ->
            if (binding.dateLayout.childCount > 0) {
                showLoading()
            }
            viewModel.updateExpireDate(date.orEmpty())
        }

        // update data on strategy changed
        parentViewModel.directionData.observeSafe(this) { strategy ->
            viewModel.apply {
                updateDirection(strategy.orEmpty(), parentViewModel.getActionCode())
                updateStrategy(parentViewModel.strategyTag())
            }
            strikeAdapter?.setDirection(strategy)
            strikeAdapter?.setStrategyType(parentViewModel.strategyTag())
            bindReminderText()
        }

        // The first date in the list becomes the default expiry. It is routed through the parent
        // so that dateData drives the actual reload.
        viewModel.expireDates.observeSafe(this) { dates ->
            dates?.firstOrNull()?.let {
                parentViewModel.setDate(it.expireDate ?: "")
            }
        }

        // Registered for the strategy that is current at this moment.
        OptionDiscoverColumnSettings.forStrategy(parentViewModel.getCurrentStrategy()).addListener(this)
    }

    /**
     * Setup RecyclerView content
     */
    private fun setupTable() {
        // disable change animations of the table
        (binding.optionTableView.itemAnimator as? DefaultItemAnimator)
            ?.supportsChangeAnimations = false

        // If the fragment has no context, setup stops here and the table is left without an
        // adapter or a decoration.
        binding.optionTableView.layoutManager = TableLinearLayoutManager(context ?: return)
        binding.optionTableView.adapter = strikeAdapter
        // onDraw runs on every redraw of the list. Each redraw while the list is idle resends the
        // visible ticker ids, so the subscription follows the rows after scrolling settles.
        binding.optionTableView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                // update related adapters' in-sync horizontal scroll
                if (parent.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    viewModel.subscribeOptions(strikeAdapter?.getVisibleTickerIds()?.filterNotNull())
                }
            }
        })

        // strategy reminder
        binding.contractReminderContent.movementMethod = LinkMovementMethod.getInstance()
        // A transparent highlight keeps a tap on the link from painting a colored box.
        binding.contractReminderContent.highlightColor = Color.TRANSPARENT

        // Only CoveredCall and BuyWrite get the dropdown. For every other strategy the arrow is
        // hidden but still takes up its space.
        if (parentViewModel.getCurrentStrategy() == "CoveredCall" || parentViewModel.getCurrentStrategy() == "BuyWrite") {
            binding.ivMore.visibility = View.VISIBLE
            // Tapping the title turns the arrow and opens the same popup as tapping the arrow
            // itself.
            binding.tvCall.setOnClickNotDoubleListener {
                binding.ivMore.rotation = 180f
                showPopupFromTicker()
            }
            binding.ivMore.setOnClickNotDoubleListener {
                showPopupFromTicker()
            }
        } else {
            binding.ivMore.visibility = View.INVISIBLE
        }

        binding.tvCall.text = parentViewModel.strategyDisplayName(requireContext())
    }

    /**
     * Each opening resets valueChanged, points the arrow up and drops the popup below the title.
     */
    private fun showPopupFromTicker() {
        valueChanged = false
        binding.ivMore.rotation = 180f
        contractPopup.showAsDropDown(binding.tvCall, 0, 0)
    }

    /**
     * Selects a reminder string by strategy, with BuyWrite sharing the CoveredCall text, fills in
     * the ticker symbol, and makes the first case-insensitive occurrence of the
     * Option_Discover_1109 text a link that opens the strategy popup. If that text is not found,
     * the reminder stays plain.
     */
    private fun bindReminderText() {
        val textId = when (parentViewModel.getCurrentStrategy()) {
            "BuyCall" -> R.string.OptionDiscover_1036
            "BuyPut" -> R.string.OptionDiscover_1037
            "CashSecuredPut" -> R.string.OptionDiscover_1045
            "CoveredCall" -> R.string.OptionDiscover_1046
            "BuyWrite" -> R.string.OptionDiscover_1046
            else -> R.string.Option_Discover_1048
        }
        val reminder = getFormattedString(textId, parentViewModel.tickerKey?.symbol)
        val showText = getFormattedString(R.string.Option_Discover_1109)

        val ss = SpannableStringBuilder(reminder)
        // The tag "link" gives this click its own throttle key.
        val onClickableSpan = ColorClickableSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz011), false) { _ ->
            runIfNotThrottled(tag = "link") {
                showPopupFromTicker()
            }
        }
        val txt = ss.toString()
        // For example, a match at index 40 of a 12-character link text puts the clickable span
        // over 40 to 52.
        txt.indexOf(showText.toString(), ignoreCase = true).let { startIdx ->
            if (startIdx > -1) {
                listOf<CharacterStyle>(onClickableSpan).forEach {
                    ss.setSpan(it, startIdx, showText.length + startIdx, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
            }
        }
        binding.contractReminderContent.text = ss

        // Expanding the view rebuilds the text under throttling. Collapsing does nothing.
        binding.contractReminderContent.setExpandListener(object : ExpandableTextView.OnExpandListener {
            override fun onExpand(view: ExpandableTextView?) {
                runIfNotThrottled {
                    bindReminderText()
                }
            }

            override fun onCollapse(view: ExpandableTextView?) {

            }
        })
    }

    /**
     * Date-related operation
     */
    private fun renderDateChips(dates: List<OptionExpireDateBean>?) {
        // Clearing the layout first keeps a rerender from adding a second set of chips. With null
        // dates the layout stays empty.
        binding.dateLayout.removeAllViews()
        dates ?: return
        for ((index, date) in dates.withIndex()) {
            StateTextView(requireContext()).apply date@{
                // When days is null, an empty string is formatted in its place.
                val dayText = getString(R.string.OT_HQLB_1_1005, date.days?.toString().orElse(""))

                // The chip text is the day label followed by the expiry string, and the day label
                // is tinted cg006.
                val spannable = (dayText + date.expireDataStr).toSpannable()
                spannable.applyClickableToFirstMatch(dayText, resolveColor(com.talvidor.resource.R.attr.cg006))
                val typeFace = when (selectedIndex) {
                    index -> FontUtils.getBoldTypeface(context) // selected date
                    else -> FontUtils.getRegularTypeface(context)
                }
                val textSpan = CustomTypefaceSpan("", typeFace)
                // A string's index of itself is 0, so the typeface span always covers the whole
                // chip text.
                val spanStart = spannable.toString().indexOf(spannable.toString())
                if (spanStart > -1) {
                    listOf<CharacterStyle>(textSpan).forEach {
                        spannable.setSpan(it, spanStart, spanStart + spannable.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                }

                this@date.text = spannable
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
                gravity = Gravity.CENTER
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    28.dpToPx()).apply {
                        // Chips are spaced 6dp apart, with no margin before the first one.
                        marginStart = if (index == 0) 0 else 6.dpToPx()
                }
                setPadding(12.dpToPx(), 0, 12.dpToPx(), 0)
                setTextColor(
                    ThemeUtils.resolveThemeColor(context,
                        if (selectedIndex == index) com.talvidor.resource.R.attr.cg006 else com.talvidor.resource.R.attr.zx002)
                )
                // The background color and 6dp corners are set through the view's delegate.
                delegate.run {
                    setBackgroundColor(
                        ThemeUtils.resolveThemeColor(context,
                            if (selectedIndex == index) com.talvidor.resource.R.attr.transfer_icon_bg else com.talvidor.resource.R.attr.zx007)
                    )
                    setCornerRadius(6.dpToPx().toFloat())
                }
                // Tapping the chip that is already selected does nothing. Otherwise the tapped
                // chip is restyled as selected, the previous one as unselected, the date goes to
                // the parent, and the row scrolls.
                setOnClickNotDoubleListener { clicked ->
                    if (selectedIndex != index) {
                        // highlight the clicked date
                        (binding.dateLayout.getChildAt(index) as StateTextView).let {
                            it.delegate.setBackgroundColor(ThemeUtils.resolveThemeColor(it.context, com.talvidor.resource.R.attr.transfer_icon_bg))
                            it.setTextColor(ThemeUtils.resolveThemeColor(it.context, com.talvidor.resource.R.attr.cg006))
                            val text = it.text.toSpannable()
                            text.applyClickableToFirstMatch(dayText, resolveColor(com.talvidor.resource.R.attr.cg006))
                            val oldText = it.text
                            val boldSpan = CustomTypefaceSpan("", FontUtils.getBoldTypeface(it.context))
                            // This is again an index of the text within itself (0), so the bold
                            // span covers all of it.
                            val start = text.toString().indexOf(oldText.toString())
                            if (start > -1) {
                                listOf<CharacterStyle>(boldSpan).forEach { span ->
                                    text.setSpan(span, start, start + oldText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                }
                            }
                            it.text = text
                            it.delegate.updateBackground()
                        }

                        // reset the previously selected date
                        (binding.dateLayout.getChildAt(selectedIndex!!) as StateTextView).let { v ->
                            v.delegate.setBackgroundColor(ThemeUtils.resolveThemeColor(v.context, com.talvidor.resource.R.attr.zx007))
                            v.setTextColor(ThemeUtils.resolveThemeColor(v.context, com.talvidor.resource.R.attr.zx002))
                            val text = v.text.toSpannable()
                            text.applyClickableToFirstMatch(dayText, resolveColor(com.talvidor.resource.R.attr.cg006))
                            val oldText = v.text
                            val regularSpan = CustomTypefaceSpan("", FontUtils.getRegularTypeface(v.context))
                            val start = text.toString().indexOf(oldText.toString())
                            if (start > -1) {
                                listOf<CharacterStyle>(regularSpan).forEach { span ->
                                    text.setSpan(span, start, oldText.length + start, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                                }
                            }
                            v.text = text
                            v.delegate.updateBackground()
                        }

                        // select
                        parentViewModel.setDate(date.expireDate ?: "")
                        // Centers the tapped chip. For example, with left 300, width 100 and a
                        // 360-wide scroll view, the target is 300 + 50 − 180 = 170.
                        binding.dateLayoutScrollView.smoothScrollTo(clicked.left + clicked.width / 2 - binding.dateLayoutScrollView.width / 2, 0)
                        // remember the new index
                        selectedIndex = index
                    }
                }
                binding.dateLayout.addView(this@date)
            }
        }
    }

    /**
     * Receives the strike-count change posted by the settings screen and passes the new count to
     * the view model.
     */
    @Subscribe
    fun updateStrike(strikes: OptionDiscoverSettingActivity.StrikesChangedEvent) {
        viewModel.updateStrikeCount(strikes.strikes)
    }
}
