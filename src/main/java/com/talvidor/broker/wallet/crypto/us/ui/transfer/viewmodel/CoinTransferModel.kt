/*
 * Runs a five-page crypto transfer flow and keeps the data those pages share. Each page is a
 * TransferStep value that carries quantity, amount and address forward. Assigning currentStep
 * makes navigateStep ask the bound StepCallback for the matching fragment and animations. Network
 * calls return LiveData blocks that run on the IO dispatcher, and their order matters.
 * getTransferConfig loads limits and price. A quantity or amount pre-check follows.
 * coinTransferPreCheckAddress then stores transferOrder, updateVerifyMethod stores verifyMethod,
 * and coinTransfer submits with both. goBack walks the steps in reverse and clears transferOrder
 * or verifyMethod as it leaves the pages that produced them.
 */
package com.talvidor.broker.wallet.crypto.us.ui.transfer.viewmodel

import android.util.Range
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import com.talvidor.broker.wallet.crypto.us.repository.CoinRepository
import com.talvidor.broker.wallet.crypto.us.model.TradePasswordRequest
import com.talvidor.broker.wallet.crypto.us.model.TransferInputMode
import com.talvidor.broker.wallet.crypto.us.fees.CoinUnitUtils
import com.talvidor.broker.wallet.crypto.us.fees.CryptoTransferEstimate
import com.talvidor.broker.wallet.crypto.us.fees.CryptoTransferRequest
import com.talvidor.broker.wallet.crypto.us.fees.HoldingItem
import com.talvidor.broker.wallet.crypto.us.fees.TransferLimitConfig
import com.talvidor.broker.wallet.crypto.us.fees.TransferQuantity
import com.talvidor.broker.wallet.crypto.us.ui.transfer.TransferStep1InputCountFragment
import com.talvidor.broker.wallet.crypto.us.ui.transfer.TransferStep2InputAddressFragment
import com.talvidor.broker.wallet.crypto.us.ui.transfer.TransferStep3InfoConfirmFragment
import com.talvidor.broker.wallet.crypto.us.ui.transfer.TransferStep4TradePwdFragment
import com.talvidor.broker.wallet.crypto.us.ui.transfer.TransferStep5GoogleCodeFragment
import com.talvidor.commonmodule.R
import com.talvidor.core.framework.bean.TickerBase
import com.talvidor.core.framework.model.AppViewModel
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.broker.common.order.view.quantity.QuantityListener
import com.talvidor.library.broker.common.order.view.quantity.QuantityManager
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.bean.summary.TickerQuantityCache
import com.talvidor.library.tradenetwork.remote.RemoteData
import com.talvidor.networkapi.logging.Logger2
import com.talvidor.networkapi.logging.ObjectId
import kotlinx.coroutines.Dispatchers
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 数字货币转账 ViewModel。
 *
 * 管理完整转账流程：输入数量 → 输入地址 → 信息确认 → 交易密码 → Google 验证码。
 * 功能包括：参数传递、步骤跳转、网络请求、输入格式校验。
 *
 * @param tickerData 传入的持仓数据，可为 null
 */
class CoinTransferModel(val tickerData: HoldingItem? = null) : AppViewModel<Any>() {

    // ============================================================
    // 依赖注入与业务参数
    // ============================================================

    /** 交易限制配置（仓位上限、金额上限、交易价格），通过 [getTransferConfig] 接口获取 */
    var transferQuote: TransferLimitConfig? = null
        /**
         * Only a successful getTransferConfig writes this. Until then maxQuantity, tradePrice and
         * amountRange all read as zero.
         */
        private set

    /** 用户账户信息 */
    var accountInfo: AccountInfo? = null

    /** 加载状态 */
    var loading: Boolean = false

    /** 转账请求数据，变化时通过 LiveData 通知页面更新 */
    var transferOrder: CryptoTransferRequest? = null
        /**
         * The setter posts every assignment, including null from goBack. postValue is used because
         * the setter also runs inside the IO-dispatched block of coinTransferPreCheckAddress.
         */
        private set(value) {
            field = value
            transferOrderLiveData.postValue(value)
        }

    /** 转账验证方式，提交转账时使用 */
    private var verifyMethod: TradePasswordRequest? = null

    /** 步骤回调，控制 Fragment 切换 */
    private var stepCallback: StepCallback? = null

