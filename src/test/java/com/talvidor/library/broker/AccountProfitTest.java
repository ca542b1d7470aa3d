package com.talvidor.library.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.talvidor.ServedScreens;
import com.talvidor.library.broker.common.home.page.fragment.pl.AccountPLActivity;
import com.talvidor.library.broker.common.home.page.fragment.pl.realized.ProfitTickerRealizedActivity;
import com.talvidor.library.broker.common.home.page.fragment.pl.view.CumulativePLTradeLayout;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.trade.component.TradeHomeTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 48: past the trading password on the trade tab, the demo user opens the account's P/L page (as the market P/L
 * row opens it) and, over all of the account's history, sees the profit its sales realised; the realised P/L by
 * ticker (as the P/L page's realised figure opens it) lists that sale. data/broker.json's history sells 5 NVDA at
 * 138.32 of the 15 bought at 134.26: 20.30, and no other sale.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class AccountProfitTest {

    @After
    public void stopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theRealisedProfitOfAllTheHistoryIsThatOfItsOneSale() {
        ServedScreens.signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        tap(ServedScreens.find(root, v -> v.getTag() instanceof TradeHomeTab).get(0));
        ServedScreens.waitFor(() -> root.findViewById(com.talvidor.commonmodule.R.id.gv_keybord) != null, 30);
        GridView pad = root.findViewById(com.talvidor.commonmodule.R.id.gv_keybord);
        for (char digit : "135790".toCharArray()) {
            pad.getChildAt(digit == '0' ? 10 : digit - '1').performClick();
        }
        ServedScreens.waitFor(() -> ServedScreens.shows(home, "NVDA"), 30);
        AccountInfo account = TradeAccountDataManager.getInstance().getTradableAccounts().get(0);

        AccountPLActivity.Companion.start(home, account, "");
        Activity pl = open(home, AccountPLActivity.class);
        // The period of the cumulative P/L: its menu's "all".
        java.util.function.Supplier<View> changeDate = () -> ServedScreens.find(pl.getWindow().getDecorView(),
                v -> v instanceof CumulativePLTradeLayout && v.isShown()).stream().map(v -> (View) v.findViewById(R.id.layout_change_date)).findFirst().orElse(null);
        ServedScreens.waitFor(() -> changeDate.get() != null, 30);
        tap(changeDate.get());
        PopupWindow periods = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the period menu opens", periods);
        String all = pl.getString(R.string.First_Pg_Info_1062);
        ListView menu = (ListView) ServedScreens.find(periods.getContentView(), v -> v instanceof ListView).get(0);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (all.equals(menu.getAdapter().getItem(i))) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, menu.getAdapter().getItemId(i));
            }
        }
        // The realised value's row shows for ARMS brokers only (CumulativePLTradeLayout.setAccountInfo); its value is bound.
        java.util.function.Supplier<String> realised = () -> ServedScreens.find(pl.getWindow().getDecorView(),
                v -> v.getId() == R.id.tvRealizedValue).stream().map(v -> ((TextView) v).getText().toString()).findFirst().orElse("");
        ServedScreens.waitFor(() -> realised.get().contains("20.30"), 30);
        assertTrue("the P/L page holds the realised 20.30", realised.get().contains("20.30"));

        ProfitTickerRealizedActivity.Companion.start(pl, account.secAccountId);
        Activity realized = open(pl, ProfitTickerRealizedActivity.class);
        ServedScreens.waitFor(() -> ServedScreens.shows(realized, "NVIDIA Corp"), 30);
        assertTrue(ServedScreens.shows(realized, "NVIDIA Corp"));
        assertTrue(ServedScreens.shows(realized, "+$20.30"));
        assertTrue("no other ticker was sold", !ServedScreens.shows(realized, "Apple Inc") && !ServedScreens.shows(realized, "Microsoft Corp"));
    }

    /** The activity the given one started, created as the system would create it. */
    private static Activity open(Activity from, Class<? extends Activity> expected) {
        ServedScreens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 30);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " started", started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    /** A tap after the pages' guard against double taps. */
    private static void tap(View view) {
        ServedScreens.waitFor(() -> false, 1);
        view.performClick();
        ServedScreens.waitFor(() -> false, 1);
    }
}
