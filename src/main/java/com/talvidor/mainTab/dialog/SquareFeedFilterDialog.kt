/*
 * Shows a bottom dialog where the user picks which feed filters stay on, and reports the result
 * when it closes. selectedCodes holds the codes that are switched off. The adapter rows and the
 * footer's option list both edit it, and onDismiss passes what is left to onResultCallback. When
 * CommentPermission.canComment() is false, filters are sorted by status, and the active ones are
 * forced off under a cover view that links to login; that forced set is taken out again on
 * dismiss. filters, options and filterTitle must be set before the view is created, because the
 * lazy adapter and footer read them only once.
 */
package com.talvidor.mainTab.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updateMargins
import androidx.core.view.updatePadding
import com.talvidor.commonmodule.comment.CommentPermission
import com.talvidor.commonmodule.comment.LoginJumper
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareFeedFilter
import com.talvidor.commonmodule.networkinterface.socialapi.beans.square.SquareFeedFilterOption
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.permission.vibrate
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.ktx.ui.view.enableLinkMovement
import com.talvidor.core.utils.AccountUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.DialogFeedFilterLayoutBinding
import com.talvidor.mainTab.views.SquareFeedFilterFooter

class SquareFeedFilterDialog : AppBottomDialogFragment<DialogFeedFilterLayoutBinding>() {
    var onResultCallback: (List<String>) -> Unit = {  }
    /**
     * Codes of filters that are switched off, not on. The same set object is handed to
     * TickerFilterAdapter, so it must be edited in place and not reassigned once the adapter is
     * built.
     */
    var selectedCodes = HashSet<String>()

    var filters: ArrayList<SquareFeedFilter> = arrayListOf()
        get() {
            // Without comment permission, each read returns a new list sorted by status ascending.
            // Status -1 entries then come before higher statuses, and edits to the returned list
            // do not reach the backing field.
            return if (CommentPermission.canComment()) field else field.sortedWith(StatusComparator()).toArrayList()
        }

    var options: ArrayList<SquareFeedFilterOption> = arrayListOf()

    var filterTitle: String = ""

    /**
     * The footer reports the filters that should stay on, and every other code in filters becomes
     * switched off. For example, with filters A, B and C, a callback with [B] leaves selectedCodes
     * = {A, C}.
     */
    private val filterChangeListener: (List<SquareFeedFilter>) -> Unit = { filters ->
        selectedCodes.apply {
            clear()
            addAll(
                this@SquareFeedFilterDialog.filters.map { it.code }.toMutableSet().apply {
                    removeAll(filters.map { it.code })
                }
            )
        }
        context?.vibrate()
        adapter.notifyDataSetChanged()
    }

    private val footerView by lazy {
        SquareFeedFilterFooter(requireContext())
            .also {
                it.bindOptions(options, filterTitle, filterChangeListener)
            }
    }

    /**
     * Built on first use from the filters list as it is at that moment; the footer is added only
     * when there are options.
     */
    private val adapter by lazy {
        TickerFilterAdapter(selectedCodes, filters).apply {
            if (options.isNotEmpty()) {
                addFooterView(footerView)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //Remove all filter codes not including in new filters.
        selectedCodes.removeAll { !filters.map { it.code }.contains(it) }
        //While the cover view is shown, the filters under it start deselected
        if (!CommentPermission.canComment()) {
            // These codes are removed again in onDismiss, so they are not passed to the callback.
            selectedCodes.addAll(collectActiveCodes())
        }
        val binding = binding ?: return
        binding.apply {
            reportTitleTv.setText(R.string.Community_Home_Nvgt_1010)
            typeRecycler.adapter = adapter

            typeCoverView.apply {
                isVisible = !CommentPermission.canComment()
                // Starts transparent and is faded in by the posted block once its position is
                // known.
                alpha = 0f
                if (isGone) {
                    typeRecycler.updatePadding(bottom = 20.dpToPx())
                }
            }

            // Clicking a linked phrase opens login with auth and then closes the dialog.
            val clickRunnable = { clickedView: View ->
                LoginJumper.jumpWithAuth(clickedView.context, true)
                dismissWithCancelable(false)
            }
            val spanText = SpannableStringBuilder().apply {
                append(
                    getString(
                        if (AccountUtils.checkLoggedIn(false)) R.string.Community_Home_Nvgt_1028 else R.string.Community_Home_Nvgt_1034
                    )
                )
                val spans = listOf(
                    ColorClickableSpan(
                        com.talvidor.resource.R.attr.fz011.resolveColor(), click = clickRunnable
                    )
                )
                // Each linked phrase is looked up inside the full text and spanned only if it is
                // found, so text that lacks the phrase simply stays plain.
                getFormattedString(R.string.Community_Home_Nvgt_1035).run {
                    val startIndex = this@apply.toString().indexOf(this.toString())
                    if (startIndex > -1) {
                        spans.forEach {
                            setSpan(
                                it,
                                startIndex,
                                startIndex + this.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
                getFormattedString(R.string.Community_Home_Nvgt_1036).run {
                    val startIndex = this@apply.toString().indexOf(this.toString())
                    if (startIndex > -1) {
                        spans.forEach {
                            setSpan(
                                it,
                                startIndex,
                                startIndex + this.length,
                                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
            }
            typeCoverView.setText(SpannedString(spanText))
            typeCoverView.enableLinkMovement()

            //Wait until layout is complete, then place the cover view below the items with status -1
            typeRecycler.post {
                // Runs after layout, so measuredHeight is set. The margin is the summed height of
                // the first rows, one row per status -1 filter; because the sorted list puts those
                // first, the cover starts right under them. For example, two such rows of 48 px
                // each give a top margin of 96 px.
                if (typeCoverView.isVisible) {
                    val visibleOptionsCount = filters.filter { it.status == -1 }.count()
                    val topMargin = typeRecycler.children
                        .take(visibleOptionsCount)
                        .sumOf { it.measuredHeight }
                    typeCoverView.animate()
                        .setDuration(60)
                        .alpha(1f)
                        .start()
                    typeCoverView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                        updateMargins(
                            top = topMargin
                        )
                    }
                    typeCoverView.requestLayout()
                }
            }
        }
    }

    /**
     * Codes of filters whose status is not -1, which are the rows that sit under the cover.
     */
    private fun collectActiveCodes(): List<String> = filters.filter { it.status != -1 }.map { it.code }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (!CommentPermission.canComment()) {
            //Drop the codes of the covered filters added when the view was created
            selectedCodes.removeAll(collectActiveCodes())
        }
        //An empty code is not passed to the callback
        selectedCodes.remove("")
        // The callback gets the switched-off codes, in no fixed order because they come from a
        // HashSet.
        onResultCallback(selectedCodes.toList())
    }

    private class StatusComparator : Comparator<SquareFeedFilter> {
        /**
         * compareValues ranks a null status before any number.
         */
        override fun compare(o1: SquareFeedFilter?, o2: SquareFeedFilter?): Int =
            compareValues(o1?.status, o2?.status)
    }
}