    /**
     * 当前转账流程所处的步骤。
     * 每次步骤变化时，根据跳转路径切换 Fragment 页面。
     */
    var currentStep: TransferStep = InitialStep
        set(value) {
            // navigateStep runs before the field is replaced, so it receives the previous step as
            // oldStep. The field is updated even when navigateStep only logs and switches no page.
            navigateStep(value, field)
            field = value
        }

    /** transferOrder 变化通知 */
    val transferOrderLiveData = MutableLiveData<CryptoTransferRequest>()

    /** 全局共享唯一流水号 */
    private val requestId = ObjectId().toString()

    /** 标的基础数据 */
    val tickerBase: TickerBase? = tickerData?.tickerBase

    /** 币种单位 */
    val baseCurrency = tickerBase?.let { CoinUnitUtils.getCoinUnit(it) } ?: ""

    /** 代币简称（如 USDT、BTC） */
    private val symbol = tickerBase?.symbol

    /** 代币 tickerId */
    private val tickerId = tickerBase?.tickerId

    /** 最大可转账数量 */
    val maxQuantity: BigDecimal
        get() = transferQuote?.quantityMax.orElse(BigDecimal.ZERO)

    /** 当前交易价格 */
    val tradePrice: BigDecimal
        get() = transferQuote?.tradePrice.orElse(BigDecimal.ZERO)

    /** 最小/最大可转账金额 */
    val amountRange
        get() = Range(transferQuote?.amountMin.orElse(BigDecimal.ZERO), transferQuote?.amountMax.orElse(BigDecimal.ZERO))

    /** 接收地址，有转账请求时取其地址，否则取当前步骤的地址 */
    val receiveAddress
        get() = if (transferOrder != null) transferOrder!!.receiveAddress else currentStep.address

    /** 数量输入文本 */
    var quantityText: String = ""

    /** 金额输入文本 */
    var amountText: String = ""

    /** 地址输入文本 */
    var addressText: String = ""

    /** 是否为清仓交易 */
    val isClosingPosition: Boolean
        get() = transferOrder?.isClosingPosition == true

    /** 转账服务（依赖账户信息） */
    private val transferServiceLazy = lazy { CoinRepository(accountInfo) }

    /** 转账服务（延迟访问，首次使用时创建） */
    private val transferService get() = transferServiceLazy.value

    /** 当前输入模式：按数量或按金额 */
    var currentInputMode = TransferInputMode.Quantity

    /** 是否需要刷新手续费，初始为 true */
    var feeRefreshEnabled = true

    /** 最大精度 */
    var maxDecimals = 10

    /** 设置步骤回调 */
    fun bindStepCallback(callback: StepCallback) {
        // Without a bound callback, step changes still update currentStep, but no fragment switch
        // is requested.
        stepCallback = callback
    }

    /** 设置转账验证方式 */
    fun updateVerifyMethod(verifyMethod: TradePasswordRequest) {
        // coinTransfer refuses to submit while this is null, and goBack clears it when leaving the
        // password or Google-code step. It must be set again after going back.
        this.verifyMethod = verifyMethod
    }

    // ============================================================
    // 网络请求（异步加载与更新核心数据）
    // ============================================================

    /** 获取转账配置参数（仓位上限、金额上限、交易价格），获取前先等待数量类型返回 */
    fun getTransferConfig(): LiveData<RemoteData<TransferLimitConfig>> =
        liveData(Dispatchers.IO) {
            // The result is discarded; the call only delays the config request until
            // QuantityManager answers through either listener method. If neither fires, this block
            // stays suspended and emits nothing.
            awaitQuantityType()

            // A holding without symbol or tickerId ends the block with no emission, so observers
            // never receive a value.
            val localSymbol = symbol ?: return@liveData
            val localTickerId = tickerId ?: return@liveData
            // This first use of transferService builds the CoinRepository with whatever
            // accountInfo holds now. Because it is a Kotlin lazy, it is not rebuilt if accountInfo
            // is replaced afterwards.
            val result = transferService.getCoinTransferConfig(localSymbol, localTickerId)
            if (result.isSuccess) {
                result.onSuccess {
                    // The quote is stored before emit, so an observer reacting to the result
                    // already sees the new maxQuantity, tradePrice and amountRange.
                    this@CoinTransferModel.transferQuote = it
                }
            }
            // Failures are emitted too, and a failure leaves the previously stored quote
            // untouched.
            emit(result)
        }

