/*
 * Runs a full-screen correction mode over a screen: it finds the visible views under an anchor
 * view that show string resources and draws a mask over them. A tap inside one of them opens an
 * input dialog, and the new text is shown in place. Edits are kept in a map until Save sends them
 * through StringTranslateSubmitModel. Text replaced on screen is remembered so that dismissing
 * without saving puts it back. The lazy item list reads anchorView, so anchorView must be set
 * before initView runs.
 */
package com.talvidor.res.dialog

import android.app.Dialog
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.core.view.doOnLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.AppDialogFragment
import com.talvidor.core.framework.baseui.model.bindToLifecycle
import com.talvidor.core.framework.resources.getStringState
import com.talvidor.core.framework.resources.model.ResString
import com.talvidor.core.framework.resources.model.ResTranslateState
import com.talvidor.core.framework.resources.model.changedModel
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.app.choose
import com.talvidor.core.ktx.collection.orEmpty
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.fragment.getAllFragments
import com.talvidor.core.ktx.ui.view.getScreenLocation
import com.talvidor.core.ktx.ui.view.getViewRect
import com.talvidor.core.ktx.ui.view.highlightView
import com.talvidor.core.ktx.ui.window.setFullScreen
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.DialogStringChangeErrorLayoutBinding
import com.talvidor.res.model.StringTranslateSubmitModel
import com.talvidor.res.view.StringMaskItem
import com.talvidor.res.view.StringResRestorer
import com.talvidor.res.view2.collectVisibleViews
import com.talvidor.res.viewmodel.filterBlackList

/**
 * Dialog fragment holding the edit maps, the cached hit areas and the mask for one correction
 * session; it dismisses itself on an orientation change.
 */
class StringChangeErrorDialog : AppDialogFragment<DialogStringChangeErrorLayoutBinding>() {

    /**
     * Read in configureWindow, so it must be set before the window is configured.
     */
    var fullScreen = false
    /**
     * Root of the scan; when null or when the scan finds nothing, initView dismisses at once and
     * shows a toast.
     */
    var anchorView: View? = null

    // Views under the anchor view that show string resources, with their resource data
    private val items: List<HighlightTarget> by lazy {
        // Fragments of the host activity are handed to the view collector; with no activity the
        // list is empty.
        val allFragments = activity?.supportFragmentManager?.getAllFragments().orEmpty()

        // Scan area starts at the anchor's screen position; with no anchor it covers the whole
        // display.
        val scanRect = anchorView?.let {
            val loc = it.getScreenLocation()
            Rect(loc.x, loc.y, it.measuredWidth, it.measuredHeight)
        } ?: Rect(0, 0, BaseApplication.instance.resources.displayMetrics.widthPixels,
            BaseApplication.instance.resources.displayMetrics.heightPixels)

        // A non-ViewGroup anchor gives null here, and orEmpty turns that into an empty list.
        val viewRootStrings = (anchorView as? ViewGroup)?.collectVisibleViews(allFragments, scanRect)

        viewRootStrings.orEmpty()
            .filterBlackList { second.resName }
            .map { HighlightTarget(it.first, it.second) }
            .toMutableList()
    }

    /**
     * Hit-tests a tap against the cached item bounds and opens the input dialog for the first item
     * that contains it; overlapping items go to the earliest in the list.
     */
    private val singleTapListener: (MotionEvent) -> Unit = {
        val x = it.x
        val y = it.y

        items.forEach {
            // Bounds are computed on the first tap and then reused, so they go stale if views
            // move; a rotation dismisses the dialog for this reason.
            if (it.bounds == null) {
                it.bounds = computeBounds(it.view)
            }
        }
        val clickTarget = items.firstOrNull { it.bounds?.contains(x, y).orElse(false) }

        clickTarget?.let { target ->
            val resStr = target.view?.getStringState()
            // Views with no string state are ignored even when tapped.
            if (resStr != null) {
                // A string that was already edited reopens with its last input.
                val stringState = editedValues[resStr.resName].orEmpty()
                StringChangeInputDialogLauncher
                    .newInstance(resStr, stringState)
                    .apply {
                        // Runs when the input dialog's visibility changes; only a non-empty
                        // submitted input changes anything.
                        visibilityListener = {
                            if (submittedInput.isNotEmpty()) {
                                // Later edits to the same resource name overwrite earlier ones.
                                editedValues[resStr.resName] = submittedInput
                                items.forEach {
                                    if (it.view == target.view) {
                                        // Marks the item as ChangeError so the mask and later taps
                                        // use the edited value.
                                        it.data = ResString(
                                            resStr.resName,
                                            submittedInput,
                                            resStr.resOriginal,
                                            ResTranslateState.ChangeError
                                        )
                                    }
                                }

                                (target.view as? TextView)?.let { textView ->
                                    val str = textView.text?.toString().orEmpty()
                                    // The displayed text is stored only when, with spaces trimmed,
                                    // it matches the resource value, so dismiss can restore the
                                    // first on-screen text. For example "  Buy " with resString
                                    // "Buy" is stored, and after input "Sell" the view shows "
                                    // Sell ".
                                    if (str.trim() == resStr.resString) {
                                        savedValues[resStr.resName] = str
                                    }
                                    // keep the spaces around the old text around the new one
                                    textView.text = StringBuilder()
                                        .append(str.takeWhile { c -> c.toString() == " " })
                                        .append(submittedInput)
                                        .append(str.takeLastWhile { c -> c.toString() == " " })
                                        .toString()
                                    // Updates the view's string-state tag with resStr.
                                    textView.setTag(com.talvidor.core.R.id.tag_string_state, resStr)
                                    textView.requestLayout()
                                }

                                // Waits before redrawing the mask so the relaid-out text has its
                                // new size.
                                postAction(500) {
                                    refreshMask()
                                }
                            }
                            editedValues = editedValues.filterValues { it.isNotEmpty() }.toMutableMap()
                            this@StringChangeErrorDialog.binding?.changeSaveBtn?.isVisible = editedValues.isNotEmpty()
                        }
                        // Shown as a child of this dialog.
                        showDialog(this@StringChangeErrorDialog.childFragmentManager)
                    }
            }
        }
    }

