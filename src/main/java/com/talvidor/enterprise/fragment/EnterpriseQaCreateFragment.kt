/*
 * Lets the user write a question for an enterprise and submit it, anonymously unless isAnonymous
 * is cleared. Clicking submit checks the length and then calls the view model. The view model's
 * state drives the button's loading spinner and error toasts. A data emission means success: it
 * shows a toast and starts the button's success finish, with this fragment registered as the
 * button's completion callback. onAnimationFinished closes the host activity.
 */
package com.talvidor.enterprise.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.observeSafe
import com.talvidor.core.common.views.AnimationCallback
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.baseui.model.LoadState
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.observeKeyboardHeight
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.FragmentEnterpriseFaqCreateBinding
import com.talvidor.enterprise.viewmodel.EnterpriseFaqCreateViewModel

class EnterpriseQaCreateFragment :
    AppBaseVisibleFragment<FragmentEnterpriseFaqCreateBinding, EnterpriseFaqCreateViewModel>(), AnimationCallback {
    var enterpriseId: String = ""

    /**
     * Sent with every submission.
     */
    var isAnonymous: Boolean = true

    override fun getCustomViewModel(): EnterpriseFaqCreateViewModel? {
            return faqViewModel
        }

    /**
     * The factory reads enterpriseId when it runs, so set the id first.
     */
    val faqViewModel: EnterpriseFaqCreateViewModel
        get() = getViewModel(
            function = {
                EnterpriseFaqCreateViewModel(enterpriseId)
            }
        )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ActivityLauncher.bind(this)
        super.onViewCreated(view, savedInstanceState)
        // Sets the title on the base class's action bar.
        appActionBar.appTitleTv.text = getFormattedString(R.string.Corp_Service_QA_0006)
        initSubmitButton()
    }

    override fun showLoading(text: CharSequence?, loading: Boolean) {
        super.showLoading(text, loading)
    }

    override fun initViews() {
        super.initViews()
        binding.btSubmit.setOnClickNotDoubleListener {
            // A null field becomes "", which then fails the length check.
            val text = binding.etvFaqContent.text?.toString() ?: ""
            // Content must be between 10 and 500 characters
            if (text.isNullOrEmpty() || text.length < 10 || text.length > 500) {
                ToastHelper.showToast(getFormattedString(R.string.Corp_Service_QA_0013))
            } else {
                // Reads the field again instead of reusing text.
                viewModel.submitFaq(
                    binding.etvFaqContent.text?.toString() ?: "",
                    isAnonymous
                )
            }
        }
    }

    override fun observePageState() {
        super.observePageState()
        observeSubmitState()
        viewModel.data.observeSafe(this) {
            ToastHelper.showToast(getFormattedString(R.string.Corp_Service_QA_0001))
            // Registers this fragment so that onAnimationFinished runs once the success finish
            // completes.
            binding.btSubmit.setSubmitCompleteCallback(this@EnterpriseQaCreateFragment)
            binding.btSubmit.finishLoadingSuccess()
        }
        activity?.observeKeyboardHeight(viewLifecycleOwner) {
            binding.extraKeyboardView.layoutParams =
                binding.extraKeyboardView.layoutParams.apply {
                    // Keeps the spacer at least 1dp tall. A hidden keyboard reporting 0 gives 1dp,
                    // and a 700px keyboard gives 700px.
                    height = if (it > 1.dpToPx()) it else 1.dpToPx()
                }
        }
    }

    private fun observeSubmitState() {
        viewModel.state.observeSafe(this) {
            // Idle means the request is in flight, so the button shows its spinner.
            if (it is LoadState.Idle) {
                binding.btSubmit.startLoading()
            } else if (it is LoadState.Error) {
                // Drops the completion callback, so this failure cannot close the screen.
                binding.btSubmit.setSubmitCompleteCallback(null)
                binding.btSubmit.stopLoading()
                ToastHelper.showToast(it.msg)
            }
        }
    }

    override fun getPageName(): String {
        return "Eaccounts_faq"
    }

    override fun isReverseReport(): Boolean {
        return false
    }

    override fun getReportExtra(): String {
        return ""
    }

    private fun initSubmitButton() {
        // Puts the button in its empty style before any input.
        binding.btSubmit.applyEmptyStyle()
    }

    override fun onAnimationFinished() {
        // Ends the whole host activity, not just this fragment.
        activity?.finish()
    }
}
