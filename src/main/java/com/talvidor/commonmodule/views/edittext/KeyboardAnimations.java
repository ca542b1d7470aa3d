/*
 * Plays two one-shot scale animations on a view. Each scales X and Y together and attaches the
 * caller's listener, so the caller learns when a run starts and ends. The pulse swells to 1.25
 * times over 500 ms. The bounce dips, overshoots and dips again over 1000 ms, and also triggers a
 * tap vibration.
 */
package com.talvidor.commonmodule.views.edittext;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.talvidor.commonmodule.utils.ViewEffectUtils;

public class KeyboardAnimations {
    public static void playPulseAnimation(View v, Animator.AnimatorListener listener) {
        // Pivot X at 0 keeps the left edge fixed, so the pulse grows rightward; the pivot stays
        // set on the view after the animation.
        v.setPivotX(0f);
        // Keyframe fractions are of elapsed time: scale 1.0 at the start, 1.25 at the midpoint
        // (250 ms of 500) and 1.0 at the end, with the decelerate interpolator easing that timing.
        PropertyValuesHolder anim1 = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(0.5f, 1.25f),
                Keyframe.ofFloat(1f, 1.0f)
        );
        PropertyValuesHolder anim2 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(0.5f, 1.25f),
                Keyframe.ofFloat(1f, 1.0f)
        );
        ObjectAnimator pulseAnim = ObjectAnimator.ofPropertyValuesHolder(v, anim1, anim2);
        pulseAnim.setDuration(500);
        pulseAnim.setInterpolator(new DecelerateInterpolator());
        pulseAnim.addListener(listener);
        pulseAnim.start();
    }

    public static void playBounceAnimation(View v, Animator.AnimatorListener listener) {
        // Scale steps 1.0, 0.85, 1.1, 0.85, 1.0 at quarter marks, so each step lasts 250 ms of the
        // 1000; no interpolator is set, so the animator's default applies.
        PropertyValuesHolder anim1 = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(0.25f, 0.85f),
                Keyframe.ofFloat(0.5f, 1.1f),
                Keyframe.ofFloat(0.75f, 0.85f),
                Keyframe.ofFloat(1f, 1.0f)
        );

        PropertyValuesHolder anim2 = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1.0f),
                Keyframe.ofFloat(0.25f, 0.85f),
                Keyframe.ofFloat(0.5f, 1.1f),
                Keyframe.ofFloat(0.75f, 0.85f),
                Keyframe.ofFloat(1f, 1.0f)
        );

        ObjectAnimator pulseAnim = ObjectAnimator.ofPropertyValuesHolder(v, anim1, anim2);
        pulseAnim.setDuration(1000);
        pulseAnim.addListener(listener);
        pulseAnim.start();
        // The vibration fires as the animation starts, not when it ends.
        ViewEffectUtils.vibrateTap(v.getContext());
    }
}
