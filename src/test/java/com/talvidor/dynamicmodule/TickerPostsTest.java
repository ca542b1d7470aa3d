package com.talvidor.dynamicmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.commonmodule.comment.ideas.model.GetTickerPostListModel;
import com.talvidor.commonmodule.comment.ideas.viewmodel.PostItemViewModel;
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

/** A ticker's posts (job 26): the post list the ticker page loads holds the server's posts about that ticker. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class TickerPostsTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aTickersPostListHoldsTheServersPosts() throws Exception {
        // The app is on its home screen, as when a ticker page loads its posts.
        Robolectric.buildActivity(MainActivity.class).setup();
        GetTickerPostListModel model = new GetTickerPostListModel("10001");
        List<Integer> codes = new ArrayList<>();
        // The model holds its listeners weakly, as a screen holds its own: this one is kept until the answer comes.
        BaseModel.ModelListener listener = (m, code, prompt, isEmpty, isFirstPage, hasNextPage) -> codes.add(code);
        model.register(listener);
        model.refresh();
        for (int i = 0; i < 300 && codes.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        java.lang.ref.Reference.reachabilityFence(listener);
        assertEquals(List.of(1), codes);
        List<PostItemViewModel> posts = model.getPostItems();
        assertEquals(1, posts.size());
        assertEquals("Added more AAPL to my watchlist today.", posts.get(0).content);
        assertEquals("p2001", posts.get(0).getPostId());
        assertTrue(posts.get(0).getName().length() > 0);
    }
}
