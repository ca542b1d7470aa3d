/*
 * Shows one screening rule as a card and turns taps into rule actions. setData stores the item and
 * styles the card by its selected and selectable flags, and onClick then acts on that stored item.
 * A tap on the card looks the rule up by id, finds the hosting Fragment by walking up the parent
 * views, reports a click event and asks the builder view model to open the rule dialog. A tap on
 * the delete icon deselects the rule and refreshes the result count.
 */
package com.talvidor.marketmodule.screener.common.builder.item

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.interfaces.ActionListener
import com.talvidor.core.framework.baseui.interfaces.ItemView
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ViewUtils
import com.talvidor.marketmodule.databinding.ViewScreenerBuilderItemLayoutBinding
import com.talvidor.marketmodule.screener.common.showRuleDialog
import com.talvidor.marketmodule.screener.common.builder.OptionScreenerBuilderViewModel
import com.talvidor.marketmodule.screener.option.OptionScreenerConfManager
import com.talvidor.marketmodule.screener.stocks.builder.item.SelectedScreenerItem
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.resource.R

/**
 * 选股规则ViewLayout
 *           布局.
 */
class ScreenerBuilderItemLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), View.OnClickListener, ItemView<SelectedScreenerItem?> {
    var screenerType: Int = 0
    private val mViewBind by lazy {
        ViewScreenerBuilderItemLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * This is the last item passed to setData, and onClick acts on it, so clicks before the first
     * bind do nothing.
     */
    var mScreenerTypeModel: SelectedScreenerItem? = null

    /**
     * The manager is chosen on first access, so screenerType at that moment decides it and later
     * changes are ignored. With the init value 2, the option manager is used, cast to the stock
     * manager type.
     */
    private val screenerConfManager by lazy {
        // 2: option screener
        if (screenerType == 2) {
            OptionScreenerConfManager.getInstance() as StockScreenerConfManager
        } else {
            StockScreenerConfManager.getInstance()
        }
    }

    /**
     * The view model is looked up once from the view's ViewModelStoreOwner. Lazy keeps a null
     * result, so without an owner the dialog and delete paths stay no-ops for this view's
     * lifetime.
     */
    val mBuilderViewModel: OptionScreenerBuilderViewModel? by lazy {
        this.getViewModelStoreOwner()?.getViewModel(OptionScreenerBuilderViewModel::class.java)
    }

    init {
        screenerType = 2
        mViewBind.iconDelete.setOnClickNotDoubleListener(this)
        // Called with 10dp to widen the delete icon's touch area beyond its drawn size.
        ViewUtils.expandTouchArea(mViewBind.iconDelete, 10.dpToPx())
        mViewBind.contentLayout.setOnClickNotDoubleListener(this)
    }

    override fun setData(item: SelectedScreenerItem?) {
        mScreenerTypeModel = item
        item?.let {
            mViewBind.tvScreenerOptionDesc.setMaxTextSizeInUnit(0, 15.dpToFloat())
            mViewBind.tvScreenerOptionDesc.setMinTextSize(8.dpToFloat())
            // Selected rules are always enabled and get a filled card with up to two name lines.
            // The delete icon shows only for rules not marked required.
            if (it.mIsSelected) {
                mViewBind.contentLayout.background =
                    DrawableUtils.createRoundDrawable(R.attr.c609.resolveColor(), 12f)
                mViewBind.tvScreenerTypeName.setTextColor(R.attr.nc306.resolveColor())
                mViewBind.tvScreenerTypeName.setMaxLines(2)
                mViewBind.tvScreenerOptionDesc.setTextColor(R.attr.nc306.resolveColor())
                isEnabled = true
                mViewBind.iconDelete.visibility = if (it.required) View.GONE else View.VISIBLE
            } else {
                // Unselected rules are enabled only when selectable and never show the delete
                // icon. Name and description switch to a different text color when the rule is not
                // selectable.
                isEnabled = it.mIsSelectable
                mViewBind.iconDelete.visibility = View.GONE
                mViewBind.tvScreenerTypeName.setMaxLines(3)
                // Card color depends on the legacy-region flag only in light themes; in dark
                // themes both branches use the same attribute. A null application instance counts
                // as false.
                if (BaseApplication.instance?.isCnLegacy().orElse(false)) {
                    mViewBind.contentLayout.background =
                        DrawableUtils.createRoundDrawable(
                            (if (ThemeUtils.isLightFamilyThemeActive()) R.attr.zx008 else R.attr.zx015).resolveColor(),
                            floatArrayOf(12f)
                        )
                } else {
                    mViewBind.contentLayout.background =
                        DrawableUtils.createRoundDrawable(
                            (if (ThemeUtils.isLightFamilyThemeActive()) R.attr.zx009 else R.attr.zx015).resolveColor(),
                            floatArrayOf(12f)
                        )
                }
                mViewBind.tvScreenerTypeName.setTextColor(
                    (if (it.mIsSelectable) R.attr.nc301 else R.attr.nc312).resolveColor()
                )
                mViewBind.tvScreenerOptionDesc.setTextColor(
                    (if (it.mIsSelectable) R.attr.nc301 else R.attr.nc312).resolveColor()
                )
            }

            mViewBind.tvScreenerTypeName.setText(it.mScreenerName)
            mViewBind.tvScreenerOptionDesc.setText(it.mSelectedScreenerOptionDesc.orElse(""))
            // The description shows only for a selected rule with a non-empty description. For
            // example, an unselected rule whose description is set still hides it.
            mViewBind.tvScreenerOptionDesc.visibility =
                if (!it.mIsSelected || it.mSelectedScreenerOptionDesc.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }

    override fun setActionListener(listener: ActionListener?) {
    }

    override fun setStyle(resId: Int) {
    }

    override fun onClick(v: View?) {
        if (v === mViewBind.contentLayout) {
            mScreenerTypeModel?.let {
                // Non-selectable rules ignore card taps, and an id unknown to the config manager
                // ends the handler before any lookup of the host.
                if (!it.mIsSelectable) return
                val rule: Rule = screenerConfManager.findRuleById(it.mId) ?: return@onClick
                var fragment: Fragment? = null
                var curView: View? = this
                // walk up the view tree to find the hosting fragment
                while (curView != null) {
                    val fragmentObj =
                        curView.getTag(com.google.android.gms.auth.api.R.id.fragment_container_view_tag)
                    // Only a Fragment stored in a view's fragment tag counts, and the first one
                    // found, nearest to this view, becomes the host. If none is found up to the
                    // root, the tap is dropped.
                    if (fragmentObj != null && fragmentObj is Fragment) {
                        fragment = fragmentObj
                        break
                    }
                    val parent = curView.parent
                    curView = if (parent is View) parent as View else null
                }
                if (fragment == null) return@onClick
                // The dialog is shown through the host's child fragment manager, so it belongs to
                // that fragment.
                fragment.childFragmentManager?.let { fragmentManager ->
                    if (screenerType == 2) {
                        TalvidorReportManager.reportPageWithExtra(
                            "Markets_option_screeners_strategy",
                            "click",
                            ReportParams.from("edittype", rule.id)
                        )
                    } else {
                        TalvidorReportManager.reportPageWithExtra(
                            "Markets_stock_screeners_strategy",
                            "click",
                            ReportParams.from("edittype", rule.id)
                        )
                    }
                    mBuilderViewModel?.let { viewModel ->
                        viewModel.showRuleDialog(
                            context,
                            fragmentManager,
                            screenerType,
                            rule,
                            it
                        )
                    }
                }

            }
        } else if (v === mViewBind.iconDelete) {
            mScreenerTypeModel?.let {
                // An unknown id returns early. Otherwise the rule is deselected first, then a new
                // result count is requested so that it reflects the removal.
                val rule: Rule = screenerConfManager.findRuleById(it.mId) ?: return
                mBuilderViewModel?.deselectRule(rule, it, true)
                mBuilderViewModel?.updateResultCount()
            }
        }
    }
}
