/*
 * Shows one combo order's detail page and lets the user cancel the whole combo or single child
 * orders. `onCreate` calls `loadDetail`, which observes `viewModel.requestOrderDetail()` and hands
 * a successful result to `bindDetail`. `bindDetail` fills the header and passes the child orders
 * to `tickerAdapter`. A push listener is registered under the view model's broker id and removed
 * in `onDestroy`; pushes about this combo's child orders go through a buffered flow that reloads
 * the page. `initViews` must run before `bindDetail` and before any scroll, because both use the
 * lateinit `titleBackgroundView` that it creates behind the content and that shrinks as the page
 * scrolls.
 */
package com.talvidor.trade.wefolio.us.ui.detail

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.commonmodule.comment.event.ViewWefolioDetailEvent
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.route.RouteRegistry
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.ktx.throttle.flowBackpressureBuffer
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.core.utils.DensityUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.base.push.AccountStateEvent
import com.talvidor.library.base.push.PositionInfo
import com.talvidor.library.base.push.PushListener
import com.talvidor.library.base.push.TradeSubscriptionManager
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityWefolioOrderDetailBinding
import com.talvidor.library.trade.entrust.activity.OrderDetailsActivityV2
import com.talvidor.library.trade.framework.ktx.TradeTokenListener
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.trade.wefolio.us.order.OrderSide
import com.talvidor.trade.wefolio.us.order.OrderStatus
import com.talvidor.trade.wefolio.us.order.OrderType
import com.talvidor.trade.wefolio.us.order.TimeInForce
import com.talvidor.trade.wefolio.us.combo.model.WefolioComboOrder
import com.talvidor.trade.wefolio.us.helper.setClickWithLog
import com.talvidor.trade.wefolio.us.ui.detail.adapter.WefolioDetailAdapter
import com.talvidor.trade.wefolio.us.ui.detail.viewmodel.WefolioDetailViewModel
import kotlin.math.abs
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Implements `TradeTokenListener` so a trade login can reload the page when its root view is gone.
 */
