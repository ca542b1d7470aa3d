/*
 * Runs a subscription checkout page where the user picks a month or year plan and a pay channel,
 * then submits. parseArguments fills the plan fields from string arguments, and buildPresenter
 * hands those fields to SubscriptionSelectPresenter, so the presenter has to be built after the
 * arguments are parsed. The SubscriptionSelectView callbacks implemented here redraw prices, the
 * chosen channel and the submit button. Clicks and radio changes keep selectedPlan and
 * selectedChannel current, and submit passes both to pay. Login is checked each time the page
 * becomes visible, a completed login triggers a fresh subscription fetch, and activity results go
 * to the presenter's PaymentManager.
 */
package com.talvidor.pad.subscription.list.fragment;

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

import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.webview.url.ProtocolUrl;
import com.talvidor.core.common.views.IconFontTextView;
import com.talvidor.core.framework.baseui.activity.SuperBaseActivity;
import com.talvidor.core.framework.baseui.fragment.PadBaseFragment;
import com.talvidor.core.framework.baseui.callback.ActivityResultListener;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.views.TalvidorTextView;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginListener;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.utils.DrawableUtils;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.subscription.billing.flow.PaymentManager;
import com.talvidor.subscription.list.presenter.SubscriptionSelectPresenter;
import com.talvidor.subscription.view2.ViewExtensionsKt;
import com.talvidor.subscriptionmodule.R;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionSelectFragment extends PadBaseFragment implements View.OnClickListener,
    RadioGroup.OnCheckedChangeListener, ActivityResultListener, SubscriptionSelectPresenter.SubscriptionSelectView {
  /**
   * Argument keys read by parseArguments. Every value arrives as a string, including trial and
   * activity_flag, which are parsed as integers.
   */
  private static final String GROUPID = "group_uuid";
  private static final String TITLE = "title";
  private static final String ITEM_ID = "month_item_id";
  private static final String ITEM_DEF_PRICE = "month_item_def_price";
  private static final String ITEM_DEF_PRICE_ONLYSHOW = "month_item_def_price_onlyshow";
  private static final String ITEM_DEF_PRICE_ONLYSHOW2 = "year_item_def_price_onlyshow";
  private static final String TRIAL = "trial";
  private static final String SKUS = "skus";
  private static final String ITEM_ID2 = "year_item_id";
  private static final String ITEM_DEF_PRICE2 = "year_item_def_price";
  private static final String ACTIVITY_FLAG = "activity_flag";

  private String groupUuid;
  private String monthItemId;
  private String monthItemDefPrice;
  private String monthItemDefPriceOnlyShow;
  private String yearItemId;
  private String yearItemDefPrice;
  private String yearItemDefPriceOnlyShow;
  private int activityFlag;
  private int trialDays;
  private List<String> skuList;
  private String title;

  private TalvidorTextView monthPriceTv;
  private TalvidorTextView yearPriceTv;
  private TextView yearPriceOriginalTv;
  private ImageView googleSelectIv;
  private ImageView paypalSelectIv;
  private TextView submitTextview;
  private TextView descriptionTextview;
  private ImageView monthAngleImageview;
  private ImageView yearAngleImageview;
  private LinearLayout googleLayout;
  private LinearLayout paypalLayout;
  private TextView commercialTv;
  private TextView paypalDescTv;
  private RadioGroup radioGroup;
  private int textSize;//字体大小
  private IconFontTextView monthSelectBtn;
  private IconFontTextView yearSelectBtn;

  /**
   * "1" means the month plan and "2" the year plan. On submit, "1" selects monthItemId and any
   * other value selects yearItemId.
   */
  private String selectedPlan;
  /**
   * Holds "google" or "paypalSub" once setPayChannel or a channel click has run. It stays null
   * until then.
   */
  private String selectedChannel;
  /**
   * Set to true after onUserVisible asks for an account refresh. If the page becomes visible again
   * while still logged out, the page closes instead of refreshing again.
   */
  private boolean loginPending;//标记是否需要登录

  private LoginService loginService;//登录注册服务

  private int smallSpacing;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_subscription_select;
  }

  @Override
  protected void initView() {
    // title comes from parseArguments, so the arguments must be parsed before this runs.
    setTitle(title);
    textSize = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd20);
    smallSpacing = getResources().getDimensionPixelSize(com.talvidor.resource.R.dimen.dd03);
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
    submitTextview = findViewById(R.id.submit_textview);
    // Gives the submit button a left-to-right two-colour gradient with a corner radius of 4.
    submitTextview.setBackground(DrawableUtils
        .createGradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new float[]{4f}, new int[]{Color.parseColor("#E8900C"), Color.parseColor("#F7B500")}));
    descriptionTextview = findViewById(R.id.description_textview);
    monthAngleImageview = findViewById(R.id.month_angle_imageview);
    yearAngleImageview = findViewById(R.id.year_angle_imageview);
    commercialTv = findViewById(R.id.commercial_tv);
    paypalDescTv = findViewById(R.id.paypal_desc_tv);

    // Draws the month price from the display-only default with no original price. In activity mode
    // this shows the first-month offer text instead of a price.
    showError(monthItemDefPriceOnlyShow, null);
    // Draws the year price from its display-only default until the presenter supplies a real one.
    setProductName(yearItemDefPriceOnlyShow);

    String protocolStr;
    // Both branches preselect the month plan and use the same explanation text. The only
    // difference is which plan's corner image is shown.
    if (isActivityMode()) {
      selectedPlan = "1";
      radioGroup.check(R.id.month_radio);
      monthAngleImageview.setVisibility(View.VISIBLE);
      yearAngleImageview.setVisibility(View.GONE);
      protocolStr = getResources().getString(R.string.Android_explain_in_detail_in_introductory);
    } else {
      selectedPlan = "1";
      radioGroup.check(R.id.month_radio);
      yearAngleImageview.setVisibility(View.VISIBLE);
      monthAngleImageview.setVisibility(View.GONE);
      protocolStr = getResources().getString(R.string.Android_explain_in_detail_in_introductory);
    }
    // Makes two phrases inside the explanation text tappable: LinkSpan(1) opens the privacy policy
    // and LinkSpan(2) opens the disclaimer.
    SpannableString ss = new SpannableString(protocolStr);
    try {
      // If a phrase is missing from the text, indexOf returns -1 and setSpan throws. The catch
      // then keeps any span already set, and the text is still shown without the rest.
      int linkTextIndex = protocolStr.indexOf(getResources().getString(R.string.GRZX_GJHQ_621_1023));
      int linkTextIndexEnd = linkTextIndex + getResources().getString(R.string.GRZX_GJHQ_621_1023).length();
      ss.setSpan(new LinkSpan(1), linkTextIndex, linkTextIndexEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

      int linkTextIndex2 = protocolStr.indexOf(getResources().getString(R.string.GRZX_GJHQ_621_1024));
      int linkTextIndexEnd2 = linkTextIndex2 + getResources().getString(R.string.GRZX_GJHQ_621_1024).length();
      ss.setSpan(new LinkSpan(2), linkTextIndex2, linkTextIndexEnd2,
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    } catch (Exception e) {
      e.printStackTrace();
    }
    descriptionTextview.setText(ss);
    // Without LinkMovementMethod the TextView does not send taps to the ClickableSpans.
    descriptionTextview.setMovementMethod(LinkMovementMethod.getInstance());
    monthSelectBtn = findViewById(R.id.month_select_btn);
    yearSelectBtn = findViewById(R.id.year_select_btn);
  }

  @Override
  protected MvpPresenter createPresenter() {
    return buildPresenter();
  }

  @Override
  public void onUserVisible() {
    super.onUserVisible();
    // Looks up the login service again on each visible call rather than using the field set in
    // addListener.
    LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
    // First visible call while logged out: refresh the account and set loginPending. Later visible
    // call still logged out: leave the page. A logged-in user passes through without either step.
    if (loginPending && !loginService.isLoggedIn()) {
      // goBack is posted through TaskExecutor rather than called inline during the visibility
      // callback.
      TaskExecutor.post(new Runnable() {
        @Override
        public void run() {
          goBack();
        }
      });
    } else if (!loginService.isLoggedIn()) {
      loginService.refreshAccount();
      loginPending = true;
    }
  }

  @Override
  public void parseArguments() {
    groupUuid = getStringArgument(GROUPID);
    title = getStringArgument(TITLE);
    monthItemId = getStringArgument(ITEM_ID);
    monthItemDefPrice = getStringArgument(ITEM_DEF_PRICE);
    yearItemId = getStringArgument(ITEM_ID2);
    yearItemDefPrice = getStringArgument(ITEM_DEF_PRICE2);
    monthItemDefPriceOnlyShow = getStringArgument(ITEM_DEF_PRICE_ONLYSHOW);
    yearItemDefPriceOnlyShow = getStringArgument(ITEM_DEF_PRICE_ONLYSHOW2);
    String trialStr = getStringArgument(TRIAL);
    // A missing trial value gives 0 days. A non-numeric value makes Integer.parseInt throw
    // NumberFormatException.
    trialDays = TextUtils.isEmpty(trialStr) ? 0 : Integer.parseInt(trialStr);
    String activityFlagStr = getStringArgument(ACTIVITY_FLAG);
    // When the flag is absent, activityFlag keeps its default of 0, so isActivityMode is false.
    if (!TextUtils.isEmpty(activityFlagStr)) {
      activityFlag = Integer.parseInt(activityFlagStr);
    }
    String skusStr = getStringArgument(SKUS);
    if (!TextUtils.isEmpty(skusStr)) {
      // The skus argument is a JSON array of strings decoded through Gson's TypeToken.
      skuList = JsonUtils.fromJson(skusStr, new TypeToken<List<String>>() {
      }.getType());
    }
    // Falls back to the two plan ids when skus is absent, empty or decodes to null. For example,
    // ids "m" and "y" give the list ["m", "y"].
    if (skuList == null || skuList.isEmpty()) {
      skuList = new ArrayList<>(2);
      skuList.add(monthItemId);
      skuList.add(yearItemId);
    }
  }

  /**
   * Registered in addListener. After a login it shows loading and disables submit until setOwned
   * hides the loading and re-enables or keeps submit disabled. Cancel, logout and register are
   * ignored.
   */
  private LoginListener loginListener = new LoginListener() {
    @Override
    public void onLogin() {
      showLoading();
      submitTextview.setEnabled(false);
      ((SubscriptionSelectPresenter) presenter).fetchSubscriptionInfo();
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onRegister() {
    }
  };

  @Override
  protected void loadData() {
    // Registers for activity results so onResult can pass payment results to the PaymentManager.
    // This happens before the presenter starts.
    if (getActivity() instanceof SuperBaseActivity) {
      ((SuperBaseActivity) getActivity()).addActivityResultListener(this);
    }
    ((SubscriptionSelectPresenter) presenter).start();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Undoes the registration from loadData and releases the presenter.
    if (getActivity() instanceof SuperBaseActivity) {
      ((SuperBaseActivity) getActivity()).removeActivityResultListener(this);
    }
    ((SubscriptionSelectPresenter) presenter).release();
  }

  @Override
  protected void addListener() {
    radioGroup.setOnCheckedChangeListener(this);
    // Each setActionClick call tags the click with a label and sends it to onClick here.
    ViewExtensionsKt.setActionClick(googleLayout, "pay channel select : click google pay", this);
    ViewExtensionsKt.setActionClick(paypalLayout, "pay channel select : click paypal pay", this);
    ViewExtensionsKt.setActionClick(submitTextview, "pay channel select : click submit", this);
    // Keeps the service in the field and subscribes loginListener so a completed login refetches
    // subscription info.
    loginService = ServiceRegistry.getInstance().getService(LoginService.class);
    loginService.addLoginListener(loginListener);
  }

  @Override
  public void setPayChannel(String payChannel) {
    // The channel is stored even when it matches neither known value. In that case the selection
    // icons stay as they were.
    this.selectedChannel = payChannel;
    if ("google".equals(payChannel)) {
      googleSelectIv.setImageResource(R.drawable.subscription_radio_selected_2);
      paypalSelectIv.setImageResource(R.drawable.subscription_radio_unselected_2);
    } else if ("paypalSub".equals(payChannel)) {
      googleSelectIv.setImageResource(R.drawable.subscription_radio_unselected_2);
      paypalSelectIv.setImageResource(R.drawable.subscription_radio_selected_2);
    }
    // The PayPal note shows only when all three hold: activity mode, the paypalSub channel and the
    // month plan.
    paypalDescTv.setVisibility(isActivityMode() && "paypalSub".equals(selectedChannel) && "1".equals(selectedPlan) ? View.VISIBLE : View.GONE);
  }

  @Override
  public void showError(String monthPriceTextStr, String monthOriginalPrice) {
    // Sets the text of the month price view. The price part gets the theme colour and the textSize
    // size, and the trailing suffix keeps the view's own style.
    SpannableString price = null;
    if (isActivityMode()) {
      // In activity mode with no original price, the whole first-month offer string is coloured
      // and sized.
      if (TextUtils.isEmpty(monthOriginalPrice)) {
        price = new SpannableString(getString(R.string.Android_first_month_preferential));
        price.setSpan(
            new ForegroundColorSpan(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301)), 0,
            getString(R.string.Android_first_month_preferential).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        price.setSpan(new AbsoluteSizeSpan(textSize, false), 0,
            getString(R.string.Android_first_month_preferential).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        monthPriceTv.setText(price);
      } else {
        String tempPrice = TextUtils.isEmpty(monthOriginalPrice) ? "--" : monthOriginalPrice;
        // Builds the price followed by the first-month suffix. indexOf(suffix) ends the spans at
        // the suffix. For example, a 4-character price gives spans over [0, 4). If the price
        // itself contains the suffix text, the spans end earlier.
        price = new SpannableString(tempPrice + getString(R.string.Android_first_month));
        price.setSpan(new AbsoluteSizeSpan(textSize, false), 0,
            (tempPrice + getString(R.string.Android_first_month)).indexOf(getString(R.string.Android_first_month)),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        price.setSpan(
            new ForegroundColorSpan(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301)), 0,
            (tempPrice + getString(R.string.Android_first_month)).indexOf(getString(R.string.Android_first_month)),
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        monthPriceTv.setText(price);
      }
    } else {
      // Outside activity mode, an empty or null price is shown as "--" followed by the per-month
      // suffix.
      String tempPrice = TextUtils.isEmpty(monthPriceTextStr) ? "--" : monthPriceTextStr;
      price = new SpannableString(tempPrice + getString(R.string.Android_per_month));
      price.setSpan(new AbsoluteSizeSpan(textSize, false), 0,
          (tempPrice + getString(R.string.Android_per_month)).indexOf(getString(R.string.Android_per_month)),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      price.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301)),
          0, (tempPrice + getString(R.string.Android_per_month)).indexOf(getString(R.string.Android_per_month)),
          Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
      monthPriceTv.setText(price);
    }
  }

  @Override
  public void setPriceText(String priceText) {
  }

  @Override
  public void setProductName(String priceText) {
    // Draws the year price in the same format as the month price: the price or "--", then the
    // per-year suffix. Only the price part is coloured and sized.
    SpannableString price = null;
    String tempPrice = TextUtils.isEmpty(priceText) ? "--" : priceText;
    price = new SpannableString(tempPrice + getString(R.string.Android_per_year));
    price.setSpan(new AbsoluteSizeSpan(textSize, false), 0, (tempPrice + getString(R.string.Android_per_year)).indexOf(getString(R.string.Android_per_year)),
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    price.setSpan(new ForegroundColorSpan(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc301)), 0,
        (tempPrice + getString(R.string.Android_per_year)).indexOf(getString(R.string.Android_per_year)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    yearPriceTv.setText(price);
  }

  @Override
  public void setLoading(boolean loading) {
    // true sets result -1, which is Activity.RESULT_OK, before closing. false closes the page
    // without setting a result.
    if (loading) {
      setResult(-1);
    }
    goBack();
  }

  /**
   * Protected so a subclass can supply a different presenter. It reads the fields parseArguments
   * filled.
   */
  protected SubscriptionSelectPresenter buildPresenter() {
    return new SubscriptionSelectPresenter(groupUuid, monthItemId, yearItemId, monthItemDefPrice, yearItemDefPrice,
        monthItemDefPriceOnlyShow, yearItemDefPriceOnlyShow, skuList);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    // A channel tap updates the icons and the PayPal note the same way setPayChannel does, then
    // saves the choice through the presenter.
    if (id == R.id.google_layout || id == R.id.paypal_layout) {
      String channel =
          id == R.id.google_layout ? "google" : "paypalSub";
      selectedChannel = channel;
      if ("google".equals(selectedChannel)) {
        googleSelectIv.setImageResource(R.drawable.subscription_radio_selected_2);
        paypalSelectIv.setImageResource(R.drawable.subscription_radio_unselected_2);
      } else if ("paypalSub".equals(selectedChannel)) {
        googleSelectIv.setImageResource(R.drawable.subscription_radio_unselected_2);
        paypalSelectIv.setImageResource(R.drawable.subscription_radio_selected_2);
      }
      paypalDescTv.setVisibility(isActivityMode() && "paypalSub".equals(selectedChannel) && "1".equals(selectedPlan) ? View.VISIBLE : View.GONE);
      ((SubscriptionSelectPresenter) presenter).savePayChannel(channel);
    } else if (id == R.id.submit_textview) {
      ((SubscriptionSelectPresenter) presenter).pay("1".equals(selectedPlan) ? monthItemId : yearItemId, selectedChannel);
    }
  }

  @Override
  public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Reads the checked id back from the group instead of using the parameter. Any id other than
    // month_radio counts as the year plan.
    checkedId = group.getCheckedRadioButtonId();
    selectedPlan = checkedId == R.id.month_radio ? "1" : "2";
    paypalDescTv.setVisibility(isActivityMode() && "paypalSub".equals(selectedChannel) && "1".equals(selectedPlan) ? View.VISIBLE : View.GONE);
    // The checked plan gets the selected icon in cg003 and the other plan gets the unselected icon
    // in zx003.
    if (checkedId == R.id.month_radio) {
      monthSelectBtn.setText(com.talvidor.core.R.string.icon_cellxuanzhongda_24);
      monthSelectBtn.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg003));
      yearSelectBtn.setText(com.talvidor.core.R.string.icon_cellxuanze_24);
      yearSelectBtn.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx003));
    } else {
      monthSelectBtn.setText(com.talvidor.core.R.string.icon_cellxuanze_24);
      monthSelectBtn.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.zx003));
      yearSelectBtn.setText(com.talvidor.core.R.string.icon_cellxuanzhongda_24);
      yearSelectBtn.setTextColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.cg003));
    }
  }

  /**
   * Tappable span in the explanation text. A linkType of 1 opens the privacy policy URL and any
   * other value opens the disclaimer URL, both in the in-app web view route.
   */
  class LinkSpan extends ClickableSpan {
    private int linkType;

    public LinkSpan(int linktype) {
      this.linkType = linktype;
    }

    @Override
    public void onClick(View widget) {
      String url = linkType == 1 ? ProtocolUrl.STOCKS_PRIVACY_POLICY_URL.toUrl(false) : ProtocolUrl.URL_ABOUT_DISCLAIMER.toUrl(false);
      SubscriptionSelectFragment.this.startRoute(ActionCollection.buildWebViewUrl(url, ""));
    }

    /**
     * Does not call super, so only the colour is set and the default link underline is not
     * applied.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
      ds.setColor(ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.c609));
    }
  }

  @Override
  public void onResult(int requestCode, int resultCode, Intent data) {
    // Does nothing when the presenter has no PaymentManager yet.
    PaymentManager payment = ((SubscriptionSelectPresenter) presenter).getPayment();
    if (payment != null) {
      payment.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void setOwned(boolean owned) {
    hideLoading();
    if (owned) {
      // An owned subscription shows the subscribed label with a leading space and disables submit.
      // Otherwise submit shows the pay label and is enabled.
      submitTextview.setText(" " + getString(R.string.Android_subscription_has_subscribed));
      submitTextview.setEnabled(false);
    } else {
      submitTextview.setText(getString(R.string.Android_sure_to_pay));
      submitTextview.setEnabled(true);
    }
  }

  @Override
  public Activity getHostActivity() {
    return getActivity();
  }

  // activity_flag of 1 switches the page to the introductory-offer layout
  private boolean isActivityMode() {
    return 1 == activityFlag;
  }

  protected int getTitleBarColor() {
    return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc127);
  }

  protected int getMenuResId() {
    return 0;
  }

  protected int getNavigationType() {
    return 8;
  }

  @Override
  protected String getPageName() {
    return "MenuAdvancedquotesPurchase";
  }
}
