package com.talvidor.views.skin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.talvidor.views.skin.listener.SkinChangeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the activities whose windows follow the skin, and on a skin change tells every
 * SkinChangeListener view in them the new skin type.
 */
public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();
    private int skinType;
    private String skinResource;
    private String skinName;
    private boolean lifecycleRegistered;

    private SkinManager() {
    }

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    /**
     * Attaches an activity, or, given the application (or any other context), every activity
     * created from then on. Attaching the same activity twice keeps one entry. Finished or
     * collected activities are dropped here.
     */
    public void attach(Context context) {
        if (context == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            registerLifecycle(context.getApplicationContext());
            return;
        }
        Activity activity = (Activity) context;
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity attached = it.next().get();
            if (attached == null || attached.isFinishing()) {
                it.remove();
            } else if (attached == activity) {
                return;
            }
        }
        activities.add(new WeakReference<>(activity));
    }

    private void registerLifecycle(Context appContext) {
        if (lifecycleRegistered || !(appContext instanceof Application)) {
            return;
        }
        lifecycleRegistered = true;
        ((Application) appContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                attach(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public int getSkinType() {
        return skinType;
    }

    public String getSkinResource() {
        return skinResource;
    }

    public String getSkinName() {
        return skinName;
    }

    /**
     * Records the skin, attaches the activity and walks the view tree of every attached activity,
     * calling onSkinChanged on each view that listens.
     */
    public static void applySkin(Activity activity, int skinType, String skinResource, String skinName) {
        SkinManager manager = getInstance();
        manager.skinType = skinType;
        manager.skinResource = skinResource;
        manager.skinName = skinName;
        if (activity != null) {
            manager.attach(activity);
        }
        for (WeakReference<Activity> ref : new ArrayList<>(manager.activities)) {
            Activity attached = ref.get();
            if (attached != null && attached.getWindow() != null) {
                dispatchSkinChanged(attached.getWindow().getDecorView(), skinType);
            }
        }
    }

    /**
     * Records the skin and tells the listening views under root (a page's view, say) alone.
     */
    public static void applySkin(View root, int skinType, String skinResource, String skinName) {
        SkinManager manager = getInstance();
        manager.skinType = skinType;
        manager.skinResource = skinResource;
        manager.skinName = skinName;
        if (root != null) {
            dispatchSkinChanged(root, skinType);
        }
    }

    private static void dispatchSkinChanged(View view, int skinType) {
        if (view instanceof SkinChangeListener) {
            ((SkinChangeListener) view).onSkinChanged(skinType);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dispatchSkinChanged(group.getChildAt(i), skinType);
            }
        }
    }
}
