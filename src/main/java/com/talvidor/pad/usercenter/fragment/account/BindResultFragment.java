/*
 * Shows the account identifier currently linked for one bind type (phone, email or a third-party
 * login) and offers a change or unlink action for it. initParameters reads the type from the
 * bind_result_type argument. onUserVisible calls loadData each time the page becomes visible, so
 * the title, icon, masked value and button state are rebuilt from LoginManager's current session.
 * onClick routes phone and email to the account security route, starts PasswordVerifyActivity for
 * third-party types, and sends the help text to feedback. A missing session closes the page before
 * any view is filled.
 */
package com.talvidor.pad.usercenter.fragment.account;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvidor.accountmodule.R;
import com.talvidor.accountmodule.login.LoginManager;
import com.talvidor.accountmodule.userinfo.UserInfoUtils;
import com.talvidor.accountmodule.userinfo.bind.PasswordVerifyActivity;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.widget.shadow.ShadowButton;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.core.utils.ThemeUtils;

public class BindResultFragment extends PadBaseFragment implements View.OnClickListener {

    private TextView tvTip;//提示文字
    private TextView tvPhone;//手机号，邮箱
    private ShadowButton mUpdateAccountBtn;//修改按钮
    private String bindType;//绑定类型 1手机 2邮箱 3微信 4facebook 5google
    private TextView mUpdateAccountHelpTv;//帮助按钮
    private ImageView iv_bitmap; //手机or邮箱
    private TextView tv_un_bind_third_info;
    private ImageView iv_bitmap_third; //第三方
    /**
     * Session snapshot taken in loadData; shouldShowUpdateButton reads it, so it must be assigned
     * before that call.
     */
    private UserInfo userInfo;

    @Override
    protected void initParameters() {
        // Kept as a string code: every comparison below uses "1" to "5" with equals(bindType), so
        // a missing argument leaves null and none of the type branches match.
        bindType = getStringArgument("bind_result_type");
    }

    protected int getTitleMode() {
        return 0;
    }

    protected int getCloseIconVisibility() {
        return View.GONE;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bind_result;
    }

