/*
 * Shows a launcher over the current screen for a logged-in user. It captures an anchor view (a
 * popup window, a dialog or the activity) as an image, then passes both the view and the image to
 * either a StringLauncherView overlay or a StringLauncherDialog. showStringLauncher checks the
 * login first. showRealStringLauncher then throttles the call, clears stale overlays, and stops
 * early when a launcher already exists or checkIgnore finds an allowed WBAllowable.
 * hasLauncherInWindow and checkIgnore back the two public query functions.
 */
@file:JvmName("StringLauncherHelperKt")

package com.talvidor.res

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.talvidor.core.framework.resources.WBAllowable
import com.talvidor.core.ktx.click.runIfNotThrottled
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.ui.fragment.getAllFragments
import com.talvidor.core.ktx.ui.view.findChildren
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.core.ktx.ui.view.saveAsImage
import com.talvidor.core.utils.AccountUtils
import com.talvidor.res.dialog.StringChangeErrorDialog
import com.talvidor.res.dialog.StringLauncherDialog
import com.talvidor.res.dialog.StringPrivacyDialog
import com.talvidor.res.view.StringLauncherView
import com.talvidor.res.view2.canShowNewDialog
import com.talvidor.res.view2.findAnchorView
import com.talvidor.res.view2.findTopDialogFragment

fun FragmentActivity.isLauncherVisible(): Boolean {
    return hasLauncherInWindow()
}

fun FragmentActivity.isLauncherBlocked(anchorWindow: PopupWindow?, anchorDialog: Dialog?): Boolean {
    return checkIgnore(anchorWindow, anchorDialog)
}

fun Context.showStringLauncher(
    anchorWindow: PopupWindow?,
    anchorDialog: Dialog?
) {
    // Stops silently when the user is not logged in.
    if (!AccountUtils.checkLoggedIn(false)) return

    showRealStringLauncher(anchorWindow, anchorDialog)
}

private fun Context.showRealStringLauncher(
    popupWindow: PopupWindow?,
    dialog: Dialog?
) {
    // 设置一个flag，最低隔2s才可以展示发图制霸
    runIfNotThrottled(2000L, "showStreingManager") {
        val activity = findFragmentActivity() ?: return@runIfNotThrottled

        // When a new dialog cannot be shown, every StringLauncherView left in the decor view is
        // removed first, so the visibility check below does not count a stale overlay and return
        // early.
        val isNotCanShow = !canShowNewDialog(popupWindow, dialog)
        if (isNotCanShow) {
            // 这是异常场景，如果进入异常场景，需要把之前的dialog给干掉
            (activity.window.decorView as? ViewGroup)?.findChildren { it is StringLauncherView }.orEmpty()
                .filter { it.second is StringLauncherView }
                .forEach { it.second.removeFromParent() }
        }

        // An existing launcher fragment or overlay, or an allowed anchor, ends the call here, so a
        // second launcher is not stacked on the first.
        if (activity.isLauncherVisible() || activity.isLauncherBlocked(popupWindow, dialog)) return@runIfNotThrottled

        // Hides the soft keyboard of the focused view; when nothing has focus, this step is
        // skipped.
        activity.currentFocus?.also {
            ContextCompat.getSystemService(this, InputMethodManager::class.java)?.hideSoftInputFromWindow(it.windowToken, 0)
        }

        val anchorView = activity.findAnchorView(popupWindow, dialog)

        val imgFile = anchorView.saveAsImage()

        // The check is repeated after the capture. If it is true, a full-screen overlay is added
        // to android.R.id.content; if it is false, a StringLauncherDialog is shown through the
        // fragment manager instead.
        val isCanShow = canShowNewDialog(popupWindow, dialog)
        if (isCanShow) {
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            StringLauncherView(activity).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                contentView = anchorView
                imageFile = imgFile
                content.addView(this)
                // Removes overlays when the activity pauses, so one does not outlive the visible
                // screen.
                activity.observeOnEvent(Lifecycle.Event.ON_PAUSE) {
                    content.findChildren { it is StringLauncherView }
                        .filter { it.second is StringLauncherView }.forEach { it.second.removeFromParent() }
                }
            }
        } else {
            StringLauncherDialog().apply {
                setContentView(anchorView)
                setImageFile(imgFile)
                showDialog(activity.supportFragmentManager)
            }
        }
    }
}

/**
 * Fragments are checked first for any of the three launcher dialogs; only when none is found is
 * the decor view tree searched for an overlay.
 */
private fun FragmentActivity.hasLauncherInWindow(): Boolean {
    val result = this.supportFragmentManager.getAllFragments().any {
        it is StringLauncherDialog || it is StringChangeErrorDialog || it is StringPrivacyDialog
    }
    if (result) {
        return true
    }
    return (this.window.decorView as? ViewGroup)?.findChildren { it is StringLauncherView }.orEmpty()
        .any { it.second is StringLauncherView }
}

/**
 * Picks the anchor in this order: popup window, then dialog, then top dialog fragment, then the
 * activity. An allowed WBAllowable anchor gives true; otherwise the anchor view's descendants are
 * scanned. Example: a popup window that is not a WBAllowable leads to checkIgnore() over its
 * anchor view.
 */
private fun FragmentActivity.checkIgnore(popupWindow: PopupWindow?, dialog: Dialog?): Boolean {
    // Wrapped in a lambda so the view-tree scan runs only when the chosen anchor itself is not
    // allowed.
    val checkIgnore = {
        val anchorView = this.findAnchorView(popupWindow, dialog)
        (anchorView as? ViewGroup)?.findChildren { true }.orEmpty()
            .any { (it.second as? WBAllowable)?.isAllowed() == true }
    }
    val result = if (popupWindow != null) {
        if ((popupWindow as? WBAllowable)?.isAllowed() != true) checkIgnore() else true
    } else if (dialog != null) {
        if ((dialog as? WBAllowable)?.isAllowed() != true) checkIgnore() else true
    } else if (this.findTopDialogFragment() != null) {
        if ((this.findTopDialogFragment() as? WBAllowable)?.isAllowed() != true) checkIgnore() else true
    } else if ((this as? WBAllowable)?.isAllowed() != true) {
        // In the activity case, any allowed fragment also gives true before the view scan.
        this.supportFragmentManager.getAllFragments().any { (it as? WBAllowable)?.isAllowed() == true }
                || checkIgnore()
    } else {
        // An allowed activity returns true without scanning anything.
        true
    }
    return result
}
