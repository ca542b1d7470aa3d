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

import com.talvidor.commonmodule.R;
import com.talvidor.commonmodule.globalsearch.adapter.SearchTabAdapter;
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

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aSymbolsStartFindsItsTicker() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        JumpRouter.jump(home, "target.search.global");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(GlobalSearchActivity.class.getName(), next.getComponent().getClassName());
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class, next).setup().get();

        ((EditText) search.findViewById(R.id.search_input)).setText("AAP");
        List<String> found = new ArrayList<>();
        waitFor(() -> {
            found.clear();
            found.addAll(symbols(search.getWindow().getDecorView()));
            return !found.isEmpty();
        }, 30);
        assertEquals(List.of("AAPL"), found);
    }

    /** The symbols of the ticker rows in the search page's result lists. */
    private static List<String> symbols(View root) {
        List<String> symbols = new ArrayList<>();
        for (View list : find(root, v -> v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof SearchTabAdapter)) {
            for (ListItem item : ((SearchTabAdapter) ((RecyclerView) list).getAdapter()).getItems()) {
                if (item instanceof SearchResultListItemViewModel && !symbols.contains(((SearchResultListItemViewModel) item).disSymbol)) {
                    symbols.add(((SearchResultListItemViewModel) item).disSymbol);
                }
            }
        }
        return symbols;
    }
}
