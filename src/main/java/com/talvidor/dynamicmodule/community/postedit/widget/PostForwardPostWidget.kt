/*
 * Shows a relay post view model by passing it straight to the binding's root view, which is laid
 * out with 12dp left and right margins. The widget observes the activity's lifecycle from
 * construction. On pause and resume it calls the root view's reset and dismiss methods when that
 * view implements Dismissible.
 */
package com.talvidor.dynamicmodule.community.postedit.widget

import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel
import com.talvidor.core.framework.baseui.interfaces.Dismissible
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.dynamicmodule.databinding.LayoutPostForwardPostBinding

class PostForwardPostWidget(private val activity: ComponentActivity) :
    BindingWidget<LayoutPostForwardPostBinding>(activity), LifecycleObserver {
    init {
        activity.lifecycle.addObserver(this)
    }

    /**
     * Starts from the base widget's params and changes only the horizontal margins, so any other
     * values it sets are kept.
     */
    override fun createLayoutParams(): ViewGroup.MarginLayoutParams {
        return super.createLayoutParams().apply {
            leftMargin = dpToPx(12f)
            rightMargin = dpToPx(12f)
        }
    }

    /**
     * Nothing is cached. The root view receives the model directly, and calling again simply
     * replaces what it shows.
     */
    fun bindRelayViewModel(relayViewModel: PostItemViewModel) {
        binding.root.setData(relayViewModel)
    }

    /**
     * If the root view does not implement Dismissible, pause and resume have no effect.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause(owner: LifecycleOwner) {
        (binding.root as? Dismissible)?.onReset()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume(owner: LifecycleOwner) {
        (binding.root as? Dismissible)?.onDismiss()
    }
}
