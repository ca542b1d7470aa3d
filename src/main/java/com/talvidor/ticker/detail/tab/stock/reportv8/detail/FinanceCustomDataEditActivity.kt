/*
 * Hosts a tabbed editor for custom financial report data: a view pager filled by
 * ReportPagerAdapter, a tab strip from the magic indicator library bound to that pager, and a
 * FinanceCustomDataEditViewModel that the pages also read. onCreate builds the pager and
 * indicator, shows a loading state, passes any initial tab value to the view model, then reloads
 * it. The loading state is hidden once the view model reports DATA_LOADED. A search icon opens
 * FinanceIndicatorSearchActivity, and coming back from it triggers another reload.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.detail

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.commonmodule.support.TitleNavigatorAdapter
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ActivityFinanceCustomDataEditBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.adapter.ReportPagerAdapter
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.FinanceCustomDataEditViewModel
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

class FinanceCustomDataEditActivity : AppBaseActivity<ActivityFinanceCustomDataEditBinding, FinanceCustomDataEditViewModel>(),
    ActivityResultListener {
    /**
     * Read only in onCreate, so setInitialTab has to be called before the activity is created for
     * the value to have any effect.
     */
    private var initialTab: String? = null

    private val tabTitles: Array<String> = arrayOf(
        getFormattedString(R.string.Android_top_news_select_labels),
        getFormattedString(R.string.GGXQ_Finance_294_1011),
        getFormattedString(R.string.Android_income_statement),
        getFormattedString(R.string.Android_balance_sheet),
        getFormattedString(R.string.Android_cash_flow_forecast))

    private val tabPagerAdapter: TitleNavigatorAdapter by lazy {
        TitleNavigatorAdapter(this, binding.customFinanceViewPager, tabTitles.toList())
    }

    private val commonNavigator by lazy { CommonNavigator(this) }

    private val fragmentAdapter by lazy {
        ReportPagerAdapter(supportFragmentManager)
    }

    private lateinit var indicatorAdapter: CommonNavigatorAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        appActionBar.appTitleTv.text = getFormattedString(R.string.Financial_Report_Dtl_1002)

        initViewPager()
        showLoading()

        // A value such as "abc" gives null from toIntOrNull, and maxSelected then keeps its
        // current value.
        if (!initialTab.isNullOrBlank()) {
            initialTab?.toIntOrNull()?.let {
                viewModel.maxSelected = it
            }
        }
        viewModel.reload()
        afterContentSet()
    }

    override fun afterContentSet() {
        super.afterContentSet()
        // Registers this activity so that onResult receives the result from the search screen.
        addActivityResultListener(this)
        viewModel.loadState.observeSafeOrNull(this) {
            // Any other load state leaves the loading view on screen.
            if (it == BaseNetworkDataModel.LoadState.DATA_LOADED) {
                hideLoading()
            }
        }
    }

    private fun initViewPager() {
        binding.customFinanceViewPager.offscreenPageLimit = 2
        // The pager adapter has to be in place before initMagicIndicator runs, because that method
        // sizes the tab strip from fragmentAdapter.count.
        binding.customFinanceViewPager.adapter = fragmentAdapter

        appActionBar.addRightIcon(com.talvidor.core.R.string.icon_sousou) {
            // Request code 16 is the same value that onResult checks before it reloads.
            startActivityForResult(Intent(this, FinanceIndicatorSearchActivity::class.java), 16)
        }

        fragmentAdapter.notifyDataSetChanged()

        initMagicIndicator()
    }

    private fun initMagicIndicator() {
        commonNavigator.leftPadding = dpToPx(4)
        commonNavigator.rightPadding = dpToPx(12)
        indicatorAdapter = tabPagerAdapter.createAdapter(this, fragmentAdapter.count)
        commonNavigator.adapter = indicatorAdapter
        binding.magicIndicator.navigator = commonNavigator
        // Forwards the pager's scroll and page-selection events to the indicator, so the
        // highlighted tab follows the current page.
        ViewPagerHelper.bind(binding.magicIndicator, binding.customFinanceViewPager)
    }

    override fun finish() {
        // Every call to finish reports result code 2 to the caller.
        setResult(2)
        super.finish()
    }

    fun setInitialTab(tab: String?) {
        this.initialTab = tab
    }

    override fun onResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // 16 is the request code used when opening FinanceIndicatorSearchActivity
        if (16 == requestCode) {
            viewModel.reload()
        }
    }

    companion object
}
