/*
 * A PopupWindow that records itself as the popupWindow of the hosting activity's store model while
 * it is shown. Both show overrides call super first and then registerWithModel. That method
 * locates the FragmentActivity through the content view's context, stores this window in the
 * model, and attaches an observeOnEvent callback that clears the entry. dismiss clears the entry
 * before calling super.dismiss. It does so only while the model still points at this window, so a
 * newer popup's registration survives an older popup's dismissal.
 */
package com.talvidor.core.framework.resources

import com.talvidor.core.ktx.ui.lifecycle.observeOnEvent

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.PopupWindow
import com.talvidor.core.framework.resources.model.getStoreModel
import com.talvidor.core.ktx.permission.findFragmentActivity
open class WBBasePopupWindow : PopupWindow {
    @JvmOverloads
    constructor(context: Context?, attrs: AttributeSet? = null) : super(context, attrs)

    @JvmOverloads
    constructor(
        context: Context?, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int = 0
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    constructor(width: Int, height: Int) : super(width, height)

    @JvmOverloads
    constructor(
        contentView: View? = null,
        width: Int = 0,
        height: Int = 0,
        focusable: Boolean = false
    ) : super(contentView, width, height, focusable)

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        registerWithModel()
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        super.showAsDropDown(anchor, xoff, yoff, gravity)
        registerWithModel()
    }

    override fun dismiss() {
        unregisterFromModel()
        super.dismiss()
    }

    private fun registerWithModel() {
        // When contentView is null, or findFragmentActivity yields null, nothing is recorded and
        // no callback is attached.
        val activity = contentView?.context?.findFragmentActivity()
        if (activity != null) {
            activity.observeOnEvent {
                unregisterFromModel()
            }
            activity.getStoreModel()?.popupWindow = this
        }
    }

    private fun unregisterFromModel() {
        val appViewModel = contentView?.context?.getStoreModel()
        if (appViewModel != null && appViewModel.popupWindow == this) {
            appViewModel.popupWindow = null
        }
    }
}
