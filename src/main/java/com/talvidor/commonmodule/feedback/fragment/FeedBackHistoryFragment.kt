/*
 * Shows the user's feedback history in a pull-to-refresh list and opens a detail page when an item
 * is tapped. onViewCreated attaches the adapter and observes viewModel.data, regrouping each
 * emitted list before passing it to the adapter. reload asks the view model to fetch again and
 * picks the content, empty or error state from the adapter's item count. Tapping an item whose
 * type is not "feedback" registers a one-shot result listener on the hosting SuperBaseActivity, so
 * coming back from the detail page with request code 100 reloads the list.
 */
package com.talvidor.commonmodule.feedback.fragment

import android.os.Bundle
import android.view.View
import com.alibaba.fastjson.JSON
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.FeedBackHistoryFragmentLayoutBinding
import com.talvidor.commonmodule.feedback.adapter.FeedBackHistoryAdapter
import com.talvidor.commonmodule.feedback.network.model.FeedBackHistory
import com.talvidor.commonmodule.feedback.viewmodel.FeedBackHistoryViewModel
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.callback.ActivityResultListener
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.collection.addIf

class FeedBackHistoryFragment : AppBaseFragment<FeedBackHistoryFragmentLayoutBinding,FeedBackHistoryViewModel>() {


    override fun isTitleBarVisible(): Boolean {
        return true
    }

    /**
     * Holds the listener for the last tapped item, so the next tap removes it before adding a new
     * one; it is cleared once it fires.
     */
    private var historyResultListener: ActivityResultListener? = null

    private val adapter by lazy {
        FeedBackHistoryAdapter(mutableListOf()).apply {
            setOnItemClickListener { adapter, view, position ->
                (adapter.getItemOrNull(position) as? FeedBackHistory)?.let {
                    // Items of type "feedback" open their detail page with the whole item
                    // serialised to JSON and wait for no result.
                    if(it.demandType == "feedback"){
                        JumpRouter.jump(view, context, ActionCollection.feedbackDetailByItemUrl(JSON.toJSONString(it)))
                        return@setOnItemClickListener
                    }
                    (context as? SuperBaseActivity)?.let { superAt ->
                        historyResultListener?.let { old -> superAt.removeActivityResultListener(old) }
                        // Reload the history once the detail page opened with request code 100 returns
                        var back: ActivityResultListener? = null
                        back = ActivityResultListener { requestCode, _, _ ->
                            when (requestCode) {
                                100 -> {
                                    reload()
                                    // The listener removes itself after one reload, so later
                                    // results with code 100 reload nothing until another tap
                                    // registers a new listener.
                                    superAt.removeActivityResultListener(back)
                                    historyResultListener = null
                                }
                            }
                        }
                        historyResultListener = back
                        superAt.addActivityResultListener(back)
                    }

                    JumpRouter.jumpForResult(
                        view, context,
                        ActionCollection.feedBackDetailUrl(it.id, false, true),
                        100
                    )
                }
            }
        }
    }

    private fun reload() {
        viewModel.loadHistory({
            binding.refreshLayout.finishRefresh()
            // Chooses empty or content from the items the adapter currently holds, not from the
            // fetch result itself.
            if (adapter.itemCount > 0) {
                showContent()
            } else {
                showEmpty()
            }
        },{code,message->
            binding.refreshLayout.finishRefresh()
            // On failure the error view replaces the page only when nothing is listed; with items
            // already shown, the old list stays and only the refresh indicator stops. Retrying
            // from the error view calls reload again.
            if (adapter.itemCount <= 0) {
                showError(message.orEmpty()) {
                    reload()
                }
            }
        })
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        actionBar.appTitleTv.setText(R.string.Client_Service_Fdbc_1013)
        binding.apply {
            refreshLayout.setOnRefreshListener { -> reload() }
            historyRecycler.adapter = adapter
        }
        viewModel.data.observe(viewLifecycleOwner,{ list->
            // Items whose status is neither 9 nor 6 come first, then the header and the rest;
            // the first item of each group hides its divider
            val newList = ArrayList<Any>()
            val typeIsDone = list.filter {
                it.status != 9 && it.status != 6
            }
            val typeIsOpen = list.filter {
                it.status == 9 || it.status == 6
            }
            typeIsDone.firstOrNull()?.hideDiv = true
            newList.addAll(typeIsDone)

            // The header string is added only when the first group is non-empty: statuses [9, 3,
            // 6] give [3, header, 9, 6], while [9, 6] give [9, 6] with no header.
            newList.addIf(typeIsDone.isNotEmpty(), getString(R.string.Client_Service_Fdbc_1011))

            typeIsOpen.firstOrNull()?.hideDiv = true
            newList.addAll(typeIsOpen)

            adapter.setList(newList)
        })
        // The loading state is shown only before this first fetch; pull-to-refresh later calls
        // reload without it.
        showLoading()
        reload()
    }

}
