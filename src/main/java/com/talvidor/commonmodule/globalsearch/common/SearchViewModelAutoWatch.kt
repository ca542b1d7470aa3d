/*
 * Reports whatever is left in a search box when the search UI goes away, unless it equals the last
 * keyword held by SearchViewModel. The init block copies keywordLiveData into lastSearchText and
 * registers this object for the activity's ON_DESTROY. The single-argument constructor then
 * replaces that trigger with the input view detaching from its window.
 */
package com.talvidor.commonmodule.globalsearch.common

import android.content.Context
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.financechats.util.ActivityUtils
import com.talvidor.networkapi.logging.Logger2

class SearchViewModelAutoWatch(private val context: Context, private val searchInput: EditText) : LifecycleObserver {

    private var lastSearchText: String? = null

    private var lifecycleOwner: LifecycleOwner? = null

    constructor(searchInput: EditText) : this(searchInput.context, searchInput) {
        // This runs after init, so lifecycleOwner is already set here. Removing the observer keeps
        // ON_DESTROY from reporting a second time once the detach listener has done it.
        lifecycleOwner?.lifecycle?.removeObserver(this@SearchViewModelAutoWatch)
        searchInput.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                handleOnDestroy()
            }
        })
    }

    init {
        val fragmentActivity =
            ActivityUtils.getActivity(context)
        if (fragmentActivity != null && fragmentActivity is FragmentActivity) {
            lifecycleOwner = fragmentActivity
        }
        try {
            lifecycleOwner?.also { activity ->
                SearchViewModel.getViewModel(context)?.keywordLiveData?.observe(activity) { keywordText ->
                    lastSearchText = keywordText
                }
                activity.lifecycle.addObserver(this@SearchViewModelAutoWatch)
            }
        } catch (e: Exception) {
            Logger2.logError("SearchViewModelAutoWatch",e)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun handleOnDestroy() {
        val currentSearchText = searchInput.editableText?.trim().toString()
        // Skips text that was already seen through the ViewModel. The comparison is
        // case-sensitive, and a null lastSearchText never matches, so any typed text is reported.
        if (currentSearchText.isNotBlank() && !lastSearchText.equals(currentSearchText)){
            TalvidorReportManager.reportKeywordSearch(currentSearchText)
        }
    }
}
