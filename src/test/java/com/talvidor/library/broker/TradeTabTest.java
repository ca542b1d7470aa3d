package com.talvidor.library.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.ServedScreens;
import com.talvidor.accountmodule.userinfo.bind.PasswordVerifyActivityV2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.library.broker.common.home.view.pwd.TradeHomeNumberPwdView;
import com.talvidor.library.broker.common.order.v2.PlaceOrderActivityV2;
import com.talvidor.library.broker.common.order.view.price.LmtPriceInputLayout;
import com.talvidor.library.broker.common.search.TradeSearchTickerActivity;
import com.talvidor.library.broker.wbhk.CurrencyConfirmActivity;
import com.talvidor.library.broker.wbhk.ExchangeCurrencyActivity;
import com.talvidor.library.trade.entrust.activity.OrderDetailsActivityV2;
import com.talvidor.library.trade.setting.ChangeTransactionPasscodeActivity;
import com.talvidor.library.trade.views.NewPasswordView;
import com.talvidor.library.trade.webview.TalvidorTradeWebViewActivity;
import com.talvidor.library.tradenetwork.TradeLockInfo;
import com.talvidor.library.tradenetwork.session.TradeTokenStore;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.trade.component.TradeHomeTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The trade tab (jobs 43, 45, 47, 48): the signed-in demo user types the trading password on the trade tab's pad, the
 * account overview shows the brokerage account's net value and positions, the quick-trade button leads through the
 * ticker search to a stock order ticket, a limit buy placed there is sent to the replacement server, and the trade
 * tab's orders page then lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class TradeTabTest {

    /** Each test finds the trade tab locked, as it is once a trade session (an earlier test's) lapses. */
    @Before
    public void lockTheTradeTab() {
        TradeTokenStore.getInstance().notifyTokenExpire(new TradeLockInfo(2));
    }

    @After
    public void stopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aStockOrderPlacedFromTheTradeTabIsListedInItsOpenOrders() {
        ServedScreens.signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        View tradeTab = withTag(root, TradeHomeTab.class);
        assertNotNull("the trade tab shows for a brokerage account", tradeTab);
        tap(tradeTab);

        // The trading password (data/broker.json) on the trade tab's number pad unlocks the account overview.
        waitFor(() -> root.findViewById(com.talvidor.commonmodule.R.id.gv_keybord) != null, 30);
        GridView pad = root.findViewById(com.talvidor.commonmodule.R.id.gv_keybord);
        for (char digit : "135790".toCharArray()) {
            pad.getChildAt(digit == '0' ? 10 : digit - '1').performClick();
        }
        waitFor(() -> shownTexts(root).contains("AAPL"), 30);
        assertTrue(String.valueOf(shownTexts(root)), shownTexts(root).containsAll(List.of("AAPL", "MSFT", "NVDA")));
        // Each position row lays out its name column as wide as its texts, beside the row's icon cell.
        java.util.function.Supplier<View> name = () -> find(root, v -> (v.getId() == com.talvidor.library.trade.R.id.symbol
                || v.getId() == com.talvidor.library.trade.R.id.tickerName) && v.isShown() && "AAPL".contentEquals(((TextView) v).getText()));
        waitFor(() -> name.get() != null && name.get().getWidth() > 0, 30);
        TextView symbol = (TextView) name.get();
        assertNotNull("a position row shows AAPL", symbol);
        assertTrue("the symbol AAPL is " + symbol.getWidth() + " px wide",
                symbol.getWidth() >= symbol.getPaint().measureText("AAPL"));
        // Sorting by the name column re-sorts the same positions: the list keeps its rows.
        View positions = root.findViewById(com.talvidor.library.trade.R.id.positionTradeLayout);
        RecyclerView rows = positions.findViewById(com.talvidor.library.trade.R.id.recyclerView);
        int count = rows.getAdapter().getItemCount();
        tap(positions.findViewById(com.talvidor.library.trade.R.id.tvTickerNameKey));
        assertEquals("each position is listed once", count, rows.getAdapter().getItemCount());

        // Quick trade: search the ticker and open its order ticket.
        tap(root.findViewById(com.talvidor.library.trade.R.id.layoutQuickTrade));
        Activity search = open(home, TradeSearchTickerActivity.class);
        ((EditText) search.findViewById(com.talvidor.library.trade.R.id.search_input)).setText("AAPL");
        waitFor(() -> withText(search.getWindow().getDecorView(), "Apple Inc") != null, 30);
        tap(clickable(withText(search.getWindow().getDecorView(), "Apple Inc")));
        Activity ticket = open(search, PlaceOrderActivityV2.class);

        // A limit buy of 5, 7% under the ticket's price (within its 10% price check), confirmed in the confirmation
        // sheet: the server's session moves every 5 s and would fill a limit at the price, but not one this far under.
        waitFor(() -> ticket.findViewById(com.talvidor.library.trade.R.id.tv_buy) != null, 30);
        // The ticket's header carries the quote's price, a number (not "null").
        TextView headerPrice = ticket.findViewById(com.talvidor.library.trade.R.id.tv_ticker_price);
        waitFor(() -> headerPrice.getText().length() > 0, 30);
        assertTrue(headerPrice.getText().toString(), NumberUtils.toDouble(headerPrice.getText().toString().split(" ")[0]) > 0);
        tap(ticket.findViewById(com.talvidor.library.trade.R.id.tv_buy));
        ((EditText) ticket.findViewById(com.talvidor.library.trade.R.id.edit_quantity_text)).setText("5");
        java.util.function.Supplier<View> price = () -> find(ticket.getWindow().getDecorView(), v -> v instanceof LmtPriceInputLayout
                && v.isShown() && NumberUtils.toDouble(((LmtPriceInputLayout) v).getText()) > 0);
        waitFor(() -> price.get() != null, 30);
        ((EditText) price.get().findViewById(com.talvidor.library.trade.R.id.edit_text)).setText(new BigDecimal(
                ((LmtPriceInputLayout) price.get()).getText()).multiply(new BigDecimal("0.93")).setScale(2, RoundingMode.DOWN).toPlainString());
        tap(ticket.findViewById(com.talvidor.library.trade.R.id.submit));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30);
        Dialog confirmation = ShadowDialog.getLatestDialog();
        tap(confirmation.findViewById(com.talvidor.library.trade.R.id.submitButton));
        Activity details = open(ticket, OrderDetailsActivityV2.class);
        waitFor(() -> shownTexts(details.getWindow().getDecorView()).contains("Working"), 30);
        assertTrue(String.valueOf(shownTexts(details.getWindow().getDecorView())),
                shownTexts(details.getWindow().getDecorView()).containsAll(List.of("AAPL", "Working")));

        // Back on the trade tab, the orders page lists the working order.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root2 = again.getWindow().getDecorView();
        tap(withTag(root2, TradeHomeTab.class));
        waitFor(() -> withTextStarting(root2, again.getString(com.talvidor.library.trade.R.string.JY_ZHZB_ZH_2152) + "(") != null, 30);
        tap(clickable(withTextStarting(root2, again.getString(com.talvidor.library.trade.R.string.JY_ZHZB_ZH_2152) + "(")));
        ViewGroup openOrders = root2.findViewById(com.talvidor.library.trade.R.id.openOrderLayout);
        waitFor(() -> shownTexts(openOrders).contains("AAPL"), 30);
        assertTrue(String.valueOf(shownTexts(openOrders)), shownTexts(openOrders).contains("AAPL"));
    }

    /**
     * The trade tab's password pad says what to type; its worded forgot-password button opens the reset, which, past the
     * login password, takes a new password twice (the demo user has no phone: the identity check stands for the code) and
     * closes; the pad then opens the account with the new password and refuses the old one.
     */
    @Test
    public void thePasswordPadsForgotButtonResetsThePassword() {
        ServedScreens.signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        tap(withTag(root, TradeHomeTab.class));
        waitFor(() -> find(root, v -> v instanceof TradeHomeNumberPwdView) != null, 30);
        View pad = find(root, v -> v instanceof TradeHomeNumberPwdView);
        TextView title = pad.findViewById(com.talvidor.library.trade.R.id.tvTitle);
        TextView forgot = pad.findViewById(com.talvidor.library.trade.R.id.left_btn);
        assertTrue("the pad's title shows", title.isShown());
        assertEquals(home.getString(com.talvidor.library.trade.R.string.lay_activity_trade_password), title.getText().toString());
        assertTrue("the forgot-password button shows", forgot.isShown());
        assertEquals(home.getString(com.talvidor.library.trade.R.string.trade_pwd_forgot), forgot.getText().toString());
        forgot.performClick();
        Activity reset = open(home, ChangeTransactionPasscodeActivity.class);
        assertTrue("the reset page stays open", !reset.isFinishing());
        assertTrue("the reset page shows its password pad", find(reset.getWindow().getDecorView(), v -> v instanceof NewPasswordView).isShown());

        // The login password check over the reset page, and its answer handed back.
        waitFor(() -> shadowOf(reset).peekNextStartedActivityForResult() != null, 30);
        ShadowActivity.IntentForResult asked = shadowOf(reset).getNextStartedActivityForResult();
        Activity check = Robolectric.buildActivity(PasswordVerifyActivityV2.class, asked.intent).setup().get();
        ((EditText) check.findViewById(com.talvidor.commonmodule.R.id.input_password_edit_text)).setText("demo1234");
        tap(check.findViewById(com.talvidor.accountmodule.R.id.verify_password_next_button));
        waitFor(check::isFinishing, 30);
        assertEquals(Activity.RESULT_OK, shadowOf(check).getResultCode());
        shadowOf(reset).receiveResult(asked.intent, shadowOf(check).getResultCode(), shadowOf(check).getResultIntent());
        waitFor(() -> false, 2);
        View keys = reset.getWindow().getDecorView();
        // The new password, then the same again once the pad has cleared its boxes.
        typeOnPad(keys, "246802");
        waitFor(() -> false, 1);
        typeOnPad(keys, "246802");
        waitFor(reset::isFinishing, 30);
        assertTrue("the reset closes once the password is reset", reset.isFinishing());

        // The trade session lapses, as its heartbeat lets it; the pad is asked again.
        TradeTokenStore.getInstance().notifyTokenExpire(new TradeLockInfo(2));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root2 = again.getWindow().getDecorView();
        tap(withTag(root2, TradeHomeTab.class));
        java.util.function.BooleanSupplier locked = () -> {
            View shown = find(root2, v -> v instanceof TradeHomeNumberPwdView);
            return shown != null && shown.isShown();
        };
        waitFor(locked, 30);
        typeOnPad(root2, "135790");
        waitFor(() -> !locked.getAsBoolean(), 5);
        assertTrue("the old password is refused", locked.getAsBoolean());
        typeOnPad(root2, "246802");
        waitFor(() -> !locked.getAsBoolean() && shownTexts(root2).contains("AAPL"), 30);
        assertTrue("the new password opens the account", !locked.getAsBoolean() && shownTexts(root2).contains("AAPL"));
    }

    /** The transfer page's deposit row, tapped by the signed-in user, opens the deposit page of the demo account. */
    @Test
    public void theTransferActionOpensTheDepositPage() {
        ServedScreens.signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        openTransfers(home, root);
        View deposit = root.findViewById(com.talvidor.library.trade.R.id.llTransfer);
        assertTrue("the deposit row shows its word", shownTexts(deposit).contains(
                home.getString(com.talvidor.library.trade.R.string.Portfolio_Choice_Scl_1009)));
        tap(deposit);

        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null, 30);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertNotNull("the deposit page started", started);
        assertEquals(TalvidorTradeWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getStringExtra("key_url"), started.getStringExtra("key_url").contains("center/deposit?secAccountId=9001"));
    }

    /** The transfer page's currency exchange: 100 USD typed on the exchange page reaches the confirm page and is confirmed. */
    @Test
    public void aCurrencyExchangeOfTheTransferPageIsConfirmed() {
        ServedScreens.signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        openTransfers(home, root);
        waitFor(() -> root.findViewById(com.talvidor.library.trade.R.id.ll_currency_exchange) != null, 30);
        tap(root.findViewById(com.talvidor.library.trade.R.id.ll_currency_exchange));
        Activity exchange = open(home, ExchangeCurrencyActivity.class);
        View source = exchange.findViewById(com.talvidor.library.trade.R.id.source_layout);
        waitFor(() -> shownTexts(source).contains("USD"), 30);
        ((EditText) source.findViewById(com.talvidor.library.trade.R.id.et_input)).setText("100");
        tap(exchange.findViewById(com.talvidor.library.trade.R.id.tv_request_convert));
        Activity confirm = open(exchange, CurrencyConfirmActivity.class);
        tap(confirm.findViewById(com.talvidor.library.trade.R.id.tv_convert_confirm));
        waitFor(() -> shadowOf(confirm).peekNextStartedActivity() != null, 30);
        Intent details = shadowOf(confirm).getNextStartedActivity();
        assertNotNull("the exchange's details page started", details);
        assertEquals(TalvidorTradeWebViewActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
    }

    /** The trade tab past its trading password, then its transfers page. */
    private static void openTransfers(MainActivity home, View root) {
        tap(withTag(root, TradeHomeTab.class));
        // The trading password is asked unless this run's trade session is still open.
        String transfers = home.getString(com.talvidor.library.trade.R.string.JY_ZHZB_ZH_2153);
        waitFor(() -> root.findViewById(com.talvidor.commonmodule.R.id.gv_keybord) != null || withText(root, transfers) != null, 30);
        typeOnPad(root, "135790");
        waitFor(() -> withText(root, transfers) != null, 30);
        tap(clickable(withText(root, transfers)));
        waitFor(() -> root.findViewById(com.talvidor.library.trade.R.id.llTransfer) != null, 30);
    }

    /** Taps the digits on the number pad shown under the view, if one shows. */
    private static void typeOnPad(View root, String digits) {
        GridView pad = root.findViewById(com.talvidor.commonmodule.R.id.gv_keybord);
        for (char digit : digits.toCharArray()) {
            if (pad != null) {
                pad.getChildAt(digit == '0' ? 10 : digit - '1').performClick();
            }
        }
    }

    /** The activity the given one started, created as the system would create it. */
    private static Activity open(Activity from, Class<? extends Activity> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null, 30);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(expected.getSimpleName() + " started", started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    private static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static View clickable(View view) {
        while (view != null && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** A tap after the pages' guard against double taps. */
    private static void tap(View view) {
        waitFor(() -> false, 1);
        view.performClick();
        waitFor(() -> false, 1);
    }

    private static View withText(View view, String text) {
        return find(view, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    private static View withTextStarting(View view, String text) {
        return find(view, v -> v instanceof TextView && ((TextView) v).getText().toString().startsWith(text));
    }

    private static View withTag(View view, Class<?> tag) {
        return find(view, v -> tag.isInstance(v.getTag()));
    }

    private static View find(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper (where retrofit hands its results) until the condition holds or the seconds pass. */
    private static void waitFor(java.util.function.BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
