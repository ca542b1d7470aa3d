/*
 * Collects a name for a screener in a bottom sheet, prefilled from `name` and limited to 32
 * characters. A text watcher keeps a "length/32" counter and the complete button's clickability in
 * step with the input. On tap, the trimmed input is handed to `onSubmit` only when it is non-empty
 * and differs from `name`; otherwise the sheet just closes. When the dialog is shown, expansion of
 * the sheet is deferred through `postAction`.
 */
package com.talvidor.marketmodule.screener.common.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvidor.commonmodule.views.edittext.MaxLengthFilter
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.ktx.thread.postAction
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.marketmodule.databinding.DialogScreenerNameLayoutBinding

class ScreenerNameDialog : AppBottomWithTopDialogFragment<DialogScreenerNameLayoutBinding>() {
    /**
     * Receives the trimmed new name and a completion callback; the button stays in its loading
     * state and the sheet stays open until the caller invokes that callback.
     */
    var onSubmit: ((String, () -> Unit) -> Unit)? = null

    var name = ""

    /**
     * Binding is accessed null-safely because the caller may run this after the view has been
     * destroyed.
     */
    private val dismissAction = {
        binding?.completeBtn?.stopLoading()
        dismissAllowingStateLoss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, theme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            completeBtn.applyEmptyStyle()
            completeBtn.setBold(true)
            // The watcher is attached before the prefill is set, so the counter and button state
            // reflect the prefilled name; the 32-character filter is installed only after the
            // prefill.
            etInput.addTextChangedListener(NameTextWatcher(this))
            etInput.setText(this@ScreenerNameDialog.name)
            etInput.filters = arrayOf<InputFilter>(MaxLengthFilter(32))
            completeBtn.setOnClickListener {
                // Whitespace-only input trims to "", so the tap does nothing and the sheet stays
                // open.
                val name = etInput.text?.toString()?.trim() ?: ""
                if (name.isNotEmpty()) {
                    // Example: with `name` "Tech" and input " Tech ", the trimmed values match, so
                    // the sheet closes without calling `onSubmit`; it also closes directly when no
                    // `onSubmit` is set.
                    if (this@ScreenerNameDialog.name != name && onSubmit != null) {
                        completeBtn.startLoading()
                        onSubmit?.invoke(name, dismissAction)
                    } else {
                        dismissAllowingStateLoss()
                    }
                }
            }
            KeyboardUtils.showKeyboard(etInput, 20)
        }
    }

    override fun refreshLayout(config: Configuration) {
        super.refreshLayout(config)
        // Forces the top offset view to zero height on every layout refresh; reassigning
        // `layoutParams` makes the change take effect.
        rootBinding.topOffsetView.layoutParams.run {
            height = 0
            rootBinding.topOffsetView.layoutParams = this
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setOnShowListener {
                onDialogShow(it)
            }
        }
    }

    private fun onDialogShow(it: DialogInterface) {
        postAction(0, true) {
            expandBottomSheet(it)
        }
    }

    private fun expandBottomSheet(it: DialogInterface?) {
        // Only a `BottomSheetDialog` is handled; 3 is `BottomSheetBehavior.STATE_EXPANDED`, and a
        // missing sheet view makes this a no-op.
        if (it is BottomSheetDialog) {
            it.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
                ?.let(BottomSheetBehavior<FrameLayout>::from)?.setState(3)
        }
    }

    override fun getTheme(): Int {
        return com.talvidor.core.R.style.BottomSheetDialog_Resize
    }

    class NameTextWatcher(private val binding: DialogScreenerNameLayoutBinding) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        /**
         * The counter counts untrimmed characters, while clickability uses the trimmed text.
         */
        override fun afterTextChanged(s: Editable?) {
            binding.tvCount.text =
                String.format("%s/32", s?.toString()?.length.orElse(0))
            binding.completeBtn.isClickable = s.toString().trim().isNotEmpty()
        }
    }
}
