/*
 * Shows a bottom dialog, four fifths of the screen tall, that hosts one child fragment built from
 * the ticker and broker id in its arguments. newInstance packs both values into the arguments.
 * onViewCreated then either shows an existing child found by tag or creates a new one and adds it
 * to the content frame.
 */
package com.talvidor.library.broker.common.ticker.dialog

import android.os.Bundle
import android.view.View
import com.talvidor.commonmodule.dialog.BaseBottomV7Dialog
import com.talvidor.commonmodule.navigation.OptionFragments
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.utils.ScreenUtils
import com.talvidor.library.trade.R

class TickerPositionDialogFragmentV7 : BaseBottomV7Dialog() {

    override fun getLayoutId(): Int {
        return R.layout.fragment_ticker_position_dialog_wrap_v7
    }

    override fun onBindContentView(view: View?) = Unit

    override fun getDialogHeight(): Int {
        // Integer math: on a 2400 px screen this gives 2400 * 4 / 5 = 1920 px.
        return ScreenUtils.getScreenHeight(context) * 4 / 5
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After a state restore the child fragment manager may already hold the child under this
        // tag, so that child is shown and no second one is built.
        if (savedInstanceState != null) {
            var orderDetailFragment = childFragmentManager.findFragmentByTag("tag_child_fragment")
            //如果内部页面已经创建了，需要显示内部页面即可。
            if (orderDetailFragment != null) {
                childFragmentManager.beginTransaction()
                    .show(orderDetailFragment!!)
                    .commitAllowingStateLoss()
                return
            }
        }
        var orderDetailFragment = childFragmentManager.findFragmentByTag("tag_child_fragment")
        val fragment = childFragmentManager.beginTransaction()
        if (orderDetailFragment == null) {
            // newInstance stores the ticker under this key; the non-null cast throws if it is
            // absent.
            val ticker = arguments?.getSerializable("intent_key_ticker") as TickerBase
            // A missing broker id falls back to -1.
            orderDetailFragment = OptionFragments.createBrokerSwitchFragment(ticker, arguments?.getInt("brokerId", -1)?:-1 ,true)
            if (orderDetailFragment != null) {
                fragment.add(
                    R.id.fl_child_content,
                    orderDetailFragment!!,
                    "tag_child_fragment"
                )
            } else {
                // If no child can be created, the transaction is never committed and the dialog
                // stays empty.
                return
            }
        } else {
            fragment.show(orderDetailFragment!!)
        }
        fragment.commit()
    }

    companion object Factory {
        fun newInstance(brokerId: Int, tickerBase: TickerBase): TickerPositionDialogFragmentV7 {
            val dialogFragment = TickerPositionDialogFragmentV7()
            val bundle = Bundle()
            bundle.putInt("brokerId", brokerId)
            bundle.putSerializable("intent_key_ticker", tickerBase)
            dialogFragment.arguments = bundle
            return dialogFragment
        }
    }
}
