/*
 * Lists the news subscriptions from NewsSubscribeListViewModel in a recycler view and reloads them
 * on pull-to-refresh. During construction it observes subscribeList, attaches the adapter and asks
 * the view model to refresh, and each emitted list then replaces the adapter data.
 */
package com.talvidor.newsV2Home.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.observeSafe
import com.talvidor.core.framework.baseui.interfaces.PullRefreshCallback
import com.talvidor.core.framework.baseui.views.life.AppLifecycleLayout
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.dynamicmodule.databinding.ViewSettingNewsSubscribeBinding
import com.talvidor.newsV2Home.adapter.NewsSubscribeListAdapter
import com.talvidor.newsV2Home.model.IndexedAccount
import com.talvidor.newsV2Home.viewModel.NewsSubscribeListViewModel

class NewsSettingSubscribeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppLifecycleLayout(context, attrs, defStyleAttr), PullRefreshCallback {
    /**
     * This is lazy, but it is first read in init when the adapter is attached, so inflation still
     * happens during construction.
     */
    private val viewBinding: ViewSettingNewsSubscribeBinding by lazy {
        ViewSettingNewsSubscribeBinding.inflate(LayoutInflater.from(context), this)
    }

    private val viewModel: NewsSubscribeListViewModel by lazy {
        getViewModel(NewsSubscribeListViewModel::class.java, "") {
            NewsSubscribeListViewModel()
        }
    }

    private val subscribeAdapter by lazy {
        NewsSubscribeListAdapter(viewModel, ArrayList())
    }

    init {
        viewModel.subscribeList.observeSafe(this) { t ->
            // type 1 wraps an account, type 2 is the trailing item without data
            subscribeAdapter.setNewData(t.map {
                IndexedAccount(1, it)
            }.toMutableList().apply {
                add(IndexedAccount(2, null))
            })
        }

        viewBinding.recycleView.adapter = subscribeAdapter
        viewModel.refresh()
    }

    /**
     * Pull-to-refresh takes the same refresh path as construction, and results arrive through the
     * observer in init.
     */
    override fun pullRefresh(value: Any?) {
        viewModel.refresh()
    }
}
