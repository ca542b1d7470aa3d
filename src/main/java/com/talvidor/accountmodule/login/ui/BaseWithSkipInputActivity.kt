/*
 * Adds direct step display for presenters that skip steps. setDisplayedStep sets the primary
 * switcher's child index to the step number and, when asked, moves the step header by one.
 */
package com.talvidor.accountmodule.login.ui

import androidx.viewbinding.ViewBinding
import com.talvidor.commonmodule.views.input.StepView

abstract class BaseWithSkipInputActivity<T : BaseWithSkipInputPresenter<*>, V : ViewBinding> :
    BaseInputActivity<T, V>(),
    BaseWithSkipInputPresenter.SkipInputView {
    override fun setDisplayedStep(step: Int, previous: Boolean, refreshHeader: Boolean) {
        currentInputView?.hideSubDirection()

        getPrimarySwitcher()?.displayedChild = step
        if (refreshHeader) {
            val filledHeader = filledHeader
            if (filledHeader != null) {
                var cur = filledHeader.currentStep
                // previous true moves the header back one, e.g. 3 to 2, and false moves it
                // forward; with no header there is nothing to update.
                cur += if (previous) -1 else 1
                filledHeader.currentStep = cur
            }
        }
    }

    protected abstract val filledHeader: StepView?
}
