/*
 * Collects the destination address and an optional remark for an outgoing crypto transfer, then
 * asks the server to pre-check the address before moving on to confirmation. The address can be
 * typed, pasted from the clipboard, scanned as a code, or restored from the shared
 * CoinTransferModel, and every programmatic fill goes through setAddressText so the length cap
 * holds. The model comes from the hosting CoinTransferActivity, so the remark and the next step
 * are written into state that the other transfer steps also read. Keyboard visibility from the
 * PanelSwitcher and field focus together decide the divider colors, and onResume/onPause pair up
 * to show and hide the keyboard and report time on the page.
 */
package com.talvidor.broker.wallet.crypto.us.ui.transfer

import android.Manifest
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.talvidor.broker.wallet.crypto.us.model.TransferBlacklistType
import com.talvidor.broker.wallet.crypto.us.ui.scan.ScanAddressCodeActivity
import com.talvidor.broker.wallet.crypto.us.ui.transfer.viewmodel.CoinTransferModel
import com.talvidor.commonmodule.utils.JumpUrlUtils
import com.talvidor.commonmodule.utils.PermissionUtils
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment
import com.talvidor.core.framework.baseui.views.FontUtils
import com.talvidor.core.framework.handler.ActivityTracker
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.account.LoginService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToFloat
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.ktx.ui.view.addLengthFilter
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ThemeUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.FragmentTransferIntputAddressBinding
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.views.panelswitcher.PanelSwitcher
import com.talvidor.views.panelswitcher.util.InputMethodHelper
import kotlin.math.min

/**
 * Step screen whose view model is borrowed from CoinTransferActivity rather than created here;
 * advancing is done by replacing viewModel.currentStep.
 */
class TransferStep2InputAddressFragment : AppBaseFragment<FragmentTransferIntputAddressBinding, CoinTransferModel>() {

    /**
     * Registered in initViews and used by launchScanner; it must be registered before any scan is
     * launched.
     */
    private lateinit var scanLauncher : ActivityResultLauncher<Intent>

    // coin symbol of the current transfer
    private val coinSymbol get() = viewModel.baseCurrency

    private val addressInput : String get() = binding.addressEdt.text.toString()

    private val remarkInput : String get() = binding.remarkEdt.text.toString()

    /**
     * Built in onViewCreated, so it is null for focus events that fire earlier, and those leave
     * the dividers unhighlighted.
     */
    private var panelSwitcher: PanelSwitcher? = null

    /**
     * Holds the System.nanoTime taken in onResume; 0 means no residence is pending to report.
     */
    private var lastResumeTime: Long = 0

