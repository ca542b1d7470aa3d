/*
 * Sets the transfer row's height to 80 dp when expanded or 72 dp when collapsed, converting dp to
 * pixels before assigning.
 */
package com.talvidor.library.broker.common.home.page.fragment.bank

import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.library.trade.databinding.LayoutTradePageBankingOprationBinding

class LayoutHeightUpdater(private val binding: LayoutTradePageBankingOprationBinding) :
  (Boolean) -> Unit {

  override fun invoke(expanded: Boolean) {
    binding.llTransfer.updateLayoutParams<ViewGroup.LayoutParams> {
      height = (if (expanded) 80 else 72).dpToPx()
    }
  }
}
