/*
 * When the trade state listener finishes, it posts a SerializableMarker event if the resolved home
 * differs from the one in use, then records the resolved home as current.
 */
package com.talvidor.commonmodule.hometab

import com.talvidor.commonmodule.comment.event.SerializableMarker
import com.talvidor.commonmodule.trade.listener.TradeStateListener
import org.greenrobot.eventbus.EventBus

class MainTabSwitchListener : TradeStateListener {

    override fun onFeatureChanged2(tradeMainTab: String?) {
    }

    override fun onFinished() {
        if(MainTabManager.currentHome!=null &&  MainTabManager.currentHome != MainTabManager.resolveHomeType()){
            EventBus.getDefault().post(SerializableMarker())
        }
        MainTabManager.currentHome = MainTabManager.resolveHomeType()
    }
}