    /**
     * 向 QuantityManager 注册并等待返回数量类型，出错时返回 null。
     */
    private suspend fun awaitQuantityType() = suspendCoroutine<TickerQuantityCache?> { cont ->
        QuantityManager.getInstance().requestQuantityCache(tickerBase, object : QuantityListener {
            // Each listener path resumes the continuation, so onSuccess and onError both end
            // the wait.
            override fun onSuccess(quantityType: TickerQuantityCache) {
                cont.resume(quantityType)
            }

            override fun onError(msg: String) {
                cont.resume(null)
            }
        })
    }

    /**
     * 用"数量"字段获取下一页预览
     *
     * @param quantity 转账数量
     */
    fun preCheckByQuantity(quantity: BigDecimal): LiveData<RemoteData<TransferQuantity>> {
        // The amount is derived from the loaded price. For example, 0.5 at a tradePrice of 30000
        // gives 15000. Before the config loads, the price is zero, so the amount is zero.
        val amount = quantity * tradePrice
        return coinTransferPreCheck(quantity, amount)
    }

    /**
     * 用"金额"字段获取下一页预览。
     * 将金额反算为数量（金额 ÷ 单价），后续流程统一用数量。
     *
     * @param amount 转账金额
     */
    fun preCheckByAmount(amount: BigDecimal): LiveData<RemoteData<TransferQuantity>> {
        // signum is used rather than equals because BigDecimal.equals is scale-sensitive, so 0.00
        // would not equal BigDecimal.ZERO.
        if (tradePrice.signum() == 0) {
            return liveData(Dispatchers.IO) { emit(RemoteData("view model price error", null, "")) }
        }
        // 金额转数量：amount ÷ tradePrice
        val quantity = amount.divide(tradePrice,
                CoinUnitUtils.getQuantityPrecision(tickerData), RoundingMode.HALF_UP)
        // Above, amount ÷ tradePrice is rounded half-up to the coin's quantity precision. Example:
        // 100 ÷ 30000 at precision 8 gives 0.00333333. A zero tradePrice, before the config loads,
        // is answered with an error result instead of dividing.
        return coinTransferPreCheck(quantity, amount)
    }

    /** 真正获取下一页预览，被 [preCheckByQuantity]、[preCheckByAmount] 依赖 */
    private fun coinTransferPreCheck(quantity: BigDecimal, amount: BigDecimal): LiveData<RemoteData<TransferQuantity>> =
        liveData(Dispatchers.IO) {
            // Shared by both pre-check entry points. A missing symbol or tickerId ends the block
            // without emitting.
            val localSymbol = symbol ?: return@liveData
            val localTickerId = tickerId ?: return@liveData
            // 金额保留两位小数
            val result = transferService.coinTransferPreCheckAmount(
                localSymbol, localTickerId,
                quantity, amount.setScale(2, RoundingMode.HALF_UP))
            // The amount sent above was rounded half-up to two places, for example 15000.455
            // becomes 15000.46, while the quantity is passed at its own scale. The result is
            // emitted whether or not it succeeded.
            emit(result)
        }

    /** 获取转账手续费，同时对地址的合法性做校验 */
    fun coinTransferPreCheckAddress(address: String): LiveData<RemoteData<CryptoTransferRequest>> = liveData(Dispatchers.IO) {
        // Quantity and amount come from currentStep, not from parameters. This must therefore be
        // called while currentStep is the InputAddressStep built with the confirmed values.
        val localSymbol = symbol ?: return@liveData
        val localTickerId = tickerId ?: return@liveData
        // 从当前 TransferStep 中获取已经保存好的数量和金额
        val result = transferService.fetchTransferQuote(
            localSymbol, localTickerId, address, currentStep.quantity, currentStep.amount)
        // A failed check leaves any earlier transferOrder in place. Only a success replaces it,
        // and the setter then posts it to transferOrderLiveData.
        if (result.isSuccess) {
            // 保存转账请求数据，提交转账时使用
            transferOrder = result.data
        }
        emit(result)
    }

