/*
 * Shows a paged list of filled orders for one account, filtered by date range and optionally by
 * ticker, and lets the user select up to 20 of them to send to a share preview screen. Views are
 * bound in initListeners, which must run before initObservers and loadData because both use those
 * lateinit fields. initData sets a default range from one month ago to now, and loadData hands the
 * ticker and range to the presenter. The presenter answers through showOrders, appendOrders and
 * the load-more callbacks. The selection in selectedOrders is read by the rows and the submit
 * button, and a preview result for request code 291 is passed to TradeShareManager.
 */
package com.talvidor.library.broker.common.tradeshare.order

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.abtest.quotes.QuotesFeatures
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialog
import com.talvidor.commonmodule.datepick.TradeTimeRangePickerDialogLauncher
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.utils.DateUtils2
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.widget.shadow.SubmitButton
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.core.framework.baseui.recycler.adapter.SelectableItemAdapter
import com.talvidor.core.framework.baseui.holder.BaseItemViewHolder
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.baseui.views.autofit.TalvidorAutoResizeTextView
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.base.activity.TradeMvpActivity
import com.talvidor.library.broker.common.tradeshare.TradeShareManager
import com.talvidor.library.broker.talvidor.profit.profitv6.common.period.ProfitPeriodHelper
import com.talvidor.library.trade.R
import com.talvidor.library.trade.util.TradeOrderUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.ticker.icon.TickerIconLoader
import java.util.Calendar
import java.util.Date

