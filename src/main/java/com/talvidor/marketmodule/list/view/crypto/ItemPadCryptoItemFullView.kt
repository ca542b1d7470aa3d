/*
 * A crypto currency card view that keeps all of PadCryptoCurrencyCardView's behaviour and changes
 * only the content layout it reports.
 */
package com.talvidor.marketmodule.list.view.crypto

import android.content.Context
import android.util.AttributeSet
import com.talvidor.pad.market.R
import com.talvidor.pad.market.item.crypto.PadCryptoCurrencyCardView

class ItemPadCryptoItemFullView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    PadCryptoCurrencyCardView(context, attrs) {

    /**
     * Only the content layout differs from PadCryptoCurrencyCardView; everything else is
     * inherited.
     */
    override fun getContentLayoutId(): Int {
        return R.layout.item_pad_crypto_currency_item_full_layout
    }

}