    override fun initViews() {
        super.initViews()
        // Only a non-null scan payload is applied, and setAddressText trims it to the allowed
        // length.
        scanLauncher = ScanAddressCodeActivity.registerScanLauncher(fragmentInstance) { payload: String? ->
            payload?.let {
                setAddressText(it)
            }
        }

        binding.addressEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The error text is cleared only once the current input passes the format check,
                // so it stays visible while the user is still correcting an invalid address.
                if ((binding.addressErrorTv.visibility == View.VISIBLE) and viewModel.checkAddressFormat(addressInput)) {
                    binding.addressErrorTv.visibility = View.GONE
                }
            }
        })
        binding.remarkEdt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Shows the current remark length against 20 and mirrors the remark into the model
                // on every edit, so it survives leaving this step.
                binding.remarkCountTv.text = String.format("%d/20", remarkInput.length)
                //将地址备注保存到转账数据
                viewModel.addressText = remarkInput
            }
        })

        // A divider is highlighted only while the panel switcher is showing and its field has
        // focus; otherwise it takes the idle color.
        binding.addressEdt.setOnFocusChangeListener { v, hasFocus ->
            updateDivider(binding.inputDivider, if (panelSwitcher?.isShowing == true) hasFocus else false)
        }
        binding.remarkEdt.setOnFocusChangeListener { v, hasFocus ->
            updateDivider(binding.remarkDivider, if (panelSwitcher?.isShowing == true) hasFocus else false)
        }

        // Any failure while reading the clipboard is printed and treated as an empty payload. When
        // no top activity exists, the application context is used instead.
        binding.pasteBtn.setOnClickNotDoubleListener {
            // read the first clipboard item as text
            val payload = runCatching {
                val context = ActivityTracker.getTopActivity().orElse(BaseApplication.instance)
                val clipboardManager = ContextCompat.getSystemService(context, ClipboardManager::class.java)
                val primaryClip = clipboardManager?.primaryClip
                if (primaryClip != null && primaryClip.itemCount > 0) {
                    (primaryClip.getItemAt(0).text.toString() as? String).orElse("")
                } else {
                    ""
                }
            }.onFailure {
                it.printStackTrace()
            }.getOrDefault("")

            // Three cases after formatting: a valid result is filled in directly; a result at or
            // above the upper bound is cut to that bound and filled only if the cut version
            // validates; a result at or below the lower bound is filled as is. Anything else, such
            // as an invalid address of middle length, leaves the field unchanged.
            viewModel.formatAddress(payload).let { formattedAddress ->
                // make sure formatted address is valid
                if (viewModel.checkAddressFormat(formattedAddress)) {
                    setAddressText(formattedAddress!!)
                } else if (formattedAddress != null && formattedAddress.length >= viewModel.getInputLengthRange().upper) {
                    // make sure payload length within range
                    formattedAddress.substring(0, viewModel.getInputLengthRange().upper.toInt()).let { truncatedFormattedAddress ->
                        if (viewModel.checkAddressFormat(truncatedFormattedAddress)) {
                            setAddressText(truncatedFormattedAddress)
                        }
                    }
                } else if (formattedAddress != null && formattedAddress.length <= viewModel.getInputLengthRange().lower) {
                    // not longer than the minimum length, fill it in as is
                    setAddressText(formattedAddress)
                }
            }
        }

        // The grant callback launches the scanner directly, and the request code also lets
        // onRequestPermissionsResult launch it after the system dialog.
        binding.scanBtn.setOnClickNotDoubleListener {
            PermissionUtils.requestPermission(
                requireActivity(),
                Manifest.permission.CAMERA,
                { launchScanner() },
                resources.getString(R.string.Android_please_grant_camera_permission),
                CAMERA_PERMISSIONS_REQUEST_CODE
            )
        }

        binding.reviewBtn.setOnClickNotDoubleListener {
            // While a pre-check is in flight the button is loading, so repeated taps cannot start
            // a second request.
            if (binding.reviewBtn.isLoading) {
                return@setOnClickNotDoubleListener
            }

            checkAddressAndSubmit()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a quote from the earlier step, this screen cannot proceed, so the whole transfer
        // activity is closed.
        if (viewModel.transferQuote == null && activity != null && !requireActivity().isFinishing) {
            activity?.finish()
        }
        TalvidorReportManager.reportPageEnter(getPageName(), SuperBaseActivity.lastPageName, getReportExtra())
        titleBinding.appStatusBar.visibility = View.GONE
        appActionBar.appTitleTv.text = getFormattedString(R.string.Coinout_Record_Transfer_1057, coinSymbol)
        // Caps typed input at the upper bound of the model's length range.
        binding.addressEdt.addLengthFilter(viewModel.getInputLengthRange().upper)

        // Font size mode is clamped to at most 3 before scaling the 15dp and 12dp base sizes.
        binding.addressEdt.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            FontUtils.computeSize(15.dpToFloat(), FontUtils.DEFAULT_SCALE, FontUtils.DEFAULT_SCALE, min(FontUtils.getSizeMode(), 3)),
        )
        binding.remarkEdt.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            FontUtils.computeSize(12.dpToFloat(), FontUtils.DEFAULT_SCALE, FontUtils.DEFAULT_SCALE, min(FontUtils.getSizeMode(), 3)),
        )

        // Restores the address and remark kept in the model when the user comes back to this step.
        if (!TextUtils.isEmpty(viewModel.receiveAddress)) {
            setAddressText(viewModel.receiveAddress.orEmpty())
        }
        if (!TextUtils.isEmpty(viewModel.addressText)) {
            binding.remarkEdt.setText(viewModel.addressText)
        }
        binding.tipsTv.text = getFormattedString(R.string.Coin_Out_Field_1023, coinSymbol)

        panelSwitcher = PanelSwitcher.Builder(fragmentInstance).run {
            setAnimateOnShow(false)
            addKeyboardStateListener {
                // When the keyboard appears or disappears, both dividers are recomputed from
                // visibility plus current focus.
                onStateChanged { visible, _ ->
                    updateDivider(binding.inputDivider, visible && binding.addressEdt.isFocused)
                    updateDivider(binding.remarkDivider, visible && binding.remarkEdt.isFocused)
                }
            }

            build()
        }
    }

    override fun onResume() {
        super.onResume()

        lastResumeTime = System.nanoTime()

        // Posting defers showing the keyboard until the field has been laid out and attached.
        binding.addressEdt.post {
            showKeyboard()
        }
    }

    override fun onPause() {
        // Residence is reported once per resume, and the reset to 0 keeps a later pause without a
        // resume from reporting again.
        lastResumeTime.takeIf { it != 0L }?.let {
            TalvidorReportManager.reportPageResidence(getPageName(), it)
            lastResumeTime = 0
        }

        // Hides the keyboard before super.onPause so it does not linger over the next screen.
        hideKeyboard()
        super.onPause()
    }

    private fun updateDivider(targetDivider: View, focusedState: Boolean) {
        targetDivider.setBackgroundColor(
            if (focusedState) {
                // The first theme attribute is used for the focused state and the second for the
                // idle state.
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.cg006)
            } else {
                ThemeUtils.resolveThemeColor(context, com.talvidor.resource.R.attr.zx006)
            }
        )
    }

    private fun setAddressText(payload: CharSequence) {
        // Trims to the upper bound of the range; with an upper bound of 42, a 50-character payload
        // keeps its first 42 characters. The cursor is then placed at the end of the text.
        val finalizedText = if (payload.length > viewModel.getInputLengthRange().upper) {
            payload.subSequence(0, viewModel.getInputLengthRange().upper)
        } else {
            payload
        }
        binding.addressEdt.setText(finalizedText)
        binding.addressEdt.setSelection(finalizedText.length)
    }

    private fun checkAddressAndSubmit() {
        // An empty field only shakes, with no error text; a malformed address also shows the
        // model's hint, or a fallback string when the model gives none.
        if (TextUtils.isEmpty(addressInput)) {
            ViewEffectUtils.shakeView(binding.addressEdt)
            return
        }

        if (!viewModel.checkAddressFormat(addressInput)) {
            // 提示地址格式错误
            ViewEffectUtils.shakeView(binding.addressEdt)
            binding.addressErrorTv.visibility = View.VISIBLE
            binding.addressErrorTv.text = viewModel.getInputHint().orElse(getFormattedString(R.string.Coin_Out_Field_1109))
            return
        }

        requestReview()
    }

    private fun requestReview() {
        // The loading state is cleared on every emission, whatever the outcome.
        binding.reviewBtn.startLoading()
        viewModel.coinTransferPreCheckAddress(addressInput).observe(viewLifecycleOwner) {
            binding.reviewBtn.stopLoading()
            when {
                it.isSuccess -> {
                    it.onSuccess { result ->
                        panelSwitcher?.hide()
                        // Advances using the address returned by the server, not the typed text,
                        // and wraps the previous step so it can be returned to.
                        viewModel.currentStep = CoinTransferModel.InfoConfirmStep(
                            viewModel.currentStep,
                            result.receiveAddress,
                        )
                    }
                }

                // Blacklist result codes get a dialog that cannot be dismissed by touching
                // outside. Its OK action opens the page for key SET-101 when the user is logged in
                // and the URL is non-empty; otherwise it refreshes the account.
                TransferBlacklistType.hasValue(it.code2) -> {
                    context?.showAlertDialogWithDefaults(
                        title = "",
                        message = it.message,
                        okTxt = getFormattedString(R.string.Coin_In_Trade_1026),
                        outsideCancelable = false,
                        okBack = {
                            getService(LoginService::class.java)?.run {
                                if (isLoggedIn) {
                                    val jumpUrl = JumpUrlUtils.getUrlByKey("SET-101")
                                    if (!CollectionUtils.isEmpty(jumpUrl)) {
                                        JumpRouter.jump(this@TransferStep2InputAddressFragment.context, jumpUrl)
                                    }
                                } else {
                                    refreshAccount()
                                }
                            }
                        }
                    )
                }

                else -> {
                    // 提示请求结果
                    context?.showAlertDialogWithDefaults(
                        title = "",
                        message = it.message,
                        cancelTxt = ""
                    )
                }
            }
        }
    }

    private fun launchScanner() {
        scanLauncher.launch(ScanAddressCodeActivity.newIntent(requireContext()))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Only this fragment's camera request is handled, and the scanner opens only if the first
        // result is a grant.
        if (requestCode == CAMERA_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                launchScanner()
            }
        }
    }

    private fun showKeyboard() {
        val context = context ?: return
        InputMethodHelper.showSoftInput(context, binding.addressEdt)
    }

    private fun hideKeyboard() {
        val context = context ?: return
        InputMethodHelper.hideSoftInput(context, binding.addressEdt)
    }

    /**
     * Refers to this fragment and is passed to the scan launcher registration and the
     * PanelSwitcher builder.
     */
    private val fragmentInstance by lazy {
        this
    }

    private val parentBackStacked by lazy {
        // Null when hosted by any other activity, in which case getCustomViewModel also returns
        // null.
        activity as? CoinTransferActivity
    }

    override fun getCustomViewModel(): CoinTransferModel? {
        return parentBackStacked?.viewModel
    }

    /**
     * Page name used for the enter and residence reports.
     */
    override fun getPageName(): String {
        return "Account_transfers_crypto_out_address"
    }

    companion object {
        private const val CAMERA_PERMISSIONS_REQUEST_CODE = 259
    }
}
