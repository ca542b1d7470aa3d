/*
 * A LottieAnimationView whose two setAnimation overrides first load through the parent, so the
 * composition task already exists, and then reach its private fields by name through
 * ReflectionUtils. draw wraps the parent's drawing so an exception is printed and passed to the
 * application's handleException instead of leaving the method.
 */
package com.talvidor.core.common.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;
import com.airbnb.lottie.LottieTask;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.utils.ReflectionUtils;

import java.io.InputStream;

/**
 * On API 26/27 the private failure listener is detached from the pending composition task via reflection.
 */
public class LottieAnimationFixView extends LottieAnimationView {

    public LottieAnimationFixView(Context context) {
        super(context);
    }

    public LottieAnimationFixView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LottieAnimationFixView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setAnimation(String assetName) {
        super.setAnimation(assetName);
        // The field names must match the private fields of the Lottie library in use; if a lookup
        // or cast fails, the Throwable is caught and printed and the animation set by the parent
        // stays as loaded.
        if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
            try {
                LottieTask compositionTask = (LottieTask) ReflectionUtils.getFieldValue(this, "compositionTask");
                if (compositionTask != null) {
                    compositionTask.removeFailureListener((LottieListener<Throwable>) ReflectionUtils.getFieldValue(this, "failureListener"));
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void setAnimation(InputStream stream, String cacheKey) {
        super.setAnimation(stream, cacheKey);
        // Same listener removal for stream-based loading; cacheKey is passed to the parent
        // unchanged.
        if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
            try {
                LottieTask compositionTask = (LottieTask) ReflectionUtils.getFieldValue(this, "compositionTask");
                compositionTask.removeFailureListener((LottieListener<Throwable>) ReflectionUtils.getFieldValue(this, "failureListener"));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // A failing frame is skipped rather than thrown from drawing; the error goes to the
        // application-wide handler.
        try {
            super.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
            BaseApplication.instance.handleException(e);
        }

    }
}
