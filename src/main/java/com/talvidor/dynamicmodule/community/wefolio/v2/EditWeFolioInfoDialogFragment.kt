/*
 * Lets the user enter or edit a folio's name, summary and share flag, then saves it. A folio
 * without a wefolioId goes to the create request in WefolioSubmitPresenter, and one with an id is
 * sent as an update through UpdateWeFolioNetModel. Launcher.show adds the page on a given
 * container and picks the callback that runs after a save: for an existing folio it posts a
 * TickerListEvent and dismisses a parent dialog, and for a new one it opens the add-ticker page.
 * In onViewCreated the jump URL params seed the view model before setupViews fills the form. The
 * view model's localFolio is the shared state: the form is filled from it once per view,
 * submitFolio writes the form back into it, and both result paths pass it on.
 */
package com.talvidor.dynamicmodule.community.wefolio.v2

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentWarnIgnore
import com.talvidor.commonmodule.event.TickerListEvent
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData
import com.talvidor.commonmodule.utils.padHintWithSpace
import com.talvidor.commonmodule.utils.ViewEffectUtils
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity
import com.talvidor.core.framework.baseui.model.BaseModel
import com.talvidor.core.framework.jump.JumpRouter
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.resource.getFormattedString
import com.talvidor.core.ktx.viewmodel.getViewModel
import com.talvidor.core.observer.KeyboardObserver
import com.talvidor.core.statistics.webullreport.TalvidorReportManager
import com.talvidor.core.utils.ActivityLauncher
import com.talvidor.core.utils.KeyboardUtils
import com.talvidor.core.utils.ToastHelper
import com.talvidor.dynamicmodule.R
import com.talvidor.dynamicmodule.community.wefolio.BaseWefolioFragment
import com.talvidor.dynamicmodule.community.wefolio.callback.WefolioCallback
import com.talvidor.dynamicmodule.community.wefolio.netmodel.UpdateWeFolioNetModel
import com.talvidor.dynamicmodule.community.wefolio.v2.helper.WefolioSubmitPresenter
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel
import com.talvidor.dynamicmodule.databinding.FragmentCreateWefolioDialogV2Binding
import com.google.gson.reflect.TypeToken
import com.talvidor.networkapi.logging.JsonUtils
import com.talvidor.networkapi.logging.Logger
import com.talvidor.wefolio.model.WefolioTickerHolding
import org.greenrobot.eventbus.EventBus
import java.math.BigDecimal
import java.util.UUID

