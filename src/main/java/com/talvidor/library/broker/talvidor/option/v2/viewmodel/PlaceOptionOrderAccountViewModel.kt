/*
 * Holds the account an option order is placed with as this view model's data, and shares one
 * instance among related fragments. getOrCreate walks up the fragment tree to the nearest ancestor
 * marked as AccountViewModelHost and scopes the view model to it, falling back to the activity, so
 * fragments under one host read the same account. The account is then filled either from the
 * opening arguments through loadAccountFromArguments or directly through setAccountInfo.
 */
package com.talvidor.library.broker.talvidor.option.v2.viewmodel

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.Logger

/**
 * 下单页面的账户数据模型
 * 从 Bundle 读取默认账户信息
 */
class PlaceOptionOrderAccountViewModel : AppViewModel<AccountInfo>() {

    companion object {

        fun getOrCreate(fragment: Fragment): PlaceOptionOrderAccountViewModel? {
            // 向上查找实现 AccountViewModelHost 的 Fragment，找不到时使用 Activity
            var parent: Fragment? = fragment
            // The loop stops at the fragment itself if it is a host; if no ancestor is a host it
            // ends with parent null.
            while (parent != null && parent !is AccountViewModelHost) {
                parent = parent.parentFragment
            }
            // A null parent fails the cast, so the activity is used; the method returns null only
            // when fragment.activity is null as well.
            val storeOwner = (parent as? ViewModelStoreOwner) ?: fragment.activity
            return storeOwner?.let {
                it.getViewModel(PlaceOptionOrderAccountViewModel::class.java, "") {
                    Logger.d(
                        "option_PlaceOptionOrderFragmentV2",
                        "PlaceOptionOrderAccountViewModel create from PlaceOptionOrderFragmentV2"
                    )
                    PlaceOptionOrderAccountViewModel()
                }
            }
        }
    }

    fun loadAccountFromArguments(arguments: Bundle?) {
        try {
            arguments?.let { args ->
                when {
                    // A serialized account takes priority when both keys are present; if neither
                    // key exists the current value stays unchanged.
                    args.containsKey("account_info") -> {
                        data.value =
                            args.getSerializable("account_info") as AccountInfo
                    }

                    args.containsKey("brokerId") -> {
                        data.value =
                            TradeAccountDataManager.getInstance().getAccountByBrokerId(
                                args.getInt("brokerId")
                            )
                    }
                }
            }
        } catch (e: Throwable) {
            // A failed cast or lookup is only printed, leaving the previous account in place.
            e.printStackTrace()
        }
    }

    interface AccountViewModelHost{

    }

    /**
     * 设置账户信息
     * @param accountInfo 账户信息
     */
    fun setAccountInfo(accountInfo: AccountInfo) {
        data.value = accountInfo
    }
}
