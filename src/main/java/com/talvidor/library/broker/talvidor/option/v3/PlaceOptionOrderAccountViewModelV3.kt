/*
 * Holds the AccountInfo for an option order screen in the view model's data. getViewModel scopes
 * the instance to the nearest ancestor fragment implementing AccountHostFragment, or to the
 * activity, so fragments under one host share one account. The account is set directly or loaded
 * from a bundle.
 */
package com.talvidor.library.broker.talvidor.option.v3

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.Logger

class PlaceOptionOrderAccountViewModelV3 : AppViewModel<AccountInfo>() {

    companion object {
        /**
         * Returns null only when the fragment has no such ancestor and is not attached to an
         * activity.
         */
        fun getViewModel(fragment: Fragment): PlaceOptionOrderAccountViewModelV3? {
            fun Fragment.findAccountContainerView(): Fragment? {
                var result: Fragment? = this
                while (result != null && result !is AccountHostFragment) {
                    result = result.parentFragment
                }
                return result
            }

            val holdFragment: ViewModelStoreOwner? = fragment.findAccountContainerView() ?: fragment.activity

            return holdFragment?.getViewModel(PlaceOptionOrderAccountViewModelV3::class.java, "") {
                Logger.d("option_PlaceOptionOrderFragmentV2", "PlaceOptionOrderAccountViewModel create from PlaceOptionOrderFragmentV2")
                PlaceOptionOrderAccountViewModelV3()
            }
        }
    }

    /**
     * A serialized account_info takes precedence over brokerId. Any failure, such as a wrong type,
     * is printed and data is left unchanged. A null bundle does nothing.
     */
    fun loadAccountFromBundle(bundle: Bundle?) {
        bundle?.let {
            runCatching {
                if (bundle.containsKey("account_info")) {
                    data.value = bundle.getSerializable("account_info") as AccountInfo
                } else if (bundle.containsKey("brokerId")) {
                    val brokerId = bundle.getInt("brokerId")
                    data.value = TradeAccountDataManager.getInstance().getAccountByBrokerId(brokerId)
                }
            }.onFailure {
                it.printStackTrace()
            }
        }
    }

    @JvmName("setAccountInfo")
    fun setAccountInfo(paramAccountInfo: AccountInfo) {
        data.value = paramAccountInfo
    }

    /**
     * This is a marker interface with no members. A fragment that implements it becomes the shared
     * scope for the account view model.
     */
    interface AccountHostFragment
}
