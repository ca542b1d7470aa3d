/*
 * Asks the user to re-enter their password, checks it with PasswordVerifier and returns it to the
 * host, either through callback or as an activity result under resultKey. The host sets the public
 * properties before the view is created, because onViewCreated reads title, showTitle, margin and
 * prefillPassword once. Validity reports from the input view control whether the next button is
 * clickable, and a click starts loading before verification runs. A global layout listener pins
 * the scroll view to the bottom; it is added in onViewCreated and removed in onDestroy.
 */
package com.talvidor.accountmodule.userinfo.bind

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.updateLayoutParams
import com.talvidor.accountmodule.R
import com.talvidor.accountmodule.databinding.FragmentPasswordVerifyBinding
import com.talvidor.accountmodule.login.ui.getErrorMessage
import com.talvidor.accountmodule.login.ui.openFindPasswordPage
import com.talvidor.accountmodule.login.ui.other.model.PasswordVerifier
import com.talvidor.commonmodule.utils.ConfigChangeHelper
import com.talvidor.commonmodule.views.input.BaseInputView
import com.talvidor.commonmodule.views.input.InputPasswordView
import com.talvidor.core.framework.baseui.fragment.AppBaseVisibleFragment
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.thread.ThreadUtils
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.views.panelswitcher.util.InputMethodHelper

class PasswordVerifyFragment : AppBaseVisibleFragment<FragmentPasswordVerifyBinding, EmptyViewModel>(),
    BaseInputView.OnInputChangedListener {

    /**
     * Opens the find-password page with the input view's context, and does nothing when that
     * context is null.
     */
    class PasswordFindListener(private val passwordView: InputPasswordView) :
        InputPasswordView.OnFindPasswordClickListener {

        override fun onFindPasswordClick() {
            openFindPasswordPage(passwordView.context ?: return)
        }
    }

    /**
     * Takes precedence over resultKey: when it is set, success only invokes it and the activity is
     * neither given a result nor finished.
     */
    var callback: ((password: String) -> Unit)? = null

    var title: String? = null
    var showTitle: Boolean? = null
    /**
     * Applied as a raw value to the start and end margins in adjustMargins; null leaves the layout
     * as inflated.
     */
    var margin: Int? = null

    /**
     * An empty value skips the setAccountSubDirection call.
     */
    var prefillPassword: String = ""
    var flow: String? = null

    /**
     * Extra name for the password in the result intent, used only when callback is null.
     */
    var resultKey: String? = null

    // Keeps the scroll view scrolled to the bottom whenever the layout changes
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Scrolls by content height minus viewport height, for example a 1200 px child in an 800
        // px scroll view gives a y of 400.
        binding.inputScrollView.scrollTo(0,
            binding.inputScrollView.getChildAt(0).measuredHeight - binding.inputScrollView.height)
    }

    /**
     * A null showTitle hides the title bar.
     */
    override fun isTitleBarVisible(): Boolean = showTitle.orElse(false)

    /**
     * A flow of "bind" yields {"flow": "bind"}, while a null or empty flow yields an empty string.
     */
    override fun getReportExtra(): String =
        flow?.takeIf { it.isNotEmpty() }?.let { "{\"flow\": \"$it\"}" }.orElse("")

    override fun getPageName(): String = "AccountFillPassword"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.let { ConfigChangeHelper.apply(it) }

        // Shows the keyboard after a 500 ms delay; a null context at that point skips it.
        ThreadUtils.postAction(500) {
            context?.let { ctx ->
                InputMethodHelper.showSoftInput(
                    ctx, binding.verifyPasswordInputPasswordView.focusView
                )
            }
        }

        binding.verifyPasswordInputPasswordView.apply {
            showTips = false
            onInputChangedListener = this@PasswordVerifyFragment
            onFindPasswordClickListener = PasswordFindListener(this)
            // Registered on the input view's observer so that onDestroy can remove it from the
            // same view.
            viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            prefillPassword.takeIf { it.isNotEmpty() }?.let { pwd ->
                setAccountSubDirection(subDirection = pwd)
            }
            showForgotButton = true
            onShow()
        }
        binding.verifyPasswordNextButton.setOnClickListener {
            // A null label makes the click do nothing.
            binding.verifyPasswordInputPasswordView.label?.let { password ->
                verifyPassword(password)
            }
        }
        adjustMargins()
        if (isTitleBarVisible()) {
            actionBar.appTitleTv.text = title ?: ""
        }
    }

    override fun onPause() {
        super.onPause()
        context?.let { ctx ->
            InputMethodHelper.hideSoftInput(
                ctx, binding.verifyPasswordInputPasswordView.focusView
            )
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.verifyPasswordInputPasswordView.viewTreeObserver
            .removeOnGlobalLayoutListener(layoutListener)
    }

    override fun onInputChanged(valid: Boolean) {
        binding.verifyPasswordNextButton.isClickable = valid
    }

    private fun verifyPassword(password: String) {
        binding.verifyPasswordNextButton.startLoading()
        // On success, Unit from a non-null callback stops the elvis, so the resultKey branch runs
        // only without a callback. With both null, nothing happens and the button keeps loading.
        PasswordVerifier().verifyPassword(
            password,
            onSuccess = {
                callback?.invoke(password) ?: resultKey?.let { key ->
                    activity?.let { act ->
                        act.setResult(Activity.RESULT_OK, Intent().apply { putExtra(key, password) })
                    }
                    // Sits inside the resultKey block, so the activity finishes only when a key
                    // exists.
                    this@PasswordVerifyFragment.activity?.finish()
                }
            },
            onFailed = { error, message ->
                binding.verifyPasswordNextButton.stopLoading()
                val errorMessage = if (message.isNullOrBlank()) getString(R.string.Android_network_error) else message
                binding.verifyPasswordInputPasswordView.showErrorMessage(
                    error.getErrorMessage(
                        context = context ?: return@verifyPassword,
                        defaultMsg = errorMessage
                    )
                )
            }
        )
    }

    /**
     * Does nothing without margin. Child views missing by id, and layout params that are not
     * margin params, are skipped.
     */
    private fun adjustMargins() {
        margin?.let { mar ->
            binding.verifyPasswordInputPasswordView
                .findViewById<View>(com.talvidor.commonmodule.R.id.inputPasswordDirection)?.let { direction ->
                    direction.updateLayoutParams<ViewGroup.LayoutParams> {
                        (this as? ViewGroup.MarginLayoutParams)?.let { params ->
                            params.marginStart = mar
                            params.marginEnd = mar
                            // The direction view and the edit text both get a fixed 32 dp top
                            // margin whenever margin is set.
                            params.topMargin = 32.dpToPx()
                        }
                    }
                }

            binding.verifyPasswordNextButton.updateLayoutParams<ViewGroup.LayoutParams> {
                (this as? ViewGroup.MarginLayoutParams)?.let { params ->
                    params.marginStart = mar
                    params.marginEnd = mar
                }
            }

            binding.verifyPasswordInputPasswordView
                .findViewById<View>(com.talvidor.commonmodule.R.id.inputPasswordEditText)?.let { edit ->
                    edit.updateLayoutParams<ViewGroup.LayoutParams> {
                        (this as? ViewGroup.MarginLayoutParams)?.let { params ->
                            params.topMargin = 32.dpToPx()
                        }
                    }
                }
        }
    }
}
