/*
 * Holds one search keyword per activity and reports keyword searches for the search screen. Both
 * lookup helpers resolve the hosting FragmentActivity and ask ViewModelProvider for the same
 * SearchViewModel, so every view and fragment in that activity reads the same keywordLiveData.
 * searchIfChanged checks incoming text against that stored keyword before reporting.
 */
package com.talvidor.commonmodule.globalsearch.common

import android.content.Context
import android.text.TextUtils
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.financechats.util.ActivityUtils

class SearchViewModel : ViewModel() {

    val keywordLiveData = MutableLiveData<String>()

    companion object {
        // Returns null when the view's context does not resolve to a FragmentActivity, so callers
        // must handle a missing model.
        fun getViewModelFromView(view: View): SearchViewModel? {
            val fragmentActivity =
                ActivityUtils.getActivity(view.context) as? FragmentActivity
            return fragmentActivity?.let {
                ViewModelProvider(it).get(SearchViewModel::class.java)
            }
        }

        fun getViewModel(context: Context?): SearchViewModel? {
            if (context == null) {
                return null
            }
            val fragmentActivity =
                ActivityUtils.getActivity(context) as? FragmentActivity
            return fragmentActivity?.let {
                ViewModelProvider(it).get(SearchViewModel::class.java)
            }
        }

        // Reports only non-blank text that differs from the stored keyword. Nothing is reported
        // when no ViewModel can be found, and this method never writes the keyword itself.
        fun searchIfChanged(context: Context?, text: String?) {
            if (text.isNullOrBlank()) {
                return
            }
            val kw = getViewModel(context)

            if (kw != null && !TextUtils.equals(kw.keywordLiveData.value, text)) {
                TalvidorReportManager.reportKeywordSearch(text)
            }
        }
    }

}