class WefolioOrderDetailActivity : TradeBaseActivityV2<ActivityWefolioOrderDetailBinding, WefolioDetailViewModel>(),
    TradeTokenListener {
    /**
     * Color from `getOrderActionColor(selfActivity, true, false)`; it tints the side text and
     * seeds the title background color.
     */
    private val primaryTextColor by lazy {
        ColorUtils.getOrderActionColor(selfActivity, true, false)
    }
    /**
     * In a dark theme this blends the theme's `zx009` color with `primaryTextColor` at a 0.16
     * ratio; otherwise it is `primaryTextColor` itself. It is lazy, so it is computed once per
     * activity instance.
     */
    private val titleBackgroundColor by lazy {
        val blendDarkBg = if (ThemeUtils.isDarkThemeActive()) {
            DensityUtils.blendColor(
                ThemeUtils.resolveThemeColor(selfActivity, com.talvidor.resource.R.attr.zx009),
                primaryTextColor,
                0.16f
            )
        } else {
            primaryTextColor
        }
        blendDarkBg
    }
    /**
     * Click handler handed to the child order list. A cancellable order gets a confirmation dialog
     * that calls `undoSingleOrder` on OK. Any other order opens the order detail screen, but only
     * when `viewModel.account` is non-null; with a null account the click does nothing.
     */
    private val onOrderClick: (String, Boolean) -> Unit = { orderId: String, canCancel: Boolean ->
        if (canCancel) {
            this@WefolioOrderDetailActivity.showAlertDialogWithDefaults(
                title = R.string.Basket_Security_Invest_1095.getFormattedString(),
                message = R.string.Basket_Security_Invest_1096.getFormattedString(),
                okBack = {
                    undoSingleOrder(orderId)
                })
        } else {
            viewModel.account?.let {
                OrderDetailsActivityV2.startBasic(
                    selfActivity,
                    it,
                    orderId,
                    "stock",
                    false,
                )
            }
        }
    }
    private val tickerAdapter by lazy { WefolioDetailAdapter(onOrderClick) }

    /**
     * Created only in `initViews`; touching it earlier throws an uninitialized-property exception.
     */
    private lateinit var titleBackgroundView: View
    /**
     * Remembers whether the title was animated in, so `updateTitleVisibility` animates only on a
     * change of state rather than on every scroll event.
     */
    private var titleShown = false

    /**
     * Reads `accountInfo` and `wefolioOrderId`, so both must already hold their values when the
     * base class asks for the view model.
     */
    override fun createViewModel(): WefolioDetailViewModel {
        return WefolioDetailViewModel(accountInfo, wefolioOrderId)
    }

    var accountInfo: AccountInfo? = null

    /**
     * When this is null, `onCreate` finishes the activity before any view setup.
     */
    var wefolioOrderId: String? = null

    /**
     * Changes the detail button: when true it posts an event and closes this page instead of
     * opening a new page.
     */
    var fromAddPage = false

    /**
     * Hides the shared action bar in favor of the page's own bar. If `getBrokerId()` returns null,
     * the `return` skips the push subscription, and `onDestroy` then has nothing to unsubscribe.
     */
    override fun afterContentSet() {
        super.afterContentSet()
        appActionBar.visibility = View.GONE
        binding.detailActionBar.appBackImg.setClickWithLog("user back press wefolio order detail page") {
            finish()
        }
        // Pull-to-refresh reloads without the loading overlay, so a failed refresh only stops the
        // refresh spinner.
        binding.refreshLayout.setOnRefreshListener(OnRefreshListener { loadDetail() })
        TradeSubscriptionManager.getInstance().subscribe(viewModel.getBrokerId() ?: return, orderPushListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (wefolioOrderId == null) {
            finish()
            return
        }
        initViews()
        binding.basketIv.setImageResource(if (ThemeUtils.isLightFamilyThemeActive()) R.drawable.wefolio_order_basket_light else R.drawable.wefolio_order_basket_dark)
        binding.tickerListRv.run {
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(selfActivity)
            adapter = tickerAdapter
        }
        // The first load passes `true` to get the loading overlay and an error view with a retry
        // action.
        loadDetail(true)
    }

    override fun onDestroy() {
        // Unsubscribes before `super.onDestroy()`, so no push can reach `loadDetail` while the
        // activity is being torn down.
        viewModel.getBrokerId()?.let {
            TradeSubscriptionManager.getInstance().unsubscribe(it, orderPushListener)
        }
        super.onDestroy()
    }

    override fun getPageName(): String {
        return "Wefolio_order_detail"
    }

    /**
     * With `showL` true, a failure replaces the page with an error view whose retry reloads the
     * same way. With `showL` false (refresh, push, after a cancel), a failure only finishes the
     * refresh. On success, binding is posted to the root view so it runs in a later main-thread
     * pass, because `bindDetail` reads view heights through `titleLayoutHeight`.
     */
    private fun loadDetail(showL: Boolean = false) {
        if (showL) {
            showLoading()
        }
        viewModel.requestOrderDetail().observe(selfActivity) { result ->
            binding.refreshLayout.finishRefresh()
            if (result.isSuccess) {
                result.onSuccess {
                    hideLoading()
                    binding.root.post {
                        bindDetail(it)
                    }
                }
            } else if (showL) {
                showError(result.message) {
                    loadDetail(true)
                }
            }
        }
    }

    private fun bindDetail(response: WefolioComboOrder) {
        // Resizes the background to cover the whole header. For example, a 48px action bar, a
        // 300px title block and a 24px status bar give a height of 372px.
        titleBackgroundView.setBackgroundColor(titleBackgroundColor)
        titleBackgroundView.layoutParams = titleBackgroundView.layoutParams.apply {
            height = titleLayoutHeight
        }

        binding.nameTv.text = response.comboName orElse R.string.Basket_Security_Invest_1044.getFormattedString()

        // Final statuses draw the status icon and text at 0.5 alpha, all others at 0.3. An unknown
        // status code yields null and takes the 0.3 branch.
        if (OrderStatus.fromValue(response.statusCode)?.isFinalStatus() == true) {
            binding.ivStatus.alpha = 0.5f
            binding.statusTV.alpha = 0.5f
        } else {
            binding.ivStatus.alpha = 0.3f
            binding.statusTV.alpha = 0.3f
        }

        // An unknown side, order type or time-in-force value leaves its text view empty, because
        // the null chain sets the text to null.
        binding.sideTv.text = OrderSide.fromValue(response.action)?.desc?.getFormattedString()

        binding.sideTv.setTextColor(primaryTextColor)

        binding.orderTypeTv.text = OrderType.fromValue(response.orderType)?.desc?.getFormattedString()
        // The filled amount is shown in USD with 2 decimals.
        binding.amountTv.text = NumberUtils.formatAmount(
            response.filledAmount,
            CurrencyUtils.USD_ID,
            2,
        )
        binding.timeInForceTv.text = TimeInForce.fromValue(response.timeInForce)?.desc?.getFormattedString()
        binding.createTimeTv.text = response.createTime
        binding.accountTv.text = viewModel.getBrokerDisplayName()
        tickerAdapter.setOrderList(response.orderVOList)
        binding.cancelBtn.isEnabled = response.canCancel()
        // The listener is set again on every bind, replacing the previous one, so the dialog
        // always cancels the current combo.
        binding.cancelBtn.setClickWithLog("user click to cancel all orders button.") {
            this@WefolioOrderDetailActivity.showAlertDialogWithDefaults(
                title = R.string.Basket_Security_Invest_1095.getFormattedString(),
                message = R.string.Basket_Security_Invest_1096.getFormattedString(),
                okBack = { undoAllOrders() },
            )
        }
        // Shown only when `sourceComboId` is non-empty; the click handler itself does not check
        // the id.
        binding.detailBtn.isVisible = !response.sourceComboId.isNullOrEmpty()
        binding.detailBtn.setClickWithLog("user click to view wefolio detail.") {
            if (!fromAddPage) {
                RouteRegistry.navigate(
                    it,
                    it.context,
                    ActionCollection.comboDetailUrl(response.sourceComboId),
                    "",
                    -1,
                    "",
                    false,
                    "not_add_page"
                )
            } else {
                EventBus.getDefault().post(ViewWefolioDetailEvent())
                finish()
            }
        }

    }

    /**
     * Makes the back icon white and hides the title (alpha 0) until a scroll shows it. The
     * background view is inserted at index 0 of the root, so it draws behind the content. It
     * starts at `titleBarHeight` until `bindDetail` resizes it.
     */
    private fun initViews() {
        binding.detailActionBar.appBackImg.setImageResource(com.talvidor.resource.R.drawable.ic_vector_nav_back_white)
        binding.detailActionBar.appTitleTv.setTextColor(Color.WHITE)
        binding.detailActionBar.appTitleTv.alpha = 0f
        titleBackgroundView = View(selfActivity)
        rootBinding.root.addView(
            titleBackgroundView, 0, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, titleBarHeight
            )
        )
        binding.titleLayout.setBackgroundColor(titleBackgroundColor)

        binding.scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            // The title background shrinks with scrolling but never below the action bar plus status bar
            val layoutParams = titleBackgroundView.layoutParams
            // Example: with a header height of 372 and scrollY 100, the height becomes 272. With a
            // 48px bar and a 24px status bar the floor is 72, so scrollY 350 (height 22) is
            // clamped to 72.
            val realHeight = titleLayoutHeight - scrollY
            val titleBarMinHeight = binding.detailActionBar.height + statusBarHeight()
            layoutParams.height = if (realHeight < titleBarMinHeight) {
                titleBarMinHeight
            } else {
                realHeight
            }
            titleBackgroundView.layoutParams = layoutParams
            // The bar becomes fully opaque after scrolling twice its own height. With a 48px bar,
            // scrollY 48 gives 0.5 and scrollY 96 or more gives 1. Before layout the height is 0,
            // so the ratio stays 0 and no division by zero happens.
            val alphaRatio: Float = if (binding.detailActionBar.height != 0) {
                min(1f, (abs(scrollY).toFloat() / binding.detailActionBar.height / 2))
            } else 0f
            binding.detailActionBar.setBackgroundColor(ThemeUtils.applyAlphaRatio(alphaRatio, titleBackgroundColor))
            updateTitleVisibility()
        })
    }

    /**
     * Recomputed on each access; it sizes the background view only until `bindDetail` sets the
     * real header height.
     */
    private val titleBarHeight get() = statusBarHeight() + 136.dpToPx()
    /**
     * The sum is 0 before layout, which is why `bindDetail` is posted.
     */
    private val titleLayoutHeight get() = binding.detailActionBar.height + binding.titleLayout.height + statusBarHeight()
    private fun updateTitleVisibility() {
        if (binding.scrollView.scrollY > 0 && !titleShown) {
            titleShown = true
            animateTitleIn()
        } else if (binding.scrollView.scrollY <= 0 && titleShown) {
            titleShown = false
            animateTitleOut()
        }
    }

    /**
     * Fades the title out and slides it down by the action bar height over 200 ms.
     */
    private fun animateTitleOut() {
        val titleView = binding.detailActionBar.appTitleTv
        val animatorSet = AnimatorSet()
        val alpha = ObjectAnimator.ofFloat(titleView, "alpha", 1f, 0f)
        val translateY = ObjectAnimator.ofFloat(titleView, "translationY", 0f, binding.detailActionBar.height.toFloat())
        alpha.duration = 200
        translateY.duration = 200
        animatorSet.playTogether(alpha, translateY)
        animatorSet.start()
    }

    /**
     * Slides the title up from an offset equal to its own height and fades it in over 200 ms.
     */
    private fun animateTitleIn() {
        val titleView = binding.detailActionBar.appTitleTv
        val animatorSet = AnimatorSet()
        val alpha = ObjectAnimator.ofFloat(titleView, "alpha", 0f, 1f)
        val translateY = ObjectAnimator.ofFloat(
            titleView, "translationY", binding.detailActionBar.appTitleTv.height.toFloat(), 0f,
        )
        alpha.duration = 200
        translateY.duration = 200
        animatorSet.playTogether(alpha, translateY)
        animatorSet.start()
    }

    /**
     * Reports the `all_undo` event with the combo id, then cancels through the view model. On
     * success it reloads without the overlay; on failure it shows the server message as a toast.
     */
    private fun undoAllOrders() {
        TalvidorReportManager.reportPageWithExtra(getPageName(), "all_undo", ReportParams.from("wefolio_id", wefolioOrderId))
        showLoading(showBottom = false)
        viewModel.cancelWefolioAllOrder().observe(selfActivity) { result ->
            hideLoading()
            if (result.isSuccess) {
                loadDetail()
            } else {
                ToastHelper.showToast(result.message)
            }
        }
    }

    private fun undoSingleOrder(orderId: String) {
        // The value reported under `ticker_id` is the child order id passed in.
        TalvidorReportManager.reportPageWithExtra(getPageName(), "single_undo", ReportParams.from("ticker_id", orderId))
        showLoading(showBottom = false)
        viewModel.cancelWefolioChildOrder(listOf(orderId)).observe(selfActivity) { result ->
            hideLoading()
            if (result.isSuccess) {
                loadDetail()
            } else {
                ToastHelper.showToast(result.message)
            }
        }
    }

    /**
     * Reacts only to pushes whose order id is one of this combo's child orders and whose account
     * matches the view model's account. It emits on a background dispatcher into `orderPushFlow`.
     * Position pushes are ignored.
     */
    private val orderPushListener = object : PushListener {
        override fun onOrderPush(order: AccountStateEvent) {
            if (viewModel.hasChildOrder(order.orderId) && order.secAccountId == viewModel.account?.secAccountId) {
                lifecycleScope.launch(Dispatchers.Default) {
                    orderPushFlow.emit(wefolioOrderId)
                }
            }
        }

        override fun onPositionPush(position: PositionInfo) = Unit
    }

    /**
     * Lazy, so the flow is built on the first matching push. The handler switches to Main because
     * `loadDetail` observes LiveData and updates views, which must happen on the main thread.
     */
    private val orderPushFlow by lazy {
        flowBackpressureBuffer<String?> {
            lifecycleScope.launch(Dispatchers.Main) {
                loadDetail()
            }
        }
    }

    companion object {
        /**
         * Forwards to the launcher; `fromAddPage` defaults to false, which makes the detail button
         * open the combo page.
         */
        fun launch(context: Context, accountInfo: AccountInfo, wefolioOrderId: String, fromAddPage: Boolean = false) {
            WefolioOrderDetailActivityLauncher.startActivity(
                context, accountInfo, wefolioOrderId, fromAddPage,
            )
        }
    }

    /**
     * Reloads with the overlay only when the root view is gone after a trade login.
     */
    override fun onTradeLoginSuccess(tradeType: Int) {
        if (binding.root.isGone) {
            loadDetail(true)
        }
    }

    /**
     * Token expiry needs no action here.
     */
    override fun onTradeTokenExpire(tradeType: Int) = Unit
}
