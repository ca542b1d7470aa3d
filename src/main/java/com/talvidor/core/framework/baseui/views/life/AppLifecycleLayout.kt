/*
 * A ConstraintLayout that serves as its own LifecycleOwner and ViewModelStoreOwner, mirroring the
 * lifecycle of the nearest enclosing fragment or else the host activity. Binding happens on
 * attach, and on activity resume while attached; the bound owner's events then pass through
 * dispatchLifecycleEvent into the registry. Stop or destroy of the bound owner unbinds it.
 * Activity destroy clears the view model store and drives the registry to DESTROYED. Detaching
 * drops RESUMED to STARTED, and re-attaching restores it.
 */
package com.talvidor.core.framework.baseui.views.life

import com.talvidor.core.ktx.ui.lifecycle.observeStateChanges

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewTreeLifecycleOwner
import com.google.android.gms.auth.api.R
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.ktx.viewmodel.ViewModelStoreHolder

open class AppLifecycleLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ConstraintLayout(context, attrs, defStyleAttr), LifecycleOwner, ViewModelStoreOwner {
    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0)

    constructor(context: Context) : this(context, null)

    private val lifecycleRegistry by lazy {
        LifecycleRegistry(this)
    }

    private val viewModelOwner by lazy {
        ViewModelStoreHolder()
    }

    /**
     * The owner currently observed; null means unbound, so the next attach or activity resume
     * binds again.
     */
    private var boundOwner: LifecycleOwner? = null

    private val lifecycleObserver: LifecycleEventObserver by lazy {
        LifecycleEventObserver { _, event ->
            dispatchLifecycleEvent(event)
        }
    }

    /**
     * Called after every setVisibility with whether the view ended up VISIBLE.
     */
    var visibleBack: (Boolean) -> Unit = {}

    /**
     * Only this activity observer delivers ON_DESTROY to the registry, because
     * dispatchLifecycleEvent never forwards it.
     */
    init {
        context.findFragmentActivity()?.observeStateChanges { event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                viewModelStore.clear()
                ViewTreeLifecycleOwner.set(this, null)
                // Any exception from the registry transition is discarded.
                runCatching {
                    lifecycleRegistry.handleLifecycleEvent(event)
                }
            } else if (event == Lifecycle.Event.ON_RESUME && isAttachedToWindow) {
                bindFragmentLifecycleOwner()
            }
        }
    }

    private fun dispatchLifecycleEvent(event: Lifecycle.Event) {
        // ON_RESUME arriving while detached is skipped, leaving the registry at STARTED until
        // onAttachedToWindow raises it.
        if (event != Lifecycle.Event.ON_DESTROY && (event != Lifecycle.Event.ON_RESUME || isAttachedToWindow)) {
            runCatching {
                lifecycleRegistry.handleLifecycleEvent(event)
            }
        }
        // Unbinding on ON_STOP lets a later resume or attach rebind, possibly to a different
        // fragment.
        if (event == Lifecycle.Event.ON_DESTROY || event == Lifecycle.Event.ON_STOP) {
            boundOwner?.lifecycle?.removeObserver(lifecycleObserver)
            boundOwner = null
            ViewTreeLifecycleOwner.set(this, null)
        }
    }

    // Follows the nearest enclosing fragment, or the host activity when there is none.
    private fun bindFragmentLifecycleOwner() {
        // Keeps at most one owner observed at a time.
        if (boundOwner != null) {
            return
        }
        // Walks from this view up through each View parent, taking the first Fragment stored under
        // the fragment container tag.
        val matchedFragment = generateSequence(this as View) { view ->
            view.parent as? View
        }.firstNotNullOfOrNull { view ->
            view.getTag(R.id.fragment_container_view_tag) as? Fragment
        }
        (matchedFragment orElse context.findFragmentActivity())?.let { newOwner ->
            boundOwner?.lifecycle?.removeObserver(lifecycleObserver)
            newOwner.lifecycle.addObserver(lifecycleObserver)
            boundOwner = newOwner
            // Runs only after an owner is found, so view-tree lookups reach this layout only while
            // it is bound.
            ViewTreeLifecycleOwner.set(this, this)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        bindFragmentLifecycleOwner()
        // Example: re-attached with the registry at STARTED and the owner RESUMED, the registry
        // moves to RESUMED.
        if (lifecycleRegistry.currentState == Lifecycle.State.STARTED && boundOwner?.lifecycle?.currentState == Lifecycle.State.RESUMED) {
            lifecycleRegistry.currentState = Lifecycle.State.RESUMED
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (lifecycleRegistry.currentState == Lifecycle.State.RESUMED) {
            lifecycleRegistry.currentState = Lifecycle.State.STARTED
        }
    }

    override fun getLifecycle(): Lifecycle {
        return lifecycleRegistry
    }

    override fun getViewModelStore(): ViewModelStore {
        return viewModelOwner.viewModelStore
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // super receives whatever removeFromParent returns for the child, or null when the child
        // is null.
        super.addView(child?.removeFromParent(), index, params)
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Reads the applied visibility after super.
        visibleBack.invoke(this.visibility == View.VISIBLE)
    }
}
