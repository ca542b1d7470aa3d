/*
 * Supplies CoinSelectActivity with the supported coin list for a direction as LiveData, using a
 * CoinRepository bound to the activity's account.
 */
package com.talvidor.broker.wallet.crypto.us.ui.select

import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.talvidor.broker.wallet.crypto.us.repository.CoinRepository
import com.talvidor.broker.wallet.crypto.us.fees.CryptoSupportInfo
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.remote.RemoteData
import kotlinx.coroutines.Dispatchers

class CoinSelectModel : AppViewModel<Any>() {
    
    var account: AccountInfo? = null
    
    /**
     * Created on first access with the account set at that moment. Later changes to account are
     * not picked up.
     */
    private val repository by lazy {
        CoinRepository(account)
    }
    
    /**
     * The block runs on the IO dispatcher once the LiveData is observed and emits one result,
     * either success or failure.
     */
    fun getCoinQuantityList(direction: String): LiveData<RemoteData<CryptoSupportInfo>> = liveData(context = Dispatchers.IO) {
        val result = repository.fetchCoinValidation(direction)
        emit(result)
    }
    
}
