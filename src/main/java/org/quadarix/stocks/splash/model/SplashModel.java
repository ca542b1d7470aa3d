/*
 * Fetches both splash advert groups in one request and takes the first banner found. It compares
 * that banner with the saved one by their toString text. A new or changed banner wipes the cache,
 * and then saveBanner stores it, resets the show count, writes fresh slots and downloads the image
 * in the background. A success with no banner only wipes the cache. getAdBanner reads the saved
 * JSON lazily into a field that saveBanner and clearCache keep in step with AppSettings.
 */
package org.quadarix.stocks.splash.model;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.networkinterface.actapi.ActFintechApiInterface;
import com.talvidor.commonmodule.networkinterface.actapi.beans.ADBannerBean;
import com.talvidor.commonmodule.networkinterface.actapi.beans.ADGroupBean;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.ADBannerExtras;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.FrequencyBean;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.executor.BackgroundExecutor;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads the splash ad (advert groups "300", the timed full-screen ad, and "800", the pop-up on
 * the home page), keeps the banner in AppSettings and its image in a local file, and plans the
 * time slots in which it may show.
 */
public class SplashModel extends SinglePageModel<ActFintechApiInterface, ArrayList<ADGroupBean>> {

    private static final String TAG = "SplashModel";
    private static final String KEY_BANNER = "app_splash_ad_banner";
    private static final String KEY_FREQUENCY_LIST = "app_show_splash_ad_frequency_list";
    private static final String KEY_SHOW_COUNT = "app_show_splash_ad_count";
    private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private static SplashModel instance;

    /**
     * In-memory copy of the banner saved under KEY_BANNER; while it is null, getAdBanner retries
     * the read on every call.
     */
    private ADBannerBean adBanner;

    public static synchronized SplashModel getInstance() {
        if (instance == null) {
            instance = new SplashModel();
        }
        return instance;
    }

    /**
     * Splash ads are not shown in the legacy CN build.
     */
    public static boolean isSplashAdEnabled() {
        return !BaseApplication.instance.isCnLegacy();
    }

    /**
     * The ad can show once its image has been downloaded.
     */
    public static boolean isAdAvailable() {
        File file = new File(getAdImagePath());
        return file.exists() && file.length() > 0;
    }

    public static String getAdImagePath() {
        // A fixed path under the app's files directory; clearCache deletes it before a changed
        // banner's download, so only one image is kept.
        return new File(new File(BaseApplication.instance.getFilesDir(), "splash"), "splash_ad_image").getAbsolutePath();
    }

    public ADBannerBean getAdBanner() {
        if (adBanner == null) {
            String json = AppSettings.getInstance().getString(KEY_BANNER);
            if (!TextUtils.isEmpty(json)) {
                adBanner = JsonUtils.fromJson(json, ADBannerBean.class);
            }
        }
        return adBanner;
    }

    /**
     * The saved slots; SplashActivity writes the list back when it uses one up. Never null.
     */
    public List<FrequencyBean> getFrequencyList() {
        // An empty value, as clearCache writes, or a null parse result both give a new empty list.
        String json = AppSettings.getInstance().getString(KEY_FREQUENCY_LIST);
        if (!TextUtils.isEmpty(json)) {
            List<FrequencyBean> list = JsonUtils.fromJson(json, new TypeToken<ArrayList<FrequencyBean>>() {
            }.getType());
            if (list != null) {
                return list;
            }
        }
        return new ArrayList<>();
    }

    @Override
    protected void sendNetworkRequest() {
        if (!isSplashAdEnabled()) {
            return;
        }
        mApiService.getAdvertGroup(ADGroupBean.SPLASH_TIMER_AD + "," + ADGroupBean.SPLASH_POP_AD);
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, ArrayList<ADGroupBean> groups) {
        // Only a success touches the cache; after a failure the saved banner and slots stay as
        // they were and the screen is still told.
        if (code == 1) {
            ADBannerBean networkBanner = firstBanner(groups);
            // A success without any banner removes the cached banner, slots and image, so nothing
            // stale can show.
            if (networkBanner == null) {
                clearCache();
            } else {
                ADBannerBean localBanner = getAdBanner();
                // A changed banner starts over: new slots, no showings yet, a fresh image.
                if (localBanner == null || !networkBanner.toString().equals(localBanner.toString())) {
                    clearCache();
                    saveBanner(networkBanner);
                }
            }
        }
        // The empty flag follows the banner held after the update, so a failed load with an old
        // banner still reports non-empty.
        sendMessageToUI(code, msg, getAdBanner() == null);
    }

