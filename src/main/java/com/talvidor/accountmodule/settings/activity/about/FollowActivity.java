/*
 * Lets the user open the app's social media pages. loadData chooses the visible rows by region:
 * when BaseApplication reports the CN region only WeChat and Weibo remain, otherwise those two are
 * hidden. It also relabels rows for region id 2 and tints the icons in light themes. Each click
 * goes to a per-service opener, which tries the installed app with a deep link or explicit
 * component and falls back to openUrl in the common web view. The public static getters supply
 * region-dependent URLs and ids.
 */
package com.talvidor.accountmodule.settings.activity.about;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.talvidor.accountmodule.R;
import com.talvidor.commonmodule.framework.widget.MenuItemView;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.core.basicdata.UserRegionId;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.BaseActivity;
import com.talvidor.core.framework.baseui.dialog.DialogHelper;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.core.utils.ToastHelper;

public class FollowActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rows and their start icons are bound in initListeners; loadData and initObservers use them,
     * so initListeners must run first.
     */
    private MenuItemView weiboItem;
    private MenuItemView wechatItem;
    private MenuItemView facebookItem;
    private MenuItemView twitterItem;
    private MenuItemView linkedInItem;
    private MenuItemView redditItem;
    private MenuItemView instagramItem;

    private IconFontTextView wechatIcon, facebookIcon, twitterIcon, weiboIcon, linkedInIcon, instagramIcon, redditIcon;



    /**
     * Launcher that starts this screen with no extras.
     */
    public static void start(Activity activity) {
        Intent follow = new Intent(activity, FollowActivity.class);
        activity.startActivity(follow);
    }

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this,com.talvidor.resource.R.attr.zx008);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_follow;
    }

    @Override
    protected void initListeners() {
        weiboItem = (MenuItemView) findViewById(R.id.ll_follow_weibo);
        wechatItem = (MenuItemView) findViewById(R.id.ll_follow_wechat);
        facebookItem = (MenuItemView) findViewById(R.id.ll_follow_facebook);
        twitterItem = (MenuItemView) findViewById(R.id.ll_follow_twitter);
        instagramItem = (MenuItemView) findViewById(R.id.ll_follow_ins);
        // Each icon is the row's own start icon view, kept so loadData can recolor it.
        facebookIcon = facebookItem.getStartIcon();
        twitterIcon = twitterItem.getStartIcon();
        wechatIcon = wechatItem.getStartIcon();
        weiboIcon = weiboItem.getStartIcon();
        instagramIcon = instagramItem.getStartIcon();
        linkedInItem = (MenuItemView) findViewById(R.id.ll_follow_linkedIn);
        linkedInIcon = linkedInItem.getStartIcon();
        redditItem = (MenuItemView) findViewById(R.id.ll_follow_reddit);
        redditIcon = redditItem.getStartIcon();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {
        setTitle(getString(R.string.Android_user_profile_follow));
        // The CN branch leaves only WeChat and Weibo visible; the other branch hides those two and
        // keeps Facebook, Twitter, LinkedIn, Reddit and Instagram.
        if (BaseApplication.instance.isCnRegion()) {
            facebookItem.setVisibility(View.GONE);
            twitterItem.setVisibility(View.GONE);
            linkedInItem.setVisibility(View.GONE);
            redditItem.setVisibility(View.GONE);
            instagramItem.setVisibility(View.GONE);
        } else {
            weiboItem.setVisibility(View.GONE);
            wechatItem.setVisibility(View.GONE);
        }

        // This runs after the region branch, so for region id 2 LinkedIn and Reddit are hidden
        // whatever that branch chose. Three rows also get a fixed extra label.
        if(UserRegionId.getInstance().getRegionId()==2){
            linkedInItem.setVisibility(View.GONE);
            redditItem.setVisibility(View.GONE);
            facebookItem.setExtraText("Acme HK");
            twitterItem.setExtraText("Acme HK");
            instagramItem.setExtraText("Acme HK");
        }

        //change color when light mode
        if (ThemeUtils.isLightFamilyThemeActive()) {
            // Outside light themes the icons keep the color set by the layout.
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
    protected void initObservers() {
        wechatItem.setOnClickListener(this);
        weiboItem.setOnClickListener(this);
        facebookItem.setOnClickListener(this);
        twitterItem.setOnClickListener(this);
        instagramItem.setOnClickListener(this);
        linkedInItem.setOnClickListener(this);
        redditItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // WeChat is handled inline here because it needs a package check before its dialog is
        // shown.
        if (view.getId() == R.id.ll_follow_weibo) {
            openWeibo(FollowActivity.this);
        } else if (view.getId() == R.id.ll_follow_wechat) {
            try {
                // getApplicationInfo throws NameNotFoundException when the package is not
                // installed; the catch below turns that into a toast.
                if (getPackageManager().getApplicationInfo("com.tencent.mm", 0).enabled) {
                    showWechatFollowDialog();
                }
            } catch (Exception e) {
                // WeChat is not installed
                ToastHelper.showToast(R.string.Wechat_Add_Flw_1003);
            }
        } else if (view.getId() == R.id.ll_follow_facebook) {
            openFacebook(FollowActivity.this);
        } else if (view.getId() == R.id.ll_follow_twitter) {
            openTwitter(FollowActivity.this);
        } else if (view.getId() == R.id.ll_follow_linkedIn) {
            openLinkedIn(FollowActivity.this);
        } else if (view.getId() == R.id.ll_follow_reddit) {
            openReddit(FollowActivity.this);
        } else if (view.getId() == R.id.ll_follow_ins) {
            openInstagram(FollowActivity.this);
        }
    }

    @Override
    protected String getPageName() {
        return "MenuSettingsAboutwebullFollowus";
    }

    /**
     * Asks for confirmation. On confirm, the WeChat account name from resources is copied to the
     * clipboard and a toast reports the copy. WeChat is then started through openWechat.
     */
    private void showWechatFollowDialog() {
        DialogHelper.showActivityDialog(this,
                getResources().getString(R.string.Wechat_Add_Flw_1002),
                getString(R.string.Android_dialog_message_follow_wechat_str),
                getString(R.string.Identity_Vrfctn_Stgn_1010),
                getString(R.string.Operate_Button_Prs_1003),
                new DialogHelper.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        String wechatName = getString(R.string.Android_wechat_name);
                        ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                        cmb.setPrimaryClip(ClipData.newPlainText("acme wechat name", wechatName));
                        ToastHelper.showToast(R.string.Android_wechat_name_has_copy_str);
                        openWechat(FollowActivity.this);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Starts WeChat's launcher activity by explicit component. FLAG_ACTIVITY_NEW_TASK lets the
     * start work from any Context, not only an Activity.
     */
    private void openWechat(Context context) {
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");

        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        context.startActivity(intent);
    }

    /**
     * If the Weibo app is enabled and id is non-empty, opens the app's userinfo deep link built
     * from the nickname. Every other case opens the web profile through openUrl, including a
     * missing app, where the lookup throws.
     */
    private void openWeibo(Context context) {
        String name = "示例公司";
        String id = "";
        try {
            if (context.getPackageManager().getApplicationInfo("com.sina.weibo", 0).enabled) {
                if (TextUtils.isEmpty(id)) {
                    openUrl("https://weibo.com/u/1234567890");
                } else {
                    String weibo = "sinaweibo://" + "userinfo" + "?nick=" + name;
                    Uri uri = Uri.parse(weibo);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            } else {
                openUrl("https://weibo.com/u/1234567890");
            }
        } catch (Exception e) {
            e.printStackTrace();
            openUrl("https://weibo.com/u/1234567890");
        }
    }

    private void openFacebook(Context context) {
        try {
            // Facebook builds at or above this versionCode get the facewebmodal link wrapping
            // getFacebookUrl. Older builds get the page-id link, or the web URL when there is no
            // page id. Any exception, such as a missing app or no activity handling the link,
            // falls back to the web page.
            if (context.getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850) {
                final Uri facebookUri = Uri.parse("fb://facewebmodal/f?href=" + getFacebookUrl());
                context.startActivity(new Intent(Intent.ACTION_VIEW, facebookUri));
            } else {
                if (!TextUtils.isEmpty(getFacebookPageId())) {
                    final Uri facebookUri = Uri.parse("fb://page/" + getFacebookPageId());
                    context.startActivity(new Intent(Intent.ACTION_VIEW, facebookUri));
                } else {
                    openUrl(getFacebookUrl());
                }
            }
        } catch (Exception e) {
            openUrl(getFacebookUrl());
        }
    }

    private void openInstagram(Context context) {
        try {
            if (context.getPackageManager().getApplicationInfo("com.instagram.android", 0).enabled) {
                if (TextUtils.isEmpty(getInstagramId())) {
                    openUrl(getInstagramUrl());
                } else {
                    // The _u profile link is restricted to the Instagram package so the app
                    // handles it. With no id, a disabled app or any exception, the web profile
                    // opens instead.
                    Uri uri = Uri.parse("http://instagram.com/_u/" + getInstagramId());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.setPackage("com.instagram.android");
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            } else {
                openUrl(getInstagramUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
            openUrl(getInstagramUrl());
        }
    }

    private void openTwitter(Context context) {
        String id = "";
        try {
            if (context.getPackageManager().getApplicationInfo("com.twitter.android", 0).enabled) {
                if (TextUtils.isEmpty(id)) {
                    openUrl(getTwitterUrl());
                } else {
                    String weibo = "twitter://user?user_id=" + id;
                    Uri uri = Uri.parse(weibo);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(it);
                }
            } else {
                openUrl(getTwitterUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
            openUrl(getTwitterUrl());
        }
    }

    /**
     * LinkedIn and Reddit have no app check and always open in the web view.
     */
    private void openLinkedIn(Context context) {
        openUrl("https://www.linkedin.com/company/acmefinancial");
    }

    private void openReddit(Context context) {
        openUrl("https://www.reddit.com/r/Acme");
    }

    /**
     * Every fallback above takes this path: the URL is wrapped as a common web view action titled
     * with the follow string, then started through JumpRouter with FLAG_ACTIVITY_NEW_TASK.
     */
    private void openUrl(String url) {
        JumpRouter.jumpWithFlags(this,
                ActionCollection.getCommonWebViewUrl(url, getResources().getString(R.string.Android_user_profile_follow)),
                Intent.FLAG_ACTIVITY_NEW_TASK);
    }


    /**
     * Region id 2 selects one account and every other region another. The page-id, Twitter and
     * Instagram getters below use the same split, so a regional change must be made in each of
     * them.
     */
    public static String getFacebookUrl() {
        if (UserRegionId.getInstance().getRegionId() == 2) {
            return "https://www.facebook.com/acmehk/";
        } else {
            return "https://www.facebook.com/AcmeGlobal";
        }
    }

    public static String getFacebookPageId() {
        if (UserRegionId.getInstance().getRegionId() == 2) {
            return "100000000000001";
        } else {
            return "200000000000002";
        }
    }

    public static String getTwitterUrl() {
        if (UserRegionId.getInstance().getRegionId()==2) {
            return "https://twitter.com/acmehk";
        }else {
            return "https://twitter.com/AcmeGlobal";
        }
    }

    public static String getInstagramUrl() {
        if (UserRegionId.getInstance().getRegionId()==2) {
            return "https://www.instagram.com/acmehk/";
        }else {
            return "https://www.instagram.com/acmeglobal/";
        }
    }

    /**
     * Instagram username used for the _u deep link in openInstagram, which opens the web URL when
     * this is empty.
     */
    public static String getInstagramId() {
        if (UserRegionId.getInstance().getRegionId()==2) {
            return "acmehk";
        } else {
            return "AcmeGlobal";
        }
    }
}
