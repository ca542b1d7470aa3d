/*
 * Shows a full-screen splash ad from SplashModel under a skip label that counts down, then leaves
 * for ActionCollection.defaultUrl(false, true). The countdown ending, a tap on the label, a tap on
 * the ad, or no ad being available each set the "first_show_guild" setting true, jump through
 * JumpRouter and finish. Only an ad tap with a link goes somewhere else. The callbacks share the
 * timer, its task and the bitmap, and onDestroy releases them.
 */
package org.quadarix.stocks.splash;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.actapi.beans.ADBannerBean;
import com.talvidor.commonmodule.share.image.ShareImageHelper;
import com.talvidor.core.framework.baseui.activity.SafeConfigActivity;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.Tracer;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.util.Timer;
import java.util.TimerTask;

import org.quadarix.stocks.R;
import org.quadarix.stocks.splash.model.SplashModel;

public class SplashADActivity extends SafeConfigActivity {
    private ImageView adImage;
    private TextView skipText;
    private ADBannerBean adBanner;
    /**
     * Every exit path cancels this timer, and onDestroy nulls it, so each use is guarded by a null
     * test.
     */
    private Timer countdownTimer = new Timer();
    private Bitmap adBitmap;
    /**
     * Starts at 4 but is decremented before the first display, so the label reads 3, 2, 1 and
     * navigation fires on the fourth tick, about three seconds after scheduling.
     */
    private int countdown = 4;

    //启动页广告关闭处理
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            // Timer ticks arrive on the timer's background thread. The work is posted to the UI
            // thread because it changes views and finishes the activity, and this keeps countdown
            // touched from that one thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    countdown--;
                    skipText.setVisibility(View.VISIBLE);
                    skipText.setText(countdown + getString(R.string.Android_splash_skip_tip));
                    // At zero the timer is cancelled first, so no further tick repeats the jump
                    // and finish.
                    if (countdown <= 0) {
                        if (countdownTimer != null)
                            countdownTimer.cancel();
                        skipText.setVisibility(View.GONE);
                        AppSettings.getInstance().putBoolean("first_show_guild", true);
                        JumpRouter.jump(SplashADActivity.this, ActionCollection.defaultUrl(false, true));
                        finish();
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Tracer.putTalvidorLongAttribute("appLoadTime", "SplashADActivity", System.nanoTime());
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
//		hide status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ad_splash);
        // Must run before the ad path below, because the countdown task and the click handlers use
        // skipText and adImage, which it looks up.
        loadComponents();
        adBanner = SplashModel.getInstance().getAdBanner();
        if (adBanner != null && SplashModel.isAdAvailable()) {
            Logger.info("jdoe:show splash ad view..." + SplashModel.getAdImagePath());
            adBitmap = ShareImageHelper.createScaledBitmap(SplashModel.getAdImagePath(), ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
            // The try guards only the log: if the scaled bitmap is null, getWidth throws, the
            // trace is printed, and the ad path continues.
            try {
                Logger.debug("show splash ad and image width:" + adBitmap.getWidth() + ", height:" + adBitmap.getHeight() + ", screen width:"
                        + ScreenUtils.getScreenWidth(this) + " height:" + ScreenUtils.getScreenHeight(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            adImage.setImageBitmap(adBitmap);
            if (countdownTimer != null && countdownTask != null)
                countdownTimer.schedule(countdownTask, 0, 1000);
            TalvidorReportManager.reportNewsView(adBanner.getSourceInfo());
        } else {
            AppSettings.getInstance().putBoolean("first_show_guild", true);
            JumpRouter.jump(SplashADActivity.this, ActionCollection.defaultUrl(false, true));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Tracer.putTalvidorLongAttribute("appLoadTime", "SplashADActivity", System.nanoTime());
    }

    private void loadComponents() {
        Logger.info("jdoe:loadComponents splash data...");
        skipText = findViewById(R.id.tv_count_time);
        skipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                }
                AppSettings.getInstance().putBoolean("first_show_guild", true);
                JumpRouter.jump(SplashADActivity.this, ActionCollection.defaultUrl(false, true));
                finish();
            }
        });
        adImage = findViewById(R.id.iv_splash_ad);
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a non-empty link the tap opens it, wrapped by loginRequiredUrl with true
                // only when getNeedLogin() is 1. An empty link or a missing banner falls back to
                // the default destination, as the skip label does.
                if (adBanner != null && !CollectionUtils.isEmpty(adBanner.getLinkUrl())) {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                    AppSettings.getInstance().putBoolean("first_show_guild", true);
                    JumpRouter.jump(SplashADActivity.this, ActionCollection.loginRequiredUrl(ActionCollection.buildUrl(adBanner.getLinkUrl(), ""), adBanner.getNeedLogin() == 1 ? true : false));
                    finish();
                    TalvidorReportManager.reportKeywordSearch(adBanner.getSourceInfo());
                } else {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                    AppSettings.getInstance().putBoolean("first_show_guild", true);
                    JumpRouter.jump(SplashADActivity.this, ActionCollection.defaultUrl(false, true));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the task and timer so no more ticks are scheduled, and recycles the ad bitmap
        // unless it already is, then drops each reference.
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        if (adBitmap != null && !adBitmap.isRecycled()) {
            adBitmap.recycle();
            adBitmap = null;
        }
    }
}
