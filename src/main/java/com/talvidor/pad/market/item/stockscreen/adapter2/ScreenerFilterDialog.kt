/*
 * Builds and shows a centered dialog that lists screener rules grouped under titles in a
 * four-column grid, with each rule marked as selected, required and enabled. The rule list is
 * built once, at construction, from the shared screener config and the caller's map of selected
 * rules. The enabled state comes from linked-rule checks and a region/permission check. A tap on a
 * rule in the adapter is passed straight to the caller's clickListener. The dialog itself never
 * changes the selection map.
 */
package com.talvidor.pad.market.item.stockscreen.adapter2

import android.app.Dialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.Rule
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.stockscreener.ScreenerConf
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.model.ListItem
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.marketmodule.screener.stocks.builder.utils.ScreenerCondition
import com.talvidor.marketmodule.screener.stocksv2.StockScreenerConfManager
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.pad.market.R
import com.talvidor.pad.market.item.stockscreen.adapter.FilterAdapter
import com.talvidor.pad.market.item.stockscreen.query.DialogContentViewModel
import com.talvidor.pad.market.item.stockscreen.query.DialogTitleViewModel

/**
 * 筛选弹窗
 *
 */
class ScreenerFilterDialog(
    context: Context,
    mSelectedRule: LinkedHashMap<String?, ScreenerCondition?>,
    isSelectFinance: Boolean,
    clickListener: Function2<String?, Boolean, Unit>
) : Dialog(context, com.talvidor.core.R.style.CommonDialogStyle) {

    private lateinit var contentLayout: LinearLayout

    private lateinit var headLayout: RelativeLayout

    private lateinit var cancelIcon: AppCompatImageView

    private lateinit var mRecyclerView: RecyclerView

    /**
     * Takes a rule id and its new selected flag from FilterAdapter, forwarded unchanged.
     */
    private val clickListener: Function2<String?, Boolean, Unit>

    /**
     * The caller's map, stored by reference rather than copied, keyed by rule id. Caller changes
     * made after loadRules ran are not reflected in the listed items.
     */
    private val selectedRules: LinkedHashMap<String?, ScreenerCondition?>

    /**
     * Used only by the techtag group item built in loadRules.
     */
    private var selectFinance: Boolean

    private var filterAdapter = FilterAdapter(context)

    /**
     * initWindow must run before initContent because requestFeature has to be called before
     * setContentView, otherwise Android throws. bindViews in initContent must finish before
     * loadRules fills the adapter.
     */
    init {
        this.clickListener = clickListener
        this.selectedRules = mSelectedRule
        this.selectFinance = isSelectFinance
        initWindow()
        initContent()
        loadRules()
        DialogHelper.bindKeyListener(this, null)
    }

    fun getClickListener() : Function2<String?, Boolean, Unit>{
        return clickListener
    }

    private fun initWindow() {
        val win: Window? = getWindow()
        win?.requestFeature(Window.FEATURE_NO_TITLE)
        win?.decorView?.setPadding(0, 0, 0, 0)
        val attributes: WindowManager.LayoutParams? = win?.attributes
        // Landscape when the screen is wider than it is tall. Landscape gets large side margins
        // and a fixed height, while portrait wraps its height.
        val isH: Boolean = ScreenUtils.getScreenWidth(getContext()) > ScreenUtils.getScreenHeight(getContext())
        // Example at density 2 on a 2000x1200 px landscape screen: margin 676 px, width
        // 2000-1352=648, height 1200-200=1000. On a 1200 px wide portrait screen: 1200-400=800
        // wide.
        val widthInt: Int = if (isH) 338.dpToPx(context) else 100.dpToPx(context)
        attributes?.width = ScreenUtils.getScreenWidth(getContext()) - (widthInt * 2)
        if (isH) {
            val heightInt: Int = 50.dpToPx(context)
            attributes?.height = ScreenUtils.getScreenHeight(getContext()) - (heightInt * 2)
        } else attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes?.gravity = Gravity.CENTER
        win?.setAttributes(attributes)
    }

    /**
     * Repeats initWindow's sizing for an orientation the caller passes in, instead of comparing
     * the screen's width and height. The caller can then resize after a rotation.
     */
    fun applyLayoutSize(isH: Boolean) {
        val win: Window? = getWindow()
        val attributes: WindowManager.LayoutParams? = win?.attributes //获取对话框当前的参数值
        val widthInt: Int = if (isH) 338.dpToPx(context) else 100.dpToPx(context)
        attributes?.width = ScreenUtils.getScreenWidth(getContext()) - (widthInt * 2) // 宽度
        if (isH) {
            val heightInt: Int = 50.dpToPx(context)
            attributes?.height = ScreenUtils.getScreenHeight(getContext()) - (heightInt * 2)
        } else attributes?.height = WindowManager.LayoutParams.WRAP_CONTENT
        attributes?.gravity = Gravity.CENTER
        win?.setAttributes(attributes)
    }

    private fun initContent() {
        setContentView(R.layout.dialog_screener_filter)
        bindViews()
        setCanceledOnTouchOutside(true)
        cancelIcon.setOnClickListener { v: View -> onCancelClick(v) }
        // Four columns. Titles and other rows span all four, while type-2 cells take one column
        // each, so up to four sit per row.
        val layoutManager = GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            // View type 2 takes one of the four columns, other types fill the row
            override fun getSpanSize(position: Int): Int {
                return if (filterAdapter.getItemViewType(position) == 2) {
                    1
                } else {
                    4
                }
            }
        })
        mRecyclerView.setBackground(
            DrawableUtils.createRoundDrawable(
                ThemeUtils.resolveThemeColor(
                    getContext(),
                    com.talvidor.resource.R.attr.nc104
                ),
                0f,
                0f,
                4f,
                4f
            )
        )
        mRecyclerView.setLayoutManager(layoutManager)
        mRecyclerView.setAdapter(filterAdapter)
        // Selection changes are not written into selectedRules here. The caller owns that map.
        filterAdapter.setSelectListener { id: String, isSelected: Boolean ->
            clickListener.invoke(id, isSelected)
        }
    }

    private fun bindViews() {
        contentLayout = findViewById(R.id.llContentView)
        headLayout = findViewById(R.id.dialogHead)
        cancelIcon = findViewById(R.id.cancelIcon)
        mRecyclerView = findViewById(R.id.mRecyclerView)
    }

    /**
     * Rebuilds the whole item list. If the config has no groups or no i18n, the adapter is given
     * an empty list.
     */
    private fun loadRules() {
        val items: MutableList<ListItem> = ArrayList()
        val conf: ScreenerConf = StockScreenerConfManager.getInstance().getScreenerConf()
        if (conf.groups != null && conf.groups.size > 0 && conf.i18n != null) {
            var techTagItem: ListItem? = null
            for (group in conf.groups) {
                // The techtag group gets no title and no rule rows of its own. It becomes a single
                // item that is held until the "other" group appears later in the same loop. If
                // techtag comes after "other", or "other" is missing, the item is never shown.
                if ("wlas.screener.group.techtag" == group.id) {
                    val item: ListItem = DialogContentViewModel(StockScreenerConfManager.getInstance().translateValue(group.id), group.id, selectFinance)
                    techTagItem = item
                    continue
                }
                items.add(DialogTitleViewModel(StockScreenerConfManager.getInstance().translateValue(group.id)))
                // The held techtag item goes right under the "other" title, before other's own
                // rules, and only when isRegionAllowed is true.
                if ("wlas.screener.group.other" == group.id && techTagItem != null && isRegionAllowed()) {
                    items.add(techTagItem)
                }
                if (group.rules != null && group.rules.size > 0) {
                    for (rule in group.rules) {
                        // Each rule row is selected when its id is a key in selectedRules. It is
                        // enabled only when its link condition holds and the region check passes.
                        items.add(DialogContentViewModel(StockScreenerConfManager.getInstance().translateValue(rule.id), rule.id,
                            selectedRules.containsKey(rule.id), rule.required, isRuleEnabled(rule) && isRegionAllowed()))
                    }
                }
            }
        }
        filterAdapter.setItems(items)
    }

    /**
     * A rule with no linkFrom is always enabled. A linked rule needs its parent rule selected with
     * a non-empty listValue, and a non-empty entry in rule.linkValues for that value.
     */
    private fun isRuleEnabled(rule: Rule): Boolean{
        // 不是有联动的不做处理
        if (TextUtils.isEmpty(rule.linkFrom)) return true

        // 上一级未选择，当前rule不可用
        if (!selectedRules.containsKey(rule.linkFrom)) return false

        val condition: ScreenerCondition? = selectedRules.get(rule.linkFrom)
        // A null condition, an empty parent value, an empty linkValues, or no values for that key
        // all make the rule disabled.
        return !((condition == null || CollectionUtils.isEmpty(condition.listValue) || CollectionUtils.isEmpty(rule.linkValues)
                || CollectionUtils.isEmpty(rule.linkValues[condition.listValue])))
    }

    // Without HK Lv1 permission, choosing region securities.region.name.2 disables the rules
    private fun isRegionAllowed(): Boolean{
        // With the permission, every region is allowed.
        if (hasHkPermission()) return true
        // A missing region rule, or any other region value, keeps the rules enabled.
        val regionCondition: ScreenerCondition? = selectedRules["wlas.screener.rule.region"]
        return regionCondition == null || "securities.region.name.2" != regionCondition.listValue
    }

    private fun hasHkPermission(): Boolean {
        val subService: ISubscriptionService? = ServiceRegistry.getInstance().getService(ISubscriptionService::class.java)
        // A missing subscription service counts as no permission.
        return subService != null && subService.hasHKLv1Permission()
    }

    private fun onCancelClick(v: View){
        dismiss()
    }

}