    @Override
    protected void initView() {
        tvTip = (TextView) findViewById(R.id.tv_bind_tip);
        tvPhone = (TextView) findViewById(R.id.tv_bind_phone);
        mUpdateAccountBtn = (ShadowButton) findViewById(R.id.updateAccountButton);
        mUpdateAccountHelpTv = (TextView) findViewById(R.id.updateAccountHelpTv);
        iv_bitmap = (ImageView) findViewById(R.id.iv_bitmap);
        tv_un_bind_third_info = (TextView) findViewById(R.id.tv_un_bind_third_info);
        iv_bitmap_third = (ImageView) findViewById(R.id.iv_bitmap_third);
        // The button background is built in code from the c609 theme attribute, with 4 for each
        // value in the float array, and replaces whatever the layout sets.
        GradientDrawable gradientDrawable = DrawableUtils.createGradientDrawable(1, ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609), new float[]{4, 4, 4, 4});
        mUpdateAccountBtn.setBackground(gradientDrawable);

    }

    @Override
    protected MvpPresenter createPresenter() {
        return null;
    }

    @Override
    protected String getPageName() {
        return "MenuAccountLinkmobilenumber";
    }

    @Override
    protected void addListener() {
        mUpdateAccountBtn.setOnClickListener(this);
        mUpdateAccountHelpTv.setOnClickListener(this);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Reloading on every visibility, not once at creation, means changes to the session made
        // while the page was hidden show on return.
        loadData();
    }

    @Override
    protected void loadData() {
        // Read fresh on each load; a null session means no logged-in user, so the page closes and
        // none of the views below are touched.
        userInfo = LoginManager.getInstance().getSession();
        if (userInfo == null) {
            goBack();
            return;
        }
        // This hides the button, or shows it again for the email type when it should show. For
        // types 3 and 4 the pwdFlag branches below may set it visible again.
        if (!shouldShowUpdateButton()) {
            mUpdateAccountBtn.setVisibility(View.GONE);
        } else if ("2".equals(bindType)) {
            mUpdateAccountBtn.setVisibility(View.VISIBLE);
        }
        if ("1".equals(bindType)) {
            //手机
            mUpdateAccountHelpTv.setVisibility(View.VISIBLE);
            // The AU and ZA regions get their own title string and, below, their own button label;
            // every other region shares the generic pair.
            if (!BaseApplication.instance.isAuRegion() && !BaseApplication.instance.isZaRegion()) {
                setTitle(getString(com.talvidor.accountmodule.R.string.Android_bind_phone_number));
            } else {
                setTitle(getString(com.talvidor.accountmodule.R.string.Auapp_Link_MobileNumber_0000));
            }
            iv_bitmap.setBackgroundResource(ThemeUtils.getPhoneIconRes());
            tvTip.setText(getString(com.talvidor.accountmodule.R.string.Linked_Phone_Number_1001));
            mUpdateAccountBtn.setText(getString(!BaseApplication.instance.isAuRegion() && !BaseApplication.instance.isZaRegion() ? com.talvidor.accountmodule.R.string.Manual_Apl_Chk_1016 : com.talvidor.accountmodule.R.string.Auapp_Link_MobileNumber_0002));
            // Only a masked form of the number is shown; the email branch does the same through
            // maskEmail.
            tvPhone.setText(StringUtils.maskPhone(userInfo.getPhoneNumber()));
        } else if ("2".equals(bindType)) {
            //邮箱
            mUpdateAccountHelpTv.setVisibility(View.VISIBLE);
            setTitle(getString(com.talvidor.accountmodule.R.string.Account_Security_Rmd_1001));
            iv_bitmap.setBackgroundResource(ThemeUtils.getEmailIconRes());
            tvTip.setText(getString(com.talvidor.accountmodule.R.string.Linked_Email_Address_1001));
            mUpdateAccountBtn.setText(getString(com.talvidor.accountmodule.R.string.Account_Change_Email_1001));
            tvPhone.setText(StringUtils.maskEmail(userInfo.getEmailAddress()));
        } else if ("4".equals(bindType)) {
            //facebook
            iv_bitmap_third.setBackgroundResource(ThemeUtils.getFacebookIconRes());
            // Third-party types hide the phone/email icon and show the separate third-party icon
            // view instead.
            iv_bitmap.setVisibility(View.GONE);
            iv_bitmap_third.setVisibility(View.VISIBLE);
            // The unlink hint is wrapped in parentheses and uses the phone wording in the CN
            // region and the email wording elsewhere; the WeChat and Google branches build theirs
            // the same way.
            tv_un_bind_third_info.setText("(" + (BaseApplication.instance.isCnRegion() ? getString(R.string.Android_un_bind_facebook_phone) : getString(R.string.Android_un_bind_facebook_email)) + ")");
            setTitle(getString(com.talvidor.accountmodule.R.string.Permission_Request_Grnt_1001));
            tvTip.setText(getString(com.talvidor.accountmodule.R.string.Android_current_bind_facebook));
            tvPhone.setText(UserInfoUtils.getFacebookNickName(userInfo));
            mUpdateAccountBtn.setText(getString(com.talvidor.accountmodule.R.string.Android_un_bind_facebook_title));
            // pwdFlag must be non-null and equal to 1 to allow unlinking; null, 0 or any other
            // value hides the button and shows the hint instead. The null check comes first
            // because comparing the boxed value with 1 unboxes it.
            if (userInfo.getPwdFlag() != null && userInfo.getPwdFlag() == 1) {
                tv_un_bind_third_info.setVisibility(View.GONE);
                mUpdateAccountBtn.setVisibility(View.VISIBLE);
            } else {
                tv_un_bind_third_info.setVisibility(View.VISIBLE);
                mUpdateAccountBtn.setVisibility(View.GONE);
            }
        } else if ("5".equals(bindType)) {
            //google
            iv_bitmap_third.setBackgroundResource(ThemeUtils.getGoogleIconRes());
            iv_bitmap.setVisibility(View.GONE);
            iv_bitmap_third.setVisibility(View.VISIBLE);
            tv_un_bind_third_info.setText("(" + (BaseApplication.instance.isCnRegion() ? getString(R.string.Android_un_bind_google_phone) : getString(R.string.Android_un_bind_google_email)) + ")");
            setTitle(getString(com.talvidor.accountmodule.R.string.Android_bind_google));
            tvTip.setText(getString(com.talvidor.accountmodule.R.string.Android_current_bind_google));
            tvPhone.setText(UserInfoUtils.getThirdEmail(userInfo));
            mUpdateAccountBtn.setVisibility(View.GONE);
            if (userInfo.getPwdFlag() != null && userInfo.getPwdFlag() == 1) {
                tv_un_bind_third_info.setVisibility(View.GONE);
                mUpdateAccountBtn.setVisibility(View.VISIBLE);
            } else {
                tv_un_bind_third_info.setVisibility(View.VISIBLE);
                mUpdateAccountBtn.setVisibility(View.GONE);
            }
            //google 不显示解绑入口
            mUpdateAccountBtn.setVisibility(View.GONE);
            tv_un_bind_third_info.setVisibility(View.GONE);
        } else if ("3".equals(bindType)) {
            //微信
            iv_bitmap_third.setBackgroundResource(ThemeUtils.getWechatIconRes());
            iv_bitmap.setVisibility(View.GONE);
            iv_bitmap_third.setVisibility(View.VISIBLE);
            tv_un_bind_third_info.setText("(" + (BaseApplication.instance.isCnRegion() ? getString(R.string.Android_un_bind_wechat_phone) : getString(R.string.Android_un_bind_wechat_email)) + ")");
            setTitle(getString(com.talvidor.accountmodule.R.string.Withdraw_Link_Contact_1012));
            tvTip.setText(getString(com.talvidor.accountmodule.R.string.Android_current_bind_we_chat));
            tvPhone.setText(UserInfoUtils.getThirdNickName(userInfo));
            mUpdateAccountBtn.setText(getString(com.talvidor.accountmodule.R.string.Android_un_bind_wechat_title));
            if (userInfo.getPwdFlag() != null && userInfo.getPwdFlag() == 1) {
                tv_un_bind_third_info.setVisibility(View.GONE);
                mUpdateAccountBtn.setVisibility(View.VISIBLE);
            } else {
                tv_un_bind_third_info.setVisibility(View.VISIBLE);
                mUpdateAccountBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == com.talvidor.accountmodule.R.id.updateAccountButton) {
            if ("2".equals(bindType) || "1".equals(bindType)) {
                // accountSecurityRoute gets true for phone and false for email; this path returns
                // early, so the page is not closed behind the route.
                String url = ActionCollection.accountSecurityRoute("1".equals(bindType));
                startRoute(url);
                return;
            } else if ("5".equals(bindType)) {
                // Each third-party type passes its own code to PasswordVerifyActivity: 3 for type
                // 5, 2 for type 3 and 4 for type 4, and the page then closes via goBack. Any other
                // type reaches goBack without starting anything.
                PasswordVerifyActivity.start(getActivity(), 3);
            } else if ("3".equals(bindType)) {
                PasswordVerifyActivity.start(getActivity(), 2);
            } else if ("4".equals(bindType)) {
                PasswordVerifyActivity.start(getActivity(), 4);
            }
            goBack();
        } else if (i == com.talvidor.accountmodule.R.id.updateAccountHelpTv) {
            startRoute("feedback");
        }
    }


    private boolean shouldShowUpdateButton() {
        String third = UserInfoUtils.getThirdEmail(userInfo);
        if (!"2".equals(bindType) || TextUtils.isEmpty(third) || !third.equals(userInfo.getEmailAddress())) {
            return true;
        }
        return false;
    }

}
