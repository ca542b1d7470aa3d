/*
 * Hosts the saved-news screen as a titled list with load-more and no pull-to-refresh. The first
 * page is requested when the view is created and replaces the adapter contents. Each load-more
 * appends the next page. Both paths keep load-more enabled only while the view model reports more
 * data.
 */
package com.talvidor.ticker.news.saved

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.utils.ToastHelper
import com.talvidor.ticker.R
import com.talvidor.ticker.databinding.FragmentNewsSavedBinding
import com.talvidor.ticker.news.viewmodel.NewsSavedViewModel

class NewsSavedListFragment : AppBaseFragment<FragmentNewsSavedBinding, NewsSavedViewModel>(), OnLoadmoreListener {
    private val adapter = NewsSavedAdapter()
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        appActionBar.appTitleTv.setText(R.string.APP_Function_Save_0001)

        binding.refreshView.apply {
            setOnLoadmoreListener(this@NewsSavedListFragment)
            // With pull-to-refresh off, page one loads only through isParentBackStacked.
            setEnableRefresh(false)
            setEnableLoadmore(true)
        }

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@NewsSavedListFragment.adapter
        }

        isParentBackStacked()
    }

    private fun isParentBackStacked() {
        // Stops any load-more footer before page one is requested again, as on a retry.
        binding.refreshView.finishLoadmore()
        viewModel.refresh(
            success = { list, hasMore ->
                if (list.isNotEmpty()) {
                    showContent()
                    // setList replaces the items, so a retry does not duplicate rows.
                    adapter.setList(list)
                } else {
                    showEmpty()
                }
                binding.refreshView.setEnableLoadmore(hasMore)
            },
            fail = {
                it?.apply {
                    // The error view's retry calls this method again, restarting from page one.
                    showError(this) { isParentBackStacked() }
                }
            }
        )
    }

    override fun onLoadmore(refreshLayout: RefreshLayout?) {
        viewModel.loadMore(success = { list, hasMore ->
            binding.refreshView.finishLoadmore()
            adapter.addData(list)
            binding.refreshView.setEnableLoadmore(hasMore)
        },
            fail = {
                binding.refreshView.finishLoadmore()
                ToastHelper.showToast(it)
            })
    }

    override fun isTitleBarVisible(): Boolean {
        return true
    }
}
