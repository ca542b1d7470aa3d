/*
 * A title bar for the order screen with a back button, an optional close button and a label for
 * the current broker account that can open a dropdown to switch accounts. Callers set listener and
 * then call bind, which writes the label and fills brokerList. That list, with moreBrokerEnabled,
 * decides whether the arrow shows and whether tapping the label opens the popup. Picking an
 * account from another broker updates currentAccount and the label, then tells the listener.
 */
package com.talvidor.trade.wefolio.us.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.ktx.cast.orElse
import com.talvidor.library.broker.common.home.view.pop.BrokerSelectAdapter
import com.talvidor.library.trade.databinding.LayoutWefolioOrderActionBarBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo
import com.talvidor.networkapi.logging.CollectionUtils
import com.talvidor.resource.R
import com.talvidor.trade.wefolio.us.helper.setClickWithLog

class WefolioOrderActionBar @JvmOverloads constructor(context: Context, attr: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attr, defStyleAttr) {
    /**
     * Inflating with this as parent attaches the layout's views directly as children of this
     * LinearLayout.
     */
    private val binding = LayoutWefolioOrderActionBarBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Holds the switchable accounts; it stays empty when switching is disabled, which also keeps
     * the popup from opening.
     */
    private val brokerList: MutableList<AccountInfo> = mutableListOf()
    private var moreBrokerEnabled = true
    private var currentAccount: AccountInfo? = null
    var listener: ActionListener? = null

    /**
     * The setter only toggles the close button; init runs before any caller can assign this, so
     * init always sees false.
     */
    var showClose: Boolean = false
        set(value) {
            field = value
            binding.closeBtn.visibility = if (!field) View.GONE else View.VISIBLE
        }

    init {
        val isCnLegacy = BaseApplication.instance?.isCnLegacy().orElse(false)
        // Since showClose is still false here, the legacy flag alone decides the cancel icon, and
        // setting showClose later does not change the icon back.
        if (isCnLegacy && !showClose) {
            binding.backBtn.setImageResource(R.drawable.ic_vector_nav_cancel)
        }

        binding.backBtn.setClickWithLog("wefolio title bar on back press.") {
            listener?.onBackPressed()
        }
        binding.closeBtn.visibility = if (!showClose) View.GONE else View.VISIBLE
        binding.closeBtn.setClickWithLog("wefolio title bar on close press.") {
            listener?.onClosePressed()
        }

        binding.brokerLayout.setClickWithLog("show broker select window.") {
            showBrokerPopup(binding.brokerLayout)
        }

        // 动态适应高度
        viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removing itself first means the height is copied once, after the first
                    // layout pass gives the bar its height; later size changes are not followed.
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                    binding.brokerLayout.layoutParams.apply {
                        height = this@WefolioOrderActionBar.height
                    }.also {
                        binding.brokerLayout.layoutParams = it
                    }
                }
            })
    }

    /**
     * account must be non-null. Label example: brokerName "X" with brokerAccountId "123" gives "X
     * (123)", and an empty id gives just "X". accounts must be non-null whenever moreEnabled is
     * true.
     */
    fun bind(accounts: List<AccountInfo>?, account: AccountInfo?, moreEnabled: Boolean) {
        currentAccount = account
        moreBrokerEnabled = moreEnabled
        binding.moreBrokerBtn.visibility = View.GONE
        val brokerName = currentAccount!!.brokerName
        binding.brokerNameTv.text = if (TextUtils.isEmpty(currentAccount!!.brokerAccountId)) {
            brokerName
        } else {
            String.format("%s (%s)", brokerName, currentAccount!!.brokerAccountId)
        }

        updateBrokerList(accounts)
    }

    private fun updateBrokerList(accounts: List<AccountInfo>?) {
        brokerList.clear()
        binding.moreBrokerBtn.visibility = View.GONE
        if (!moreBrokerEnabled) return // 只显示当前的broker，不允许切换和添加

        brokerList.addAll(accounts!!)

        // The arrow needs at least two accounts, so a single account leaves nothing to switch to
        // and the arrow hidden.
        if (brokerList.size > 1 && moreBrokerEnabled)
            binding.moreBrokerBtn.visibility = View.VISIBLE
        else
            binding.moreBrokerBtn.visibility = View.GONE
    }

    private fun showBrokerPopup(view: View?) {
        if (view == null) return

        // These are the same conditions as for the arrow, so a tap while the arrow is hidden does
        // nothing.
        if (!CollectionUtils.isEmpty(brokerList) && brokerList.size > 1 && moreBrokerEnabled) {
            val popup = BrokerSelectAdapter(context, brokerList, false, currentAccount, true)
            popup.setOnBrokerSelectListener(object : BrokerSelectAdapter.OnBrokerSelectListener {
                override fun onBrokerSelected(accountInfo: AccountInfo) {
                    // Only brokerId is compared, so an account with the current brokerId is
                    // ignored even if its brokerAccountId differs.
                    if (accountInfo.brokerId == currentAccount!!.brokerId) {
                        return
                    }
                    currentAccount = accountInfo
                    binding.brokerNameTv.text = if (TextUtils.isEmpty(currentAccount!!.brokerAccountId)) {
                        currentAccount!!.brokerName
                    } else {
                        String.format(
                            "%s (%s)",
                            currentAccount!!.brokerName,
                            currentAccount!!.brokerAccountId
                        )
                    }

                    listener?.onAccountSelected(accountInfo)
                }

                override fun onAddBrokerClick() {
                }
            })
            popup.setOnDismissListener { resetMoreBrokerArrow() }
            // The arrow turns 180 degrees while the dropdown is open, and the dismiss listener
            // above turns it back to 0.
            binding.moreBrokerBtn.rotation = 180f
            popup.showAsDropDown(binding.brokerNameTv, 0, 0)
        }
    }

    private fun resetMoreBrokerArrow() {
        binding.moreBrokerBtn.rotation = 0f
    }

    /**
     * Callbacks for the host screen. Account selection fires only for a different brokerId.
     */
    interface ActionListener {
        fun onAccountSelected(accountInfo: AccountInfo)
        fun onBackPressed()
        fun onClosePressed()
    }
}
