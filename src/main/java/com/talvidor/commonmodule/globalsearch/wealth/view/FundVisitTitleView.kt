/*
 * Renders the title row above the recently visited funds list, with a delete control that clears
 * that history. Tapping delete opens a confirmation dialog; on confirm it reports the click to
 * SearchTracker, empties the visit list in the WealthSearchHistory singleton and shows a toast. 20
 * ms later it finds the hosting GlobalSearchActivity, hides the keyboard and refreshes the
 * results. setData only fills in the title text.
 */
package com.talvidor.commonmodule.globalsearch.wealth.view

import android.content.Context
import android.content.ContextWrapper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.talvidor.commonmodule.R
import com.talvidor.commonmodule.databinding.SearchFundHeaderViewBinding
import com.talvidor.commonmodule.globalsearch.GlobalSearchActivity
import com.talvidor.commonmodule.globalsearch.item.list.FundVisitTitleItem
import com.talvidor.commonmodule.globalsearch.wealth.SearchTracker
import com.talvidor.commonmodule.globalsearch.wealth.WealthSearchHistory
import com.talvidor.commonmodule.globalsearch.wealth.WealthSearchReportParams
import com.talvidor.commonmodule.search.SearchUtils
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.ToastHelper

class FundVisitTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val viewBinding by lazy {
        // Lazy, but first touched in init, so the header layout is inflated into this view during
        // construction.
        SearchFundHeaderViewBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        // Sizes are dp converted to pixels: 12 dp on the right and 6 dp at the bottom, none on the
        // left or top.
        viewBinding.root.setPadding(0, 0, 12.dpToPx(), 6.dpToPx())
        orientation = LinearLayout.HORIZONTAL
        viewBinding.tvDelete.setOnClickNotDoubleListener {
            context.showAlertDialogWithDefaults(
                getFormattedString(R.string.Android_dialog_delete_str),
                getFormattedString(R.string.Funds_Trd_Prf_US_SC_1007),
                okBack = {
                    SearchTracker.reportClick(
                        key = "Search_start",
                        params = WealthSearchReportParams(contentType = "history_delete_icon")
                    )
                    WealthSearchHistory.getInstance().clearVisitList()
                    ToastHelper.showToast(resources.getString(R.string.Android_clear_success))
                    postDelayed({
                        // Any exception thrown while locating the activity or refreshing it is
                        // caught and dropped, so after the toast nothing else visibly happens.
                        kotlin.runCatching {
                            // Walk the ContextWrapper chain up to the hosting GlobalSearchActivity
                            var current: Context? = this@FundVisitTitleView.context
                            var activity: GlobalSearchActivity? = null
                            // The walk ends at a GlobalSearchActivity or at the first context that
                            // is not a ContextWrapper, null included; in that case activity stays
                            // null and both steps below are skipped.
                            while (current is ContextWrapper) {
                                if (current is GlobalSearchActivity) {
                                    activity = current
                                    break
                                }
                                current = current.baseContext
                            }
                            activity?.let {
                                SearchUtils.hideSoftInput(activity)
                                activity.refreshResults()
                            }
                        }
                    }, 20)
                }
            )
        }
    }

    fun setData(item: FundVisitTitleItem?) {
        // A null item or an empty title leaves the previously shown title text in place rather
        // than clearing it.
        if (item == null || TextUtils.isEmpty(item.mTitle)) return
        viewBinding.titleId.text = item.mTitle
    }
}
