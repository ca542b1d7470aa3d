/*
 * Records skipped steps so that back navigation passes over them. skipStep displays the skipped
 * step, advances the view, moves the presenter to targetStep and records whether the header was
 * adjusted. goPrevious walks down past recorded steps, unwinding the presenter and the view one
 * step at a time, and leaves the final step back to the base class.
 */
package com.talvidor.accountmodule.login.ui

import android.util.SparseBooleanArray
import com.talvidor.networkapi.logging.Logger

abstract class BaseWithSkipInputPresenter<T : BaseWithSkipInputPresenter.SkipInputView?> : BaseInputPresenter<T>() {
    /**
     * Keys are skipped step numbers and each value is whether the header was adjusted, reused as
     * refreshHeader when stepping back. Entries are only ever added.
     */
    private val skippedSteps: SparseBooleanArray = SparseBooleanArray()

    protected fun skipStep(skipStep: Int, targetStep: Int, needAdjustStepView: Boolean = true) {
        Logger.debug(
            tag,
            "skipStep: currentStep = " + this.getCurrentStep() + ", skipStep = " + skipStep
                    + ", targetStep = " + targetStep + ", needAdjustStepView = " + needAdjustStepView
        )

        view?.setDisplayedStep(skipStep, true, needAdjustStepView)

        view?.showNextView(skipStep)

        goToStep(targetStep)

        skippedSteps.put(skipStep, needAdjustStepView)
    }

    override fun goPrevious() {
        Logger.debug(tag, "goPrevious, currentStep = " + this.getCurrentStep() + ", skipSteps = " + this.skippedSteps)

        var targetStep = getCurrentStep() - 1
        // Example: current 4, steps 3 and 2 skipped, first step 1 gives target 1. If the search
        // reaches the first step while it is itself recorded as skipped, the activity finishes.
        while (this.skippedSteps.indexOfKey(targetStep) >= 0) {
            if (targetStep == getFirstStep()) {
                view?.activity2?.finish()
                return
            }
            targetStep--
        }

        Logger.debug(tag, "goPrevious, currentStep = " + this.getCurrentStep() + ", targetStep = " + targetStep)

        // Continuing the example: steps to 3 and then 2, showing each. super.goPrevious then does
        // the final move from 2 to 1 with showPreviousView.
        while (getCurrentStep() > targetStep + 1) {
            view?.run {
                goToStep(getCurrentStep() - 1)
                // SparseBooleanArray.get returns false for a step never recorded, so the header is
                // not refreshed for it.
                setDisplayedStep(getCurrentStep(), false, skippedSteps.get(getCurrentStep()))
            }
        }

        super.goPrevious()
    }

    interface SkipInputView : BaseInputPresenter.View2 {
        fun setDisplayedStep(step: Int, previous: Boolean, refreshHeader: Boolean)
    }
}
