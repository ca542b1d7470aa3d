/*
 * Opens the news tab of the home screen against the served application, then follows a news row to
 * its article. The A/B config is fetched again and polled first because it decides whether the tab
 * shows. Then the tab is found by its tag and clicked, and the recursive find is polled for the
 * served title and for a signed-percent ticker. A click on the row's clickable ancestor must start
 * NewsDetailActivity with the title extra, and its WebView must load the article's URL.
 */
package com.talvidor.dynamicmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.dynamicmodule.component.DynamicHomeTab;
import com.talvidor.dynamicmodule.ui.newsDetail.NewsDetailActivity;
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

/** The news tab (job 25): its bottom item shows the server's top news with their tickers' changes, and a tap on one opens its article. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class NewsTabTest {

    /**
     * Compared with contentEquals against whole TextViews, so the served title must match this
     * exactly, not just contain it.
     */
    private static final String TITLE = "Markets close the week higher as tech leads";

    /**
     * Sets the host override back and stops the server after the test; this class never signs in.
     */
    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theNewsTabShowsTheServersNewsAndOpensAnArticle() throws Exception {
        // The app's start fetches the A/B test config, which decides whether the news tab shows; Robolectric keeps the
        // app's singletons across test classes, so the config is asked for again from this test's server.
        ABTestManager.getInstance().refreshConfig();
        // Polls up to 300 rounds until the "cn_hide_news" key has a non-empty value, which shows
        // that the config answer has arrived.
        for (int i = 0; i < 300 && TextUtils.isEmpty(ABTestManager.getInstance().getValue("cn_hide_news")); i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = home.getWindow().getDecorView();
        // The tab is recognised by its tag's type, not by an id. get(0) fails the test if no view
        // carries such a tag.
        View tab = find(root, v -> v.getTag() instanceof DynamicHomeTab).get(0);
        assertTrue(tab.isShown());
        tab.performClick();

        // The local waitFor returns the first match or null after 300 rounds; the assertion below
        // turns null into a failure.
        View title = waitFor(root, v -> v.isShown() && v instanceof TextView && TITLE.contentEquals(((TextView) v).getText()));
        assertNotNull(title);
        // The rows' tickers read their change as a signed percent ("+2.60%").
        assertFalse(find(root, v -> v.isShown() && v instanceof TextView
                && ((TextView) v).getText().toString().matches("[+-]\\d+\\.\\d{2}%")).isEmpty());
        View row = title;
        // Climbs from the title to its nearest clickable ancestor, so the click goes through the
        // row's own listener.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Runs the main-looper work the click posted, so the article start is recorded before it
        // is read.
        ShadowLooper.idleMainLooper();

        Intent article = shadowOf(home).getNextStartedActivity();
        assertNotNull(article);
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
        // The row must pass its title to the article as the "key_news_title" extra.
        assertEquals(TITLE, article.getStringExtra("key_news_title"));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, article).setup().get();
        WebView page = detail.findViewById(R.id.web_view);
        // Polls the WebView's shadow until it has a loaded URL, up to 300 rounds.
        for (int i = 0; i < 300 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // The loaded URL must name the news-detail path for article 1001.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("news-detail/1001"));
    }

    private interface Match {
        boolean test(View view);
    }

    /**
     * Polls up to 300 rounds, each advancing the main looper by 250 ms and sleeping 100 ms.
     * Returns the first match in tree order as soon as one appears, or null if none appears.
     */
    private static View waitFor(View root, Match match) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            List<View> found = find(root, match);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        return null;
    }

    /**
     * Collects every match depth-first, with the node before its children, including the starting
     * view itself.
     */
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
