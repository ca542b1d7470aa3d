/*
 * Chooses the page name, report tag and content fragment for a fund list from the launching
 * intent's extras. A non-empty "key_fund_list_type_id" gives the name "Fund" plus that id, shows
 * FundListSpecialFragment and leaves the report tag empty. Otherwise the name is "FundList", the
 * tag is built from "key_fund_list_type", and FundListContentFragment is shown.
 */
package com.talvidor.marketmodule.list.activity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.talvidor.core.framework.baseui.activity.BaseFragmentActivity
import com.talvidor.core.statistics.webullreport.ReportParams
import com.talvidor.marketmodule.list.fragment.FundListContentFragment
import com.talvidor.marketmodule.list.fragment.FundListSpecialFragment

class FundListActivity : BaseFragmentActivity() {
    /**
     * Stays empty when a type id is present, because only the no-id branch assigns it.
     */
    private var pageType = ""
    /**
     * Assigned on both branches of onCreate, so it must not be read before onCreate runs.
     */
    private lateinit var pageName: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = getIntentExtra("key_fund_list_type_id")
        if (id.isNotEmpty()) {
            pageName = "Fund$id"
        } else {
            pageName = "FundList"
            pageType = ReportParams.from("FundType", getIntentExtra("key_fund_list_type")).create()
        }

    }

    override fun getStatusBarColor(): Int {
        return 0
    }

    override fun getReportTag(): String {
        return pageType
    }

    override fun getPageName(): String {
        return pageName
    }

    override fun createContentFragment(): Fragment {
        // Reads the extra again instead of using a field, so the choice here always matches the
        // one made in onCreate.
        val id = getIntentExtra("key_fund_list_type_id")
        return if (id.isNotEmpty()) FundListSpecialFragment() else FundListContentFragment()
    }

}
