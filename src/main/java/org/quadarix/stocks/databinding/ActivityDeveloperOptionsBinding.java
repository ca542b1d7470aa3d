/*
 * Holds typed references to the views of the activity_developer_options layout, whose root is a
 * ScrollView, so callers reach each row and text view without their own lookups. Both inflate
 * overloads inflate the layout and hand its root to bind, and bind can also be called on a view
 * that is already inflated. bind looks up each required id under the root in turn, stops at the
 * first one that is absent, and throws a NullPointerException naming that id. Only when every
 * lookup succeeds does it call the private constructor, which stores the references in final
 * fields that are set once and never reassigned.
 */
package org.quadarix.stocks.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.talvidor.core.framework.baseui.views.TalvidorTextView;

import org.quadarix.stocks.R;

/**
 * Instances come only from bind, directly or through inflate, so holding a binding means every
 * field was found under the root at bind time. The fields keep pointing at those same view objects
 * even if the hierarchy is later changed, because nothing here updates them.
 */
public final class ActivityDeveloperOptionsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the view it receives to ScrollView,
   * so the layout's top element must be a ScrollView or a subclass.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Typed as LinearLayout, like every row container here. The element carrying ad_layout_id must
   * be a LinearLayout or a subclass, so turning it into another ViewGroup in the layout also means
   * changing this type.
   */
  @NonNull
  public final LinearLayout adLayoutId;

  /**
   * Typed as TalvidorTextView, like every text field here. bind assigns the result of findViewById
   * straight to this type, which inserts a cast, so an element of another class with this id
   * throws ClassCastException instead of reaching the missing-view error.
   */
  @NonNull
  public final TalvidorTextView adTextviewId;

  @NonNull
  public final LinearLayout apiVersionLayoutId;

  @NonNull
  public final TalvidorTextView apiVersionTextviewId;

  @NonNull
  public final LinearLayout copyLogger;

  @NonNull
  public final LinearLayout developEnvironmentLayoutId;

  @NonNull
  public final LinearLayout developH5TestLayoutId;

  @NonNull
  public final LinearLayout developQrcodeLayoutId;

  @NonNull
  public final LinearLayout developQrcodeLayoutIdTrade;

  @NonNull
  public final LinearLayout developTextTestLayoutId;

  @NonNull
  public final LinearLayout deviceModelSwitchLayoutId;

  @NonNull
  public final TalvidorTextView deviceModelSwitchTextviewId;

  @NonNull
  public final TalvidorTextView environmentNameTextviewId;

  @NonNull
  public final LinearLayout guideLayout;

  @NonNull
  public final TalvidorTextView guideTextView;

  @NonNull
  public final TalvidorTextView hkOptionMarketTextviewId;

  @NonNull
  public final LinearLayout httpDnsLayout;

  @NonNull
  public final TalvidorTextView httpDnsTv;

  @NonNull
  public final LinearLayout limitScreenshotsLayout;

  @NonNull
  public final LinearLayout mccLayoutId;

  @NonNull
  public final TalvidorTextView mccTextId;

  @NonNull
  public final TalvidorTextView mccTextIdCommon;

  @NonNull
  public final LinearLayout mqttSwitchLayoutId;

  @NonNull
  public final TalvidorTextView mqttSwitchTextviewId;

  /**
   * The AppCompat Toolbar, not android.widget.Toolbar. The element with id my_toolbar must be this
   * class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final TalvidorTextView networkMccIdCommon;

  @NonNull
  public final LinearLayout networkMccLayoutId;

  @NonNull
  public final TalvidorTextView networkMccTextId;

  @NonNull
  public final LinearLayout openLiteTicker;

  @NonNull
  public final TalvidorTextView openLiteTickerTv;

  @NonNull
  public final LinearLayout orderLooperLayoutId;

  @NonNull
  public final TalvidorTextView orderLooperTextviewId;

  @NonNull
  public final LinearLayout paintedEggId;

  @NonNull
  public final TalvidorTextView paintedEggTextviewId;

  @NonNull
  public final LinearLayout repeatUrlRequestLayoutId;

  @NonNull
  public final LinearLayout repeatUrlRequestSwitchLayoutId;

  @NonNull
  public final TalvidorTextView repeatUrlRequestSwitchTextviewId;

  @NonNull
  public final LinearLayout sendReportWayLayout;

  @NonNull
  public final TalvidorTextView sendReportWayText;

  @NonNull
  public final LinearLayout simulatedTradeLayoutId;

  @NonNull
  public final TalvidorTextView simulatedTradeMockTv;

  @NonNull
  public final LinearLayout sslSwitchLayoutId;

  @NonNull
  public final TalvidorTextView sslSwitchTextviewId;

  @NonNull
  public final TalvidorTextView testText;

  @NonNull
  public final LinearLayout traceLayoutId;

  @NonNull
  public final TalvidorTextView traceTextviewId;

  @NonNull
  public final LinearLayout tradeApiHostLayout;

  @NonNull
  public final TalvidorTextView tradeHostApiCommon;

  @NonNull
  public final TalvidorTextView tvJumioWebView;

  @NonNull
  public final TalvidorTextView tvLimitScreenshots;

  @NonNull
  public final TalvidorTextView tvTradeApiHost;

  @NonNull
  public final TalvidorTextView tvTradeWebView;

  @NonNull
  public final TalvidorTextView userRegionIdCommon;

  @NonNull
  public final LinearLayout userRegionIdLayoutId;

  @NonNull
  public final TalvidorTextView userRegionIdTextviewId;

  private ActivityDeveloperOptionsBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout adLayoutId, @NonNull TalvidorTextView adTextviewId,
      @NonNull LinearLayout apiVersionLayoutId, @NonNull TalvidorTextView apiVersionTextviewId,
      @NonNull LinearLayout copyLogger, @NonNull LinearLayout developEnvironmentLayoutId,
      @NonNull LinearLayout developH5TestLayoutId, @NonNull LinearLayout developQrcodeLayoutId,
      @NonNull LinearLayout developQrcodeLayoutIdTrade,
      @NonNull LinearLayout developTextTestLayoutId, @NonNull LinearLayout deviceModelSwitchLayoutId,
      @NonNull TalvidorTextView deviceModelSwitchTextviewId,
      @NonNull TalvidorTextView environmentNameTextviewId, @NonNull LinearLayout guideLayout,
      @NonNull TalvidorTextView guideTextView, @NonNull TalvidorTextView hkOptionMarketTextviewId,
      @NonNull LinearLayout httpDnsLayout, @NonNull TalvidorTextView httpDnsTv,
      @NonNull LinearLayout limitScreenshotsLayout, @NonNull LinearLayout mccLayoutId,
      @NonNull TalvidorTextView mccTextId, @NonNull TalvidorTextView mccTextIdCommon,
      @NonNull LinearLayout mqttSwitchLayoutId, @NonNull TalvidorTextView mqttSwitchTextviewId,
      @NonNull Toolbar myToolbar, @NonNull TalvidorTextView networkMccIdCommon,
      @NonNull LinearLayout networkMccLayoutId, @NonNull TalvidorTextView networkMccTextId,
      @NonNull LinearLayout openLiteTicker, @NonNull TalvidorTextView openLiteTickerTv,
      @NonNull LinearLayout orderLooperLayoutId, @NonNull TalvidorTextView orderLooperTextviewId,
      @NonNull LinearLayout paintedEggId, @NonNull TalvidorTextView paintedEggTextviewId,
      @NonNull LinearLayout repeatUrlRequestLayoutId,
      @NonNull LinearLayout repeatUrlRequestSwitchLayoutId,
      @NonNull TalvidorTextView repeatUrlRequestSwitchTextviewId,
      @NonNull LinearLayout sendReportWayLayout, @NonNull TalvidorTextView sendReportWayText,
      @NonNull LinearLayout simulatedTradeLayoutId, @NonNull TalvidorTextView simulatedTradeMockTv,
      @NonNull LinearLayout sslSwitchLayoutId, @NonNull TalvidorTextView sslSwitchTextviewId,
      @NonNull TalvidorTextView testText, @NonNull LinearLayout traceLayoutId,
      @NonNull TalvidorTextView traceTextviewId, @NonNull LinearLayout tradeApiHostLayout,
      @NonNull TalvidorTextView tradeHostApiCommon, @NonNull TalvidorTextView tvJumioWebView,
      @NonNull TalvidorTextView tvLimitScreenshots, @NonNull TalvidorTextView tvTradeApiHost,
      @NonNull TalvidorTextView tvTradeWebView, @NonNull TalvidorTextView userRegionIdCommon,
      @NonNull LinearLayout userRegionIdLayoutId, @NonNull TalvidorTextView userRegionIdTextviewId) {
    // The root comes first, and every other argument was found by id under this same view.
    this.rootView = rootView;
    this.adLayoutId = adLayoutId;
    this.adTextviewId = adTextviewId;
    this.apiVersionLayoutId = apiVersionLayoutId;
    this.apiVersionTextviewId = apiVersionTextviewId;
    this.copyLogger = copyLogger;
    this.developEnvironmentLayoutId = developEnvironmentLayoutId;
    this.developH5TestLayoutId = developH5TestLayoutId;
    this.developQrcodeLayoutId = developQrcodeLayoutId;
    this.developQrcodeLayoutIdTrade = developQrcodeLayoutIdTrade;
    this.developTextTestLayoutId = developTextTestLayoutId;
    this.deviceModelSwitchLayoutId = deviceModelSwitchLayoutId;
    this.deviceModelSwitchTextviewId = deviceModelSwitchTextviewId;
    this.environmentNameTextviewId = environmentNameTextviewId;
    this.guideLayout = guideLayout;
    this.guideTextView = guideTextView;
    this.hkOptionMarketTextviewId = hkOptionMarketTextviewId;
    this.httpDnsLayout = httpDnsLayout;
    this.httpDnsTv = httpDnsTv;
    this.limitScreenshotsLayout = limitScreenshotsLayout;
    this.mccLayoutId = mccLayoutId;
    this.mccTextId = mccTextId;
    this.mccTextIdCommon = mccTextIdCommon;
    this.mqttSwitchLayoutId = mqttSwitchLayoutId;
    this.mqttSwitchTextviewId = mqttSwitchTextviewId;
    this.myToolbar = myToolbar;
    this.networkMccIdCommon = networkMccIdCommon;
    this.networkMccLayoutId = networkMccLayoutId;
    this.networkMccTextId = networkMccTextId;
    this.openLiteTicker = openLiteTicker;
    this.openLiteTickerTv = openLiteTickerTv;
    this.orderLooperLayoutId = orderLooperLayoutId;
    this.orderLooperTextviewId = orderLooperTextviewId;
    this.paintedEggId = paintedEggId;
    this.paintedEggTextviewId = paintedEggTextviewId;
    this.repeatUrlRequestLayoutId = repeatUrlRequestLayoutId;
    this.repeatUrlRequestSwitchLayoutId = repeatUrlRequestSwitchLayoutId;
    this.repeatUrlRequestSwitchTextviewId = repeatUrlRequestSwitchTextviewId;
    this.sendReportWayLayout = sendReportWayLayout;
    this.sendReportWayText = sendReportWayText;
    this.simulatedTradeLayoutId = simulatedTradeLayoutId;
    this.simulatedTradeMockTv = simulatedTradeMockTv;
    this.sslSwitchLayoutId = sslSwitchLayoutId;
    this.sslSwitchTextviewId = sslSwitchTextviewId;
    this.testText = testText;
    this.traceLayoutId = traceLayoutId;
    this.traceTextviewId = traceTextviewId;
    this.tradeApiHostLayout = tradeApiHostLayout;
    this.tradeHostApiCommon = tradeHostApiCommon;
    this.tvJumioWebView = tvJumioWebView;
    this.tvLimitScreenshots = tvLimitScreenshots;
    this.tvTradeApiHost = tvTradeApiHost;
    this.tvTradeWebView = tvTradeWebView;
    this.userRegionIdCommon = userRegionIdCommon;
    this.userRegionIdLayoutId = userRegionIdLayoutId;
    this.userRegionIdTextviewId = userRegionIdTextviewId;
  }

  /**
   * Narrows the ViewBinding return type from View to ScrollView, so callers need no cast. It
   * returns the same object on every call.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the root gets no layout parameters from a parent.
   * The caller is then responsible for placing getRoot() in a hierarchy.
   */
  @NonNull
  public static ActivityDeveloperOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates so that both overloads share one inflation path and one bind call.
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only to build the root's layout parameters during inflation, and attaching
   * happens separately afterwards. With attachToParent true the parent must be non-null, because
   * addView is then called on it directly.
   */
  @NonNull
  public static ActivityDeveloperOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so LayoutInflater returns the layout's own root rather than
    // the parent. With true it would return parent, bind would search from the wrong view, and the
    // ScrollView cast would be applied to the parent.
    View root = inflater.inflate(R.layout.activity_developer_options, parent, false);
    // When attachToParent is false the root is returned unattached even if a parent was given, and
    // the caller decides where it goes.
    if (attachToParent) {
      // The root becomes a child of parent before bind runs. bind searches only from root
      // downward, so attaching does not change which views it finds.
      parent.addView(root);
    }
    // A missing view surfaces here as bind's NullPointerException. If attachToParent was true, the
    // root has already been added to parent by then and stays there.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the layout's ids, not only one produced by inflate. If
   * all lookups pass but rootView is not a ScrollView, the cast in the return throws
   * ClassCastException.
   */
  @NonNull
  public static ActivityDeveloperOptionsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets any failed lookup skip the constructor call with a plain break. The
    // block ends in a return, so the code after it runs only when some break fired.
    missingId: {
      // Lookups run in the same order as the constructor parameters, and the first null wins. If
      // both ad_textview_id and trace_layout_id were absent, id would still hold ad_textview_id
      // when the break happens, so only that one is reported.
      id = R.id.ad_layout_id;
      // findViewById checks rootView itself and then its descendants. If an id appears more than
      // once, whichever match it reaches first is bound and the others are ignored.
      LinearLayout adLayoutId = rootView.findViewById(id);
      if (adLayoutId == null) {
        break missingId;
      }

      id = R.id.ad_textview_id;
      TalvidorTextView adTextviewId = rootView.findViewById(id);
      if (adTextviewId == null) {
        break missingId;
      }

      id = R.id.api_version_layout_id;
      LinearLayout apiVersionLayoutId = rootView.findViewById(id);
      if (apiVersionLayoutId == null) {
        break missingId;
      }

      id = R.id.api_version_textview_id;
      TalvidorTextView apiVersionTextviewId = rootView.findViewById(id);
      if (apiVersionTextviewId == null) {
        break missingId;
      }

      id = R.id.copy_logger;
      LinearLayout copyLogger = rootView.findViewById(id);
      if (copyLogger == null) {
        break missingId;
      }

      id = R.id.developEnvironmentLayoutId;
      LinearLayout developEnvironmentLayoutId = rootView.findViewById(id);
      if (developEnvironmentLayoutId == null) {
        break missingId;
      }

      id = R.id.develop_h5_test_layout_id;
      LinearLayout developH5TestLayoutId = rootView.findViewById(id);
      if (developH5TestLayoutId == null) {
        break missingId;
      }

      id = R.id.develop_qrcode_layout_id;
      LinearLayout developQrcodeLayoutId = rootView.findViewById(id);
      if (developQrcodeLayoutId == null) {
        break missingId;
      }

      id = R.id.develop_qrcode_layout_id_trade;
      LinearLayout developQrcodeLayoutIdTrade = rootView.findViewById(id);
      if (developQrcodeLayoutIdTrade == null) {
        break missingId;
      }

      id = R.id.develop_text_test_layout_id;
      LinearLayout developTextTestLayoutId = rootView.findViewById(id);
      if (developTextTestLayoutId == null) {
        break missingId;
      }

      id = R.id.device_model_switch_layout_id;
      LinearLayout deviceModelSwitchLayoutId = rootView.findViewById(id);
      if (deviceModelSwitchLayoutId == null) {
        break missingId;
      }

      id = R.id.device_model_switch_textview_id;
      TalvidorTextView deviceModelSwitchTextviewId = rootView.findViewById(id);
      if (deviceModelSwitchTextviewId == null) {
        break missingId;
      }

      id = R.id.environmentNameTextviewId;
      TalvidorTextView environmentNameTextviewId = rootView.findViewById(id);
      if (environmentNameTextviewId == null) {
        break missingId;
      }

      id = R.id.guideLayout;
      LinearLayout guideLayout = rootView.findViewById(id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.guideTextView;
      TalvidorTextView guideTextView = rootView.findViewById(id);
      if (guideTextView == null) {
        break missingId;
      }

      id = R.id.hk_option_market_textview_id;
      TalvidorTextView hkOptionMarketTextviewId = rootView.findViewById(id);
      if (hkOptionMarketTextviewId == null) {
        break missingId;
      }

      id = R.id.httpDnsLayout;
      LinearLayout httpDnsLayout = rootView.findViewById(id);
      if (httpDnsLayout == null) {
        break missingId;
      }

      id = R.id.httpDnsTv;
      TalvidorTextView httpDnsTv = rootView.findViewById(id);
      if (httpDnsTv == null) {
        break missingId;
      }

      id = R.id.limitScreenshotsLayout;
      LinearLayout limitScreenshotsLayout = rootView.findViewById(id);
      if (limitScreenshotsLayout == null) {
        break missingId;
      }

      id = R.id.mcc_layout_id;
      LinearLayout mccLayoutId = rootView.findViewById(id);
      if (mccLayoutId == null) {
        break missingId;
      }

      id = R.id.mcc_text_id;
      TalvidorTextView mccTextId = rootView.findViewById(id);
      if (mccTextId == null) {
        break missingId;
      }

      id = R.id.mcc_text_id_common;
      TalvidorTextView mccTextIdCommon = rootView.findViewById(id);
      if (mccTextIdCommon == null) {
        break missingId;
      }

      id = R.id.mqtt_switch_layout_id;
      LinearLayout mqttSwitchLayoutId = rootView.findViewById(id);
      if (mqttSwitchLayoutId == null) {
        break missingId;
      }

      id = R.id.mqtt_switch_textview_id;
      TalvidorTextView mqttSwitchTextviewId = rootView.findViewById(id);
      if (mqttSwitchTextviewId == null) {
        break missingId;
      }

      // Same pattern as the other lookups, with the Toolbar type. The null check catches only an
      // absent id, while a view of the wrong class throws at this assignment instead.
      id = R.id.my_toolbar;
      Toolbar myToolbar = rootView.findViewById(id);
      if (myToolbar == null) {
        break missingId;
      }

      id = R.id.network_mcc_id_common;
      TalvidorTextView networkMccIdCommon = rootView.findViewById(id);
      if (networkMccIdCommon == null) {
        break missingId;
      }

      id = R.id.network_mcc_layout_id;
      LinearLayout networkMccLayoutId = rootView.findViewById(id);
      if (networkMccLayoutId == null) {
        break missingId;
      }

      id = R.id.network_mcc_text_id;
      TalvidorTextView networkMccTextId = rootView.findViewById(id);
      if (networkMccTextId == null) {
        break missingId;
      }

      id = R.id.openLiteTicker;
      LinearLayout openLiteTicker = rootView.findViewById(id);
      if (openLiteTicker == null) {
        break missingId;
      }

      id = R.id.openLiteTickerTv;
      TalvidorTextView openLiteTickerTv = rootView.findViewById(id);
      if (openLiteTickerTv == null) {
        break missingId;
      }

      id = R.id.order_looper_layout_id;
      LinearLayout orderLooperLayoutId = rootView.findViewById(id);
      if (orderLooperLayoutId == null) {
        break missingId;
      }

      id = R.id.order_looper_textview_id;
      TalvidorTextView orderLooperTextviewId = rootView.findViewById(id);
      if (orderLooperTextviewId == null) {
        break missingId;
      }

      id = R.id.painted_egg_id;
      LinearLayout paintedEggId = rootView.findViewById(id);
      if (paintedEggId == null) {
        break missingId;
      }

      id = R.id.painted_egg_textview_id;
      TalvidorTextView paintedEggTextviewId = rootView.findViewById(id);
      if (paintedEggTextviewId == null) {
        break missingId;
      }

      id = R.id.repeat_url_request_layout_id;
      LinearLayout repeatUrlRequestLayoutId = rootView.findViewById(id);
      if (repeatUrlRequestLayoutId == null) {
        break missingId;
      }

      id = R.id.repeat_url_request_switch_layout_id;
      LinearLayout repeatUrlRequestSwitchLayoutId = rootView.findViewById(id);
      if (repeatUrlRequestSwitchLayoutId == null) {
        break missingId;
      }

      id = R.id.repeat_url_request_switch_textview_id;
      TalvidorTextView repeatUrlRequestSwitchTextviewId = rootView.findViewById(id);
      if (repeatUrlRequestSwitchTextviewId == null) {
        break missingId;
      }

      id = R.id.sendReportWayLayout;
      LinearLayout sendReportWayLayout = rootView.findViewById(id);
      if (sendReportWayLayout == null) {
        break missingId;
      }

      id = R.id.sendReportWayText;
      TalvidorTextView sendReportWayText = rootView.findViewById(id);
      if (sendReportWayText == null) {
        break missingId;
      }

      id = R.id.simulated_trade_layout_id;
      LinearLayout simulatedTradeLayoutId = rootView.findViewById(id);
      if (simulatedTradeLayoutId == null) {
        break missingId;
      }

      id = R.id.simulated_trade_mock_tv;
      TalvidorTextView simulatedTradeMockTv = rootView.findViewById(id);
      if (simulatedTradeMockTv == null) {
        break missingId;
      }

      id = R.id.ssl_switch_layout_id;
      LinearLayout sslSwitchLayoutId = rootView.findViewById(id);
      if (sslSwitchLayoutId == null) {
        break missingId;
      }

      id = R.id.ssl_switch_textview_id;
      TalvidorTextView sslSwitchTextviewId = rootView.findViewById(id);
      if (sslSwitchTextviewId == null) {
        break missingId;
      }

      id = R.id.test_text;
      TalvidorTextView testText = rootView.findViewById(id);
      if (testText == null) {
        break missingId;
      }

      id = R.id.trace_layout_id;
      LinearLayout traceLayoutId = rootView.findViewById(id);
      if (traceLayoutId == null) {
        break missingId;
      }

      id = R.id.trace_textview_id;
      TalvidorTextView traceTextviewId = rootView.findViewById(id);
      if (traceTextviewId == null) {
        break missingId;
      }

      id = R.id.trade_api_host_layout;
      LinearLayout tradeApiHostLayout = rootView.findViewById(id);
      if (tradeApiHostLayout == null) {
        break missingId;
      }

      id = R.id.trade_host_api_common;
      TalvidorTextView tradeHostApiCommon = rootView.findViewById(id);
      if (tradeHostApiCommon == null) {
        break missingId;
      }

      id = R.id.tvJumioWebView;
      TalvidorTextView tvJumioWebView = rootView.findViewById(id);
      if (tvJumioWebView == null) {
        break missingId;
      }

      id = R.id.tvLimitScreenshots;
      TalvidorTextView tvLimitScreenshots = rootView.findViewById(id);
      if (tvLimitScreenshots == null) {
        break missingId;
      }

      id = R.id.tv_trade_api_host;
      TalvidorTextView tvTradeApiHost = rootView.findViewById(id);
      if (tvTradeApiHost == null) {
        break missingId;
      }

      id = R.id.tvTradeWebView;
      TalvidorTextView tvTradeWebView = rootView.findViewById(id);
      if (tvTradeWebView == null) {
        break missingId;
      }

      id = R.id.user_region_id_common;
      TalvidorTextView userRegionIdCommon = rootView.findViewById(id);
      if (userRegionIdCommon == null) {
        break missingId;
      }

      id = R.id.user_region_id_layout_id;
      LinearLayout userRegionIdLayoutId = rootView.findViewById(id);
      if (userRegionIdLayoutId == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return means no break fired, so every local passed
      // to the constructor is non-null.
      id = R.id.user_region_id_textview_id;
      TalvidorTextView userRegionIdTextviewId = rootView.findViewById(id);
      if (userRegionIdTextviewId == null) {
        break missingId;
      }

      // This cast is the only type check on the root, and it runs after every child lookup has
      // succeeded. A root of the wrong type is therefore reported as ClassCastException, never as
      // a missing view.
      return new ActivityDeveloperOptionsBinding((ScrollView) rootView, adLayoutId, adTextviewId,
          apiVersionLayoutId, apiVersionTextviewId, copyLogger, developEnvironmentLayoutId,
          developH5TestLayoutId, developQrcodeLayoutId, developQrcodeLayoutIdTrade,
          developTextTestLayoutId, deviceModelSwitchLayoutId, deviceModelSwitchTextviewId,
          environmentNameTextviewId, guideLayout, guideTextView, hkOptionMarketTextviewId,
          httpDnsLayout, httpDnsTv, limitScreenshotsLayout, mccLayoutId, mccTextId,
          mccTextIdCommon, mqttSwitchLayoutId, mqttSwitchTextviewId, myToolbar,
          networkMccIdCommon, networkMccLayoutId, networkMccTextId, openLiteTicker,
          openLiteTickerTv, orderLooperLayoutId, orderLooperTextviewId, paintedEggId,
          paintedEggTextviewId, repeatUrlRequestLayoutId, repeatUrlRequestSwitchLayoutId,
          repeatUrlRequestSwitchTextviewId, sendReportWayLayout, sendReportWayText,
          simulatedTradeLayoutId, simulatedTradeMockTv, sslSwitchLayoutId, sslSwitchTextviewId,
          testText, traceLayoutId, traceTextviewId, tradeApiHostLayout, tradeHostApiCommon,
          tvJumioWebView, tvLimitScreenshots, tvTradeApiHost, tvTradeWebView, userRegionIdCommon,
          userRegionIdLayoutId, userRegionIdTextviewId);
    }
    // getResourceName returns the "package:type/entry" form. For a missing ad_layout_id the
    // message ends in "org.quadarix.stocks:id/ad_layout_id".
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, so id holds the first absent view, and concat appends its
    // resource name to the fixed prefix. The local may share the label's name because Java keeps
    // labels and variables in separate namespaces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
