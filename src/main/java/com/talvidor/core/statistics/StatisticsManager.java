/*
 * Static front for the app's analytics. init sets up Google Analytics, the Facebook SDK, Firebase
 * (CN flavor only), AppsFlyer and a load-time trace, and starts Flurry on a background executor.
 * Later calls send events to those SDKs or to the in-house report pipeline. Events prefixed US_ or
 * SG_ pass only for the global region or an SG account. Only init assigns tracker, googleAnalytics
 * and firebaseAnalytics, so it must run before the send and lifecycle methods, most of which catch
 * and log their exceptions.
 */
package com.talvidor.core.statistics;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.ads.AdSettings;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryPerformance;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.executor.BackgroundExecutor;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.AppInfoService;
import com.talvidor.core.statistics.applink.DeferredLinkHelper;
import com.talvidor.core.statistics.webullreport.EventBatch;
import com.talvidor.core.statistics.webullreport.ReportEvent;
import com.talvidor.core.statistics.webullreport.dispatch.ReportRouter;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class StatisticsManager {

  private static final String TAG = "StatisticsManager";
  private static GoogleAnalytics googleAnalytics;
  private static Tracker tracker;
  /**
   * Stays null outside the CN flavor; reportEventToFirebase checks for that before logging.
   */
  private static FirebaseAnalytics firebaseAnalytics;

  // events that also trigger reporting the Firebase app instance id
  private static List<String> priorityEvents = new ArrayList<>(
      Arrays.asList(StatisticsTypes.StatisticsKey.ADD_PAYMENT_INFO.toString(),StatisticsTypes.StatisticsKey.COMPLETE_TUTORIAL.toString(), StatisticsTypes.StatisticsKey.SPEND_CREDITS.toString()));

  public static void init(final Application application) {
    // One failing step skips the rest of this block, for example leaving AppsFlyer uninitialized
    // if the Facebook setup throws; Flurry still starts because it has its own try.
    try {
      googleAnalytics = GoogleAnalytics.getInstance(application);
      // Hits are dispatched every second in debug builds and every 1800 seconds otherwise.
      googleAnalytics.setLocalDispatchPeriod(BaseApplication.config.isDebug() ? 1 : 1800);
      tracker = googleAnalytics.newTracker(BaseApplication.config.getGoogleAnalyticsTrackingId());
      tracker.enableExceptionReporting(true);
      tracker.enableAdvertisingIdCollection(true);
      tracker.enableAutoActivityTracking(true);

      // The executor is set before sdkInitialize so that the SDK's work runs on the app's
      // background executor.
      FacebookSdk.setExecutor(BackgroundExecutor.getInstance().getExecutor());
      FacebookSdk.sdkInitialize(application);
      FacebookSdk.setDataProcessingOptions(new String[]{"LDU"}, 1, 1000);
      AdSettings.setDataProcessingOptions(new String[]{"LDU"}, 1, 1000);

      AppEventsLogger.activateApp(application);

      DeferredLinkHelper.fetchDeferredLink(application);
      if (BaseApplication.instance.isCnFlavor()) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(application);
      }
      AppsFlyerManager.initialize(application);
      Tracer.startTrace("appLoadTime");
      Tracer.putTalvidorLongAttribute("appLoadTime","Application",System.nanoTime());
    } catch (Exception e) {
      Logger2.logException(TAG, e);
    }

    try {
      // The outer catch covers only the submission of the task; exceptions thrown inside run are
      // not caught here.
      BackgroundExecutor.getInstance().execute(new Runnable() {
        @Override
        public void run() {
          new FlurryAgent.Builder().withPerformanceMetrics(FlurryPerformance.ALL)
              .build(application, BaseApplication.config.getFlurryApiKey());
        }
      });
    } catch (Exception e) {
      Logger2.logException(TAG, e);
    }
  }

  public static void reportGoogleEvent(String category, String action, String label) {
    sendGoogleEvent(category, action, label);
  }

  /**
   * The lookup is asynchronous: the instance id is reported later, from the callback, and only if
   * the task succeeds.
   */
  public static void reportFirebaseToken() {
    try {
      FirebaseAnalytics.getInstance(BaseApplication.instance).getAppInstanceId().addOnCompleteListener(new OnCompleteListener<String>(){
        public void onComplete(Task<String> task) {
          if (!task.isSuccessful()) {
            return;
          }
          TalvidorReportManager.reportInstanceId(task.getResult());
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * The key doubles as a persisted flag, so each key is sent at most once while the setting lasts;
   * the flag is set even if the send failed, because sendGoogleEvent swallows errors.
   */
  public static void reportOnce(String category, String key){
    if (!AppSettings.getInstance().getBoolean(key, false)) {
      sendGoogleEvent(category, key, ServiceRegistry.getInstance().getService(AppInfoService.class).getAppVersion());
      AppSettings.getInstance().putBoolean(key, true);
    }
  }

  public static void reportGoogleEventCompat(String category, String action, String label) {
    sendGoogleEvent(category, action, label);
  }

  public static int getCode(StatisticsMarker statisticsMarker) {
    return 0;
  }

  public static String getTrackingId() {
    return "";
  }

  public static void logDebugEvent(String category, String action, String label) {
  }

  /**
   * If init has not run, tracker is null and the resulting exception is logged instead of thrown.
   */
  public static void sendGoogleEvent(String category, String action, String label) {
    try {
      tracker
          .send(
              new HitBuilders.EventBuilder()
                  .setCategory(category)
                  .setAction(action)
                  .setLabel(label)
                  .build());
    } catch (Exception e) {
      Logger2.logError(TAG, "reportEventToGoogle", e);
    }
  }

  public static void reportEventToFirebase(String event, Bundle bundle) {
    if (event == null) {
      return;
    }
    try {
      // Example: "US_SIGNUP" is dropped unless the region is global, and an SG_ event is dropped
      // unless the account is SG.
      if (event.startsWith("US_")) {
        if (!BaseApplication.instance.isGlobalRegion()) {
          return;
        }
      }
      if(event.startsWith("SG_")){
        if (!BaseApplication.instance.isSgAccount()) {
          return;
        }
      }
      // Priority events request the instance id in every flavor, even though logEvent below runs
      // only in the CN flavor.
      if(priorityEvents.contains(event)){
        reportFirebaseToken();
      }
      if (firebaseAnalytics != null && BaseApplication.instance.isCnFlavor()) {
        firebaseAnalytics.logEvent(event,bundle);
      }
    } catch (Exception e) {
      Logger2.logError(TAG, "reportEventToFirebase", e);
    }
  }

  public static void reportActionState(String name, String state){
    try {
      if (BaseApplication.instance.isEmulator() || BaseApplication.instance.isInBackground()) {
        return;
      }
      // Builds one in-house event with action and state parameters; emulators and background
      // states send nothing.
      ReportEvent reportEvent = new ReportEvent(2033);
      reportEvent.addParm("action", name);
      reportEvent.addParm("state", state);
      reportEvent.report();

    } catch (Exception e) {
      Logger2.logError(TAG, "reportEventToFirebase", e);
    }
  }

  public static void onActivityStart(Activity activity) {
    try {
      FlurryAgent.onStartSession(activity);
      googleAnalytics.reportActivityStart(activity);
    } catch (Exception e) {
      Logger2.logError(TAG, "onStart", e);
    }
  }

  public static void onActivityStop(Activity activity) {
    try {
      FlurryAgent.onEndSession(activity);
      googleAnalytics.reportActivityStop(activity);
    } catch (Exception e) {
      Logger2.logError(TAG, "onStop", e);
    }
  }

  public static void reportEvent(String event) {
    reportEventWithMap(event, (Map<String,?>) null);
  }

  /**
   * Applies the same prefix gating as reportEventToFirebase, then hands the event and map to
   * AppsFlyer; there is no try here.
   */
  public static void reportEventWithMap(String event, Map<String,?> map) {
    if (event == null) {
      return;
    }
    if (event.startsWith("US_")) {
      if (!BaseApplication.instance.isGlobalRegion()) {
        return;
      }
    }
    if(event.startsWith("SG_")){
      if (!BaseApplication.instance.isSgAccount()) {
        return;
      }
    }
    AppsFlyerManager.logEvent2(BaseApplication.instance, event,map);
  }

  /**
   * Unlike reportEventWithMap, this path applies no region or account gating.
   */
  public static void reportEventWithParams(String event, String eventParameter,
                                           String eventParameterUseType, String source) {
    AppsFlyerManager.logContentView(BaseApplication.instance, event, null, eventParameter,
        eventParameterUseType, source, null);
  }

  public static String getSessionId() {
    return "";
  }

  /**
   * Wraps the single event in a batch that keeps its real-time flag; the H5 process serializes the
   * batch to JSON and passes it through a content provider instead of calling ReportRouter.
   */
  public static void reportTalvidorEvent(ReportEvent event) {
    try {
      EventBatch batch = new EventBatch();
      batch.isRealTime = event.isRealTime;
      batch.events.add(event.getParmMap());
      if (!BaseApplication.instance.isH5Process()) {
        ReportRouter.INSTANCE.report(batch);
      } else {
        sendToStocksProvider(169, new String[]{JsonUtils.toJson(batch)});
      }
    } catch (Exception e) {
      Logger2.logError(TAG, "reportEventToTalvidor", e);
    }
  }

  /**
   * Uses a provider query as a one-way message: the event code becomes the URI's last segment and
   * the params go in as selection arguments; the cursor is closed at once and never read.
   */
  private static void sendToStocksProvider(int eventCode, String[] param){
    Uri uri = Uri.parse("content://org.quadarix.stocks.data/" + eventCode);
    Cursor cursor = BaseApplication.instance.getContentResolver().query(uri, new String[]{"value"}, null, param, null);
    if (cursor != null) {
      cursor.close();
    }
  }
}
