/*
 * Locates the topmost window layer of an activity (a popup, a showing dialog or a showing dialog
 * fragment) and gathers the on-screen views that carry a string state. canShowNewDialog is true
 * only when none of those layers is present. findAnchorView picks the root of the topmost layer,
 * and collectVisibleViews walks a view tree depth first. Parents come before their children in the
 * result, and subtrees that are hidden, clipped away or belong to an invisible fragment are
 * skipped.
 */
package com.talvidor.res.view2

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.PopupWindow
import androidx.annotation.MainThread
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvidor.core.framework.resources.getStringState
import com.talvidor.core.framework.resources.isFilteredStringView
import com.talvidor.core.framework.resources.model.ResString
import com.talvidor.core.framework.resources.model.ResTranslateState
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.fragment.getAllFragments

fun Context.canShowNewDialog(window: PopupWindow?, bottomSheetDialog: Dialog?): Boolean {
    // A non-null popup blocks a new dialog whether or not it is showing, while the dialog blocks
    // only when showing.
    return window == null
            && bottomSheetDialog?.isShowing != true
            && findFragmentActivity()?.findTopDialogFragment() == null
}

@MainThread
fun FragmentActivity.findTopDialogFragment(): DialogFragment? {
    // Takes the last showing DialogFragment in the order getAllFragments returns.
    return supportFragmentManager.getAllFragments()
        .findLast { it is DialogFragment && it.dialog?.isShowing == true } as? DialogFragment
}

/**
 * Finds the view to search: the popup content, a showing dialog's decor view,
 * or the top dialog fragment's view, falling back to the activity content.
 */
@MainThread
fun FragmentActivity.findAnchorView(
    popupWindow: PopupWindow?,
    bottomSheetDialog: Dialog?
): View {
    // The activity content is the fallback whenever no layer applies or a lookup yields null.
    var view: View = findViewById(android.R.id.content)
    val dialogFragment = findTopDialogFragment()
    if (popupWindow != null) {
        view = popupWindow.contentView
    } else if (bottomSheetDialog?.isShowing == true && bottomSheetDialog.window != null) {
        val window: Window = bottomSheetDialog.window ?: return view
        view = window.decorView ?: return view
    } else if (dialogFragment != null) {
        // Prefer the sheet container of a bottom sheet dialog
        val dialog = dialogFragment.dialog
        // A bottom sheet dialog returns its sheet container, not the fragment's view.
        val bottomSheet: View? = (dialog as? BottomSheetDialog)?.findViewById(R.id.design_bottom_sheet)
        if (bottomSheet != null) {
            return bottomSheet
        }
        // A dialog fragment without a view falls back to the activity content.
        view = dialogFragment.view ?: return view
    }
    return view
}

fun ViewGroup.collectVisibleViews(
    visibleFragments: List<Fragment>,
    tempRect: Rect,
    onlyTranslate: Boolean = false,
): List<Pair<View, ResString>> {
    val result = ArrayList<Pair<View, ResString>>()
    // only traverse the visible parts of the view tree
    val fragment = visibleFragments.find { it.view == this }
    if(fragment?.isVisible == false) {
        return emptyList()
    }
    // tempRect is shared scratch space that every getLocalVisibleRect call overwrites; a false
    // result means the group has no visible area.
    if (visibility != View.VISIBLE ||
        !getLocalVisibleRect(tempRect)
    ) {
        return emptyList()
    }
    for (index: Int in 0 until childCount) {
        val child = getChildAt(index)
        // onlyTranslate selects views in the Translate state; otherwise views in the ChangeError
        // state are collected.
        val aimState =
            if (onlyTranslate) ResTranslateState.Translate else ResTranslateState.ChangeError
        val stringState = child.getStringState()
        // A child needs a string state, a match with the chosen state and some visible area of its
        // own.
        if (stringState != null && child.isFilteredStringView(aimState) && child.getLocalVisibleRect(tempRect)) {
            result.add(child to stringState)
        }
        // Children that are groups are searched even when they were not added themselves, and the
        // recursion applies the same visibility checks to them.
        result.addAll(
            (child as? ViewGroup)?.collectVisibleViews(visibleFragments,
                tempRect,
                onlyTranslate) ?: listOf()
        )
    }
    return result
}
