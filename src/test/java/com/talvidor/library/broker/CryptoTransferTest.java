/*
 * Tests the demo user's crypto account in two ways. One path goes through the real screens: trade
 * tab, password pad, crypto position page, then the coin transfer's quantity, address, confirm,
 * password and authenticator steps, ending on the success page. The other path drives
 * CoinTransferModel's checks directly and reads each LiveData through result. Positions and
 * accounts are fetched with synchronous HTTP/1 calls on the test thread, so the holding can be
 * compared before and after a transfer. The authenticator code comes from BrokerCryptoApi.totp on
 * the 30-second step of the current time.
 */
package com.talvidor.library.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.alibaba.fastjson.JSON;
import com.talvidor.ServedScreens;
import com.talvidor.broker.wallet.crypto.us.fees.HoldingItem;
import com.talvidor.broker.wallet.crypto.us.model.TradePasswordTypeOne;
import com.talvidor.broker.wallet.crypto.us.ui.transfer.CoinTransferActivity;
import com.talvidor.broker.wallet.crypto.us.ui.transfer.success.TransferSuccessActivity;
import com.talvidor.broker.wallet.crypto.us.ui.transfer.viewmodel.CoinTransferModel;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.library.broker.common.home.view.pwd.GoogleAuthCodeVerifyView;
import com.talvidor.library.broker.common.home.view.state.active.overview.position.profit.GetTodayProfitLossModel;
import com.talvidor.library.broker.common.position.CryptoPositionDetailsActivity;
import com.talvidor.library.broker.common.position.TickerPositionDetailsActivity;
import com.talvidor.library.broker.talvidor.order.history.WBOrderListModel;
import com.talvidor.library.tradenetwork.TradeApiClient;
import com.talvidor.library.tradenetwork.remote.RemoteData;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeApiInterface;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.trade.component.TradeHomeTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.server.BrokerCryptoApi;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

