/*
 * Shows a basket of tickers, lets the user set each one's allocation percentage, and then either
 * saves the basket or sends it to trading. The selected items, percentages and folio data live in
 * a WefolioV8ViewModel that getCustomViewModel obtains through the host activity. The fragment
 * rebuilds its list and labels whenever that model's LiveData fires. The save and next buttons run
 * the same checks in order: items present, item count within the maximum, every item tradeable,
 * and the percentages fully allocated. Server requests go through two net models that report back
 * to onLoadFinish. EventBus events edit or remove rows or close the page; registration happens in
 * setupViews and unregistration in onDestroyView.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentWarnIgnore
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.comment.event.FinishPageEvent
import com.talvidor.commonmodule.event.TickerListEvent
import com.talvidor.commonmodule.event.WefolioTickerSummaryEvent
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.EditWefolioPostData
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData
import com.talvidor.commonmodule.trade.api.TradeService
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioPlaceholderViewData
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.baseui.views.CustomTypefaceSpan
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.observer.KeyboardObserver
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.BaseWefolioFragment
import com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragmentLauncher
import com.talvidor.dynamicmodule.community.wefolio.listener.WefolioSelectListener
import com.talvidor.dynamicmodule.community.wefolio.netmodel.GetWeFolioTickerListNetModel
import com.talvidor.dynamicmodule.community.wefolio.netmodel.RelocateWeFolioNetModel
import com.talvidor.dynamicmodule.community.wefolio.v2.adapter.EditWefolioStockAdapter
import com.talvidor.dynamicmodule.community.wefolio.v2.item.WeFolioItem
import com.talvidor.dynamicmodule.community.wefolio.v2.track.PageTracker
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.FragmentEditWefolioV2Binding
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger
import com.talvidor.views.recyclerview.OverScrollLinearLayoutManager
import com.talvidor.views.recyclerview.SwipeItemLayout
import com.talvidor.wefolio.add.panel.WefolioHisPerformancePanelHelper
import com.talvidor.wefolio.model.WefolioInfo
import com.talvidor.wefolio.model.WefolioTickerHolding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.math.BigDecimal

/**
 * Acts as the listener for both net models, so their results arrive in onLoadFinish. It is also
 * the adapter's select listener.
 */
