/*
 * Shows the details of one fund order. A view model loads the order, and the activity observes its
 * detail state, order info, row entries, cancel availability and action results to fill a header,
 * a list and a bottom button bar. Scrolling fades the header content out and the action bar color
 * in, and toggles the title with a short animation guarded by a flag. The bottom bar is chosen
 * once in onCreate from the broker account, and cancelling runs through a confirm dialog, a
 * loading dialog and cancelOrder. The loading dialog closes when actionState emits.
 */
package com.talvidor.library.broker.wbhk.fund.order.details

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.DecelerateInterpolator
import androidx.core.view.isVisible
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.commonmodule.trade.TradeCallback
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.dialog.LoadingDialogManager
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.utils.ColorUtils
import com.talvidor.core.utils.StatusBarUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.base.activity.TradeBaseActivityV2
import com.talvidor.library.broker.common.ticker.manager.fund.FundTradeHelper
import com.talvidor.library.broker.talvidor.fund.order.UsFundPlaceOrderActivityLauncher
import com.talvidor.library.broker.wbhk.fund.order.FundPlaceOrderActivityLauncher
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityFundOrderDetailsBinding
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.FundOrderInfo
import kotlin.math.min

/**
 * 港股基金订单详情页
 */
class FundOrderDetailsActivity : TradeBaseActivityV2<ActivityFundOrderDetailsBinding, FundOrderDetailsViewModel>() {

    /**
     * The base class gets its view model here, so it is built through the factory in
     * obtainViewModel.
     */
    override fun getInitialViewModel(): FundOrderDetailsViewModel? {
        return obtainViewModel()
    }

    /**
     * Passed to the view model and to both place-order launchers. It starts at 9 and is never
     * reassigned in this class.
     */
    var accountId = 9

    /**
     * The factory lambda reads accountId and regionCode when it runs, so both must hold their
     * final values before the view model is first requested.
     */
    fun obtainViewModel(): FundOrderDetailsViewModel {
        return getViewModel(FundOrderDetailsViewModel::class.java, "") {
            FundOrderDetailsViewModel(accountId, regionCode)
        }
    }

    /**
     * Created on first access, which is the recycler view setup in onCreate. Its rows are replaced
     * wholesale from viewModel.entries.
     */
    val adapter: FundOrderDetailsAdapter by lazy {
        FundOrderDetailsAdapter(this, null)
    }

    /**
     * Set by updateOrderTheme. It stays 0 until the first order arrives, so scrolling before that
     * tints the action bar with 0 through applyAlphaRatio.
     */
    private var actionBarColor = 0
    /**
     * Records which way the title was last animated, so each crossing of the threshold starts at
     * most one animation.
     */
    private var titleVisible = false
    /**
     * Set by animateTitle and cleared when its animator ends. Crossings during those 200 ms are
     * ignored, so titleVisible can lag behind a quick reverse scroll.
     */
    private var animating = false
    /**
     * The scrollY at which the title toggles. It is also the largest title offset used by
     * animateTitle.
     */
    private val scrollThreshold = 0

    /**
     * Read only by the view-model factory; nothing in this class assigns it.
     */
    var regionCode: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The page draws under the transparent status bar, and topView is sized next to fill that
        // strip.
        StatusBarUtils.setTransparentStatusBar(window)

