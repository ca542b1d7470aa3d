/*
 * Drives the company profile screen. A CompanyAboutDetailNetModel is built only when the ticker
 * key carries an id, and this presenter registers itself as that model's listener while it is
 * being constructed. loadData starts the request, onLoadFinish hands either the profile or an
 * empty state to the fragment, and onDestroy removes the listener again.
 */
package com.talvidor.ticker.detail.tab.stock.summary.presenter

import androidx.lifecycle.LifecycleOwner
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.ticker.detail.tab.stock.summary.fragment.CompanyAboutFragment
import com.talvidor.ticker.detail.tab.stock.summary.model.CompanyAboutDetailNetModel

class CompanyAboutDetailPresenter(
    private var tickerArgs: TickerKey? = null
) : BasePresenter<CompanyAboutFragment>(), BaseModel.ModelListener {
    /**
     * This stays null when tickerArgs or its tickerId is null, so both loadData and the unregister
     * in onDestroy quietly do nothing.
     */
    private val netModel: CompanyAboutDetailNetModel? =
        tickerArgs?.tickerId?.let {
            CompanyAboutDetailNetModel(it).apply {
                register(this@CompanyAboutDetailPresenter)
            }
        }

    fun loadData() {
        netModel?.load()
    }

    override fun onLoadFinish(
        model: BaseModel<*>?,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean,
    ) {
        // A responseCode of 1 binds the loaded profile. Any other code shows the empty state.
        // Neither happens while view is null.
        if (responseCode == 1) {
            view?.bindProfile(netModel?.profile)
        } else {
            view?.showEmptyState()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        netModel?.unRegister(this)
    }
}