class EditWeFolioTickerListFragmentV2 : BaseWefolioFragment<FragmentEditWefolioV2Binding, WefolioV8ViewModel>(),
    FragmentWarnIgnore, BaseModel.ModelListener, WefolioSelectListener {
    companion object {
        /**
         * Does nothing if either the fragment manager or the container id is null. The fragment is
         * tagged, so a second launch returns to the existing one instead of stacking another copy.
         */
        fun launch(
            tickerList: EditWefolioPostData?,
            autoLoadData: Boolean,
            fragmentManager: FragmentManager?,
            singleContainer: Int?,
            sourceType: Int?,
            tickerListInfo: WefolioTickerListData?,
            arguments: Bundle?,
        ) {
            fragmentManager ?: return
            singleContainer ?: return
            val f = EditWeFolioTickerListFragmentV2()
            f.arguments = arguments
            f.hostFragmentManager = fragmentManager
            f.tabPosition = singleContainer
            // A caller sourceType of 1 is stored as folioType 1 and sourceType 2. Any other value
            // leaves both fields null.
            if (sourceType != null && sourceType == 1) {
                f.folioType = 1
                f.sourceType = 2
            }
            try {
                val tag = "EditWeFolioTickerListFragmentV2"
                val manager = fragmentManager
                val ta = manager.beginTransaction()
                val t = manager.findFragmentByTag(tag)
                if (t != null) {
                    //假如已经存在栈的话，要回退到指定的栈上来，不然将会启动无限栈
                    manager.popBackStackImmediate(tag, 0)
                } else {
                    Logger.info("wefolio2_WefolioHelper", "jumpSingleStack add tag:$tag $f")
                    ta.add(singleContainer, f, tag)
                    ta.addToBackStack(tag)
                }
                // commitAllowingStateLoss lets the transaction run even after the host's state has
                // been saved. In the pop branch the transaction is committed with no operations.
                ta.commitAllowingStateLoss()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    var sourceType: Int? = null
    private var adapter: EditWefolioStockAdapter? = null
    /**
     * Set to true only by loadTickerList, that is, when an existing server folio is being edited.
     * submitChanges reads it to choose between a relocate request and the save dialog.
     */
    private var editMode: Boolean = false
    var folioType : Int? = null
    var tradeEnabled : Boolean = true

    /**
     * Created on first use and registered with this fragment as its listener at that moment.
     * onDestroy unregisters it.
     */
    private val relocateNetModel: RelocateWeFolioNetModel by lazy {
        RelocateWeFolioNetModel().apply {
            register(this@EditWeFolioTickerListFragmentV2)
        }
    }

    /**
     * Fetches the ticker list of a folio that exists only on the server. loadTickerList sets
     * listId before each load.
     */
    private val tickerListNetModel: GetWeFolioTickerListNetModel by lazy {
        GetWeFolioTickerListNetModel().apply {
            register(this@EditWeFolioTickerListFragmentV2)
        }
    }

    /**
     * Built with the host activity and stored in the view model store under the key "". Its
     * keyboardHeight drives the spacer view under the list.
     */
    private val keyboardObserver by lazy {
        getViewModel(KeyboardObserver::class.java, "") {
            KeyboardObserver(requireActivity())
        }
    }
    /**
     * Its panel is set up in setupViews and closed before the save and buy actions run.
     */
    private val validator = WefolioHisPerformancePanelHelper(this)
    override fun getCustomViewModel(): WefolioV8ViewModel? {
        return getActivityViewModel()
    }

    /**
     * The empty body means loading requests routed here show nothing.
     */
    override fun showLoading(title: CharSequence?, isEnd: Boolean) {
    }

    /**
     * Returns null when the fragment is not attached to an activity.
     */
    fun getActivityViewModel(): WefolioV8ViewModel? {
        return activity?.run {
            getViewModel(WefolioV8ViewModel::class.java)
        }
    }

    /**
     * setupViews runs first so the adapter exists before any observer calls refreshTickerList.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        TalvidorReportManager.reportPageClick(viewModel.defaultText, "CreateWefolio4", null)
        PageTracker.trackExposure("Set_wefolio_proportion")
        setupViews()
        bindViewModel()
        observeLiveData()
    }

    override fun onResume() {
        super.onResume()
        try {
            // Reporting is wrapped in try/catch so a failure there cannot stop the refresh below.
            viewModel.currentText = "Set_wefolio_proportion"
            TalvidorReportManager.reportPageWithExtra("Create_wefolio_step3", SuperBaseActivity.lastPageName, null)
        }catch (e:Throwable){
            e.printStackTrace()
        }
        // Runs again on every resume, so the title and the allocation labels are re-posted each
        // time the page returns.
        bindViewModel()
    }

    override fun onFragmentVisible() {
        super.onFragmentVisible()
        TalvidorReportManager.reportPageClick("Create_wefolio_step3_new_hisPerformance_pop",
            SuperBaseActivity.lastPageName,
            null
        )
    }

    /**
     * postValue hands the title and flag to the main thread asynchronously, while the labels are
     * set right away.
     */
    private fun bindViewModel() {
        viewModel.pageTitleLiveData.postValue(getFormattedString(R.string.Basket_Security_Invest_1028))
        viewModel.checkedLiveData.postValue(false)
        setAllocationLabels()
    }

    private fun observeLiveData() {
        try {
            binding.btnSplit.setOnClickNotDoubleListener {
                PageTracker.trackExposure("Set_wefolio_proportion", map = PageTracker.withContentParams("split_icon"))
                viewModel.allocateEqually()
                ToastHelper.showToast(R.string.Funds_Trd_Prf_US_WF_1023)
            }
            // If context is null, this return leaves observeLiveData entirely, so none of the
            // observers below get attached.
            binding.stockListRecyclerView.addOnItemTouchListener(SwipeItemLayout.OnSwipeItemTouchListener(context ?: return))
            keyboardObserver.keyboardHeight.observe(viewLifecycleOwner) {
                binding.extraKeyboardView.updateLayoutParams {
                    // Keeps the spacer at least 2dp tall. A closed keyboard (height 0) gives 2dp,
                    // and a taller keyboard height is used as it is.
                    val minHeight = 2.dpToPx()
                    height = if (it > minHeight) it else minHeight
                }
            }
            viewModel.percentChangedLiveData.observe(viewLifecycleOwner) {
                setAllocationLabels()
            }
            viewModel.loadedLiveData.observe(viewLifecycleOwner) {
                //刷新ticker list
                refreshTickerList()
            }
            viewModel.basketChangedLiveData.observe(viewLifecycleOwner) {
                //刷新ticker list
                refreshTickerList()
            }
        }catch (e:Throwable){
            e.printStackTrace()
        }
    }

    /**
     * Fills two messages with the total and remaining percentages, each formatted to two decimals.
     * Each message is styled from the first place its number appears to the end of the message, so
     * any text after the number is styled as well.
     */
    private fun setAllocationLabels() {
        val decelerationStr = NumberUtils.formatDecimal(viewModel.totalPercent, 2)
        val fullMsg = SpannableStringBuilder(getFormattedString(R.string.Funds_Trd_Prf_US_WF_1015, decelerationStr))
        val labelStart = fullMsg.indexOf(decelerationStr)
        fullMsg.applySpanStyle(labelStart, fullMsg.length)
        val nnAllocStr = NumberUtils.formatDecimal(viewModel.remainingPercent, 2)
        val notAllocMsg = SpannableStringBuilder(getFormattedString(R.string.Funds_Trd_Prf_US_WF_1016, nnAllocStr))
        val nnstart = notAllocMsg.indexOf(nnAllocStr)
        notAllocMsg.applySpanStyle(nnstart, notAllocMsg.length)
        binding.allocatedLabel.text = fullMsg
        binding.nnallocatedLabel.text = notAllocMsg
    }

    /**
     * Applies a theme colour and a semi-bold typeface over the range. SPAN_EXCLUSIVE_EXCLUSIVE
     * keeps text inserted at either edge unstyled.
     */
    private fun SpannableStringBuilder.applySpanStyle(labelStart: Int, labelEnd: Int) {
        setSpan(ForegroundColorSpan(com.talvidor.resource.R.attr.zx001.resolveColor()), labelStart, labelEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        setSpan(
            CustomTypefaceSpan("", FontUtils.getSemiBoldTypeface(context)),
            labelStart,
            labelEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }


    /**
     * Builds the list and the buttons, then chooses the starting state. A folio without a server
     * id is treated as new and shown directly; otherwise the fragment enters edit mode through
     * loadTickerList.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun setupViews() {
        validator.setupPanel()
        binding.stockListRecyclerView.setTag(com.talvidor.resource.R.id.order_keyboard_content_view, binding.stockListRecyclerView)
        binding.stockListRecyclerView.layoutManager =
            OverScrollLinearLayoutManager(binding.stockListRecyclerView, RecyclerView.VERTICAL, false)

        val wefolioStockAdapter = EditWefolioStockAdapter()
        wefolioStockAdapter.setListener(this)
        binding.stockListRecyclerView.adapter = wefolioStockAdapter
        adapter = wefolioStockAdapter

        //底部按钮
        binding.saveBtn.apply {
            resetStyle()
            setBold(false)
            setText(getFormattedString(R.string.Funds_Trd_Prf_US_WF_1004))
            setOnClickNotDoubleListener {
                trackSaveClick()
                validator.hidePanelIfOpen()
                showWefolioDialog()
            }
        }
        binding.nextBtn.applyEmptyStyle()
        // Unlike the save button, this uses a plain click listener, so every tap runs the handler.
        binding.nextBtn.setOnClickListener { nextBtnView ->
            trackBuyClick()
            validator.hidePanelIfOpen()
            onTradeClicked()
        }

        val serverEntity = viewModel.serverFolio
        // This is true when serverFolio is null or its id is blank.
        if (serverEntity?.wefolioId.isNullOrBlank()) {
            showNormalState()

        } else {
            loadTickerList()
        }
        // The guard avoids a second EventBus registration of the same subscriber, which EventBus
        // rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun trackSaveClick() {
        // The extra report is sent only while loadingLiveData holds true. The exposure below is
        // always tracked.
        val loading = viewModel.loadingLiveData.value
        if (loading == true) {
        TalvidorReportManager.reportPageWithExtra("Create_wefolio_step3_new_hisPerformance_pop",
            "click",
                ReportParams.from("content_type", "save_btn"))
        }
        PageTracker.trackExposure("Set_wefolio_proportion", map = PageTracker.withContentParams("save_icon"))
    }

    /**
     * The first failing check shows its toast and returns. If every check passes, a route URL is
     * built with the basket JSON and the tab values, and a container dialog is opened in the child
     * fragment manager.
     */
    private fun showWefolioDialog() {
        if (viewModel.getSelectedItems().isNullOrEmpty()) {
            //显示待添加ticker
            ToastHelper.showToast(R.string.Basket_Security_Invest_1099)
            return
        } else if (viewModel.getSelectedItems().size > viewModel.maxStockCount) {
            //显示超出info
            ToastHelper.showToast(
                getFormattedString(
                    R.string.Basket_Security_Invest_1016,
                    viewModel.maxStockCount
                )
            )
            return
        } else {
            val notTradeList = viewModel.getSelectedItems().filter {
                !it.canTrade
            }
            if (notTradeList.isNotEmpty()) {
                ToastHelper.showToast(
                    getFormattedString(
                        R.string.Basket_Security_Invest_1102,
                        viewModel.maxStockCount
                    )
                )
                return
            }
        }
        if (!viewModel.isFullyAllocated) {
            //显示未完成分配百分比
            if (editMode) {
                ToastHelper.showToast(R.string.Basket_Security_Invest_1027)
            } else {
                ToastHelper.showToast(R.string.Basket_Security_Invest_1027)
            }
            return
        }
        val params = mutableMapOf<String, String>()
        params["key_wefolio_basket_list"] =
                JsonUtils.toJson(viewModel.basketList)
        viewModel.selectedTabId?.let { tabId ->
            params["tabId"] = tabId
            // A non-blank tab id adds a false share flag to the URL. The dialog argument set below
            // is derived separately, from isWealthSource.
            if (tabId.isNotBlank()) {
                params["key_show_share_to_community"] = "false"
            }
        }
        viewModel.selectedTabName?.let { tabName ->
            params["bizId"] = tabName
        }
        val url = ActionCollection.buildUrl(ActionCollection.wefolioAddTickerRoute, params)
        val localFolio = viewModel.localFolio
        // Despite its name, this id is read from localFolio.
        val serverFolioId = viewModel.localFolio?.wefolioId
        val dialog = WefolioContainerDialogFragmentLauncher.newInstance(
            "2",
            localFolio,
            serverFolioId,
            url,
        )
        // If the dialog has no arguments Bundle, the safe call skips this flag.
        dialog.arguments?.putBoolean("key_show_share_to_community", !viewModel.isWealthSource())
        dialog.show(getChildFragmentManager())
    }

    private fun trackBuyClick() {
        // Buy clicks are tracked only when isTradeReady holds, which matches the branch in
        // onTradeClicked that can lead to trading.
        if (isTradeReady()) {
            val loading = viewModel.loadingLiveData.value
            if (loading == true) {
                TalvidorReportManager.reportPageWithExtra("Create_wefolio_step3_new_hisPerformance_pop",
                    "click",
                    ReportParams.from("content_type", "trade_btn"))
            }
            PageTracker.trackExposure("Set_wefolio_proportion", map = PageTracker.withContentParams("buy_icon"))//不区分全新比例跟编辑比例的购买，都是这个
        }
    }

    /**
     * Example traces: logged in with trade type 0 opens the trade entry screen. Logged in with
     * trade type 2, a ready account and no server folio id calls placeOrder. Logged out goes to
     * submitChanges.
     */
    private fun onTradeClicked() {
        if (isTradeReady()) {
            val tradeType = getService(TradeService::class.java)?.getTradeType()
            if (getService(TradeService::class.java)?.isTradeLoggedIn() == true && tradeType != null && tradeType <= 0) {
                context?.let {
                    val tradeService = getService(TradeService::class.java)
                    tradeService?.showTradeEntry(it)
                }
            } else {
                placeOrder()
            }
        } else {
            submitChanges()
        }
    }

    /**
     * Uses the same checks as showWefolioDialog, but with trade-specific messages. If they pass,
     * the selection is serialized and handed to TradeService.openTradeLink.
     */
    private fun placeOrder() {
        // 下单
        if (viewModel.getSelectedItems().isNullOrEmpty()) {
            //显示待添加ticker
            ToastHelper.showToast(R.string.Funds_Trd_Prf_US_WF_1019)
            return
        } else if (viewModel.getSelectedItems().size > viewModel.maxStockCount) {
            //显示超出info
            ToastHelper.showToast(
                getFormattedString(
                    R.string.Funds_Trd_Prf_US_WF_1020,
                    viewModel.maxStockCount
                )
            )
            return
        } else {
            val notTradeList = viewModel.getSelectedItems().filter {
                !it.canTrade
            }
            if (notTradeList.isNotEmpty()) {
                ToastHelper.showToast(
                    getFormattedString(
                        R.string.Basket_Security_Invest_1102,
                        viewModel.maxStockCount
                    )
                )
                return
            }
        }
        if (!viewModel.isFullyAllocated) {
            //显示未完成分配百分比
            ToastHelper.showToast(R.string.Funds_Trd_Prf_US_WF_1018)
            return
        }
        activity?.let { fragmentActivity ->
            val stringBuffer = StringBuffer()
            //构建wefolio参数
            val list = ArrayList<WefolioTickerHolding>()
            // Only tradeable items with a percentage above zero become holdings, and items without
            // a ticker are skipped. Example: A 60, B 40 and C 0 give holdings A 60f and B 40f.
            viewModel.getSelectedItems().filter {
                it.canTrade && it.percent.orElse(BigDecimal.ZERO) > BigDecimal.ZERO
            }.forEach {
                it.ticker?.let { tk ->
                    list.add(WefolioTickerHolding(tk, (it.percent?.toFloat()).orElse(0f)))
                }
            }
            // The fourth field is left as an empty string; the others come from localFolio and the
            // selected tab.
            val wealthFolioInfo = WefolioInfo(
                viewModel.localFolio?.wefolioId,
                viewModel.localFolio?.folioName,
                viewModel.localFolio?.folioIdea,
                "",
                list,
                viewModel.selectedTabId,
                viewModel.selectedTabName)
            stringBuffer.append(JsonUtils.toJson(wealthFolioInfo))
            val tradeService = getService(TradeService::class.java)
            tradeService?.openTradeLink(fragmentActivity, stringBuffer.toString())
        }
    }
    /**
     * Used when trading is not ready. It reports the click, then applies the same checks as
     * showWefolioDialog.
     */
    private fun submitChanges() {
        //这里进行保存确认
        TalvidorReportManager.reportPageClick("Create_wefolio_step3", "complete", null)
        if (viewModel.getSelectedItems().isNullOrEmpty()) {
            //显示待添加ticker
            ToastHelper.showToast(R.string.Basket_Security_Invest_1099)
            return
        } else if (viewModel.getSelectedItems().size > viewModel.maxStockCount) {
            //显示超出info
            ToastHelper.showToast(
                getFormattedString(
                    R.string.Basket_Security_Invest_1016,
                    viewModel.maxStockCount
                )
            )
            return
        } else {
            val notTradeList = viewModel.getSelectedItems().filter {
                !it.canTrade
            }
            if (notTradeList.isNotEmpty()) {
                ToastHelper.showToast(
                    getFormattedString(
                        R.string.Basket_Security_Invest_1102,
                        viewModel.maxStockCount
                    )
                )
                return
            }
        }
        if (!viewModel.isFullyAllocated) {
            //显示未完成分配百分比
            if (editMode) {
                ToastHelper.showToast(R.string.Basket_Security_Invest_1027)
            } else {
                ToastHelper.showToast(R.string.Basket_Security_Invest_1027)
            }
            return
        }
        // In edit mode the relocate request is sent only when the built post data has a non-empty
        // ticker list. Its outcome is handled in onLoadFinish, which closes the page.
        if (editMode) {
            relocateNetModel.postData = viewModel.buildRelocatePostData()
            val relocateParams = relocateNetModel.postData
            if (relocateParams != null) {
                if (!relocateParams.tickerList.isNullOrEmpty()) {
                    relocateNetModel.load()
                }
            }
        } else {
            // showWefolioDialog repeats the checks above before opening the dialog.
            showWefolioDialog()
        }
    }
    /**
     * Returns false when not logged in to trading, and true when logged in with a trade type of 0
     * or below. Otherwise, including a null trade type, the account must be ready and the folio
     * must have no server id.
     */
    private fun isTradeReady(): Boolean {
        return if (getService(TradeService::class.java)?.isTradeLoggedIn() != true) {
            false
        } else if (getService(TradeService::class.java)?.getTradeType().let { it != null && it <= 0 }) {
            true
        } else {
            viewModel.isTradeAccountReady() && viewModel.serverFolio?.wefolioId.isNullOrBlank()
        }
    }



    @SuppressLint("NotifyDataSetChanged")
    private fun showNormalState() {
        refreshTickerList()
        updateButtons(true)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun loadTickerList() {
        // editMode is set here, before any data arrives, so submitChanges takes the relocate path
        // even while the fetch is still running.
        editMode = true
        updateButtons(false)
        // A folio with a local id already holds its tickers in the view model. Otherwise the
        // server folio's tickers are fetched, and onLoadFinish passes them to viewModel.loadFolio.
        if (viewModel.localFolio?.wefolioId.isNullOrBlank()) {
            tickerListNetModel.listId = viewModel.serverFolio?.wefolioId
            tickerListNetModel.load()
        } else {
            refreshTickerList()
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshTickerList() {
        val list = viewModel.getSelectedItems()
        //置入底部未添加placeholder
        val showList = ArrayList<ListItem>()
        val available = list.filter {
            it.canTrade == true
        }
        val tradeBanned = list.filter {
            it.canTrade.not()
        }
        showList.addAll(available)
        if (viewModel.isSubmittable()) {
            showList.add(WeFolioPlaceholderViewData())
        }
        if (tradeBanned.isNotEmpty()) {
            showList.add(WeFolioItem())
            showList.addAll(tradeBanned)
        }
        adapter?.setList(showList)
        // The 40dp blank header is set only when there is at least one row.
        if (showList.isNotEmpty()) {
            adapter?.let {
                it.setHeaderView(
                    View(context).apply {
                        layoutParams = LinearLayout.LayoutParams(-1, 40.dpToPx())
                    }
                )
            }
        }
        updateStockCount()
        setAllocationLabels()
    }

    private fun updateStockCount() {
        // The count includes untradeable items, because it reads the whole selection rather than
        // the filtered rows.
        val stockCount = viewModel.getSelectedItems().size
        val fullMsg = SpannableStringBuilder(getString(R.string.Funds_Trd_Prf_US_WF_1008, stockCount.toString()))
        val start = fullMsg.indexOf(stockCount.toString())
        // Only the digits are styled, at their first occurrence. The check skips styling when the
        // formatted string does not contain them.
        if (start >= 0) {
            fullMsg.applySpanStyle(start, start + stockCount.toString().length)
        }
        binding.currentStockNum.text = fullMsg
    }

    /**
     * The save button appears only when trading is ready and the state is normal. The next
     * button's label has three cases: trade-ready, normal, or editing.
     */
    private fun updateButtons(isNormal: Boolean) {
        binding.saveBtn.visibility =
            if (isTradeReady() && isNormal) View.VISIBLE else View.GONE
        if (isTradeReady()) {
            binding.nextBtn.setText(getFormattedString(R.string.Basket_Security_Invest_1031))
        }else if (isNormal) {
            binding.nextBtn.setText(R.string.Basket_Security_Invest_1023)
        } else {
            binding.nextBtn.setText(R.string.Operate_Button_Prs_1010)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches the registration in setupViews, so events stop before the binding goes away.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // These calls unregister the listeners added when the net models were created.
        tickerListNetModel.unRegister(this)
        relocateNetModel.unRegister(this)
    }

    private fun removeTicker(position: Int, tickerInfo: WeFolioBasketItemViewData) {
        // The row is removed from the adapter before the item is removed from the view model.
        adapter?.remove(position)
        adapter?.notifyItemRemoved(position)
        viewModel.removeBasketItem(tickerInfo, false)
    }


    @SuppressLint("NotifyDataSetChanged")
    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        if (tickerListNetModel == model) {
            //加载tickerList完成
            viewModel.loadFolio(tickerListNetModel.tickerList)
        } else if (relocateNetModel == model) {
            //移仓返回结果
            if (responseCode == 1) {
                //表示成功
                ToastHelper.showToast(R.string.Position_Stn_Adj_1001)
            } else {
                ToastHelper.showToast(com.talvidor.core.R.string.Android_error_code_network_error)
            }
            activity?.finish()
            val event = TickerListEvent(5)
            event.tickerList = viewModel.localFolio
            EventBus.getDefault().post(event)
        }
    }

    @Subscribe
    fun onEvent(tickerEditEvent: WefolioTickerSummaryEvent) {
        tickerEditEvent.tickerId.let { if (it.isBlank()) return }
        val pos = tickerEditEvent.position ?: return
        val list = adapter?.data ?: return
        if (pos >= 0 && pos < list.size) {
            val item = list[pos]
            if (item is WeFolioBasketItemViewData) {
                // actionType 2 removes the ticker, anything else updates its summary
                if (tickerEditEvent.actionType != 2) {
                    item.summary = tickerEditEvent.summary
                    // A summary change redraws every row instead of just the changed one.
                    adapter?.notifyDataSetChanged()
                } else {
                    removeTicker(pos, item)
                }
            }
        }
    }

    @Subscribe
    fun onEvent(event: FinishPageEvent) {
        activity?.finish()
    }
}
