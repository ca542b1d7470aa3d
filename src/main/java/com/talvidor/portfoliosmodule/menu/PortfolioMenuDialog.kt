/*
 * Slides a portfolio menu in from the left edge, lists the user's portfolios and any named
 * collected rule entries, and passes taps on items and on the two manager rows to a
 * MenuActionListener. Callers should set the listener and the selected portfolio before the view
 * is created, because the listener reaches the adapter only in onViewCreated; a selection set
 * later is pushed straight to the adapter once the fragment is added. Closing normally runs a
 * slide-out animation first, and the dismissing flag stops a second close from starting the
 * animation again.
 */
package com.talvidor.portfoliosmodule.menu

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.talvidor.commonmodule.views.mask.MaskItem2
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppDialogFragment
import com.talvidor.core.framework.service.services.portfolio.PortfolioService
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.ui.animation.setAnimationCallbacks
import com.talvidor.core.ktx.ui.view.getScreenLocation
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.portfoliosmodule.R
import com.talvidor.portfoliosmodule.databinding.PortfolioMenuPopupLayoutBinding
import com.talvidor.portfoliosmodule.list.guide.PortfolioGuideStep
import com.talvidor.portfoliosmodule.list.guide.PortfolioStepNormalDialogLauncher
import com.talvidor.portfoliosmodule.list.guide.showGuide
import com.talvidor.portfoliosmodule.list.presenter.manager.PortfolioCollectManager
import com.talvidor.portfoliosmodule.menu.item.GroupItem
import com.talvidor.portfoliosmodule.menu.item.MenuListItem
import com.talvidor.portfoliosmodule.menu.item.PortfolioItem
import com.talvidor.portfoliosmodule.menu.item.RuleItem
import com.talvidor.portfoliosmodule.menu.item.SpaceItem

class PortfolioMenuDialog : AppDialogFragment<PortfolioMenuPopupLayoutBinding>() {

    private var selectedPortfolio: PortfolioInfo? = null

    private val adapter by lazy { PortfolioMenuAdapter(requireContext()) }

    private var callback: MenuActionListener? = null

    /**
     * Set before the real dismiss runs, so repeated dismiss calls, or a close through the root's
     * closeBack, do not start another slide-out.
     */
    private var dismissing = false

    override fun getDialogBackgroundColor(): Int {
        return Color.TRANSPARENT
    }

    /**
     * Stores the selection even before attachment so onViewCreated can apply it; once added, the
     * adapter is updated at once, with -1 passed when there is no id.
     */
    fun setSelectedPortfolio(portfolio: PortfolioInfo?) {
        selectedPortfolio = portfolio
        if (!isAdded || context == null) return
        adapter.setSelectedId(portfolio?.id.orElse(-1))
    }

    fun setCallback(listener: MenuActionListener?) {
        callback = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The selected id is applied only inside this block, so with no callback set the adapter
        // receives neither the listener nor the selection.
        callback?.let {
            adapter.setListener(it)
            adapter.setSelectedId(selectedPortfolio?.id.orElse(-1))
        }
        binding?.let {
            // closeBack skips the slide-out by calling the parent dismiss directly, and marks
            // dismissing so the overridden dismiss will not animate afterwards.
            it.root.closeBack = {
                dismissing = true
                super.dismissAllowingStateLoss()
            }
            it.bgView.setOnClickListener { dismiss() }

            it.shadowView.setColorAlpha(
                choose(
                    { 0.02f },
                    { 0.1f }
                )
            )

            // Without an item animator, replaceItems and selection updates redraw rows in place
            // with no change animation.
            it.recyclerView.itemAnimator = null
            it.recyclerView.adapter = adapter

            val screenWidth =
                BaseApplication.instance.resources.displayMetrics.widthPixels.toFloat()
            // The content starts one full screen width to the left and moves to 0 over 300 ms; the
            // guide opens only after this slide ends, so its mask is measured at the final
            // position.
            it.llContentLayout.translationX = -screenWidth
            val animator = it.llContentLayout.animate().translationX(0f).setDuration(300)
            animator.setAnimationCallbacks(end = {
                showManagerGuide()
            })
                .start()
        }
        buildMenuItems()
    }

