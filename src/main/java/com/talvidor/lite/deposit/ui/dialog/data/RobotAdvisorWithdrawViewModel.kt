/*
 * Holds the state of a retry withdrawal: a serial id that marks the retry and the amount that the
 * retried withdrawal starts from. The serial id decides the mode, which in turn decides the
 * maximum amount, and both values can be copied into an Intent for the next screen. Instances are
 * shared per securities account through a view-model store found from a View.
 */
package com.talvidor.lite.deposit.ui.dialog.data

import android.content.Intent
import android.view.View
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.permission.findFragmentActivity
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.viewmodel.getHolder
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.ktx.viewmodel.getViewModelStoreOwner
import com.talvidor.library.tradenetwork.bean.AccountInfo
import java.io.Serializable
import java.math.BigDecimal

class RobotAdvisorWithdrawViewModel : AppViewModel<Int>(), Serializable {

    /**
     * 重试独有数据
     * 1、流水号，标识重试流程
     * 2、默认需要发起的金额，重试流程内主动发起提币流程时需要带进去
     */
    var serialId: String? = null
    var initAmount: String? = null

    // 是否为重试流程
    fun isAdvisorRetryWithdraw(): Boolean = serialId.orEmpty().isNotEmpty()

    /**
     * Outside a retry the maximum is always zero; in a retry it is initAmount parsed, e.g. "12.50"
     * gives 12.50 while null or "abc" gives 0.
     */
    fun advisorMaxValue(): BigDecimal {
        return if (isAdvisorRetryWithdraw()) {
            initAmount?.toBigDecimalOrNull().orElse(BigDecimal.ZERO)
        } else {
            BigDecimal.ZERO
        }
    }

    /**
     * Copies both retry values into the intent so the started screen can rebuild the same retry
     * state.
     */
    fun addIntent(intent: Intent) {

        RobotAdvisorWithdrawViewModelLauncher.addIntentParams(
            intent,
            serialId,
            initAmount
        )
    }

    companion object {
        fun create(view: View, accountInfo: AccountInfo): RobotAdvisorWithdrawViewModel {
            // The store owner is the view's fragment activity, else the view's own store owner,
            // else the global holder; keying by secAccountId gives each account its own instance.
            return view.context.findFragmentActivity().orElse(view.getViewModelStoreOwner()).orElse(getHolder()).getViewModel(
                RobotAdvisorWithdrawViewModel::class.java,
                accountInfo.secAccountId.toString(),
            ) {
                RobotAdvisorWithdrawViewModel()
            }
        }
    }
}
