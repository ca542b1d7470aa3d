/*
 * Drives the demo user's brokerage account against the served application's server. Every test
 * first signs in through the login page with logIn. It then either calls the trade request classes
 * directly or loads a broker model, and waits on the main looper until an answer lands. The
 * helpers share one pattern: callback stores a success or an error in an AtomicReference, load
 * registers a listener and returns the response code, and waitFor idles the looper until a
 * condition holds or its seconds run out. The expected figures follow from the account's history,
 * and the server is stopped after each test.
 */
package com.talvidor.library.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.ui.login.page.LoginActivity;
import com.talvidor.basicdata.BasicDataManager;
import com.talvidor.basicdata.RegionManager;
import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.commonmodule.trade.model.Position;
import com.talvidor.commonmodule.views.input.BaseInputView;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.FileUtils;
import com.talvidor.library.broker.common.home.page.fragment.assets.AssetsPageState;
import com.talvidor.library.broker.common.home.page.fragment.assets.AssetsTradePageViewModel;
import com.talvidor.library.broker.common.home.page.fragment.assets.bean.AssetsTradeHomeBean;
import com.talvidor.library.broker.common.position.model.WBAUTickerPositionDetailsModel;
import com.talvidor.library.broker.talvidor.account.viewmodel.CapitalDetailItem;
import com.talvidor.library.broker.wbau.exchange.WBAUCurrencyExchangeModel;
import com.talvidor.library.broker.wbau.exchange.WBAUExchangeRateModel;
import com.talvidor.library.broker.wbau.funds.AUGetCapitalDetailsModel;
import com.talvidor.library.broker.wbau.order.WBAUGetPlaceOrderInfoModel;
import com.talvidor.library.broker.wbau.order.history.WBAUOrderListModel;
import com.talvidor.library.broker.wbhk.model.ExchangeRate2;
import com.talvidor.library.trade.entrust.model.WBAUOrderDetailsModel;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.trade.order.common.manager.OrderTypeUtils;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountBalance;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.library.tradenetwork.bean.SecurityTokenInfo;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeRequests;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeRequests;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The demo user's brokerage account (jobs 43 to 51) as the trade tab's pages load it from the replacement server:
 * the overview, the trading password, a stock order, the order list and details, a position's profit, and the cash
 * records with a currency exchange. The account's history (data/broker.json) leaves USD 19,363.40 and AUD 2,000
 * (at 1.52 AUD a dollar) in cash, 20 AAPL, 10 MSFT, 10 NVDA and two AAPL calls.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class BrokerageTest {

    /** What the trade tab's number pad puts before the six digits it hashes. */
    private static final String PAD_PREFIX = "PASSWORD_SALT_PLACEHOLDER";

    @After
    public void stopTheServer() {
        LoginService login = ServiceRegistry.getInstance().getService(LoginService.class);
        if (login != null && login.isLoggedIn()) {
            login.showLoginDialog();
        }
        HostConfig.setOverrideHost("");
        // Stopping the served server after every test means the next test's logIn starts from a
        // fresh server and its fresh data.
        ServedApplication.server.stop();
    }

    /**
     * The cash balance is the USD cash plus the AUD converted at 1.52: 2,000 / 1.52 = 1,315.79,
     * and 19,363.40 + 1,315.79 = 20,679.19.
     */
    @Test
    public void theAssetsPageShowsTheAccountsCashAndHoldings() {
        AccountInfo account = logIn();
        assertEquals("Demo Brokerage", account.brokerName);

        AssetsTradePageViewModel page = new AssetsTradePageViewModel();
        page.setAccountInfo(account);
        page.loadHomeData();
        // The page state moves through other states before Success, so the wait is on the type,
        // not on any value being present.
        waitFor(() -> page.getPageStateLiveData().getValue() instanceof AssetsPageState.Success, 30);
        AssetsTradeHomeBean assets = ((AssetsPageState.Success) page.getPageStateLiveData().getValue()).getBean();

        assertEquals("20679.19", assets.getCashBalance());
        // Four holdings: AAPL, MSFT and NVDA shares and the AAPL calls counted as one position.
        assertEquals(4, assets.getPositionSize());
        // Net value must equal cash plus market value; the 0.011 tolerance absorbs a cent of
        // rounding in the server's two-decimal strings.
        assertEquals(Double.parseDouble(assets.getCashBalance()) + Double.parseDouble(assets.getMarketValue()),
                Double.parseDouble(assets.getNetAccountValue()), 0.011);
    }

    @Test
    public void aWrongTradingPasswordIsRefusedAndTheRightOneUnlocks() {
        logIn();
        AtomicReference<Object> wrong = new AtomicReference<>();
        // The hash mirrors what the number pad sends: md5 of PAD_PREFIX followed by the six digits
        // typed.
        GlobalTradeRequests.loginByPwd(FileUtils.md5(PAD_PREFIX + "111111"), 1, callback(wrong));
        waitFor(() -> wrong.get() != null, 30);
        // The cast assumes callback stored the ErrorResponse; had the wrong password been
        // accepted, this throws ClassCastException instead of failing an assertion.
        ErrorResponse refused = (ErrorResponse) wrong.get();
        assertEquals("trade.pwd.invalid", refused.code);
        // After this single wrong try, the refusal reports a retry count of 4.
        assertEquals(4, refused.pwdResult.retry);

        AtomicReference<Object> right = new AtomicReference<>();
        // 135790 is the same code the other tests type on the pad.
        GlobalTradeRequests.loginByPwd(FileUtils.md5(PAD_PREFIX + "135790"), 1, callback(right));
        waitFor(() -> right.get() != null, 30);
        assertFalse(((SecurityTokenInfo) right.get()).tradeToken.isEmpty());
    }

    @Test
    public void aMarketBuyFillsAndMovesCashAndPosition() {
        AccountInfo account = logIn();
        // A market buy of 5 TSLA (ticker 10003 in place).
        OrderResult placed = (OrderResult) place(account, "BUY", "MKT", "5", null);

        WBAUOrderDetailsModel detail = new WBAUOrderDetailsModel(account, "", placed.orderId, false);
        // The order details are fetched after the place call has answered, so the server has
        // already filled the market order.
        load(detail, detail::refresh);
        Order2 order = detail.getOrder();
        assertEquals("Filled", order.statusCode);

        WBAUGetPlaceOrderInfoModel balance = new WBAUGetPlaceOrderInfoModel(account, "10003", false);
        load(balance, balance::refresh);
        AccountBalance after = balance.getPlaceOrderInfo();
        // The TSLA position reads the 5 just bought, so the account held none before.
        assertEquals("5", after.position.quantity);
        // Cash drops by the fill: at an average of 250.00 it would be 19363.40 - 1250.00 =
        // 18113.40. BigDecimal.equals also compares scale, so the server's string must carry the
        // same number of decimals as the product.
        assertEquals(new BigDecimal("19363.40").subtract(new BigDecimal(order.avgFilledPrice).multiply(new BigDecimal(5))),
                new BigDecimal(after.totalCashValue));
    }

    @Test
    public void aWorkingOrderIsListedAndCancelled() {
        AccountInfo account = logIn();
        // A limit of 1.00 stays far below the market, so the order stays Working and can be
        // cancelled.
        OrderResult placed = (OrderResult) place(account, "BUY", "LMT", "1", "1.00");

        WBAUOrderListModel list = new WBAUOrderListModel(account);
        load(list, list::refresh);
        // The new order is expected first in the list, ahead of the history's earlier orders.
        assertEquals(placed.orderId, list.getOrders().get(0).order.orderId);
        assertEquals("Working", list.getOrders().get(0).order.statusCode);

        AtomicReference<Object> cancelled = new AtomicReference<>();
        AuTradeRequests.cancelStockOrder(account.secAccountId, placed.orderId, "1", callback(cancelled));
        // Only the arrival of an answer is awaited; the Cancelled status read from the details
        // afterwards is what proves the cancel.
        waitFor(() -> cancelled.get() != null, 30);
        WBAUOrderDetailsModel detail = new WBAUOrderDetailsModel(account, "", placed.orderId, false);
        load(detail, detail::refresh);
        assertEquals("Cancelled", detail.getOrder().statusCode);
    }

    @Test
    public void aPositionShowsItsCostAndItsRealisedAndUnrealisedProfit() {
        AccountInfo account = logIn();
        // NVDA is ticker 10004, passed twice as the route takes it.
        WBAUTickerPositionDetailsModel nvda = new WBAUTickerPositionDetailsModel(account.secAccountId, "10004", "10004");
        load(nvda, nvda::refresh);
        Position position = nvda.getDetails();

        // Bought 15 at 134.26, sold 5 at 138.32.
        assertEquals("10", position.position);
        assertEquals("134.26", position.costPrice);
        // Realised profit is 5 × (138.32 - 134.26) = 5 × 4.06 = 20.30; the cost price stays at the
        // buy price after the sale.
        assertEquals("20.30", position.realizedProfitLoss);
        // Unrealised profit is the 10 held times the gain over cost; as with cash, equals needs
        // matching scale.
        assertEquals(new BigDecimal(position.lastPrice).subtract(new BigDecimal("134.26")).multiply(BigDecimal.TEN),
                new BigDecimal(position.unrealizedProfitLoss));
    }

    @Test
    public void anExchangeMovesBothCurrenciesAndIsListedInTheCashRecords() {
        AccountInfo account = logIn();
        WBAUExchangeRateModel rates = new WBAUExchangeRateModel(account.secAccountId);
        load(rates, rates::refresh);
        ExchangeRate2.RatePair toAud = null;
        // The rate list is scanned for the USD source and its AUD target, and the last matching
        // pair wins. A null here means the server offered no such pair.
        for (ExchangeRate2 rate : rates.getRates()) {
            if ("USD".equals(rate.source)) {
                for (ExchangeRate2.RatePair pair : rate.ratePairs) {
                    if ("AUD".equals(pair.target)) toAud = pair;
                }
            }
        }
        assertNotNull(toAud);

        // 100 USD into 152.00 AUD matches the 1.52 rate. The rate and its signature are passed
        // back exactly as the rate answer gave them.
        WBAUCurrencyExchangeModel exchange = new WBAUCurrencyExchangeModel(account.secAccountId, "100", "152.00", 247, 278,
                toAud.rate, toAud.signature);
        // The exchange model's answer is expected to carry response code 1.
        assertEquals(1, load(exchange, exchange::refresh));

        AUGetCapitalDetailsModel records = new AUGetCapitalDetailsModel(account.secAccountId);
        load(records, records::refresh);
        List<CapitalDetailItem> items = records.getItems();
        // The records list the newest entries first: the AUD credit, then the USD debit of the
        // same exchange.
        assertEquals("+A$152.00", items.get(0).amount);
        assertEquals("-$100.00", items.get(1).amount);

        WBAUGetPlaceOrderInfoModel balance = new WBAUGetPlaceOrderInfoModel(account, "10001", false);
        load(balance, balance::refresh);
        // Cash is read on ticker 10001, and USD cash has fallen by the 100 exchanged: 19363.40 -
        // 100 = 19263.40.
        assertEquals("19263.40", balance.getPlaceOrderInfo().totalCashValue);
    }

    /** An order on TSLA as the order form's fields make it, placed as the order confirmation places it. */
    private static Object place(AccountInfo account, String action, String type, String quantity, String limit) {
        // The fields are filled as the order form fills them, so buildOrderRequest makes the same
        // request the confirmation sends; a null limit leaves a market order without a price.
        OrderFields form = new OrderFields();
        TickerBase tsla = new TickerBase();
        tsla.setTickerId("10003");
        form.ticker = tsla;
        form.mOptionAction = action;
        form.mOrderType = type;
        form.mTimeInForce = "DAY";
        form.mQuantity = quantity;
        form.mLmtPrice = limit;
        form.mAssetType = "stock";
        form.brokerId = account.brokerId;
        AtomicReference<Object> placed = new AtomicReference<>();
        AuTradeRequests.placeOrModifyStockOrder(account.secAccountId, OrderTypeUtils.buildOrderRequest(form), callback(placed));
        waitFor(() -> placed.get() != null, 30);
        // The failure message shows whatever came back, so a refusal's ErrorResponse is printed
        // when the order is not placed.
        assertTrue(String.valueOf(placed.get()), placed.get() instanceof OrderResult);
        return placed.get();
    }

    /** A trade API callback that keeps the answer, or the refusal. */
    private static <T> ApiCallback<T> callback(AtomicReference<Object> into) {
        // Success and error write into the same reference, so a caller tells them apart only by
        // the stored type.
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(retrofit2.Call<T> call, T data) {
                into.set(data);
            }

            @Override
            public void onError(ErrorResponse error) {
                into.set(error);
            }
        };
    }

    /** Runs a model's load and waits for its answer; returns the answer's code. */
    private static int load(BaseModel<?> model, Runnable start) {
        // Integer.MIN_VALUE marks "no answer yet"; on a timeout it is what load returns.
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        // The model holds its listeners weakly, as a screen holds its own: this one is kept until the answer comes.
        BaseModel.ModelListener listener = (m, responseCode, prompt, isEmpty, isFirstPage, hasNextPage) -> code.set(responseCode);
        model.register(listener);
        // The listener is registered before the load starts so that an answer arriving on the
        // first looper pass is not missed.
        start.run();
        waitFor(() -> code.get() != Integer.MIN_VALUE, 30);
        // The fence keeps the lambda strongly reachable through the wait; without it the weakly
        // held listener could be collected and code would never be set.
        java.lang.ref.Reference.reachabilityFence(listener);
        return code.get();
    }

    /** The demo user signs in on the login page, as LoginTest does; the trade tab's account list then holds the account. */
    private static AccountInfo logIn() {
        // The basic data is fetched from the network first, and the login page is built only once
        // the region list holds region 159.
        BasicDataManager.getInstance(RuntimeEnvironment.getApplication()).updateDataFromNetwork(RuntimeEnvironment.getApplication());
        waitFor(() -> RegionManager.getInstance(RuntimeEnvironment.getApplication()).getRegion("159") != null, 30);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String byEmail = page.getString(R.string.Account_Login_DL_1002);
        // The email login option is found by its label text, which appears only after the page has
        // bound its indicator.
        waitFor(() -> withText(page.findViewById(R.id.accountTypeIndicator), byEmail) != null, 30);
        tap(withText(page.findViewById(R.id.accountTypeIndicator), byEmail));
        type(page.findViewById(R.id.inputEmailView), "demo@example.com");
        tap(page.findViewById(R.id.loginStep1NextButton));
        View password = page.findViewById(R.id.inputPasswordView);
        // The password field shows only after the first step's next button has been handled.
        waitFor(password::isShown, 30);
        type(password, "demo1234");
        tap(page.findViewById(R.id.loginNextButton));
        // The login page finishes once sign-in succeeds, and only then is the account list
        // refreshed.
        waitFor(page::isFinishing, 30);
        TradeAccountDataManager accounts = TradeAccountDataManager.getInstance();
        accounts.refreshData();
        // The first tradable account is the brokerage account that every test uses.
        waitFor(() -> !accounts.getTradableAccounts().isEmpty(), 30);
        return accounts.getTradableAccounts().get(0);
    }

    /**
     * Text is set on the input view's focus view, which must be an EditText or the cast throws.
     */
    private static void type(View input, String text) {
        ((EditText) ((BaseInputView) input).getFocusView()).setText(text);
    }

    private static void tap(View view) {
        // Idling a full second before the click gets past the pages' guard against double taps and
        // lets pending UI work run.
        waitFor(() -> false, 1);
        view.performClick();
    }

    /**
     * Searches depth first in child order and returns the first TextView whose text matches;
     * contentEquals compares styled text by its characters.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void waitFor(java.util.function.BooleanSupplier done, int seconds) {
        // Real time bounds the wait. On a timeout the method simply returns, and the assertion
        // that follows reports the failure.
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass runs 100 ms of main-looper work, then sleeps 50 ms of real time so that
            // network threads can deliver their answers.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is restored rather than swallowed, and the loop goes on until
                // its condition or deadline.
                Thread.currentThread().interrupt();
            }
        }
    }
}
