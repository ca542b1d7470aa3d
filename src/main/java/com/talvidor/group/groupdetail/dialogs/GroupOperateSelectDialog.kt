/*
 * Bottom dialog that lists operate items in a RecyclerView and passes the tapped item to a
 * callback. The companion show builds the dialog through GroupOperateSelectDialogLauncher and sets
 * selectable and callback on it. It then shows the dialog on the fragment manager of the activity
 * found from the context, and shows nothing if no activity is found. The adapter is lazy, so
 * operateList and selectable are read when onViewCreated first uses it.
 */
package com.talvidor.group.groupdetail.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.dynamicmodule.databinding.DialogGroupOperateMoreLayoutBinding
import com.talvidor.group.groupdetail.adapter.OperateMoreAdapter
import com.talvidor.group.identity.operation.OperateItem

class GroupOperateSelectDialog : AppBottomWithTopDialogFragment<DialogGroupOperateMoreLayoutBinding>() {

    var operateList = ArrayList<OperateItem>()

    var selectable = false

    var callback: (OperateItem) -> Unit = {}

    private val adapter by lazy {
        OperateMoreAdapter(operateList, selectable).also {
            it.setOnItemClickListener(OnItemClickListener { _, _, position ->
                dismissWithCancelable(true)
                callback(operateList[position])
            })
        }
    }

    companion object {
        fun show(
            context: Context,
            list: ArrayList<OperateItem>,
            selectable: Boolean,
            callback: (OperateItem) -> Unit
        ) {
            GroupOperateSelectDialogLauncher.newInstance(list)
                .also {
                    it.selectable = selectable
                    it.callback = callback
                }
                .also { dialog ->
                    context.findFragmentActivity()?.supportFragmentManager?.let { manager ->
                        dialog.showByClassName(manager)
                    }
                }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.groupOperateMoreRecycleView?.adapter = adapter
    }
}
