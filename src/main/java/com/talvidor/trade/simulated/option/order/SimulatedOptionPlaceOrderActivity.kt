/*
 * Hosts the simulated option order screen as a single fragment and uses its string fields to pick
 * which order flow that fragment opens. onCreate hides the app action bar, makes the back image
 * finish the activity, and checks that ticker parses to a paper account known to
 * SimulatedTradeAccountManager. Only when that check passes does it put the lazily built fragment
 * into the container; otherwise the activity closes at once. Within this class the fragment is
 * first read only after that check. getPageName and getReportTag supply a fixed page name and a
 * JSON tag built from the ticker_id intent extra.
 */
package com.talvidor.trade.simulated.option.order

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.google.gson.reflect.TypeToken
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg
import com.talvidor.commonmodule.utils.NumberUtils
import com.talvidor.core.framework.baseui.activity.AppBaseActivity
import com.talvidor.core.framework.model.EmptyViewModel
import com.talvidor.core.ktx.codec.gsonFor
import com.talvidor.core.ktx.collection.toArrayList
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail
import com.talvidor.library.tradenetwork.bean.summary.ComboOrder
import com.talvidor.trade.simulated.manager.SimulatedTradeAccountManager
import com.talvidor.trade.simulated.request.OrderRequestBuilder
import com.talvidor.trademodule.databinding.ActivitySimulateOptionPlaceOrderBinding
import org.json.JSONObject

class SimulatedOptionPlaceOrderActivity : AppBaseActivity<ActivitySimulateOptionPlaceOrderBinding, EmptyViewModel>() {
    /**
     * ticker is parsed as a Long and used as the paper account id. If it is empty or matches no
     * account, onCreate finishes without showing anything.
     */
    var ticker: String? = null
    var action: String = ""
    var orderType: String = "Single"
    var showOptionLegIds: String = ""
    var price: String? = ""
    var quantity: String? = "1"
    var singleLegFlag: String? = ""
    var multiLegFlag: String? = ""
    var singleLegJson: String? = null
    var multiLegJson: String? = null

    // Closing a combo order, closing a position, or a new order built from the given option legs
    val fragment by lazy {
        val accountInfo = OrderRequestBuilder.build(
            this,
            SimulatedTradeAccountManager.getInstance().findByPaperId(NumberUtils.parseLong(ticker))
        )
        // String?.toBoolean() is true only for "true" in any letter case, so null or empty flags
        // fall through. The single-leg flag is checked first, so if both flags are true the modify
        // flow wins.
        if (singleLegFlag.toBoolean()) {
            val comboOrder = singleLegJson?.let {
                // JSON that fails to parse becomes a null ComboOrder passed to the factory instead
                // of a thrown exception.
                runCatching {
                    gsonFor(configured = true).fromJson(it, ComboOrder::class.java)
                }.getOrNull()
            }
            SimulatedOptionPlaceOrderFragment.Factory.newModifyInstance(accountInfo, comboOrder)
        } else if (multiLegFlag.toBoolean()) {
            val optionPositionDetail = multiLegJson?.let {
                runCatching {
                    gsonFor(configured = true).fromJson(it, OptionPositionDetail::class.java)
                }.getOrNull()
            }
            SimulatedOptionPlaceOrderFragment.Factory.newClosePositionInstance(accountInfo, optionPositionDetail)
        } else {
            // A parse failure or a null result from showOptionLegIds ends up as an empty ArrayList
            // on the last argument.
            val optionLegs = runCatching {
                gsonFor(configured = true).fromJson<List<OptionLeg>>(
                    showOptionLegIds,
                    object : TypeToken<ArrayList<OptionLeg>>() {}.type
                )
            }.getOrNull()
            // action is passed as the stockId, and orderType (default "Single") is passed as the
            // strategy.
            SimulatedOptionPlaceOrderFragment.Factory.newInstance13(
                accountInfo = accountInfo,
                stockId = action,
                strategy = orderType,
                optionLegs = (optionLegs ?: emptyList()).toArrayList()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        appActionBar.visibility = View.GONE

        binding.appBackImg.setOnClickListener { finish() }

        if (!TextUtils.isEmpty(ticker) && SimulatedTradeAccountManager.getInstance()
                .findByPaperId(NumberUtils.parseLong(ticker)) != null
        ) {
            supportFragmentManager.beginTransaction().apply {
                replace(com.talvidor.core.R.id.fragmentContainer, fragment)
                // commitAllowingStateLoss lets the replace go ahead even after the state has been
                // saved, at the cost that it may not be restored.
                commitAllowingStateLoss()
            }
        } else {
            finish()
        }
    }

    override fun getPageName(): String {
        return "Menu_papertrading_optiontrade"
    }

    override fun getReportTag(): String {
        val reportObj = JSONObject()
        // This reads the intent extra, not the ticker field. With org.json, putting a null value
        // removes the key, so a missing extra yields "{}".
        reportObj.put("ticker_id", intent.getStringExtra("ticker_id"))
        return reportObj.toString()
    }
}
