package com.talvidor.marketmodule;

import static com.talvidor.ServedScreens.shows;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NetWorthHistoryListBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.FundListItemBean;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.marketmodule.list.activity.FundListActivity;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.ticker.detail.TickerActivityV3;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Funds (job 53): the market's fund list, opened by its route, shows the server's funds, best return first, and the
 * chip of a fund type keeps only the funds of that type; a fund opened from the list shows its net asset value.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class FundListTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theFundListShowsTheServersFundsAndATypeChipKeepsThatType() {
        assertTrue(JumpRouter.jump(RuntimeEnvironment.getApplication(), ActionCollection.fundUrl("", "")));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FundListActivity.class.getName(), intent.getComponent().getClassName());
        FundListActivity page = Robolectric.buildActivity(FundListActivity.class, intent).setup().get();
        // The best twelve-month return first.
        assertTrue(waitFor(() -> shows(page, "Northfield Growth Fund"), 30));

        // The chips are the first filter's options, as the server's configuration lists them: Equity, Bond ...
        ViewGroup chips = page.findViewById(R.id.recycler_view_fund_query_condition_list);
        assertTrue(waitFor(() -> chips.getChildCount() > 1, 30));
        chips.getChildAt(1).performClick();
        assertTrue(waitFor(() -> !shows(page, "Northfield Growth Fund"), 30));
        assertTrue(shows(page, "Northfield Bond Income Fund"));
    }

    @Test
    public void aFundOpenedFromTheListShowsItsNetAssetValue() {
        assertTrue(JumpRouter.jump(RuntimeEnvironment.getApplication(), ActionCollection.fundUrl("", "")));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        FundListActivity list = Robolectric.buildActivity(FundListActivity.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view_fund_list);
        assertTrue(waitFor(() -> rows.getChildCount() > 0, 30));
        FundListItemBean fund = (FundListItemBean) ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getItem(0);

        // The user taps the fund's row: its page's price is the fund's last net asset value, as the list shows it.
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TickerActivityV3.class.getName(), opened.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(TickerActivityV3.class, opened).setup().get();
        assertTrue(waitFor(() -> shows(page, fund.getUnitNet()), 30));
    }

    /** A fund whose value did not move (1.50 then 1.50) has no return on 10,000 to show: "--", not "0". */
    @Test
    public void anUnchangedFundValueShowsNoReturnOnTenThousand() {
        assertEquals("--", new NetWorthHistoryListBean(null, "1.50", "0.00", "1.50").return10K());
    }
}
