package com.talvidor.marketmodule;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.marketmodule.component.MarketHomeTab;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The market tab (job 4): a tap on its bottom item opens it, and it shows the server's index card. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class MarketTabTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theMarketTabShowsTheServersIndices() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        find(root, v -> v.getTag() instanceof MarketHomeTab).get(0).performClick();

        boolean shown = false;
        for (int i = 0; i < 300 && !shown; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            shown = !find(root, v -> v.isShown() && v instanceof TextView
                    && "Dow Jones Industrial Average".contentEquals(((TextView) v).getText())).isEmpty();
        }
        assertTrue(shown);
    }

    private interface Match {
        boolean test(View view);
    }

    private static List<View> find(View view, Match match) {
        List<View> found = new ArrayList<>();
        if (match.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), match));
            }
        }
        return found;
    }
}
