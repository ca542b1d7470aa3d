/*
 * Screen that lets the user request a funds or order history export for one account, chosen by
 * historyType. loadData sets the button and tip texts for that type, then onRetry fetches the
 * account's email and shows it masked, or shows an error view when the email is empty or the
 * request fails. Tapping download first passes a trade token check. It then builds the matching
 * export model from account, capitalDetails or params, and shows a toast with the displayed email
 * on success or the server message on failure.
 */
package com.talvidor.library.broker.wbhk.order.download

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.StringUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.library.base.activity.TradeBaseActivity
import com.talvidor.library.broker.common.home.page.fragment.history.HistoryType
import com.talvidor.library.broker.talvidor.account.model.BaseGetCapitalDetailsModel
import com.talvidor.library.trade.R
import com.talvidor.library.trade.databinding.HkActivityDownloadOrderHistoryBinding
import com.talvidor.library.trade.mananger.TradeTokenGuard
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.library.tradenetwork.model.TradeRequestModel

class HKDownLoadOrderHistoryActivity : TradeBaseActivity() {

    /**
     * Must be populated before loadData runs; a null account makes loadData finish the screen.
     */
    var account: AccountInfo? = null

    var params: HashMap<String, Any>? = null

    /**
     * Only Funds and Order change the titles, the texts and the export request; any other type
     * keeps the defaults and makes the download tap do nothing.
     */
    var historyType = HistoryType.Funds

    var capitalDetails = arrayListOf<BaseGetCapitalDetailsModel.FilterGroup>()

    private val binding by lazy {
        HkActivityDownloadOrderHistoryBinding.inflate(LayoutInflater.from(this))
    }

    override fun getCustomContentView(): View {
        return getRootLayout()
    }

    override fun refreshActionBar() {
        super.refreshActionBar()
        if (historyType == HistoryType.Funds) {
            setTitle(R.string.HK_Asset_01_001)
        } else if (historyType == HistoryType.Order) {
            setTitle(R.string.JY_ZHZB_DD_1047)
        }
    }

    override fun getLayoutResId(): Int {
        return View.NO_ID
    }

    override fun initData() {
        ActivityLauncher.bind(this)
    }

    protected fun getRootLayout() : LinearLayout{
        return binding.root
    }

    override fun onRetry() {
        super.onRetry()
        showLoading()
        // A missing account id is sent as 0. A null or empty email leads to the error view, the
        // same as a request failure.
        HKAccountGetEmailModel(account?.secAccountId?:0,{
            if((it?.email ?: "").isEmpty()){
                showError()
            }else{
                binding.tvEmail.text = StringUtils.maskEmail(it?.email ?:"")
                hideLoading()
            }
        },{ _, _ ->
             showError()
        }).refresh()
    }
    override fun loadData() {
        super.loadData()
        if (account == null) {
            finish()
            return
        }
        if (historyType == HistoryType.Funds) {
            binding.tvAudioCodeBtn.text = getString(R.string.HK_Asset_01_002)
            binding.tipsTextView.text = getString(R.string.HK_Asset_01_003)
        } else if (historyType == HistoryType.Order) {
            binding.tvAudioCodeBtn.text = getString(R.string.JY_ZHZB_DD_1048)
            binding.tipsTextView.text = getString(R.string.JY_ZHZB_DD_1049)
        }
        // The tip text is set above but hidden here, so the type-specific tip is never visible.
        binding.tipsTextView.visibility = View.GONE
        onRetry()
    }

    override fun initListeners() {
        binding.tvDownloadBtn.resetLoading()
    }

    override fun initObservers() {
        binding.tvDownloadBtn.setOnClickListener {
            TradeTokenGuard.verifyToken(this, object : TradeTokenGuard.TokenCallback {
                override fun onSuccess() {
                    var model : TradeRequestModel<*, *>? = null
                    // The toast reads the email from the view, so it shows the masked form set by
                    // onRetry.
                    val success = {
                        ToastHelper.showToast(
                            getString(
                                R.string.JY_ZHZB_DD_1052,
                                binding.tvEmail.text?.toString() ?: ""
                            )
                        )
                    }
                    val failure = {
                        code: Int, msg: String ->
                        ToastHelper.showToast(msg)
                    }

                    if (historyType == HistoryType.Funds) {
                        model = HKDownFoundsModel( account?.secAccountId?:0,capitalDetails,success, failure)
                    } else if (historyType == HistoryType.Order) {
                        // Move the value stored under "lastCreateTime0" to the "lastCreateTime" key
                        params?.remove("lastCreateTime0")?.let {
                            params?.put("lastCreateTime",it)
                        }
                        model = HKDownOrdersModel(account?.secAccountId?:0,params,success, failure)
                    }
                    model?.refresh()
                }

                // A failed token check leaves the screen unchanged and sends no request.
                override fun onFailure() {

                }

            })
        }
    }
}
