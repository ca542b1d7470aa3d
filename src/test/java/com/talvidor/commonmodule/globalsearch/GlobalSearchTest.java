/*
 * Checks the global search page, reached through the target.search.global route from a built
 * MainActivity. Results are read from the adapters rather than from drawn rows: the search tests
 * gather the ticker items of every RecyclerView whose adapter is a SearchTabAdapter, with symbols
 * keeping each one once and rows counting repeats. Answers come from the served backend, so typing
 * is followed by polling with waitFor; some waits are expected to time out and only give repeated
 * rows time to appear. The group test builds one TabGroupItemView by hand and taps its join button
 * twice, reading the item's identity after each answer.
 */
package com.talvidor.commonmodule.globalsearch;

import static com.talvidor.ServedScreens.find;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.talvidor.ServedScreens;
import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.globalsearch.adapter.SearchTabAdapter;
import com.talvidor.commonmodule.globalsearch.item.GroupItem;
import com.talvidor.commonmodule.globalsearch.view.TabGroupItemView;
import com.talvidor.commonmodule.search.SearchResultListItemViewModel;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The global search (job 10): "AAP" typed on the search page that its route opens finds AAPL, and only it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class GlobalSearchTest {

    /**
     * Signs out after each test, even the two that never sign in, then resets the host and stops
     * the server.
     */
    @After
    public void stopTheServer() {
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aSymbolsStartFindsItsTicker() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The jump is made from the home activity, so the search page's intent is read from home's
        // shadow.
        JumpRouter.jump(home, "target.search.global");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GlobalSearchActivity.class.getName(), next.getComponent().getClassName());
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class, next).setup().get();

        ((EditText) search.findViewById(R.id.search_input)).setText("AAP");
        List<String> found = new ArrayList<>();
        // Each poll clears and refills found, so the list holds the state of the last poll; the
        // waitFor result is ignored and the assertion below decides.
        waitFor(() -> {
            found.clear();
            found.addAll(symbols(search.getWindow().getDecorView()));
            return !found.isEmpty();
        }, 30);
        // symbols lists each symbol once across tabs, so this fails if any other ticker is found,
        // and also if nothing is.
        assertEquals(List.of("AAPL"), found);
    }

    /** The stocks tab shown again (after another tab) loads its rows afresh: AAPL's row is listed once, not once per load. */
    @Test
    public void aTabShownAgainListsItsRowsOnce() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        JumpRouter.jump(home, "target.search.global");
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View root = search.getWindow().getDecorView();

        ((EditText) search.findViewById(R.id.search_input)).setText("AAP");
        // The first AAPL row must arrive before duplicates can be judged.
        assertTrue(waitFor(() -> rows(root, "AAPL") > 0, 30));
        // This wait is expected to time out: it gives a second load five units to add a repeated
        // row.
        waitFor(() -> rows(root, "AAPL") > 1, 5);
        assertEquals(1, rows(root, "AAPL"));

        ViewPager pager = search.findViewById(R.id.vp_search);
        // false turns off smooth scrolling, so the page changes at once.
        pager.setCurrentItem(1, false);
        // A condition that never holds makes this a plain two-unit wait while the other tab is
        // shown.
        waitFor(() -> false, 2);
        pager.setCurrentItem(0, false);
        // Showing tab 0 again reloads its rows; the ten-unit wait gives a doubled list time to
        // appear before the count is checked.
        waitFor(() -> rows(root, "AAPL") > 1, 10);
        assertEquals(1, rows(root, "AAPL"));
    }

    /** A search result's group row, joined with its button, is left with a second tap of it, not joined again. */
    @Test
    public void aJoinedGroupsRowLeavesItOnTheNextTap() {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        JumpRouter.jump(home, "target.search.global");
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();

        // The row as the group tab binds the server's "Index investors", which the user has not joined.
        TabGroupItemView row = new TabGroupItemView(search);
        row.setData(new GroupItem(new ArrayList<>(), "g5002", "Index investors", "", 0, 1, 1, "", 0, "Index", new ArrayList<>()));
        row.findViewById(R.id.ss_group_join).performClick();
        // The join tap is answered by the server, and the row's own item must change identity from
        // 1 to 3.
        assertTrue(waitFor(() -> row.getItem().getIdentity() == 3, 30));
        // A one-unit pause between the taps so that the second is not taken as part of the first.
        waitFor(() -> false, 1);
        row.findViewById(R.id.ss_group_join).performClick();
        // The second tap must move the item to identity 5 rather than join again and stay at 3.
        assertTrue(waitFor(() -> row.getItem().getIdentity() == 5, 30));
    }

    /** How many ticker rows of the symbol the search page's result lists hold. */
    private static int rows(View root, String symbol) {
        int rows = 0;
        // Every list on the page is searched, one per tab that shows, so a row repeated in any tab
        // is counted.
        for (View list : find(root, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof SearchTabAdapter)) {
            for (ListItem item : ((SearchTabAdapter) ((RecyclerView) list).getAdapter()).getItems()) {
                // symbol.equals keeps an item with a null disSymbol from throwing; repeated items
                // each add one.
                if (item instanceof SearchResultListItemViewModel && symbol.equals(((SearchResultListItemViewModel) item).disSymbol)) {
                    rows++;
                }
            }
        }
        return rows;
    }

    /** The symbols of the ticker rows in the search page's result lists. */
    private static List<String> symbols(View root) {
        List<String> symbols = new ArrayList<>();
        for (View list : find(root, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof SearchTabAdapter)) {
            for (ListItem item : ((SearchTabAdapter) ((RecyclerView) list).getAdapter()).getItems()) {
                // contains keeps only the first of each symbol, so the list follows the order in
                // which symbols first appear.
                if (item instanceof SearchResultListItemViewModel && !symbols.contains(((SearchResultListItemViewModel) item).disSymbol)) {
                    symbols.add(((SearchResultListItemViewModel) item).disSymbol);
                }
            }
        }
        return symbols;
    }
}
