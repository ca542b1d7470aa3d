/*
 * Hosts one TickerFragmentV2 in the fragment_container of the child fragment manager, for the
 * ticker named by tickerId. When the view is created it reads the current ticker entry from the
 * real-time provider found by the view context and tickerId, then shows it. While resumed it
 * listens on EventBus for TickerSnapshotHolder events. A snapshot for the same ticker is written
 * into that provider and always replaces the child page. If tickerId is empty or the entry has no
 * tickerKey, the hosting activity is finished instead.
 */
package com.talvidor.ticker.detail.container

import com.talvidor.core.ktx.ui.lifecycle.registerEventBus

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.talvidor.commonmodule.config2.TickerData
import com.talvidor.commonmodule.ticker.TickerRealTimeProviderHelper
import com.talvidor.core.R
import com.talvidor.core.databinding.ActivityForFragmentBinding
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.ticker.common.data.TickerViewModel
import com.talvidor.ticker.detail.homepage.TickerFragmentV2
import com.talvidor.ticker.event.TickerSnapshotHolder
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TickerContainerFragment : AppBaseFragment<ActivityForFragmentBinding, EmptyViewModel>() {
    /**
     * An empty value makes showTicker finish the activity, so it has to be assigned before the
     * view is created.
     */
    var tickerId: String = ""
    override val isLayoutEnabled: Boolean get() = false

    /**
     * get the fragment currently in the container
     * @return Current fragment that in container
     */
    fun isParentBackStacked(): Fragment? {
        // childFragmentManager may only be used while the fragment is attached, so a detached
        // fragment reports null instead.
        return if (isAdded)
            childFragmentManager.findFragmentById(R.id.fragment_container) else null
    }
    private fun registerBackStackListener(): TickerData {
        val context = binding.root?.context
        // Finds the provider by context, tickerId and TickerViewModel class, the same lookup
        // onEvent uses when it stores snapshots, and returns its current entry.
        val provideEntry2 =
            TickerRealTimeProviderHelper.createProviderFromContext(context, tickerId, TickerViewModel::class.java)
                .tickerEntry
        return provideEntry2
    }
    override fun onResume() {
        super.onResume()
        // The ON_PAUSE argument ties this registration to the pause event of this fragment, so it
        // is redone on every resume.
        EventBus.getDefault().registerEventBus(this, this, Lifecycle.Event.ON_PAUSE)
    }

    /**
     * Delivered on the main thread because the handler runs a fragment transaction.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TickerSnapshotHolder) {
        val id = event.snapshot.tickerKey?.tickerId
        // Snapshots without an id, or for another ticker, are ignored.
        if (id.isNullOrEmpty()) return
        if (id.equals(tickerId)) {
            val view = this.view
            if (view != null) {
                TickerRealTimeProviderHelper.createProviderFromContext(
                    view.context,
                    tickerId,
                    TickerViewModel::class.java
                )?.also {
                    // The snapshot is stored in the provider first; if the view is already gone,
                    // only the page replacement below still runs.
                    it.setTickerEntry(event.snapshot)
                }
            }
            // Passing true forces a replacement even when a TickerFragmentV2 is already shown, so
            // the page is rebuilt from the new snapshot.
            showTicker(event.snapshot, true)
        }
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showTicker(registerBackStackListener())
    }

    /**
     * Shows the ticker page in the container, or finishes the activity when there is no ticker to show
     */
    private fun showTicker(entry: TickerData, isFromSnapListener: Boolean = false) {
        val tickerKey = entry.tickerKey
        if (tickerId.isEmpty() || tickerKey == null) {
            activity?.finish()
        } else {
            // Without a snapshot, a page is added only when the container is empty or holds
            // another type. A TickerFragmentV2 restored by the child manager after recreation is
            // kept.
            if (isFromSnapListener || isParentBackStacked() == null || isParentBackStacked() !is TickerFragmentV2) {
                childFragmentManager.beginTransaction().apply {
                    replace(R.id.fragment_container, TickerFragmentV2.newInstance(entry))
                    // Allowing state loss lets an event that arrives after the state was saved
                    // still commit without throwing, at the cost of that change being dropped on
                    // restore.
                    commitAllowingStateLoss()
                }
            }
        }
    }
}
