/*
 * Lists the sectors related to one ticker in a two-column grid and opens a sector detail screen
 * when one is tapped. The ticker key is read from the arguments and given to a
 * CompanyIndustryListPresenter, whose model fetches the sectors. The presenter then calls
 * showSectors with the result or shows the error state. Both initView and onReload start a load,
 * and tickerArgs has to be read before the presenter is built, or the presenter gets no key and
 * never loads.
 */
package com.talvidor.ticker.detail.tab.stock.summary.fragment

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.SectorInfo
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService
import com.talvidor.commonmodule.views.decoration.SpaceItemDecoration
import com.talvidor.core.framework.baseui.activity.BaseActivity
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.core.framework.service.ServiceRegistry
import com.talvidor.ticker.R
import com.talvidor.ticker.detail.tab.stock.summary.adapter.SectorAdapter
import com.talvidor.ticker.detail.tab.stock.summary.activity.SummarySectorDetailActivity

class CompanyIndustryListFragment : BaseViewPagerVisibleFragment<MvpPresenter<*>>(), SectorAdapter.SectorClickListener {

    private var tickerArgs: TickerKey? = null
    private var sectorAdapter: SectorAdapter? = null
    private lateinit var relatedSectorRecyclerView: RecyclerView

    /**
     * An empty list given to the adapter's constructor; fetched data reaches the adapter later
     * through setSectors.
     */
    private val sectors: List<SectorInfo> by lazy { ArrayList<SectorInfo>() }
    private val subscriptionService: ISubscriptionService? by lazy {
        // The as? cast yields null when the registry returns something else, and onSectorClick
        // then passes false as the permission flag.
        ServiceRegistry.getInstance().getService(ISubscriptionService::class.java) as? ISubscriptionService
    }

    override fun createPresenter(): MvpPresenter<*> {
        return buildPresenter()
    }

    override fun readArguments() {
        super.readArguments()
        tickerArgs = ActionCollection.tickerKeyFromBundle(arguments)
    }

    override fun getLayoutId(): Int = R.layout.fragment_company_industry_list

    override fun initView() {
        val context = context
        // Sets the title only when the hosting context is a BaseActivity.
        if (context is BaseActivity) {
            context.setTitle(R.string.GGXQ_Profile_2105_1014)
        }

        relatedSectorRecyclerView = findViewById(R.id.recycler_view)
        relatedSectorRecyclerView.layoutManager = GridLayoutManager(context, 2)
        relatedSectorRecyclerView.addItemDecoration(
            SpaceItemDecoration(
                2,
                resources.getDimensionPixelSize(com.talvidor.resource.R.dimen.dd09),
                false
            )
        )

        (presenter as CompanyIndustryListPresenter?)?.loadSectors()
    }

    /**
     * Reads tickerArgs at call time, so a null key here leaves the presenter without a model.
     */
    protected fun buildPresenter(): CompanyIndustryListPresenter {
        return CompanyIndustryListPresenter(tickerArgs)
    }

    fun showSectors(sectors: List<SectorInfo>?) {
        // Null and empty results both switch to the empty state and leave the adapter untouched.
        if (sectors.isNullOrEmpty()) {
            showEmpty()
            return
        }

        showContent()

        // The adapter is created and attached once, on the first non-empty result; later results
        // only update it.
        if (sectorAdapter == null) {
            sectorAdapter = SectorAdapter(activity, this.sectors)
            sectorAdapter?.setOnSectorClickListener(this)
            relatedSectorRecyclerView.adapter = sectorAdapter
        }
        sectorAdapter?.setSectors(sectors)
        sectorAdapter?.notifyDataSetChanged()
    }

    override fun onSectorClick(sector: SectorInfo) {
        SummarySectorDetailActivity.start(
            activity, sector,
            subscriptionService?.hasHKLv1Permission() ?: false
        )
    }

    override fun onReload() {
        super.onReload()
        (presenter as CompanyIndustryListPresenter?)?.loadSectors()
    }
}
