/*
 * Fills a screen with either a status panel or a list of accounts beside a web view that shows one
 * account. bindChildViews decides which. If the user is logged out but has logged in before, the
 * list and web view are hidden and a status panel is centred. Otherwise every account goes into an
 * AccountGuideAdapter, the first is handed to the web view, and a click hands over the clicked
 * one. The list column appears only for two or more accounts, and the web view's constraints are
 * rewritten to match.
 */
package com.talvidor.library.broker.common.home.layout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.talvidor.core.ktx.dimen.dpToPx
import com.talvidor.core.ktx.dimen.statusBarHeight
import com.talvidor.core.utils.AccountUtils
import com.talvidor.library.broker.common.home.layout.base.WbBaseTradeLayout
import com.talvidor.library.broker.common.home.view.state.unopen.NotLoginStatusView
import com.talvidor.library.broker.common.order.setting.config.TradeSpConfig
import com.talvidor.library.padtrade.R
import com.talvidor.library.padtrade.databinding.LayoutPadTradeAllUnDepostBinding
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager

/**
 * 登录后，保存账户中，未开户账户列表
 */
class WbAllUnOpenView(context: Context, attrs: AttributeSet) : WbBaseTradeLayout(context, attrs) {
    /**
     * The binding is made from contentView on first use, so it must not be read before the layout
     * holding that id is inflated.
     */
    private val bindingLazy = lazy { LayoutPadTradeAllUnDepostBinding.bind(findViewById<View>(R.id.contentView)) }
    private val mBinding: LayoutPadTradeAllUnDepostBinding by bindingLazy

    /**
     * Both orientations return the same layout, so rotating does not change the structure.
     */
    override fun getPortLayoutId(): Int {
        return R.layout.layout_pad_trade_all_un_depost
    }

    override fun getLandLayoutId(): Int {
        return R.layout.layout_pad_trade_all_un_depost
    }

    override fun inflatePortraitViews() {

    }

    override fun inflateLandscapeViews() {

    }


    override fun bindChildViews() {
        findViewById<View>(R.id.topView).apply {
            layoutParams = layoutParams.apply {
                height = statusBarHeight()
            }
        }
        val isLoggedIn = AccountUtils.checkLoggedIn(false)
        // Logged out but logged in at some earlier time: a 360dp status panel is centred in
        // contentView and the list is never built.
        if(!isLoggedIn&& TradeSpConfig.isUserLoggedInOnce()){
            mBinding.leftGroup.visibility = View.GONE
            mBinding.webView.visibility = View.GONE
            val statusView = NotLoginStatusView(mContext)
            val layoutParam = ConstraintLayout.LayoutParams(360.dpToPx(mContext),ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                startToStart = R.id.contentView
                endToEnd = R.id.contentView
                topToTop = R.id.contentView
                bottomToBottom = R.id.contentView
            }
            mBinding.root.addView(statusView,layoutParam)
            return
        }
        mBinding.webView.visibility = View.VISIBLE
        mBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        val listAdapter = AccountGuideAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                onItemClick(this, adapter, view, position)
            }
            // A null account list becomes empty, giving no rows.
            this.data.addAll(TradeAccountDataManager.getInstance().getAllAccounts() ?: emptyList())
        }
        mBinding.recyclerView.adapter = listAdapter
        // With no accounts the web view is given no account.
        listAdapter.data.getOrNull(0)?.apply {
            mBinding.webView.setAccountInfo(this)
        }
        // One account shows its broker name, or an empty title if that is null; zero or several
        // accounts show the generic title.
        mBinding.tvTopTitle.text = if (listAdapter.data.size == 1) listAdapter.data[0].brokerName ?: "" else resources.getString(R.string.IPAD_Trade_1005)
        mBinding.tvTopTitle.bringToFront()
        // Example: three accounts show the list column; one account hides it, so the web view
        // alone fills the width.
        mBinding.leftGroup.visibility = if (listAdapter.data.size > 1) View.VISIBLE else View.GONE
        // A width of 0 lets the start and end constraints decide the width. With the list shown,
        // the web view starts at the divider; otherwise it spans the parent.
        val layoutParam = ConstraintSet().apply {
            clone(mBinding.root)
            if (mBinding.leftGroup.visibility == View.VISIBLE) {
                clear(R.id.webView, ConstraintSet.START)
                connect(R.id.webView, ConstraintSet.START, R.id.divider, ConstraintSet.END)
                constrainWidth(R.id.webView, 0)
            } else {
                clear(R.id.webView, ConstraintSet.START)
                connect(R.id.webView, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                connect(R.id.webView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                constrainWidth(R.id.webView, 0)
            }
        }
        layoutParam.applyTo(mBinding.root)
    }

    override fun onAccountDataChanged() {

    }

    private fun onItemClick(listAdapter: AccountGuideAdapter, adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The adapter updates its selection before calling here, so the web view follows the
        // highlighted row.
        mBinding.webView.setAccountInfo(listAdapter.data[position])
    }
}
