/*
 * Bottom-sheet dialog base for picking one item from a list. onCreateView places the subclass's
 * content view into the shared layout's content frame. Callers set items, listener and
 * dismissCallback as plain fields before showing. Each dismissal notifies dismissCallback if one
 * is set, and a restored view with no items closes itself.
 */
package com.talvidor.library.trade.order.common.views.input

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.library.trade.databinding.LayoutBaseOrderSelectDialogBinding
import com.talvidor.networkapi.logging.CollectionUtils

abstract class BaseOrderSelectDialogV7<T : OrderSelectItem> : AppBottomDialogFragment<LayoutBaseOrderSelectDialogBinding>() {

    var items: List<T>? = null
    var listener: OrderSelectPopupWindow.OnItemSelectListener<T>? = null
    var dismissCallback: DismissCallback? = null

    abstract fun createContentView(): View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // removeFromParent detaches the subclass view first, since a view that still has a parent
        // cannot be added again. The view is placed full width and wraps its height.
        binding?.flStepContent?.addView(
            createContentView().removeFromParent(),
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        return rootBinding.root.removeFromParent()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.onDismissed()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // items is a plain field, so after restoration it stays null or empty unless set again,
        // and the dialog closes instead of showing an empty list.
        if (CollectionUtils.isEmpty(items)) {
            dismiss()
        }
    }
}
