/*
 * Runs a live QR scanner that stops on each decoded string, has the view model normalize and
 * validate it as an address, and either returns it to the caller as RESULT_OK or shows an error
 * alert whose callback restarts scanning. An image chosen through the router's image picker is
 * decoded off the main thread and sent through the same handling. Scanning starts in onResume and
 * stops in onPause, so the camera scans only while the screen is in front. Callers register
 * AddressResultContract through registerScanLauncher and launch newIntent, getting the address
 * string back, or null when the result is not RESULT_OK.
 */
package com.talvidor.broker.wallet.crypto.us.ui.scan

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.picker.ImageItem
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.commonmodule.views.qrcodeview.QRCodeDecoder
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.framework.service.services.PreferenceService
import com.talvidor.core.ktx.app.service.getService
import com.talvidor.core.ktx.thread.runAsync
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.ui.dialog.showAlertDialogWithDefaults
import com.talvidor.core.utils.StatusBarUtils
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.ActivityScanAddressCodeBinding

class ScanAddressCodeActivity : SuperBaseActivity() {
    private lateinit var binding: ActivityScanAddressCodeBinding
    /**
     * Holds the accepted address until returnResult puts it into the result Intent.
     */
    private var resultAddress = ""
    /**
     * Substituted into the description text and into the error messages of both the live and the
     * image path.
     */
    var address: String = ""
    private val activity: ScanAddressCodeActivity by lazy { this }
    private val viewModel: ScanAddressModel by viewModels()

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setTheme(com.talvidor.resource.R.style.ThemeDark)
        // The binding must be assigned before setTitle below, because the overridden setTitle
        // writes into binding.appActionBar and would throw UninitializedPropertyAccessException
        // otherwise.
        binding = ActivityScanAddressCodeBinding.inflate(LayoutInflater.from(this)).also {
            setContentView(it.root)
        }
        setTitle(R.string.Coinout_Record_Transfer_1048)
        binding.qrCodeDescTv.text = getFormattedString(R.string.Coinout_Record_Transfer_1049, address)
        configureStatusBar()
        // Each live decode vibrates first, then handleScanResult stops the scanner so the same
        // code is not handled again while a result or alert is pending.
        binding.qrCodeView.setOnQRCodeListener {
            ViewEffectUtils.vibrateTap(activity)
            handleScanResult(it.text)
        }
        addActivityResultListener { requestCode, resultCode, data ->
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (requestCode == REQUEST_CODE_PICK_IMAGE) {
                    // Only the first picked item is decoded; a missing or empty list does nothing.
                    val list = data.getSerializableExtra("ResultPickImage") as? ArrayList<ImageItem>
                    if (!list.isNullOrEmpty()) {
                        // Decode the picked image off the main thread, then handle the text
                        runAsync({ QRCodeDecoder.decodeFromPath(list[0].path) }) { content ->
                            if (content == null) {
                                // A failed decode shows the same error text as an invalid address
                                // but passes no callback, since the live scanner was not stopped
                                // on this path.
                                showAlertDialogWithDefaults(
                                    title = "",
                                    message = getFormattedString(R.string.Coinout_Record_Transfer_1050, address),
                                    cancelTxt = ""
                                )
                            } else {
                                handleScanResult(content)
                            }
                        }
                    }
                } else if (requestCode == REQUEST_CODE_OPEN_GALLERY) {
                    // Opens the image picker, whose result comes back here under
                    // REQUEST_CODE_PICK_IMAGE.
                    launchImagePicker()
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        overridePendingTransition(com.talvidor.resource.R.anim.popup_bottom_2_top_in, 0)
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(0, com.talvidor.resource.R.anim.popup_bottom_2_top_out)
    }

    private fun handleScanResult(result: String?) {
        // Null or empty text returns early without stopping the scanner.
        val scanResult = result.takeIf { it.isNullOrEmpty().not() } ?: return
        binding.qrCodeView.stopScan()
        // normalizeAddress can return null, so the !! below relies on isValidAddress returning
        // false for null.
        val stripped = viewModel.normalizeAddress(scanResult)
        if (viewModel.isValidAddress(stripped)) {
            finishWithAddress(stripped!!)
        } else {
            showAlertDialogWithDefaults(
                title = "",
                message = getFormattedString(R.string.Coinout_Record_Transfer_1050, address),
                cancelTxt = ""
            ) {
                // Restarts the scanner stopped above so the user can try another code.
                binding.qrCodeView.startScan()
            }
        }
    }

    private fun finishWithAddress(value: String) {
        resultAddress = value
        returnResult()
    }

    private fun launchImagePicker() {
        // If no PreferenceService is available, nothing is launched.
        getService(PreferenceService::class.java)?.let { service ->
            val config = ActionCollection.getImagePickerUrl(
                service.getCount(),
                service.getAccountName(),
                false,
                1,
                emptyList<Any>(),
                if (BaseApplication.instance?.isCnLegacy() == true) 5 else 3
            )
            // The picked images arrive in the listener registered in onCreate.
            JumpRouter.jumpForResult(activity, config, REQUEST_CODE_PICK_IMAGE)
        }
    }

    override fun onResume() {
        super.onResume()
        binding.qrCodeView.startScan()
    }

    override fun onPause() {
        // Stopping before super.onPause releases the scanner before the activity leaves the
        // foreground.
        binding.qrCodeView.stopScan()
        super.onPause()
    }

    // Lay the content out behind a transparent status bar
    private fun configureStatusBar() {
        window.apply {
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = Color.TRANSPARENT
        }
        StatusBarUtils.applyStatusBarIconMode(this, true, false)
    }

    /**
     * Overridden so the custom action bar shows the same title as the window; it needs binding to
     * be initialized.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        binding.appActionBar.appTitleTv.text = title
    }

    private fun returnResult() {
        setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_IT_ADDRESS, resultAddress))
        finish()
    }

    companion object {
        const val EXTRA_IT_ADDRESS = "ScanAddressCodeActivity.address"
        private const val REQUEST_CODE_PICK_IMAGE = 101
        private const val REQUEST_CODE_OPEN_GALLERY = 102

        /**
         * Must be called while the fragment is being set up, as registerForActivityResult
         * requires; onResult receives the parsed address or null.
         */
        fun registerScanLauncher(fragment: Fragment, onResult: (String?) -> Unit): ActivityResultLauncher<Intent> {
            return fragment.registerForActivityResult(AddressResultContract(), onResult)
        }

        fun newIntent(ctx: Context): Intent {
            return Intent(ctx, ScanAddressCodeActivity::class.java)
        }
    }

    class AddressResultContract : ActivityResultContract<Intent, String?>() {
        /**
         * Passes the caller's Intent through unchanged, normally the one from newIntent.
         */
        override fun createIntent(context: Context, input: Intent) = input
        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            // With RESULT_OK but no extra, the result is "" rather than null, so null only means a
            // result other than RESULT_OK.
            return if (resultCode == Activity.RESULT_OK) {
                intent?.getStringExtra(EXTRA_IT_ADDRESS).orEmpty()
            } else {
                null
            }
        }
    }
}
