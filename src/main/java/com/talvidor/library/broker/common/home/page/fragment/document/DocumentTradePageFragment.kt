/*
 * Hosts three statement child fragments (day, month, year) in one scrolling page with
 * pull-to-refresh. onViewReady adds each child under a fixed tag, or shows it again if it was
 * restored. The lazy fields look up those same tags first, so after recreation they bind to the
 * restored children. The year child depends on a per-account boolean in KeyValueCache: when it
 * reads false, yearStatement and splitView are hidden. While a second per-account flag is unset, a
 * preference listener watches for the first flag turning false, and it is removed once it hides
 * the views or when the view is destroyed.
 */
package com.talvidor.library.broker.common.home.page.fragment.document

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.talvidor.core.framework.BaseApplication
import com.talvidor.core.framework.baseui.activity.kotlin.BaseViewModel
import com.talvidor.core.ktx.ui.view.removeFromParent
import com.talvidor.library.base.util.KeyValueCache
import com.talvidor.library.broker.common.home.page.fragment.BaseTradePageFragment
import com.talvidor.library.broker.talvidor.statement.fragment.DayStatementFragment
import com.talvidor.library.broker.talvidor.statement.fragment.MonthStatementFragment
import com.talvidor.library.broker.talvidor.statement.fragment.YearStatementFragment
import com.talvidor.library.trade.R
import com.talvidor.library.trade.taskbill.TaskBillKeys
import com.talvidor.library.trade.databinding.FragmentTradePageDocumentBinding
import com.talvidor.library.tradenetwork.bean.AccountInfo

class DocumentTradePageFragment : BaseTradePageFragment<BaseViewModel>() {
    companion object {
        fun create(accountInfo: AccountInfo): DocumentTradePageFragment {
            val fragment = DocumentTradePageFragment()
            val bundle = Bundle()
            bundle.putSerializable("accountInfo", accountInfo)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Once registered, this fires for every KeyValueCache change, but only the show key for this
     * account triggers a re-check. That re-check can hide the year views but never shows them
     * again.
     */
    private val preferenceListener =
        SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == TaskBillKeys.getShowTaskBillKey(accountInfo)) {
                refreshYearVisibility()
            }
        }
    override fun getLayoutId(): Int {
        // onCreateView inflates the view through view binding, so no layout id is supplied here.
        return 0
    }

    override val simpleClassName: String get() {
        return "TradeAccountBilling"
    }

    /**
     * Non-null only between onCreateView and onDestroyView; later uses go through ?. so calls
     * after the view is gone do nothing.
     */
    private var binding: FragmentTradePageDocumentBinding? = null
    /**
     * Resolved on first access: reuses a child already registered under the tag, otherwise creates
     * a new one for accountInfo. The tag must match the one passed to showStatementFragment, or a
     * restored child would be duplicated.
     */
    private val dayFragment: DayStatementFragment by lazy {
        (childFragmentManager.findFragmentByTag("tag_day_document_fragment") as? DayStatementFragment)
            ?: DayStatementFragment.newInstance(accountInfo)
    }
    private val monthFragment: MonthStatementFragment by lazy {
        (childFragmentManager.findFragmentByTag("tag_month_document_fragment") as? MonthStatementFragment)
            ?: MonthStatementFragment.newInstance(accountInfo)
    }
    private val yearFragment: YearStatementFragment by lazy {
        (childFragmentManager.findFragmentByTag("tag_year_document_fragment") as? YearStatementFragment)
            ?: YearStatementFragment.newInstance(accountInfo)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTradePageDocumentBinding.inflate(inflater, container, false)
        return binding!!.root.apply { removeFromParent() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null

        // Unregistering here covers the case where the listener was added in onViewReady and the
        // show flag never turned false.
        KeyValueCache.getInstance(context)
            .unregisterListener(preferenceListener)
    }

    override fun initView() {
        binding?.refreshLayout?.apply {
            // A pull asks all three children to request statements again. finishRefresh(2000) ends
            // the refresh indicator after a fixed delay rather than when those requests finish.
            setOnRefreshListener(OnRefreshListener {
                dayFragment.requestStatements()
                monthFragment.requestStatements()
                yearFragment.requestStatements()
                it.finishRefresh(2000)
            })
        }

        // Pull-to-refresh is turned off whenever isCnLegacy() returns true.
        binding?.refreshLayout?.setEnableRefresh(!BaseApplication.instance.isCnLegacy())
    }

    override fun onViewReady(contentView: View?, savedInstanceState: Bundle?) {
        showStatementFragment(savedInstanceState, dayFragment, R.id.day_statement, "tag_day_document_fragment")
        showStatementFragment(savedInstanceState, monthFragment, R.id.month_statement, "tag_month_document_fragment")
        // Defaults to true, so with no stored value the year statement is shown.
        val isShow = KeyValueCache.getInstance(context).getBoolean(TaskBillKeys.getShowTaskBillKey(accountInfo), true)
        if(isShow) {
            showStatementFragment(savedInstanceState, yearFragment, R.id.year_statement, "tag_year_document_fragment")
            // 该账户的标记尚未设置时，监听显示开关的变化
            val isRequested = KeyValueCache.getInstance(context).getBoolean(TaskBillKeys.getHadShowTaskBillKey(accountInfo), false)
            // Once the had-shown flag is true, no listener is registered, so later changes to the
            // show key only take effect the next time onViewReady runs.
            if(!isRequested) {
                KeyValueCache.getInstance(context).registerListener(preferenceListener)
            }
        }else {
            // Both views are hidden together, matching refreshYearVisibility.
            binding?.splitView?.visibility = View.GONE
            binding?.yearStatement?.visibility = View.GONE
        }
    }

    /**
     * Only hides: a true value leaves the views unchanged. After hiding, the listener is removed,
     * so the year section stays hidden until the view is rebuilt.
     */
    private fun refreshYearVisibility() {
        val isShow = KeyValueCache.getInstance(context).getBoolean(TaskBillKeys.getShowTaskBillKey(accountInfo), true)
        if(!isShow) {
            binding?.splitView?.visibility = View.GONE
            binding?.yearStatement?.visibility = View.GONE
            KeyValueCache.getInstance(context).unregisterListener(preferenceListener)
        }
    }

    /**
     * After a state restore, shows the child the manager already holds under tag instead of adding
     * a second one. Example: on rotation savedInstanceState is non-null and findFragmentByTag
     * returns the restored day child, so show() is committed and the return skips the add.
     */
    private fun showStatementFragment(
        savedInstanceState: Bundle?,
        fragment: Fragment,
        @IdRes resId: Int,
        tag: String
    ) {
        val fragmentTransaction = childFragmentManager.beginTransaction()
        if (savedInstanceState != null) {
            val fm = childFragmentManager.findFragmentByTag(tag)
            if (fm != null) {
                fragmentTransaction.show(fm).commit()
                return
            }
        }
        // isAdded stops the same instance being added twice when onViewReady runs again without
        // saved state.
        if (!fragment.isAdded) {
            fragmentTransaction.add(resId, fragment, tag).commit()
        }
    }

    override fun initListener() {

    }

    /**
     * Reload goes to all three children, including the year child even when its container is
     * hidden.
     */
    override fun loadTradeData() {
        dayFragment.reload()
        monthFragment.reload()
        yearFragment.reload()
    }

    override fun getScrollableView(): View? {
        return binding?.scrollView
    }

    /**
     * The page holds no view model of its own.
     */
    override fun createViewModel(): BaseViewModel? {
        return null
    }
}
