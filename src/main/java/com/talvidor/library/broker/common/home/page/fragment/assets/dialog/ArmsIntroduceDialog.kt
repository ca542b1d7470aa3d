/*
 * Bottom dialog that shows a title and body text supplied by the caller, with an OK button and a
 * cancel icon. Callers must set the title, content and OK callback before the view is created,
 * because initViews copies them into the views only once, in onViewCreated. Setter calls made
 * after that do not change what is shown.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.library.trade.databinding.DialogArmsIntroduceLayoutBinding

open class ArmsIntroduceDialog : AppBottomDialogFragment<DialogArmsIntroduceLayoutBinding>() {

    private var title: String = ""
    private var content: String = ""
    private var onOkCallback: (() -> Unit)? = null

    fun setTitle(title: String) {
        this.title = title
    }

    fun setContent(content: String) {
        this.content = content
    }

    fun setOnOkCallback(callback: (() -> Unit)?) {
        this.onOkCallback = callback
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // A page view is reported each time the view is created, with SuperBaseActivity's last
        // page name as the source page.
        TalvidorReportManager.reportPageView("active_ARMSguide_pop",  SuperBaseActivity.lastPageName,null)
    }

    private fun initViews() {
        binding?.apply {
            // OK reports a click, runs the callback and then dismisses, so the callback still runs
            // while the dialog is attached.
            tvOk.setOnClickListener {
                TalvidorReportManager.reportPageWithExtra("active_ARMSguide_pop", "click", null)
                onOkCallback?.invoke()
                dismiss()
            }
            tvOk.applyDefaultStyle()
            tvTitle.text = title
            tvContent.text = content
            // The relayout is posted so it runs after the text assignments above have been queued.
            tvContent.post {
                relayoutContent(this)
            }
            // Cancel dismisses without reporting a click or calling the OK callback.
            ivCancel.setOnClickNotDoubleListener { dismiss() }
        }
    }

    private fun relayoutContent( binding : DialogArmsIntroduceLayoutBinding){
        binding.tvContent.requestLayout()
    }
}
