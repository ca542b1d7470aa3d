/*
 * Shows a subscription purchase page where the user picks a monthly or yearly plan and a payment
 * channel, then hands the chosen item id and channel to SubscriptionSelectPresenter. initData
 * turns string intent extras into fields and a SKU list, and buildPresenter passes those fields to
 * the presenter. initListeners binds views and renders placeholder prices, and initObservers
 * attaches the click, check and login listeners. The presenter reports back through the view
 * callbacks. selectedPeriod ("1" month, "2" year) and payChannel are the shared state that decide
 * what is paid and whether the PayPal note is shown.
 */
package com.talvidor.subscription.list.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.webview.url.ProtocolUrl;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.activity.MvpActivity;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.subscription.billing.flow.PaymentManager;
import com.talvidor.subscription.list.presenter.SubscriptionSelectPresenter;
import com.talvidor.subscription.view2.ViewExtensionsKt;
import com.talvidor.subscriptionmodule.R;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionSelectActivity extends MvpActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, ActivityResultListener, SubscriptionSelectPresenter.SubscriptionSelectView {
    /**
     * Filled from intent extras in initData; the OnlyShow prices are rendered as the initial month
     * and year prices in initListeners, and the rest are passed to the presenter.
     */
    private String groupUuid;
    private String title;
    private String monthItemId;
    private String monthItemDefPrice;
    private String yearItemId;
    private String yearItemDefPrice;
    private String monthItemDefPriceOnlyShow;
    private String yearItemDefPriceOnlyShow;
    private int trialDays;
    /**
     * Stays 0 when the extra is missing; only the exact value 1 turns the promotional layout on,
     * see isActivityFlagOn.
     */
    private int activityFlag;
    /**
     * Pixel size applied with AbsoluteSizeSpan to the numeric part of each price text.
     */
    private int priceTextSize;
    
    private RadioGroup radioGroup;
    private TalvidorTextView monthPriceTv;
    private TalvidorTextView yearPriceTv;
    private TextView yearPriceOriginalTv;
    private LinearLayout googleLayout;
    private LinearLayout paypalLayout;
    private ImageView googleSelectIv;
    private ImageView paypalSelectIv;
    private TextView submitTextView;
    private IconFontTextView monthSelectBtn;
    private IconFontTextView yearSelectBtn;
    private TextView commercialTv;
    private TextView paypalDescTv;

    /**
     * "1" selects the month item and "2" the year item; it starts as "1" in initListeners and
     * changes in onCheckedChanged.
     */
    private String selectedPeriod;
    /**
     * Either "google" or "paypalSub"; unset until the presenter calls setPayChannel or the user
     * taps a channel row.
     */
    private String payChannel;
    private List<String> skus;
    /**
     * Set when a resume finds the user logged out, so that the next resume that is still logged
     * out closes the page.
     */
    private boolean loginRequested;

    /**
     * Registered in initObservers and removed in onDestroy; after a login it disables submit and
     * refetches subscription info, and setOwned later hides the loading view and re-enables submit
     * as needed.
     */
    private final LoginListener loginListener = new LoginListener() {
        @Override
        public void onLogin() {
            showLoading();
            submitTextView.setEnabled(false);
            ((SubscriptionSelectPresenter) presenter).fetchSubscriptionInfo();
        }

        @Override
        public void onLogout() {
        }

        @Override
        public void onRegister() {
        }

        @Override
        public void onCancel() {
        }
    };

    @Override
    protected MvpPresenter createPresenter() {
        return buildPresenter();
    }

    /**
     * Reads the fields that initData fills, so the ids, prices and skus reach the presenter only
     * if initData has already run.
     */
    protected SubscriptionSelectPresenter buildPresenter() {
        return new SubscriptionSelectPresenter(groupUuid, monthItemId, yearItemId, monthItemDefPrice, yearItemDefPrice, monthItemDefPriceOnlyShow, yearItemDefPriceOnlyShow, skus);
    }

    @Override
    protected void initData() {
        groupUuid = getIntentExtra("group_uuid");
        title = getIntentExtra("title");
        monthItemId = getIntentExtra("month_item_id");
        monthItemDefPrice = getIntentExtra("month_item_def_price");
        yearItemId = getIntentExtra("year_item_id");
        yearItemDefPrice = getIntentExtra("year_item_def_price");
        monthItemDefPriceOnlyShow = getIntentExtra("month_item_def_price_onlyshow");
        yearItemDefPriceOnlyShow = getIntentExtra("year_item_def_price_onlyshow");
        String trial = getIntentExtra("trial");
        // A missing or empty extra gives 0; a non-numeric value makes Integer.parseInt throw
        // NumberFormatException.
        trialDays = TextUtils.isEmpty(trial) ? 0 : Integer.parseInt(trial);
        String strActivityFlag = getIntentExtra("activity_flag");
        if (!TextUtils.isEmpty(strActivityFlag)) {
            activityFlag = Integer.parseInt(strActivityFlag);
        }

        String skusStr = getIntentExtra("skus");
        if (!TextUtils.isEmpty(skusStr)) {
            // Expects a JSON string array such as ["a","b"].
            skus = (List<String>) JsonUtils.fromJson(skusStr, new TypeToken<List<String>>() {
            }.getType());
        }
        // fall back to the month and year items when no sku list was passed
        if (skus == null || skus.isEmpty()) {
            // The fallback list holds the month id first and then the year id, and an entry is
            // null if that extra was absent.
            skus = new ArrayList<>(2);
            skus.add(monthItemId);
            skus.add(yearItemId);
        }
    }

    @Override
    protected void initObservers() {
        // Uses views that initListeners binds, so it relies on initListeners having run first.
        radioGroup.setOnCheckedChangeListener(this);
        // Each of the three views gets this activity as its listener with a label, so all taps
        // reach onClick.
        ViewExtensionsKt.setActionClick(googleLayout, "pay channel select : click google pay", this);
        ViewExtensionsKt.setActionClick(paypalLayout, "pay channel select : click paypal pay", this);
        ViewExtensionsKt.setActionClick(submitTextView, "pay channel select : click submit", this);
        // When no LoginService is available, no login listener is added and a login never triggers
        // a refetch.
        LoginService loginService = ServiceKt.getService(LoginService.class);
        if (loginService != null) {
            loginService.addLoginListener(loginListener);
        }
    }

    @Override
    protected void initListeners() {
        setTitle(title);
        priceTextSize = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd20);
        radioGroup = findViewById(R.id.radio_group);
        monthPriceTv = findViewById(R.id.month_price_tv);
        yearPriceTv = findViewById(R.id.year_price_tv);
        monthPriceTv.setBold(true);
        yearPriceTv.setBold(true);
        yearPriceOriginalTv = findViewById(R.id.year_price_original_tv);
        googleLayout = findViewById(R.id.google_layout);
        paypalLayout = findViewById(R.id.paypal_layout);
        googleSelectIv = findViewById(R.id.google_select_iv);
        paypalSelectIv = findViewById(R.id.paypal_select_iv);
        submitTextView = findViewById(R.id.submit_textview);
        submitTextView.setBackground(DrawableUtils.createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new float[]{4},
                new int[]{Color.parseColor("#E8900C"), Color.parseColor("#F7B500")}));
        TextView descriptionTv = findViewById(R.id.description_textview);
        ImageView monthAngleIv = findViewById(R.id.month_angle_imageview);
        ImageView yearAngleIv = findViewById(R.id.year_angle_imageview);
        commercialTv = findViewById(R.id.commercial_tv);
        paypalDescTv = findViewById(R.id.paypal_desc_tv);
        // Renders the OnlyShow prices before the presenter reports anything; with a null
        // firstPrice and the flag on, the month row shows the promotional text instead of a price.
        showError(monthItemDefPriceOnlyShow, null);
        setProductName(yearItemDefPriceOnlyShow);

        String description;
        // Both branches select the month radio and set selectedPeriod to "1", and they share the
        // same description. The month corner image is shown when the flag is on, and the year
        // corner image otherwise.
        if (isActivityFlagOn()) {
            selectedPeriod = "1";
            radioGroup.check(R.id.month_radio);
            monthAngleIv.setVisibility(View.VISIBLE);
            yearAngleIv.setVisibility(View.GONE);
            description = getResources().getString(R.string.Android_explain_in_detail_in_introductory);
        } else {
            selectedPeriod = "1";
            radioGroup.check(R.id.month_radio);
            yearAngleIv.setVisibility(View.VISIBLE);
            monthAngleIv.setVisibility(View.GONE);
            description = getResources().getString(R.string.Android_explain_in_detail_in_introductory);
        }

        // Each of the two resource substrings becomes a PolicyLinkSpan. If the first is not found,
        // indexOf returns -1 and setSpan throws, so the catch skips both links and the plain text
        // is still shown.
        SpannableString spannableString = new SpannableString(description);
        try {
            int start = description.indexOf(getResources().getString(R.string.GRZX_GJHQ_621_1023));
            int end = start + getResources().getString(R.string.GRZX_GJHQ_621_1023).length();
            spannableString.setSpan(new PolicyLinkSpan(1), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            start = description.indexOf(getResources().getString(R.string.GRZX_GJHQ_621_1024));
            end = start + getResources().getString(R.string.GRZX_GJHQ_621_1024).length();
            spannableString.setSpan(new PolicyLinkSpan(2), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        descriptionTv.setText(spannableString);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        descriptionTv.setMovementMethod(LinkMovementMethod.getInstance());

        monthSelectBtn = findViewById(R.id.month_select_btn);
        yearSelectBtn = findViewById(R.id.year_select_btn);
    }

    /**
     * Type 1 opens the privacy policy, and any other value opens the disclaimer, in a web view
     * with an empty title.
     */
    class PolicyLinkSpan extends ClickableSpan {

        private final int type;

        public PolicyLinkSpan(int type) {
            this.type = type;
        }

        @Override
        public void onClick(@NonNull View view) {
            String url;
            if (type == 1) {
                url = ProtocolUrl.STOCKS_PRIVACY_POLICY_URL.toUrl(false);
            } else {
                url = ProtocolUrl.URL_ABOUT_DISCLAIMER.toUrl(false);
            }
            JumpRouter.jump(SubscriptionSelectActivity.this, ActionCollection.webViewUrlWithTitle(url, ""));
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Sets only the color without calling super, so the link gets no default underline.
            ds.setColor(ThemeUtils.resolveThemeColor(SubscriptionSelectActivity.this, com.talvidor.resource.R.attr.c609));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginService loginService = ServiceKt.getService(LoginService.class);
        if (loginService == null) return;
        // close the page when returning still logged out after login was requested
        if (loginRequested && !loginService.isLoggedIn()) {
            finish();
            return;
        }
        if (!loginService.isLoggedIn()) {
            loginService.refreshAccount();
            loginRequested = true;
        }
    }

    @Override
    protected void loadData() {
        // Lets onResult forward activity results to the payment manager; onDestroy removes the
        // listener again.
        addActivityResultListener(this);
        ((SubscriptionSelectPresenter) presenter).start();
    }

    @Override
    protected String getPageName() {
        return "MenuAdvancedquotesPurchase";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_subscription_select;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the result listener, releases the presenter and unregisters loginListener, so
        // nothing keeps calling into the destroyed activity.
        removeActivityResultListener(this);
        ((SubscriptionSelectPresenter) presenter).release();
        LoginService loginService = ServiceKt.getService(LoginService.class);
        if (loginService != null) {
            loginService.removeLoginListener(loginListener);
        }
    }

    @Override
    public void setPriceText(String priceText) {
    }

    @Override
    public void setPayChannel(String channel) {
        // An unknown channel is stored but leaves both indicator images unchanged.
        payChannel = channel;
        if ("google".equals(channel)) {
            googleSelectIv.setImageResource(R.drawable.subscription_radio_selected_2);
            paypalSelectIv.setImageResource(R.drawable.subscription_radio_unselected_2);
        } else if ("paypalSub".equals(payChannel)) {
            googleSelectIv.setImageResource(R.drawable.subscription_radio_unselected_2);
            paypalSelectIv.setImageResource(R.drawable.subscription_radio_selected_2);
        }
        // The PayPal note appears only when the flag is on, PayPal is chosen and the month period
        // is selected.
        paypalDescTv.setVisibility(isActivityFlagOn() && "paypalSub".equals(payChannel) &&
                "1".equals(selectedPeriod) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String price, String firstPrice) {
        // Fills the month price row. With the flag on, an empty firstPrice shows the whole
        // promotional string colored and sized, and otherwise firstPrice plus the first-month
        // suffix is shown.
        if (isActivityFlagOn()) {
            if (TextUtils.isEmpty(firstPrice)) {
                SpannableString ss = new SpannableString(getString(R.string.Android_first_month_preferential));
                ss.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc301)), 0,
                        getString(R.string.Android_first_month_preferential).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new AbsoluteSizeSpan(priceTextSize, false), 0,
                        getString(R.string.Android_first_month_preferential).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                monthPriceTv.setText(ss);
            } else {
                String priceText = (TextUtils.isEmpty(firstPrice) ? "--" : firstPrice) + getString(R.string.Android_first_month);

                SpannableString ss = new SpannableString(priceText);
                ss.setSpan(new AbsoluteSizeSpan(priceTextSize, false), 0, priceText.indexOf(getString(R.string.Android_first_month)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ss.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc301)), 0, priceText.indexOf(getString(R.string.Android_first_month)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                monthPriceTv.setText(ss);
            }
        } else {
            // An empty price becomes "--". Example: "9.99" plus the suffix gets size and color
            // spans over 0..4, which styles only the number.
            String priceText = (TextUtils.isEmpty(price) ? "--" : price) + getString(R.string.Android_per_month);

            SpannableString ss = new SpannableString(priceText);
            ss.setSpan(new AbsoluteSizeSpan(priceTextSize, false), 0, priceText.indexOf(getString(R.string.Android_per_month)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc301)), 0, priceText.indexOf(getString(R.string.Android_per_month)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            monthPriceTv.setText(ss);
        }
    }

    @Override
    public void setProductName(String name) {
        // Year row, same pattern as the month price: the name or "--" is followed by the per-year
        // suffix, and the spans cover the text before the suffix.
        String priceText = (TextUtils.isEmpty(name) ? "--" : name) + getString(R.string.Android_per_year);

        SpannableString ss = new SpannableString(priceText);
        ss.setSpan(new AbsoluteSizeSpan(priceTextSize, false), 0, priceText.indexOf(getString(R.string.Android_per_year)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc301)), 0, priceText.indexOf(getString(R.string.Android_per_year)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yearPriceTv.setText(ss);
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            // -1 equals Activity.RESULT_OK, which is set only when loading is true; the page
            // finishes either way.
            setResult(-1);
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.google_layout || id == R.id.paypal_layout) {
            // The icon and note updates mirror setPayChannel, and the choice is then handed to
            // savePayChannel on the presenter.
            payChannel = id == R.id.google_layout ? "google" : "paypalSub";
            if ("google".equals(payChannel)) {
                googleSelectIv.setImageResource(R.drawable.subscription_radio_selected_2);
                paypalSelectIv.setImageResource(R.drawable.subscription_radio_unselected_2);
            } else if ("paypalSub".equals(payChannel)) {
                googleSelectIv.setImageResource(R.drawable.subscription_radio_unselected_2);
                paypalSelectIv.setImageResource(R.drawable.subscription_radio_selected_2);
            }
            paypalDescTv.setVisibility(isActivityFlagOn() && "paypalSub".equals(payChannel) &&
                    "1".equals(selectedPeriod) ? View.VISIBLE : View.GONE);
            ((SubscriptionSelectPresenter) presenter).savePayChannel(payChannel);
        } else if (id == R.id.submit_textview) {
            // Example: selectedPeriod "2" pays yearItemId, and "1" pays monthItemId.
            String itemId = "1".equals(selectedPeriod) ? monthItemId : yearItemId;
            ((SubscriptionSelectPresenter) presenter).pay(itemId, payChannel);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int checkedRadioButtonId = group.getCheckedRadioButtonId();
        // Any id other than month_radio counts as the year, including -1 when the group is
        // cleared.
        selectedPeriod = checkedRadioButtonId == R.id.month_radio ? "1" : "2";
        paypalDescTv.setVisibility(isActivityFlagOn() && "paypalSub".equals(payChannel) &&
                "1".equals(selectedPeriod) ? View.VISIBLE : View.GONE);
        // The selected row gets the filled icon with the cg003 color, and the other row gets the
        // outline icon with zx003.
        if (checkedRadioButtonId == R.id.month_radio) {
            monthSelectBtn.setText(com.talvidor.core.R.string.icon_cellxuanzhongda_24);
            monthSelectBtn.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.cg003));
            yearSelectBtn.setText(com.talvidor.core.R.string.icon_cellxuanze_24);
            yearSelectBtn.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx003));
        } else {
            monthSelectBtn.setText(com.talvidor.core.R.string.icon_cellxuanze_24);
            monthSelectBtn.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx003));
            yearSelectBtn.setText(com.talvidor.core.R.string.icon_cellxuanzhongda_24);
            yearSelectBtn.setTextColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.cg003));
        }
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        PaymentManager payment = ((SubscriptionSelectPresenter) presenter).getPayment();
        // Results are ignored when the presenter has no PaymentManager.
        if (payment != null) {
            payment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setOwned(boolean owned) {
        // Ends the loading view started in onLogin. An owned subscription disables submit with the
        // subscribed label, and otherwise submit is re-enabled.
        hideLoading();
        if (owned) {
            submitTextView.setText(getString(R.string.Android_subscription_has_subscribed));
            submitTextView.setEnabled(false);
        } else {
            submitTextView.setText(getString(R.string.Android_sure_to_pay));
            submitTextView.setEnabled(true);
        }
    }

    private boolean isActivityFlagOn() {
        // Compares with exactly 1, so 0 (the default) or any other number means off.
        return 1 == activityFlag;
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    protected int getStatusBarColor() {
        // The status bar and the default bar resolve the same theme attribute, nc127.
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc127);
    }

    @Override
    protected int getDefaultBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc127);
    }
}