/**
 * Job 55: the demo user's crypto account (data/broker.json, 0.25 BTC) shows its position on the crypto position page,
 * opened as a position row opens it, and sends 0.01 BTC to an outside address through the coin transfer's steps (the
 * quantity, the address, the fees, the trading password, the authenticator's code); the transfer's result page opens.
 * A transfer that the coins held do not cover with its fees, one to the account's own address and one with a wrong
 * authenticator code are refused, and the holding stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class CryptoTransferTest {

    /** The demo account's authenticator secret (data/broker.json's wallet). */
    private static final String AUTHENTICATOR = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";

    @After
    public void stopTheServer() {
        // Signing out and stopping the server after every test gives the next test a fresh sign-in
        // against fresh data.
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theCryptoPositionOpensAndACoinTransferIsSent() throws Exception {
        ServedScreens.signIn();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        tap(find(root, v -> v.getTag() instanceof TradeHomeTab));
        ServedScreens.waitFor(() -> root.findViewById(com.talvidor.commonmodule.R.id.gv_keybord) != null, 30);
        // The trade tab asks for the trading password before it shows the account, and AAPL
        // appearing marks the account as loaded.
        enterPassword(root);
        ServedScreens.waitFor(() -> ServedScreens.shows(home, "AAPL"), 30);

        // The user's crypto account and its BTC position, as the account list and the position route give them.
        AccountInfo account = cryptoAccount();
        assertNotNull("the demo user has a crypto account", account);
        Position position = position(account);
        // compareTo ignores scale, so 0.22985 matches the server's figure however many decimals it
        // sends.
        assertEquals(0, new BigDecimal("0.22985").compareTo(new BigDecimal(position.position)));

        // For a crypto account this start is expected to route to CryptoPositionDetailsActivity
        // rather than the generic position page, and the next line checks that.
        TickerPositionDetailsActivity.start(home, account, position.id, position.ticker);
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(CryptoPositionDetailsActivity.class.getName(), opened.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(CryptoPositionDetailsActivity.class, opened).setup().get();
        ServedScreens.waitFor(() -> ServedScreens.shows(page, "BTCUSD") && ServedScreens.shows(page, "0.22985"), 30);
        assertTrue(texts(page), ServedScreens.shows(page, "BTCUSD") && ServedScreens.shows(page, "0.22985"));

        // The coin transfer, as the crypto transfer helper opens it for the position's coin.
        CoinTransferActivity.startWithTicker(page, position.ticker, account);
        // The transfer screen is built from the intent the position page started, so it receives
        // the ticker and account that startWithTicker put into it.
        Activity transfer = Robolectric.buildActivity(CoinTransferActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        View screen = transfer.getWindow().getDecorView();
        // The ids are held in locals because the wait lambdas look them up again on every pass
        // while the steps swap views.
        int continueBtn = com.talvidor.library.trade.R.id.continueBtn;
        ServedScreens.waitFor(() -> screen.findViewById(continueBtn) != null && screen.findViewById(continueBtn).isShown(), 30);
        EditText quantity = (EditText) find(screen.findViewById(com.talvidor.library.trade.R.id.quantityInputLayout), v -> v instanceof EditText);
        quantity.setText("0.01");
        tap(screen.findViewById(continueBtn));

        int addressEdt = com.talvidor.library.trade.R.id.addressEdt;
        ServedScreens.waitFor(() -> screen.findViewById(addressEdt) != null && screen.findViewById(addressEdt).isShown(), 30);
        assertNotNull(texts(transfer), screen.findViewById(addressEdt));
        ((EditText) screen.findViewById(addressEdt)).setText("bc1qfr1endwa11etaddre55q8x3k7m2p4n6r9t5");
        tap(screen.findViewById(com.talvidor.library.trade.R.id.reviewBtn));

        int confirmBtn = com.talvidor.library.trade.R.id.confirmBtn;
        ServedScreens.waitFor(() -> screen.findViewById(confirmBtn) != null && screen.findViewById(confirmBtn).isShown(), 30);
        // The confirm step must echo the address typed before it can be confirmed.
        assertTrue(texts(transfer), ServedScreens.shows(transfer, "bc1qfr1endwa11etaddre55q8x3k7m2p4n6r9t5"));
        tap(screen.findViewById(confirmBtn));

        ServedScreens.waitFor(() -> screen.findViewById(com.talvidor.commonmodule.R.id.gv_keybord) != null, 30);
        enterPassword(screen);
        ServedScreens.waitFor(() -> find(screen, v -> v instanceof GoogleAuthCodeVerifyView) != null, 30);
        GoogleAuthCodeVerifyView code = (GoogleAuthCodeVerifyView) find(screen, v -> v instanceof GoogleAuthCodeVerifyView);
        // Dividing the milliseconds by 30000 gives the current 30-second step. Each digit goes
        // into whichever box getCurrentInputView returns at that moment, and the last digit
        // submits the code.
        for (char digit : BrokerCryptoApi.totp(AUTHENTICATOR, System.currentTimeMillis() / 30000).toCharArray()) {
            code.getCurrentInputView().setText(String.valueOf(digit));
        }

        // After the code is verified, the transfer screen starts the success page; that intent is
        // the only sign that the transfer went through.
        ServedScreens.waitFor(() -> shadowOf(transfer).peekNextStartedActivity() != null, 30);
        Intent result = shadowOf(transfer).getNextStartedActivity();
        assertNotNull(texts(transfer), result);
        assertEquals(TransferSuccessActivity.class.getName(), result.getComponent().getClassName());
        Activity success = Robolectric.buildActivity(TransferSuccessActivity.class, result).setup().get();
        ServedScreens.waitFor(() -> ServedScreens.shows(success, "bc1qfr1endwa11etaddre55q8x3k7m2p4n6r9t5"), 30);
        assertTrue(texts(success), ServedScreens.shows(success, "bc1qfr1endwa11etaddre55q8x3k7m2p4n6r9t5"));

        // The position has given up the coins sent and their fees.
        Position after = position(account);
        // The holding has lost the 0.01 sent and the fee of 0.00015: 0.22985 - 0.01 - 0.00015 =
        // 0.2197.
        assertEquals(0, new BigDecimal("0.2197").compareTo(new BigDecimal(after.position)));
    }

    @Test
    public void aTransferBeyondTheCoinsToItsOwnAddressOrWithAWrongCodeIsRefused() throws Exception {
        ServedScreens.signIn();
        AccountInfo account = cryptoAccount();
        Position position = position(account);
        CoinTransferModel model = new CoinTransferModel(new HoldingItem(position.ticker));
        model.setAccountInfo(account);
        // The transfer config must load first, since the prechecks that follow depend on it.
        assertTrue(result(model.getTransferConfig()).isSuccess());

        // 0.22985 held: the quantity and its fees (0.00015) must be covered.
        assertEquals("trade.talvidor.CRYPTO_TRANSFER_OUT_AMOUNT_LIMIT", result(model.preCheckByQuantity(new BigDecimal("0.2298"))).getCode2());
        assertTrue(result(model.preCheckByQuantity(new BigDecimal("0.01"))).isSuccess());

        // The model is moved to the address step by hand, with the quantity 0.01 and the pair's
        // second value, just as the quantity step would hand them on.
        model.setCurrentStep(new CoinTransferModel.InputAddressStep(model.getCurrentStep(), new kotlin.Pair<>(new BigDecimal("0.01"), new BigDecimal("637.40"))));
        assertEquals("trade.talvidor.CRYPTO_TRANSFER_OUT_ADDRESS_OWN",
                result(model.coinTransferPreCheckAddress("bc1qd3m0wa11etrece1veaddre55x7k2p9q0s4")).getCode2());
        assertTrue(result(model.coinTransferPreCheckAddress("bc1qfr1endwa11etaddre55q8x3k7m2p4n6r9t5")).isSuccess());

        // A trading password value is set as the verify method, so coinTransfer gets as far as the
        // authenticator check.
        model.updateVerifyMethod(new TradePasswordTypeOne("3913e7c83ee4d7cf1c31b4c246c0647a"));
        String code = BrokerCryptoApi.totp(AUTHENTICATOR, System.currentTimeMillis() / 30000);
        // Adding one modulo a million always gives a different six-digit code: 123456 becomes
        // 123457 and 999999 becomes 000000.
        String wrong = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        assertEquals("trade.talvidor.TRADE_CRYPTO_TRANSFER_2FA_VERIFY_FAIL", result(model.coinTransfer(wrong)).getCode2());
        // A refused transfer must leave the holding at 0.22985.
        assertEquals(0, new BigDecimal("0.22985").compareTo(new BigDecimal(position(account).position)));
    }

    @Test
    public void anAmountPreCheckBeforeTheConfigLoadsIsAnsweredWithAnError() throws Exception {
        ServedScreens.signIn();
        AccountInfo account = cryptoAccount();
        // getTransferConfig is never called here, so the model has no trade price when the amount
        // is checked.
        CoinTransferModel model = new CoinTransferModel(new HoldingItem(position(account).ticker));
        model.setAccountInfo(account);
        // No transfer config yet, so the trade price is still zero.
        assertFalse(result(model.preCheckByAmount(new BigDecimal("100"))).isSuccess());
    }

    @Test
    public void theCryptoAccountsTodaysProfitAndItsOrdersLoad() throws Exception {
        ServedScreens.signIn();
        AccountInfo account = cryptoAccount();

        // The trade tab's today's profit, held BTC among its tickers.
        GetTodayProfitLossModel today = new GetTodayProfitLossModel(account.secAccountId);
        assertEquals(1, load(today, today::refresh));
        assertEquals(account.secAccountId, today.getAccount().secAccountId);
        // The profit tickers are keyed by ticker id, and 30001 is the BTC held.
        assertEquals(0, new BigDecimal("0.22985").compareTo(new BigDecimal(today.getTickers().get("30001").quantity)));

        // The order list, with the buy that opened the position, and its page.
        WBOrderListModel orders = new WBOrderListModel(account);
        assertEquals(1, load(orders, orders::refresh));
        // The first order listed is expected to be the filled buy that opened the position.
        Order2 bought = orders.getOrders().get(0).order;
        assertEquals("Filled", bought.statusCode);
        // The order's page route is called directly and synchronously to check that it returns the
        // same order for BTC.
        Order2 detail = TradeApiClient.fallbackToHttp1().createService(USTradeApiInterface.class)
                .getOrderRecordDetails(account.secAccountId, bought.orderId).execute().body();
        assertEquals(bought.orderId, detail.orderId);
        assertEquals("30001", detail.ticker.getTickerId());
    }

    /** Runs a model's load and waits for its answer; returns the answer's code. */
    private static int load(BaseModel<?> model, Runnable start) {
        // A null Integer marks "no answer yet"; on a timeout load returns null, and unboxing it to
        // int throws.
        AtomicReference<Integer> code = new AtomicReference<>();
        // The model holds its listeners weakly, as a screen holds its own: this one is kept until the answer comes.
        BaseModel.ModelListener listener = (m, responseCode, prompt, isEmpty, isFirstPage, hasNextPage) -> code.set(responseCode);
        model.register(listener);
        start.run();
        ServedScreens.waitFor(() -> code.get() != null, 30);
        // The fence keeps the weakly held listener reachable until after the wait, so its answer
        // is not lost.
        java.lang.ref.Reference.reachabilityFence(listener);
        return code.get();
    }

    /** The demo user's crypto account, as the server's account list gives it. */
    private static AccountInfo cryptoAccount() throws java.io.IOException {
        for (Object summary : TradeApiClient.fallbackToHttp1().createService(GlobalTradeApiInterface.class)
                .getSecAccountList(new HashMap<>()).execute().body().summaries) {
            // Summaries arrive as untyped objects, so each one is serialised and parsed again into
            // AccountInfo. The first with a CRYPTO type is returned, or null if there is none.
            AccountInfo each = JSON.parseObject(JSON.toJSONString(summary), AccountInfo.class);
            if (each.accountTypes.contains("CRYPTO")) return each;
        }
        return null;
    }

    /** The account's BTC position, as the position page's route gives it. */
    private static Position position(AccountInfo account) throws java.io.IOException {
        // A blocking call on the test thread with ticker id 30001 for both arguments; body() is
        // null if the server refuses.
        return TradeApiClient.fallbackToHttp1().createService(USTradeApiInterface.class)
                .getTickerPositionDetails(account.secAccountId, "30001", "30001", new HashMap<>()).execute().body();
    }

    private static <T> RemoteData<T> result(LiveData<RemoteData<T>> data) {
        AtomicReference<RemoteData<T>> result = new AtomicReference<>();
        // observeForever delivers a value already held at once and every later one too; the wait
        // ends on the first, and the observer stays registered.
        data.observeForever(result::set);
        ServedScreens.waitFor(() -> result.get() != null, 30);
        return result.get();
    }

    /** The trading password (data/broker.json) on a number pad. */
    private static void enterPassword(View root) {
        GridView pad = root.findViewById(com.talvidor.commonmodule.R.id.gv_keybord);
        for (char digit : "135790".toCharArray()) {
            // Digits 1 to 9 sit at children 0 to 8 and 0 sits at child 10, so '3' taps child 2 and
            // '0' taps child 10.
            pad.getChildAt(digit == '0' ? 10 : digit - '1').performClick();
        }
    }

    /**
     * Joins every shown text with " | " so that a failed assertion prints what the screen held.
     */
    private static String texts(Activity activity) {
        StringBuilder all = new StringBuilder();
        for (View v : ServedScreens.find(activity.getWindow().getDecorView(), v -> v.isShown() && v instanceof TextView)) {
            all.append(((TextView) v).getText()).append(" | ");
        }
        return all.toString();
    }

    /** A tap after the pages' guard against double taps. */
    private static void tap(View view) {
        // The one-second wait before the click gets past the double-tap guard, and the one after
        // lets the click's work run.
        ServedScreens.waitFor(() -> false, 1);
        view.performClick();
        ServedScreens.waitFor(() -> false, 1);
    }

    private static View find(View root, Predicate<View> match) {
        List<View> found = ServedScreens.find(root, match);
        // Returns the first match in ServedScreens.find's order, or null, which the waits above
        // poll for.
        return found.isEmpty() ? null : found.get(0);
    }
}
