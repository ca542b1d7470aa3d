/*
 * Second step of the simple option flow. It lists expiration-date events for the ticker passed as
 * JSON under the "ticker" argument. The events are loaded by an ExpireDateEventPresenter when
 * onLazyLoad runs, and the presenter reports back through EventCallback. The step also mirrors the
 * shared SimpleOptionViewModel's state, quote and chosen optionType. Tapping an event forwards its
 * expireDateEvent to that model.
 */
package com.talvidor.ticker.detailsub.activity.option.simple

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment
import com.talvidor.core.framework.baseui.views.TalvidorTextView
import com.talvidor.core.framework.baseui.views.autofit.AutoResizeTextView
import com.talvidor.core.framework.bean.Ticker
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.databus.SafeObserver
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.ticker.R
import com.talvidor.ticker.detailsub.option.adapter.EasyOptionEventAdapter
import com.talvidor.ticker.detailsub.presenter.option.ExpireDateEventPresenter

class EasyOptionStep2Fragment : BaseViewPagerVisibleFragment<Nothing>(),
    EasyOptionEventAdapter.EventClickListener, ExpireDateEventPresenter.EventCallback {
    /**
     * Remains null when the argument is missing, empty or unparsable, or the ticker has no
     * tickerId; load() is then skipped.
     */
    private var presenter: ExpireDateEventPresenter? = null
    private val adapter: EasyOptionEventAdapter
    private var viewModel: SimpleOptionViewModel? = null

    override fun createPresenter(): Nothing? {
        return null
    }

    /**
     * Built at construction with this fragment as click listener, so it exists before the list
     * view is created.
     */
    init {
        adapter = EasyOptionEventAdapter(this)
    }

    override fun initPresenter() {
        val str = arguments?.getString("ticker", "")
        str?.let {
            // An empty string returns without creating a presenter.
            if (!CollectionUtils.isNullOrEmpty(it)) {
                val ticker = JsonUtils.parse(it, Ticker::class.java)
                val tickerId = ticker?.tickerId ?: return
                presenter = ExpireDateEventPresenter(tickerId)
                // Results come back through onLoading, onEventsLoaded and onLoadError below.
                presenter?.setListener(this)
            } else return
        } ?: return
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_easy_option_step2
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val stockInfo = view.findViewById<AutoResizeTextView>(R.id.easyOptionStockInfo)
        val question = view.findViewById<TalvidorTextView>(R.id.easyOptionQuestion)
        val loadingLayout = view.findViewById<com.talvidor.core.framework.baseui.views.LoadingLayout>(R.id.easyOptionLoadingLayout)
        val eventList = view.findViewById<RecyclerView>(R.id.easyOptionEventList)
        // Set before any state callback can call showLoading, showEmpty or showContent.
        this.loadingLayout = loadingLayout
        this.contentView = eventList
        stockInfo.setMaxTextSizeInUnit(
            TypedValue.COMPLEX_UNIT_PX,
            view.resources.getDimension(com.talvidor.resource.R.dimen.dd14)
        )
        eventList.layoutManager = LinearLayoutManager(view.context)
        eventList.adapter = adapter
        parentFragment?.let {
            viewModel = ViewModelProvider(it).get(SimpleOptionViewModel::class.java)
            viewModel?.state?.observe(viewLifecycleOwner, object : SafeObserver<Int?>() {
                override fun onDataReceived(state: Int?) {
                    // 0: loading, 1: empty, 2: events ready
                    when(state){
                        0 -> onLoading()
                        1 -> showEmpty()
                        // State 2 with null events leaves the screen unchanged.
                        2 -> viewModel?.events?.let { onEventsLoaded(it) }
                        else -> {}
                    }
                }
            })
            viewModel?.tickerQuote?.observe(viewLifecycleOwner, object: SafeObserver<TickerQuote?>(){
                override fun onDataReceived(parent: TickerQuote?) {
                    val context = context ?: return
                    parent?:return
                    stockInfo.text = context.resources.getString(R.string.Option_Simple_Trade_1001, parent.disSymbol, NumberUtils.formatPrice(parent.price, parent.currencyId),
                        NumberUtils.formatPercent(parent.changeRatio)
                    )
                    stockInfo.setTextColor(ColorUtils.getChangeColor(context, ColorUtils.getChangeType(parent.changeRatio, parent.change)))
                    // Only "put" selects 1008; "call", null or any other value uses 1007.
                    val stringRes = if("put" == viewModel?.optionType?.value) R.string.Option_Simple_Trade_1008 else R.string.Option_Simple_Trade_1007
                    // The question is filled with the symbol and the quote's direction.
                    question.text = context.resources.getString(stringRes, parent.symbol, parent?.direction)
                }
            })
        }
    }

    //回调
    override fun onEventsLoaded(eventList: MutableList<ExpireDateEventPresenter.EventItem>) {
        // Replaces the list and shows it. This runs for presenter results and for view model state
        // 2 alike.
        adapter.updateEvents(eventList)
        showContent()
    }

    override fun onEventClick(event: ExpireDateEventPresenter.EventItem) {
        // Events without an expireDateEvent are ignored.
        event?.expireDateEvent?.let { viewModel?.selectExpireDate(it) }
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        // Triggers the presenter's load; with no presenter nothing is requested.
        presenter?.load()
    }


    override fun onLoading() {
        showLoading()
    }

    /**
     * Once attached, the empty view is shown for any error, and a toast appears only for a
     * non-empty message. Errors arriving while detached are dropped.
     */
    override fun onLoadError(msg: String?) {
        if (context != null) {
            if(!msg.isNullOrEmpty()){
                ToastHelper.showToast(msg)
            }
            showEmpty()
        }
    }

    /**
     * Lazy loading is reported as disabled, while onLazyLoad above still starts the presenter's
     * load.
     */
    override fun isLazyLoadEnabled() = false

    /**
     * Nothing refreshes on becoming visible.
     */
    override fun onUserVisible() {

    }
}
