package com.talvidor.accountmodule.login.ui

import android.util.SparseBooleanArray
import com.talvidor.networkapi.logging.Logger

abstract class BaseWithSkipInputPresenter<T : BaseWithSkipInputPresenter.SkipView?> : BaseInputPresenter<T>() {
    /**
     * Key is a skipped step; value is whether the header was adjusted for it, so going back undoes
     * the same.
     */
    private val skippedSteps: SparseBooleanArray = SparseBooleanArray()

    protected fun skipStep(skipStep: Int, targetStep: Int, needAdjustStepView: Boolean = true) {
        Logger.debug(
            tag,
            "skipStep: currentStep = " + this.currentStep + ", skipStep = " + skipStep
                    + ", targetStep = " + targetStep + ", needAdjustStepView = " + needAdjustStepView
        )

        view?.setDisplayedStep(skipStep, true, needAdjustStepView)

        view?.showNextView(skipStep)

        goToStep(targetStep)

        // Recorded so goPrevious steps over this step.
        skippedSteps.put(skipStep, needAdjustStepView)
    }

    override fun goPrevious() {
        Logger.debug(tag, "goPrevious, currentStep = " + this.currentStep + ", skipSteps = " + this.skippedSteps)

        // Walks back over skipped steps; reaching a skipped firstStep closes the activity. E.g. at
        // 4 with 3 and 2 skipped, the target is 1.
        var targetStep = currentStep - 1
        while (this.skippedSteps.indexOfKey(targetStep) >= 0) {
            if (targetStep == firstStep) {
                view?.activity2?.finish()
                return
            }
            targetStep--
        }

        Logger.debug(tag, "goPrevious, currentStep = " + this.currentStep + ", targetStep = " + targetStep)

        // Rewinds one step at a time down to target + 1, restoring each header adjustment;
        // super.goPrevious makes the final step back.
        while (currentStep > targetStep + 1) {
            view?.run {
                goToStep(currentStep - 1)
                setDisplayedStep(currentStep, false, skippedSteps.get(currentStep))
            }
        }

        super.goPrevious()
    }

    interface SkipView : BaseInputPresenter.View2 {
        fun setDisplayedStep(step: Int, previous: Boolean, refreshHeader: Boolean)
    }
}