    /** 提交最终转账请求 */
    fun coinTransfer(verifyCode: String): LiveData<RemoteData<CryptoTransferEstimate>> =
        liveData(Dispatchers.IO) {
            // transferOrder is set only by a successful address check and is cleared when going
            // back from the confirmation step.
            if (transferOrder == null) {
                Logger2.log("CoinTransferModel", "发起实际转账时，viewModel没有正确存储手续费的数据")
                emit(RemoteData("view model fees error", null, ""))
                return@liveData
            }
            // verifyMethod comes from updateVerifyMethod and is cleared by goBack from the
            // password or Google-code step.
            if (verifyMethod == null) {
                Logger2.log("CoinTransferModel", "发起实际转账时，viewModel没有正确存储手续费的数据")
                emit(RemoteData("view model verify error", null, ""))
                return@liveData
            }
            val localSymbol = symbol ?: return@liveData
            val localTickerId = tickerId ?: return@liveData
            // requestId is generated once per model instance, so every submit from this model
            // sends the same value. addressText is the raw input field, passed alongside the
            // stored order.
            val result = transferService.coinTransfer(
                localSymbol, localTickerId,
                transferOrder!!, verifyCode, verifyMethod!!,
                requestId, feeRefreshEnabled, maxDecimals, addressText)

            // A failed submit leaves transferOrder unchanged.
            if (result.isSuccess) {
                result.onSuccess {
                    // 最终提交时，重新获取的手续费、地址信息等用来更新展示的 transferOrder
                    transferOrder?.receiveAddress = it.receiveAddress // 地址
                    transferOrder?.quantity = it.quantity // 数量
                    // Each refreshed value wins when present and falls back to the original value
                    // otherwise. The platform fee alone drops to zero when both of its values are
                    // null.
                    transferOrder?.feeEstimateId = it.newFeeEstimateId ?: it.feeEstimateId // 优先使用刷新后的新 feeID，否则用原 feeID
                    transferOrder?.networkFee = it.newNetworkFee ?: it.networkFee // 网费
                    transferOrder?.usdRate = it.newUsdRate ?: it.usdRate // 美元汇率
                    transferOrder?.talvidorFee = it.newTalvidorFee ?: it.talvidorFee ?: BigDecimal.ZERO // 平台手续费
                    transferOrder?.totalQuantity = it.totalQuantity // 总支出数量
                    transferOrder?.isClosingPosition = it.isClosingPosition // 清仓标志
                    // The fields above are changed in place, which bypasses the transferOrder
                    // setter, so the update has to be posted explicitly.
                    transferOrderLiveData.postValue(transferOrder)
                }
            }
            emit(result)
        }

    // ============================================================
    // 输入格式校验
    // ============================================================

    /** 校验地址格式是否符合币种要求 */
    fun checkAddressFormat(address: String?): Boolean {
        // This and the next three methods delegate to the lazily built CoinRepository. Calling
        // them creates it if no network call has yet.
        return transferService.isAddressValid(address)
    }

    /** 获取地址输入长度限制 */
    fun getInputLengthRange(): Range<Int> {
        val min = transferService.minAddressLength
        val max = transferService.maxAddressLength
        // android.util.Range rejects a lower bound greater than the upper, so the repository's min
        // must not exceed its max.
        return Range(min, max)
    }

    /** 获取地址输入框提示文案 */
    fun getInputHint(): CharSequence? {
        return transferService.errorText
    }

    /** 从输入内容中提取实际地址 */
    fun formatAddress(address: String): String? {
        return transferService.extractAddress(address)
    }

    // ============================================================
    // 步骤管理（核心状态机）
    // ============================================================

    /** 通知切换到数量输入页面 */
    fun goToInputCount() {
        // This always starts from zero quantity and amount and an empty address. From InitialStep
        // it shows the first page without animation. From InputCountStep it only resets the
        // values, because navigateStep ignores same-class changes.
        currentStep = InputCountStep()
    }

