/*
 * Bottom dialog asking the user to accept a trade agreement. The body text ends with a clickable,
 * colored protocol link that opens a web page. Cancel only dismisses, and Continue dismisses and
 * then calls the listener set through setOnAgreeListener. The listener must be set before the user
 * taps Continue; if none is set, Continue just closes the dialog.
 */
package com.talvidor.trade.wefolio.us.ui.create.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.text.buildSpannedString
import com.talvidor.commonmodule.navigation.ActionCollection
import com.talvidor.commonmodule.webview.url.AccountWebUrl
import com.talvidor.core.framework.baseui.fragment.bottom.AppBottomWithTopDialogFragment
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.resource.resolveColor
import com.talvidor.core.ktx.ui.span.ColorClickableSpan
import com.talvidor.core.ktx.ui.span.appendSpan
import com.talvidor.core.ktx.ui.view.enableLinkMovement
import com.talvidor.library.trade.databinding.DialogWefolioTradeAgreementSignBinding
import com.talvidor.trade.wefolio.us.helper.setClickWithLog

class WefolioTradeAgreementSignDialog : AppBottomWithTopDialogFragment<DialogWefolioTradeAgreementSignBinding>() {

    private var onAgreeListener: (() -> Unit)? = null

    /**
     * Opens the community protocol page through JumpRouter; an empty URL makes the tap do nothing.
     */
    private val protocolClickListener = { _: View ->
        AccountWebUrl.COMMUNITY_PROTOCOL.toWbAppUrl().run {
            if (!TextUtils.isEmpty(this@run)) {
                JumpRouter.jump(
                    context,
                    ActionCollection.buildWebAction(
                        this@run,
                        ""
                    )
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are bound only when the binding exists; otherwise the dialog stays unbound.
        binding?.run {
            bindViews(this)
        }
    }

    private fun bindViews(binding: DialogWefolioTradeAgreementSignBinding) {
        binding.contentTv.enableLinkMovement()
        // The text is the first agreement string passed through the space_after format, followed
        // by the link text wrapped in a clickable span colored with the theme's cg006 attribute.
        binding.contentTv.text = buildSpannedString {
            append(
                getFormattedString(
                    com.talvidor.core.R.string.space_after,
                    getFormattedString(com.talvidor.library.trade.R.string.Basket_Security_Invest_1129)
                )
            )
            appendSpan(
                getFormattedString(com.talvidor.library.trade.R.string.Basket_Security_Invest_1132),
                ColorClickableSpan(
                    resolveColor(com.talvidor.resource.R.attr.cg006),
                    click = protocolClickListener
                )
            )
        }
        binding.cancelBtn.setClickWithLog("user cancel wefolio trade agreement sign dialog") {
            dismiss()
        }
        binding.continueBtn.setClickWithLog("user agree wefolio trade agreement and close dialog") {
            dismiss()
            // The listener runs after dismiss, so it fires once per Continue tap and never on
            // Cancel.
            getOnAgreeListener()?.invoke()
        }
    }

    fun setOnAgreeListener(onAgreeListener: (() -> Unit)?) {
        this.onAgreeListener = onAgreeListener
    }

    fun getOnAgreeListener(): (() -> Unit)? = onAgreeListener
}
