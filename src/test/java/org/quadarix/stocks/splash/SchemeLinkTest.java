package org.quadarix.stocks.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.talvidor.accountmodule.settings.activity.SettingsActivity;
import com.talvidor.marketmodule.list.view.calendar.details.MarketCalendarActivity;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.portfoliosmodule.guide.PortfolioGuideActivity;
import com.talvidor.portfoliosmodule.guide.PortfolioGuideModel;
import com.talvidor.trade.simulated.home.SimulatedTradeHomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.R;
import org.quadarix.stocks.guide.AppV8GuideActivity;
import org.quadarix.stocks.home.ui.MainActivity;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Links from outside (job 3): once the first start's guide and the watchlist guide are skipped, a
 * talvidor://talvidor/&lt;path&gt; link tapped outside the app opens, through the launcher screen, the screen that the handler of its path names; a path that no
 * handler knows goes where the fallback handler sends it, the route of that name. A talvidor://third/subscription
 * link opens the subscription page and closes the screen that took it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class SchemeLinkTest {

    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aLinkOpenedAfterTheGuideReachesItsScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        Intent guide = nextStarted(app, splash);
        assertEquals(AppV8GuideActivity.class.getName(), guide.getComponent().getClassName());
        Activity guidePage = Robolectric.buildActivity(AppV8GuideActivity.class, guide).setup().get();
        // The guide asks the server for the stocks it suggests; the skip opens the watchlist guide once they are in.
        for (int i = 0; i < 600 && PortfolioGuideModel.getInstance().getGuideGroup() == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        guidePage.findViewById(R.id.tvSkip).performClick();
        Intent watchlistGuide = nextStarted(app, guidePage);
        assertEquals(PortfolioGuideActivity.class.getName(), watchlistGuide.getComponent().getClassName());
        Activity watchlistPage = Robolectric.buildActivity(PortfolioGuideActivity.class, watchlistGuide).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        watchlistPage.findViewById(R.id.tvSkip).performClick();
        Intent home = nextStarted(app, watchlistPage);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, home).setup();

        assertEquals(SimulatedTradeHomeActivity.class.getName(), open(app, "talvidor://talvidor/paperTrade"));
        assertEquals(MarketCalendarActivity.class.getName(), open(app, "talvidor://talvidor/financialCalendar"));
        assertEquals(SettingsActivity.class.getName(), open(app, "talvidor://talvidor/setting"));
    }

    @Test
    public void aSubscriptionLinkLeavesNoBlankScreenBehind() {
        Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse("talvidor://third/subscription")).addCategory(Intent.CATEGORY_BROWSABLE);
        Activity launcher = Robolectric.buildActivity(ThirdLauncherActivity.class, tap).create().get();
        assertTrue(launcher.isFinishing());
    }

    /** The screen that a tap on the link from outside the app ends on. */
    private static String open(Application app, String link) {
        Intent tap = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, tap).setup().get();
        return nextStarted(app, splash).getComponent().getClassName();
    }

    private static Intent nextStarted(Application app, Activity activity) {
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent != null ? intent : shadowOf(app).getNextStartedActivity();
    }
}
