/*
 * Guards an action behind a check that two-factor authentication is bound. checkAuth saves the
 * success callback, then queries the repository: if the check reports it bound, the callback runs
 * at once; if not, onNoAuth runs and the bind activity may be started. The guard listens on
 * EventBus between ON_CREATE and ON_DESTROY of its owner, and a non-rebind RebindEvent runs the
 * saved callback, which lets an action continue after binding.
 */
package com.talvidor.library.trade.setting.tfa.bind.auth

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.talvidor.commonmodule.comment.event.RebindEvent
import com.talvidor.library.trade.setting.tfa.bind.GoogleAuthCodeBindActivity
import com.talvidor.library.trade.setting.tfa.repository.GoogleAuthCodeRepository
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 封装2FA的鉴权逻辑
 */
class TfaAuthGuard(private val lifecycleOwner: LifecycleOwner) {

    /**
     * A single repository is created on the first checkAuth call and reused for every later call.
     */
    private val authModel by lazy {
        GoogleAuthCodeRepository()
    }
    /**
     * Only the latest onAuthed is kept: each checkAuth call replaces it, so the event can run just
     * the most recent callback.
     */
    private var pendingOnAuthed: (() -> Unit)? = null

    init {
        lifecycleOwner.observeOnEvent(Lifecycle.Event.ON_CREATE) {
            // The isRegistered check stops the guard from being registered twice on the default
            // bus.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this)
            }
        }
        lifecycleOwner.observeOnEvent(Lifecycle.Event.ON_DESTROY) {
            // Dropping the callback at destroy means a late event cannot run work for a destroyed
            // owner.
            pendingOnAuthed = null
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        }
    }


    fun checkAuth(
        onAuthed: () -> Unit,
        onNoAuth: (() -> Unit)? = null,
        onFail: ((String) -> Unit)? = null,
        noAuthNeedJump: Boolean = true,
    ) {
        pendingOnAuthed = onAuthed
        authModel.checkTwoFactorAuthStatusLiveData().observe(lifecycleOwner) { remoteData ->
            if (remoteData.isSuccess) {
                remoteData.onSuccess {
                    if (it.result == true) {
                        // The identity check clears the saved callback only if it still belongs to
                        // this call, so a callback saved by a newer checkAuth is kept.
                        if (pendingOnAuthed === onAuthed) pendingOnAuthed = null
                        onAuthed()
                    } else {
                        onNoAuth?.invoke()
                        if (noAuthNeedJump) {
                            // Takes the activity directly or the fragment's context, and starts
                            // nothing when a fragment is detached.
                            val activity = (lifecycleOwner as? ComponentActivity)
                                ?: (lifecycleOwner as? Fragment)?.context
                            activity?.let {
                                GoogleAuthCodeBindActivity.start(it)
                            }
                        }
                    }
                }
            } else {
                // A failed request only reports its message: onNoAuth is not called and no screen
                // is opened.
                onFail?.invoke(remoteData.message)
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun on2FAAuthSuccess(event: RebindEvent) {
        // Rebind events are ignored, and the saved callback runs at most once because it is
        // cleared right after it is invoked.
        if (!event.isRebind) {
            pendingOnAuthed?.invoke()
            pendingOnAuthed = null
        }
    }
}
