/*
 * Shows a bottom dialog in which the user picks feed channels from labels passed in by the caller
 * and saves the picks. The caller must set subSysLabels before the view is created, or the dialog
 * closes at once. The labels are turned into a list for a two-column grid adapter. Continue sends
 * the adapter's selected codes through the activity-scoped view model and watches the result. On
 * success the dialog closes and passes the saved labels to resultCallback; on failure it shows the
 * returned message. Page entry, time on the page and button clicks are reported under one page
 * name.
 */
package com.talvidor.mainTab.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isInvisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.observeSafe
import androidx.recyclerview.widget.GridLayoutManager
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SubSysFirstLabelResponse
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.UserSelectedLabelResponse
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.DialogFeedChannelChooseBinding
import com.talvidor.mainTab.channelselect.ChannelSortAdapter
import com.talvidor.mainTab.model.toLabelList
import com.talvidor.mainTab.viewmodel.FeedChannelViewModel

class FeedChannelsChooseDialog : AppBottomWithTopDialogFragment<DialogFeedChannelChooseBinding>() {

    /**
     * Input for the grid, read once in setupViews; when still null at view creation the dialog
     * dismisses itself.
     */
    var subSysLabels: ArrayList<SubSysFirstLabelResponse>? = null
    /**
     * Called only after a successful save whose label list is non-null, and after the dismiss has
     * been requested.
     */
    var resultCallback: ((List<UserSelectedLabelResponse>) -> Unit)? = null

    /**
     * Scoped to the host activity, so the same instance is shared with the activity and its other
     * fragments.
     */
    private val viewModel by activityViewModels<FeedChannelViewModel>()
    /**
     * Zero means no open visit; it is set in onResume and cleared after onPause reports, so each
     * visit is reported once.
     */
    private var resumeTimestamp = 0L
    private val adapter = ChannelSortAdapter()
    private val pageName = "Community_content_edit"
    private val eventName = "click"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (subSysLabels == null) {
            dismissAllowingStateLoss()
            return
        }
        // 调整top icon下边距并隐藏
        view.findViewById<View>(R.id.topIcon)?.apply {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                // Keeps the existing left, top and right margins and only sets the bottom one to
                // 16dp.
                setMargins(leftMargin, topMargin, rightMargin, 16.dpToPx())
            }
            // Invisible rather than gone, so the icon and its new margin still take up layout
            // space.
            isInvisible = true
        }

        // 初始化页面埋点
        TalvidorReportManager.reportPageEnter(pageName, SuperBaseActivity.lastPageName, "")
        setupViews(binding ?: return)
    }

    override fun onResume() {
        super.onResume()
        resumeTimestamp = System.nanoTime()
    }

    override fun onPause() {
        if (resumeTimestamp != 0L) {
            // 页面停留
            TalvidorReportManager.reportPageResidenceDetail(pageName, resumeTimestamp, "")
            resumeTimestamp = 0L
        }
        super.onPause()
    }

    private fun setupViews(binding: DialogFeedChannelChooseBinding) {
        binding.recyclerView.apply {
            itemAnimator = null
            layoutManager = GridLayoutManager(context, 2).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Type 1 items take one of the two spans, so two fit in a row; any other
                        // type spans the whole row.
                        return if (this@FeedChannelsChooseDialog.adapter.getItemViewType(position) == 1) {
                            1
                        } else {
                            // 其他类型占满整行
                            2
                        }
                    }
                }
            }
            adapter = this@FeedChannelsChooseDialog.adapter
        }
        binding.cancelBtn.setOnClickNotDoubleListener {
            // 页面-点击事件埋点
            TalvidorReportManager.reportPageClick(
                pageName, eventName,
                ReportParams.from("click_type", "cancel")
            )
            dismiss()
        }
        binding.continueBtn.setOnClickNotDoubleListener {
            // While a save is running, further taps are ignored so the same selection is not sent
            // twice.
            if (binding.continueBtn.isLoading()) return@setOnClickNotDoubleListener
            // 页面-点击事件埋点
            TalvidorReportManager.reportPageClick(
                pageName, eventName,
                ReportParams.from("click_type", "confirm")
                    .addKeyMap("result", adapter.getSelectedCodes())
            )
            submitLabels()
        }
        adapter.setData(subSysLabels.orEmpty().toLabelList())
    }

    /**
     * 提交用户选择的label
     */
    private fun submitLabels() {
        binding?.continueBtn?.startLoading()
        // Tied to the view's lifecycle, so the result is dropped if the view is destroyed before
        // it arrives.
        viewModel.saveChannels(adapter.getSelectedCodes()).observeSafe(viewLifecycleOwner) {
            binding?.continueBtn?.stopLoading()
            // A first value of null counts as failure, and the third value is shown as the toast
            // message.
            if (it.first == true) {
                dismissAllowingStateLoss()
                resultCallback?.invoke(it.second ?: return@observeSafe)
            } else {
                ToastHelper.showToast(it.third)
            }
        }
    }
}
