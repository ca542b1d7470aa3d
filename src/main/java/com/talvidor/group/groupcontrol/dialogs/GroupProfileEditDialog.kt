/*
 * Shows a bottom sheet with a text field for editing a group profile, built by show from the
 * starting text and a callback. A counter above the field is set to 0 and then updated on every
 * change with the byte length that limitByteLength returns for the field. The confirm button
 * passes the field's current text to the callback and dismisses. Any preset profile is written
 * only after the watcher is attached, so the counter also covers the starting text.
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
import com.talvidor.dynamicmodule.databinding.DialogGroupProfileEditLayoutBinding

class GroupProfileEditDialog : AppBottomWithTopDialogFragment<DialogGroupProfileEditLayoutBinding>() {

    var profile: String = ""
    var callback: ((content: String) -> Unit)? = null

    /**
     * Replaces the base class's theme with the core style named here for this sheet.
     */
    override fun getTheme(): Int {
        return com.talvidor.core.R.style.BottomSheetDialog_Resize
    }

    companion object {
        fun show(
            context: Context, profile: String,
            callback: ((profile: String) -> Unit)
        ) {
            // The instance comes from the launcher, and only callback is assigned here.
            val dialog = GroupProfileEditDialogLauncher.newInstance(profile)
            dialog.callback = callback
            context.findFragmentActivity()?.let {
                dialog.showByClassName(it.supportFragmentManager)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        binding?.apply {
            groupProfileEditNum.text =
                getFormattedString(R.string.Community_Pwin_Button_1201, 0)
            dialogGroupEditBtn.setOnClickListener {
                // The callback receives whatever text is in the field, even if it is empty. With
                // no callback set, the tap just dismisses.
                callback?.invoke(groupProfileEdit.text.toString())
                dismiss()
            }

            groupProfileEdit.apply {
                background = DrawableUtils.createRoundDrawable(
                    1,
                    ThemeUtils.resolveThemeColor(
                        requireContext(),
                        com.talvidor.resource.R.attr.zx006
                    ),
                    floatArrayOf(6f)
                )
                addTextChangedListener(object :TextWatcher{
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Inside the watcher, this@apply is the EditText, so the length is
                        // measured on the field rather than on the watcher.
                        val byteLength = this@apply.limitByteLength(s)
                        binding?.groupProfileEditNum?.text=getFormattedString(R.string.Community_Pwin_Button_1201, byteLength)
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }

                })
                // Setting the text after addTextChangedListener fires onTextChanged, so the
                // counter shows the preset text's length instead of the initial 0. An empty
                // profile leaves the field blank and the counter at 0.
                if (profile.isNotEmpty()) {
                    setText(profile)
                }
                // Focus goes to the field when the sheet opens.
                requestFocus()
            }
        }
    }
}
