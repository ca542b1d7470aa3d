/*
 * Shows a network diagnosis screen whose layout switches among failed, running and succeeded
 * states, based on the view model's progress value and pending task list. onViewCreated wires the
 * buttons, subscribes to progress and log LiveData, sets the title margin from the screen size,
 * applies the current state, then may ask for privacy consent. readDiagnoseState is the one place
 * that turns progress and tasks into visibilities, texts and diagnoseState, and the progress
 * observer calls it again. onDestroyView stores a running flag in the view model, which
 * registerBackStackListener reads the next time the view is created.
 */
package com.talvidor.accountmodule.diagnose.fragment

import android.content.res.Configuration
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.observeSafe
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.FragmentNetDiagnoseLayoutBinding
import com.talvidor.accountmodule.diagnose.viewmodel.NetDiagnoseViewModel
import com.talvidor.commonmodule.comment.jumpAfterLogin
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.ProtocolUrl
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.datastore.PreferenceStoreRegistry
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.viewmodel.getHolder
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.ui.dialog.enableLinkMovement
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.AccountUtils
import com.talvidor.core.utils.ThemeUtils
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

/**
 * 网络诊断页面
 */
class NetDiagnoseFragment : AppBaseFragment<FragmentNetDiagnoseLayoutBinding, NetDiagnoseViewModel>() {
    // 0 诊断失败，1 诊断成功，2诊断中

    var diagnoseState = 0
        /**
         * Only readDiagnoseState writes this, using its return value. The progress observer reads
         * it to skip intermediate refreshes while the screen is in the running state.
         */
        private set

    override fun getCustomViewModel(): NetDiagnoseViewModel? {
        return obtainViewModel()
    }

