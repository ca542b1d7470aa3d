/*
 * Shows an account's open positions as selectable rows and hands the chosen ones to a share
 * preview. initData ties the view model to the account and the presenter, and observes page state.
 * On each Success the grouped positions are rebuilt into SharePosition rows, and onDrawPrepared
 * orders them by the active header before giving them to the adapter. selectedItems is shared by
 * the select-all box, the row click handlers and the submit button. Submitting opens the preview
 * with request code 291, and onResult passes the returned string to TradeShareManager. Reloads run
 * only while pageVisible is true, between onResume and onPause.
 */
package com.talvidor.library.broker.common.tradeshare.position

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager
import com.talvidor.commonmodule.position.view.HeaderSortView
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.widget.shadow.SubmitButton
import com.talvidor.core.framework.baseui.activity.kotlin.ViewModelFactory
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.base.activity.TradeBaseActivity
import com.talvidor.library.broker.common.home.page.fragment.assets.AssetsPageState
import com.talvidor.library.broker.common.home.page.fragment.assets.AssetsTradePageViewModel
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionPageCallback
import com.talvidor.library.broker.common.home.view.state.active.overview.position.PositionPresenter
import com.talvidor.library.broker.common.tradeshare.TradeShareManager
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.trade.R
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.ticker.icon.TickerIconLoader
import com.talvidor.views.overscroll.OverScrollRecyclerView

class PositionListShareActivity : TradeBaseActivity(), ActivityResultListener, PositionPageCallback {

    private lateinit var mViewModel: AssetsTradePageViewModel
    /**
     * Read from the launch intent on first access, so it throws if start was bypassed and the
     * extra is absent or of another type.
     */
    val accountInfo by lazy { intent.getSerializableExtra(KEY_ACCOUNT_INFO) as AccountInfo }
    /**
     * Rows in load order, cleared and refilled on every Success; sorting never reorders this list,
     * so choosing no sort restores the original order.
     */
    val positionItems: MutableList<SharePosition> = mutableListOf()
    /**
     * Selection shared with the row view holders, which test membership with contains; both the
     * select-all path and the row click path stop it growing past 20.
     */
    val selectedItems: MutableList<SharePosition> = mutableListOf()
    private var pageVisible = false
    /**
     * Together with sortOrder 2 the page starts sorted by P/L ratio descending, and loadData
     * mirrors that order onto the P/L header.
     */
    private var sortType: String? = SORT_TYPE_PL
    //排序方向：0 不排序，1 升序，其他为降序
    private var sortOrder = 2
    private var positionPresenter: PositionPresenter? = null
    lateinit var selectAllCheckBox: CheckBox
    //显示盈亏比
    lateinit var plHeaderView: HeaderSortView
    //显示占比
    lateinit var percentHeaderView: HeaderSortView
    lateinit var recyclerView: RecyclerView
    lateinit var submitButton: SubmitButton

    private val adapter = PositionListAdapter()

    override fun refreshActionBar() {
        super.refreshActionBar()
        setTitle(R.string.SQ_NRCJ_GJ_011)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_trade_share_position_list
    }

    override fun initData() {
        mViewModel = ViewModelProvider(this, ViewModelFactory()).get(AssetsTradePageViewModel::class.java)
        mViewModel.setAccountInfo(accountInfo)
        positionPresenter = PositionPresenter(this, accountInfo)
        mViewModel.positionPresenter = positionPresenter
        // Only Success and Error are handled; any other state leaves the list and the loading view
        // as they are.
        mViewModel.pageStateLiveData.observe(this, object : SafeObserver<AssetsPageState>() {
            override fun onDataReceived(data: AssetsPageState?) {
                if (data is AssetsPageState.Success) {
                    hideLoading()
                    positionItems.clear()
                    val preferenceService =
                        ServiceRegistry.getInstance().getService(PreferenceService::class.java)
                    // Evaluates to false when no PreferenceService is registered, which changes
                    // the title choice below.
                    val isReadyToShowExpiredInfo = preferenceService?.isReady() == true
                    // Only the first entry of each wrap becomes a row, so a multi-leg strategy
                    // shows as one row named after the strategy.
                    data.bean.positions?.forEach { groupItem ->
                        groupItem.mChildDatas.forEach { wrapItem ->
                            wrapItem.datas.firstOrNull()?.let { item ->
                                val ticker = item.mOriginData?.positions?.firstOrNull()?.ticker
                                val title: String
                                // Example: a single-leg stock with no strategy icon, not an option
                                // and the preference not ready gets its symbol as title and its
                                // name as subtitle; an option gets the name as title and the
                                // symbol as subtitle.
                                val subTitle: String = if (wrapItem.datas.size > 1) {
                                    title = item.tickerName
                                    //多腿策略时副标题显示策略名称
                                    OptionStrategyManager.getStrategyByName(item.strategy).title
                                } else {
                                    if (item.showStrategyIcon || isReadyToShowExpiredInfo || "option" == item.assetType) {
                                        title = item.tickerName
                                        item.tickerDisSymbol
                                    } else {
                                        title = item.tickerDisSymbol
                                        item.tickerName
                                    }
                                }
                                // plRatio comes from the wrap's sort value, which covers every
                                // leg, while percent comes from the first leg's item.
                                positionItems.add(
                                    SharePosition(
                                        positionId = item.mOriginData.comboId,
                                        ticker = ticker,
                                        title = title,
                                        subTitle = subTitle,
                                        plRatio = wrapItem.sortPLRatio,
                                        percent = item.positionProportion
                                    ))
                            }
                        }

                    }
                    // The empty list still goes to onDrawPrepared, so the adapter is cleared
                    // rather than keeping stale rows.
                    if (CollectionUtils.isEmpty(positionItems)) {
                        onUnload()
                    }
                    onDrawPrepared()
                } else if (data is AssetsPageState.Error) {
                    showError()
                }
            }
        })
    }

