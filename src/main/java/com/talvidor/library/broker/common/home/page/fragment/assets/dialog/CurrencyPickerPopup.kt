/*
 * Dropdown that lists the currencies offered for the account's broker and reports the chosen
 * currency id through onSelected. togglePopup shows the list below a view or dismisses it, and it
 * rotates the anchor view like an arrow. The options and the popup are built lazily on the first
 * toggle, so selectedCurrencyId must be set before that call; later changes do not move the
 * highlighted row. Without an anchor context, no popup is built and toggling only runs the arrow
 * animation.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.dialog

import android.view.View
import android.view.WindowManager
import com.talvidor.commonmodule.overlay.DropMenuV7Popup
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.utils.CurrencyUtils
import com.talvidor.library.trade.util.TradeHelper
import com.talvidor.library.tradenetwork.bean.AccountInfo

class CurrencyPickerPopup(
    private val anchorView: View?,
    private val accountInfo: AccountInfo?,
    private val onSelected: ((currencyId: Int) -> Unit)?
) {
    private var selectedCurrencyId: Int = CurrencyUtils.USD_ID

    private var lastAnimTime = 0L
    private val options by lazy {
        buildOptions()
    }

    private val popupWindow: DropMenuV7Popup? by lazy {
        val titles = options.map { it.second }
        // The highlighted row is the selected id's index in options, or 0 when the id is absent.
        // For example, a Singapore account with USD selected gives index 1.
        val selectedIndex = options.find { it.first == selectedCurrencyId }?.let { options.indexOf(it) }.orElse(0)
        anchorView?.context?.let {
            val popup = DropMenuV7Popup(it, titles, 120.dpToPx(), WindowManager.LayoutParams.WRAP_CONTENT)
            popup.setSelectedPosition(selectedIndex)
            popup.setOnDismissListener { animateArrow(false) }
            popup.setListener { position, _ ->
                animateArrow(false)
                // The listener position is shifted down by one, so position 1 maps to options[0].
                // The popup does not store the chosen id itself.
                onSelected?.invoke(options[position - 1].first)
            }
            popup
        }
    }

    private fun buildOptions(): List<Pair<Int, String>> {
        // currency ids offered for the account's broker
        val list = mutableListOf<Int>()

        // Singapore accounts get four ids with USD second, and Australian accounts get two ids.
        // Any other broker gets an empty list.
        if (TradeHelper.isSingaporeBroker(accountInfo)) {
            list.add( 213)
            list.add( CurrencyUtils.USD_ID)
            list.add( 228)
            list.add( 144)
        } else if (TradeHelper.isAuBroker(accountInfo)) {
            list.add(278)
            list.add(CurrencyUtils.USD_ID)
        }
        // Each id is paired with its currency code, which becomes the row title.
        return list.map { it to CurrencyUtils.getCurrencyCode(it) }
    }

    fun togglePopup(view: View?) {
        // A null popup also counts as not showing, so the arrow still animates even though nothing
        // is shown.
        if (popupWindow?.isShowing != true) {
            animateArrow(true)
            // The dropdown is shifted 27dp to the left of the given view.
            popupWindow?.showAsDropDown(view, (-27).dpToPx(), 0)
        } else {
            popupWindow?.dismiss()
        }
    }

    fun getSelectedCurrencyId(): Int {
        return selectedCurrencyId
    }


    fun setSelectedCurrencyId(id: Int) {
        selectedCurrencyId = id
    }

    private fun animateArrow(pressed: Boolean) {
        // skip while the previous rotation is still running
        val curTimes = System.currentTimeMillis()
        // Calls within 250ms of the last rotation that started are ignored. For example, after an
        // open at t=1000, a close at t=1200 is skipped, while a close at t=1300 rotates the arrow
        // back.
        if (curTimes - lastAnimTime < 250L) {
            return
        }
        lastAnimTime = curTimes
        // The anchor view itself rotates: to 180 degrees when pressed, and back to 0 otherwise.
        anchorView?.animate()?.let {
            it.rotation(if (pressed) 180f else 0f)
                .setDuration(250L)
                .start()
        }
    }
}
