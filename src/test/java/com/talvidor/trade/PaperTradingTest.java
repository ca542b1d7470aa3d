/*
 * Drives the app's paper-trading screens and models end to end under Robolectric against the
 * server that ServedApplication runs, signing the demo user in through the login page before each
 * check that needs an account. Screens are reached by routing a jump link through JumpRouter,
 * taking the started intent from the application's shadow and building that activity by hand.
 * Models are driven through load, which registers a listener and waits for the response code.
 * Every wait goes through waitFor, which pumps the main looper while polling, so answers arriving
 * on other threads reach the UI. After each test the host override is cleared and the shared
 * server stopped, calling showLoginDialog first while a session is still signed in.
 */
package com.talvidor.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.ui.login.page.LoginActivity;
import com.talvidor.basicdata.BasicDataManager;
import com.talvidor.basicdata.RegionManager;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.views.input.BaseInputView;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.financechats.trade.scrollbar.TradeScrollLineTouchChart;
import com.talvidor.library.base.push2.GrpcChannelHolder;
import com.talvidor.library.base.push2.SimulatedOrderPushManager;
import com.talvidor.library.broker.common.order.list.date.OrderDateFilterPopup;
import com.talvidor.library.broker.common.order.list.format.OrderItemModel;
import com.talvidor.library.trade.order.common.OrderFields;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.ServedScreens;
import com.talvidor.trade.simulated.home.SimulatedTradeHomeActivity;
import com.talvidor.trade.simulated.home.SimulatedTradeHomeFragment;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccount;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccountListModel;
import com.talvidor.trade.simulated.option.order.SimulateOptionSubmitModel;
import com.talvidor.trade.simulated.option.order.detail.SimulatedOptionOrderDetailsModel;
import com.talvidor.trade.simulated.order.list.SimulatedTradeOrderListActivity;
import com.talvidor.trade.simulated.order.list.SimulatedTradeOrderListModel;
import com.talvidor.trade.simulated.order.model.SimulatedTradeAccountInfoModel;
import com.talvidor.trade.simulated.order.model.SimulatedTradeCreateOrderModel;
import com.talvidor.trade.simulated.profit.SimulatedTradeAccountProfitHomeActivity;
import com.talvidor.trade.simulated.profit.account.daystatic.SimulatedTradeDayStaticLayout;
import com.talvidor.trade.simulated.request.OrderRequestBuilder;
import com.talvidor.trade.simulated.search.SimulatedTradeSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Paper trading (job 56): the paper home, opened by its route, shows the demo user's account from the server, and a
 * market buy placed on that account fills and moves its position; the order push brings the fill to the paper home.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class PaperTradingTest {

    @After
    public void stopTheServer() {
        // The registry may hold no login service, hence the null check before asking whether a
        // session is still signed in.
        LoginService login = ServiceRegistry.getInstance().getService(LoginService.class);
        if (login != null && login.isLoggedIn()) {
            login.showLoginDialog();
        }
        // The override is cleared before the static server stops, so no later test inherits this
        // one's host.
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    /**
     * Opened by its route, the home must show the served cash figure and both position tickers
     * within 30 s.
     */
    @Test
    public void thePaperHomeShowsCashAndPositions() {
        logIn();
        Application app = RuntimeEnvironment.getApplication();
        // The route must be accepted; Robolectric only records the start on the application's
        // shadow, so the test takes that intent and builds the activity from it.
        assertTrue(JumpRouter.jump(app, ActionCollection.simulateTradeHomeUrl()));
        Intent started = shadowOf(app).getNextStartedActivity();
        View root = Robolectric.buildActivity(SimulatedTradeHomeActivity.class, started).setup().get()
                .getWindow().getDecorView();

        // containsAll needs each string as the whole text of one shown TextView, not as part of a
        // longer one.
        String[] wanted = {"984,240.40", "AAPL", "NVDA"};
        waitFor(() -> shownTexts(root).containsAll(List.of(wanted)), 30);
        // waitFor returns quietly on timeout, so the check is repeated here and prints every shown
        // text on failure.
        assertTrue(String.valueOf(shownTexts(root)), shownTexts(root).containsAll(List.of(wanted)));
    }

    /** The paper home's four actions show their words; the trade action opens the paper ticker search, whose AAPL row opens AAPL's page to trade it. */
    @Test
    public void theTradeActionOpensThePaperOrderPage() {
        logIn();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(JumpRouter.jump(app, ActionCollection.simulateTradeHomeUrl()));
        SimulatedTradeHomeActivity home = Robolectric.buildActivity(SimulatedTradeHomeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View root = home.getWindow().getDecorView();
        View rank = root.findViewById(com.talvidor.library.trade.R.id.llRank);
        // llRank showing is taken as the sign that the action row is laid out, so the size checks
        // below see measured sizes.
        waitFor(rank::isShown, 30);
        String[] words = {home.getString(com.talvidor.library.trade.R.string.App_Updates_PaperTrading_0004),
                home.getString(com.talvidor.library.trade.R.string.JY_ZHZB_DD_1001),
                home.getString(com.talvidor.library.trade.R.string.JY_ZHZB_YK_1048),
                home.getString(com.talvidor.library.trade.R.string.App_Updates_PaperTrading_0014)};
        // Each of the four actions must have a nonzero width and height; a view that is present
        // but collapsed or never measured would report 0.
        for (int id : new int[] {com.talvidor.library.trade.R.id.llTrade, com.talvidor.library.trade.R.id.llOrder,
                com.talvidor.library.trade.R.id.llProfit, com.talvidor.library.trade.R.id.llRank}) {
            View action = root.findViewById(id);
            assertTrue(action.getWidth() > 0 && action.getHeight() > 0);
        }
        assertTrue(String.valueOf(shownTexts(root)), shownTexts(root).containsAll(List.of(words)));

        // The trade action opens the ticker search; a ticker picked there opens its page, where it is traded.
        tap(root.findViewById(com.talvidor.library.trade.R.id.llTrade));
        // peek leaves the intent in the queue, so the next line can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 30);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SimulatedTradeSearchActivity.class.getName(), started.getComponent().getClassName());
        SimulatedTradeSearchActivity search = Robolectric.buildActivity(SimulatedTradeSearchActivity.class, started).setup().get();
        ((EditText) search.findViewById(com.talvidor.library.trade.R.id.search_input)).setText("AAPL");
        waitFor(() -> withText(search.getWindow().getDecorView(), "Apple Inc") != null, 30);
        View apple = withText(search.getWindow().getDecorView(), "Apple Inc");
        // The matched TextView need not be clickable itself, so the loop climbs to the nearest
        // clickable ancestor, the row whose click is tested.
        while (!apple.isClickable()) {
            apple = (View) apple.getParent();
        }
        tap(apple);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 30);
        // The started screen is checked by its class name only; it is not built here.
        assertEquals("com.talvidor.ticker.detail.TickerActivityV3",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * On the paper profit page's daily chart, a long press lifted and followed within the cross's 5 s by a new long press
     * keeps the new one's figures shown (the title row stays hidden under them) past the first lift's 5 s.
     */
    @Test
    public void aSecondLongPressOnTheProfitChartOutlivesTheFirstLift() {
        logIn();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(JumpRouter.jump(app, ActionCollection.simulateTradeHomeUrl()));
        SimulatedTradeHomeActivity home = Robolectric.buildActivity(SimulatedTradeHomeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View rank = home.findViewById(com.talvidor.library.trade.R.id.llRank);
        waitFor(rank::isShown, 30);
        tap(home.findViewById(com.talvidor.library.trade.R.id.llProfit));
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 30);
        View root = Robolectric.buildActivity(SimulatedTradeAccountProfitHomeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        // A supplier rather than a view, because the day layout is looked up again on every poll
        // until the profit page has added it.
        java.util.function.Supplier<View> day = () -> ServedScreens.find(root, v -> v instanceof SimulatedTradeDayStaticLayout)
                .stream().findFirst().orElse(null);
        // The chart counts as ready only once its line chart holds data, so the presses below have
        // points to show figures for.
        waitFor(() -> day.get() != null && ((TradeScrollLineTouchChart<?>) day.get().findViewById(com.talvidor.library.trade.R.id.trade_scroll_view))
                .getLineChart().getData() != null, 30);
        View chart = day.get().findViewById(com.talvidor.library.trade.R.id.trade_scroll_view);
        View title = day.get().findViewById(com.talvidor.library.trade.R.id.ll_day_title);
        // The chart's centre, in the chart's own coordinates as dispatchTouchEvent expects them.
        float x = chart.getWidth() / 2f;
        float y = chart.getHeight() / 2f;

        long first = SystemClock.uptimeMillis();
        // Each down is followed by 1 s of looper time so the press is still held when the long
        // press is detected.
        chart.dispatchTouchEvent(MotionEvent.obtain(first, first, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals("the first long press shows its figures", View.GONE, title.getVisibility());
        // The lift shares downTime first with its down, so the chart sees both as one gesture.
        chart.dispatchTouchEvent(MotionEvent.obtain(first, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Looper timeline from the first down at t: lift at t+1 s, second down at t+2 s, final
        // check at t+8 s, with the second press never lifted.
        long second = SystemClock.uptimeMillis();
        chart.dispatchTouchEvent(MotionEvent.obtain(second, second, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // The first lift was 7 s ago, past its 5 s; the second press is still held.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals("the held long press still shows its figures", View.GONE, title.getVisibility());
    }

    /** The paper home, recreated as turning the device recreates it, holds one home page, not a second one over the first. */
    @Test
    public void aRecreatedPaperHomeHoldsOneHomePage() {
        logIn();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(JumpRouter.jump(app, ActionCollection.simulateTradeHomeUrl()));
        ActivityController<SimulatedTradeHomeActivity> home = Robolectric.buildActivity(SimulatedTradeHomeActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        // recreate destroys the activity and creates a fresh one from its saved state, as a
        // configuration change does, so fragments restored from that state come back.
        home.recreate();
        // A one-second pump lets any fragment transaction the new activity posts run before
        // counting.
        waitFor(() -> false, 1);
        // Only home fragments are counted, so other fragments the activity holds do not affect the
        // expected 1.
        long pages = home.get().getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof SimulatedTradeHomeFragment).count();
        assertEquals(1, pages);
    }

    /**
     * Buys ten shares on the first paper account and reads the position back from a freshly loaded
     * balance.
     */
    @Test
    public void aMarketBuyFillsAndMovesThePosition() {
        logIn();
        SimulatedTradeAccountInfoModel balance = buyTenShares();
        // The position quantity arrives as a string; parsed, it must equal 60 exactly, the delta
        // being 0.
        assertEquals(60, Double.parseDouble(balance.getAccountInfo().position.quantity), 0);
    }

    /** The paper home asks the server again only when the order push tells it of a change (a fill here). */
    @Test
    @Config(application = ServedApplication.WithPush.class)
    public void theOrderPushBringsAFillToThePaperHome() {
        // The app keeps its push stream and channel for the process: those an earlier test opened while nothing
        // served the push are closed first.
        SimulatedOrderPushManager.getInstance().unsubscribe();
        // shutdownNow also cancels calls still running on the old channel instead of waiting for
        // them.
        GrpcChannelHolder.getInstance().getChannel().shutdownNow();
        logIn();
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(JumpRouter.jump(app, ActionCollection.simulateTradeHomeUrl()));
        View root = Robolectric.buildActivity(SimulatedTradeHomeActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().getWindow().getDecorView();
        // Waiting for the starting cash makes sure the home's first answer is in before the buy is
        // placed.
        waitFor(() -> shownTexts(root).contains("984,240.40"), 30);

        // BigDecimal keeps the server's digits exact; the pattern groups thousands and fixes two
        // decimals, so a value of 984230.4 is shown as 984,230.40.
        String cash = new DecimalFormat("#,##0.00").format(new BigDecimal(buyTenShares().getAccountInfo().totalCashValue));
        // Passes only once the home shows the balance as it stands after the buy.
        waitFor(() -> shownTexts(root).contains(cash), 30);
        assertTrue(cash + " in " + shownTexts(root), shownTexts(root).contains(cash));
    }

    /**
     * A limit buy of an AAPL call, placed as the paper option order page places it, is listed among the paper orders as
     * an option order; modified as the page modifies it, its detail shows the new price.
     */
    @Test
    public void anOptionOrderIsListedAndModified() {
        logIn();
        SimulatedTradeAccountListModel accounts = new SimulatedTradeAccountListModel();
        load(accounts, accounts::refresh);
        // The first listed paper account is used; get(0) throws if the served list is empty.
        SimulatedTradeAccount account = accounts.getAccounts().get(0);
        // Supplies the paperId and secAccountId that the request below carries.
        AccountInfo info = OrderRequestBuilder.build(RuntimeEnvironment.getApplication(), account);

        // A day limit buy of two at 0.05, with a single BUY leg of quantity 2 carried in orders,
        // as the option order page fills it.
        TradeOrderRequest order = new TradeOrderRequest();
        order.tickerType = "2";
        order.tickerId = "10001";
        order.orderType = "LMT";
        order.lmtPrice = "0.05";
        order.timeInForce = "DAY";
        order.quantity = "2";
        order.optionStrategy = "Option";
        order.action = "BUY";
        TradeOrderRequest.ComboOrder leg = new TradeOrderRequest.ComboOrder();
        leg.tickerId = "900100041";
        leg.action = "BUY";
        leg.quantity = "2";
        order.orders = new ArrayList<>(List.of(leg));
        order.paperId = info.paperId;
        order.accountId = info.secAccountId;
        SimulateOptionSubmitModel place = new SimulateOptionSubmitModel(info, order);
        // The submit must answer with code 1; load returns Integer.MIN_VALUE when no answer comes
        // within 30 s, failing this assert.
        assertEquals(1, load(place, place::load));

        SimulatedTradeOrderListModel list = new SimulatedTradeOrderListModel(String.valueOf(info.paperId), String.valueOf(info.secAccountId));
        // This year's orders of all statuses, so an order placed moments ago is in range.
        list.setDateRange("ORDER", OrderDateFilterPopup.rangeToMillis("this_year"), -1);
        list.setStatus("all");
        load(list, list::refresh);
        // Matches on the submitted order's id; entries without originOrderData are skipped rather
        // than dereferenced.
        OrderItemModel listed = list.getOrders().stream()
                .filter(o -> o.originOrderData != null && place.getOrderId().equals(o.originOrderData.orderId)).findFirst().orElse(null);
        assertTrue(String.valueOf(list.getOrders()), listed != null && "OPTION".equals(listed.comboTickerType));

        // The modify reuses the placed request, now carrying the placed order's id and a limit
        // price raised from 0.05 to 0.07.
        order.orderId = place.getOrderId();
        order.lmtPrice = "0.07";
        SimulateOptionSubmitModel modify = new SimulateOptionSubmitModel(info, order);
        assertEquals(1, load(modify, modify::load));
        // The detail is fetched fresh by the placed id, so it shows what the server holds after
        // the modify.
        SimulatedOptionOrderDetailsModel detail = new SimulatedOptionOrderDetailsModel(info, place.getOrderId());
        load(detail, detail::load);
        assertEquals("0.07", detail.getOrderDetail().lmtPrice);
    }

    /** The paper order list opened with no account closes instead of crashing while its list is made. */
    @Test
    public void theOrderListWithoutAnAccountCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // A bare intent with no extras, so the page has no account to build its list from.
        SimulatedTradeOrderListActivity page = Robolectric.buildActivity(SimulatedTradeOrderListActivity.class,
                new Intent(app, SimulatedTradeOrderListActivity.class)).setup().get();
        assertTrue(page.isFinishing());
    }

    /** A market buy of ten AAPL on the demo user's paper account, placed as the order page places it; the account's balance after it. */
    private static SimulatedTradeAccountInfoModel buyTenShares() {
        SimulatedTradeAccountListModel accounts = new SimulatedTradeAccountListModel();
        load(accounts, accounts::refresh);
        SimulatedTradeAccount account = accounts.getAccounts().get(0);
        // Both ids are handed to the models as strings.
        String paperId = String.valueOf(account.paperId);
        String accountId = String.valueOf(account.id);

        // Only action, order type and quantity are set: a market buy of 10.
        OrderFields form = new OrderFields();
        form.mOptionAction = "BUY";
        form.mOrderType = "MKT";
        form.mQuantity = "10";
        SimulatedTradeCreateOrderModel order = new SimulatedTradeCreateOrderModel(paperId, accountId, "10001");
        order.setOrderForm(form);
        // The order must be answered with code 1 before the balance is read.
        assertEquals(1, load(order, order::refresh));

        // A fresh balance model loaded after the order's answer, so the returned info is read
        // after the fill.
        SimulatedTradeAccountInfoModel balance = new SimulatedTradeAccountInfoModel(paperId, accountId, "10001");
        load(balance, balance::refresh);
        return balance;
    }

    /**
     * Collects, depth first, the full text of every TextView, EditText included, that isShown,
     * which needs the view and all its ancestors visible and attached; duplicates are kept.
     */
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

    /** Runs a model's load and waits for its answer; returns the answer's code. */
    private static int load(BaseModel<?> model, Runnable start) {
        // Integer.MIN_VALUE marks that no answer has arrived; if none comes within 30 s it is
        // returned unchanged.
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        // The model holds its listeners weakly, as a screen holds its own: this one is kept until the answer comes.
        BaseModel.ModelListener listener = (m, responseCode, prompt, isEmpty, isFirstPage, hasNextPage) -> code.set(responseCode);
        model.register(listener);
        // Registering before start means an answer delivered during start itself is not missed.
        start.run();
        waitFor(() -> code.get() != Integer.MIN_VALUE, 30);
        // The fence after the wait keeps the listener strongly reachable for the whole polling
        // loop.
        java.lang.ref.Reference.reachabilityFence(listener);
        return code.get();
    }

    /** The demo user signs in on the login page, as LoginTest does. */
    private static void logIn() {
        // Basic data is refreshed from the server first, and the wait until region 159 resolves
        // makes sure it has loaded before the login page opens.
        BasicDataManager.getInstance(RuntimeEnvironment.getApplication()).updateDataFromNetwork(RuntimeEnvironment.getApplication());
        waitFor(() -> RegionManager.getInstance(RuntimeEnvironment.getApplication()).getRegion("159") != null, 30);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String byEmail = page.getString(R.string.Account_Login_DL_1002);
        // The email tab is looked up inside accountTypeIndicator only, and only once its label has
        // been set.
        waitFor(() -> withText(page.findViewById(R.id.accountTypeIndicator), byEmail) != null, 30);
        tap(withText(page.findViewById(R.id.accountTypeIndicator), byEmail));
        type(page.findViewById(R.id.inputEmailView), "demo@example.com");
        // Login takes two steps: the email is submitted, then the password input must be shown
        // before it can be filled.
        tap(page.findViewById(R.id.loginStep1NextButton));
        View password = page.findViewById(R.id.inputPasswordView);
        waitFor(password::isShown, 30);
        type(password, "demo1234");
        tap(page.findViewById(R.id.loginNextButton));
        // The login page finishing marks a completed sign-in; on timeout the method returns anyway
        // and later steps fail.
        waitFor(page::isFinishing, 30);
    }

    /**
     * Writes straight into the EditText that the custom input view wraps; input must be a
     * BaseInputView whose focus view is an EditText, or a cast throws.
     */
    private static void type(View input, String text) {
        ((EditText) ((BaseInputView) input).getFocusView()).setText(text);
    }

    /**
     * Pumps the looper for 1 s before clicking so work posted by the previous step has run;
     * performClick calls the click listener directly, with no touch events.
     */
    private static void tap(View view) {
        waitFor(() -> false, 1);
        view.performClick();
    }

    /**
     * Returns the first TextView, depth first, whose text matches char for char; contentEquals
     * compares against spanned text without converting it, visibility is not checked, and null
     * means no match.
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

    /**
     * Polls done until it is true or the given seconds of wall time pass, returning quietly either
     * way; each turn idles the main looper for 100 ms and sleeps 50 ms, so background threads can
     * deliver. With done always false it acts as a fixed pause that runs posted work.
     */
    private static void waitFor(java.util.function.BooleanSupplier done, int seconds) {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The interrupt flag is restored; later sleeps then throw at once, and the loop
                // keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
    }
}
