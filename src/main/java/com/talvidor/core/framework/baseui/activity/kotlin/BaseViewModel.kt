/*
 * Base view model that runs suspend work on Dispatchers.IO inside viewModelScope and delivers its
 * outcome through callbacks. launchOnlyResultForBody is the entry point: it hands the work to
 * runWithExceptionHandling, which calls success with the result or turns any thrown error into
 * ErrorInfo via the overridable handleException, then always calls complete. One-shot UI channels
 * are grouped in UiEvents, whose instance and members are created on first access.
 */
package com.talvidor.core.framework.baseui.activity.kotlin

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.kotlin.network.ErrorInfo
import com.talvidor.core.framework.baseui.activity.kotlin.network.ErrorMapper
import com.talvidor.core.framework.baseui.activity.kotlin.message.ActivityMessage
import com.talvidor.core.framework.model.SingleLiveEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseViewModel(application: Application) : AndroidViewModel(application), LifecycleObserver {

    /**
     * One shared UiEvents instance per view model, reused by every launch.
     */
    val events: UiEvents by lazy { UiEvents() }
    open var loading: Boolean = false
    private var stateLiveData = MutableLiveData<Any>()
    private var pageIndex: Int = 1
    private var pageSize = 20

    /**
     * Coroutines started here are cancelled when the view model is cleared, because viewModelScope
     * is bound to it.
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit) = viewModelScope.launch { block() }

    fun <T> launchOnlyResultForBody(
            block: suspend CoroutineScope.() -> T,
            success: (T) -> Unit,
            error: (ErrorInfo) -> Unit = {},
            complete: () -> Unit = {},
            showLoading: Boolean = true
    ) {
        // showLoading only decides whether errorMessage.clear() runs before launching; nothing
        // here reads or sets loading.
        if (showLoading) {
            events.errorMessage.clear()
        }
        launchUI {
            // Only block is switched to IO; success, error and complete run in the launchUI
            // context. finishSignal.clear() is called before the caller's complete, on success and
            // failure alike.
            runWithExceptionHandling({ withContext(Dispatchers.IO) { block() } },
                    { success(it) }, { error(it) }, { events.finishSignal.clear(); complete() })
        }
    }

    // Runs block, then success with its result; failures are mapped and passed to error; complete always runs last.
    private suspend fun <T> runWithExceptionHandling(
            block: suspend CoroutineScope.() -> T,
            success: suspend CoroutineScope.(T) -> Unit,
            error: suspend CoroutineScope.(ErrorInfo) -> Unit,
            complete: suspend CoroutineScope.() -> Unit
    ) {
        coroutineScope {
            // success sits inside the try, so an exception thrown by success itself also reaches
            // error.
            try {
                val result = block()
                success(result)
            } catch (e: Throwable) {
                // The stack trace is printed only when BaseApplication reports an emulator.
                if (BaseApplication.instance.isEmulator()) {
                    e.printStackTrace()
                }
                error(handleException(e))
            } finally {
                complete()
            }
        }
    }

    /**
     * Subclasses override this to change the mapping; by default it defers to ErrorMapper.
     */
    open fun handleException(e: Throwable) : ErrorInfo {
        return ErrorMapper.map(e)
    }

    inner class UiEvents {
        val loadingMessage: SingleLiveEvent<String> by lazy { SingleLiveEvent<String>() }
        val errorMessage: SingleLiveEvent<String> by lazy { SingleLiveEvent<String>() }
        val emptyMessage: SingleLiveEvent<String> by lazy { SingleLiveEvent<String>() }
        val successMessage: SingleLiveEvent<String> by lazy { SingleLiveEvent<String>() }
        val finishSignal: SingleLiveEvent<Void> by lazy { SingleLiveEvent<Void>() }
        val refreshMessage: SingleLiveEvent<String> by lazy { SingleLiveEvent<String>() }
        val errorState: SingleLiveEvent<ActivityMessage> by lazy { SingleLiveEvent<ActivityMessage>() }
    }
}
