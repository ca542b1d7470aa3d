/*
 * Screen for picking an option leg: it reads the ticker, broker id, position leg, strategy and
 * position JSON from the intent, then supplies an OptionChainSelectLegFragment built from them as
 * its content. It listens on EventBus while alive and closes itself when a TypeWrapper event of
 * type 1 arrives.
 */
package com.talvidor.ticker.detailsub.activity.option

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.LegInStrategyBean
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.option.item.TypeWrapper
import com.talvidor.core.framework.baseui.activity.AppBaseEmptyActivity
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.codec.gsonFor
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class OptionChainSelectLegActivity : AppBaseEmptyActivity() {
    private var ticker: String = ""
    private var brokerId: Int = 9
    private var positionLegJson: String = ""
    private var stockPositionJson: String? = null
    private var optionPositionJson: String? = null
    private var legInStrategy: LegInStrategyBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // 在 super.onCreate 之前读取参数
        readIntentExtras()
        super.onCreate(savedInstanceState)
        titleBarBinding.root.visibility = View.VISIBLE

        // Guarded so the activity is never registered twice, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: TypeWrapper) {
        // Events of any other type are ignored.
        if (event.type == 1) {
            this.finish()
        }
    }

    fun readIntentExtras() {
        ticker = intent.getStringExtra("ticker").orElse("")
        val brokerIdStr: String? = intent.getStringExtra("broker_id")
        // A missing broker_id falls back to 8.
        brokerId = brokerIdStr?.toInt() ?: 8
        positionLegJson = intent.getStringExtra("key_position_leg").orElse("")
        // Parse errors are caught by runCatching, leaving legInStrategy null instead of throwing.
        legInStrategy = intent.getStringExtra("key_strategy").orElse("").runCatching {
            gsonFor(true).fromJson(this, LegInStrategyBean::class.java)
        }.getOrNull()
        stockPositionJson = intent.getStringExtra("key_stock_position_json")
        optionPositionJson = intent.getStringExtra("key_option_position_json")
    }

    override fun onDeleteSuccess(): Fragment? {
        // Parsed again on each call; invalid JSON yields null.
        val positionLeg = positionLegJson.runCatching {
            gsonFor(true).fromJson(this, OptionLeg::class.java)
        }.getOrNull()
        // Without a strategy, a parsed leg and a non-empty ticker, no content fragment is produced
        // and null is returned.
        if (legInStrategy == null || positionLeg == null || ticker.isEmpty()) return null
        // The !! is needed because legInStrategy is a mutable property that smart casts can't
        // narrow; it was checked just above.
        return OptionChainSelectLegFragment.newInstance(ticker, brokerId, positionLeg, legInStrategy!!, stockPositionJson, optionPositionJson)
    }

    override fun shouldBindActivityLauncher(): Boolean = false

    override fun getPageName() = "Option_legIn_buildVertical"
}
