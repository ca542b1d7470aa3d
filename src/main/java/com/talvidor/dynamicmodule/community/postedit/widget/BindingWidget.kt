/*
 * Base for post-editor widgets. It inflates a ViewBinding of type T through inflateBinding when
 * the widget is built, and it hands out the root view with layout params from createLayoutParams.
 * The view with the getDeleteButtonId id forwards taps to the current DeleteListener. That button
 * is wired when the root view is created and again whenever a direct child is added to the root.
 */
package com.talvidor.dynamicmodule.community.postedit.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.talvidor.core.ktx.resource.inflateBinding
import com.talvidor.dynamicmodule.R

abstract class BindingWidget<T : ViewBinding>(
    context: Context
) {
    protected val binding: T = inflateBinding(LayoutInflater.from(context))
    init {
        // Children added later may contain the delete button, so bind it again
        (binding.root as? ViewGroup)?.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                bindDeleteButton()
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {

            }
        })

    }

    @JvmField
    protected var listener: DeleteListener? = null

    fun getListener(): DeleteListener? = listener

    fun setListener(listener: DeleteListener?) {
        this.listener = listener
    }
    protected open fun getDeleteButtonId() = R.id.widget_delete_id

    fun createRootView(): View {
        binding.root.layoutParams = createLayoutParams()
        bindDeleteButton()
        return binding.root
    }

    private fun bindDeleteButton() {
        // The click lambda reads listener at tap time, so setListener works whether it is called
        // before or after binding; if no view has the id, nothing is wired.
        binding.root.findViewById<View>(getDeleteButtonId())?.setOnClickListener {
            listener?.onDeleteRequested()
        }
    }

    open fun createLayoutParams(): ViewGroup.MarginLayoutParams {
        return ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    open fun isDismissible(): Boolean = false

    interface DeleteListener {
        fun onDeleteRequested()
    }
}
