/*
 * Bottom sheet that shows a title and linkable content. The fields are read only in onViewCreated,
 * so they must be set before the view is created.
 */
package com.talvidor.core.framework.baseui.dialog

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import com.talvidor.core.databinding.BottomInfoDialogBinding
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment

class BottomInfoDialog : AppBottomWithTopDialogFragment<BottomInfoDialogBinding>() {

    var title: String = ""
    var content: CharSequence = ""

    var minHeight: Int? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (title.isEmpty()) {
            binding?.titleView?.visibility = View.GONE
        }
        binding?.titleView?.text = title

        binding?.contentView?.text = content
        // LinkMovementMethod makes link spans in content clickable; long click is turned off on
        // the same view.
        binding?.contentView?.movementMethod = LinkMovementMethod.getInstance()
        binding?.contentView?.isLongClickable = false
        // A null minHeight keeps the wrapper's own height.
        minHeight?.let {
            wrapViewBinding.root.minimumHeight = it
        }
    }
}
