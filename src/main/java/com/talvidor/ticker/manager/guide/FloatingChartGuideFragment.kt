/*
 * Shows a bottom guide dialog that offers a jump to the general settings page. showOnce checks a
 * boolean preference, creates the fragment through its launcher and shows it on the activity
 * behind the context. onViewCreated then binds the title and both buttons. Each button posts a
 * click report under this page name before it navigates or dismisses, and any dismissal runs the
 * stored callback.
 */
package com.talvidor.ticker.manager.guide

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.ticker.databinding.FragmentFloatingChartGuideLayoutBinding

/**
 * 浮窗引导弹窗。
 * 点击右侧按钮 → 跳转设置页（setting.general）并关闭；
 * 点击左侧按钮 → 关闭。
 *
 * 行为：
 * - 仅弹一次（由 showOnce 内部对 floating_chart_guide_key 校验）
 */
class FloatingChartGuideFragment : AppBottomWithTopDialogFragment<FragmentFloatingChartGuideLayoutBinding>() {

    /** 弹窗标题文案 */
    var guideTitle: String = ""

    /** 弹窗关闭后回调 */
    private var onDismissCallback: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindGuideContent()
    }

    fun bindGuideContent() {
        // Returns without wiring anything when the binding is absent. guideTitle is read here, so
        // a title set later appears only after this is called again.
        val binding = binding ?: return
        binding.toggleGuideTitle.text = guideTitle
        binding.rightButton.applyEmptyStyle()
        // The right button reports an empty click_tab value, while the left one reports "notNow".
        binding.rightButton.setOnClickNotDoubleListener(
            isNotDoubleClick = {
                TalvidorReportManager.reportPostAction(
                    getPageName(),
                    SuperBaseActivity.lastPageName,
                    "click",
                    2020,
                    ReportParams.from("click_tab", "").create()
                )
                JumpRouter.jump(context, "setting.general")
                dismiss()
            }
        )
        binding.leftButton.setOnClickListener { onNotNowClicked(it) }
    }

    private fun onNotNowClicked(v: View?) {
        TalvidorReportManager.reportPostAction(
            getPageName(),
            SuperBaseActivity.lastPageName,
            "click",
            2020,
            ReportParams.from("click_tab", "notNow").create()
        )
        dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs after the base dismissal handling; the default callback does nothing.
        onDismissCallback.invoke()
    }

    override fun getPageName(): String = "floating_chart_first"

    companion object {
        /**
         * 显示引导（仅显示一次）
         * @param context      上下文
         * @param title        弹窗标题
         */
        fun showOnce(context: Context, title: String) {
            if ("floating_chart_guide_key".getOrDefault(false)) return
            // The flag is stored before any activity is looked up, so if none is found the guide
            // is still marked as shown and never appears.
            FloatingChartGuideFragmentLauncher.newInstance(title).apply {
                "floating_chart_guide_key".put(true)
            }.let {
                context.findFragmentActivity()?.also { activity ->
                    it.showByClassName(activity.supportFragmentManager)
                }
            }
        }
    }

}