    /**
     * With sortOrder 0 the adapter gets positionItems itself; otherwise sortedWith builds a new
     * list. Example: P/L ratios parsing to 3.1, -0.5 and 12 show as 12, 3.1, -0.5 when descending
     * and -0.5, 3.1, 12 when ascending.
     */
    private fun onDrawPrepared() {
        if (sortOrder == 0) {
            adapter.setItems(positionItems)
            adapter.notifyDataSetChanged()
            return
        }

        // A null or unknown sort type falls through to the unsorted list.
        val sortedList = when (sortType ?: "") {
            SORT_TYPE_PL -> {
                if (1 == sortOrder) {
                    positionItems.sortedWith(PlRatioAscComparator())
                } else {
                    positionItems.sortedWith(PlRatioDescComparator())
                }
            }
            SORT_TYPE_PERCENT -> {
                if (1 == sortOrder) {
                    positionItems.sortedWith(PercentAscComparator())
                } else {
                    positionItems.sortedWith(PercentDescComparator())
                }
            }
            else -> {
                positionItems
            }
        }

        adapter.setItems(sortedList)
        adapter.notifyDataSetChanged()
    }

    /**
     * The loading view is shown even when the page is paused, but refreshPositions only reloads
     * while it is visible.
     */
    override fun onRetry() {
        super.onRetry()
        showLoading()
        refreshPositions()
    }

    override fun initObservers() {
        // The selection is copied into an ArrayList so the preview gets a snapshot; 291 must match
        // the request code checked in onResult.
        submitButton.setOnClickListener {
            if (CollectionUtils.isEmpty(selectedItems)) {
                return@setOnClickListener
            }
            PositionListSharePreViewActivity.start(this, ArrayList(selectedItems), 291)
        }

        // Rebuilds the selection from the adapter's rows in their displayed order, so the first
        // rows under the current sort are the ones taken.
        selectAllCheckBox.setOnCheckedChangeListener { _, isChecked ->
            selectedItems.clear()
            if (isChecked) {
                adapter.getItems()?.let { data ->
                    //最多分享20个持仓
                    if (data.size > 20) {
                        selectedItems.addAll(data.subList(0, 20))
                        ToastHelper.showToast(R.string.SQ_NRCJ_YKFX_036)
                        selectAllCheckBox.isChecked = false
                    } else {
                        selectedItems.addAll(data)
                    }
                }
            }
            // A full refresh is needed because every row's selection icon may have changed.
            adapter.notifyDataSetChanged()
            updateSubmitEnabled()
        }

        // Each header sets the sort key and direction, redraws, and resets the other header to 0
        // so that only one column shows a sort indicator.
        plHeaderView.setOnSortChangeListener { _, sortStatus ->
            sortType = SORT_TYPE_PL
            sortOrder = sortStatus
            onDrawPrepared()
            percentHeaderView.setSortType(0)
        }

        percentHeaderView.setOnSortChangeListener { _, sortStatus ->
            sortType = SORT_TYPE_PERCENT
            sortOrder = sortStatus
            onDrawPrepared()
            plHeaderView.setSortType(0)
        }
        // Paired with removeActivityResultListener in onDestroy; without it the preview's result
        // never reaches onResult.
        addActivityResultListener(this)
    }

    /**
     * Binds the lateinit views; initObservers and loadData dereference them, so they fail if this
     * has not run first.
     */
    override fun initListeners() {
        selectAllCheckBox = findViewById(R.id.cb_select_all)
        plHeaderView = findViewById(R.id.tvPLRatio)
        percentHeaderView = findViewById(R.id.tvPercent)
        // The list is the inner view of the over-scroll wrapper, which is why the adapter is set
        // on overScrollView.
        recyclerView = findViewById<OverScrollRecyclerView>(R.id.recycler_view).overScrollView as RecyclerView
        submitButton = findViewById(R.id.submit_button)
    }