    private fun showManagerGuide() {
        // The mask is the view's screen bounds inset by 24 dp on each side and 8 dp top and
        // bottom, with 6 dp corners; for a view at x 0 that is 1080 px wide at density 2, the mask
        // runs from left 48 to right 1032. Closing the guide dismisses the menu without the
        // slide-out.
        binding?.llManagerList.showGuide(
            PortfolioGuideStep.Setting,
            createLauncher = {
                PortfolioStepNormalDialogLauncher.newInstance(false, it, PortfolioGuideStep.Setting)
            },
            dismiss = {
                super.dismissAllowingStateLoss()
            },
            getMaskItem = {
                val loc = it.getScreenLocation()
                MaskItem2(it.id,
                    left = 24.dpToFloat() + loc.x,
                    top = 8.dpToFloat() + loc.y,
                    right = loc.x + it.measuredWidth - 24.dpToFloat(),
                    bottom = loc.y + it.measuredHeight - 8.dpToFloat(),
                    radius = 6.dpToFloat()
                )
            }
        )
    }

    override fun initView() {
        super.initView()
        binding?.let {
            it.llManagerWatchlist.setOnClickListener {
                onWatchlistClick()
            }
            it.llManagerList.setOnClickListener { onAddToListClick() }
        }
    }

    private fun onWatchlistClick() {
        callback?.onAddClicked()
    }

    private fun onAddToListClick() {
        // The report goes out under this dialog's page name before the edit action is forwarded.
        TalvidorReportManager.reportPageWithExtra(getReportPageName(), "add_to_list", null)
        callback?.onEditClicked()
    }

    override fun configureWindow(dialog: Dialog) {
        super.configureWindow(dialog)
        dialog.window?.apply {
            // The window fills the screen behind a transparent status bar with no dim, so bgView
            // inside the layout serves as the backdrop.
            decorView.systemUiVisibility =
                (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            statusBarColor = Color.TRANSPARENT
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            setDimAmount(0f)
            setBackgroundDrawable(ColorDrawable(getDialogBackgroundColor()))
        }
    }

    override fun isBackCancelable(): Boolean {
        dismiss()
        return false
    }

    /**
     * The content slides left by its own measured width over 300 ms, and the parent dismiss runs
     * only when that animation ends.
     */
    override fun dismissAllowingStateLoss() {
        if (!dismissing) {
            dismissing = true
            binding?.llContentLayout?.let { contentView ->
                val animator = contentView.animate()
                    .translationX(-contentView.measuredWidth.toFloat())
                animator.setAnimationCallbacks(end = {
                    super.dismissAllowingStateLoss()
                }).setDuration(300).start()
            }
        }
    }

    override fun getReportPageName(): String = "Watchlist_manage"

    override fun isStatisticsEnabled(): Boolean = true

    /**
     * The order is the portfolio header, then portfolios with their index, then a 16 dp spacer, a
     * second header and the rule items when collected entries exist, and always a 48 dp bottom
     * spacer; three portfolios and no entries give five items.
     */
    private fun buildMenuItems() {
        val menuItems = arrayListOf<MenuListItem>()
        // 组合
        menuItems.add(GroupItem(R.string.ZX_SY_ZXLB_111_1043))
        val portfolioList = getPortfolioList()
        menuItems.addAll(portfolioList.mapIndexed { index, portfolio ->
            PortfolioItem(index, portfolio)
        })
        val collectList = PortfolioCollectManager.getInstance().getCollectList().orEmpty()
        // Null and unnamed entries are removed before the emptiness check, so a list holding only
        // unnamed entries adds no section.
        collectList.removeAll { it == null || it.name.isEmpty() }
        if (collectList.isNotEmpty()) {
            menuItems.add(
                SpaceItem(
                    resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd16)
                )
            )
            menuItems.add(GroupItem(R.string.ZX_SY_ZXLB_111_1044))
            menuItems.addAll(collectList.map { item ->
                RuleItem(item)
            })
        }
        menuItems.add(SpaceItem(resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd48)))
        adapter.replaceItems(menuItems)
    }

    private fun getPortfolioList(): List<PortfolioInfo> {
        val portfolioList = getService(PortfolioService::class.java)?.portfolios.orEmpty()
        // An invisible portfolio is dropped only when it is a trade-holding or a region portfolio;
        // invisible portfolios of any other kind stay in the menu.
        portfolioList.removeAll {
            (!it.isVisible && it.isTradeHoldingPortfolio) || (!it.isVisible && it.isRegion)
        }
        return portfolioList
    }
}
