/*
 * Shows a horizontal strip of feed channel tabs in a RecyclerView, with a menu button for picking
 * channels that appears only for the Subscribing tab type. Channel data comes from a
 * FeedChannelViewModel shared across the hosting activity. observeChannelState loads the list for
 * the current tab type, and updateChannelList keeps the previous selection by code. When the
 * selection changes, it tells both onTabSelectedCodeChanged and the view model's pairLiveData.
 * Selected labels from the view model can open a hot-channels dialog; if it cannot be shown yet,
 * refreshTask retries later on the view's handler.
 */
package com.talvidor.mainTab.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.comment.LoginJumper
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.UserSelectedLabelResponse
import com.talvidor.core.framework.baseui.views.life.AppLifecycleLayout
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.view.recycler.disallowParentInterceptOnScroll
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ViewFeedChannelTabIndicatorBinding
import com.talvidor.mainTab.adapter.SubscribedChannelAdapter
import com.talvidor.mainTab.dialog.FeedChannelsChooseDialogLauncher
import com.talvidor.mainTab.dialog.FeedHotChannelsDialogLauncher
import com.talvidor.mainTab.fragment.v2.FeedTabFragment
import com.talvidor.mainTab.model.FeedChannelType
import com.talvidor.mainTab.viewmodel.FeedChannelViewModel

class FeedChannelTabIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    private val defaultTabType: FeedChannelType = FeedChannelType.Subscribing
) : AppLifecycleLayout(context, attrs, defStyleAttr) {

    /**
     * Starts from the constructor default; applyAttributes may replace it from XML, and setTabType
     * may replace it later.
     */
    private var tabType: FeedChannelType = defaultTabType

    /**
     * Acts only on an actual change: it updates menu visibility and starts observing, but
     * observing begins only if no load has completed and none is in flight.
     */
    fun setTabType(newType: FeedChannelType) {
        if (tabType != newType) {
            tabType = newType
            updateMenuVisibility()
        }
    }

    private val binding: ViewFeedChannelTabIndicatorBinding
    private val adapter = SubscribedChannelAdapter()
    private var viewModel: FeedChannelViewModel? = null
    private val clickEvent = "click"
    /**
     * Set by the first result whose first flag is true; after that observeChannelState does
     * nothing until reloadChannels clears it.
     */
    private var initialDataLoaded = false
    /**
     * Blocks a second observer while a load for this view is still pending.
     */
    private var observing = false
    /**
     * Posted to the view's handler, its callback passes its argument back into
     * maybeShowHotChannels; its data holds labels waiting to be shown.
     */
    private val refreshTask =
        LabelSelectionTask(null) {
            maybeShowHotChannels(it)
        }

    init {
        // A 13dp by 10dp blank header gives leading space before the first tab.
        adapter.addHeaderView(View(context).apply {
            layoutParams = ViewGroup.LayoutParams(13.dpToPx(), 10.dpToPx())
        }, orientation = LinearLayout.HORIZONTAL)
        binding = ViewFeedChannelTabIndicatorBinding.inflate(LayoutInflater.from(context), this)
        // Attributes are read before initViewModel, so the menu visibility set in
        // setupRecyclerAdapter uses the XML tab type.
        applyAttributes(attrs)
        initViewModel()
    }

    private fun applyAttributes(attrs: AttributeSet?) {
        if (attrs == null)
            return
        val a = context.obtainStyledAttributes(attrs, R.styleable.FeedsChannelTabIndicator)
        if (a.hasValue(R.styleable.FeedsChannelTabIndicator_tab_type)) {
            // If fromIndex yields nothing for the stored int, the constructor default is kept.
            tabType =
                FeedChannelType.fromIndex(
                    a.getInt(
                        R.styleable.FeedsChannelTabIndicator_tab_type,
                        defaultTabType.index
                    )
                ).orElse(defaultTabType)
        }
        a.recycle()
    }

    private fun initViewModel() {
        // Null when the context does not resolve to a FragmentActivity; loading, refresh and both
        // dialogs then do nothing.
        viewModel =
            getThisActivity()?.let {
                it.getViewModel(FeedChannelViewModel::class.java, "") { FeedChannelViewModel() }
            }
        setupMenuClick()
        setupRecyclerAdapter()
    }

    private fun setupMenuClick() {
        // The choose dialog opens only after LoginJumper's auth flow invokes the callback.
        binding.menuBtn.setOnClickNotDoubleListener { view ->
            LoginJumper.jumpWithAuth(view.context, true, true) {
                triggerShowChooseDialog()
            }
        }
        binding.recyclerView.disallowParentInterceptOnScroll()
    }

    private fun setupRecyclerAdapter() {
        binding.menuGroup.isVisible = tabType == FeedChannelType.Subscribing
        binding.recyclerView.apply {
            // With no item animator, the notifyItemChanged calls below redraw selection changes
            // without the default change animation.
            itemAnimator = null
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = this@FeedChannelTabIndicator.adapter
        }
        // Every tap is reported, including a tap on the tab already selected, which then stops
        // early. Example: if tab 2 is selected and tab 0 is tapped, tab 0 becomes selected, tab 2
        // is cleared, and tab 0's code is announced; oldIndex is -1 when nothing was selected.
        adapter.setOnItemClickListener { _, _, position ->
            val oldIndex = adapter.data.indexOfFirst { it.uiSelect }
            // report
            adapter.data[position].let { t ->
                trackTabClick(t.code, t.name)
            }
            if (oldIndex == position) {
                return@setOnItemClickListener
            }
            adapter.data[position].uiSelect = true
            adapter.notifyItemChanged(position)
            if (oldIndex != -1) {
                adapter.data[oldIndex].uiSelect = false
                adapter.notifyItemChanged(oldIndex)
            }
            selectTabAt(position)
        }
        viewModel?.selectedLabels?.observeSafe(this) {
            maybeShowHotChannels(it)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // refreshTask is removed on detach, so pending labels are re-posted 10ms after
        // reattaching; runCatching absorbs any failure while using the handler.
        if (refreshTask.data != null) {
            runCatching {
                handler.apply {
                    removeCallbacks(refreshTask)
                    postDelayed(refreshTask, 10L)
                }
            }
        }
        // Each attach tries to start observing and asks the view model to load all channels.
        observeChannelState()
        viewModel?.loadAllChannels()
    }

    /**
     * Applies only to Subscribing: it clears the loaded flag, observes again, then has the view
     * model reload.
     */
    fun refresh() {
        if (tabType != FeedChannelType.Subscribing)
            return
        val vm = viewModel ?: return
        reloadChannels()
        vm.reloadAllChannels()
    }


    override fun onDetachedFromWindow() {
        handler.removeCallbacks(refreshTask)
        super.onDetachedFromWindow()
    }

    private fun updateMenuVisibility() {
        binding.menuGroup.isVisible = tabType == FeedChannelType.Subscribing
        observeChannelState()
    }

    private fun observeChannelState() {
        if (initialDataLoaded) {
            // 首次加载后不再监听
            return
        }
        if (observing) {
            return
        }
        val vm = viewModel ?: return
        observing = true


        // The third value is the channel list, and the view hides itself when that list is empty.
        // observing is cleared when first is not true or second is false, so a later call may
        // observe again; for example, (true, false, list) loads the list and frees the flag.
        vm.loadChannelsForTab(tabType).observeSafe(this) { it ->
            if (it.first == true) {
                initialDataLoaded = true
                isVisible = !it.third.isNullOrEmpty()
                updateChannelList(it.third)
            }
            if (it.first != true || it.second == false) {
                observing = false
            }
        }
    }

    private fun reloadChannels() {
        initialDataLoaded = false
        observeChannelState()
    }

    /**
     * 更新子频道结果，并刷新UI更新了
     * 将会刷新ui为所选的列表，并触发导航选择的回调
     * @see onTabSelectedCodeChanged
     */
    private fun updateChannelList(results: List<UserSelectedLabelResponse>?) {
        // Null leaves the current tabs untouched.
        if (results == null) {
            return
        }
        // The old selection is kept by code. Example: with "A" selected and a new list [B, C], B
        // is selected, B is announced, and the strip scrolls to 0 after 100ms. If "A" is still
        // present, nothing is announced. An empty list changes no flags and announces nothing.
        val oldSelect = adapter.data.find { it.uiSelect }
        val newSelect = results.find {
            TextUtils.equals(it.code, oldSelect?.code)
        }
        var autoSelected = false
        val resultSelect = newSelect ?: results.firstOrNull()
        if (newSelect == null) {
            notifyTabSelected(resultSelect?.code)
            autoSelected = resultSelect != null
        }
        results.forEach {
            if (resultSelect != null)
                it.uiSelect = TextUtils.equals(it.code, resultSelect.code)
        }
        adapter.setNewData(results.toMutableList())
        if (autoSelected) {
            postDelayed({ binding.recyclerView.scrollToPosition(0) }, 100L)
        }
    }

    private fun selectTabAt(position: Int) {
        // position indexes adapter.data directly.
        notifyTabSelected(adapter.data[position].code)
    }

    // 通知code变更
    private fun notifyTabSelected(code: String?) {
        // The listener runs before the view model receives the (tab type, code) pair.
        code ?: return
        onTabSelectedCodeChanged?.invoke(code)
        viewModel?.pairLiveData?.value = Pair(tabType.type, code)
    }

    private fun maybeShowHotChannels(it: List<UserSelectedLabelResponse>?) {
        // Only for Subscribing, and only while the view model reports the channel guide as not yet
        // shown.
        if (tabType != FeedChannelType.Subscribing) {
            return
        }
        val vm = viewModel ?: return
        if (vm.isChannelGuideShown())
            return
        runCatching {
            handler.removeCallbacks(refreshTask)
        }
        // The dialog is shown now only if labels exist, no DialogFragment is visible, and the
        // Subscribe feed of an enclosing FeedTabFragment is shown. Otherwise new labels replace
        // the pending ones (null keeps the old ones) and another attempt is made in 3 seconds.
        if (it != null && !hasVisibleDialog() && isInsideFeedTab()) {
            refreshTask.data = null
            showHotChannelsDialog(it)
        } else {
            it?.let {
                refreshTask.data = it
            }
            handler.postDelayed(refreshTask, 3000L)
        }
    }

    private fun isInsideFeedTab(): Boolean {
        // Walks from this view up through its parents, reads each one's fragment-container tag,
        // and uses the first FeedTabFragment found; it returns false if there is none or if
        // isSubscribeFeedShown throws.
        val fragment = generateSequence<View>(this) { it.parent as? View }
            .map { it.getTag(com.google.android.gms.auth.api.R.id.fragment_container_view_tag) }
            .filterIsInstance<FeedTabFragment>().firstOrNull()
        return fragment?.let {
            runCatching { it.isSubscribeFeedShown }.getOrNull().orElse(false)
        }.orElse(false)
    }

    /**
     * Checks every fragment in the activity's fragment manager, not only this view's own dialogs.
     */
    private fun hasVisibleDialog(): Boolean =
        thisFmtManager?.fragments?.any { it is DialogFragment && it.isVisible }.orElse(false)

    /**
     * The dialog cannot be cancelled, and its result is fed back through updateChannelList;
     * nothing is shown if there is no fragment manager.
     */
    private fun showHotChannelsDialog(it: List<UserSelectedLabelResponse>?) {
        val vm = viewModel ?: return
        if (it.isNullOrEmpty() || vm.isChannelGuideShown())
            return
        val dialog = FeedHotChannelsDialogLauncher.newInstance(it.toArrayList())
        dialog.isCancelable = false
        dialog.resultCallback = { updateChannelList(it) }
        val fm = thisFmtManager ?: return
        dialog.show(fm, "FeedHotChannelsDialog")
    }

    private fun triggerShowChooseDialog() {
        val vm = viewModel ?: return
        // Every emission of loadSubSysLabels opens a new choose dialog, and each menu click adds
        // another observer.
        vm.loadSubSysLabels().observeSafe(this) {
            val dialog = FeedChannelsChooseDialogLauncher.newInstance(it.toArrayList())
            dialog.isCancelable = false
            dialog.resultCallback = { updateChannelList(it) }
            val fm = thisFmtManager ?: return@observeSafe
            dialog.show(fm, "FeedChannelsChooseDialog")
        }
    }

    /**
     * Receives only non-null codes, called both for taps and for automatic fallback selection.
     */
    var onTabSelectedCodeChanged: ((code: String) -> Unit)? = null

    private fun getThisActivity() = context.findFragmentActivity()
    private val thisFmtManager: FragmentManager?
        get() = getThisActivity()?.supportFragmentManager

    private fun trackTabClick(code: String?, name: String?) {
        // The page name follows the tab type; nothing is reported if either code or name is null,
        // because the return inside let exits the whole method.
        val page = when (tabType) {
            FeedChannelType.Subscribing -> "Community_subscribe"
            FeedChannelType.Follow -> "Community_following"
            FeedChannelType.MyFeed -> "Community_Popular"
        }
        if (code == null)
            return
        val map = ReportParams.from("click_type_code", code)
            .let {
                if (name == null)
                    return
                it.addKeyMap("click_type_name", name)
            }
        TalvidorReportManager.reportPageClick(page, clickEvent, map)
    }

}