    /** 回退操作，返回 false 表示无法继续后退 */
    fun goBack(): Boolean {
        // This returns false from InitialStep and InputCountStep, so the caller can handle leaving
        // the flow. Every other step moves one page back and carries its values along.
        when (val step = currentStep) {
            // Google 验证码页面返回 → 跳回交易密码页，重置验证方式数据
            is GoogleCodeStep -> {
                // 重置验证方式数据，再次进入交易密码页时需要重新填写
                verifyMethod = null
                // Going back from the Google-code page skips nothing: it lands on the password
                // page, which then needs a new verify method.
                currentStep = TradePwdStep(step)
            }
            // 交易密码页返回 → 跳回信息确认页，重置验证方式数据
            is TradePwdStep -> {
                verifyMethod = null
                currentStep = InfoConfirmStep(step)
            }
            // 信息确认页返回 → 跳回地址输入页，重置转账请求数据
            is InfoConfirmStep -> {
                // Clearing the order forces a fresh address check before confirming again. The
                // setter posts null to observers.
                transferOrder = null
                currentStep = InputAddressStep(currentStep)
            }
            // 地址输入页返回 → 跳回数量输入页
            is InputAddressStep -> {
                // The quantity, amount and address are kept, so the count page can show what was
                // entered before.
                currentStep = InputCountStep(step)
            }
            // 其他情况不处理
            else -> return false
        }
        return true
    }

    /**
     * 步骤切换时自动处理页面切换逻辑。
     * 根据目标步骤自动选择对应的 Fragment、切入/切出动画。
     * 不符合预期的跳转只记录日志。
     */
    private fun navigateStep(newStep: TransferStep, oldStep: TransferStep) {
        // 步骤没变化直接不处理
        if (newStep::class == oldStep::class) return

        // The target step selects the fragment, and the origin selects the animations. Forward
        // moves slide in from the right and fade out, and backward moves slide in from the left
        // and out to the right.
        if (newStep is InputCountStep) {
            when (oldStep) {
                // 初始化时直接跳转，不需要动画
                is InitialStep -> {
                    // Calling with no animation arguments uses the interface defaults of 0.
                    stepCallback?.onStepNeedSwitch(TransferStep1InputCountFragment())
                }
                // 地址页 → 数量页（从左滑回）
                is InputAddressStep -> {
                    stepCallback?.onStepNeedSwitch(
                        TransferStep1InputCountFragment(),
                        R.anim.fragment_slide_in_from_left, R.anim.fragment_slide_out_to_right)
                }
                else -> {
                    // Any other origin only logs. No fragment switch is requested, though the
                    // setter still stores the new step.
                    Logger2.log("CoinTransferModel", "跳步操作，存在问题{oldPage=$oldStep,newPage=$newStep}")
                }
            }
        } else if (newStep is InputAddressStep) {
            when (oldStep) {
                // 数量页 → 地址页（从右滑入）
                is InputCountStep -> {
                    // Forward entry to the address page, reached when the count page creates an
                    // InputAddressStep.
                    stepCallback?.onStepNeedSwitch(
                        TransferStep2InputAddressFragment(),
                        R.anim.fragment_slide_in_from_right, R.anim.fragment_fade_out)
                }
                // 信息确认页 → 地址页（从左滑回）
                is InfoConfirmStep -> {
                    // Reached from goBack on the confirmation page.
                    stepCallback?.onStepNeedSwitch(
                        TransferStep2InputAddressFragment(),
                        R.anim.fragment_slide_in_from_left, R.anim.fragment_slide_out_to_right)
                }
                else -> {
                    Logger2.log("CoinTransferModel", "跳步操作，存在问题{oldPage=$oldStep,newPage=$newStep}")
                }
            }
        } else if (newStep is InfoConfirmStep) {
            when (oldStep) {
                // 地址页 → 信息确认页（从右滑入）
                is InputAddressStep -> {
                    stepCallback?.onStepNeedSwitch(
                        TransferStep3InfoConfirmFragment(),
                        R.anim.fragment_slide_in_from_right, R.anim.fragment_fade_out)
                }
                // 交易密码页 → 信息确认页（从左滑回）
                is TradePwdStep -> {
                    // Reached from goBack on the password page.
                    stepCallback?.onStepNeedSwitch(
                        TransferStep3InfoConfirmFragment(),
                        R.anim.fragment_slide_in_from_left, R.anim.fragment_slide_out_to_right)
                }
                // Google 验证码页 → 信息确认页（从左滑回）
                is GoogleCodeStep -> {
                    // Handles a direct move from the Google-code page to confirmation; goBack
                    // itself goes to the password page instead.
                    stepCallback?.onStepNeedSwitch(
                        TransferStep3InfoConfirmFragment(),
                        R.anim.fragment_slide_in_from_left, R.anim.fragment_slide_out_to_right)
                }
                else -> {
                    Logger2.log("CoinTransferModel", "跳步操作，存在问题{oldPage=$oldStep,newPage=$newStep}")
                }
            }
        } else if (newStep is TradePwdStep) {
            when (oldStep) {
                // 信息确认页 → 交易密码页（从右滑入）
                is InfoConfirmStep -> {
                    stepCallback?.onStepNeedSwitch(
                        TransferStep4TradePwdFragment(),
                        R.anim.fragment_slide_in_from_right, R.anim.fragment_fade_out)
                }
                // Google 验证码页 → 交易密码页（从左滑回）
                is GoogleCodeStep -> {
                    // Reached from goBack on the Google-code page.
                    stepCallback?.onStepNeedSwitch(
                        TransferStep4TradePwdFragment(),
                        R.anim.fragment_slide_in_from_left, R.anim.fragment_slide_out_to_right)
                }
                else -> {
                    Logger2.log("CoinTransferModel", "跳步操作，存在问题{oldPage=$oldStep,newPage=$newStep}")
                }
            }
        } else if (newStep is GoogleCodeStep) {
            when (oldStep) {
                // 交易密码页 → Google 验证码页（从右滑入）
                is TradePwdStep -> {
                    // The Google-code page can only be entered from the password page.
                    stepCallback?.onStepNeedSwitch(
                        TransferStep5GoogleCodeFragment(),
                        R.anim.fragment_slide_in_from_right, R.anim.fragment_fade_out)
                }
                else -> {
                    Logger2.log("CoinTransferModel", "跳步操作，存在问题{oldPage=$oldStep,newPage=$newStep}")
                }
            }
        } else {
            // InitialStep as a target ends up here, since no branch above accepts it.
            Logger2.log("CoinTransferModel", "跳步操作，存在问题{oldPage=$oldStep,newPage=$newStep}")
        }
    }

