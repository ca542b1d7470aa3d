/*
 * Card view that shows a ticker's linked enterprise account and opens that account's user page
 * when tapped. requestTickerInfo loads data through a view model taken from the nearest store
 * owner. Once the view is attached to a window, it observes that model's live data. Each update
 * stores the latest info, hides the card on null, and otherwise fills in the names, avatar and
 * description. Each bind may also send a throttled read event, and real visibility changes are
 * forwarded to visibleChanged.
 */
package com.talvidor.commonmodule.views.enterprise

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.talvidor.commonmodule.databinding.ViewEnterpriseAccountBinding
import com.talvidor.commonmodule.imageloader.loadImage
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.views.gradient.GradientConstraintLayout
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.isThrottled
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.theme.resource.resolveAttrRes
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.resource.R

class TickerEnterpriseLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : GradientConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this layout as parent.
     */
    val viewBinding: ViewEnterpriseAccountBinding = ViewEnterpriseAccountBinding.inflate(LayoutInflater.from(context), this)

    var sourcePage = ""

    var enterpriseTickerInfo: EnterpriseInfo? = null

    /**
     * Keeps a second observer from being registered when the view is re-attached; setAdd lets
     * callers set or reset it.
     */
    private var attached = false

    fun setAdd(boolean: Boolean) {
        this.attached = boolean
    }

    /**
     * Called with the new state only when setVisibility actually changes the value.
     */
    var visibleChanged: (isVisible: Boolean) -> Unit = {}

    /**
     * Null when no store owner is found; in that case requests and observing do nothing.
     */
    val viewModel by lazy {
        getViewModelStoreOwner()?.getViewModel(CompanyEnterpriseViewModel::class.java, "") { CompanyEnterpriseViewModel() }
    }

    init {
        viewBinding.root.setOnClickListener {
            run {
                // Taps do nothing until info has arrived. After that, a tap reports the click with
                // sourcePage and opens the user page for the account's uuid and nickname.
                enterpriseTickerInfo?.let {
                    context?.run {
                        TalvidorReportManager.reportPageClick(sourcePage, "Eaccounts", null)
                        JumpRouter.jump(this, ActionCollection.getUserPageAction(it.userUuid, it.nickName))
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If no lifecycle owner is found, attached stays false, so a later attach can try again.
        if (!attached) {
            findViewTreeLifecycleOwner()?.let {
                attached = true
                viewModel?.getLiveData()?.observe(it) { model ->
                    enterpriseTickerInfo = model
                    // A failed load posts null, which hides the card.
                    visibility = if (model == null) View.GONE else View.VISIBLE
                    setData(model)
                }
            }
        }
    }

    fun requestTickerInfo(tickerId: String) {
        // Loads only in the global region; elsewhere the card keeps its current state.
        if (BaseApplication.instance.isGlobalRegion()) {
            viewModel?.loadEnterpriseInfo(tickerId)
        }
    }

    /**
     * Null leaves every view unchanged.
     */
    fun setData(enterpriseInfo: EnterpriseInfo?) {
        enterpriseInfo?.let {
            viewBinding.companyAccountName.text = it.enterpriseName
            viewBinding.companyName.text = it.nickName
            // An empty avatar URL keeps the previous image; otherwise the URL is loaded along with
            // the themed person icon resource.
            it.avatarUrl.takeIf { s -> s.isNotEmpty() }?.apply {
                viewBinding.officialAccountsIcon.loadImage(this, R.attr.ic_person_new.resolveAttrRes())
            }
            viewBinding.companyAccountDesc.visibility = if (it.companyNameInfo.isEmpty()) View.GONE else View.VISIBLE
            viewBinding.companyAccountDesc.text = it.companyNameInfo
            // Posted so the check runs after layout, when left and width have values.
            viewBinding.ivOfficialIcon.post {
                updateOfficialIcon(this)
            }
            // Throttled under the key "read_16" plus sourcePage. The page is "Stock_company" only
            // for that source and "Stock" for all others.
            if (!isThrottled(10000, "read_16" + sourcePage)) {
                val map = mutableMapOf<String, Any>(
                    "page" to if ("Stock_company" == sourcePage) "Stock_company" else "Stock",
                    "contentType" to 16,
                    "action" to "read"
                )
                TalvidorReportManager.reportMapEvent(2032, map)
            }
        }
    }

    /**
     * 处理官方icon是否显示
     */
    private fun updateOfficialIcon(tickerEnterpriseLayout: TickerEnterpriseLayout) {
        with(tickerEnterpriseLayout.viewBinding) {
            // Hides both icon and name when the icon starts closer to the row's right edge than
            // its own width plus 8 dp. For example, with a 300 px row, a 40 px icon and 8 dp = 24
            // px, any left above 236 hides them. A zero left or width counts as fitting.
            if (ivOfficialIcon.left > 0 && companyAccountNameLayout.width > 0 && ivOfficialIcon.left > (companyAccountNameLayout.width - ivOfficialIcon.width - 8.dpToPx())) {
                ivOfficialIcon.visibility = View.INVISIBLE
                companyAccountName.visibility = View.INVISIBLE
            } else {
                ivOfficialIcon.visibility = View.VISIBLE
                companyAccountName.visibility = View.VISIBLE
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        // Compared before the super call, because afterwards this.visibility already holds the new
        // value.
        val changed = visibility != this.visibility
        super.setVisibility(visibility)
        if (changed) {
            visibleChanged(this.visibility == View.VISIBLE)
        }
    }
}
