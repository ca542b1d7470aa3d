/*
 * A card that shows a financial brief and, when tapped, opens a web report page for the current
 * ticker. It takes the ticker key from a shared ReportTab800FragmentViewModel, and the text,
 * visibility and fiscal parameters from a FinancialBriefViewModel. Both are fetched from the
 * enclosing ViewModelStoreOwner. On attach it subscribes once to visibilityLiveData, and each
 * emission copies visible, title and summary into the view and an optional outside divider.
 * Replacing the view model resets the flag, so the next attach subscribes again.
 */
package com.talvidor.ticker.detail.tab.stock.reportv8.view

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.observeSafeOrNull
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.webview.url.UrlHelper
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.ViewFinancialBriefBinding
import com.talvidor.ticker.detail.tab.stock.reportv8.viewmodel.ReportTab800FragmentViewModel

class FinancialBriefView : ConstraintLayout {
    /**
     * Declared before init, so the inflated children already exist when init styles them and sets
     * the click listener.
     */
    val binding: ViewFinancialBriefBinding =
        ViewFinancialBriefBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Cache behind financialBriefViewModel; stays null until a read resolves it or the setter
     * assigns it.
     */
    private var viewModel: FinancialBriefViewModel? = null
    private val reportPath = "financial/report/"

    /**
     * Resolved on the first click; Kotlin lazy caches the result even when it is null, so a
     * missing owner at that moment is never retried.
     */
    val reportTab800FragmentViewModel: ReportTab800FragmentViewModel? by lazy {
        getViewModelStoreOwner()?.getViewModel(ReportTab800FragmentViewModel::class.java)
    }

    init {
        binding.financialBriefTitle.isBold = true
        binding.bgImage.setBackgroundResource(
            choose(
                { com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_light },
                { com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_dark },
                { com.talvidor.resource.R.drawable.bg_hk_open_us_trade_guide_dark }
            )
        )
        binding.financialBriefIcon.setImageResource(
            choose(
                { R.drawable.icon_finance_brief_light },
                { R.drawable.icon_finance_brief_dark },
                { R.drawable.icon_finance_brief_dark }
            )
        )
        // Opens the report page of the current ticker; does nothing while the ticker is unknown
        setOnClickListener {
            // Both codes are lowercased, e.g. exchange "US" and symbol "ABC" give the path
            // "financial/report/us-abc".
            val exchange = (reportTab800FragmentViewModel?.getTickerKey()?.disExchangeCode)?.lowercase() ?: return@setOnClickListener
            val ticker = (reportTab800FragmentViewModel?.getTickerKey()?.disSymbol)?.lowercase() ?: return@setOnClickListener
            val builder = WebUrlBuilder(UrlHelper.resolveUrl(reportPath + exchange + "-" + ticker))
            builder.withHideNav(false)
                .withShowCenterLoading(true)
                .withSupportTheme(true)
                .withShootShare(true)
                .withLightStatusBar()
                .addParam("fiscalYear", financialBriefViewModel?.fiscalYear ?: "")
                .addParam("fiscalPeriod", financialBriefViewModel?.fiscalPeriod ?: "")
                .build()
            JumpRouter.jump(it, context, ActionCollection.appendQuery(builder.build(), ""))
        }
    }

    /**
     * Set only after a lifecycle owner and a view model are both found, so an attach that bails
     * out early is retried on the next attach.
     */
    var initViewModelFlag = false

    var financialBriefViewModel: FinancialBriefViewModel?
        get() {
            if (viewModel == null) {
                viewModel = getViewModelStoreOwner()?.getViewModel(FinancialBriefViewModel::class.java)
            }
            return viewModel
        }
        set(value) {
            this.viewModel = value
            // Lets the next onAttachedToWindow subscribe to the newly assigned model.
            initViewModelFlag = false
        }

    /**
     * Optional divider outside this view, assigned by the caller and shown or hidden together with
     * the card.
     */
    var outDivider:View? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (initViewModelFlag) return
        val me = findLifecycleOwner(this) ?: return
        val viewModel = this.financialBriefViewModel ?: return
        initViewModelFlag = true
        // The callback ignores the emitted value and reads visible, title and summary from the
        // view model, so those fields must be set before the LiveData is posted.
        viewModel.visibilityLiveData.observeSafeOrNull(me, false) {
            visibility = if (viewModel.visible) {
                View.VISIBLE
            } else {
                View.GONE
            }
            outDivider?.visibility = if(viewModel.visible) View.VISIBLE else View.GONE
            binding.financialBriefTitle.setText(viewModel.title)
            binding.financialBriefSummary.setText(viewModel.summary)
        }
    }

}
