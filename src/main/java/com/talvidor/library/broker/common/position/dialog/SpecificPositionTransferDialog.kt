/*
 * Lets the user enter a quantity of one position to transfer within the account in secAccountInfo,
 * using an on-screen keypad. onViewCreated wires the keypad to the input, sets up the views and
 * starts loading the transferable quantity from SpecificPositionViewModel by account id and ticker
 * id, so positionInfo and secAccountInfo must be set before the view is created. A text watcher
 * enables Next only while the entered amount does not exceed that quantity, and Next submits the
 * amount. On success the dialog shows a toast, invokes transferSuccessCallback and dismisses
 * itself.
 */
package com.talvidor.library.broker.common.position.dialog

import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.talvidor.commonmodule.trade.model.Position
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.ktx.viewmodel.ViewModelCreatorFactory
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.broker.common.position.viewmodel.SpecificPositionViewModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.SpecificPositionTransferDialogBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

class SpecificPositionTransferDialog : AppBottomWithTopDialogFragment<SpecificPositionTransferDialogBinding>(),
    View.OnClickListener {

    var positionInfo = Position()
    var secAccountInfo = AccountInfo()
    var transferSuccessCallback: (() -> Unit)? = null

    /**
     * Scoped to this dialog's own viewModelStore, so each dialog instance gets its own view model,
     * created on first access.
     */
    val viewModel by lazy {
        ViewModelProvider(
            viewModelStore, ViewModelCreatorFactory { SpecificPositionViewModel() }
        )[SpecificPositionViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupKeyboard()
        initViews()
        observeAvailableQty()
    }

    private fun initViews() {
        binding?.availableTextView?.setOnClickListener(this)
        binding?.nextButton?.applyEmptyStyle()
        binding?.nextButton?.setOnClickListener(this)
        // Next starts unclickable and is only switched on by the text watcher below.
        binding?.nextButton?.isClickable = false
        binding?.editTextView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // If either value fails to parse, Next becomes unclickable.
            override fun afterTextChanged(s: Editable?) {
                binding?.nextButton?.isClickable = false
                if (NumberUtils.isValidNumber(s?.toString())) {
                    s?.toString()?.toDoubleOrNull()?.let { input ->
                        viewModel.getCanTransferQty()?.let {
                            if (NumberUtils.isValidNumber(it)) {
                                // For example, an available quantity of "100" with input "99.5"
                                // enables Next, while input "100.5" leaves it off.
                                it.toDoubleOrNull()?.let { available ->
                                    binding?.nextButton?.isClickable = available >= input
                                }
                            }
                        }
                    }
                }
            }

        })
        val availableLabel: String = resources.getString(R.string.JY_Withdraw_Available_1005)
        val color = ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.fz011)
        binding?.tarnsferTipsView?.let { textView ->
            val builder = SpannableStringBuilder()
            builder.append(getString(R.string.RBWA_Asset_1021))
            textView.text = builder
            FontUtils.appendIconFontColored(
                textView, com.talvidor.core.R.string.icon_chevron_right, color
            )
            // LinkMovementMethod lets any clickable spans in the tips text respond to taps.
            textView.movementMethod = LinkMovementMethod()
        }
    }

    private fun setupKeyboard() {
        binding?.keyBoardLayout?.setKeyClickListener { keyContent, keyCode ->
            // Key code 11 deletes the last character
            if (keyCode == 11) {
                binding?.editTextView?.text?.let {
                    if (it.isNotEmpty()) {
                        // The emptiness check keeps delete from running on an empty field.
                        it.delete(it.length - 1, it.length)
                    }
                }
            } else {
                // Other keys append their content unchecked; the text watcher decides whether the
                // result is acceptable.
                binding?.editTextView?.text?.append(keyContent)
            }
        }
    }

    private fun observeAvailableQty() {
        // Observed with viewLifecycleOwner, so updates stop once the dialog's view is destroyed.
        viewModel.loadPosition(secAccountInfo.secAccountId, positionInfo.ticker.getTickerId()).observe(viewLifecycleOwner) {
            binding?.availableTextView?.text = getString(R.string.RBWA_Asset_1022) + ":" + it.canTransferQty
        }
    }

    private fun submitTransfer() {
        binding?.nextButton?.startLoading()
        viewModel.loadTransferQty(
            secAccountInfo.secAccountId, positionInfo.ticker.getTickerId(), binding?.editTextView?.text?.toString() ?: ""
        ).observe(viewLifecycleOwner) {
            // The loading state is cleared on every result, success or failure.
            binding?.nextButton?.resetLoading()
            if (it.success) {
                ToastHelper.showToast(getString(R.string.RBWA_Asset_1023))
                transferSuccessCallback?.invoke()
                dismiss()
            } else {
                // A failure without a message shows no toast.
                it.message?.let { msg ->
                    ToastHelper.showToast(getString(R.string.RBWA_Asset_1024, msg))
                }
            }
        }
    }

    override fun onClick(v: View?) {
        if (v == binding?.availableTextView) {
            // Filling in the full transferable quantity fires the text watcher, which enables Next
            // when the value parses, because the amount equals the limit.
            binding?.editTextView?.setText(viewModel.getCanTransferQty())
            ViewEffectUtils.vibrateTap(context)
        } else if (v == binding?.nextButton) {
            submitTransfer()
        }
    }
}
