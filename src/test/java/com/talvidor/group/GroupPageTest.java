/*
 * Runs community group flows under Robolectric against the app's server. It opens a group's link
 * and waits for the group's name and a post. It creates a group through the create page's dialogs
 * and finds it on a reopened groups page. It reports a post and checks that no loading dialog is
 * left showing. Launches are only recorded, so helpers drain the application's started-intent
 * queue before a tap, take the intent that tap started and build its activity reflectively.
 * Dialogs are reached through ShadowDialog's latest dialog, and @After signs out, resets the host
 * override and stops the server.
 */
package com.talvidor.group;

import static com.talvidor.ServedScreens.shows;
import static com.talvidor.ServedScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.talvidor.ServedScreens;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.dynamicmodule.R;
import com.talvidor.core.framework.baseui.dialog.LoadingProgressDialog;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.group.groupdetail.activitys.GroupDetailActivity;
import com.talvidor.networkapi.config.HostConfig;
import com.talvidor.postItem.view.FeedDetailItemHeaderView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.quadarix.stocks.start.ServedApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Community groups (job 28): a group's link opens its page, which shows the group and its members' posts; a group created
 * from the groups page is listed there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ServedApplication.class)
public class GroupPageTest {

    @After
    public void stopTheServer() {
        // Signing out comes first, so the signed-in tests leave no session behind for the next
        // test.
        ServedScreens.signOut();
        HostConfig.setOverrideHost("");
        ServedApplication.server.stop();
    }

