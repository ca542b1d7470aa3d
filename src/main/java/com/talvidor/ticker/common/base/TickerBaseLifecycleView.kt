/*
 * Provides a lifecycle-aware layout base for views bound to one ticker. Setting tickerId pushes
 * the id to all TickerAware descendants and re-subscribes this view to the view model's quote and
 * data-level streams, which then call the open onRealtimeChanged and onLevelChanged hooks. A child
 * added later gets the id at once if this view is already laid out, or else after its next layout
 * pass. The entry, key and permission getters ask the provider helper again on each access.
 */
package com.talvidor.ticker.common.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.descendants
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.config2.TickerKey
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper
import com.talvidor.core.framework.baseui.views.life.AppLifecycleLayout
import com.talvidor.core.framework.bean.TickerQuote
import com.talvidor.core.framework.service.services.subscription.bean.DataLevelBean
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.ticker.common.data.TickerViewModel
import com.talvidor.ticker.common.data.permission.TickerPermissionViewModel

open class TickerBaseLifecycleView : AppLifecycleLayout, TickerAware {
    override var tickerId: String = ""
        set(value) {
            // The equality check stops a repeated assignment from rebinding children and
            // re-registering observers; setting "A" twice runs the body only once.
            if (field != value) {
                field = value
                this.descendants.mapNotNull { it as? TickerAware }
                    .forEach { TickerBinder.bindTickerId(it, tickerId) }
                // This runs after the children are updated, so the new subscription uses the new
                // id.
                bindFragmentLifecycleOwner()
            }
        }

    /**
     * Holds every LiveData observed by the last bindFragmentLifecycleOwner call, so the next call
     * can detach those observers first.
     */
    private val boundLiveData = mutableListOf<LiveData<*>>()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    internal val tickerEntry: TickerData
        get() {
            return TickerRealTimeProviderHelper.createProviderFromContext(
                this.context, tickerId, TickerViewModel::class.java
            ).tickerEntry
        }

    internal val tickerKey: TickerKey
        get() {
            // If the entry has no key, a key built from tickerId alone is used instead.
            return tickerEntry.tickerKey orElse TickerKey(tickerId)
        }

    internal val permissionVM: TickerPermissionViewModel
        get() {
            return TickerRealTimeProviderHelper.createProviderFromContext(
                this.context,
                tickerId,
                TickerViewModel::class.java
            ).permissionViewModel
        }

    open fun bindFragmentLifecycleOwner() {
        val vm = TickerRealTimeProviderHelper.createProviderFromContext(this.context, tickerId, TickerViewModel::class.java)
        // Old observers are removed before new ones are added; otherwise each id change would
        // stack another observer, and the hooks would keep firing for earlier tickers.
        boundLiveData.forEach { it.removeObservers(this as LifecycleOwner) }
        boundLiveData.clear()
        boundLiveData.add(vm.realTimeLiveData)
        boundLiveData.add(vm.extendedHoursLiveData)

        vm.realTimeLiveData.observe(this as LifecycleOwner) { data ->
            if (data.tickerId == vm.tickerId) {
                // The flag is false for real-time quotes and true for the extended-hours stream
                // below.
                onRealtimeChanged(false, data)
            }
        }
        vm.extendedHoursLiveData.observe(this as LifecycleOwner) { data ->
            if (data.tickerId == vm.tickerId) {
                onRealtimeChanged(true, data)
            }
        }
        // The data-level stream is chosen by exchange code, read from tickerKey, which is derived
        // again from the current id on each call.
        val levelLiveData = vm.loadDataLevel(tickerKey.exchangeCode)
        boundLiveData.add(levelLiveData)
        levelLiveData.observe(this as LifecycleOwner) { data ->
            onLevelChanged(data)
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        // If the view is laid out with no pending layout, descendants are bound right away;
        // otherwise binding waits for the next layout.
        if (ViewCompat.isLaidOut(this) && !isLayoutRequested) {
            this.descendants.mapNotNull { it as? TickerAware }
                .forEach { TickerBinder.bindTickerId(it, tickerId) }
        } else {
            addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    view: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // The listener removes itself first, so it binds only once for this added
                    // child.
                    view.removeOnLayoutChangeListener(this)
                    this@TickerBaseLifecycleView.descendants.mapNotNull { it as? TickerAware }
                        .forEach { TickerBinder.bindTickerId(it, tickerId) }
                }
            })
        }
    }

    /**
     * Each child inflated from XML gets match-parent width and wrap-content height, whatever its
     * attributes say.
     */
    override fun generateLayoutParams(attrs: AttributeSet?): ConstraintLayout.LayoutParams {
        return ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * The Ticker information has been refreshed,
     * this method will loop all '[TickerAware]' child views and refresh their Ticker related variables too.
     */
    open fun scheduleTickerRefresh() {
        // The helper binds the current id to every TickerAware descendant, and TickerBinder skips
        // those that already match.
        TickerAware.TickerAwareHelper.refreshTickerLooper(this)
    }

    /**
     * This is a no-op hook; subclasses override it to react to quotes that passed the ticker
     * check.
     */
    open fun onRealtimeChanged(
        isRealtime: Boolean,
        realtimeV2: TickerQuote
    ) {
    }

    open fun onLevelChanged(level: DataLevelBean) {}
}
