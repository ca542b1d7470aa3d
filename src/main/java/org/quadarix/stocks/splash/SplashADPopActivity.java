/*
 * Shows the splash ad as a pop-up image with rounded corners and a close button, sized from the
 * screen width by orientation. onCreate picks a layout by BaseApplication.instance.isCnLegacy()
 * and wires the clicks in loadComponents. It then calls showAd only if SplashModel has an
 * available banner, and onConfigurationChanged runs the same check and rebuilds the image. The
 * pop-up finishes when no ad is available, when the bitmap can't be made, or when a tracked
 * activity has BiometricPromptActivity or FingerprintUnLockActivity in its class name. It also
 * finishes when the close button is tapped or when a tap opens the ad link.
 */
package org.quadarix.stocks.splash;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.actapi.beans.ADBannerBean;
import com.talvidor.commonmodule.share.image.ShareImageHelper;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.SafeConfigActivity;
import com.talvidor.core.framework.handler.ActivityTracker;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.core.statistics.webullreport.TalvidorReportManager;
import com.talvidor.core.utils.ScreenUtils;
import com.talvidor.networkapi.logging.AppSettings;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;

import java.util.concurrent.CopyOnWriteArrayList;

import org.quadarix.stocks.R;
import org.quadarix.stocks.splash.model.SplashModel;

public class SplashADPopActivity extends SafeConfigActivity {

    ImageView popImage;
    private ADBannerBean adBean;
    private Bitmap popBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (BaseApplication.instance.isCnLegacy()) {
            setContentView(R.layout.activity_ad_pop_splash_pad);
        } else {
            setContentView(R.layout.activity_ad_pop_splash);
        }
        loadComponents();
        adBean = SplashModel.getInstance().getAdBanner();
        // finish() does not end onCreate, so the tracker check below still runs after a missing
        // ad.
        if (adBean != null && SplashModel.isAdAvailable()) {
            showAd(getResources().getConfiguration());
        } else {
            finish();
        }

        // 有指纹认证或生物识别页面时关闭广告弹窗
        CopyOnWriteArrayList<Activity> fragments = ActivityTracker.getActivities();
        if (fragments.size() > 0) {
            for (Activity fragment : fragments) {
                if (fragment == null)  {
                    continue;
                }
                String clazzName = fragment.getClass().getSimpleName();
                if (CollectionUtils.isEmpty(clazzName))  {
                    continue;
                }
                // Matching is by substring of the simple class name, so any class whose name
                // contains either text also closes the pop-up.
                if (clazzName.contains("BiometricPromptActivity") || clazzName.contains("FingerprintUnLockActivity")) {
                    finish();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the image for the new orientation; if the ad has become unavailable in the
        // meantime, the pop-up closes.
        if (adBean != null && SplashModel.isAdAvailable()) {
            showAd(newConfig);
        } else {
            finish();
        }
    }

    private void showAd(Configuration newConfig) {
        Logger.info("splash pop ad view..." + SplashModel.getAdImagePath());
        // Sizes keep fixed aspect ratios, 525x676 in landscape and 750x966 in portrait, scaled
        // from the screen width. Width uses integer math before it becomes a float: a 1080-wide
        // portrait screen gives 750*1080/1080 = 750 and a height of 750*966/750 = 966. Any other
        // orientation value leaves both at 0.
        float width = 0, height = 0;
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = 525 * ScreenUtils.getScreenWidth(this) / 1920;
            height = width * 676 / 525;
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = 750 * ScreenUtils.getScreenWidth(this) / 1080;
            height = width * 966 / 750;
        }
        popBitmap = ShareImageHelper.createBitmap(SplashModel.getAdImagePath(), (int) width, (int) height);
        // A null bitmap closes the pop-up rather than showing an empty frame.
        if (popBitmap == null) {
            finish();
            return;
        }
        Logger.debug("show splash pop ad and image width:" + popBitmap.getWidth() + ", height:" + popBitmap.getHeight() + ", screen width:"
                + ScreenUtils.getScreenWidth(this) + " height:" + ScreenUtils.getScreenHeight(this));

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), popBitmap);
        roundedBitmapDrawable.setCornerRadius(12);
        roundedBitmapDrawable.setAntiAlias(true);

        // The cast requires the image's parent in both layouts to be a LinearLayout. Width and
        // height are applied so the view matches the bitmap's target size.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) popImage.getLayoutParams();
        params.height = (int) height;
        params.width = (int) width;
        popImage.setLayoutParams(params);
        popImage.setBackground(roundedBitmapDrawable);
        TalvidorReportManager.reportNewsView(adBean.getSourceInfo());
    }

    private void loadComponents() {
        findViewById(R.id.iv_close_ad).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppSettings.getInstance().putBoolean("first_show_guild", true);
                finish();
            }
        });

        popImage = findViewById(R.id.iv_splash_ad_pop);
        popImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set on every tap, but only a non-empty link navigates and closes;
                // with no link, the tap leaves the pop-up open. Login is required only when
                // getNeedLogin() is 1.
                AppSettings.getInstance().putBoolean("first_show_guild", true);
                if (adBean != null && !CollectionUtils.isEmpty(adBean.getLinkUrl())) {
                    JumpRouter.jump(SplashADPopActivity.this, ActionCollection.loginRequiredUrl(ActionCollection.buildUrl(adBean.getLinkUrl(), ""), adBean.getNeedLogin() == 1));
                    finish();
                    TalvidorReportManager.reportKeywordSearch(adBean.getSourceInfo());
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popBitmap != null && !popBitmap.isRecycled()) {
            popBitmap.recycle();
            popBitmap = null;
        }
    }
}
