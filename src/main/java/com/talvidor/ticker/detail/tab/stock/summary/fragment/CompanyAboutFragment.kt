/*
 * Shows a company's name, establish date and profile text, loaded by CompanyAboutDetailPresenter.
 * readArguments stores the ticker key from the fragment arguments, and createPresenter hands
 * whatever is stored at that moment to the presenter, so the arguments must be read first.
 * initView binds the three text views and then starts the load. The presenter answers through
 * bindProfile, and a reload repeats the same load.
 */
package com.talvidor.ticker.detail.tab.stock.summary.fragment

import android.view.View
import android.widget.TextView
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.tabsv2.CompanyProfileHome
import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment
import com.talvidor.core.framework.baseui.presenter.MvpPresenter
import com.talvidor.ticker.R
import com.talvidor.ticker.detail.tab.stock.summary.presenter.CompanyAboutDetailPresenter

/**
 * The company's full profile: name, establish date and the profile text, opened from the summary
 * tab's company row.
 */
class CompanyAboutFragment : BaseViewPagerVisibleFragment<MvpPresenter<*>>() {

    private var tickerArgs: TickerKey? = null
    private lateinit var companyNameView: TextView
    private lateinit var establishDateView: TextView
    private lateinit var profileView: TextView

    override fun createPresenter(): MvpPresenter<*> {
        return CompanyAboutDetailPresenter(tickerArgs)
    }

    override fun readArguments() {
        super.readArguments()
        // Held here so createPresenter can pass it on; it stays null when the arguments hold no
        // ticker key.
        tickerArgs = ActionCollection.tickerKeyFromBundle(arguments)
    }

    override fun getLayoutId(): Int = R.layout.fragment_company_about_detail

    /**
     * The views are bound before loadData runs, since bindProfile writes to these lateinit fields.
     */
    override fun initView() {
        companyNameView = findViewById(R.id.company_name)
        establishDateView = findViewById(R.id.company_establish_date)
        profileView = findViewById(R.id.company_profile_value)
        (presenter as CompanyAboutDetailPresenter?)?.loadData()
    }

    /**
     * A missing about section shows the empty state.
     */
    fun bindProfile(profile: CompanyProfileHome?) {
        // A null profile or a profile with no about section shows the empty state, and nothing is
        // written to the views.
        val about = profile?.about
        if (about == null) {
            showEmptyState()
            return
        }
        // The content state is shown before the fields are filled, so an earlier empty state is
        // left behind.
        showContent()
        // A missing name or profile text shows as empty text.
        companyNameView.text = about.companyName.orEmpty()
        val establishDate = about.establishDate
        // The date row is hidden when the date is null or empty, and shown again when a later
        // profile has one.
        establishDateView.visibility = if (establishDate.isNullOrEmpty()) View.GONE else View.VISIBLE
        establishDateView.text = establishDate.orEmpty()
        profileView.text = about.profile.orEmpty()
    }

    fun showEmptyState() {
        // Lets the presenter put up the base fragment's empty state.
        showEmpty()
    }

    /**
     * The reload runs the same presenter load as the first show.
     */
    override fun onReload() {
        super.onReload()
        (presenter as CompanyAboutDetailPresenter?)?.loadData()
    }
}