    // Screen position of the dialog root; view bounds are made relative to it
    private val rootOffset: Point by lazy { this@StringChangeErrorDialog.binding?.root?.getScreenLocation().orElse(Point()) }

    /**
     * Resource name to new text; empty values are dropped before use, and the save button is
     * visible only while this is non-empty.
     */
    private var editedValues = mutableMapOf<String, String>()

    /**
     * Resource name to the text shown before the first edit; dismiss writes these back, and a
     * successful save clears them so the saved text stays.
     */
    private var savedValues = mutableMapOf<String, String>()

    /**
     * Orientation at construction, compared in onConfigurationChanged.
     */
    private var lastOrientation = Resources.getSystem().configuration.orientation

    /**
     * Full-screen mode also sets the background from getDialogBackgroundColor; otherwise the
     * window only fills its parent in both directions.
     */
    override fun configureWindow(dialog: Dialog) {
        super.configureWindow(dialog)
        dialog.window?.let {
            if (fullScreen) {
                it.setFullScreen()
                it.setBackgroundDrawable(ColorDrawable(getDialogBackgroundColor()))
            } else {
                it.attributes = it.attributes.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.MATCH_PARENT
                }
            }
        }
    }

    /**
     * Back press runs the exit button's confirm flow and returns false to the base class.
     */
    override fun isBackCancelable(): Boolean {
        binding?.changeExitBtn?.performClick()
        return false
    }

    override fun initView() {
        super.initView()

        if (anchorView == null || items.isEmpty()) {
            dismiss()
            ToastHelper.showToast(R.string.Translate_Script_Feature_1109)
            return
        }

        bindTvList()

        binding?.apply {
            changeSaveBtn.setOnClickNotDoubleListener {
                // Reports the save click before submitting.
                TalvidorReportManager.reportPageWithExtra(SuperBaseActivity.lastPageName, "ErrorCorrectingModeSave", null)
                submitChanges(this)
            }

            changeExitBtn.setOnClickNotDoubleListener {
                TalvidorReportManager.reportPageWithExtra(SuperBaseActivity.lastPageName, "ErrorCorrectingModeExit", null)
                // A visible save button means unsaved edits, so the prompt offers to save (ok) or
                // discard and dismiss (cancel).
                if (changeSaveBtn.isVisible) {
                    activity?.showAlertDialogWithDefaults(
                        title = "",
                        message = R.string.Translate_Exit_Feature_1001.getFormattedString(),
                        cancelTxt = R.string.Translate_Exit_Feature_1002.getFormattedString(),
                        okTxt = R.string.Translate_Exit_Feature_1003.getFormattedString(),
                        okBack = {
                            changeSaveBtn.performClick()
                        },
                        cancelBack = {
                            dismiss()
                        }
                    )
                } else {
                    // With no edits, confirming only dismisses.
                    activity?.showAlertDialogWithDefaults(
                        title = "",
                        message = R.string.Translate_Exit_Pwin_1001.getFormattedString(),
                        okBack = {
                            dismiss()
                        }
                    )
                }
            }

            // The mask needs laid-out sizes, so it is first drawn after the root's layout.
            root.doOnLayout { refreshMask() }
            root.singleTap = singleTapListener
        }
    }
    /**
     * Zero is a fully transparent color int.
     */
    override fun getDialogBackgroundColor(): Int {
        return 0
    }

    /**
     * Puts back the original text on every TextView whose resource name has a saved value; other
     * views are skipped.
     */
    override fun dismiss() {
        super.dismiss()

        items.forEach { item ->
            val stringName = item.view?.getStringState()?.resName.orEmpty()
            val orgString = savedValues[stringName].orEmpty()
            if (orgString.isNotEmpty()) {
                val tv = item.view as? TextView?
                tv?.apply {
                    this.text = orgString
                } ?: return@forEach
            }
        }
    }

    /**
     * Screen rectangle of the view minus the offset, giving coordinates relative to the dialog
     * root by default. For example a 200×50 view at (100, 300) with the root at (0, 80) gives
     * (100, 220, 300, 270).
     */
    private fun computeBounds(view: View, offset: Point = rootOffset): RectF {
        val loc = view.getScreenLocation()
        return RectF(
            loc.x.toFloat(),
            loc.y.toFloat(),
            (loc.x + view.width).toFloat(),
            (loc.y + view.height).toFloat()
        ).apply { offset(-offset.x.toFloat(), -offset.y.toFloat()) }
    }

    /**
     * Buttons stay unclickable until the request ends, which blocks a second submit or an exit
     * meanwhile.
     */
    private fun submitChanges(binding: DialogStringChangeErrorLayoutBinding) {
        binding.changeSaveBtn.isClickable = false
        binding.changeExitBtn.isClickable = false
        editedValues = editedValues.filterValues { it.isNotEmpty() }.toMutableMap()

        StringTranslateSubmitModel(
            isTranslate = false,
            resourceMap = editedValues,
            success = {
                binding.changeSaveBtn.isClickable = true
                binding.changeExitBtn.isClickable = true

                changedModel.putResources(*editedValues.toList().toTypedArray())
                (anchorView as? ViewGroup)?.apply {
                    // After the resources are stored, the anchor's strings are redrawn with the
                    // ChangeError state.
                    StringResRestorer.restoreStrings(this, ResTranslateState.ChangeError)
                }

                editedValues.clear()
                savedValues.clear()

                activity?.showAlertDialogWithDefaults(
                    title = R.string.Translate_Script_Save_1001.getFormattedString(),
                    message = R.string.Translate_Script_Save_1002.getFormattedString(),
                    okTxt = R.string.Translate_Script_Save_1003.getFormattedString(),
                    cancelTxt = "",
                    dismiss = {
                        super.dismissAllowingStateLoss()
                    }
                )
                this@StringChangeErrorDialog.binding?.changeSaveBtn?.isVisible = editedValues.isNotEmpty()
            },
            failure = { code, msg ->
                binding.changeSaveBtn.isClickable = true
                binding.changeExitBtn.isClickable = true

                ToastHelper.showToast(msg)
            }
        ).bindToLifecycle(viewLifecycleOwner).refresh()
    }

    /**
     * Mask items use screen coordinates (zero offset), unlike the tap hit areas; the background
     * alpha is picked by choose from the two values.
     */
    private fun refreshMask() {
        binding?.maskView?.apply {
            bgView.alpha = choose({ 0.08f }, { 0.3f })
            setMaskItemList(items.map { StringMaskItem(computeBounds(it.view, Point()), it.view, it.data) })
        }
    }

    /**
     * Cached bounds and rootOffset belong to the old layout, so a rotation ends the session; a
     * reverted edit then follows from dismiss.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation != lastOrientation) {
            lastOrientation = newConfig.orientation
            dismiss()
        }
    }

    //region tv show list
    private fun bindTvList() {
        binding?.apply {
            debugLayout.isVisible = false

            showTvRecycler.adapter = StringChangeAdapter(
                items.map {
                    val data = it.data
                    var sp = "${data.resName} :  ${data.resString}"
                    if (it.data.stringFrom == ResTranslateState.ChangeError) {
                        sp = "${sp} \n     original: ${it.data.resOriginal}"
                    }
                    sp
                }
                    .toList()
                    .toMutableList()
            )

            showTvSwitch.setOnClickListener { v ->
                onShowTvSwitchClick(this, v)
            }
        }
    }

    /**
     * The switch's rectangle is read before the list toggles, and the highlight is drawn 50 ms
     * later, after the relayout.
     */
    private fun onShowTvSwitchClick(binding: DialogStringChangeErrorLayoutBinding, view: View) {
        val viewLoc = view.getViewRect()

        binding.showTvRecycler.apply {
            isGone = !isGone
        }

        view.postDelayed({
            view.highlightView(viewLoc)
        }, 50)
    }
    //endregion

}
