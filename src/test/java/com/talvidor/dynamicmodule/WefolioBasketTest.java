/*
 * Runs the basket flows end to end under Robolectric. A signed-in user opens their own basket
 * page, accepts the agreement dialog when it appears and adds two stocks through the add page's
 * view model. The user then splits the weights, checks where the rows and the history sheet lie,
 * names the basket and finds it listed on a new basket page. Other tests start a basket while
 * signed out, by route and by the create button, and check a rename that the server refuses. Each
 * step builds the next activity from the intent the shadow recorded and finds fragments by type
 * through nested fragment managers.
 */
package com.talvidor.dynamicmodule;

import static com.talvidor.ServedScreens.shows;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.github.mikephil.charting.charts.LineChart;
import com.talvidor.ServedScreens;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.wefolio.WefolioTickerListData;
import com.talvidor.commonmodule.route.RouteRegistry;
import com.talvidor.commonmodule.wefolio.viewdata.WeFolioBasketItemViewData;
import com.talvidor.core.framework.baseui.fragment.AppBaseFragment;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.dynamicmodule.community.wefolio.UserWefolioActivity;
import com.talvidor.dynamicmodule.community.wefolio.WefolioContainerActivity;
import com.talvidor.dynamicmodule.community.wefolio.WefolioContainerDialogFragmentLauncher;
import com.talvidor.dynamicmodule.community.wefolio.v2.EditWeFolioInfoDialogFragment;
import com.talvidor.dynamicmodule.community.wefolio.v2.EditWeFolioTickerListFragmentV2;
import com.talvidor.dynamicmodule.community.wefolio.v2.WeFolioAddTickerFragmentV2;
import com.talvidor.dynamicmodule.community.wefolio.v2.viewmodel.WefolioV8ViewModel;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Baskets (job 30): on the user's basket page a signed-in user creates a basket of two stocks,
 * split equally (the weights page shows both rows on the screen; its past performance is drawn against the S&P 500 on a
 * sheet that paints over the rows)
 * and named, and the page lists it afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class WefolioBasketTest {

    /**
     * The name typed into the info page and then looked for on the reopened basket page; the
     * refused rename reuses it as the new name.
     */
    private static final String NAME = "Two chip makers";

    @After
    public void signOutAndStopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aBasketCreatedFromTheBasketPageIsListed() {
        Application app = RuntimeEnvironment.getApplication();
        // Signing in first gives AccountUtils a current uuid, which openBasketPage puts into the
        // route.
        assertTrue(ServedScreens.signIn().isLoggedIn());
        FragmentActivity page = openBasketPage(app);

        // The create tap either starts the builder at once or first shows the agreement dialog;
        // the wait below accepts either outcome.
        page.findViewById(R.id.createBtn).performClick();
        // A first basket asks for the community's agreement, which the user accepts.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null || agreement() != null, 30);
        if (agreement() != null) {
            agreement().findViewById(com.talvidor.commonmodule.R.id.confirmBtn).performClick();
            waitFor(() -> shadowOf(page).peekNextStartedActivity() != null, 10);
            // If confirming started nothing within the wait, the test pauses and taps create
            // again, so both ways the agreement can end lead to the builder.
            if (shadowOf(page).peekNextStartedActivity() == null) {
                // A condition that is never true turns waitFor into a pause of its full limit,
                // which lets queued work run.
                waitFor(() -> false, 1);
                page.findViewById(R.id.createBtn).performClick();
            }
        }
        assertTrue(waitFor(() -> shadowOf(page).peekNextStartedActivity() != null, 30));
        // This consumes the intent that the peek calls above only looked at.
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(WefolioContainerActivity.class.getName(), started.getComponent().getClassName());
        FragmentActivity builder = Robolectric.buildActivity(WefolioContainerActivity.class, started).setup().get();

        // The user adds AAPL and NVDA from the search, as each result's add button hands them on.
        WeFolioAddTickerFragmentV2 add = waitForFragment(builder, WeFolioAddTickerFragmentV2.class);
        // The cast assumes the add page's view model is a WefolioV8ViewModel; any other type fails
        // the test with a ClassCastException.
        WefolioV8ViewModel model = (WefolioV8ViewModel) ((AppBaseFragment<?, ?>) add).getViewModel();
        // The adds run on the UI thread, as a result's add button would run them; the stock helper
        // builds the items instead of a search.
        builder.runOnUiThread(() -> {
            model.handleAddStockClick(stock("10001", "AAPL", "Apple Inc"));
            model.handleAddStockClick(stock("10004", "NVDA", "NVIDIA Corp"));
        });
        waitFor(() -> false, 1);
        // The pause above lets both adds reach the page before next is tapped.
        add.getView().findViewById(R.id.nextBtn).performClick();

        EditWeFolioTickerListFragmentV2 weights = waitForFragment(builder, EditWeFolioTickerListFragmentV2.class);
        waitFor(() -> false, 1);
        weights.getView().findViewById(R.id.btnSplit).performClick();
        waitFor(() -> false, 1);
        // The weights page paints over the search page it is added on; each stock's row shows its symbol, name and
        // percent within the screen.
        assertNotNull("the weights page paints its page", weights.getView().getBackground());
        // The root view's width stands for the screen width in onScreen.
        int screen = weights.getView().getRootView().getWidth();
        for (String symbol : new String[]{"AAPL", "NVDA"}) {
            // Rows can bind after the split, so each one is polled before its views are read.
            assertTrue(symbol, waitFor(() -> row(weights.getView(), symbol) != null, 10));
            View row = row(weights.getView(), symbol);
            TextView name = row.findViewById(R.id.tickerName);
            TextView percent = row.findViewById(R.id.etPercent);
            // For example, a view at x = 0 and 1080 wide on a root 1080 wide passes, since 0 +
            // 1080 <= 1080; a view at x = -10 fails.
            assertTrue(symbol + "'s name and percent on the screen", onScreen(name, screen) && onScreen(percent, screen)
                    && name.getText().length() > 0 && percent.getText().length() > 0);
        }
        // The past-performance sheet draws the basket's line beside the S&P 500's.
        weights.getView().findViewById(R.id.btnHisPerformance).performClick();
        // The chart exists only once the sheet opens. The next wait needs two data sets, each with
        // entries: the basket's line and the S&P 500's.
        assertTrue(waitFor(() -> weights.getView().findViewById(R.id.wefolioHisPerformanceChart) != null, 30));
        LineChart chart = weights.getView().findViewById(R.id.wefolioHisPerformanceChart);
        assertTrue(waitFor(() -> chart.isShown() && chart.getWidth() > 0 && chart.getData() != null
                && chart.getData().getDataSetCount() == 2 && chart.getData().getDataSetByIndex(0).getEntryCount() > 0
                && chart.getData().getDataSetByIndex(1).getEntryCount() > 0, 30));
        // The sheet paints its page over the stocks' rows; the mask that dims the page lies under the sheet.
        ViewGroup sheetFrame = weights.getView().findViewById(R.id.wefolioHisPerformanceFragment);
        // The sheet is the parent of dialogPanelBodyLayout. Its GradientDrawable must have alpha
        // 255, which makes it opaque, so the rows under it are hidden.
        View sheet = (View) sheetFrame.findViewById(R.id.dialogPanelBodyLayout).getParent();
        assertTrue("the sheet paints", sheet.getBackground() instanceof GradientDrawable
                && Color.alpha(((GradientDrawable) sheet.getBackground()).getColor().getDefaultColor()) == 255);
        for (String symbol : new String[]{"AAPL", "NVDA"}) {
            // Rect.contains requires each row's screen rectangle to lie wholly inside the sheet's,
            // so a row sticking out past any edge fails.
            assertTrue(symbol + "'s row under the sheet", bounds(sheet).contains(bounds(row(weights.getView(), symbol))));
        }
        View mask = weights.getView().findViewById(R.id.maskView);
        ViewGroup body = (ViewGroup) mask.getParent();
        // ViewGroup draws its children in index order, so the mask's lower index puts it under the
        // container that holds the sheet's frame.
        assertTrue("the mask dims the page under the sheet", mask.isShown() && mask.getBackground() != null
                && body.indexOfChild(mask) < body.indexOfChild((View) sheetFrame.getParent()));
        weights.getView().findViewById(R.id.saveBtn).performClick();

        EditWeFolioInfoDialogFragment info = waitForFragment(builder, EditWeFolioInfoDialogFragment.class);
        ((EditText) info.getView().findViewById(R.id.wefolioNameEditText)).setText(NAME);
        info.getView().findViewById(R.id.nextBtn).performClick();
        // Saving the name finishes the builder; isFinishing is the signal that the basket was
        // created.
        assertTrue(waitFor(builder::isFinishing, 30));

        // A new page is opened instead of the old one being reused, so the list is loaded again
        // after the save.
        FragmentActivity again = openBasketPage(app);
        assertTrue(waitFor(() -> shows(again, NAME), 30));
    }

    /** A signed-out user who starts a basket (the app's create-basket link) is sent to sign in; once signed in, the basket builder opens. */
    @Test
    public void aBasketStartedWhileSignedOutOpensOnceTheUserSignsIn() {
        Application app = RuntimeEnvironment.getApplication();
        ServedScreens.signOut();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The route is started from a bare Activity while signed out; navigate must accept it in
        // "push" mode.
        assertTrue(RouteRegistry.navigate(screen, "talvidor://talvidor/action_create_wefolio", "push"));

        assertTrue(ServedScreens.signIn().isLoggedIn());
        // A one-element array lets the lambda keep the flag across polls, since a lambda can only
        // capture effectively final locals.
        boolean[] builder = {false};
        assertTrue("the basket builder opened after signing in", waitFor(() -> {
            // Each poll drains every intent started on the application. Other starts, such as the
            // sign-in screen, are consumed this way, and the builder is noticed even if it is not
            // the first intent.
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                builder[0] |= started.getComponent() != null
                        && WefolioContainerActivity.class.getName().equals(started.getComponent().getClassName());
            }
            return builder[0];
        }, 30));
    }

    /** A signed-out user who taps create on someone's basket page and then signs in gets the basket builder. */
    @Test
    public void createTappedWhileSignedOutOpensTheBuilderOnceSignedIn() {
        Application app = RuntimeEnvironment.getApplication();
        ServedScreens.signOut();
        // Opens the basket page for user id 7002. The jump's result is not asserted; the next line
        // takes the started intent from the application shadow.
        JumpRouter.jump(app, ActionCollection.wefolioListRoute() + "?key_wefolio_uuid_id=7002");
        FragmentActivity page = Robolectric.buildActivity(UserWefolioActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(waitFor(() -> page.findViewById(R.id.createBtn) != null && page.findViewById(R.id.createBtn).isShown(), 30));
        page.findViewById(R.id.createBtn).performClick();

        assertTrue(ServedScreens.signIn().isLoggedIn());
        boolean[] builder = {false};
        assertTrue("the basket builder opened after signing in", waitFor(() -> {
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
                builder[0] |= started.getComponent() != null
                        && WefolioContainerActivity.class.getName().equals(started.getComponent().getClassName());
            }
            return builder[0];
        }, 30));
    }

    /** Renaming a basket the server no longer has (deleted meanwhile) fails; the page stays open instead of acting saved. */
    @Test
    public void aRenameTheServerRefusesKeepsThePageOpen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(ServedScreens.signIn().isLoggedIn());
        FragmentActivity page = openBasketPage(app);
        // The basket is built locally with an id the server does not have, as a manage sheet would
        // pass it to the container.
        WefolioTickerListData basket = new WefolioTickerListData();
        basket.setWefolioId("deleted-basket");
        basket.setFolioName("Old name");
        // As a basket's manage sheet opens its edit page.
        WefolioContainerDialogFragmentLauncher.newInstance("2", basket).show(page.getSupportFragmentManager(), "WefolioContainerFragment");
        EditWeFolioInfoDialogFragment info = waitForFragment(page, EditWeFolioInfoDialogFragment.class);
        ((EditText) info.getView().findViewById(R.id.wefolioNameEditText)).setText(NAME);
        info.getView().findViewById(R.id.nextBtn).performClick();

        // assertFalse on waitFor means the page must still not be finishing when the full limit of
        // 10 runs out, so a passing run waits the whole time.
        assertFalse("a refused rename leaves the page open", waitFor(page::isFinishing, 10));
    }

    private static FragmentActivity openBasketPage(Application app) {
        // The current user's uuid opens the user's own basket page, on which the tests tap
        // createBtn.
        JumpRouter.jump(app, ActionCollection.wefolioListRoute() + "?key_wefolio_uuid_id=" + AccountUtils.getCurrentUuid());
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the basket page started", intent);
        assertEquals(UserWefolioActivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity page = Robolectric.buildActivity(UserWefolioActivity.class, intent).setup().get();
        // Waiting for createBtn to be shown hands every caller a page that is ready for the create
        // tap.
        assertTrue(waitFor(() -> page.findViewById(R.id.createBtn) != null && page.findViewById(R.id.createBtn).isShown(), 30));
        return page;
    }

    /** The shown row of the weights list whose symbol is the given one. */
    private static View row(View page, String symbol) {
        // Matches shown symbol views by id and text; the row is taken as the symbol's direct
        // parent, so this relies on the symbol sitting directly in the row layout.
        List<View> symbols = ServedScreens.find(page, v -> v.getId() == R.id.tickerSymbol && v.isShown()
                && symbol.contentEquals(((TextView) v).getText()));
        return symbols.isEmpty() ? null : (View) symbols.get(0).getParent();
    }

    /**
     * Screen coordinates; for example, a view at (20, 300) of size 100 by 40 gives Rect(20, 300,
     * 120, 340).
     */
    private static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /**
     * Only the horizontal extent is checked; the view must also be shown and have a non-zero
     * width.
     */
    private static boolean onScreen(View view, int screenWidth) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return view.isShown() && view.getWidth() > 0 && at[0] >= 0 && at[0] + view.getWidth() <= screenWidth;
    }

    private static Dialog agreement() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog counts only while it is showing and holds confirmBtn, so an old
        // dismissed dialog gives null.
        return dialog != null && dialog.isShowing() && dialog.findViewById(com.talvidor.commonmodule.R.id.confirmBtn) != null ? dialog : null;
    }

    private static WeFolioBasketItemViewData stock(String id, String symbol, String name) {
        // Only the id, symbol and name are set; updateFrom copies the quote into the item the view
        // model receives.
        TickerQuote quote = new TickerQuote();
        quote.setTickerId(id);
        quote.setSymbol(symbol);
        quote.setName(name);
        WeFolioBasketItemViewData item = new WeFolioBasketItemViewData();
        item.updateFrom(quote);
        return item;
    }

    /**
     * Waits for an instance whose view exists, because callers read getView at once; when the wait
     * runs out, the assertion names the missing class.
     */
    private static <T extends Fragment> T waitForFragment(FragmentActivity activity, Class<T> type) {
        waitFor(() -> find(activity.getSupportFragmentManager(), type) != null && find(activity.getSupportFragmentManager(), type).getView() != null, 30);
        T found = find(activity.getSupportFragmentManager(), type);
        assertNotNull(type.getSimpleName() + " shown", found);
        return found;
    }

    /**
     * Depth-first over each fragment and its child manager, returning the first instance of the
     * type, or null.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
            T inner = find(f.getChildFragmentManager(), type);
            if (inner != null) return inner;
        }
        return null;
    }
}