    // ============================================================
    // 步骤数据模型
    // ============================================================

    /**
     * 步骤基类，用于在各步骤 Fragment 之间传递数量、金额和地址。
     */
    sealed class TransferStep(
        val quantity: BigDecimal = BigDecimal.ZERO,
        val amount: BigDecimal = BigDecimal.ZERO,
        val address: String? = ""
    )

    /** 初始化步骤 */
    object InitialStep : TransferStep()

    /** 数量输入步骤 */
    class InputCountStep : TransferStep {
        // 无参构造使用默认值
        constructor() : super()
        /**
         * The copying constructor keeps the previous step's quantity, amount and address. The
         * no-argument one uses the base defaults of zero, zero and an empty address.
         */
        constructor(lastStep: TransferStep) : super(lastStep.quantity, lastStep.amount, lastStep.address)
    }

    /** 输入地址步骤，可用 pair 覆盖数量和金额 */
    class InputAddressStep(
            lastStep: TransferStep,
            pair: Pair<BigDecimal, BigDecimal>? = null
    ) : TransferStep(pair?.first ?: lastStep.quantity,
            pair?.second ?: lastStep.amount, lastStep.address)

    /** 信息确认步骤，可覆盖地址 */
    class InfoConfirmStep(
            lastStep: TransferStep,
            address: String? = null
    ) : TransferStep(lastStep.quantity,
            lastStep.amount, address ?: lastStep.address)

    /** 交易密码步骤 */
    class TradePwdStep : TransferStep {
        /**
         * Copies the previous step's values unchanged, and coinTransferPreCheckAddress later reads
         * quantity and amount from currentStep.
         */
        constructor(lastStep: TransferStep) : super(lastStep.quantity, lastStep.amount, lastStep.address)
    }

    /** Google 验证码步骤 */
    class GoogleCodeStep : TransferStep {
        /**
         * Copies the previous step's values unchanged, so going back keeps what was entered.
         */
        constructor(lastStep: TransferStep) : super(lastStep.quantity, lastStep.amount, lastStep.address)
    }

    // ============================================================
    // 回调接口
    // ============================================================

    /**
     * 实现此接口来响应步骤切换事件。
     * Model 调用此接口控制 Fragment 的切换。
     */
    interface StepCallback {

        /**
         * 步骤需要切换时调用。
         */
        fun onStepNeedSwitch(
                nextFragment: Fragment,
                enterAnim: Int = 0,
                exitAnim: Int = 0
        )
    }
}
