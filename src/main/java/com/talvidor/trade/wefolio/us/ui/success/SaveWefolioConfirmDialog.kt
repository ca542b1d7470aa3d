/*
 * Shows a bottom dialog asking whether to save a wefolio draft, with two buttons that each close
 * the dialog and then notify the caller's listener. Leaving also reports a click event tagged
 * "quit_pop". Continuing passes "save_pop" as the save source. With no listener set, both buttons
 * only dismiss.
 */
package com.talvidor.trade.wefolio.us.ui.success

import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.library.trade.databinding.DialogSaveWefolioConfirmBinding
import com.talvidor.trade.wefolio.us.helper.setClickWithLog

/**
 * 保存策略草稿弹窗
 */
class SaveWefolioConfirmDialog : AppBottomWithTopDialogFragment<DialogSaveWefolioConfirmBinding>() {

    var listener: Listener? = null

    override fun getPageName(): String {
        return "Wefolio_order_result"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no binding, no click handlers are attached.
        val binding = binding ?: return

        binding.cancelBtn.setClickWithLog("SaveWefolioConfirmDialog user click leave directly.") {
            TalvidorReportManager.reportPageWithExtra(getPageName(),
                "click",
                ReportParams.from("content_type", "quit_pop")
            )
            dismiss()
            // The listener runs after dismiss has been called, so it must not rely on the dialog
            // still being shown.
            listener?.onDeleteSuccess()
        }

        binding.continueBtn.setClickWithLog("SaveWefolioConfirmDialog user click save wefolio.") {
            dismiss()
            listener?.onSave("save_pop")
        }
    }

    interface Listener {
        fun onDeleteSuccess()
        fun onSave(source: String)
    }
}