class EditWeFolioInfoDialogFragment : BaseWefolioFragment<FragmentCreateWefolioDialogV2Binding, WefolioV8ViewModel>(),
    FragmentWarnIgnore, BaseModel.ModelListener {

    companion object Launcher {
        fun show(
            data: WefolioTickerListData?,
            manager: FragmentManager?,
            integer: Int?,
            bundle: Bundle?
        ) {
            // A null manager or null container id ends the call before any fragment is created, so
            // nothing is shown.
            if (manager == null) {
                return
            }
            val intValue = integer ?: return
            val fragment = EditWeFolioInfoDialogFragment()
            // With data, the folio is stored under "current_wefolio_data" in the caller's bundle,
            // or in a new one when that bundle is null. Without data, the caller's bundle is used
            // as is and may be null.
            fragment.arguments = if (null != data) {
                (bundle ?: Bundle()).also {
                    it.putSerializable("current_wefolio_data", data)
                }
            } else {
                bundle
            }
            fragment.hostFragmentManager = manager
            fragment.tabPosition = intValue
            // A non-blank wefolioId means an edit, so the result closes the page. Null data or a
            // blank id means a new folio, so the result leads on to picking tickers. For example,
            // a wefolioId of "" selects AddTickerCallback.
            if (!data?.wefolioId.isNullOrBlank()) {
                fragment.resultCallback = ResultDismissCallback(fragment)
            } else {
                fragment.resultCallback = AddTickerCallback(manager, intValue)
            }
            try {
                val transaction = manager.beginTransaction()
                manager.findFragmentByTag("EditWeFolioInfoFragmentV2")
                Logger.d("wefolio2_WefolioHelper", "jumpSingleStack add tag:EditWeFolioInfoFragmentV2 $fragment")
                // The page is added over the container rather than replacing it, and it goes on
                // the back stack under a fixed name so Back pops it. commitAllowingStateLoss lets
                // the commit run after state is saved, and any thrown error is only printed.
                transaction.add(intValue, fragment, "EditWeFolioInfoFragmentV2")
                transaction.addToBackStack("EditWeFolioInfoFragmentV2")
                transaction.commitAllowingStateLoss()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }

        class ResultDismissCallback(
            private val fragment: EditWeFolioInfoDialogFragment
        ) : WefolioCallback {
            override fun onResult(data: WefolioTickerListData?) {

                // Subscribers get event code 1 carrying the saved folio. The parent is then
                // dismissed only if it is a DialogFragment; otherwise the method stops quietly.
                val event = TickerListEvent(1)
                event.tickerList = data
                EventBus.getDefault().post(event)

                val parent = fragment.parentFragment ?: return
                val dismiss = parent as? DialogFragment ?: return
                dismiss.dismiss()
            }
        }

        class AddTickerCallback(
            private val manager: FragmentManager,
            private val integer: Int
        ) : WefolioCallback {
            override fun onResult(data: WefolioTickerListData?) {
                val fragment = WeFolioAddTickerFragmentV2()
                fragment.hostFragmentManager = manager
                fragment.tabPosition = integer
                // The add-ticker page gets this same callback as its listener.
                fragment.listener = this
                fragment.stackMode = 1
                fragment.entryMode = 1

                // The random UUID suffix gives each opened page its own tag and back stack name,
                // so repeated opens never share one entry.
                val tag = "WeFolioAddTickerFragmentV2" + UUID.randomUUID()
                try {
                    val transaction = manager.beginTransaction()
                    manager.findFragmentByTag(tag)
                    Logger.d("wefolio2_WefolioHelper", "jumpSingleStack add tag:$tag $fragment")
                    transaction.add(integer, fragment, tag)
                    transaction.addToBackStack(tag)
                    transaction.commitAllowingStateLoss()
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }

        /**
         * Hands the folio saved by the create request on to the page's resultCallback, as the update
         * path does in onLoadFinish.
         */
        class ResultListener(
            private val fragment: EditWeFolioInfoDialogFragment
        ) : com.talvidor.dynamicmodule.community.wefolio.listener.WefolioCallback {
            override fun setTickerListData(data: WefolioTickerListData?) {
                fragment.resultCallback?.onResult(data)
            }
        }

        /**
         * Shows the length of the typed name in the counter beside the name field.
         */
        class WefolioNameWatcher(
            private val binding: FragmentCreateWefolioDialogV2Binding
        ) : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The counter shows the character count: typing "Tech" shows 4, and null text
                // shows 0.
                binding.wefolioNameEditTextNum.text = (s?.length ?: 0).toString()
            }
        }
    }

    /**
     * Lazy creation means one listener instance is reused for every create submit.
     */
    private val listener by lazy {
        ResultListener(this)
    }

    /**
     * Comes from a jump param. Exactly "false" hides the share row, while null or any other text
     * leaves it visible.
     */
    var showShareToCommunity: String? = null
    var tickerListData: WefolioTickerListData? = null
    var jumpUrl: String? = null

    /**
     * Read-only from outside; it is set only in parseJumpArguments, from the jump URL.
     */
    val secAccountId: String?
        get() = _secAccountId
    private var _secAccountId: String? = null

    val orderId: String?
        get() = _orderId
    private var _orderId: String? = null

    var resultCallback: WefolioCallback? = null

    /**
     * Ensures the form is filled from localFolio only once per view, so that later refreshes keep
     * what the user typed.
     */
    private var formFilled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityLauncher.bind(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Parsing must run first, because setupViews calls refreshViews, which reads localFolio
        // and showShareToCommunity.
        parseJumpArguments()
        setupViews()
    }

    private fun parseJumpArguments() {
        // The result may be null, so every lookup below goes through ?. and yields null when the
        // URL or the param is missing.
        val parse = JumpRouter.parse("", jumpUrl)
        (parse?.params?.get("key_wefolio_basket_list") as? String)?.let {
            JsonUtils.fromJson<List<WeFolioBasketItemViewData>>(it, object : TypeToken<List<WeFolioBasketItemViewData>>() {}.type)
        }?.let {
            viewModel.addItems(it)
        }

        (parse?.params?.get("data") as? String)?.let {
            // Each holding becomes a selected, tradable basket item. Its weight is parsed from its
            // string form, so the BigDecimal holds the printed value.
            JsonUtils.fromJson<List<WefolioTickerHolding>>(it, object : TypeToken<List<WefolioTickerHolding>>() {}.type)
        }?.forEach {
            viewModel.addItem(WeFolioBasketItemViewData().apply {
                canTrade = true
                id = it.tickerInfo.tickerId
                ticker = it.tickerInfo
                percent = BigDecimal(it.weight.toString())
                isSelected = true
            })
        }

        // Replaces localFolio with tickerListData, even when that is null.
        viewModel.localFolio = tickerListData

        viewModel.selectedTabId = parse?.params?.get("tabId") as? String
        viewModel.selectedTabName = parse?.params?.get("bizId") as? String

        showShareToCommunity = parse?.params?.get("key_show_share_to_community") as? String

        // Only a non-blank tabId sets the source to "wealth". A blank or missing tabId leaves the
        // source unchanged.
        viewModel.selectedTabId?.let {
            if (it.isNotBlank()) {
                viewModel.source = "wealth"
            }
        }
        _secAccountId = parse?.params?.get("key_wefolio_sec_account_id") as? String
        _orderId = parse?.params?.get("key_wefolio_order_id") as? String
    }

    override fun onResume() {
        super.onResume()
        // The pre-track report is sent only when trackInfo is set.
        viewModel.trackInfo?.reportPreTrack()
        TalvidorReportManager.reportPageEnter(
            "Create_wefolio_step1",
            SuperBaseActivity.lastPageName,
            null
        )
        // Refreshes title, button and share row on each resume. Form fields are filled from
        // localFolio only once per view, so typed text is kept.
        refreshViews()
    }

    fun setupViews() {
        binding.run {

            // 设置 wefolio name
            wefolioNameEditTextNum.setText("0")
            // Keeps the counter next to the name field in step with the text.
            wefolioNameEditText.addTextChangedListener(WefolioNameWatcher(this))
            // 设置 summary
            wefolioSummaryLabel.text = getFormattedString(R.string.SQ_NRCJ_ZH_003) +getFormattedString(R.string.SQ_NRCJ_ZH_004)
            wefolioSummaryEditText.let {
                it.padHintWithSpace()
            }

            // 是否公开发布
            wefolioShareConfigSwitch.let {
                it.isEnabled = true
                // The switch starts on, but the first fill in refreshViews sets it from
                // localFolio's isShare.
                it.setCheckedImmediately(true)
            }

            nextBtn.applyEmptyStyle()
            nextBtn.setOnClickListener {
                submitFolio()
            }

            KeyboardUtils.showKeyboard(wefolioNameEditText, true)

            // Resetting the flag makes a newly created view get filled from localFolio again, even
            // when the fragment instance is reused.
            formFilled = false
            refreshViews()
            try {
                // Both spacer views follow the keyboard height, with a floor of 2dp in px. A
                // height of 0 gives that floor, and a height of 600 gives 600. Any error raised
                // while setting up the observer is only printed.
                keyboardObserver.keyboardHeight.observe(
                    viewLifecycleOwner
                ) { height ->
                    arrayOf(
                        binding.extraKeyboardView,
                        binding.extraKeyboardView2
                    ).forEach {
                        it.layoutParams = it.layoutParams.apply {
                            this.height = 2.dpToPx().let { minHeight -> if (height > minHeight) height else minHeight }
                        }
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    private fun refreshViews() {
        binding?.run {
            // 分享到社区
            layoutShowShareToCommunity.visibility =
                if (showShareToCommunity?.toBooleanStrictOrNull().orElse(true)) View.VISIBLE else View.GONE

            // 获取组合数据
            val localFolio = viewModel.localFolio.orElse(WefolioTickerListData())

            if (!formFilled) {
                formFilled = true
                // 设置组合名称
                wefolioNameEditText.setText(localFolio.folioName)
                (localFolio.folioName?.length ?: 0).let {
                    // Puts the cursor at the end of a non-empty name.
                    if (it > 0) wefolioNameEditText.setSelection(it)
                }

                // 设置组合描述
                wefolioSummaryEditText.setText(localFolio.folioIdea)

                // 设置是否分享开关状态
                wefolioShareConfigSwitch.isChecked = localFolio.isShare == 1
            }

            // 设置标题内容
            viewModel.pageTitleLiveData.postValue(
                if (localFolio.wefolioId.isNullOrBlank()) {
                    getFormattedString(R.string.Basket_Security_Invest_1002)
                } else {
                    getFormattedString(R.string.SQ_NRCJ_ZH_017)
                }
            )

            // 设置下一步按钮状态
            nextBtn.setText(
                if (localFolio.wefolioId.isNullOrBlank()) {
                    R.string.SQ_NRCJ_TP_009
                } else {
                    R.string.Operate_Button_Prs_1010
                }
            )
        }
    }

    private fun submitFolio() {
        KeyboardUtils.hideKeyboard(binding.wefolioNameEditText)

        val name = binding.wefolioNameEditText.text?.toString()

        // A blank name shakes the field and shows a toast; nothing is saved or sent.
        if (name.isNullOrBlank()) {
            ViewEffectUtils.shakeView(binding.wefolioNameEditTextParent)
            ToastHelper.showToast(R.string.Basket_Security_Invest_1008)
            return
        }

        // The form is written into localFolio, or into a new folio when it is null, and assigned
        // back, because both the create and the update paths read it from the view model.
        val local = viewModel.localFolio.orElse(WefolioTickerListData())
        local.folioName = name
        local.folioIdea = binding.wefolioSummaryEditText.text.toString()
        local.isShare = if (binding.wefolioShareConfigSwitch.isChecked) 1 else 0
        viewModel.localFolio = local

        // The create path needs tickerPicker. If it is null, the click does nothing beyond saving
        // the form into localFolio.
        if (local.wefolioId.isNullOrBlank()) {
            tickerPicker?.listener = listener
            tickerPicker?.viewModel = viewModel
            tickerPicker?.submit()
        } else {
            // The update body is built after localFolio was updated above, so it carries the new
            // name, idea and share flag.
            updateModel.postData = viewModel.buildUpdatePostData()
            updateModel.load()
        }
    }

    override fun onLoadFinish(
        model: BaseModel<*>,
        responseCode: Int,
        prompt: String?,
        isEmpty: Boolean,
        isFirstPage: Boolean,
        hasNextPage: Boolean
    ) {
        // Hands the saved localFolio to resultCallback, then finishes the host activity. A failed
        // update only shows the error and keeps the form open.
        KeyboardUtils.hideKeyboard(binding.wefolioNameEditText)
        // Only responseCode 1 counts as success here; any other code shows a network error and
        // leaves the form open.
        if (responseCode != 1) {
            ToastHelper.showToast(com.talvidor.core.R.string.Android_error_code_network_error)
            return
        }
        resultCallback?.onResult(viewModel.localFolio)
        activity?.finish()
    }

    override fun isContentRequired(): Boolean {
        return false
    }

    private val keyboardObserver: KeyboardObserver by lazy {
        // The observer is a view model scoped to this fragment and built by the given factory from
        // the host activity.
        getViewModel(
            this@EditWeFolioInfoDialogFragment,
            KeyboardObserver::class.java,
            "",
            { KeyboardObserver(requireActivity()) }
        )
    }

    private val updateModel: UpdateWeFolioNetModel by lazy {
        UpdateWeFolioNetModel().also {
            // Registering this fragment means update results arrive in onLoadFinish.
            it.register(this)
        }
    }

    private val tickerPicker: WefolioSubmitPresenter? by lazy {
        // Computed on first access, at the first create submit. If the activity or view is missing
        // at that moment, null is kept from then on.
        val activity = this.activity ?: return@lazy null
        val view = this.view ?: return@lazy null
        WefolioSubmitPresenter(activity, view).also {
            // The presenter works with the Next button as its submit button.
            it.submitButton = binding.nextBtn
        }
    }
}
