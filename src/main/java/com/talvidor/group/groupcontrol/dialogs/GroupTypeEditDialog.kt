/*
 * Bottom-sheet fragment for picking a group type from a list built by NameTipOptions. The
 * companion show() gets an instance from the launcher, attaches the listener and shows it. The
 * adapter holds the current choice: tapping a row stores that type, makes the confirm button
 * clickable and redraws the list. Confirm passes the adapter's choice, possibly null, to the
 * listener and dismisses.
 */
package com.talvidor.group.groupcontrol.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.dynamicmodule.databinding.DialogGroupTypeEditLayoutBinding
import com.talvidor.group.actions.NameTipOptions
import com.talvidor.group.groupcontrol.adapter.GroupEditTypeAdapter
import com.talvidor.group.groupcontrol.adapter.GroupType

class GroupTypeEditDialog : AppBottomWithTopDialogFragment<DialogGroupTypeEditLayoutBinding>() {

    companion object {
        fun show(context: Context, groupType: GroupType?, onSelectListener: ((newType: GroupType?) -> Unit)?) {
            val dialog = GroupTypeEditDialogLauncher.newInstance(groupType)
            dialog.onSelectListener = onSelectListener
            context.findFragmentActivity()?.let {
                dialog.showByClassName(it.supportFragmentManager)
            }
        }
    }

    /**
     * The list is built once per fragment instance, on first use, and is shared with the adapter.
     */
    private val typeList: MutableList<GroupType> by lazy {
        NameTipOptions.buildNameTipItems().toMutableList()
    }

    var onSelectListener: ((newType: GroupType?) -> Unit)? = null

    /**
     * This value is read only when the adapter is first created, so it must be set before
     * onViewCreated runs.
     */
    var selectedType: GroupType? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        binding?.apply {
            dialogGroupEditTypeRecycleView.layoutManager = LinearLayoutManager(context)
            // Reading adapter here creates it lazily, capturing selectedType and typeList at this
            // moment.
            dialogGroupEditTypeRecycleView.adapter = adapter

            dialogGroupEditTypeBtn.setOnClickNotDoubleListener {
                onSelectListener?.invoke(adapter.selectedType)
                dismiss()
            }
            dialogGroupEditTypeBtn.applyEmptyStyle()
            dialogGroupEditTypeBtn.setTextColor(resolveColor(com.talvidor.resource.R.attr.c312))
            dialogGroupEditTypeBtn.setTextSize(1, 15)
            dialogGroupEditTypeBtn.setBold(true)
            // The confirm button starts clickable only when an initial type was given.
            dialogGroupEditTypeBtn.isClickable = selectedType != null
        }
    }

    val adapter: GroupEditTypeAdapter by lazy {
        GroupEditTypeAdapter(
            this.selectedType,
            typeList
        ).apply {
            animationEnable = true
            // A row tap replaces the adapter's choice with the type at that position, for example
            // tapping position 2 selects typeList[2].
            setOnItemClickListener { _, _, position ->
                this@GroupTypeEditDialog.adapter.selectedType = typeList[position]
                binding?.dialogGroupEditTypeBtn?.apply {
                    if (!isClickable) {
                        isClickable = true
                    }
                }
                // Every row is rebound, so the previously chosen row also updates against the new
                // selection.
                notifyDataSetChanged()
            }
        }
    }
}
