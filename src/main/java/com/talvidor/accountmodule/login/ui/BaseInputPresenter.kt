/*
 * Abstract presenter for step-numbered input flows. Subclasses define the step numbers, the moves
 * between steps, submit and validation. The base implements back navigation, which finishes the
 * activity at the first step and otherwise updates the view before moving down one step. It also
 * routes submit error codes to a confirm dialog, a simple dialog or an inline error. View2 is the
 * contract the activity implements.
 */
package com.talvidor.accountmodule.login.ui

import android.app.Activity
import com.talvidor.accountmodule.R
import com.talvidor.commonmodule.views.input.BaseInputView
import com.talvidor.core.framework.baseui.dialog.DialogHelper
import com.talvidor.core.framework.baseui.presenter.BasePresenter
import com.talvidor.networkapi.logging.Logger

abstract class BaseInputPresenter<T : BaseInputPresenter.View2?> : BasePresenter<T>() {

    val tag: String = javaClass.simpleName

    abstract fun getFirstStep(): Int

    protected abstract fun getCurrentStep(): Int
    protected abstract fun goToStep(nextStep: Int)
    abstract fun submit()


    abstract fun validateCurrentStep(): Boolean

    /**
     * showPreviousView receives the step being left because it runs before goToStep moves to
     * getCurrentStep() - 1.
     */
    open fun goPrevious() {
        Logger.debug(tag, "goPrevious, currentStep = ${getCurrentStep()}")
        if (getCurrentStep() == getFirstStep()) {
            view?.activity2?.finish()
        } else {
            view?.showPreviousView(getCurrentStep())
            goToStep(getCurrentStep() - 1)
        }
    }

    /**
     * Codes in this list are shown in a simple dialog instead of under the input.
     */
    private val errorCodesLazy: Lazy<Array<String>> = lazy {
        arrayOf(
            "wrong.password",
            "vcode.validate.error",
            "user.not.found",
            "vcode.expire.error",
            "login.deny",
            "mbox.app.register.failed0"
        )
    }

    private val errorCodes: Array<String>
        get() = errorCodesLazy.value

    /**
     * Dropped when there is no view or the user has already left failedStep. The "existed" codes
     * open a confirm dialog whose confirm goes back one step, listed codes open a simple dialog,
     * and anything else, including a null code, is shown on the current input view.
     */
    protected open fun showSubmitError(failedStep: Int, errorMsg: String, errorCode: String?) {
        Logger.info(
            tag,
            "showSubmitError, currentStep = ${getCurrentStep()}, step = $failedStep, errorMsg = $errorMsg, errorCode = $errorCode"
        )

        val view = (view as View2?)?.takeIf { getCurrentStep() == failedStep } ?: return

        if ("email.is.existed" == errorCode || "phone.is.existed" == errorCode) {
            (this.view as View2?)?.activity2?.let {
                DialogHelper.showConfirmDialog(
                    it,
                    "",
                    errorMsg,
                    it.getString(R.string.Operate_Button_Prs_1007),
                    object : DialogHelper.ConfirmListener {
                        override fun onConfirm() {
                            goPrevious()
                        }

                        override fun onCancel() {}
                    })
            }
        } else if (errorCodes.contains(errorCode)) {
            DialogHelper.showSimpleDialog(view.activity2, "", errorMsg)
        } else {
            view.currentInputView?.showErrorMessage(errorMsg)
        }
    }

    /**
     * Callbacks the presenter uses to drive the input activity.
     */
    interface View2 {
        val currentInputView: BaseInputView?
        fun onVerificationResult(pass: Boolean)

        fun showNextView(nextStep: Int)

        fun showPreviousView(prevStep: Int)

        fun showLoading2()

        fun hideLoading2()

        val activity2: Activity
    }
}
