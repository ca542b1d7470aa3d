/*
 * Shows a ticker's key executives and board of directors in two horizontally scrollable tables,
 * under a header with the company logo, name and live price. readArguments stores the TickerKey,
 * and initView uses it to set up adapters, theme icons and mirrored table scrolling, and to
 * register with TickerManager. onLazyLoad asks the presenter to load, and the presenter's result
 * arrives through bindExecutives, which fills both adapters or shows the empty state. All three
 * TickerData callbacks go through updatePriceInfo. Tapping a row in either table opens a detail
 * dialog whose list holds the executives followed by the board members.
 */
package com.talvidor.ticker.detail.tab.stock.summary.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.imageloader.ImageLoader
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.CompanyKeyExecutives
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.ExecutiveInfo
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.views.decoration.ItemDividerDecoration
import com.talvidor.core.framework.baseui.activity.BaseActivity
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment
import com.talvidor.core.framework.baseui.fragment.ViewBindingInflater
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.datamodule.ticker.TickerData
import com.talvidor.datamodule.ticker.TickerDataListener
import com.talvidor.datamodule.ticker.TickerManager
import com.talvidor.datamodule.ticker.TickerQuoteObserver
import com.talvidor.ticker.R
import com.talvidor.ticker.chart.ChangeColorizer
import com.talvidor.ticker.databinding.FragmentCompanyKeyExecutivesBinding
import com.talvidor.ticker.detail.tab.stock.summary.adapter.ExecutivesAdapter
import com.talvidor.ticker.detail.tab.stock.summary.presenter.CompanyKeyExecutivesPresenter
import com.talvidor.ticker.icon.TickerIconLoader

