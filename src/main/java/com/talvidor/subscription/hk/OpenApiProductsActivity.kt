/*
 * Shows a list of subscription products with a help header, fed by OpenApiViewModel's resultState.
 * The view model is asked to refresh on login, on later resumes, after a successful result for
 * request 256, on the refresh callback, and when the network listener reports type 1. The login
 * and network listeners are registered in afterContentSet and removed in onDestroy. Each emission
 * hides the loading state and, when non-null, hands the product list and SKU list to the adapter.
 */
package com.talvidor.subscription.hk

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.observeSafeOrNull
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.account.LoginListener
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.networkapi.netstatus.NetStatusManager
import com.talvidor.core.networkapi.netstatus.NetworkChangeListener
import com.talvidor.core.statistics.StatisticsTypes
import com.talvidor.core.utils.StatusBarUtils
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.subscription.hk.viewmodel.OpenApiViewModel
import com.talvidor.subscription.list.adapter.SubscriptionProductsAdapter
import com.talvidor.subscription.list.billing.SubscriptionTrackHelper
import com.talvidor.subscription.list.item.ProductItem
import com.talvidor.subscription.view.OpenApiHelpView
import com.talvidor.subscription.view.SubscriptionActionBar
import com.talvidor.subscriptionmodule.R
import com.talvidor.subscriptionmodule.databinding.ActivityOpenApiProductsActivityBinding

class OpenApiProductsActivity : AppBaseActivity<ActivityOpenApiProductsActivityBinding, OpenApiViewModel>(),
    SwipeRefreshLayout.OnRefreshListener, ActivityResultListener {
    /**
     * Lets onResume tell the first resume, which only shows loading, from later ones, which
     * refresh the products.
     */
    private var isFirstResume = true
    private lateinit var mAdapter: SubscriptionProductsAdapter
    /**
     * Only a login triggers a refresh; logout, cancel and register are ignored.
     */
    private val loginListener = object : LoginListener() {
        override fun onLogin() {
            viewModel.refreshProducts()
        }

        override fun onLogout() {
        }

        override fun onCancel() {
        }

        override fun onRegister() {
        }
    }
    private val netStatusListener = NetworkChangeListener { onNetChange(it) }
    override fun setupWindowFlags() {
        // Only the cn legacy build keeps the base window flags; every other build takes the custom
        // bar setup below.
        if (BaseApplication.instance?.isCnLegacy() == true)
            super.setupWindowFlags()
        else {
            // draw behind the status bar with the themed bar colors
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = com.talvidor.resource.R.attr.zx008.resolveColor()
            window.navigationBarColor = com.talvidor.resource.R.attr.zx008.resolveColor()
            StatusBarUtils.setStatusBarIconMode(this, true)
        }
    }

    override fun getSwipeRefreshLayout(): WbSwipeRefreshLayout {
        return binding.swipeRefresh
    }

    override fun afterContentSet() {
        super.afterContentSet()
        // The base action bar is hidden because the binding's own SubscriptionActionBar takes its
        // place.
        appActionBar.visibility = View.GONE
        binding.subscriptionActionBar.apply {
            title = getFormattedString(R.string.Quotes_APIdatas_1001)
            listener = object : SubscriptionActionBar.Listener {
                override fun onBackClick() {
                    finish()
                }

                override fun onHistoryClick() {
                    getService<LoginService>()?.apply {
                        if (isLoggedIn()) {
                            SubscriptionTrackHelper.trackEvent(
                                StatisticsTypes.StatisticsKey.ON_CLICK_EVENT,
                                "SUBSCRIPTION_PRODUCT_LIST",
                                "PURCHASE_HISTORY_NEW"
                            )
                            JumpRouter.jump(this@OpenApiProductsActivity, "subscription.history")
                        } else {
                            // A user who is not logged in goes through refreshAccount instead of
                            // the history page, and no click event is tracked.
                            refreshAccount()
                        }
                    }
                }

                // The help button stays hidden on this page: its help is the list's header view.
                override fun onHelpClick() {
                }
            }
        }
        // The pull gesture is disabled while this activity stays the refresh listener, so
        // onRefresh still asks the view model for data if the layout fires it.
        binding.swipeRefresh.setEnableRefresh(false)
        binding.swipeRefresh.setOnRefreshListener(this)

        ImageLoader.addScrollListener(
            binding.recyclerview
        )
        getService<LoginService>()?.addLoginListener(loginListener)
        // The value returned by addListener goes straight into onNetChange, so the current network
        // state is applied once at setup, not only on later changes.
        NetStatusManager.getInstance().addListener(netStatusListener).also { onNetChange(it) }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The adapter starts with no data; rows arrive through showProducts.
        mAdapter = SubscriptionProductsAdapter(null, R.layout.item_subscription_products_view, pageName)
        mAdapter.addHeaderView(OpenApiHelpView(this).apply { layoutParams = ViewGroup.LayoutParams(-1, -2) })
        binding.recyclerview.layoutManager = LinearLayoutManager(this)
        binding.recyclerview.adapter = mAdapter

        viewModel.resultState.observeSafeOrNull(this@OpenApiProductsActivity) {
            hideLoading()
            // Loading is hidden even for a null emission, which otherwise leaves the screen
            // unchanged.
            if (it == null) return@observeSafeOrNull
            showProducts(it.first, it.second)
        }
    }


    override fun onResume() {
        super.onResume()
        // The network callback in afterContentSet may already have requested data by now, so the
        // first resume only shows loading.
        if (isFirstResume) {
            showLoading()
        }
        if (!isFirstResume) {
            viewModel.refreshProducts()
        }
        isFirstResume = false
    }


    fun showProducts(
        data: List<ProductItem>, list: List<String>?
    ) {
        binding.swipeRefresh.setRefreshing(false)
        binding.recyclerview.visibility = View.VISIBLE
        // An empty product list or no connection ends in the empty view, and the adapter keeps its
        // old rows.
        if (CollectionUtils.isEmpty(data) || !NetStatusManager.getInstance().isConnected) {
            showEmpty()
            return
        }
        hideLoading()
        // Both the rows and the SKU list are set before the single full notify, so the redraw sees
        // both.
        mAdapter.setList(data)
        mAdapter.setSkus(list)
        mAdapter.notifyDataSetChanged()
    }

    override fun onResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        if (RESULT_OK == resultCode) {
            // Only a RESULT_OK for request 256 refreshes, and this listener then removes itself.
            if (requestCode == 256) {
                viewModel.refreshProducts()
                removeActivityResultListener(this)
            }
        }
    }

    private fun onNetChange(type: Int) {
        // Error views are cleared on every change, so any type other than 2 leaves none; type 1
        // also refreshes, and other types do nothing more.
        binding.llNetError.removeAllViews()
        when (type) {
            1 -> viewModel.refreshProducts()
            2 -> {
                binding.recyclerview.visibility = View.INVISIBLE
                binding.llNetError.addView(NetStatusManager.getInstance().createNetErrorView(this))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Both listeners registered in afterContentSet are removed here so they stop calling into
        // this destroyed activity.
        getService<LoginService>()?.removeLoginListener(loginListener)
        NetStatusManager.getInstance().removeListener(netStatusListener)
    }

    override fun onRefresh() {
        viewModel.refreshProducts()
    }

    /**
     * Also passed to the adapter as pageName when it is built in onCreate.
     */
    override fun getPageName(): String = "Market_openApi_quote_list"
}
