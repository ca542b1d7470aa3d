/*
 * Binds one editable translation row in a list: it shows the original string, an optional number
 * and an input field, and writes edits back into the bound StringTranslateItem. The init block
 * wires the listeners once per holder, while bind swaps the item they act on, so every listener
 * reads whatever item is currently bound. Text edits update input and call inputChanged. Losing
 * focus validates the text with checkChanged and, if it is accepted, runs a word check whose
 * result sets endPos and redraws the row. focusChange is told of every focus change of the input.
 */
package com.talvidor.res.adapter

import com.talvidor.core.ktx.ui.lifecycle.findLifecycleOwner

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.talvidor.core.framework.baseui.model.bindToLifecycle
import com.talvidor.core.framework.resources.model.ResTranslateState
import com.talvidor.core.ktx.resource.inflateView
import com.talvidor.core.ktx.ui.view.recycler.notifyItemChanged
import com.talvidor.core.ktx.ui.view.setTextAndMoveCursor
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.ItemStringTranslateLayoutBinding
import com.talvidor.res.model.StringTranslateWordCheckModel

internal class StringTransLateHolder(
    context: Context,
    private val focusChange: (View, Boolean) -> Unit,
    val inputChanged: () -> Unit,

    ) : BaseViewHolder(context.inflateView(R.layout.item_string_translate_layout)) {
    // the binding is cached in the item view's tag
    private val binding: ItemStringTranslateLayoutBinding by lazy {
        // Int.MIN_VALUE is the tag key, so a view that already carries a binding reuses it instead
        // of binding again.
        val cached = itemView.getTag(Int.MIN_VALUE) as? ViewBinding
        val viewBinding = cached ?: ItemStringTranslateLayoutBinding.bind(itemView).also { itemView.setTag(Int.MIN_VALUE, it) }
        // The cast throws if the tag holds a binding of another type.
        viewBinding as ItemStringTranslateLayoutBinding
    }
    private var item: StringTranslateItem? = null

    init {
        with(binding) {
            // Forces full width and content height, since the inflated root may come without list
            // layout params.
            root.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            inputEdit.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Ignores text changes while the row view is not attached to a parent.
                    if (itemView.parent == null) return
                    item?.apply {
                        // The comparison stops inputChanged from firing when the same text is set
                        // again.
                        if (input != (s?.toString() ?: "")) {
                            input = s?.toString() ?: ""
                            // Any earlier check result is reset to 0, so the error state from a
                            // past check no longer applies to the new text.
                            endPos = 0
                            inputChanged()
                            if (input.isEmpty()){
                                binding.errorTv.visibility = View.GONE
                            }
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

            })
            // The Done action clears focus, which runs the focus-lost validation below. Returning
            // true consumes the action; other actions fall through.
            inputEdit.setOnEditorActionListener { v, i, keyEvent ->
                if (i == EditorInfo.IME_ACTION_DONE){
                    inputEdit.clearFocus()
                    KeyboardUtils.hideKeyboard(inputEdit)
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
            inputEdit.setOnFocusChangeListener { v, hasFocus ->
                focusChange(v, hasFocus)
                // The selected state mirrors focus; bind resets it to false when the holder is
                // reused.
                binding.inputContainer.isSelected = hasFocus
                if (!hasFocus) {
                    val text: String = inputEdit.text?.toString() ?: ""
                    item?.apply {
                        // When checkChanged rejects the text, the input is discarded and the row
                        // is redrawn so bind fills the field again.
                        if (!checkChanged(text)) {
                            input = ""
                            inputChanged()
                            val adapter: BaseQuickAdapter<*, *>? = bindingAdapter as? BaseQuickAdapter<*, *>
                            val data = adapter?.data
                            // Finds the row by resource name in the adapter data, then adds the
                            // header count to get the RecyclerView position, e.g. data index 2
                            // with one header gives position 3; a missing item gives -1 and no
                            // refresh.
                            val ix = data?.indexOfFirst { (it as? StringTranslateItem)?.resModel?.resName == resModel.resName } ?: -1
                            if (ix >= 0) adapter?.recyclerViewOrNull?.notifyItemChanged(ix + adapter.headerLayoutCount)
                        } else {
                            input = text
                            inputChanged()
                            // endPos is cleared before the asynchronous check so no stale error
                            // shows meanwhile.
                            endPos = 0
                            // A returned list containing this resource name sets endPos to -1,
                            // which bind shows as the error text; otherwise endPos becomes 1. The
                            // request is tied to the view's lifecycle owner, and refresh starts
                            // it.
                            StringTranslateWordCheckModel(mapOf(resModel.resName to text), { list: List<String> ->
                                endPos = if (list.contains(resModel.resName)) -1 else 1
                                val adapter: BaseQuickAdapter<*, *>? = bindingAdapter as? BaseQuickAdapter<*, *>
                                val data = adapter?.data
                                val ix = data?.indexOfFirst { (it as? StringTranslateItem)?.resModel?.resName == resModel.resName } ?: -1
                                if (ix >= 0) adapter?.recyclerViewOrNull?.notifyItemChanged(ix + adapter.headerLayoutCount)
                            }).bindToLifecycle(v.findLifecycleOwner()).refresh()
                        }
                    }
                }
            }
        }

    }

    /**
     * Replaces the item the listeners act on, then redraws every field from it.
     */
    fun bind(item: StringTranslateItem) {
        this.item = item
        with(binding) {
            inputContainer.isSelected = false
            this.errorTv.visibility = if (item.endPos == -1) View.VISIBLE else View.GONE
            transStringTv.text = item.resModel.resOriginal
            // A startPos of 0 or below leaves the number blank.
            transNumTv.text = if (item.startPos > 0) "${item.startPos}" else ""
            // The user's own input wins; with none, the resource's string is prefilled only when
            // its state is Translate, otherwise the field is emptied.
            inputEdit.setTextAndMoveCursor(if (item.input.isNotEmpty()) item.input else (if (item.resModel.stringFrom == ResTranslateState.Translate) item.resModel.resString else ""))
        }

    }
}
