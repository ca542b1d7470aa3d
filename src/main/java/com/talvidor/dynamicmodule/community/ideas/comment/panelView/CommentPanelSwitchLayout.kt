/*
 * Extends the panel switch layout so that its overridden a() check also runs an optional
 * dismissDialog callback supplied by the owner.
 */
package com.talvidor.dynamicmodule.community.ideas.comment.panelView

import android.content.Context
import android.util.AttributeSet
import com.talvidor.views.panelswitcher.view.PanelSwitchLayout

class CommentPanelSwitchLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : PanelSwitchLayout(context, attrs, defStyleAttr) {
    var dismissDialog: (() -> Unit)? = null

    /**
     * Returns false at once when g() is true, without calling dismissDialog; otherwise
     * dismissDialog runs on every path, and the result is true except when f() is true and b() is
     * false.
     */
    override fun a(): Boolean {
        if (!g()) {
            if (f()) {
                if (!b()) {
                    dismissDialog?.invoke()
                    return false
                } else {
                    contentContainer.inputActionImpl.a(true)
                    dismissDialog?.invoke()
                }
            } else {
                dismissDialog?.invoke()
            }
            return true
        }
        return false
    }
}
