/*
 * A lazily created singleton that keeps one MqttFloatLayout and moves it into the decor view of
 * whichever activity is resuming. Its constructor registers it as a foreground listener and as an
 * activity lifecycle callback, and it creates the layout with the application context. Every
 * public entry point first checks isEnabled. updateTopics and updateState push data into the
 * layout, and they attach it to the top activity only when it has no parent yet.
 */
package com.talvidor.kit;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.lifecycle.ForegroundManager;
import com.talvidor.core.ktx.ui.lifecycle.ActivityLifecycleListener;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;

import java.util.Map;

public class MqttFloatManager implements ForegroundManager.ForegroundListener {
    private static MqttFloatManager instance;
    private MqttFloatLayout floatLayout;
    /**
     * Both callbacks attach the layout. attachToActivity returns early when the layout already
     * sits in that activity's decor view, so the second call for the same resume does nothing.
     * onActivityPreResumed is only delivered on newer Android versions, so onActivityResumed
     * covers older ones.
     */
    private ActivityLifecycleListener lifecycleListener = new ActivityLifecycleListener() {
        @Override
        public void onActivityPreResumed(Activity activity) {
            if (!isEnabled()) return;
            attachToActivity(activity);

        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (!isEnabled()) return;
            attachToActivity(activity);
        }
    };

    private MqttFloatManager() {
        ForegroundManager.getInstance().addListener(this);
        floatLayout = new MqttFloatLayout(BaseApplication.instance);
        // Unregistering first keeps the same listener from being registered twice with the
        // application.
        BaseApplication.instance.unregisterActivityLifecycleCallbacks(lifecycleListener);
        BaseApplication.instance.registerActivityLifecycleCallbacks(lifecycleListener);
    }

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public synchronized static MqttFloatManager getInstance() {
        if (instance == null) {
            instance = new MqttFloatManager();
        }
        return instance;
    }

    /**
     * The panel needs a debuggable build, and also either an emulator or the app reporting that it
     * is in the background.
     */
    private boolean isEnabled() {
        return (BaseApplication.instance.isEmulator() || BaseApplication.instance.isInBackground()) && BaseApplication.instance.isDebuggable();
    }

    public void updateTopics(Map<Integer, MqttTopic> info) {
        if (!isEnabled()) return;
        floatLayout.showSubscribe(info);
        // The layout is attached here only if it is not in any window yet. If it already belongs
        // to another activity, it is left there until a resume callback moves it.
        if (floatLayout.getParent() == null) {
            attachToActivity(BaseApplication.instance.getTopActivity());
        }
    }

    public void updateState(boolean isOk, String note) {
        if (!isEnabled()) return;
        floatLayout.postStatus(isOk, note);
        if (floatLayout.getParent() == null) {
            attachToActivity(BaseApplication.instance.getTopActivity());
        }
    }

    /**
     * A View can have only one parent, so the layout is removed from its old parent before it is
     * added to the new decor view. Otherwise addView would throw IllegalStateException.
     */
    public void attachToActivity(Activity activity) {
        if (!isEnabled()) return;
        if (activity == null) return;
        // In the CnLegacy build, an activity that is finishing is skipped.
        if (BaseApplication.instance.isCnLegacy() && activity.isFinishing()) return;
        if (floatLayout == null) return;
        if (activity.getWindow() == null) return;
        if (floatLayout.getParent() == activity.getWindow().getDecorView()) return;
        if (floatLayout.getParent() instanceof ViewGroup) {
            ((ViewGroup) floatLayout.getParent()).removeView(floatLayout);
        }
        activity.getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The layout is added as a full-size child of the decor view, so it covers the whole
        // window.
        if (activity.getWindow().getDecorView() instanceof ViewGroup) {
            ((ViewGroup) activity.getWindow().getDecorView()).addView(floatLayout,
                    new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));

            // This is a one-shot listener: it removes itself on the first layout change, then
            // raises the panel above its siblings 80 ms later. Each successful attach adds a new
            // listener of this kind.
            activity.getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    activity.getWindow().getDecorView().removeOnLayoutChangeListener(this);
                    floatLayout.postDelayed(() -> bringToFront(), 80);
                }

                private void bringToFront() {
                    floatLayout.bringToFront();
                }
            });
        }
    }

    @Override
    public void onForeground() {
        //resume 已经添加
    }

    /**
     * Nothing happens on background, so the panel stays attached where it is.
     */
    @Override
    public void onBackground() {
    }
}
