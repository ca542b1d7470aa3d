/*
 * Lists the app's social-media accounts and opens the one the user taps. initView finds each row
 * and keeps its start icon. initData hides rows by region and tints the icons for light themes,
 * and addListener sends every row's click to onClick. onClick picks a method for each service:
 * Weibo, Facebook, Twitter and Instagram first check for the installed app, while LinkedIn and
 * Reddit do not. Each of them ends in openUrl, which opens an address in the in-app web page
 * through JumpRouter, or launches the app where the conditions hold. WeChat instead shows a
 * confirm dialog that copies an account name to the clipboard and then launches the app.
 */
package com.talvidor.pad.usercenter.fragment.settings;

import com.talvidor.core.framework.jump.JumpRouter;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.settings.activity.about.FollowActivity;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;

/**
 * 关注入口
 */

public class FollowFragment extends PadBaseFragment implements View.OnClickListener {
    private MenuItemView facebookItem;
    private MenuItemView twitterItem;
    private MenuItemView wechatItem;
    private MenuItemView weiboItem;
    private MenuItemView instagramItem;
    private MenuItemView linkedInItem;
    private MenuItemView redditItem;
    /**
     * Each icon is taken from its row with getStartIcon in initView, so the rows must be found
     * first. initData only recolours the icons.
     */
    private IconFontTextView facebookIcon;
    private IconFontTextView twitterIcon;
    private IconFontTextView wechatIcon;
    private IconFontTextView weiboIcon;
    private IconFontTextView instagramIcon;
    private IconFontTextView linkedInIcon;
    private IconFontTextView redditIcon;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_follow;
    }

    @Override
    protected void initView() {
        // Each found view is cast to MenuItemView, so the layout ids must point at that widget
        // type, or the cast throws ClassCastException.
        weiboItem = (MenuItemView) findView(R.id.ll_follow_weibo);
        wechatItem = (MenuItemView) findView(R.id.ll_follow_wechat);
        facebookItem = (MenuItemView) findView(R.id.ll_follow_facebook);
        twitterItem = (MenuItemView) findView(R.id.ll_follow_twitter);
        instagramItem = (MenuItemView) findView(R.id.ll_follow_ins);
        facebookIcon = facebookItem.getStartIcon();
        twitterIcon = twitterItem.getStartIcon();
        wechatIcon = wechatItem.getStartIcon();
        weiboIcon = weiboItem.getStartIcon();
        instagramIcon = instagramItem.getStartIcon();
        linkedInItem = (MenuItemView) findView(R.id.ll_follow_linkedIn);
        linkedInIcon = linkedInItem.getStartIcon();
        redditItem = (MenuItemView) findView(R.id.ll_follow_reddit);
        redditIcon = redditItem.getStartIcon();

    }

    @Override
    protected void initData() {
        setTitle(getString(R.string.Android_user_profile_follow));
        // In the CN region only the Weibo and WeChat rows stay visible. Everywhere else those two
        // are hidden and the other five show.
        if (BaseApplication.instance.isCnRegion()){
            facebookItem.setVisibility(View.GONE);
            twitterItem.setVisibility(View.GONE);
            linkedInItem.setVisibility(View.GONE);
            redditItem.setVisibility(View.GONE);
            instagramItem.setVisibility(View.GONE);
        }else {
            weiboItem.setVisibility(View.GONE);
            wechatItem.setVisibility(View.GONE);
        }
        // This check runs after the CN split, so for region id 2 it hides LinkedIn and Reddit on
        // top of that split. It also gives the Facebook, Twitter and Instagram rows the same extra
        // text.
        if (UserRegionId.getInstance().getRegionId() == 2) {
            linkedInItem.setVisibility(View.GONE);
            redditItem.setVisibility(View.GONE);
            facebookItem.setExtraText("Acme Asia");
            twitterItem.setExtraText("Acme Asia");
            instagramItem.setExtraText("Acme Asia");
        }
        // Fixed colours are set only for the light theme family. In other themes the icons keep
        // the colour they have from the layout.
        if (ThemeUtils.isLightFamilyThemeActive()) {
            facebookIcon.setTextColor(Color.parseColor("#3B5798"));
            twitterIcon.setTextColor(Color.parseColor("#00ACEE"));
            wechatIcon.setTextColor(Color.parseColor("#45AC53"));
            weiboIcon.setTextColor(Color.parseColor("#F2583A"));
            linkedInIcon.setTextColor(Color.parseColor("#0071A1"));
            instagramIcon.setTextColor(Color.parseColor("#CD3479"));
            redditIcon.setTextColor(Color.parseColor("#FF4A01"));
        }
    }

    @Override
    protected void addListener() {
        // All seven rows share this fragment as their listener, and onClick tells them apart by
        // view id. A row hidden by initData is GONE and gets no taps.
        wechatItem.setOnClickListener(this);
        weiboItem.setOnClickListener(this);
        facebookItem.setOnClickListener(this);
        twitterItem.setOnClickListener(this);
        instagramItem.setOnClickListener(this);
        linkedInItem.setOnClickListener(this);
        redditItem.setOnClickListener(this);
    }

    @Override
    protected void initParameters() {

    }

    @Override
    public void onClick(View v) {
        // getActivity returns null when the fragment is not attached, and every branch below needs
        // an Activity or Context, so the click is ignored in that case.
        final Activity activity = getActivity();

        if (activity == null) {
            return;
        }

        if (v.getId() == R.id.ll_follow_weibo) {
            openWeibo(activity);
        } else if (v.getId() == R.id.ll_follow_wechat) {

            // getApplicationInfo throws PackageManager.NameNotFoundException when WeChat is not
            // installed, which lands in the catch and shows a toast. If the app is installed but
            // disabled, nothing happens at all.
            try {
                ApplicationInfo applicationInfo = activity.getPackageManager()
                        .getApplicationInfo("com.tencent.mm", 0);
                if (applicationInfo.enabled) {
                    showWechatDialog(activity);
                }
            } catch (Exception e) {
                ToastHelper.showToast(R.string.Wechat_Add_Flw_1003);
            }


        } else if (v.getId() == R.id.ll_follow_facebook) {
            openFacebook(activity);
        } else if (v.getId() == R.id.ll_follow_twitter) {
            openTwitter(activity);
        } else if (v.getId() == R.id.ll_follow_linkedIn) {
            openLinkedIn(activity);
        } else if (v.getId() == R.id.ll_follow_reddit) {
            openReddit(activity);
        } else if (v.getId() == R.id.ll_follow_ins) {
            openInstagram(activity);
        }
    }

    /**
     * Only the confirm button acts. It copies the WeChat name string, toasts that it was copied,
     * and then launches WeChat. onCancel does nothing.
     */
    private void showWechatDialog(final Activity activity) {
        String title = getResources().getString(R.string.Wechat_Add_Flw_1002);
        String content = getString(R.string.Android_dialog_message_follow_wechat_str);
        String negi = getString(R.string.Identity_Vrfctn_Stgn_1010);
        String possi = getString(R.string.Operate_Button_Prs_1003);

        DialogHelper.showActivityDialog(activity, title, content, negi, possi, new DialogHelper.ConfirmListener() {
            @Override
            public void onConfirm() {
                String wechatName = getString(R.string.Android_wechat_name);
                ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // newPlainText takes a label and the text. What a paste gives is the
                // Android_wechat_name string.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("acme wechat name", wechatName));
                ToastHelper.showToast(R.string.Android_wechat_name_has_copy_str);
                launchWechat(activity);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Starts WeChat's launcher activity by explicit component with ACTION_MAIN and
     * CATEGORY_LAUNCHER. FLAG_ACTIVITY_NEW_TASK lets the call work from any Context, since
     * startActivity from a non-Activity Context requires that flag.
     */
    private void launchWechat(Context context) {
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        context.startActivity(intent);
    }

    private void openWeibo(Context context) {
        // A missing Weibo app makes getApplicationInfo throw. The catch then prints the trace and
        // opens the same web profile as the else branch.
        try {
            final ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo("com.sina.weibo", 0);
            if (applicationInfo.enabled && !TextUtils.isEmpty("")) {
                Uri uri = Uri.parse("sinaweibo://userinfo?nick=Acme");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            } else {
                openUrl("https://weibo.com/u/1000000000");
            }
        } catch (Exception e) {
            e.printStackTrace();

            openUrl("https://weibo.com/u/1000000000");
        }
    }

    private void openFacebook(Context context) {
        try {
            // getPackageInfo throws when the Facebook app is not installed. The catch then opens
            // FollowActivity.getFacebookUrl() in the web page, the same as the last else branch.
            int lastVersionCode = context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode;
            Uri uri;
            // At or above this version code the page URL opens through the facewebmodal scheme.
            // Older apps use the page id when FollowActivity.getFacebookPageId() returns one, and
            // otherwise the web page opens.
            if (lastVersionCode >= 3002850) {
                uri = Uri.parse("fb://facewebmodal/f?href=" + FollowActivity.getFacebookUrl());
                context.startActivity(new Intent("android.intent.action.VIEW", uri));
            } else if (!TextUtils.isEmpty(FollowActivity.getFacebookPageId())) {
                uri = Uri.parse("fb://page/" + FollowActivity.getFacebookPageId());
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } else {
                openUrl(FollowActivity.getFacebookUrl());
            }
        } catch (Exception e) {
            openUrl(FollowActivity.getFacebookUrl());
        }
    }

    private void openInstagram(Context context) {
        try {
            final ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo("com.instagram.android", 0);
            // This needs both an enabled app and a non-empty id. setPackage makes only the
            // Instagram app handle the http link, not a browser. In every other case, and on any
            // exception, the address from FollowActivity.getInstagramUrl() opens.
            if (applicationInfo.enabled && !TextUtils.isEmpty(FollowActivity.getInstagramId())) {
                Uri uri = Uri.parse("http://instagram.com/_u/" + FollowActivity.getInstagramId());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.instagram.android");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                openUrl(FollowActivity.getInstagramUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
            openUrl(FollowActivity.getInstagramUrl());
        }
    }

    private void openTwitter(Context context) {
        try {
            // A missing Twitter app makes getApplicationInfo throw, and the catch, like the else
            // branch, opens FollowActivity.getTwitterUrl() in the web page.
            final ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo("com.twitter.android", 0);

            if (applicationInfo.enabled && !TextUtils.isEmpty("")) {
                Uri uri = Uri.parse("twitter://user?user_id=");
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(it);
            } else {
                openUrl(FollowActivity.getTwitterUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
            openUrl(FollowActivity.getTwitterUrl());
        }
    }

    /**
     * LinkedIn and Reddit have no app check, so each goes straight to a fixed web address through
     * openUrl.
     */
    private void openLinkedIn(Context context) {
        openUrl("https://www.linkedin.com/company/acmefinancial");
    }

    private void openReddit(Context context) {
        openUrl("https://www.reddit.com/r/Acme");
    }

    /**
     * Every web fallback goes through here. The path becomes a web action titled with the follow
     * string, and JumpRouter opens it from this fragment's view and context with
     * FLAG_ACTIVITY_NEW_TASK and a null fourth argument.
     */
    private void openUrl(String path) {
        JumpRouter.jump(getView(), getContext(),
                ActionCollection.getWebAction(path, getResources().getString(R.string.Android_user_profile_follow)),
                null, Intent.FLAG_ACTIVITY_NEW_TASK
        );
    }

    /**
     * All the logic lives in this fragment, so there is no presenter.
     */
    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    /**
     * A fixed page name that does not change with the rows shown.
     */
    @Override
    protected String getPageName() {
        return "MenuSettingsAboutwebullFollowus";
    }
}