    /**
     * The submit button starts unclickable because nothing is selected, and the loading view stays
     * up until the first Success hides it.
     */
    override fun loadData() {
        super.loadData()

        recyclerView.layoutManager = LinearLayoutManager(this);
        recyclerView.adapter = adapter

        DensityUtils.setupRecyclerView(recyclerView)

        plHeaderView.setSortType(sortOrder)
        submitButton.applyEmptyStyle()
        updateSubmitEnabled()
        showLoading()
    }

    override fun onResume() {
        super.onResume()
        pageVisible = true
        positionPresenter?.onResume()
        refreshPositions()
    }

    /**
     * Gated on pageVisible, so trade refreshes and retries that arrive while paused cause no load;
     * onResume catches up with a load.
     */
    private fun refreshPositions() {
        if (pageVisible) {
            mViewModel.loadHomeData()
        }
    }

    override fun onPause() {
        super.onPause()
        pageVisible = false;
        positionPresenter?.onPause()
    }

    /**
     * Exposed through PositionPageCallback so the presenter can read the visibility flag kept by
     * onResume and onPause.
     */
    override fun isPageVisible(): Boolean {
        return pageVisible
    }

    /**
     * positionPresenter is set in initData, so the non-null assertion holds once data
     * initialisation has run; no price difference is computed for an empty position list or while
     * paused.
     */
    override fun onRefreshUI() {
        val positions = mViewModel.homeBean?.positions
        if (!CollectionUtils.isEmpty(positions) && pageVisible) {
            val priceDifference =
                positionPresenter!!.calculatePriceDifference(
                    positions, accountInfo.brokerId)
            mViewModel.setPriceDifference(priceDifference)
        }
    }

    override fun onTradeRefresh(activeRefresh: Int) {
        super.onTradeRefresh(activeRefresh)
        refreshPositions()
    }

    override fun hideLoading(action: Int) {
        super.hideLoading(action)
        showError()
    }

    private fun updateSubmitEnabled() {
        // Only clickability tracks the selection; the empty style applied in loadData is not
        // changed here.
        submitButton.setClickable(selectedItems.isNotEmpty())
    }

    override fun isTablet(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        removeActivityResultListener(this)
        // The share session is ended whether the page closes after a result or without one.
        TradeShareManager.getInstance().endShare()
    }

