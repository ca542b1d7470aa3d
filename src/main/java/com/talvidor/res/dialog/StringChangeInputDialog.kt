/*
 * Bottom sheet for editing the translation of one string. The caller sets resModel, and optionally
 * initialInput, before it is shown. onViewCreated fills the field and lets a text watcher drive
 * the submit state. On submit it runs a word check, whose result either shows an inline error or
 * stores the trimmed text in submittedInput and closes the dialog. submittedInput stays empty
 * unless a check passes.
 */
package com.talvidor.res.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.framework.baseui.model.bindToLifecycle
import com.talvidor.core.framework.resources.model.ResString
import com.talvidor.core.framework.resources.model.ResTranslateState
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.view.setTextAndMoveCursor
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.DialogStringChangeInputLayoutBinding
import com.talvidor.res.model.StringTranslateWordCheckModel

class StringChangeInputDialog : AppBottomDialogFragment<DialogStringChangeInputLayoutBinding>() {

    /**
     * The default has an empty name, which makes onViewCreated dismiss at once, so it must be
     * replaced before the view is created.
     */
    var resModel = ResString("", "", "", ResTranslateState.None)
    var initialInput: String = ""
    var submittedInput: String = ""

    override fun dismissIfCancelable() {
        // Hides the soft keyboard from the input field before the base class handles the
        // cancelable dismissal.
        binding?.inputEdit?.let {
            KeyboardUtils.hideKeyboard(it)
        }
        super.dismissIfCancelable()
    }

    override fun getTheme(): Int {
        return com.talvidor.core.R.style.BottomSheetDialog_Resize
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val resName = resModel.resName

        if (resName.isEmpty()) {
            dismiss()
            return
        }

        binding?.let { binding ->
            binding.inputEdit.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    binding.submitLayout.gsSelected = resModel.checkChanged(s?.toString() ?: "")
                    // Clearing the field hides any earlier word-check error. Non-empty edits leave
                    // the error as it is until the next submit.
                    if ((s?.toString() ?: "").isEmpty()) {
                        binding.errorTv.visibility = View.INVISIBLE
                    }
                }
            })
            binding.submitLayout.setOnClickNotDoubleListener {
                // Trimmed here, so padded input is checked and stored without its surrounding
                // spaces.
                val input = (binding.inputEdit.text?.toString() ?: "").trim()

                // The loading flag blocks a second request while one is pending, and both result
                // callbacks clear it.
                if (it.gsSelected && !it.gsLoading) {
                    if (input.isNotEmpty()) {
                        it.gsLoading = true
                        // The request is tied to the view lifecycle before refresh starts it.
                        StringTranslateWordCheckModel(mapOf(resModel.resName to input), { words ->
                            it.gsLoading = false
                            // The error shows only when the returned words include this string's
                            // own name, and any other result accepts the input.
                            if (words.any { it == resModel.resName }) {
                                binding.errorTv.visibility = View.VISIBLE
                            } else {
                                binding.errorTv.visibility = View.INVISIBLE
                                submittedInput = input
                                dismiss()
                            }

                        }, { _, _ ->
                            it.gsLoading = false
                            ToastHelper.showToast(getFormattedString(R.string.Translate_Exit_Pwin_1066))
                        }).bindToLifecycle(viewLifecycleOwner).refresh()
                    }
                }
            }
            binding.changeTv.setText(resModel.resOriginal)

            // Prefills with initialInput when it is set. Otherwise it uses the stored resString
            // only if the state is ChangeError, and leaves the field blank in every other case.
            binding.inputEdit.setTextAndMoveCursor(
                initialInput.takeIf { it.isNotEmpty() } ?: if (resModel.stringFrom == ResTranslateState.ChangeError) resModel.resString else ""
            )

            // The surrounding layout mirrors the field's focus through its selected state.
            binding.inputEdit.setOnFocusChangeListener { _, hasFocus ->
                binding.inputLayout.isSelected = hasFocus
            }

            KeyboardUtils.showKeyboard(binding.inputEdit, true)
        }
    }
}
