/*
 * Shows the hot channel guide as a three-column grid and saves the user's picks through the
 * activity-scoped FeedChannelViewModel. Continue collects the codes of rows whose hasSelected is
 * 1. On a successful save it dismisses the dialog and passes the returned channels to
 * resultCallback; otherwise it shows the returned message.
 */
package com.talvidor.mainTab.dialog

import android.os.Bundle
import android.view.View
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.GridLayoutManager
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.UserSelectedLabelResponse
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.databinding.DialogFeedHotChannelsBinding
import com.talvidor.mainTab.adapter.HotChannelAdapter
import com.talvidor.mainTab.viewmodel.FeedChannelViewModel

/**
 * The hot channels guide of the subscribe feed: the user picks channels from channelList and
 * continues to save them, or skips. Either way the guide counts as shown and does not come back.
 */
class FeedHotChannelsDialog : AppBottomWithTopDialogFragment<DialogFeedHotChannelsBinding>() {

    var channelList: ArrayList<UserSelectedLabelResponse>? = null
    var resultCallback: ((List<UserSelectedLabelResponse>) -> Unit)? = null

    private val viewModel by activityViewModels<FeedChannelViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ActivityLauncher.bind(this)
        // Without a channel list there is nothing to choose from, so the dialog closes.
        val channels = channelList ?: run {
            dismissAllowingStateLoss()
            return
        }
        // This is set before the binding check, so the guide counts as shown even when the view
        // binding is missing.
        viewModel.setChannelGuideShown(true)
        val binding = binding ?: return
        val adapter = HotChannelAdapter(channels)
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.layoutManager = GridLayoutManager(context, 3)
        binding.recyclerView.adapter = adapter
        binding.skipBtn.setOnClickNotDoubleListener {
            dismiss()
        }
        binding.continueBtn.setOnClickNotDoubleListener {
            binding.continueBtn.startLoading()
            // Rows without a code are dropped. An empty selection still calls saveChannels, with
            // an empty list.
            val codes = adapter.data.filter { it.hasSelected == 1 }.mapNotNull { it.code }
            // Each Continue tap starts its own save and observes its result with
            // viewLifecycleOwner.
            viewModel.saveChannels(codes).observeSafe(viewLifecycleOwner) {
                binding.continueBtn.stopLoading()
                if (it.first == true) {
                    dismissAllowingStateLoss()
                    // A null channel list in a successful result skips the callback, although the
                    // dialog is still dismissed.
                    resultCallback?.invoke(it.second ?: return@observeSafe)
                } else {
                    // On failure the dialog stays open with loading stopped, so the user can try
                    // again; the third value is the toast text.
                    ToastHelper.showToast(it.third)
                }
            }
        }
    }
}