    /**
     * The first banner of the first group that has one; it takes its group's code as type.
     */
    private ADBannerBean firstBanner(List<ADGroupBean> groups) {
        if (CollectionUtils.isEmpty(groups)) {
            return null;
        }
        for (ADGroupBean group : groups) {
            // Null groups, groups without data and groups with a null first entry are skipped;
            // later banners of a group are never looked at.
            if (group != null && !CollectionUtils.isEmpty(group.data) && group.data.get(0) != null) {
                ADBannerBean banner = group.data.get(0);
                // A banner with its own type code keeps it; only a missing one is filled from the
                // group.
                if (TextUtils.isEmpty(banner.getTypeCode())) {
                    banner.setTypeCode(group.advertCode);
                }
                return banner;
            }
        }
        return null;
    }

    private void saveBanner(ADBannerBean banner) {
        adBanner = banner;
        AppSettings.getInstance().setString(KEY_BANNER, JsonUtils.toJson(banner));
        // The show count is reset here and not in clearCache, so it restarts only when a new
        // banner is saved.
        AppSettings.getInstance().setInt(KEY_SHOW_COUNT, 0);
        AppSettings.getInstance().setString(KEY_FREQUENCY_LIST, JsonUtils.toJson(buildFrequencyList(banner)));
        final String imageUrl = banner.getImgUrl();
        // With no image url the banner is saved but no file is written, so isAdAvailable stays
        // false.
        if (!CollectionUtils.isEmpty(imageUrl)) {
            BackgroundExecutor.getInstance().execute(() -> downloadImage(imageUrl));
        }
    }

    /**
     * One slot of extras.day days (one day when unset) after another, from the banner's begin
     * time to its end time; the ad shows at most once in each slot.
     */
    private List<FrequencyBean> buildFrequencyList(ADBannerBean banner) {
        List<FrequencyBean> list = new ArrayList<>();
        Date begin = DateUtils2.parse(banner.getBeginTime(), TIME_PATTERN);
        Date end = DateUtils2.parse(banner.getEndTime(), TIME_PATTERN);
        // An unparsable begin or end time gives no slots.
        if (begin == null || end == null) {
            return list;
        }
        ADBannerExtras extras = banner.getExtras();
        // Besides a missing extras, a day value of zero or below also falls back to one-day slots.
        int days = extras == null || extras.day <= 0 ? 1 : extras.day;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(begin);
        // With day 2, a begin at day 0 10:00 and an end at day 4 08:00 give two slots: day 0 10:00
        // to day 2 10:00, then day 2 10:00 to day 4 08:00, the last one cut at end. A begin not
        // before end gives none.
        while (calendar.getTime().before(end)) {
            FrequencyBean frequencyBean = new FrequencyBean();
            frequencyBean.startDate = calendar.getTime();
            calendar.add(Calendar.DAY_OF_YEAR, days);
            frequencyBean.endDate = calendar.getTime().before(end) ? calendar.getTime() : end;
            frequencyBean.hasShow = false;
            list.add(frequencyBean);
        }
        return list;
    }

    private void downloadImage(String imageUrl) {
        File file = new File(getAdImagePath());
        File parent = file.getParentFile();
        // The splash folder is made before the first download; if that fails, opening the temp
        // file throws and the catch below cleans up.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(file.getAbsolutePath() + ".tmp");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(imageUrl).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                Logger2.warn(TAG, "splash image download failed: " + response.code());
                return;
            }
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // The image appears only once complete, so isAdAvailable never sees half a file.
            if (!temp.renameTo(file)) {
                // A failed rename drops the temp file, so the ad simply stays unavailable.
                temp.delete();
            }
        } catch (Exception e) {
            Logger2.logException(TAG, e);
            // Any failure, including a read cut off mid-stream, removes the partial temp file.
            temp.delete();
        }
    }

    private void clearCache() {
        // Clears memory and both settings keys, then deletes the image.
        adBanner = null;
        AppSettings.getInstance().setString(KEY_BANNER, "");
        AppSettings.getInstance().setString(KEY_FREQUENCY_LIST, "");
        new File(getAdImagePath()).delete();
    }
}