class CompanyKeyExecutivesFragment : BaseViewPagerVisibleFragment<MvpPresenter<*>>(), ViewBindingInflater<ViewBinding>,
    TickerQuoteObserver,
    TickerDataListener {

    /**
     * Board table adapter; its clicks pass isBoard = true, so showExecutiveDialog shifts the
     * position past the executives in the combined list.
     */
    private val boardAdapterProvider by lazy {
        ExecutivesAdapter(requireContext()).apply {
            setOnItemClickListener { _, position -> showExecutiveDialog(position, true) }
        }
    }

    private val executivesAdapterProvider by lazy {
        ExecutivesAdapter(requireContext()).apply {
            setOnItemClickListener { _, position -> showExecutiveDialog(position, false) }
        }
    }

    /**
     * Null if the fragment has no context on first access; lazy keeps that first result, so price
     * coloring is then skipped for the life of the fragment.
     */
    private val colorHelperProvider by lazy { context?.let { ChangeColorizer(it) } }

    /**
     * Assigned only inside inflateBinding, so the inflate path must run before initView,
     * updatePriceInfo or bindExecutives touch it.
     */
    lateinit var viewBinding: FragmentCompanyKeyExecutivesBinding
    private var tickerInfo: TickerKey? = null

    /**
     * Delegates to inflateBinding so the binding field is stored as a side effect of the base
     * class inflating the view.
     */
    override fun inflate(
        inflater: LayoutInflater,
        group: ViewGroup?,
        attachToParent: Boolean
    ): ViewBinding {
        return inflateBinding(inflater, group, attachToParent)
    }

    fun inflateBinding(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentCompanyKeyExecutivesBinding =
        FragmentCompanyKeyExecutivesBinding.inflate(inflater, parent, attachToParent).apply {
            viewBinding = this
        }

    /**
     * The start index points into a list of executives followed by board members. For example,
     * with 5 executives, tapping board row 2 gives startIndex 7, which is that member's slot. A
     * null executives list counts as size 0.
     */
    private fun showExecutiveDialog(i: Int, isBoard: Boolean) {
        TalvidorReportManager.reportPageWithExtra(getPageName(), "click_board", null)
        var startIndex = i
        // Board entries follow the executives in the dialog's list
        if (isBoard) {
            val size = executivesAdapterProvider.getExecutives()?.size.orElse(0)
            startIndex += size
        }
        val dataList: ArrayList<ExecutiveInfo> = arrayListOf()
        val tmpExecutivesList = executivesAdapterProvider.getExecutives()
        tmpExecutivesList?.let {
            dataList.addAll(it)
        }
        val boardList = boardAdapterProvider.getExecutives()
        boardList?.let {
            dataList.addAll(it)
        }
        ExecutiveInfoDetailDialogLauncher
            .newInstance(startIndex, dataList)
            .showByClassName(childFragmentManager)
    }

    /**
     * Each missing level (data, quote, price, change, ratio) skips only its own update and leaves
     * the previous text in place. The price and change text are recolored only when a change ratio
     * and a colorizer are both present.
     */
    private fun updatePriceInfo(data: TickerData?) {
        data?.let { tickData ->
            tickData.quote?.let { quote ->
                quote.price?.let {
                    viewBinding.tickerPrice.text = it
                }
                quote.change?.let {
                    viewBinding.tickerPriceChange.text = NumberUtils.formatChange(it)
                }

                colorHelperProvider?.let { helper ->
                    quote.changeRatio?.let {
                        helper.setAmountText(viewBinding.percentRatio, it)
                        helper.setPercentIcon(viewBinding.percentIcon, it)

                        val colorStates = helper.resolveColorState(it)
                        // Guards against a null or empty color array before reading index 0, which
                        // is applied to all three price texts.
                        if (colorStates?.isNotEmpty() == true) {
                            viewBinding.tickerPrice.setTextColor(colorStates[0])
                            viewBinding.tickerPriceChange.setTextColor(colorStates[0])
                            viewBinding.percentRatio.setTextColor(colorStates[0])
                        }
                    }
                }
            }
        }
    }


    override fun readArguments() {
        super.readArguments()
        // Can yield null. In that case initView registers no observers, no logo loads, and the
        // presenter is built with a null key.
        tickerInfo = ActionCollection.tickerKeyFromBundle(arguments)
    }

    override fun initView() {
        (context as? BaseActivity)?.let { activity ->
            activity.getCustomActionBar()?.let { bar ->
                bar.setTitleRes(R.string.GGXQ_Profile_2105_1015)
            }
        }

        viewBinding.let { binding ->
            binding.ivExecutive.setImageResource(
                when {
                    ThemeUtils.isBlackThemeActive() -> R.drawable.ic_company_executives_black
                    ThemeUtils.isDefaultThemeActive() -> R.drawable.ic_company_executives_dark
                    else -> R.drawable.ic_company_executives_light
                }
            )
            binding.ivBoard.setImageResource(
                when {
                    ThemeUtils.isBlackThemeActive() -> R.drawable.ic_company_board_black
                    ThemeUtils.isDefaultThemeActive() -> R.drawable.ic_company_board_dark
                    else -> R.drawable.ic_company_board_light
                })
            binding.viewBoard.setAdapter(boardAdapterProvider)
            binding.viewExecutives.setAdapter(executivesAdapterProvider)
            // One decoration instance is shared by both recycler views.
            context?.let { ctx ->
                ItemDividerDecoration(ctx).apply {
                    binding.viewBoard.recyclerView.addItemDecoration(this)
                    binding.viewExecutives.recyclerView.addItemDecoration(this)
                }
            }

            // Scrolling either table copies its x offset into the other table's rows and header,
            // so their columns stay aligned. For example, scrolling executives to 120px sets the
            // board rows and board header to 120px.
            binding.viewExecutives.setTableItemScrollViewListener { _, scrollWidth, _, _, _ ->
                boardAdapterProvider.syncScrollX(scrollWidth)
                binding.viewBoard.headerScrolledLayout.scrollX = scrollWidth
            }
            binding.viewBoard.setTableItemScrollViewListener { _, scrollWidth, _, _, _ ->
                executivesAdapterProvider.syncScrollX(scrollWidth)
                binding.viewExecutives.headerScrolledLayout.scrollX = scrollWidth
            }

            loadCompanyLogo()

            // The loading state stays until bindExecutives switches to content or empty.
            showLoading()

            // Both registrations are keyed by the ticker id as a string and deliver into the
            // TickerData callbacks below.
            tickerInfo?.let { t ->
                TickerManager.getInstance().addQuoteObserver(t.tickerId.toString(), this)
                TickerManager.getInstance().addTickerDataListener(t.tickerId.toString(), this)
            }
        }
    }

    /**
     * Loads only when there is a context and both the ticker id and the name are non-blank. The
     * locally built icon is used as both the placeholder and the error image, so a failed URL load
     * still shows a logo.
     */
    private fun loadCompanyLogo() {
        tickerInfo?.let { info ->
            context?.takeIf { info.tickerId.isNullOrBlank().not() && info.name.isNullOrBlank().not() }
                ?.let { ctx ->
                    val defaultDrawable = TickerIconLoader.loadIcon(ctx, info.tickerId, info.name)
                    ImageLoader.withContext(ctx)
                        .loadUrl(TickerIconLoader.getIconUrl(info.tickerId))
                        .placeholderDrawable(defaultDrawable)
                        .errorDrawable(defaultDrawable)
                        .into(viewBinding.tickerCompanyLogo)
                    viewBinding.tickerCompanyLogo.setBorderColor(
                        ThemeUtils.resolveThemeColor(
                            ctx,
                            com.talvidor.resource.R.attr.zx006
                        )
                    )
                }
        }
    }

    override fun getPageName(): String {
        return "Stock_company_keyExecutives_details"
    }

    /**
     * Detaches the data listener once the view is gone, because updatePriceInfo writes into
     * viewBinding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        TickerManager.getInstance().removeTickerDataListener(this)
    }

    /**
     * The nullable cast leaves loadData uncalled when no presenter exists, and in that case the
     * loading state set in initView remains.
     */
    override fun onLazyLoad() {
        super.onLazyLoad()
        viewBinding.tickerCompanyName.text = tickerInfo?.name

        (presenter as CompanyKeyExecutivesPresenter?)?.loadData()
    }

    /**
     * Reads tickerInfo at call time, so the presenter gets null if the arguments have not been
     * read yet.
     */
    protected fun createExecutivesPresenter(): CompanyKeyExecutivesPresenter {
        return CompanyKeyExecutivesPresenter(tickerInfo)
    }

    override fun createPresenter(): MvpPresenter<*> {
        return createExecutivesPresenter()
    }

    override fun onUserVisible() {
        super.onUserVisible()
        markVisible()
    }

    override fun onUserInvisible() {
        super.onUserInvisible()
        markInvisible()
    }

    /**
     * A null result shows the empty state. Otherwise the board section is hidden when its list is
     * empty, while the executives section has no visibility toggle here.
     */
    fun bindExecutives(obj: CompanyKeyExecutives?) {
        obj?.let { ce ->
            showContent()

            val boardDataList = ce.buildBoardShowDataList()
            boardAdapterProvider.setExecutives(boardDataList)
            viewBinding.companyBoardLayout.visibility =
                if (boardDataList.isNotEmpty()) View.VISIBLE else View.GONE

            executivesAdapterProvider.setExecutives(ce.buildExecutivesShowDataList())
        } ?: showEmpty()
    }

    /**
     * Push, first and regular data callbacks share one rendering path, so each of them redraws the
     * full price header.
     */
    override fun onTickerPushDataCallback(tickerData: TickerData?) {
        updatePriceInfo(tickerData)
    }

    override fun onTickerDataFirstCallback(tickerData: TickerData?) {
        updatePriceInfo(tickerData)
    }

    override fun onTickerDataCallback(tickerData: TickerData?) {
        updatePriceInfo(tickerData)
    }
}
