/*
 * show creates the sheet, copies the current category, the list and the listener into its fields,
 * and shows it through the fragment activity found from the context. onViewCreated attaches a list
 * whose adapter is built lazily from those fields, and a row tap looks the category up by
 * position, passes it to the listener and dismisses.
 */
package com.talvidor.group.groupcontrol.dialogs

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.dynamicmodule.databinding.DialogGroupCategoryEditLayoutBinding
import com.talvidor.group.groupcontrol.adapter.CategoryAdapter
import com.talvidor.group.grouplist.model.GroupCategory

/**
 * Bottom sheet listing the group categories; a tap picks one, hands it to onSelectListener and
 * closes the sheet. The current category is marked.
 */
class GroupCategoryEditDialog : AppBottomWithTopDialogFragment<DialogGroupCategoryEditLayoutBinding>() {

    companion object {
        fun show(
            context: Context?,
            category: GroupCategory?,
            categories: List<GroupCategory>,
            onSelectListener: ((category: GroupCategory) -> Unit)?
        ) {
            val dialog = GroupCategoryEditDialog()
            dialog.selectedCategory = category
            dialog.categories = categories
            dialog.onSelectListener = onSelectListener
            // A null context, or one with no fragment activity, builds the dialog but never shows
            // it.
            context ?: return
            context.findFragmentActivity()?.let {
                dialog.showByClassName(it.supportFragmentManager)
            }
        }
    }

    var selectedCategory: GroupCategory? = null

    var categories: List<GroupCategory> = ArrayList()

    var onSelectListener: ((category: GroupCategory) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            dialogGroupTypeRecyclerview.layoutManager = LinearLayoutManager(context)
            dialogGroupTypeRecyclerview.adapter = adapter
        }
    }

    private val adapter: CategoryAdapter by lazy {
        // Built on first access from onViewCreated, so it reads the fields as they are then; a
        // null selected category is replaced with a blank one.
        CategoryAdapter(selectedCategory ?: GroupCategory(), categories.toMutableList()).apply {
            setOnItemClickListener { _, _, position ->
                categories.getOrNull(position)?.let {
                    onSelectListener?.invoke(it)
                }
                dismiss()
            }
        }
    }
}
