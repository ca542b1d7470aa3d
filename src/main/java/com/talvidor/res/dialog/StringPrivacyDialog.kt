/*
 * Bottom sheet that asks the user to accept the string-saving privacy notice and reports a page
 * view each time it is shown. View setup builds tip text with a tappable policy link, a toggle
 * that acts as the consent checkbox, a confirm button that only stores agreement when the toggle
 * is on, and an exit button. On every dismissal, onDismiss reads the stored agreement flag and
 * passes it to dismissCallback. The callback therefore sees true whenever agreement was stored,
 * including in an earlier session, even if this sheet was closed with exit.
 */
package com.talvidor.res.dialog

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.view.View
import androidx.fragment.app.FragmentManager
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomDialogFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.prefs.getOrDefault
import com.talvidor.core.ktx.prefs.put
import com.talvidor.core.ktx.ui.animation.shake
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.ktx.ui.view.enableLinkMovement
import com.talvidor.core.ktx.click.setOnClickNotDoubleListener
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.databinding.DialogStringPrivacyLayoutBinding

class StringPrivacyDialog : AppBottomDialogFragment<DialogStringPrivacyLayoutBinding>() {
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        TalvidorReportManager.reportPageView(
            SuperBaseActivity.lastPageName, "CopywritingAcceptance", null
        )
    }

    /**
     * Default is a no-op, so it must be assigned before dismissal to receive a result; it gets the
     * stored preference, not the toggle state.
     */
    var dismissCallback: (agree: Boolean) -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.initView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Defaults to false when the key was never written to the "res_string_save_file" store, so
        // a first-time user closing via exit or back gets false.
        val agree =
            "key_save_string_manager_agree".getOrDefault(false, "res_string_save_file")
        dismissCallback.invoke(agree)
    }

    private fun DialogStringPrivacyLayoutBinding.initView() {
        tipsTv.run {
            val ssp = SpannableStringBuilder()
            ssp.append(R.string.Translation_Adpt_Claim_1003.getFormattedString())
            val policyText = R.string.Translate_Script_Feature_1007.getFormattedString()
            val retrieveSpan = ColorClickableSpan(
                color = com.talvidor.resource.R.attr.fz011.resolveColor(),
                click = {
                    JumpRouter.jump(
                        it,
                        this@StringPrivacyDialog.context,
                        ActionCollection.buildWebViewAction(
                            HelpFaqUrl.TRANSLATE_USER_PRIVACY.toUrl(),
                            ""
                        )
                    )
                }
            )
            val textSpanList = listOf(retrieveSpan)
            // The link span is placed only where the policy phrase occurs inside the claim text;
            // if the claim does not contain it, indexOf gives -1 and the text stays plain.
            // Example: phrase found at 20 with length 14 gives a span covering 20 until 34.
            val startIndex = ssp.toString().indexOf(policyText.toString())
            if (startIndex > -1) {
                for (span in textSpanList) {
                    ssp.setSpan(
                        span,
                        startIndex,
                        startIndex + policyText.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
            text = SpannedString(ssp)
            enableLinkMovement()
            // A transparent highlight stops the tapped link from showing a coloured selection
            // background.
            highlightColor = Color.TRANSPARENT
        }
        selectedIv.setOnClickListener {
            // Only the view's selected state records consent; nothing is stored until confirm is
            // pressed.
            selectedIv.isSelected = !selectedIv.isSelected
        }
        // Writing the flag before dismiss() matters, because onDismiss reads it back for the
        // callback; without the toggle on, the container shakes and the sheet stays open.
        confirmBtn.setOnClickNotDoubleListener(isNotDoubleClick = {
            if (selectedIv.isSelected) {
                "key_save_string_manager_agree".put(true, "res_string_save_file")
                dismiss()
            } else {
                privacyContainer.shake()
            }
        })
        // Closes without writing the flag, so the callback receives whatever value was stored
        // before.
        exitBtn.setOnClickListener {
            dismiss()
        }
    }
}
