/*
 * Bottom-sheet fragment for editing a group title. The companion show() gets an instance from the
 * launcher, attaches the confirm callback and shows it on the activity found from the context.
 * Once the view exists, the input gets a border, a live counter and the prefilled title. The
 * confirm button passes the current text to the callback and dismisses.
 */
package com.talvidor.group.groupcontrol.dialogs

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.utils.DrawableUtils
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.DialogGroupTitleEditLayoutBinding
import com.talvidor.group.groupdetail.views.GroupTalvidorEditText

class GroupTitleEditDialog : AppBottomWithTopDialogFragment<DialogGroupTitleEditLayoutBinding>() {
    /**
     * This is the prefilled title; when it is empty the input is left blank.
     */
    var title = ""
    var onConfirmListener: ((newTitle: String) -> Unit)? = null

    companion object {
        fun show(context: Context, title: String, callback: (newTitle: String) -> Unit) {
            val dialog = GroupTitleEditDialogLauncher.newInstance(title)
            dialog.onConfirmListener = callback
            // If no FragmentActivity can be found from the context, nothing is shown and the
            // callback never runs.
            context.findFragmentActivity()?.let {
                dialog.showByClassName(it.supportFragmentManager)
            }
        }
    }

    override fun getTheme(): Int {
        return com.talvidor.core.R.style.BottomSheetDialog_Resize
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    private fun initViews() {
        binding?.apply {

            // The counter starts at 0 for an empty input.
            groupTitleEditNum.text = getFormattedString(R.string.Community_Enter_Script_1002, 0)
            dialogGroupEditBtn.setOnClickListener {
                // The raw input text is passed on as typed, with no trimming, and may be empty.
                onConfirmListener?.invoke(groupTitleEdit.text.toString())
                this@GroupTitleEditDialog.dismiss()
            }
            groupTitleEdit.background = DrawableUtils.createStrokeDrawable(
                1,
                ThemeUtils.resolveThemeColor(requireContext(), com.talvidor.resource.R.attr.zx006),
                6.0f
            )
            // The watcher is attached before setText, so a prefilled title fires onTextChanged and
            // the counter reflects its length straight away.
            groupTitleEdit.addTextChangedListener(CounterTextWatcher(groupTitleEdit, this))
            if (title.isNotEmpty()) {
                groupTitleEdit.setText(title)
            }
            groupTitleEdit.requestFocus()
        }
    }

    // Keeps the counter below the title input in sync with the entered text.
    private class CounterTextWatcher(
        private val editText: GroupTalvidorEditText, val binding: DialogGroupTitleEditLayoutBinding,
    ) : TextWatcher {
        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

        /**
         * The number shown is whatever limitByteLength returns for the new text.
         */
        override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
            val num = editText.limitByteLength(text)
            binding.groupTitleEditNum.text = getFormattedString(R.string.Community_Enter_Script_1002, num)
        }

        override fun afterTextChanged(s: Editable?) = Unit
    }
}