class OrderHistoryShareActivity : TradeMvpActivity<ShareOrderListPresenter>(), ActivityResultListener,
    ShareOrderListPresenter.ShareOrderListView {

    companion object Launcher {
        /**
         * The extra keys must match the ones read back in the accountInfo delegate and in
         * initData. The account is required, while the ticker may be null, which initData reads
         * back with a safe cast.
         */
        fun launch(context: Context, tickerInfo: TickerBase?, accountInfo: AccountInfo) {
            val intent = Intent(context, OrderHistoryShareActivity::class.java)
            intent.putExtra("account_info", accountInfo)
            intent.putExtra("ticker_info", tickerInfo)
            context.startActivity(intent)
        }
    }

    lateinit var tvStartDate: TextView
    lateinit var tvEndDate: TextView
    lateinit var refreshLayout: WbSwipeRefreshLayout
    lateinit var recyclerView: RecyclerView
    lateinit var submitButton: SubmitButton

    private var tickerInfo: TickerBase? = null
    /**
     * Becomes true when the selection count reaches the adapter's item count, and false on any
     * deselect, refresh or appended page. Each change is followed by refreshActionBarState.
     */
    var allSelected = false
    /**
     * Read lazily on first use, which is presenter creation. The hard cast throws if the activity
     * was started without an account_info extra.
     */
    val accountInfo: AccountInfo by lazy { intent.getSerializableExtra("account_info") as AccountInfo }

    /**
     * Membership is tested with contains and remove, so selection depends on ShareOrder equality.
     * The click handler caps the list at 20 entries, and showOrders empties it on every full
     * reload.
     */
    val selectedOrders: MutableList<ShareOrder> = mutableListOf()

    /**
     * Set in initData and replaced as a pair whenever the picker reports a new range.
     */
    lateinit var startDate: Date
    lateinit var endDate: Date

    private val adapter: SelectableItemAdapter<ShareOrder> = OrderAdapter()

    inner class OrderAdapter : SelectableItemAdapter<ShareOrder>() {
        override fun createItemViewHolder(parent: ViewGroup, viewType: Int): BaseItemViewHolder<ShareOrder> {
            return OrderItemViewHolder(parent, R.layout.item_trade_share_order_list)
        }

        inner class OrderItemViewHolder(parent: ViewGroup, layoutRes: Int) :
            BaseItemViewHolder<ShareOrder>(parent, layoutRes) {
            override fun bind(data: ShareOrder) {
                // This value is captured for the click listener below. Each toggle therefore calls
                // notifyItemChanged to rebind the row; without that, a second tap would repeat the
                // same branch.
                val isSelected = selectedOrders.contains(data)
                findView<AppCompatImageView>(R.id.iv_select)
                    .setImageResource(
                        if (isSelected) com.talvidor.resource.R.drawable.icon_vector_xuanzhong
                        else com.talvidor.resource.R.drawable.icon_vector_weixuanzhong
                    )
                val ivTicker = findView<AppCompatImageView>(R.id.iv_ticker_logo)
                // When the logo feature is off the view is hidden. When the order has no ticker,
                // the view stays visible but no image is loaded into it.
                if (QuotesFeatures.getInstance().isLogoEnabled()) {
                    ivTicker.visibility = View.VISIBLE
                    // The locally built ticker icon is used as both placeholder and error image
                    // while the remote icon URL loads.
                    data.ticker?.let { ticker ->
                        val placeHolderBitmap =
                            TickerIconLoader.loadIcon(itemContext, ticker)
                        ImageLoader.withActivity(this@OrderHistoryShareActivity)
                            .load(ImageLoader.resizeUrl(TickerIconLoader.getIconUrl(ticker.tickerId)))
                            .placeholder(placeHolderBitmap)
                            .error(placeHolderBitmap)
                            .into(ivTicker)
                    }
                } else {
                    ivTicker.visibility = View.GONE
                }


                // Each auto-resize text view gets a pixel upper bound from a dimension resource.
                // Titles and dates use dd14, and subtitles and times use dd11.
                with(findView<TalvidorAutoResizeTextView>(R.id.tv_title)) {
                    text = data.title
                    setMaxTextSizeInUnit(
                        TypedValue.COMPLEX_UNIT_PX,
                        itemContext.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14)
                    )
                }
                with(findView<TalvidorAutoResizeTextView>(R.id.tv_sub_title)) {
                    text = data.subTitle
                    setMaxTextSizeInUnit(
                        TypedValue.COMPLEX_UNIT_PX,
                        itemContext.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11)
                    )
                }
                findView<TextView>(R.id.tv_action).apply {
                    text = TradeOrderUtils.getSideText(itemContext, data.action)
                    setTextColor(
                        TradeOrderUtils.getSideColor(
                            itemContext, data.action, ColorUtils.isCrypto(data.ticker)
                        )
                    )
                }
                setText(R.id.tv_filled_price, NumberUtils.formatPrice(data.filledPrice, data.currencyId))
                setText(R.id.tv_filled_date, data.filledDate)
                findView<TalvidorAutoResizeTextView>(R.id.tv_filled_date).setMaxTextSizeInUnit(
                    TypedValue.COMPLEX_UNIT_PX,
                    itemContext.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd14)
                )
                setText(R.id.tv_filled_time, data.filledTime)
                findView<TalvidorAutoResizeTextView>(R.id.tv_filled_time).setMaxTextSizeInUnit(
                    TypedValue.COMPLEX_UNIT_PX,
                    itemContext.resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd11)
                )
                // Tapping a selected row removes it and clears allSelected. Tapping an unselected
                // row adds it unless 20 are already chosen. For example, with 5 rows loaded and 4
                // selected, tapping the fifth makes the size 5, equal to itemCount, so allSelected
                // becomes true.
                itemView.setOnClickListener {
                    if (isSelected) {
                        selectedOrders.remove(data)
                        notifyItemChanged(layoutPosition)
                        if (allSelected) {
                            allSelected = false
                            this@OrderHistoryShareActivity.refreshActionBarState()
                        }
                    } else {
                        // 最多选择20条
                        if (selectedOrders.size >= 20) {
                            DialogHelper.showSimpleDialog(
                                this@OrderHistoryShareActivity,
                                "",
                                getString(R.string.SQ_NRCJ_YKFX_037)
                            )
                            return@setOnClickListener
                        } else {
                            selectedOrders.add(data)
                            notifyItemChanged(layoutPosition)
                            if (selectedOrders.size == itemCount) {
                                allSelected = true
                                this@OrderHistoryShareActivity.refreshActionBarState()
                            }
                        }
                    }
                    this@OrderHistoryShareActivity.updateSubmitButton()
                }
            }
        }
    }

    override fun createPresenter(): ShareOrderListPresenter {
        return createShareOrderPresenter()
    }

    /**
     * The presenter is bound to the account read from the launch intent.
     */
    protected fun createShareOrderPresenter(): ShareOrderListPresenter {
        return ShareOrderListPresenter(accountInfo)
    }

    /**
     * Sets the title resource, then refreshes the custom action bar theme.
     */
    override fun refreshActionBar() {
        super.refreshActionBar()
        // 标题
        setTitle(R.string.SQ_NRCJ_GJ_012)
        refreshActionBarState()
    }

    fun refreshActionBarState() {
        getCustomActionBar()?.refreshTheme()
    }

    override fun isTablet(): Boolean {
        return false
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_trade_share_order_list
    }

    /**
     * Both date fields open the same picker, and the flag tells it which end of the range to
     * focus. Pull-to-refresh first resets the no-more-data state so load-more works again after a
     * previous end of list.
     */
    override fun initObservers() {
        tvStartDate.setOnClickListener {
            showDateRangePicker(true)
        }
        tvEndDate.setOnClickListener {
            showDateRangePicker(false)
        }
        refreshLayout.setOnRefreshListener { ->
            refreshLayout.resetNoMoreData()
            (presenter as ShareOrderListPresenter?)?.refreshList()
        }
        refreshLayout.setOnLoadmoreListener {
            (presenter as ShareOrderListPresenter?)?.loadMore()
        }
        // The preview gets a copy of the selection, so later changes here do not affect it.
        // Request code 291 is matched in onResult.
        submitButton.setOnClickListener {
            if (CollectionUtils.isEmpty(selectedOrders)) {
                return@setOnClickListener
            }
            OrderListSharePreViewActivity.start(this, ArrayList(selectedOrders), 291)
        }
        // Registered here and removed in onDestroy.
        addActivityResultListener(this)
    }

    override fun initListeners() {
        tvStartDate = findViewById(R.id.tv_start_date)
        tvEndDate = findViewById(R.id.tv_end_date)
        refreshLayout = findViewById(R.id.refresh_layout)
        recyclerView = findViewById(R.id.recycler_view)
        submitButton = findViewById(R.id.submit_button)
        contentLayout = findViewById(R.id.ll_content)
        loadingLayout = findViewById(R.id.custom_loading_layout)
    }

    override fun initData() {
        tickerInfo = intent.getSerializableExtra("ticker_info") as? TickerBase
        // The default range is one calendar month back from the current moment until now.
        // Calendar.add keeps the day of month unless the earlier month is shorter, in which case
        // it clamps to that month's last day.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.MONTH, -1)
        startDate = calendar.time
        endDate = Date()
    }

    override fun loadData() {
        super.loadData()
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Item animations are turned off for this list.
        DensityUtils.disableItemAnimations(recyclerView)
        // 开始时间
        tvStartDate.background =
            DrawableUtils.createRoundDrawable(1, ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx005), floatArrayOf(6f))
        tvStartDate.text = DateUtils2.formatDate(startDate, DateUtils2.getDateFormat())
        // 结束时间
        tvEndDate.background =
            DrawableUtils.createRoundDrawable(1, ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx005), floatArrayOf(6f))
        tvEndDate.text = DateUtils2.formatDate(endDate, DateUtils2.getDateFormat())

        // The button gets its empty style and is then made clickable only if something is
        // selected, which at this point is never.
        submitButton.applyEmptyStyle()
        updateSubmitButton()
        showLoading()
        (presenter as ShareOrderListPresenter).apply {
            setTicker(tickerInfo)
            val startDateStr = ProfitPeriodHelper.formatDateEst(startDate)
            val endDateStr = ProfitPeriodHelper.formatDateEst(endDate)
            reloadByDateRange(startDateStr, endDateStr)
            refreshList()
        }
    }

    /**
     * The picker starts from the current range, and selectStartDate decides which end it opens on.
     */
    private fun showDateRangePicker(selectStartDate: Boolean) {
        val pickerDialog = TradeTimeRangePickerDialogLauncher.newInstance(
            getString(R.string.SQ_NRCJ_YKFX_026),
            startDate,
            endDate,
            null,
            null,
            null,
            selectStartDate,
        )
        pickerDialog.setRangeCallback(object : TradeTimeRangePickerDialog.DateRangeCallback {
            // Both dates are replaced no matter which field opened the picker. Both labels are
            // reformatted, and the list reloads; the reload then clears the selection through
            // showOrders.
            override fun onDateRangeSelected(fromDate: Date, toDate: Date) {
                startDate = fromDate
                tvStartDate.text = DateUtils2.formatDate(startDate, DateUtils2.getDateFormat())
                endDate = toDate
                tvEndDate.text = DateUtils2.formatDate(endDate, DateUtils2.getDateFormat())
                showLoading()
                (presenter as ShareOrderListPresenter).apply {
                    val startDateStr = ProfitPeriodHelper.formatDateEst(startDate)
                    val endDateStr = ProfitPeriodHelper.formatDateEst(endDate)
                    reloadByDateRange(startDateStr, endDateStr)
                    refreshList()
                }
            }

            override fun onDialogDismissed() {
            }

        })
        pickerDialog.showByClassName(supportFragmentManager)
    }

    /**
     * Ends the share session on every destroy, whether or not a result was sent.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeActivityResultListener(this)
        TradeShareManager.getInstance().endShare()
    }

    /**
     * Acts only on RESULT_OK for request 291 with a non-null preview string. That string is stored
     * under "ORDER_HISTORY" and the activity closes. Without the string, the screen stays open.
     */
    override fun onResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (resultCode == RESULT_OK && requestCode == 291) {
            intent?.getStringExtra("intent_key_pre_view_result")?.let {
                TradeShareManager.getInstance().setShareResult(
                    hashMapOf("ORDER_HISTORY" to it),
                    null
                )
                finish()
            }
        }
    }

    /**
     * A full reload replaces all rows, so the selection, allSelected and the submit button are
     * reset to match the new data before the refresh indicator stops.
     */
    override fun showOrders(list: ArrayList<ShareOrder>) {
        adapter.setItems(list)
        adapter.notifyDataSetChanged()
        // 刷新的时候清空已选择的订单
        selectedOrders.clear()
        allSelected = false
        this@OrderHistoryShareActivity.refreshActionBarState()
        updateSubmitButton()
        refreshLayout.finishRefresh()
    }

    /**
     * An empty page returns at once, leaving the adapter and selection unchanged.
     */
    override fun appendOrders(list: ArrayList<ShareOrder>) {
        if (list.isEmpty()) {
            return
        }
        adapter.addItems(list)
        // The insert range starts at the old end of the list. For example, with 10 rows and a page
        // of 5, itemCount becomes 15 and the range is 10 with a count of 5.
        adapter.notifyItemRangeInserted(adapter.itemCount - list.size, list.size)
        // Newly added rows are unselected, so the list can no longer be all selected.
        allSelected = false
        this@OrderHistoryShareActivity.refreshActionBarState()
        refreshLayout.finishLoadMore()
    }

    fun showRefreshError() {
        // Passing false ends the refresh animation as a failed refresh.
        refreshLayout.finishRefresh(false)
    }

    override fun showLoadMoreEnd() {
        refreshLayout.finishLoadMoreWithNoMoreData()
    }

    override fun showLoadMore() {
        // More pages exist, so pulling up keeps loading.
        refreshLayout.setEnableLoadMore(true)
    }

    /**
     * Stops the load-more indicator and re-enables load-more after clearing the no-more-data
     * state, so the user can pull up to retry.
     */
    override fun showLoadMoreError() {
        refreshLayout.finishLoadMore()
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.resetNoMoreData()
    }

    /**
     * A trade refresh reloads the first page, which clears the selection through showOrders.
     */
    override fun onTradeRefresh(accountId: Int) {
        super.onTradeRefresh(accountId)
        (presenter as ShareOrderListPresenter?)?.refreshList()
    }

    override fun hideLoading(emptyContent: Int) {
        super.hideLoading(emptyContent)
        showError()
    }

    private fun updateSubmitButton() {
        // The submit click handler also ignores an empty selection, so it does not depend on this
        // alone.
        submitButton.isClickable = selectedOrders.isNotEmpty()
    }
}
