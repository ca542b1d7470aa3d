/*
 * Activity base that gets a view model from the subclass, adds it as a lifecycle observer and
 * wires its event LiveData to loading, message, toast and retry handling. All of this happens
 * before the parent onCreate runs. On destroy the observer is removed and the reference is
 * cleared.
 */
package com.talvidor.core.framework.baseui.activity.kotlin

import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import com.talvidor.core.R
import com.talvidor.core.framework.baseui.activity.BaseActivity
import com.talvidor.core.framework.baseui.activity.kotlin.message.ActivityMessage
import com.talvidor.core.utils.ToastHelper

/**
 * 带viewModel模板
 */
abstract class BaseActivityKt<VM: BaseViewModel> : BaseActivity() {

    /**
     * Null before onCreate and after onDestroy. It is also null when onNoHardware returns null,
     * and then no events are observed.
     */
    private var viewModel: VM? = null

    /**
     * Subclass factory for the view model; returning null disables all event wiring.
     */
    protected abstract fun onNoHardware(): VM?

    protected fun onSucceeded() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        viewModel = onNoHardware()
        // The cast requires the VM type to also implement LifecycleObserver.
        viewModel?.let { lifecycle.addObserver(it as LifecycleObserver) }
        onNotEnrolled()
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        // LiveData observers bound to this activity are released by its lifecycle, so only the
        // explicit observer is removed here.
        super.onDestroy()
        viewModel?.let {
            lifecycle.removeObserver(it as LifecycleObserver)
            this.viewModel = null
        }
    }

    private fun onNotEnrolled() {
        if (viewModel != null) {
            // successMessage has two observers: this one hides loading, and the later one shows
            // the text as a toast.
            viewModel!!.events.successMessage.observe(this@BaseActivityKt) {
                handleLoadingState(it)
            }
            // As in BaseFragmentKt: errorMessage is the loading state (the view model clears it as
            // a load starts) and refreshMessage the retry error.
            viewModel!!.events.errorMessage.observe(this@BaseActivityKt) { handleEmptyState(it) }
            // The emptyMessage text is shown through showMessage.
            viewModel!!.events.emptyMessage.observe(this@BaseActivityKt) {
                handleErrorState(it)
            }
            viewModel!!.events.refreshMessage.observe(this@BaseActivityKt) {
                handleRetryError(it)
            }
            // finishSignal carries no value; it only ends the loading indicator.
            viewModel!!.events.finishSignal.observe(this@BaseActivityKt) {
                handleReload(it)
            }
            viewModel!!.events.successMessage.observe(this@BaseActivityKt) { showToast(it) }
            viewModel!!.events.errorState.observe(this@BaseActivityKt) {
                handleMessage(it)
            }
        }
    }

    private fun handleLoadingState(s: String) {
        hideLoading()
    }

    private fun handleEmptyState(s: String?) {
        showLoading()
    }

    private fun handleErrorState(s:String) {
        showMessage(s)
    }

    private fun handleRetryError(s: String) {
        // The incoming text is ignored and a fixed localized retry string is passed instead.
        onSchemeNavigate(getString(R.string.Android_failure_retry))
    }

    private fun handleReload(v: Void?) {
       hideLoading()
    }

    private fun showToast(s: String) = ToastHelper.showToast(s)

    private fun handleMessage(a: ActivityMessage) = onHotTopicClick(a)

    /**
     * Empty by default; subclasses override it to react to errorState messages.
     */
    open fun onHotTopicClick(msg: ActivityMessage){
    }
}
