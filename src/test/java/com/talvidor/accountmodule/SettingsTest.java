/*
 * Checks the settings screens by reaching each page through its JumpRouter route, as the settings
 * page does. The open helper jumps to the route, takes the intent the application recorded and
 * builds that activity, so each test acts on a real page. Preference checks read FontPrefs
 * directly after a click and then open the page again to see that it shows the stored value. The
 * linked-account tests need a signed-in user and build BindAccountActivity with an e-mail action
 * extra. The theme test changes the ThemeManager instance that getInstance returns, so it saves
 * the old values first and restores them in a finally block.
 */
package com.talvidor.accountmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.ServedScreens;
import com.talvidor.accountmodule.settings.activity.SettingListActivity;
import com.talvidor.accountmodule.userinfo.bind.BindAccountActivity;
import com.talvidor.commonmodule.views.input.BaseInputView;
import com.talvidor.commonmodule.views.input.StepView;
import com.talvidor.accountmodule.settings.activity.appearance.SettingColorActivity;
import com.talvidor.accountmodule.settings.activity.portfolios.SettingChangeColumnActivity;
import com.talvidor.accountmodule.settings.prefs.FontPrefs;
import com.talvidor.accountmodule.settings.prefs.SettingsListRequest;
import com.talvidor.accountmodule.settings.prefs.TimeRangeChecker;
import com.talvidor.accountmodule.theme.ThemeManager;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.networkapi.config.HostConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Settings (jobs 35, 37): a switch of the general settings and a choice on a settings list are kept, and the page
 * opened again shows them; each row of the market settings opens its page; the linked-account page takes the
 * password and asks for the e-mail to link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class SettingsTest {

    /**
     * Runs after each test to reset the host override and stop the served server; unlike the other
     * classes it does not sign out.
     */
    @After
    public void stopTheServer() {
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aSwitchOfTheGeneralSettingsIsKeptAndShownAgain() {
        // The expected value comes from the stored preference, so the test holds whichever way the
        // switch starts.
        boolean before = FontPrefs.getBoolean("prefkey_news_open_browser");
        Activity page = open("setting.general");
        MenuItemView row = page.findViewById(R.id.setting_news_open_browser);
        assertEquals(before, row.getSwitchButton().isChecked());

        // The click goes to the whole row, not the switch, and the preference must flip at once,
        // with no looper idling in between.
        row.performClick();
        assertEquals(!before, FontPrefs.getBoolean("prefkey_news_open_browser"));

        // A second, newly built page must read the flipped value back from the preferences.
        MenuItemView again = open("setting.general").findViewById(R.id.setting_news_open_browser);
        assertEquals(!before, again.getSwitchButton().isChecked());
    }

    @Test
    public void aChoiceOnASettingsListIsKeptAndMarkedAgain() {
        // orderby_value gives the stored value for each row position, so row 1 is expected to
        // store values[1].
        String[] values = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.orderby_value);
        // fetchSettingsList turns the preference key into a route, which open then follows.
        String route = SettingsListRequest.fetchSettingsList("prefkey_orderby");
        RecyclerView list = open(route).findViewById(R.id.ry_list);
        // At least two rows are needed, since row 1 is clicked and row 0 is compared with it.
        assertTrue(list.getAdapter().getItemCount() > 1);

        row(list, 1).performClick();
        assertEquals(values[1], FontPrefs.getString("prefkey_orderby"));

        RecyclerView again = open(route).findViewById(R.id.ry_list);
        // On the reopened list the stored choice shows through its title's selected state, and the
        // row not chosen hides its icon.
        assertTrue(((TalvidorTextView) row(again, 1).findViewById(R.id.tv_item_title)).isSelected());
        assertEquals(View.GONE, row(again, 0).findViewById(R.id.iv_item_icon).getVisibility());
    }

    @Test
    public void eachRowOfTheMarketSettingsOpensItsPage() {
        Activity page = open("setting.market");
        // rows and pages are parallel arrays of six entries: clicking rows[i] must start pages[i].
        int[] rows = {R.id.setting_default_chart, R.id.setting_refresh_period, R.id.setting_color_schemes,
                R.id.setting_name_symbol, R.id.setting_sort, R.id.setting_change_list};
        Class<?>[] pages = {SettingListActivity.class, SettingListActivity.class, SettingColorActivity.class,
                SettingListActivity.class, SettingListActivity.class, SettingChangeColumnActivity.class};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the start made by its own click.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertNotNull(next);
            assertEquals(pages[i], activityClass(next));
        }
    }

    @Test
    public void theLinkedAppsPageOfTheInternationalBuildOffersFacebookAndNotWeChat() {
        // Only visibility is checked; the Facebook row shows and the WeChat row is GONE.
        Activity page = open("bind_other_app_activity");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_user_profile_fb).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_user_profile_wechat).getVisibility());
    }

    @Test
    public void theLinkedAccountPageTakesThePasswordAndAsksForTheEmail() throws InterruptedException {
        ServedScreens.signIn();
        // The open_Action extra set to action_email opens the page on linking an e-mail.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindAccountActivity.class).putExtra("open_Action", "action_email");
        BindAccountActivity page = Robolectric.buildActivity(BindAccountActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View password = page.findViewById(R.id.input_password_view);
        ((EditText) ((BaseInputView) password).getFocusView()).setText("demo1234");
        Thread.sleep(700); // the page's guard against double taps
        page.findViewById(R.id.bind_account_next_button).performClick();
        View email = page.findViewById(R.id.input_email_view);
        // The e-mail input is shown only after the password step is answered, so it is polled
        // rather than checked at once.
        assertTrue(ServedScreens.waitFor(email::isShown, 30));
        ServedScreens.signOut();
    }

    /** The linked-account page's steps, set again to the same count, keep one segment per step. */
    @Test
    public void theLinkedAccountStepsAreNotDoubledWhenSetAgain() {
        ServedScreens.signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindAccountActivity.class).putExtra("open_Action", "action_email");
        BindAccountActivity page = Robolectric.buildActivity(BindAccountActivity.class, intent).setup().get();
        // The child count is read before any idling, then compared after setting the same step
        // count again.
        StepView steps = page.findViewById(R.id.bind_account_step_view);
        int segments = steps.getChildCount();
        // Setting the step count it already has must rebuild, not add, one child per step.
        steps.setStepNum(steps.getStepNum());
        assertEquals(segments, steps.getChildCount());
        ServedScreens.signOut();
    }

    /**
     * Switching on time (job 35): when the night range is over, the schedule brings back the light theme the user
     * chose (here the Japan look, 3), not the plain light one.
     */
    @Test
    public void theScheduleBringsBackTheChosenLightTheme() {
        // The four values read here are written back in the finally block.
        ThemeManager themes = ThemeManager.getInstance();
        int theme = themes.getTheme();
        int light = themes.getLightTheme();
        int night = themes.getNightThemeValue();
        String range = themes.getChangeThemeTime();
        // The theme is set to 3, then the night value to 0, then the theme to 0, so the page sits
        // on the night value while 3 was the last other theme set; the switch below is expected to
        // return to 3.
        themes.setTheme(3);
        themes.setNightThemeValue(0);
        themes.setTheme(0);
        // The range is built from the current hour so that now falls outside it.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Worked number: at hour 22, (22+2)%24 is 0 and (22+3)%24 is 1, so the range is hour 0 to
        // hour 1; the modulo keeps the late hours inside 0 to 23.
        themes.setChangeThemeTime(TimeRangeChecker.toTime24((hour + 2) % 24, 0) + "-" + TimeRangeChecker.toTime24((hour + 3) % 24, 0));
        themes.clearManuSwitchDate();
        themes.setOpenChangeOnTime(true);
        try {
            // checkAutoSwitch must report that it switched, and it must choose 3, not the plain
            // light theme.
            assertTrue(themes.checkAutoSwitch());
            assertEquals(3, themes.getTheme());
            assertEquals(3, themes.getLightTheme());
        } finally {
            themes.setOpenChangeOnTime(false);
            themes.setChangeThemeTime(range);
            themes.setNightThemeValue(night);
            // setLightTheme takes a String, so the saved int is converted.
            themes.setLightTheme(String.valueOf(light));
            // The theme is restored last, after the values that were changed around it.
            themes.setTheme(theme);
        }
    }

    /** Opens a route of the settings as the settings page does, and runs the page until it settles. */
    private static Activity open(String route) {
        // The route is jumped from the application context, so the start is recorded on the
        // application's shadow.
        Application app = RuntimeEnvironment.getApplication();
        // jump returns false when the route is not handled, and the test fails there before any
        // intent is read.
        assertTrue(JumpRouter.jump(app, route));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        // The activity class comes from the intent's component, so one helper can open any route;
        // setup runs the page up to resumed.
        Activity page = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        // Idling the main looper for one second runs the work the page posted while starting.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return page;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // The class name is resolved at run time; the unchecked cast relies on routes naming
            // Activity classes.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class becomes an AssertionError, so the test fails instead of throwing a
            // checked exception.
            throw new AssertionError(e);
        }
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView makes view holders only when laid out, so the list is measured and laid out
        // at 1080 by 1920 first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // findViewHolderForAdapterPosition returns null for a position not laid out, so position
        // must be among the rows that fit.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
