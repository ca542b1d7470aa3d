/*
 * Shows a company's holdings as three swipeable pages: CompanyInsiderHoldingsFragment,
 * CompanyInstitutionsHoldingsFragment and HoldersEtfListFragment. A tab bar in magicIndicator is
 * bound to the same ViewPager. initParams reads the ticker id, ticker name and starting tab from
 * the parameters. initView then builds the page adapter and navigator from those values, so
 * initParams has to run first.
 */
package com.talvidor.ticker.detailsub.holdings

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.talvidor.commonmodule.framework.fragment.BaseViewBindingFragment
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.indicator.TabIndicatorAdapter
import com.talvidor.core.common.views.tablayout.CommonNavigator
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentCompanyHoldingsLayoutBinding
import com.talvidor.ticker.detail.tab.stock.holders.fragment.HoldersEtfListFragment
import com.talvidor.ticker.detailsub.holdings.insider.CompanyInsiderHoldingsFragment
import com.talvidor.ticker.detailsub.holdings.institutions.CompanyInstitutionsHoldingsFragment
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter

/**
 * 个股公司所有者卡片
 */
class CompanyHoldingsFragment : BaseViewBindingFragment<FragmentCompanyHoldingsLayoutBinding, CompanyHoldingsPresenter>() {
    /**
     * Assigned in initParams; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mTickerId: String
    private lateinit var mTickerName: String

    lateinit var mViewPagerAdapter: TickerPagerAdapter
    lateinit var mMagicIndicatorNavigatorAdapter: CommonNavigatorAdapter
    lateinit var mCommonNavigator: CommonNavigator

    private var defaultTabIndex: Int = 0


    override fun createViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentCompanyHoldingsLayoutBinding =
        FragmentCompanyHoldingsLayoutBinding.inflate(inflater, parent, attachToParent)

    override fun createPresenter(): CompanyHoldingsPresenter = CompanyHoldingsPresenter()

    override fun initParams() {
        mTickerId = getParm("key_ticker_id")
        mTickerName = getParm("key_ticker_name")
        // 0 is passed as the default tab index.
        defaultTabIndex = NumberUtils.parseInt(getParm("default_show_tab_index"), 0)
    }

    override fun initView() {
        val context = requireContext()
        val manager = childFragmentManager
        // Uses childFragmentManager, so the page fragments belong to this fragment rather than to
        // the activity.
        mViewPagerAdapter = TickerPagerAdapter(context, manager, mTickerId, mTickerName)

        val binding = viewBinding
        binding.viewPager.adapter = mViewPagerAdapter

        val viewPager = binding.viewPager
        mMagicIndicatorNavigatorAdapter = TabIndicatorAdapter(viewPager)
        mCommonNavigator = CommonNavigator(getContext())
        mCommonNavigator.isSmoothScroll = true
        mCommonNavigator.isFollowTouch = false
        mCommonNavigator.isEnablePivotScroll = true
        mCommonNavigator.adapter = mMagicIndicatorNavigatorAdapter

        binding.magicIndicator.navigator = this@CompanyHoldingsFragment.mCommonNavigator

        // Keeps the indicator's selected tab in step with the pager's page changes.
        ViewPagerHelper.bind(binding.magicIndicator, binding.viewPager)
        // Set after binding so the indicator starts on the same tab; ViewPager clamps an index
        // past the last page, so 5 opens page 2.
        binding.viewPager.currentItem = defaultTabIndex
    }

    override fun initActionBar() {
        super.initActionBar()
        setTitle(R.string.GGXQ_GS_Profile_1015)
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED while
     * neighbours stop at STARTED. Pages are created with the ticker id, and the ETF page also gets
     * the ticker name.
     */
    class TickerPagerAdapter(
        private val context: Context,
        fm: FragmentManager,
        private val tickerId: String,
        private val tickerName: String
    ) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> CompanyInsiderHoldingsFragment.newInstance(tickerId)
                1 -> CompanyInstitutionsHoldingsFragment.newInstance(tickerId)
                2 -> HoldersEtfListFragment.newInstance(tickerId, tickerName)
                else -> CompanyInsiderHoldingsFragment.newInstance(tickerId)
            }
        }

        /**
         * Must match the three positions handled in getItem and getPageTitle.
         */
        override fun getCount(): Int = 3

        /**
         * Each title is wrapped in one leading and one trailing space.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> " ${context.resources.getString(R.string.GGXQ_GS_Shareholder_1017)} "
                1 -> " ${context.resources.getString(R.string.GGXQ_GS_Profile_1010)} "
                2 -> " ${context.resources.getString(R.string.GGXQ_Shareholder_2105_1019)} "
                else -> " ${context.resources.getString(R.string.GGXQ_Shareholder_2105_1003)} "
            }
        }
    }
}
