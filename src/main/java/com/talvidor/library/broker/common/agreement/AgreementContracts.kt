/*
 * Two activity-result contracts that open AgreementWebViewActivity with a URL in the "key_url"
 * extra: one for drawing a signature, one for signing agreements. Results are read only on
 * RESULT_OK; any other result code yields null.
 */
package com.talvidor.library.broker.common.agreement

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.talvidor.commonmodule.navigation.WebUrlBuilder
import com.talvidor.commonmodule.webview.url.HelpFaqUrl
import com.talvidor.core.utils.StringUtils
import com.talvidor.library.tradenetwork.bean.AccountInfo
import java.net.URLEncoder

class AgreementContracts {
    /**
     * 用于签名的Activity Contract
     */
    class DrawSignContract : ActivityResultContract<AccountInfo, String?>(){
        override fun createIntent(context: Context, input: AccountInfo): Intent {
            // The broker id is appended with "&" after the builder has applied the hide-navigation
            // option.
            val url = "${WebUrlBuilder(HelpFaqUrl.WB_DRAW_SIGN.toUrl()).withHideNav(true).build()}&brokerId=${input.brokerId}"
            val intent = Intent(context, AgreementWebViewActivity::class.java)
            intent.putExtra("key_url", url)
            return intent
        }


        override fun parseResult(resultCode: Int, intent: Intent?): String? {
            return if (resultCode == Activity.RESULT_OK) {
                intent?.getStringExtra("key")
            } else {
                null
            }
        }
    }

    /**
     * 用于签署协议的Activity Contract
     */
    class AgreementSignContract : ActivityResultContract<H5SignParams, List<String>?>(){
        override fun createIntent(context: Context, input: H5SignParams): Intent {
            // The six values fill the template's format specifiers in this order: account id,
            // comma-joined ids, sign method, reading type, reading time, broker id. For example,
            // ids ["12","34"] become "12,34", which is encoded as "12%2C34".
            var url = HelpFaqUrl.WB_AGREEMENT_SIGN.toUrl()
                .format(
                    input.accountInfo.secAccountId, URLEncoder.encode(StringUtils.join(input.agreementIdList.toTypedArray(), ",")),
                    URLEncoder.encode(input.signMethod), URLEncoder.encode(input.readingType), input.readingTime, input.accountInfo.brokerId
                )
            url = "$url&showBtns=1"
            val intent = Intent(context, AgreementWebViewActivity::class.java)
            intent.putExtra("key_url", url)
            return intent
        }


        override fun parseResult(resultCode: Int, intent: Intent?): List<String>? {
            return if (resultCode == Activity.RESULT_OK) {
                // Splitting on commas reverses the join, so "12,34" gives ["12","34"]. An empty
                // extra gives a one-element list holding an empty string.
                intent?.getStringExtra("ids")?.split(",")
            } else {
                null
            }
        }
    }
}