        binding.ivBack.setOnClickListener {
            finish()
        }
        binding.topView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The listener removes itself on first layout, so the height is set once. The
                // params must be reassigned for the new height to apply.
                binding.topView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val params = binding.topView.layoutParams
                params.height = StatusBarUtils.getStatusBarHeightPx(this@FundOrderDetailsActivity)
                binding.topView.layoutParams = params
            }
        })
        // Shown only in dark theme. The broker branches below may override this.
        binding.bottomSplit.setVisibility(if (ThemeUtils.isDarkThemeActive()) View.VISIBLE else View.GONE)
        binding.swipeRefresh.setOnRefreshListener { ->
            viewModel.loadOrder()
        }
        // The ratio is scrollY over the header's colored height, capped at 1. With a 400 px header
        // and scrollY 100 it is 0.25: the action bar is at quarter alpha and the header content at
        // 0.75. Past 400 px they stay at 1 and 0.
        binding.scrollview.setOnScrollChangeListener { _, _, scrollY, _, _ ->
            val ratio = min(1f, scrollY.toFloat() / binding.headerLayout.getColorBgHeight())
            binding.llActionBarLayout.setBackgroundColor(ThemeUtils.applyAlphaRatio(ratio, actionBarColor))
            // Shows the title once scrollY passes the threshold and hides it when scrollY falls
            // below it, never while an animation is running.
            if (!titleVisible && scrollY > scrollThreshold && !animating) {
                animateTitle(binding.tvTitle, 0, scrollThreshold, 200L)
                titleVisible = true
            }
            if (titleVisible && scrollY < scrollThreshold && !animating) {
                animateTitle(binding.tvTitle, scrollThreshold, 0, 200L)
                titleVisible = false
            }

            binding.headerLayout.setContentAlpha(1 - ratio)
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter

        // Every state first closes the pull-to-refresh indicator, whether the load came from a
        // swipe, a retry or the first load.
        viewModel.detailState.observeSafe(this) { it ->
            binding.swipeRefresh.finishRefresh()
            when (it) {
                is FundOrderDetailsViewModel.DetailState.Loaded -> {
                    // On success the base title bar and status bar are hidden, because this page
                    // draws its own action bar.
                    titleBarBinding.appActionBar.isVisible = false
                    titleBarBinding.appStatusBar.isVisible = false
                    hideLoading()
                }
                is FundOrderDetailsViewModel.DetailState.Failed -> {
                    // If an order is already displayed, a failed reload only toasts the error.
                    // Otherwise the full error view appears, and its retry shows loading and
                    // reloads.
                    if (viewModel.orderDetail.value != null) {
                        ToastHelper.showToast(it.errorCode?.msg)
                    } else {
                        showError {
                            showLoading()
                            viewModel.loadOrder()
                        }
                    }
                }
                else -> {
                    // do nothing
                }
            }
        }
        viewModel.actionState.observeSafe(this) {
            // Closes the loading dialog opened in the cancel confirm handler, on success and on
            // failure alike.
            LoadingDialogManager.hideLoading()
            when (it) {
                is FundOrderDetailsViewModel.ActionState.ActionDone -> {
                    ToastHelper.showToast(R.string.Order_Cancel_Sts_1008)
                }
                is FundOrderDetailsViewModel.ActionState.ActionFailed -> {
                    DialogHelper.showSimpleDialog(baseContext, "", it.errorCode?.msg)
                }
            }
        }
        viewModel.orderDetail.observeSafe(this) {
            // Null values are ignored, so the header keeps the last order shown.
            if (it == null) return@observeSafe
            binding.headerLayout.fundOrderInfo = it
            updateOrderTheme(it)
        }
        viewModel.entries.observeSafe(this) {
            // The whole list is replaced and fully redrawn on each emission.
            adapter.setItems(it)
            adapter.notifyDataSetChanged()
        }
        // The first load starts only after every observer above is registered, so its first state
        // reaches them.
        showLoading()
        viewModel.loadOrder()

        // Accounts passing neither the Singapore nor the Arms check return early. They get the
        // first bottom layout only if isBroker9 passes; otherwise the bottom views keep their
        // layout visibility apart from bottomSplit. The Us layout below is reached only by
        // Singapore or Arms accounts.
        if (!TradeHelper.isSingaporeBroker(viewModel.brokerAccount) && !TradeHelper.isArmsBroker(viewModel.brokerAccount)) {
            if (TradeHelper.isBroker9(viewModel.brokerAccount)) {
                binding.llBottomUs.isVisible = false
                binding.bottomShadowUs.isVisible = false
                binding.bottomSplitUs.isVisible = false

                binding.llBottom.isVisible = true
                binding.bottomShadow.isVisible = true
                binding.bottomSplit.isVisible = true

                binding.buyAnother.setText(R.string.Funds_Trd_Prf_HK_3003)
                binding.buyAnother.applyShortStyle()

                binding.buyAnother.setOnClickListener {
                    // The risk check gets the view model's riskLevel. Its callback launches the
                    // place-order page with the ticker current at click time.
                    FundTradeHelper.openFundTradeWithRisk(
                        this,
                        accountId,
                        viewModel.riskLevel
                    ) {
                        FundPlaceOrderActivityLauncher.startActivity(
                            this,
                            accountId,
                            viewModel.orderDetail.value?.ticker,
                            true
                        )
                    }
                }
                binding.tvCancel.setOnClickListener {
                    // Cancel asks for confirmation first. Only onConfirm shows the loading dialog
                    // and calls cancelOrder.
                    DialogHelper.showCheckedDialog(
                        this,
                        "",
                        getString(R.string.GGXQ_Option_List_1101),
                        object : DialogHelper.ConfirmListener {
                            override fun onConfirm() {
                                LoadingDialogManager.showLoading(this@FundOrderDetailsActivity, "")
                                viewModel.cancelOrder()
                            }

                            override fun onCancel() {
                            }
                        },
                        true
                    )
                }
                // The cancel button follows canCancel.
                viewModel.canCancel.observeSafe(this) {
                    binding.tvCancel.isVisible = it
                }
            }

            return
        }

        //底部的按钮布局
        binding.bottomShadow.isVisible = false
        binding.bottomSplit.isVisible = false
        binding.llBottom.isVisible = false
        binding.llBottomUs.isVisible = true
        binding.bottomShadowUs.isVisible = true
        binding.bottomSplitUs.isVisible = true
        binding.llBottomUs.invalidate()
        // Singapore accounts hide buy-again here, and the canCancel observer leaves it hidden for
        // them.
        if (TradeHelper.isSingaporeBroker(viewModel.brokerAccount)) {
            binding.buyAnotherUs.isVisible = false
        }

        binding.buyAnotherUs.setOnClickListener {
            // The place-order page opens only after ensureToken succeeds. A failure does nothing.
            TradeTokenGuard.ensureToken(this, false, object : TradeCallback {
                override fun onSuccess() {
                    // A BUY order is prefilled with its amount; any other side, null included, is
                    // prefilled with its shares.
                    val action: Intent = if ("BUY" == viewModel.orderDetail.value?.side) {
                        UsFundPlaceOrderActivityLauncher.getIntentFrom(
                            this@FundOrderDetailsActivity,
                            accountId,
                            viewModel.orderDetail.value?.ticker,
                            true,
                            true,
                            viewModel.orderDetail.value?.orderId,
                            viewModel.orderDetail.value?.orderAmt
                        )
                    } else {
                        UsFundPlaceOrderActivityLauncher.getIntentFrom(
                            this@FundOrderDetailsActivity,
                            accountId,
                            viewModel.orderDetail.value?.ticker,
                            false,
                            true,
                            viewModel.orderDetail.value?.orderId,
                            viewModel.orderDetail.value?.orderShares
                        )
                    }
                    // The new page opens with SINGLE_TOP, and this details page closes behind it.
                    action.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    startActivity(action)
                    finish()
                }

                override fun onFailure() {
                }
            })
        }
        binding.tvCancelUs.setOnClickListener {
            DialogHelper.showCheckedDialog(
                this,
                "",
                getString(R.string.GGXQ_Option_List_1101),
                object : DialogHelper.ConfirmListener {
                    override fun onConfirm() {
                        LoadingDialogManager.showLoading(this@FundOrderDetailsActivity, "")
                        viewModel.cancelOrder()
                    }

                    override fun onCancel() {
                    }
                },
                true
            )
        }
        // canCancel drives the whole Us bar. When it is false, llBottomUs is hidden with buy-again
        // inside it, whatever updateOrderTheme set.
        viewModel.canCancel.observeSafe(this) {
            binding.tvCancelUs.isVisible = it

            if (TradeHelper.isSingaporeBroker(viewModel.brokerAccount).not()) {
                binding.buyAnotherUs.isVisible = it
            }
            binding.llBottomUs.isVisible = it
        }
    }




    private fun updateOrderTheme(orderInfo: FundOrderInfo) {
        // minAlpha is the status color's weight in the blend. In light theme the result is 90%
        // status color and 10% zx009; in dark theme it is 16% status color.
        val minAlpha = if (ThemeUtils.isDarkThemeActive()) 0.16f else 0.9f
        // Cancelled or rejected orders take fz014; every other status takes cg006.
        var themeBgColor: Int = if (isOrderCancelled(orderInfo)) {
            ThemeUtils.resolveThemeColor(this@FundOrderDetailsActivity, com.talvidor.resource.R.attr.fz014)
        } else {
            ThemeUtils.resolveThemeColor(this@FundOrderDetailsActivity, com.talvidor.resource.R.attr.cg006)
        }
        themeBgColor = androidx.core.graphics.ColorUtils.blendARGB(
            ThemeUtils.resolveThemeColor(
                this@FundOrderDetailsActivity,
                com.talvidor.resource.R.attr.zx009
            ), themeBgColor, minAlpha
        )
        // Stored so the scroll listener can tint the action bar with the same color.
        actionBarColor = themeBgColor
        binding.headerLayout.bgColor = themeBgColor
        binding.swipeRefresh.setPrimaryColors(themeBgColor)
        binding.topView.setBackgroundColor(themeBgColor)
        binding.titleSpaceView.setBackgroundColor(themeBgColor)
        binding.tvTitle.setTextColor(resources.getColor(com.talvidor.resource.R.color.nc306_dark))

        // Type 1 drives the first buy-again button, type 2 the Us one, and type 3 hides the Us
        // one; other values change neither. A button hides only when listStatus and
        // subscriptionStatus are both "N", so a null permission leaves it visible.
        when (orderInfo.fundAreaType) {
            1 -> {
                //港股基金的下单按钮
                binding.buyAnother.isVisible =
                    !(orderInfo.fundTickerPermission?.listStatus == "N"
                            && orderInfo.fundTickerPermission?.subscriptionStatus == "N")
            }
            2 -> {
                //美股基金的下单按钮
                binding.buyAnotherUs.isVisible =
                    !(orderInfo.fundTickerPermission?.listStatus == "N"
                            && orderInfo.fundTickerPermission?.subscriptionStatus == "N")
            }
            3 -> {
                binding.buyAnotherUs.isVisible = false
            }
        }

    }

    /**
     * Both CANCELLED and REJECTED count as cancelled for theming.
     */
    private fun isOrderCancelled(orderInfo: FundOrderInfo): Boolean {
        return orderInfo.orderStatusCode == "CANCELLED" || orderInfo.orderStatusCode == "REJECTED"
    }


    /**
     * Each frame sets translationY to min(threshold, threshold - value) and alpha to 1 - y /
     * threshold. With a threshold of 40, showing runs 0 to 40, so y falls from 40 to 0 and alpha
     * rises from 0 to 1; hiding runs the reverse.
     */
    private fun animateTitle(view: View, fromValue: Int, toValue: Int, duration: Long) {
        animating = true

        val animator = ValueAnimator.ofInt(fromValue, toValue)
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val n = scrollThreshold - value
            // Frames are skipped while the view's y is negative, leaving translation and alpha as
            // they were.
            if (view.y < 0) {
                return@addUpdateListener
            }
            val y = min(scrollThreshold, n).toFloat()
            view.translationY = y
            view.alpha = 1 - y / scrollThreshold
        }
        animator.interpolator = DecelerateInterpolator()
        animator.setDuration(duration).start()
        // The end listener is added after start, and it clears the flag that blocks new title
        // animations.
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                animating = false
            }
        })

    }
}
