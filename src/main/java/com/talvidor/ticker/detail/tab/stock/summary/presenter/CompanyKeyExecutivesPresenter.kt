/*
 * Presents a company's key executives. A CompanyKeyExecutivesNetModel is created only when the
 * ticker key has an id, and this presenter registers as its listener during construction. loadData
 * requests the list, onLoadFinish passes the executives or an empty state to the fragment, and
 * onDestroy detaches the listener.
 */
package com.talvidor.ticker.detail.tab.stock.summary.presenter

import androidx.lifecycle.LifecycleOwner
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.ticker.detail.tab.stock.summary.fragment.CompanyKeyExecutivesFragment
import com.talvidor.ticker.detail.tab.stock.summary.model.CompanyKeyExecutivesNetModel

class CompanyKeyExecutivesPresenter(
    tickerArgs: TickerKey? = null
) : BasePresenter<CompanyKeyExecutivesFragment>(), BaseModel.ModelListener {

    /**
     * Without a tickerId this is null, which turns loadData and the unregister call in onDestroy
     * into no-ops.
     */
    private val netModel: CompanyKeyExecutivesNetModel? =
        tickerArgs?.tickerId?.let {
            CompanyKeyExecutivesNetModel(it).apply {
                register(this@CompanyKeyExecutivesPresenter)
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
        // Only responseCode 1 binds the executives. Any other code shows the empty state. Nothing
        // is drawn while view is null.
        if (responseCode == 1) {
            view?.bindExecutives(netModel?.executives)
        } else {
            view?.showEmpty()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        netModel?.unRegister(this)
    }
}