    fun obtainViewModel(): NetDiagnoseViewModel {
        // The holder looks up the view model by class and an empty key. The lambda builds a new
        // one only when none is stored, so getCustomViewModel and later calls share one instance.
        return getHolder().getViewModel(NetDiagnoseViewModel::class.java, "") {
            NetDiagnoseViewModel()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        appActionBar.appTitleTv.setText(R.string.Network_Issue_Dgn_1003)
        // Button wiring comes first, then observers. Explicit state reads follow, so the layout
        // reflects any run that survived a previous view.
        isParentBackStacked()
        registerBackStackListener()
        applyTitleMargin(resources.configuration)
        readDiagnoseState()
        startPrivacyCheck()
    }

    private fun isParentBackStacked() {
        binding.netErrorImg.setImageResource(if (ThemeUtils.isLightFamilyThemeActive()) R.drawable.net_diagnose_wifi_light else R.drawable.net_diagnose_wifi_dark)
        // The action depends on which image is visible. With the error image (failed state) it
        // starts a diagnosis; with the success image it opens, after login, a detail page tagged
        // "network". In the running state both images and this button are hidden.
        binding.netDiagnoseStartTv.setOnClickNotDoubleListener { _ ->
            if (binding.netErrorImg.visibility == View.VISIBLE) {
                viewModel.startDiagnose()
            } else if (binding.netSuccessImg.visibility == View.VISIBLE) {
                activity?.jumpAfterLogin {
                    JumpRouter.jump(binding.netDiagnoseStartTv, activity, ActionCollection.newsDetailUrl("", "", "", "", "network", getString(R.string.Network_Issue_Dgn_1003)))
                }
            }
        }
        binding.netEmailReplyTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        binding.netEmailReplyTv.setOnClickListener {
            viewModel.sendEmail(requireContext())
        }
        binding.netLoadingImg.setImageResource(if (ThemeUtils.isLightFamilyThemeActive()) R.drawable.net_diagnose_progress_bg_light else R.drawable.net_diagnose_progress_bg_dark)
        if (ThemeUtils.isJapanThemeActive()) {
            // 修改 start 按钮的圆角大小
            binding.netDiagnoseStartTv.delegate.setCornerRadius(16.dpToPx().toFloat())
        }
    }

    private fun registerBackStackListener() {
        // A run that is not running and ended at 100 with no tasks left is a past success, so the
        // view model is cleared and the page opens fresh. Unfinished or failed results are kept
        // and shown again.
        if (!viewModel.isRunning()) {
            val per = viewModel.progressLiveData.value.orElse(0)
            if (per == 100 && viewModel.taskLiveData.value.orEmpty().isEmpty()) {
                viewModel.clear()
            }
        }
        viewModel.progressLiveData.observeSafe(viewLifecycleOwner) { per ->
            when {
                per == 100 -> {
                    readDiagnoseState()
                }
                per in -1..100 && diagnoseState != 2 -> {
                    readDiagnoseState()
                }
            }
            binding.loadingProgress.progress = per
        }
        viewModel.logLiveData.observeSafe(viewLifecycleOwner) { log ->
            if (BaseApplication.instance.isEmulator()) {
                binding.logTv.append(log)
                binding.logScrollView.fullScroll(View.FOCUS_DOWN)
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyTitleMargin(newConfig)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val per = viewModel.progressLiveData.value.orElse(0)
        // Pending means progress below 100 with tasks still queued. For example, 60 with two tasks
        // gives true; 100 with tasks, or any value with none, gives false.
        val running = !(per >= 100 || viewModel.taskLiveData.value.orEmpty().isEmpty())
        viewModel.setRunning(running)
    }

    private fun applyTitleMargin(conf: Configuration) {
        val dd20 = resources.getDimension(com.talvidor.resource.R.dimen.dd20)
        val dimen = BaseApplication.instance.resources.displayMetrics
        // Landscape uses half the shorter side minus dd20. Portrait uses half the longer side
        // minus dd20, capped at dd250. For example, on a 1080x2400 portrait screen with dd20 at
        // 60px, the value is 1200-60=1140 before the cap.
        val target = if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (min(dimen.widthPixels, dimen.heightPixels) / 2) - dd20
        } else {
            min((max(dimen.widthPixels, dimen.heightPixels) / 2) - dd20, resources.getDimension(com.talvidor.resource.R.dimen.dd250))
        }
        val params = binding.netTitleTv.layoutParams as ViewGroup.MarginLayoutParams
        params.setMargins(params.leftMargin, target.toInt(), params.rightMargin, params.bottomMargin)
        binding.netTitleTv.layoutParams = params
    }

    private fun readDiagnoseState(): Int {
        val per = viewModel.progressLiveData.value.orElse(0)
        // Success needs progress exactly 100 and no tasks. Running needs progress ≥0 and any task,
        // so 100 with tasks left counts as running. Everything else is failure, such as no tasks
        // below 100 or negative progress.
        return when {
            (per == 100 && viewModel.taskLiveData.value.orEmpty().isEmpty()) -> {
                // 诊断成功
                listOf(binding.netEmailReplyTv, binding.netSuccessImg, binding.netDiagnoseStartTv).forEach { it.visibility = View.VISIBLE }
                listOf(binding.netErrorImg, binding.netLoadingGroup).forEach { it.visibility = View.GONE }
                binding.netDiagnoseStartTv.setText(R.string.Network_Issue_Dgn_1011)
                binding.netTitleTv.setText(R.string.Network_Issue_Dgn_1009)
                binding.netDescTv.setText(R.string.Network_Issue_Dgn_1010)
                1
            }
            per >= 0 && viewModel.taskLiveData.value.orEmpty().isNotEmpty() -> {
                // 诊断中
                listOf(binding.netErrorImg, binding.netDiagnoseStartTv, binding.netSuccessImg, binding.netEmailReplyTv).forEach { it.visibility = View.GONE }
                binding.netLoadingGroup.visibility = View.VISIBLE
                binding.netDiagnoseStartTv.setText(R.string.Network_Issue_Dgn_1006)
                binding.netTitleTv.setText(R.string.Network_Issue_Dgn_1007)
                binding.netDescTv.setText(R.string.Network_Issue_Dgn_1008)
                2
            }
            else -> {
                // 诊断失败
                listOf(binding.netErrorImg, binding.netDiagnoseStartTv).forEach { it.visibility = View.VISIBLE }
                listOf(binding.netLoadingGroup, binding.netSuccessImg, binding.netEmailReplyTv).forEach { it.visibility = View.GONE }
                binding.netDiagnoseStartTv.setText(R.string.Network_Issue_Dgn_1006)
                binding.netTitleTv.setText(R.string.Network_Issue_Dgn_1004)
                binding.netDescTv.setText(R.string.Network_Issue_Dgn_1005)
                0
            }
        }.apply {
            // The chosen code is stored in diagnoseState before being returned.
            diagnoseState = this
        }
    }

    private fun startPrivacyCheck() {
        // The key includes the current account uuid, or nothing when there is none, so consent is
        // tracked per account.
        val key = "NET_DIAGNOSE_PRIVACY_${AccountUtils.getCurrentUuid().orEmpty()}"
        lifecycleScope.launch {
            try {
                // A failed read yields null, which, like false, leads to the dialog being shown.
                val check = try {
                    PreferenceStoreRegistry.getStore("appConfig").get(key, Boolean::class.javaObjectType, false) {}
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
                if (check == true) return@launch
                // 没弹窗过
                val dialogContent = SpannableStringBuilder(BaseApplication.instance.getString(R.string.Network_Issue_Dgn_1013))
                val privacySpan = ColorClickableSpan(ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz011), true) {
                    val privUrl = ProtocolUrl.STOCKS_PRIVACY_POLICY_URL.toUrl()
                    JumpRouter.jump(
                        context,
                        ActionCollection.webPageUrl(
                            privUrl,
                            BaseApplication.instance.getString(R.string.Setting_Basics_View_1031)
                        )
                    )
                }
                val privacyContent = BaseApplication.instance.getString(R.string.Network_Issue_Dgn_1013_sub)
                // The clickable privacy link is added only when the sub-string occurs in the
                // dialog text. Otherwise the text stays plain.
                val start = dialogContent.toString().indexOf(privacyContent)
                if (start > -1) {
                    dialogContent.setSpan(privacySpan, start, start + privacyContent.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                // The dialog cannot be dismissed by cancelling. Declining closes it and clicks the
                // action bar's back button to leave the page. Accepting stores true under the key.
                // Any exception in this coroutine is caught and ignored.
                activity?.showAlertDialogWithDefaults(
                    "",
                    dialogContent,
                    cancelable = false,
                    cancelBack = { alertDialog ->
                        alertDialog.dismiss()
                        appActionBar.appBackImg.performClick()
                    }, okBack = { alertDialog ->
                        alertDialog.dismiss()
                        put(key, true)
                    })?.enableLinkMovement()
            } catch (e: Exception) {
            }
        }
    }
}