    /**
     * The page finishes only for RESULT_OK with request 291 and a non-null string, which is stored
     * under POSITION_LIST; any other result leaves it open.
     */
    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK && requestCode == 291) {
            val result = data?.getStringExtra("intent_key_pre_view_result")
            result?.let {
                val resultData = hashMapOf("POSITION_LIST" to result)
                TradeShareManager.getInstance().setShareResult(resultData, null)
                finish()
            }
        }
    }

    /**
     * compareValues orders a null parsed value before any non-null value.
     */
    class PlRatioAscComparator : Comparator<SharePosition> {
        override fun compare(o1: SharePosition, o2: SharePosition): Int {
            return compareValues(
                NumberUtils.parseNumber(o1.plRatio),
                NumberUtils.parseNumber(o2.plRatio)
            )
        }

    }

    /**
     * The descending comparator swaps the arguments, so null parsed values sort last.
     */
    class PlRatioDescComparator : Comparator<SharePosition> {
        override fun compare(o1: SharePosition, o2: SharePosition): Int {
            return compareValues(
                NumberUtils.parseNumber(o2.plRatio),
                NumberUtils.parseNumber(o1.plRatio)
            )
        }
    }

    /**
     * Compares percent values directly, with no parsing; nulls go last here and first in the
     * ascending comparator.
     */
    class PercentDescComparator : Comparator<SharePosition> {
        override fun compare(o1: SharePosition, o2: SharePosition): Int {
            return compareValues(o2.percent, o1.percent)
        }
    }

    class PercentAscComparator : Comparator<SharePosition> {
        override fun compare(o1: SharePosition, o2: SharePosition): Int {
            return compareValues(o1.percent, o2.percent)
        }
    }

    /**
     * An inner class so its view holders can reach the activity's selection, select-all box and
     * updateSubmitEnabled.
     */
    private inner class PositionListAdapter :
        SelectableItemAdapter<SharePosition>() {

        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<SharePosition> {
            return PositionItemViewHolder(
                parent, this@PositionListShareActivity,
                this@PositionListAdapter,
                R.layout.item_trade_share_position_list
            )
        }

        inner class PositionItemViewHolder(
            parent: ViewGroup?,
            private val activity: PositionListShareActivity,
            private val adapter: PositionListAdapter,
            resId: Int
        ) : BaseItemViewHolder<SharePosition>(parent, resId) {

            /**
             * isSelected is captured at bind time; each toggle calls notifyItemChanged, which
             * rebinds the row and refreshes the captured value before the next click.
             */
            override fun bind(data: SharePosition) {
                val isSelected = activity.selectedItems.contains(data)
                findView<AppCompatImageView>(R.id.iv_select)
                    .setImageResource(if (isSelected) com.talvidor.resource.R.drawable.icon_vector_xuanzhong else com.talvidor.resource.R.drawable.icon_vector_weixuanzhong)

                val icon = findView<AppCompatImageView>(R.id.iv_ticker_logo)
                // When the logo feature is off, the icon view is removed from the layout, so no
                // space is left for it.
                if (QuotesFeatures.getInstance().isLogoEnabled) {
                    icon.visibility = View.VISIBLE
                    data.ticker?.let { ticker ->
                        val placeHolder = TickerIconLoader.loadIcon(itemContext, ticker)
                        val imageUrl = TickerIconLoader.getIconUrl(ticker.tickerId)
                        ImageLoader.withActivity(activity)
                            .load(imageUrl)
                            .placeholder(placeHolder)
                            .error(placeHolder)
                            .into(icon)
                    }
                } else {
                    icon.visibility = View.GONE
                }

                findView<TalvidorAutoResizeTextView>(R.id.tv_title).apply {
                    // The auto-resize text may shrink but never grows beyond 12dp, converted to
                    // pixels.
                    setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, (12).dpToPx(context))
                }
                findView<TalvidorAutoResizeTextView>(R.id.tv_sub_title).apply {
                    setMaxTextSizeInUnit(TypedValue.COMPLEX_UNIT_PX, (12).dpToPx(context))
                }
                setText(R.id.tv_title, data.title)
                setText(R.id.tv_sub_title, data.subTitle)
                // The subtitle is hidden when it is empty, which leaves only the title in the row.
                setVisible(R.id.tv_sub_title, !CollectionUtils.isEmpty(data.subTitle))

                findView<TalvidorAutoResizeTextView>(R.id.tv_pl_ratio).apply {
                    val plRatio = NumberUtils.formatPlRatio(
                        data.plRatio
                    )
                    text = plRatio
                    // The colour is chosen from the parsed number, while the text shows the
                    // formatted string.
                    val plValue: Double = NumberUtils.parseDouble(data.plRatio)
                    setTextColor(ColorUtils.getChangeColor(this@PositionItemViewHolder.itemContext, plValue))
                    setMaxTextSizeInUnit(
                        TypedValue.COMPLEX_UNIT_PX,
                        activity.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14)
                    )
                }

                findView<TalvidorAutoResizeTextView>(R.id.tv_percent).apply {
                    text = NumberUtils.formatPercent(data.percent)
                    setMaxTextSizeInUnit(
                        TypedValue.COMPLEX_UNIT_PX,
                        activity.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14)
                    )
                }
                itemView.setOnClickListener {
                    if (isSelected) {
                        activity.selectedItems.remove(data)
                        adapter.notifyItemChanged(layoutPosition)
                        if (activity.selectAllCheckBox.isChecked) {
                            activity.selectAllCheckBox.isChecked = false
                        }
                    } else {
                        // Shows the same limit message as the select-all path, but as a dialog
                        // with an empty title.
                        if (activity.selectedItems.size >= 20) {
                            DialogHelper.showSimpleDialog(
                                activity,
                                "",
                                activity.getString(R.string.SQ_NRCJ_YKFX_036)
                            )
                            return@setOnClickListener
                        }
                        activity.selectedItems += data
                        adapter.notifyItemChanged(layoutPosition)
                        // Selecting the last unselected row ticks select-all, and its listener
                        // then rebuilds the selection from every row.
                        if (activity.selectedItems.size == adapter.itemCount) {
                            activity.selectAllCheckBox.isChecked = true
                        }
                    }
                    activity.updateSubmitEnabled()
                }
            }
        }
    }
    /**
     * start stores the account under the same key that the lazy accountInfo reads, which is the
     * only way the page gets its account.
     */
    companion object Launcher {

        private const val KEY_ACCOUNT_INFO = "account_info"
        private const val SORT_TYPE_PL = "sort_type_pl"
        /**
         * Both sort keys are compared only inside this class, so their text has no meaning
         * elsewhere.
         */
        private const val SORT_TYPE_PERCENT = "sort_type_PERCENT"

        fun start(context: Context, accountInfo: AccountInfo) {
            val intent = Intent(context, PositionListShareActivity::class.java)
            intent.putExtra(KEY_ACCOUNT_INFO, accountInfo)
            context.startActivity(intent)
        }
    }
}
