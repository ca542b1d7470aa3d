/*
 * Bottom sheet that shows plain-text title and content; an empty title hides the title view.
 */
package com.talvidor.core.framework.baseui.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.core.databinding.PaddingBottomInfoDialogBinding
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment

/**
 * 底部弹窗
 *
 */
class PaddingBottomInfoDialog:AppBottomWithTopDialogFragment<PaddingBottomInfoDialogBinding>() {
    /**
     * Both fields are read only in onViewCreated, so changes after the view exists are not shown.
     */
    var title: String = ""
    var content: String = ""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (title.isEmpty()) {
            binding?.titleView?.visibility = View.GONE
        }
        binding?.titleView?.text = title
        binding?.contentView?.text = content
    }
}
