package com.talvidor.dynamicmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.dynamicmodule.community.topic.list.HotTopicListActivity;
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

/** Community topics (job 26): the hot topics link opens the topic list, whose rows show the server's topics. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class HotTopicListTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void theHotTopicsLinkListsTheServersTopics() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        JumpRouter.jump(home, "hot_topic_list_activity");
        Intent list = shadowOf(home).getNextStartedActivity();
        assertNotNull(list);
        assertEquals(HotTopicListActivity.class.getName(), list.getComponent().getClassName());

        HotTopicListActivity page = Robolectric.buildActivity(HotTopicListActivity.class, list).setup().get();
        View root = page.getWindow().getDecorView();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < 300 && rows.size() < 2; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
            rows = find(root, v -> v.isShown() && v.getHeight() > 0 && v instanceof TextView
                    && (((TextView) v).getText().toString().contains("Holiday retail season")
                    || ((TextView) v).getText().toString().contains("The chip cycle")));
        }
        assertEquals(2, rows.size());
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