    @Test
    public void aGroupsLinkShowsTheGroupAndItsPosts() {
        assertTrue(JumpRouter.jump(RuntimeEnvironment.getApplication(), ActionCollection.groupDetailUrl("g5001")));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), intent.getComponent().getClassName());
        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        // Both the group's name and a post title must be shown, so the check covers the group's
        // details and its posts.
        assertTrue(waitFor(() -> shows(page, "Chip watchers") && shows(page, "Data-centre orders keep NVDA growing"), 30));
    }

    @Test
    public void aGroupCreatedFromTheGroupsPageIsListedThere() throws Exception {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        Activity groups = openGroups();
        assertTrue(waitFor(() -> !shownMenuIcons(groups).isEmpty(), 30));

        // The queue is drained before the tap, so the intent taken next is the one the menu icon
        // started.
        drainStarted();
        shownMenuIcons(groups).get(0).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // activityClass resolves the started component by name, so the create page is built
        // without naming its class.
        Activity page = Robolectric.buildActivity(activityClass(next), next).setup().get();
        View category = page.findViewById(R.id.item_create_group_category);
        // The category item being shown is the sign that the create page is ready.
        assertTrue(waitFor(category::isShown, 30));

        page.findViewById(R.id.itemCreateGroupTitle).performClick();
        // shownDialog returns once the title dialog's edit field is shown.
        Dialog title = shownDialog(R.id.group_title_edit);
        ((EditText) title.findViewById(R.id.group_title_edit)).setText("Value hunters");
        title.findViewById(R.id.dialog_group_edit_btn).performClick();

        page.findViewById(R.id.itemCreateGroupType).performClick();
        Dialog type = shownDialog(R.id.dialog_group_edit_type_recycle_view);
        ((ViewGroup) type.findViewById(R.id.dialog_group_edit_type_recycle_view)).getChildAt(0).performClick();
        waitFor(() -> false, 1);
        type.findViewById(R.id.dialog_group_edit_type_btn).performClick();

        category.performClick();
        Dialog kinds = shownDialog(R.id.dialog_group_type_recyclerview);
        // Waiting for "Technology" text makes sure the list has loaded before its first row is
        // tapped.
        assertTrue(waitFor(() -> dialogShows(kinds, "Technology"), 10));
        ((ViewGroup) kinds.findViewById(R.id.dialog_group_type_recyclerview)).getChildAt(0).performClick();
        waitFor(() -> false, 1);

        drainStarted();
        page.findViewById(R.id.itemGroupCreateBtn).performClick();
        // Back on the groups page, the new group is listed under its kind.
        waitFor(() -> false, 3);
        Activity again = openGroups();
        assertTrue(waitFor(() -> shows(again, "Value hunters"), 30));
    }

    /**
     * A post reported from its group's page (issue 139): the loading shown while the report is sent goes away once the
     * server has it.
     */
    @Test
    public void aPostReportedFromItsGroupLeavesNoLoadingShown() throws Exception {
        assertTrue(ServedScreens.signIn().isLoggedIn());
        drainStarted();
        assertTrue(JumpRouter.jump(RuntimeEnvironment.getApplication(), ActionCollection.groupDetailUrl("g5001")));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GroupDetailActivity page = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> shows(page, "Data-centre orders keep NVDA growing"), 30));

        ((FeedDetailItemHeaderView) ServedScreens.find(page.getWindow().getDecorView(),
                v -> v instanceof FeedDetailItemHeaderView && v.isShown()).get(0)).getIvWork().performClick();
        Dialog operations = shownDialog(R.id.group_operate_more_recycle_view);
        ViewGroup rows = operations.findViewById(R.id.group_operate_more_recycle_view);
        // The report row is matched by its label, not by its position; if no row matches, nothing
        // is clicked and the waits below fail.
        String report = page.getString(R.string.GGXQ_Comments_21010_1005);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (!ServedScreens.find(row, v -> v instanceof android.widget.TextView
                    && report.contentEquals(((android.widget.TextView) v).getText())).isEmpty()) {
                row.performClick();
                break;
            }
        }
        // The reasons' list: the first reason, then the confirm button.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing(), 10));
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        // performItemClick with a null view picks the first reason without needing its row view.
        reasons.getListView().performItemClick(null, 0, 0);
        reasons.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> false, 6);
        // After a pause of 6, only the latest dialog is checked: it must not be a
        // LoadingProgressDialog that is still showing.
        assertFalse(ShadowDialog.getLatestDialog() instanceof LoadingProgressDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** The groups page, as the community's menu opens it, with its first kind's groups listed. */
    private static Activity openGroups() throws Exception {
        drainStarted();
        assertTrue(JumpRouter.jump(RuntimeEnvironment.getApplication(), ActionCollection.groupAllListUrl()));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity groups = Robolectric.buildActivity(activityClass(intent), intent).setup().get();
        // Waiting for "Chip watchers" means the first kind's groups are listed before the groups
        // page is returned.
        assertTrue(waitFor(() -> shows(groups, "Chip watchers"), 30));
        return groups;
    }

    /** Forgets the activities started so far, so that the next one taken is the one a tap starts. */
    private static void drainStarted() {
        // getNextStartedActivity both reads and removes the intent, so the loop empties the queue;
        // its body needs nothing more.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the started activities before this point are not the ones looked for
        }
    }

    /** The page's shown action bar menu icon (the create-group entry). */
    private static java.util.List<View> shownMenuIcons(Activity page) {
        // Returns every shown view with the appMenuIcon id, or an empty list while the menu is not
        // yet laid out.
        return ServedScreens.find(page.getWindow().getDecorView(), v -> v.getId() == com.talvidor.core.R.id.appMenuIcon && v.isShown());
    }

    /** The dialog that shows the view once it is shown. */
    private static Dialog shownDialog(int viewId) {
        // Waits until the latest dialog is showing and contains the view, shown. For a ViewGroup
        // it also needs at least one child, so a list's rows exist before callers tap
        // getChildAt(0).
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null
                && ShadowDialog.getLatestDialog().findViewById(viewId).isShown()
                && (!(ShadowDialog.getLatestDialog().findViewById(viewId) instanceof ViewGroup)
                || ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(viewId)).getChildCount() > 0), 10));
        return ShadowDialog.getLatestDialog();
    }

    private static boolean dialogShows(Dialog dialog, String text) {
        // Matches on a substring, so text that only contains the given words also counts.
        return !ServedScreens.find(dialog.getWindow().getDecorView(), v -> v.isShown() && v instanceof android.widget.TextView
                && ((android.widget.TextView) v).getText().toString().contains(text)).isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The cast is unchecked; a name that does not resolve throws ClassNotFoundException out to
        // the test.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
