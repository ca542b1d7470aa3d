package com.talvidor.library.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.talvidor.ServedScreens;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionExpirationDateSimpleInfo;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.OptionLeg;
import com.talvidor.commonmodule.option.data.DateOptionListViewModel;
import com.talvidor.commonmodule.option.strategy.CalendarStrategy;
import com.talvidor.commonmodule.option.strategy.LongButterflyStrategy;
import com.talvidor.commonmodule.option.utils.BlackScholesModel;
import com.talvidor.commonmodule.trade.model.PositionGroup;
import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.commonmodule.option.viewmodel.OptionStrategyAsyncViewModel;
import com.talvidor.datamodule.ticker.TickerManager;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.library.broker.common.position.OptionPositionDetailsActivity;
import com.talvidor.library.broker.talvidor.option.exercise.ExerciseOptionActivity;
import com.talvidor.library.broker.wbau.option.WBAUOptionOrderSubmitModel;
import com.talvidor.library.broker.common.position.model.WBAuOptionPositionDetailsModel;
import com.talvidor.library.tradenetwork.bean.position.OptionPosition;
import com.talvidor.library.tradenetwork.bean.position.OptionPositionDetail;
import com.talvidor.ticker.detailsub.activity.option.OptionRollingSelectLegActivity;
import com.talvidor.ticker.detailsub.activity.option.PhoneOptionViewModel;
import com.talvidor.ticker.detailsub.presenter.option.OptionRollingSelectLegPresenter;
import com.talvidor.library.trade.R;
import com.talvidor.library.trade.entrust.model.WBAuOptionOrderDetailsModel;
import com.talvidor.library.trade.mananger.account.TradeAccountDataManager;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.submit.TradeOrderRequest;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeRequests;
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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Job 46: past the trading password on the trade tab, the demo user places a limit order for an AAPL call under its
 * price, which works until the user cancels it, and opens the exercise screen of the two AAPL calls the account holds
 * (data/broker.json's history buys them; 900101051 of data/options.json), from the option position's page as the
 * trade tab's position list opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class OptionTradingTest {

    private static final String HELD_CALL = "900101051";

    @After
    public void stopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void anOptionOrderIsPlacedAndCancelledAndTheCallsHeldOpenTheirExercise() {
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

        // The order as the option order page's submit helper sends a single leg for this account.
        TradeOrderRequest order = new TradeOrderRequest();
        order.tickerId = HELD_CALL;
        order.action = "BUY";
        order.orderType = "LMT";
        order.lmtPrice = "0.05";
        order.timeInForce = "DAY";
        order.quantity = "1";
        WBAUOptionOrderSubmitModel submit = new WBAUOptionOrderSubmitModel(account, order);
        assertEquals(1, load(submit, submit::load));
        WBAuOptionOrderDetailsModel working = new WBAuOptionOrderDetailsModel(account, submit.getOrderId());
        load(working, working::refresh);
        assertEquals("Working", working.getOrderDetail().status);
        assertTrue(working.isCancellable());

        AtomicReference<Object> cancelled = new AtomicReference<>();
        AuTradeRequests.cancelOptionOrder(account.secAccountId, submit.getOrderId(), "1", new ApiCallback<Void>() {
            @Override
            public void onSuccess(retrofit2.Call<Void> call, Void data) {
                cancelled.set("ok");
            }

            @Override
            public void onError(ErrorResponse error) {
                cancelled.set(error);
            }
        });
        ServedScreens.waitFor(() -> cancelled.get() != null, 30);
        assertEquals("ok", cancelled.get());
        WBAuOptionOrderDetailsModel after = new WBAuOptionOrderDetailsModel(account, submit.getOrderId());
        load(after, after::refresh);
        assertEquals("Cancelled", after.getOrderDetail().status);

        OptionPositionDetailsActivity.startWithClosePosition(home, account, HELD_CALL, HELD_CALL, 1, null);
        Activity position = open(home, OptionPositionDetailsActivity.class);
        View more = position.findViewById(R.id.btnMore);
        ServedScreens.waitFor(() -> more.isShown(), 30);
        tap(more);
        String exercise = position.getString(R.string.JY_XD_Options_Exercise_1017);
        AtomicReference<View> found = new AtomicReference<>();
        StringBuilder menuTexts = new StringBuilder();
        ServedScreens.waitFor(() -> {
            menuTexts.setLength(0);
            for (androidx.fragment.app.Fragment f : ((FragmentActivity) position).getSupportFragmentManager().getFragments()) {
                if (f.getView() == null) continue;
                // The menu's rows, laid out as the sheet's window lays them out on a phone.
                for (View list : ServedScreens.find(f.getView(), v -> v instanceof androidx.recyclerview.widget.RecyclerView)) {
                    if (((ViewGroup) list).getChildCount() == 0) {
                        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                        list.layout(0, 0, 1080, list.getMeasuredHeight());
                    }
                }
                for (View v : ServedScreens.find(f.getView(), v -> v instanceof TextView)) {
                    menuTexts.append(((TextView) v).getText()).append(" | ");
                    if (exercise.contentEquals(((TextView) v).getText())) found.set(v);
                }
            }
            return found.get() != null;
        }, 30);
        assertNotNull("the position's menu offers the exercise: " + menuTexts, found.get());
        View item = found.get();
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        tap(item);
        Activity exerciseScreen = open(position, ExerciseOptionActivity.class);
        // The page took the position it was given and stays open for the exercise of its contracts.
        assertFalse(exerciseScreen.isFinishing());
        // Its header names the contract held: the underlying and strike, then expiry and side.
        OptionPosition held = ((OptionPositionDetail) exerciseScreen.getIntent().getSerializableExtra("intent_key_option_position")).positions.get(0);
        TextView title = exerciseScreen.findViewById(R.id.tv_option_title);
        ServedScreens.waitFor(() -> title.getText().length() > 0, 30);
        assertEquals(held.underlyingSymbol + " $" + held.optionExercisePrice, title.getText().toString());
        String subTitle = ((TextView) exerciseScreen.findViewById(R.id.tv_option_sub_title)).getText().toString();
        assertTrue(subTitle, subTitle.startsWith(java.time.LocalDate.parse(held.optionExpireDate)
                .format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy")) + " Call"));
        // The quantity goes no further than the contracts that can be exercised, and the cost of
        // buying their shares at the strike follows it.
        for (int i = 0; i < 3; i++) {
            exerciseScreen.findViewById(R.id.iv_add).performClick();
        }
        String quantity = exerciseScreen.getIntent().getStringExtra("intent_key_quantity");
        assertEquals(quantity, ((TextView) exerciseScreen.findViewById(R.id.edit_quantity_text)).getText().toString());
        TextView amount = (TextView) ((View) ServedScreens.find(exerciseScreen.getWindow().getDecorView(), v -> v instanceof TextView
                && exerciseScreen.getString(R.string.JY_XD_Options_Exercise_1009).contentEquals(((TextView) v).getText())).get(0).getParent())
                .findViewById(R.id.tvValue);
        String cost = String.format(java.util.Locale.US, "$%,.2f", Double.parseDouble(held.optionExercisePrice) * 100 * Integer.parseInt(quantity));
        ServedScreens.waitFor(() -> cost.contentEquals(amount.getText()), 30);
        assertEquals(cost, amount.getText().toString());
    }

    /**
     * The rolling page of an option position (OptionRollingSelectLegActivity) opens on the route that the position
     * page's rolling item follows, with the position that the page loaded: its title names the underlying and the
     * position's strategy.
     */
    @Test
    public void theRollingPageOpensWithThePositionItsCallerPasses() {
        ServedScreens.signIn();
        TradeAccountDataManager accounts = TradeAccountDataManager.getInstance();
        accounts.refreshData();
        ServedScreens.waitFor(() -> !accounts.getTradableAccounts().isEmpty(), 30);
        AccountInfo account = accounts.getTradableAccounts().get(0);
        WBAuOptionPositionDetailsModel held = new WBAuOptionPositionDetailsModel(account.secAccountId, HELD_CALL, 1, HELD_CALL);
        assertEquals(1, load(held, held::refresh));
        OptionPositionDetail position = held.getDetail();

        // As OptionPositionDetailsPresenter.jumpToTicker hands the position on.
        TickerBase ticker = new TickerBase();
        ticker.setTickerId(position.getStockTickerId());
        ticker.setType(7);
        ticker.setSymbol(position.positions.get(0).symbol);
        Application app = RuntimeEnvironment.getApplication();
        JumpRouter.jump(app, ActionCollection.buildStrategyTickerUrl(ticker, account.brokerId, position.comboId, position.optionStrategy,
                JsonUtils.toJson(position.buildOptionLegSimpleList())));
        ServedScreens.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 30);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(OptionRollingSelectLegActivity.class.getName(), started.getComponent().getClassName());
        Activity rolling = Robolectric.buildActivity(OptionRollingSelectLegActivity.class, started).setup().get();
        // The page names the position it rolls: one long call on the underlying.
        String longCall = rolling.getString(com.talvidor.commonmodule.R.string.Rolling_1002, ticker.getSymbol());
        ServedScreens.waitFor(() -> longCall.contentEquals(rolling.getTitle()), 30);
        assertEquals(longCall, String.valueOf(rolling.getTitle()));
    }

    /**
     * On the rolling page of a one-leg position (a long call), a put picked after a call is refused with a tip, and
     * the call picked before stays the pick that the page shows and rolls to.
     */
    @Test
    public void aRefusedRollingPickKeepsThePickBefore() {
        OptionRollingSelectLegPresenter rolling = new OptionRollingSelectLegPresenter("10001", "7", null,
                new PhoneOptionViewModel(), "LongCall", List.of(optionLeg(HELD_CALL, "call")));
        OptionLeg call = optionLeg("900101052", "call");
        rolling.selectLegs(new ArrayList<>(List.of(call)));
        rolling.selectLegs(new ArrayList<>(List.of(optionLeg("900101053", "put"))));
        assertEquals(List.of(call), rolling.subscribeTicker().getValue());
    }

    /** An option leg of the contract, a call or a put. */
    private static OptionLeg optionLeg(String tickerId, String callOrPut) {
        OptionLeg leg = new OptionLeg();
        leg.setTickerId(tickerId);
        leg.setCallOrPut(callOrPut);
        return leg;
    }

    /** A long call butterfly at 100, 105 and 110, the usual evenly spaced shape, is a complete strategy for its order. */
    @Test
    public void evenlySpacedStrikesMakeAValidButterfly() {
        List<OptionLeg> legs = new ArrayList<>();
        for (String strike : new String[]{"100", "105", "110"}) {
            OptionLeg leg = new OptionLeg();
            leg.setCallOrPut("call");
            leg.setDate("2027-01-15");
            leg.setStrikePrice(strike);
            legs.add(leg);
        }
        assertTrue(new LongButterflyStrategy().isValidLegs(legs));
    }

    /** The option order's strategy, moved from AAPL's options to MSFT's, names MSFT as its stock. */
    @Test
    public void aStrategyMovedToAnotherStockNamesThatStock() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        OptionStrategyAsyncViewModel strategy = OptionStrategyAsyncViewModel.Companion.create(home, "", false);
        List<String> symbols = new ArrayList<>();
        for (String tickerId : new String[]{"10001", "10002"}) {
            AtomicBoolean loaded = new AtomicBoolean();
            TickerManager.getInstance().requestTicker(tickerId, data -> loaded.set(true));
            ServedScreens.waitFor(loaded::get, 30);
            strategy.setStockTickerId(tickerId);
            symbols.add(strategy.getSymbol());
        }
        assertEquals(List.of("AAPL", "MSFT"), symbols);
    }

    /**
     * An option combo held at a cost of 1,000 (worth 1,100, up 100) that moves up 10 more with the live price shows
     * its profit of 110 over that cost: 11%.
     */
    @Test
    public void aComboMovedByTheLivePriceShowsItsProfitOverItsCost() {
        PositionGroup combo = new PositionGroup();
        combo.marketValue = "1100.00";
        combo.unrealizedProfitLoss = "100.00";
        combo.unrealizedProfitLossBase = "100.00";
        combo.unrealizedProfitLossRate = "0.1000";
        combo.costPrice = "10.0000";
        combo.priceDifference = new BigDecimal("10");
        assertEquals("0.11", combo.getRealTotalProfitLossRate());
    }

    /**
     * A calendar that the option order page's strategy menu lists for AAPL's first two expiries of the chain sells the
     * call of the nearer expiry and buys the call of the later one.
     */
    @Test
    public void aCalendarFromTheChainSellsTheNearCallAndBuysTheFarOne() {
        List<String> expiries = List.of("2027-01-15", "2027-03-19");
        DateOptionListViewModel chain = new DateOptionListViewModel("10001", "AAPL");
        chain.setExpireDateList(expiries);
        assertEquals(1, load(chain, chain::load));
        List<OptionExpirationDateSimpleInfo> dates = new ArrayList<>();
        for (String expiry : expiries) {
            dates.add(new OptionExpirationDateSimpleInfo(expiry, "AAPL"));
        }
        List<OptionLeg> legs = new CalendarStrategy().buildStrategies(dates, "AAPL", chain).get(0).getOptionLegList();
        assertEquals(List.of(-1, 1), List.of(legs.get(0).getAction(), legs.get(1).getAction()));
    }

    /** Without a risk-free rate, a put and a call at the same strike lose the same value a day: 1-year at-the-money, 20% volatility. */
    @Test
    public void aPutLosesAsMuchADayAsItsCallWithoutInterest() {
        assertEquals(BlackScholesModel.callTheta(100, 100, 0, 0.2, 1), BlackScholesModel.putTheta(100, 100, 0, 0.2, 1), 1e-9);
    }

    /** Runs a model's load and waits for its answer; returns the answer's code. */
    private static int load(BaseModel<?> model, Runnable start) {
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        BaseModel.ModelListener listener = (m, responseCode, prompt, isEmpty, isFirstPage, hasNextPage) -> code.set(responseCode);
        model.register(listener);
        start.run();
        ServedScreens.waitFor(() -> code.get() != Integer.MIN_VALUE, 30);
        java.lang.ref.Reference.reachabilityFence(listener);
        return code.get();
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
