/*
 * Bottom dialog for editing a remark: it shows a description, keeps a live "n/24" character count
 * and, on save, passes the input text to the listener and closes. The setters only store values in
 * fields that onViewCreated reads, so call them before the dialog's view is created.
 */
package com.talvidor.accountmodule.alert.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.talvidor.accountmodule.databinding.DialogAlertRemarkBinding
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.ThemeUtils

class AlertRemarkDialogFragment : AppBottomWithTopDialogFragment<DialogAlertRemarkBinding>() {
    private var description: String = ""
    private var remark: String = ""
    private var listener: OnRemarkChangedListener? = null

    fun setDescription(description: String) {
        this.description = description
    }

    fun setRemark(remark: String) {
        this.remark = remark
    }

    fun setListener(listener: OnRemarkChangedListener) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.tvAlertRemarkDes?.visibility = View.VISIBLE
        binding?.tvAlertRemarkDes?.text = description

        binding?.btnAlertRemarkSave?.setOnClickListener { handleSaveClick(it) }
        binding?.btnAlertRemarkSave?.applyEmptyStyle()

        // The watcher is added before setText below, so loading the remark also goes through
        // afterTextChanged.
        binding?.etDialogInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Counts the current text length, e.g. a 5-character input shows "5/24".
                s?.let { editable ->
                    binding?.tvAlertRemarkCount?.text = "%s/24".format(editable.length.toString())
                }
            }
        })

        binding?.etDialogInput?.setText(remark)
        // Cursor position is capped at the 24-character limit
        val selection = remark.length.takeIf { it < 24 }.orElse(24)
        binding?.etDialogInput?.setSelection(selection)
        // The count label is set to the same value as the cursor position.
        binding?.tvAlertRemarkCount?.text = "%s/24".format(selection)
        binding?.etDialogInput?.requestFocus()
    }

    override fun getTheme(): Int {
        return com.talvidor.core.R.style.BottomSheetDialog_Resize
    }

    override fun getNavBarColor(): Int {
        return ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx014)
    }

    private fun handleSaveClick(view: View?) {
        // Sends the current input even if unchanged; with no listener set, nothing is delivered
        // but the dialog still clears focus and dismisses.
        listener?.onRemarkChanged(binding?.etDialogInput?.text.toString())
        binding?.etDialogInput?.clearFocus()
        dismiss()
    }

}
