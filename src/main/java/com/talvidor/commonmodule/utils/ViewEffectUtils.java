/*
 * Static helpers for small view feedback: a horizontal shake paired with a tap vibration, a scale
 * bounce, short vibrations gated by the sound preference, and two ways of scrolling a container
 * until a child view is in sight. Each works from the view's current window position or
 * translation and needs no setup.
 */
package com.talvidor.commonmodule.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.core.widget.NestedScrollView;

import com.talvidor.core.framework.service.services.PreferenceService;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.resource.R;

public class ViewEffectUtils {

    /**
     * 抖动动画 & 震动
     */
    public static void shakeView(View view) {
        if (view == null) return;
        // The shake swings between -shakeDelta and +shakeDelta px, taken from the dd08 dimension.
        // It starts and ends at 0, so the view finishes at translationX 0 whatever that value was
        // before.
        int shakeDelta = view.getResources().getDimensionPixelOffset(R.dimen.dd08);
        Property<View, Float> translateX = View.TRANSLATION_X;
        Keyframe frame0 = Keyframe.ofFloat(0f, 0f);
        Keyframe frame1 = Keyframe.ofFloat(0.1f, -shakeDelta);
        Keyframe frame2 = Keyframe.ofFloat(0.26f, shakeDelta);
        Keyframe frame3 = Keyframe.ofFloat(0.42f, -shakeDelta);
        Keyframe frame4 = Keyframe.ofFloat(0.58f, shakeDelta);
        Keyframe frame5 = Keyframe.ofFloat(0.74f, -shakeDelta);
        Keyframe frame6 = Keyframe.ofFloat(0.9f, shakeDelta);
        Keyframe frame7 = Keyframe.ofFloat(1f, 0f);
        PropertyValuesHolder propertyValuesHolder = PropertyValuesHolder.ofKeyframe(translateX, frame0, frame1, frame2, frame3, frame4, frame5, frame6, frame7);
        // Runs 200 ms after a 100 ms start delay; the vibration below starts at once, before the
        // animation.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, propertyValuesHolder).setDuration(200);
        objectAnimator.setStartDelay(100);
        objectAnimator.start();
        vibrateTap(view.getContext());
    }

    public static void pulseView(View view) {
        bounceView(view, 0.8f);
    }

    /**
     * Scales both axes from 1 to targetScale at the midpoint and back to 1 over 200 ms, and the
     * accelerating interpolator makes the motion start slowly and end fast. pulseView passes 0.8,
     * which shrinks the view to 80% at the midpoint.
     */
    public static void bounceView(View view, float targetScale) {
        Keyframe frame0 = Keyframe.ofFloat(0f, 1f);
        Keyframe frame1 = Keyframe.ofFloat(0.5f, targetScale);
        Keyframe frame2 = Keyframe.ofFloat(1f, 1f);
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, frame0, frame1, frame2);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, frame0, frame1, frame2);
        ObjectAnimator colorStrokeAnimator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).setDuration(200);
        colorStrokeAnimator.setInterpolator(new AccelerateInterpolator());
        colorStrokeAnimator.start();
    }

    public static void vibrateTap(Context ctx) {
        if(ctx==null){
            return;
        }
        try {
            Vibrator vib = ((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE));
            if (vib != null && vib.hasVibrator()) {
                // Vibration is skipped only when a PreferenceService exists and isSound() returns
                // false; with no service it still vibrates.
                PreferenceService pS = ServiceKt.getService(PreferenceService.class);
                if (pS != null && !pS.isSound()) return;
                vib.vibrate(50); // 50毫秒
            }
        } catch (Exception e) {
            // Exceptions from the system service, such as a missing vibrate permission, are logged
            // and swallowed.
            Logger2.error("Vibrator", e);
        }
    }

    /**
     * Uses the same preference gate as vibrateTap but has no null check on ctx, so a null context
     * throws inside the try and is only logged. On API 26 and above it plays a 1 ms one-shot at
     * amplitude 255, the largest VibrationEffect accepts; older releases vibrate for 20 ms.
     */
    public static void vibrateClick(Context ctx) {
        try {
            Vibrator vib = ((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE));
            if (vib != null && vib.hasVibrator()) {
                PreferenceService pS = ServiceKt.getService(PreferenceService.class);
                if (pS != null && !pS.isSound()) return;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    vib.vibrate(VibrationEffect.createOneShot(1, 255));
                } else {
                    vib.vibrate(20);
                }
            }
        } catch (Exception e) {
            Logger2.error("Vibrator", e);
        }
    }

    /**
     * 视图滚动到可视范围
     */
    public static void scrollToView(View scrollingView, View targetView) {
        if (scrollingView == null || targetView == null)
            return;

        if (targetView.getResources() == null)
            return;

        // The dd12 dimension is the margin left between the target and the container's edge after
        // scrolling.
        int scrollPageOffset = targetView.getResources().getDimensionPixelSize(R.dimen.dd12);

        int[] scrollViewLocation = new int[2];
        scrollingView.getLocationInWindow(scrollViewLocation);

        int[] targetViewLocation = new int[2];
        targetView.getLocationInWindow(targetViewLocation);

        // Compares positions in window coordinates. Example for the top case: scroll view top 100,
        // target top 60, offset 12 gives scrollBy(0, -52), leaving the target 12 px below the top.
        // Example for the bottom case: view spans 100 to 600, target top 650 with height 40,
        // offset 12 gives scrollBy(0, 102).
        if (targetViewLocation[1] == scrollViewLocation[1])
            return;
        else if (targetViewLocation[1] < scrollViewLocation[1]) {
            //视图顶部超出
            scrollingView.scrollBy(0, targetViewLocation[1] - scrollViewLocation[1] - scrollPageOffset);
        } else if (targetViewLocation[1] + targetView.getHeight() > scrollViewLocation[1] + scrollingView.getHeight()) {
            //视图底部超出
            scrollingView.scrollBy(0, targetViewLocation[1] + targetView.getHeight() - (scrollViewLocation[1] + scrollingView.getHeight()) + scrollPageOffset);
        }
    }

    /**
     * Unlike scrollToView, it leaves a fully visible target alone. Otherwise it lines the target's
     * bottom up with the container's bottom, with no margin, whether the target lies above or
     * below. Example: container 100 to 600 and target 40 to 80 give scroll -520, moving the target
     * to 560 to 600; a target at 650 to 690 gives scroll 90.
     */
    public static void scrollIntoView(NestedScrollView scrollingView, View targetView){
        if (scrollingView == null || targetView == null)
            return;

        if (targetView.getResources() == null)
            return;

        int scrollPageOffset = targetView.getResources().getDimensionPixelSize(R.dimen.dd12);

        int[] scrollViewLocation = new int[2];
        scrollingView.getLocationInWindow(scrollViewLocation);

        int scrollViewLoc2 = scrollViewLocation[1] + scrollingView.getHeight();
        int scrollViewLoc1 = scrollViewLocation[1];
        int[] targetViewLocation = new int[2];
        targetView.getLocationInWindow(targetViewLocation);

        int targetViewLoc2 = targetViewLocation[1] + targetView.getHeight();
        int targetViewLoc1 = targetViewLocation[1];

        if (targetViewLoc1 >= scrollViewLoc1 && targetViewLoc2 <= scrollViewLoc2)
            return;

        int scroll = targetViewLoc2 - scrollViewLoc2;
        scrollingView.scrollBy(0, scroll);
    }
}
