/*
 * Base fragment for market detail lists that copies its argument fields into a
 * BaseMarketDetailListViewModel and keeps a collect icon in the action bar in step with the
 * model's collected state. On view creation the launcher binds the fragment, applyArguments pushes
 * its fields to the model, isParentBackStacked adds the icon, and initViews observes collectedData
 * and tabsData. Subclasses can override registerBackStackListener, which runs each time tabsData
 * emits.
 */
package com.talvidor.marketmodule.list.view.base.viewmodel

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewbinding.ViewBinding
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.R

open class BaseMarketDetailListFragment<VB : ViewBinding, VM : AppViewModel<*>> : AppBaseFragment<VB, VM>() {

    var regionCode: String? = null
    var sourceTag: String? = null
    var keyword: String? = null
    var categoryCode: String? = null
    var subCategoryCode: String? = null

    private var collectIcon: AppCompatImageView? = null

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        // Runs before applyArguments, which reads regionCode, keyword, categoryCode and
        // subCategoryCode from this fragment.
        BaseMarketDetailListFragmentLauncher.bind(this)
        applyArguments()
        isParentBackStacked()
        initViews()
    }

    protected open fun applyArguments() {
        (viewModel as? BaseMarketDetailListViewModel)?.apply {
            // The fragment's fields land under different names: regionCode is parsed into
            // regionId, categoryCode becomes the model's regionCode and subCategoryCode becomes
            // its sourceTag.
            regionId = NumberUtils.parseInt(this@BaseMarketDetailListFragment.regionCode)
            regionCode = categoryCode
            sourceTag = subCategoryCode
            this@apply.keyword = this@BaseMarketDetailListFragment.keyword
            // A null or blank keyword is replaced with a localized string resource.
            if (this@apply.keyword.isNullOrBlank()) {
                this@apply.keyword = R.string.SC_Rank_411_1002.getFormattedString()
            }
            collectedData.value = isCollectedInTabs()
        }
    }

    protected open fun isParentBackStacked() {
        addCollectIcon()
    }

    override fun initViews() {
        super.initViews()
        (viewModel as? BaseMarketDetailListViewModel)?.apply {
            // Observation runs inside runCatching, so a failure here is dropped silently and the
            // icon stops tracking changes.
            runCatching {
                collectedData.observe(viewLifecycleOwner) {
                    addCollectIcon()
                }
                tabsData.observe(viewLifecycleOwner) {
                    registerBackStackListener()
                }
            }
        }
    }

    protected open fun registerBackStackListener() {
        // nothing
    }

    protected open fun addCollectIcon() {
        val ctx = context ?: return
        val viewModel = viewModel as? BaseMarketDetailListViewModel ?: return
        // The icon is built and added to the action bar only once; later calls only swap its image
        // to match the collected state.
        if (collectIcon == null) {
            collectIcon = AppCompatImageView(ctx).apply {
                layoutParams = RelativeLayout.LayoutParams(
                    dpToPx(24),
                    RelativeLayout.LayoutParams.MATCH_PARENT
                ).apply {
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    marginEnd = ThemeUtils.resolveThemeDimenPixelSize(ctx, com.talvidor.resource.R.attr.page_margin)
                }
                setOnClickNotDoubleListener {
                    (this@BaseMarketDetailListFragment.viewModel as? BaseMarketDetailListViewModel)?.apply {
                        showCollectDialog(isCollectedInTabs(), childFragmentManager)
                    }
                }
            }
            appActionBar.addView(collectIcon)
        }
        collectIcon?.setImageResource(viewModel.getCollectIconRes())
    }
}
