/*
 * Shows the advisor tabs in a ViewPager with a MagicIndicator strip. Each tab list from the view
 * model builds a new pager adapter and navigator, and an intent parameter can pick the opening
 * tab. Paging posts a shared HomeSelectionState on EventBus, with a weight that tracks how much of
 * the first page is visible. Active-state hooks call the helper and tell the current web page that
 * it was shown or hidden.
 */
package com.talvidor.robot.advisor.ui

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.google.gson.reflect.TypeToken
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.library.broker.common.home.HomeSelectionState
import com.talvidor.library.broker.common.home.page.indicator.TradePageExtendNavigator
import com.talvidor.library.broker.common.home.page.indicator.ViewPagerNavigatorAdapter
import com.talvidor.library.broker.common.home.view.state.active.ActiveState
import com.talvidor.library.trade.databinding.FragmentRobotAdvisorMainLayoutBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.robot.advisor.ui.adapter.TabsPagerAdapter
import com.talvidor.robot.advisor.ui.viewmodel.RobotAdvisorMainViewModel
import net.lucode.hackware.magicindicator.ViewPagerHelper
import org.greenrobot.eventbus.EventBus

class RobotAdvisorMainFragment : AppBaseVisibleFragment<FragmentRobotAdvisorMainLayoutBinding, RobotAdvisorMainViewModel>(), ActiveState {

    /**
     * Read when the view model is created and again each time an adapter is built from a new tab
     * list.
     */
    var accountInfo = AccountInfo()

    /**
     * The same instance is changed and posted again each time, so every subscriber receives one
     * shared object; selectedId starts at 1.
     */
    private val tabs by lazy {
        HomeSelectionState().apply { selectedId = 1 }
    }

    private val pageListener by lazy {
        object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Weight is the visible share of page 0: a drag from page 0 with offset 0.3 gives
                // 0.7, and any later position gives 0.
                val weight = if (position == 0) {
                    1 - positionOffset
                } else {
                    0F
                }.coerceIn(0F, 1F)
                // Posting only when the weight changes skips scroll callbacks that leave it the
                // same.
                if (weight != tabs.weight) {
                    tabs.weight = weight
                    // 重设权重
                    EventBus.getDefault().post(tabs)
                }
            }

            /**
             * Selection snaps the weight to 1 for the first page or 0 otherwise, and posts even if
             * the weight did not change.
             */
            override fun onPageSelected(position: Int) {
                // 重设权重
                tabs.weight = if (position == 0) 1F else 0F
                EventBus.getDefault().post(tabs)
            }
        }
    }

    override val isLayoutEnabled: Boolean get() {
        return false
    }

    override fun createViewModel(): RobotAdvisorMainViewModel {
        return RobotAdvisorMainViewModel(accountInfo)
    }

    /**
     * Loading, refresh, removal failure and login cancel each map to one ActiveStateHelper call.
     */
    override fun onLoaded() {
        ActiveState.ActiveStateHelper.onEnter(this)
    }

    override fun onLoginCancel() {
        ActiveState.ActiveStateHelper.removeFromParent(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindIndicator()
    }

    override fun onRefresh() {
        ActiveState.ActiveStateHelper.onResume(this)
        // Binding may be unset when this runs before the view exists, so that one exception is
        // ignored here and in onRemoveFailed.
        try {
            (binding as FragmentRobotAdvisorMainLayoutBinding).viewpager.adapter.let {
                (it as? TabsPagerAdapter)?.currentFragment?.let {
                    (it as? RobotWebCommonFragment)?.onPageShown()
                }
            }
        } catch (e: UninitializedPropertyAccessException) {
            // binding 未初始化时忽略
        }
    }

    override fun onRemoveFailed() {
        ActiveState.ActiveStateHelper.onPause(this)
        try {
            (binding as FragmentRobotAdvisorMainLayoutBinding).viewpager.adapter.let {
                (it as? TabsPagerAdapter)?.currentFragment?.let {
                    (it as? RobotWebCommonFragment)?.onPageHidden()
                }
            }
        } catch (e: UninitializedPropertyAccessException) {
            // binding 未初始化时忽略
        }
    }

    private fun bindIndicator() {
        (binding as FragmentRobotAdvisorMainLayoutBinding).apply {
            ViewPagerHelper.bind(magicIndicator, viewpager)
            // Removing first keeps the listener from being registered twice if the view is created
            // again.
            viewpager.removeOnPageChangeListener(pageListener)
            viewpager.addOnPageChangeListener(pageListener)
        }
    }

    override fun observePageState() {
        super.observePageState()
        (viewModel as RobotAdvisorMainViewModel).tabsLiveData.observe(viewLifecycleOwner) {
            val tabs = it
            (binding as FragmentRobotAdvisorMainLayoutBinding).apply {
                // A new adapter replaces the previous pages on every tab list update.
                val pagerAdapter = TabsPagerAdapter(
                    tabs = tabs,
                    accountInfo = accountInfo,
                    childFragmentManager
                )
                this.viewpager.adapter = pagerAdapter
                magicIndicator.navigator = TradePageExtendNavigator(context).apply {
                    adapter = ViewPagerNavigatorAdapter(viewpager)
                    leftPadding = 12.dpToPx()
                    rightPadding = 12.dpToPx()
                    isFollowTouch = false
                    isReselectWhenLayout = false
                }
                // After 100 ms, this replays selection of the current page to post the starting
                // weight. It also keeps every tab's page alive by setting the offscreen limit to
                // the tab count.
                root.postDelayed({
                    pageListener.onPageSelected(viewpager.currentItem)
                    viewpager.offscreenPageLimit = pagerAdapter.count
                }, 100)
                // The intent may carry a JSON string map whose selectPage value names a tab code;
                // a missing extra, bad JSON or a missing key gives an empty string.
                val selectPage =
                    activity?.intent?.getStringExtra("intent_key_params")?.let {
                        runCatching {
                            gsonFor(true).fromJson<Map<String, String>>(
                                it,
                                object : TypeToken<Map<String, String>>() {
                                }.type
                            )
                        }.getOrNull()?.get("selectPage")
                    } ?: ""
                // If no code matches, indexOfFirst gives -1 and the pager keeps its current page.
                val index = tabs.indexOfFirst { it.code == selectPage }
                if (index > -1) {
                    viewpager.currentItem = index
                }
            }
        }
    }
}
